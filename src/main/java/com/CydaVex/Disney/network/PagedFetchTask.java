package com.CydaVex.Disney.network;

import android.os.AsyncTask;

import com.CydaVex.Disney.ModelClass.FilterModel;
import com.CydaVex.Disney.UtilityClass.AppConstants;
import com.CydaVex.Disney.listener.OnSongResponseListener;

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
 * Fetches one page of an album's songs and reports the text, or the gathered error text, to
 * listener on the main thread. The reply is a JSON array of songs, or a text holding
 * "No Record Found" for an album without songs.
 */
public class PagedFetchTask extends AsyncTask<Void, Void, String> {
    public OnSongResponseListener listener = null;

    private FilterModel requestLog = new FilterModel();
    private List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
    private StringBuilder errorBuffer = new StringBuilder();
    private String responseText = "";

    public PagedFetchTask(String albumId, String limit, String offset) {
        requestParams.add(new BasicNameValuePair("Album_ID", albumId));
        requestParams.add(new BasicNameValuePair("limit", limit));
        requestParams.add(new BasicNameValuePair("Offset", offset));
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
            // The status code goes in the position slot of requestLog, as in the other tasks.
            requestLog.setPosition(httpResponse.getStatusLine().getStatusCode());
            String body = EntityUtils.toString(httpResponse.getEntity(), "UTF-8").trim();
            // The body is the reply text sent as a JSON string: drop its quotes, then unescape
            // quotes before backslashes, as SearchTask does.
            responseText = body.substring(1, body.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
        } catch (Exception e) {
            e.printStackTrace();
            errorBuffer.append("Connection error:");
            errorBuffer.append(e.toString());
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        executeRequest(AppConstants.songsByAlbumUrl, requestParams);
        return responseText;
    }

    /**
     * Any text counts as success, whatever the HTTP status; listener must be set before execute.
     */
    @Override
    protected void onPostExecute(String result) {
        if (result.length() > 0) {
            listener.onSuccess(result, requestLog);
        } else {
            listener.onError(errorBuffer.toString(), requestLog);
        }
    }
}
