package com.CydaVex.Disney.network;

import android.os.AsyncTask;

import com.CydaVex.Disney.Interfaces.SuggestionListener;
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
 * Asks for search suggestions for the typed text. The reply is XML,
 * <toplevel><CompleteSuggestion><suggestion data="..."/></CompleteSuggestion>...</toplevel>,
 * handed to listener as it came.
 */
public class SuggestionTask extends AsyncTask<Void, Void, String> {
    public SuggestionListener listener = null;

    private String typed;
    private List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
    private String responseText = "";

    public SuggestionTask(String typed) {
        this.typed = typed;
        requestParams.add(new BasicNameValuePair("q", typed));
    }

    private void executeRequest(String url, List<NameValuePair> params) {
        try {
            HttpParams connectionParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(connectionParameters, 60000);
            HttpConnectionParams.setSoTimeout(connectionParameters, 60000);
            DefaultHttpClient httpclient = new DefaultHttpClient(connectionParameters);
            // The URL already holds a query string, so the parameters follow "&".
            url += "&" + URLEncodedUtils.format(params, "utf-8");

            HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
            responseText = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        executeRequest(AppConstants.suggestionUrl, requestParams);
        return responseText;
    }

    /**
     * A failed request is dropped: the suggestions shown stay as they were.
     */
    @Override
    protected void onPostExecute(String result) {
        if (result.length() > 0) {
            listener.onSuggestionResult(result, typed);
        }
    }
}
