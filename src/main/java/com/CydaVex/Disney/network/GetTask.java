package com.CydaVex.Disney.network;

import android.os.AsyncTask;

import com.CydaVex.Disney.ModelClass.FilterModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * The GET request that PackageRegisterTask, PackageLookupTask, SuggestionTask, PagedFetchTask and
 * AlbumFetchTask share. The URL and HTTP status go in requestLog, a failure in errorBuffer.
 */
abstract class GetTask extends AsyncTask<Void, Void, String> {
    /**
     * One log per task, handed to the callbacks.
     */
    FilterModel requestLog = new FilterModel();
    List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
    StringBuilder errorBuffer = new StringBuilder();

    /**
     * Returns the reply's body, or "" when the request failed.
     */
    String get(String url) {
        try {
            HttpParams connectionParameters = new BasicHttpParams();
            // Allows 60 s to connect and 60 s of silence while reading before the request fails.
            HttpConnectionParams.setConnectionTimeout(connectionParameters, 60000);
            HttpConnectionParams.setSoTimeout(connectionParameters, 60000);
            DefaultHttpClient httpclient = new DefaultHttpClient(connectionParameters);
            // The URL already holds a query string, so the parameters follow "&".
            url += "&" + URLEncodedUtils.format(requestParams, "utf-8");
            // The URL is logged after the parameters are added, so the report shows the full
            // request.
            requestLog.setUrl(url);

            HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
            // The status code goes in the position slot of requestLog, as in the other tasks.
            requestLog.setStatusCode(httpResponse.getStatusLine().getStatusCode());
            return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // There is no space after the prefix, e.g. "Connection
            // error:java.net.SocketTimeoutException".
            errorBuffer.append("Connection error:");
            errorBuffer.append(e.toString());
            return "";
        }
    }

    /**
     * The body is the reply text sent as a JSON string: drops its quotes, then unescapes quotes
     * before backslashes, as SearchTask does.
     */
    static String unwrap(String body) {
        body = body.trim();
        // The first and last characters are dropped whatever they are, e.g. "\"a\\\"b\"" gives
        // a"b, while a bare [] gives "".
        return body.length() < 2 ? "" : body.substring(1, body.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
    }
}
