package com.CydaVex.Disney.listener;

import com.CydaVex.Disney.ModelClass.FilterModel;

/**
 * Receives one page of an album's songs: the reply text on success, the gathered error text
 * otherwise, each with the request log.
 */
public interface OnSongResponseListener {

    /**
     * A "No Record Found" reply arrives here as a success, not as an error.
     */
    void onSuccess(String response, FilterModel filterModel);

    void onError(String error, FilterModel filterModel);
}
