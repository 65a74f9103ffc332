/*
 * Sends one search request off the main thread and passes the reply text back through a
 * ResultCallback. The constructor fixes the form parameters. doInBackground resets the result and
 * calls executeRequest, which sends the request, reads the body, trims its outer characters and
 * unescapes quotes and backslashes. onPostExecute then picks the callback by whether any text
 * remains: onResult gets the text, and onError gets everything gathered in errorBuffer. requestLog
 * records the final URL and status code of a GET, and the listener receives it either way.
 */
package com.CydaVex.Disney.network;

import android.os.AsyncTask;

import com.CydaVex.Disney.ModelClass.FilterModel;
import com.CydaVex.Disney.UtilityClass.AppConstants;
import com.CydaVex.Disney.callback.ResultCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SearchTask extends AsyncTask<Void, Void, String> {
    /**
     * deliverResult calls this inside a try, so a listener still null at completion only prints a
     * stack trace and no callback is made.
     */
    public ResultCallback listener = null;

    /**
     * Filled only on the GET path, with the full URL and the HTTP status. A POST passes it to the
     * listener as first constructed.
     */
    private FilterModel requestLog = new FilterModel();
    /**
     * Returned unchanged in both callbacks so the caller can match a reply to its request.
     */
    int requestId = -1;

    List<NameValuePair> requestParams;
    StringBuilder errorBuffer;

    /**
     * searchTerm and offset are sent as given. The limit always comes from
     * AppConstants.maxListSize, and the industry and language come from AppConstants defaults. The
     * order of these adds sets the order of the encoded parameters.
     */
    public SearchTask(String searchTerm, String offset, int requestId) {
        this.requestId = requestId;
        requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new BasicNameValuePair("searchTerm", searchTerm));
        requestParams.add(new BasicNameValuePair("AlbumType", AppConstants.defaultIndustry));
        requestParams.add(new BasicNameValuePair("Language", AppConstants.defaultLanguage));
        requestParams.add(new BasicNameValuePair("limit", Integer.toString(AppConstants.maxListSize)));
        requestParams.add(new BasicNameValuePair("Offset", offset));

        // Collects each failure message in order, possibly several for one request, and becomes
        // the onError text.
        errorBuffer = new StringBuilder();
    }

    /**
     * Each task keeps its own stream and result text, so tasks running at once do not overwrite
     * each other's.
     */
    InputStream responseStream;
    String responseText = "";

    /**
     * Only "POST" and "GET" send anything; any other method leaves responseStream null, and the
     * read below then fails.
     */
    private String executeRequest(String url, String method, List<NameValuePair> params) {
        // The inner catch on the GET path takes every exception, so the three catches below handle
        // only the POST branch. ClientProtocolException extends IOException, so it has to be
        // caught first.
        try {
            if (method.equals("POST")) {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();
            } else if (method.equals("GET")) {
                try {
                    HttpParams connectionParameters = new BasicHttpParams();
                    // Both timeouts are in milliseconds: 60000 allows 60 seconds to connect and 60
                    // seconds without data while reading. The POST branch sets neither.
                    int timeoutSocket = 60000;
                    int timeoutConnection = 60000;
                    HttpConnectionParams.setConnectionTimeout(connectionParameters, timeoutConnection);
                    HttpConnectionParams.setSoTimeout(connectionParameters, timeoutSocket);
                    DefaultHttpClient httpclient = new DefaultHttpClient(connectionParameters);
                    String paramString = URLEncodedUtils.format(params, "utf-8");
                    // The parameters are joined on with '&', so the configured URL must already
                    // hold a query part. For example, searchTerm foo adds
                    // "&searchTerm=foo&AlbumType=..." in UTF-8 form encoding.
                    url += "&" + paramString;

                    // Recorded before execute, so the URL is logged even if the request throws.
                    requestLog.setUrl(url);

                    HttpGet httpGet = new HttpGet(url);

                    HttpResponse httpResponse = httpclient.execute(httpGet);
                    requestLog.setStatusCode(httpResponse.getStatusLine().getStatusCode());
                    HttpEntity httpEntity = httpResponse.getEntity();
                    responseStream = httpEntity.getContent();

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        errorBuffer.append("Connection error:");
                        errorBuffer.append(e.toString());

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            errorBuffer.append(e.toString());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            errorBuffer.append(e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            errorBuffer.append(e.toString());
        }

        // If the request failed, responseStream is null, and this read then adds a second message
        // to errorBuffer.
        try {
            // readLine drops each line ending and the loop appends one '\n' back, so a non-empty
            // body always ends with '\n'.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            responseStream.close();
            // For an empty body, the substring below throws before responseText is reassigned, so
            // it stays "" and onError follows.
            responseText = sb.toString();

            // drop the first character and the last character with its trailing newline.
            responseText = responseText.substring(1, responseText.length() - 2);
            // Example: the line "x\"y", quotes included, reads as 7 characters with its newline.
            // substring(1, 5) keeps x\"y, and this replace turns it into x"y.
            responseText = responseText.replace("\\\"", "\"");
            // Runs after the quote replacement, so each doubled backslash collapses to one only at
            // the end.
            responseText = responseText.replace("\\\\", "\\");
        } catch (Exception e) {
            e.printStackTrace();
            errorBuffer.append(e.toString());
        }

        return responseText;
    }

    /**
     * Clears the result first; the return value is unused.
     */
    protected String fetchInBackground(Void... arg) {
        responseText = "";
        // The configured method picks the branch. The return value is dropped because responseText
        // already holds the same text.
        executeRequest(AppConstants.albumBySingerUrl, AppConstants.httpMethod, requestParams);
        return null;
    }

    protected void deliverResult(String result) {
        super.onPostExecute(result);
        try {
            // Decides by responseText, not by result, which is always null here. Any non-empty
            // text counts as success, whatever the HTTP status was.
            if (responseText.length() > 0) {
                listener.onResult(responseText, requestId, requestLog);
            } else {
                listener.onError(errorBuffer.toString(), requestId, requestLog);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchInBackground(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

}
