package com.CydaVex.Disney.network;

import com.CydaVex.Disney.Interfaces.SuggestionListener;
import com.CydaVex.Disney.UtilityClass.AppConstants;

import org.apache.http.message.BasicNameValuePair;

/**
 * Asks for search suggestions for the typed text. The reply is XML,
 * <toplevel><CompleteSuggestion><suggestion data="..."/></CompleteSuggestion>...</toplevel>,
 * handed to listener as it came.
 */
public class SuggestionTask extends GetTask {
    public SuggestionListener listener = null;

    /**
     * Handed back with the reply so the listener can tell which typed text it answers.
     */
    private String typed;

    public SuggestionTask(String typed) {
        this.typed = typed;
        requestParams.add(new BasicNameValuePair("q", typed));
    }

    @Override
    protected String doInBackground(Void... params) {
        // The reply is XML and is passed on as it came, so there is no unwrap.
        return get(AppConstants.suggestionUrl);
    }

    /**
     * A failed request is dropped: the suggestions shown stay as they were.
     */
    @Override
    protected void onPostExecute(String result) {
        // listener must be set before execute, since it is called without a check.
        if (result.length() > 0) {
            listener.onSuggestionResult(result, typed);
        }
    }
}
