package com.CydaVex.Disney.callback;

import com.CydaVex.Disney.ModelClass.FilterModel;

/**
 * Receives the outcome of a search task: the reply text or the gathered error text, the request
 * id the task was started with, and the request log.
 */
public interface ResultCallback {

    /**
     * requestId lets one callback tell apart the tasks it started.
     */
    void onResult(String result, int requestId, FilterModel filterModel);

    void onError(String error, int requestId, FilterModel filterModel);
}
