/*
 * Sends an app package name with paging values to a remote endpoint on a background thread and
 * returns the reply with its XML string wrapper removed. The constructor adds the form parameters.
 * executeRequest sends them by the configured method, reads the reply line by line, then strips a
 * fixed header, every closing tag and the escaping of quotes and backslashes. deliverResult calls
 * onSuccess with the text if any remains, or onFailure with the gathered errors, and passes
 * requestId and requestLog to both.
 */
package com.CydaVex.Disney.network;

import android.os.AsyncTask;

import com.CydaVex.Disney.ModelClass.FilterModel;
import com.CydaVex.Disney.UtilityClass.AppConstants;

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

public class XmlRequestTask extends AsyncTask<Void,Void,String> {

	/**
	 * Both methods run on the main thread and receive the same requestId and request log.
	 * onFailure gets the error text instead of a reply.
	 */
	public interface ResponseListener {

		void onSuccess(String response, int requestId,
                       FilterModel filterModel);

		void onFailure(String response, int requestId,
                       FilterModel filterModel);
	}

	private FilterModel requestLog = new FilterModel();
	public ResponseListener listener = null;
	int requestId = -1;

	/**
	 * params and errorBuffer are declared below, but field initializers run before this body, so
	 * the adds find a list ready. The keys here are lowercase offset and limit.
	 */
	public XmlRequestTask(String packageName, String limit, String offset,
                          int requestId) {
		params.add(new BasicNameValuePair("App_Package", packageName));
		params.add(new BasicNameValuePair("offset", offset));
		params.add(new BasicNameValuePair("limit", limit));

		this.requestId = requestId;
	}

	StringBuilder errorBuffer = new StringBuilder();
	List<NameValuePair> params = new ArrayList<NameValuePair>();

	/**
	 * Each task keeps its own stream and text, so overlapping tasks do not mix up results.
	 */
	InputStream responseStream;
	String responseText = "";

	private String executeRequest(String url, String method,
                                  List<NameValuePair> params) {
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
					HttpParams connectionParameters = new BasicHttpParams();
					int timeoutSocket = 60000;
					int timeoutConnection = 60000;
					HttpConnectionParams.setConnectionTimeout(
							connectionParameters, timeoutConnection);
					HttpConnectionParams.setSoTimeout(connectionParameters,
							timeoutSocket);
					DefaultHttpClient httpclient = new DefaultHttpClient(
							connectionParameters);
					String paramString = URLEncodedUtils.format(params,
							"utf-8");
					// The parameters are appended with '&', so assignAppUrl must already hold a
					// query part.
					url += "&" + paramString;

					// Logged before execute, so the URL is recorded even if the request throws.
					requestLog.setUrl(url);
					HttpGet httpGet = new HttpGet(url);

					HttpResponse httpResponse = httpclient.execute(httpGet);
					requestLog.setStatusCode(httpResponse.getStatusLine()
							.getStatusCode());
					HttpEntity httpEntity = httpResponse.getEntity();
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

		// A failed request leaves responseStream null, so this read throws and adds a second
		// message to errorBuffer.
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					responseStream, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;

			// readLine strips both "\n" and "\r\n", and each line is rebuilt with "\n", so the
			// "\n" inside the header string below matches either server line ending.
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			responseStream.close();
			responseText = sb.toString();
			// strip the XML wrapper around the payload.
			responseText = responseText
					.replace(
								"<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://service.example/\">",
								"");
			// The header is removed only on an exact match, namespace included. The '\n' appended
			// after the last line stays at the end of the text.
			responseText = responseText.replace("</string>", "");
			responseText = responseText.replace("\\\"", "\"");
			responseText = responseText.replace("\\\\", "\\");
		} catch (Exception e) {
			e.printStackTrace();
			errorBuffer.append(e.toString());
		}

		return responseText;
	}

	/**
	 * Clears the result first; the return value is unused.
	 */
	protected String fetchInBackground(Void... params) {
		responseText = "";
		executeRequest(AppConstants.assignAppUrl, AppConstants.httpMethod,
				this.params);
		return null;
	}

	protected void deliverResult(String result) {
		super.onPostExecute(result);
		try {
			// Chooses by responseText, which is always non-null here. A bare newline left after
			// stripping still counts as success, while an empty body or a failed read goes to
			// onFailure.
			if (responseText.length() > 0) {
				listener.onSuccess(responseText, requestId, requestLog);
			} else {
				listener.onFailure(errorBuffer.toString(), requestId,
						requestLog);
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
