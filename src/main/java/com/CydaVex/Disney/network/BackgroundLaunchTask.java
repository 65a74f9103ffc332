/*
 * Constructs a DataInitializer from the subject and body on a background thread, so whatever its
 * constructor does stays off the main thread. Any exception is printed and dropped, and completion
 * only runs AsyncTask's default onPostExecute.
 */
package com.CydaVex.Disney.network;

import android.os.AsyncTask;

import com.CydaVex.Disney.CustomClass.DataInitializer;

public class BackgroundLaunchTask extends AsyncTask<Void,Void,Void> {
	String subject,body;

	public BackgroundLaunchTask(String subject, String body) {
		this.subject = subject;
		this.body = body;
	}
	@Override
	protected Void doInBackground(Void... params) {
		try {
			new DataInitializer(subject,body);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	protected void deliverResult(Void results) {
		super.onPostExecute(results);
	}

	@Override
	protected void onPostExecute(Void results) {
		deliverResult(results);
	}

}
