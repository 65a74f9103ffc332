package com.CydaVex.Disney.network;

import android.content.Context;

import com.CydaVex.Disney.UtilityClass.AppConstants;
import com.CydaVex.Disney.UtilityClass.PreferenceHelper;

import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registers this install with the server once. Any non-empty reply with status 200 counts as
 * done and is stored, so SplashActivity stops asking; a failure is tried again on a later launch.
 */
public class PackageRegisterTask extends GetTask {
    private Context context;

    public PackageRegisterTask(String packageName, Context context) {
        // The application context is kept, so the task holds no activity after it finishes.
        this.context = context.getApplicationContext();
        requestParams.add(new BasicNameValuePair("App_Package", packageName));
    }

    @Override
    protected String doInBackground(Void... params) {
        // The body is not unwrapped, because only whether it is empty matters.
        return get(AppConstants.registerUrl);
    }

    @Override
    protected void onPostExecute(String result) {
        // A 200 with an empty body is not stored, so registering is tried again.
        if (requestLog.getStatusCode() == HttpStatus.SC_OK && result.trim().length() > 0) {
            PreferenceHelper.setUserDetail(context, true);
        }
    }
}
