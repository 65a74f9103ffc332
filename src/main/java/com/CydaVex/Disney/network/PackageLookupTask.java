package com.CydaVex.Disney.network;

import com.CydaVex.Disney.ModelClass.FilterModel;
import com.CydaVex.Disney.UtilityClass.AppConstants;

import org.apache.http.message.BasicNameValuePair;

/**
 * Looks up the newest version published for a package. The reply is a JSON array of
 * {VersionCode, VersionDetails, App_Link}, or [] when there is none.
 */
public class PackageLookupTask extends GetTask {

    /**
     * Separate from the callback package's ResultCallback; this one has a single method.
     */
    public interface ResultCallback {

        void onSuccess(String result, FilterModel requestLog);
    }

    public ResultCallback callback = null;

    public PackageLookupTask(String packageName) {
        requestParams.add(new BasicNameValuePair("App_Package", packageName));
    }

    @Override
    protected String doInBackground(Void... params) {
        // unwrap drops the reply's outer quotes; a failed request stays "".
        return unwrap(get(AppConstants.versionUrl));
    }

    /**
     * The callback has no error path: a failed lookup hands it an empty text, which it fails to
     * parse and reports with requestLog.
     */
    @Override
    protected void onPostExecute(String result) {
        // callback must be set before execute, since it is called without a check.
        callback.onSuccess(result, requestLog);
    }
}
