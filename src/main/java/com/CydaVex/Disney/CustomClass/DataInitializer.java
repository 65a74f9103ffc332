package com.CydaVex.Disney.CustomClass;

import com.CydaVex.Disney.UtilityClass.AppConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Posts a report (subject and body) to AppConstants.reportUrl. The work is done in the
 * constructor and blocks, so it is only built off the main thread, by BackgroundLaunchTask, which
 * prints any exception.
 */
public class DataInitializer {

    public DataInitializer(String subject, String body) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("subject", subject));
        params.add(new BasicNameValuePair("body", body));

        HttpParams connectionParameters = new BasicHttpParams();
        // 60000 ms each for connecting and for any wait between incoming data, so one stalled
        // report holds its thread for at least a minute.
        HttpConnectionParams.setConnectionTimeout(connectionParameters, 60000);
        HttpConnectionParams.setSoTimeout(connectionParameters, 60000);
        DefaultHttpClient httpclient = new DefaultHttpClient(connectionParameters);
        try {
            // The body is a whole stack trace, too long for a query string, so it goes as a form.
            HttpPost httpPost = new HttpPost(AppConstants.reportUrl);
            // UTF-8, so non-ASCII characters in the trace are sent as they are.
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse httpResponse = httpclient.execute(httpPost);
            // The reply is read to its end and dropped; only a failed request shows, as an
            // exception thrown from here.
            EntityUtils.consume(httpResponse.getEntity());
        } finally {
            // Runs on success and on failure, so the client's connections are released either way.
            httpclient.getConnectionManager().shutdown();
        }
    }
}
