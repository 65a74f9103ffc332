package com.CydaVex.Disney.network;

import android.os.AsyncTask;

import com.CydaVex.Disney.ModelClass.FilterModel;
import com.CydaVex.Disney.UtilityClass.AppConstants;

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
 * Looks up the newest version published for a package. The reply is a JSON array of
 * {VersionCode, VersionDetails, App_Link}, or [] when there is none.
 */
public class PackageLookupTask extends AsyncTask<Void, Void, String> {

    public interface ResultCallback {

        void onSuccess(String result, FilterModel requestLog);
    }

    public ResultCallback callback = null;

    private FilterModel requestLog = new FilterModel();
    private List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
    private String responseText = "";

    public PackageLookupTask(String packageName) {
        requestParams.add(new BasicNameValuePair("App_Package", packageName));
    }

    private void executeRequest(String url, List<NameValuePair> params) {
        try {
            HttpParams connectionParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(connectionParameters, 60000);
            HttpConnectionParams.setSoTimeout(connectionParameters, 60000);
            DefaultHttpClient httpclient = new DefaultHttpClient(connectionParameters);
            // The URL already holds a query string, so the parameters follow "&".
            url += "&" + URLEncodedUtils.format(params, "utf-8");
            requestLog.setQuery(url);

            HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
            requestLog.setPosition(httpResponse.getStatusLine().getStatusCode());
            String body = EntityUtils.toString(httpResponse.getEntity(), "UTF-8").trim();
            // The body is the reply text sent as a JSON string: drop its quotes, then unescape
            // quotes before backslashes, as SearchTask does.
            responseText = body.substring(1, body.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        executeRequest(AppConstants.versionUrl, requestParams);
        return responseText;
    }

    /**
     * The callback has no error path: a failed lookup hands it an empty text, which it fails to
     * parse and reports with requestLog.
     */
    @Override
    protected void onPostExecute(String result) {
        callback.onSuccess(result, requestLog);
    }
}
