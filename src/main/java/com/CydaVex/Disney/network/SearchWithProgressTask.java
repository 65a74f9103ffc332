/*
 * Sends a search request with a fixed search term on a background thread, reads and unescapes the
 * reply, then calls onResult or onError on the ResultCallback. Along the way, it calls
 * publishProgress with rising percentages so a progress display can follow the request; this class
 * defines no onProgressUpdate of its own. The search term is always AppConstants.appName, while
 * the page size and offset come from the caller. requestLog receives the URL and status of a GET
 * and goes to the listener with either outcome.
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

public class SearchWithProgressTask extends AsyncTask<Void, Integer, String> {
    /**
     * Per-task state, written by executeRequest on the background thread and read by deliverResult
     * after doInBackground has returned.
     */
    private InputStream responseStream = null;
    private String responseText = "";

    public ResultCallback listener = null;

    /**
     * Filled only on the GET path; a POST delivers it as first constructed.
     */
    private FilterModel requestLog = new FilterModel();
    /**
     * Passed back unchanged in both callbacks so the caller can tell replies apart.
     */
    private int requestId = -1;

    private List<NameValuePair> requestParams;
    private StringBuilder errorBuffer;

    /**
     * limit and offset arrive as strings and are sent unchanged, so the caller controls the
     * paging.
     */
    public SearchWithProgressTask(String limit, String offset, int requestId) {
        this.requestId = requestId;
        requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new BasicNameValuePair("searchTerm", AppConstants.appName));
        requestParams.add(new BasicNameValuePair("AlbumType", AppConstants.defaultIndustry));
        requestParams.add(new BasicNameValuePair("Language", AppConstants.defaultLanguage));
        requestParams.add(new BasicNameValuePair("limit", limit));
        requestParams.add(new BasicNameValuePair("Offset", offset));

        errorBuffer = new StringBuilder();
    }

    /**
     * Progress runs 10 before this method, then 22, 40, 58 and 65 on GET only, then 88 and 97 on
     * every path. The display therefore reaches 97 even when the request failed; a POST jumps from
     * 10 straight to 88.
     */
    private String executeRequest(String url, String method, List<NameValuePair> params) {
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
                    // set timeout to 60 seconds.
                    publishProgress(22);
                    HttpParams connectionParameters = new BasicHttpParams();
                    int timeoutSocket = 60000;
                    int timeoutConnection = 60000;
                    HttpConnectionParams.setConnectionTimeout(connectionParameters, timeoutConnection);
                    HttpConnectionParams.setSoTimeout(connectionParameters, timeoutSocket);

                    publishProgress(40);
                    DefaultHttpClient httpclient = new DefaultHttpClient(connectionParameters);

                    String paramString = URLEncodedUtils.format(params, "utf-8");
                    // formating parameter.
                    url += "&" + paramString;

                    // Set before execute, so the URL is logged even if the request throws.
                    requestLog.setUrl(url);

                    HttpGet httpGet = new HttpGet(url);

                    publishProgress(58);
                    HttpResponse httpResponse = httpclient.execute(httpGet);
                    // The status is stored whatever its value, and the body of an error status is
                    // still read and delivered through onResult if it is non-empty.
                    requestLog.setStatusCode(httpResponse.getStatusLine().getStatusCode());
                    HttpEntity httpEntity = httpResponse.getEntity();
                    publishProgress(65);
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
        try {
            publishProgress(88);
            // If any step above failed, responseStream is still null, so this read throws and a
            // second message joins errorBuffer.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            responseStream.close();
            // For an empty body, the substring below throws after this assignment has set "", so
            // the listener gets onError.
            responseText = sb.toString();
            // drop the first character and the last character with its trailing newline.
            responseText = responseText.substring(1, responseText.length() - 2);
            // Example: the line "x\"y" plus its newline is 7 characters; substring(1, 5) gives
            // x\"y, and this replace gives x"y.
            responseText = responseText.replace("\\\"", "\"");
            // Runs after the quote replacement, so doubled backslashes collapse last.
            responseText = responseText.replace("\\\\", "\\");
        } catch (Exception e) {
            e.printStackTrace();
            errorBuffer.append(e.toString());
        }

        publishProgress(97);
        return responseText;
    }

    protected String fetchInBackground(Void... params) {
        // The first progress step comes before the previous result is cleared.
        publishProgress(10);
        responseText = "";
        // The return value is dropped because responseText already holds the same text.
        executeRequest(AppConstants.albumBySingerUrl, AppConstants.httpMethod, requestParams);
        return null;
    }

    protected void deliverResult(String result) {
        super.onPostExecute(result);
        try {
            // Chooses by responseText, not by result, which is always null. Any non-empty text is
            // a success.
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
