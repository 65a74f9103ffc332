package com.CydaVex.Disney.network;

import android.content.Context;
import android.os.AsyncTask;

import com.CydaVex.Disney.UtilityClass.AppConstants;
import com.CydaVex.Disney.UtilityClass.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Registers this install with the server once. Any non-empty reply with status 200 counts as
 * done and is stored, so SplashActivity stops asking; a failure is tried again on a later launch.
 */
public class PackageRegisterTask extends AsyncTask<Void, Void, Boolean> {
    private Context context;
    private List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

    public PackageRegisterTask(String packageName, Context context) {
        this.context = context.getApplicationContext();
        requestParams.add(new BasicNameValuePair("App_Package", packageName));
    }

    private boolean executeRequest(String url, List<NameValuePair> params) {
        try {
            HttpParams connectionParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(connectionParameters, 60000);
            HttpConnectionParams.setSoTimeout(connectionParameters, 60000);
            DefaultHttpClient httpclient = new DefaultHttpClient(connectionParameters);
            // The URL already holds a query string, so the parameters follow "&".
            url += "&" + URLEncodedUtils.format(params, "utf-8");

            HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
            String body = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            return httpResponse.getStatusLine().getStatusCode() == 200 && body.trim().length() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return executeRequest(AppConstants.registerUrl, requestParams);
    }

    @Override
    protected void onPostExecute(Boolean registered) {
        if (registered) {
            PreferenceHelper.setUserDetail(context, true);
        }
    }
}
