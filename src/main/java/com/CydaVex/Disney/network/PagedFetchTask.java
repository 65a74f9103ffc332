package com.CydaVex.Disney.network;

import com.CydaVex.Disney.ModelClass.FilterModel;
import com.CydaVex.Disney.UtilityClass.AppConstants;
import com.CydaVex.Disney.listener.OnSongResponseListener;

import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches one page of an album's songs and reports the text, or the gathered error text, to
 * listener on the main thread. The reply is a JSON array of songs, or a text holding
 * "No Record Found" for an album without songs.
 */
public class PagedFetchTask extends GetTask {
    /**
     * Left null until set; onPostExecute calls it without a check.
     */
    public OnSongResponseListener listener = null;

    public PagedFetchTask(String albumId, String limit, String offset) {
        // Names go to the server as spelled: "Album_ID", "limit", "Offset".
        requestParams.add(new BasicNameValuePair("Album_ID", albumId));
        requestParams.add(new BasicNameValuePair("limit", limit));
        requestParams.add(new BasicNameValuePair("Offset", offset));
    }

    @Override
    protected String doInBackground(Void... params) {
        // unwrap keeps a failed request "", which goes to onError.
        return unwrap(get(AppConstants.songsByAlbumUrl));
    }

    /**
     * Any text counts as success, whatever the HTTP status; listener must be set before execute.
     */
    @Override
    protected void onPostExecute(String result) {
        // A reply holding "No Record Found" is non-empty, so the listener must look for it in
        // onSuccess.
        if (result.length() > 0) {
            listener.onSuccess(result, requestLog);
        } else {
            listener.onError(errorBuffer.toString(), requestLog);
        }
    }
}
