package com.CydaVex.Disney.network;

import com.CydaVex.Disney.ModelClass.FilterModel;
import com.CydaVex.Disney.UtilityClass.AppConstants;

import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches one page of the albums released on a day and month of any year. The reply is an album
 * array as SearchTask gets it, or "No Record Found" with its quotes when there is none.
 */
public class AlbumFetchTask extends GetTask {

    public interface AlbumCallback {

        void onSuccess(String response, FilterModel filterModel);

        void onError(String error, FilterModel filterModel);
    }

    /**
     * Left null until set; onPostExecute calls it without a check.
     */
    public AlbumCallback callback = null;

    /**
     * day and month are sent as given, month counted from 1.
     */
    public AlbumFetchTask(String day, String month, String limit, String offset) {
        // Names go to the server as spelled here: "Day", "Month" and "Offset" are capitalised,
        // "limit" is not.
        requestParams.add(new BasicNameValuePair("Day", day));
        requestParams.add(new BasicNameValuePair("Month", month));
        requestParams.add(new BasicNameValuePair("limit", limit));
        requestParams.add(new BasicNameValuePair("Offset", offset));
    }

    @Override
    protected String doInBackground(Void... params) {
        // unwrap keeps a failed request empty, which onPostExecute turns into onError.
        return unwrap(get(AppConstants.albumsByDateUrl));
    }

    /**
     * Any text counts as success, whatever the HTTP status; callback must be set before execute.
     */
    @Override
    protected void onPostExecute(String result) {
        // The quoted "No Record Found" is non-empty, so it reaches onSuccess and the callback must
        // check for it.
        if (result.length() > 0) {
            callback.onSuccess(result, requestLog);
        } else {
            callback.onError(errorBuffer.toString(), requestLog);
        }
    }
}
