package com.CydaVex.Disney.Interfaces;

/**
 * Receives the raw suggestion reply together with the text that was typed when it was asked for.
 */
public interface SuggestionListener {

    /**
     * typed is the text at the time of the request, which may differ from the input by the time
     * the reply arrives.
     */
    void onSuggestionResult(String result, String typed);
}
