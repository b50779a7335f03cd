/*
 * Sends GET and POST requests to a fixed API base URL through one shared Apache HttpClient, or,
 * while devMode is set, reads the reply text from an app asset named by the same relative path.
 * The public getData and postData pass devMode to private overloads, which either read the asset
 * or build the full URL from the base, the relative path and an optional URL-encoded query. Each
 * network request carries device headers from SettingsManager and, once setGlobalBasicAuth has
 * stored credentials, a preemptive Basic Authorization header. A body is returned as a UTF-8
 * string only for status below 400. A 401 wipes the stored login and the credentials, and failures
 * are logged and give null.
 */
package it.velvotra.molluschi.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;

import it.velvotra.molluschi.MolluschiApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Singleton: the one instance owns the HttpClient and the credentials that every request shares.
 */
public class NetworkManager
{
	// se true i dati vengono letti dagli asset invece che dalle API
	private Boolean devMode = true;

	/**
	 * Endpoint constants are appended to this with no separator, so they must not start with a
	 * slash: "user/login.json" becomes ".../api/user/login.json".
	 */
	private static final String BASE_URL = "https://app-server.example/api/";

	// recupera i dati
	public static final String ENDPOINT_FORBIDDEN = "forbidden.json";
	public static final String ENDPOINT_POLLUTED = "polluted.json";
	public static final String ENDPOINT_BREEDING = "breeding.json";
	public static final String ENDPOINT_SURVEY = "survey.json";
	public static final String ENDPOINT_HARVEST = "harvest.json";

	public static final String ENDPOINT_ENVIRONMENT = "environment.json";
	public static final String ENDPOINT_USERS = "user.json";

	// login utente
	public static final String ENDPOINT_USER_LOGIN = "user/login.json";

	// salva i dati
	public static final String ENDPOINT_SURVEY_SAVE = "survey/save.json";

	/**
	 * Created lazily by getInstance on first use.
	 */
	private static NetworkManager ourInstance = null;

	/**
	 * Milliseconds: 30 s to open a connection, then up to 10 s of silence while waiting for data
	 * before the read fails.
	 */
	private final int CONNECTION_TIMEOUT = 30 * 1000;
	private final int SOCKET_TIMEOUT = 10 * 1000;

	private HttpClient httpClient = null;
	/**
	 * When null, requests go out with no Authorization header.
	 */
	private UsernamePasswordCredentials credentials = null;

	/**
	 * Synchronized so two threads calling at once cannot create two instances with separate
	 * clients and credentials.
	 */
	public static synchronized NetworkManager getInstance()
	{
		if (ourInstance == null)
		{
			ourInstance = new NetworkManager();
		}
		return ourInstance;
	}

	private NetworkManager()
	{
		super();
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
		// The timeouts reach the client only through these params, so they apply to every request
		// it executes.
		httpClient = new DefaultHttpClient(httpParameters);
	}

	public String getData(String getUri, List<NameValuePair> getParams)
	{
		return getData(getUri, getParams, devMode);
	}

	/**
	 * The path is used as the asset file name and the params play no part. If the asset cannot be
	 * opened or read, the error is logged and null is returned.
	 */
	private String getDataFromAsset(String getUri, List<NameValuePair> getParams)
	{
		String data = null;
		try
		{
			InputStream is = MolluschiApp.getContext().getAssets().open(getUri);
			data = IOUtils.toString(is, "UTF-8");
			is.close();
		}
		catch (IOException ex)
		{
			Log.e(NetworkManager.class.getSimpleName(), ex.getMessage());
		}

		return data;
	}

	private String getData(String getUri, List<NameValuePair> getParams, Boolean fromAsset)
	{
		String responseData = null;

		if (fromAsset)
		{
			responseData = getDataFromAsset(getUri, getParams);
		}
		else
		{
			// query data format
			String formattedGetParams = null;
			// A null list adds no query string. Otherwise pairs are form-encoded and joined with
			// "&", e.g. [id=5, q="a b"] gives "id=5&q=a+b".
			if (getParams != null)
			{
				formattedGetParams = URLEncodedUtils.format(getParams, "UTF-8");
			}

			// prepare request
			String getRequestUri = getAbsoluteUrl(getUri);
			if (formattedGetParams != null)
			{
				getRequestUri += "?" + formattedGetParams;
			}

			HttpGet getRequest = new HttpGet(getRequestUri);
			// setHeaders replaces every header, so it must run before the Authorization header is
			// added, or that header would be lost.
			getRequest.setHeaders(getDeviceInfoHeaders());
			if (credentials != null)
			{
				// Sent preemptively as "Basic" plus the base64 of "user:password", without waiting
				// for a 401 challenge. The false marks it as a server header, not a proxy header.
				getRequest.addHeader(BasicScheme.authenticate(credentials, "UTF-8", false));
			}

			// execute
			try
			{
				HttpResponse httpResponse = httpClient.execute(getRequest);
				Log.i(NetworkManager.class.getSimpleName(), getUri + ": " + httpResponse.getStatusLine().toString());
				HttpEntity responseEntity = httpResponse.getEntity();
				// Only statuses below 400 have their body read. Error replies, 401 included, leave
				// responseData null.
				if (responseEntity != null && httpResponse.getStatusLine().getStatusCode() < 400)
				{
					InputStream is = responseEntity.getContent();
					responseData = IOUtils.toString(is, "UTF-8");
					Log.i(NetworkManager.class.getSimpleName(), getUri + ": " + responseData);
					is.close();
				}
				// un corpo di errore non letto tiene occupata la connessione
				EntityUtils.consume(responseEntity);

				// API ha risposto Non Autorizzato => invalida i parametri di login
				if (httpResponse.getStatusLine().getStatusCode() == 401)
				{
					// The persisted login and the in-memory credentials are both dropped, so later
					// calls stay unauthenticated until setGlobalBasicAuth runs again.
					SettingsManager.getInstance().invalidateUserLogin();
					clearGlobalBasicAuth();
				}
			}
			catch (Exception ex)
			{
				// Timeouts, I/O and URL errors end here. The method then returns null unless the
				// body had already been read.
				ex.printStackTrace();
			}
		}

		return responseData;
	}

	public String postData(String postUri, List<NameValuePair> postParams, Object object)
	{
		return postData(postUri, postParams, object, devMode);
	}

	private String postData(String postUri, List<NameValuePair> postParams, Object object, Boolean fromAsset)
	{
		String responseData = null;
		if (fromAsset)
		{
			// In dev mode nothing is serialized or sent. The reply is the asset named by postUri.
			responseData = getDataFromAsset(postUri, postParams);
		}
		else
		{
			// query data format
			String formattedPostParams = null;
			if (postParams != null)
			{
				formattedPostParams = URLEncodedUtils.format(postParams, "UTF-8");
			}

			// prepare url
			String postUrl = getAbsoluteUrl(postUri);
			if (formattedPostParams != null)
			{
				postUrl += "?" + formattedPostParams;
			}

			String postJson = null;
			try
			{
				// Uses the app's shared Jackson mapper. If serialization fails, postJson stays
				// null and the POST goes out with no body.
				postJson = MolluschiApp.mapper.writeValueAsString(object);
				Log.i(NetworkManager.class.getSimpleName(), postUri + ": " + postJson);
			}
			catch (JsonProcessingException ex)
			{
				ex.printStackTrace();
			}


			// prepare request
			HttpPost httpPost = new HttpPost(postUrl);
			// Same order as in the GET path: device headers first, then Authorization.
			httpPost.setHeaders(getDeviceInfoHeaders());
			if (credentials != null)
			{
				httpPost.addHeader(BasicScheme.authenticate(credentials, "UTF-8", false));
			}
			if (postJson != null)
			{
				try
				{
					// The body is encoded as UTF-8 and labelled application/json.
					StringEntity stringEntity = new StringEntity(postJson, "UTF-8");
					stringEntity.setContentType("application/json");
					httpPost.setEntity(stringEntity);
				}
				catch (UnsupportedEncodingException ex)
				{
					ex.printStackTrace();
				}
			}

			// execute
			try
			{
				HttpResponse httpResponse = httpClient.execute(httpPost);
				Log.i(NetworkManager.class.getSimpleName(), postUri + ": " + httpResponse.getStatusLine().toString());
				HttpEntity responseEntity = httpResponse.getEntity();
				// Same status rule as for GET: only replies below 400 yield a body.
				if (responseEntity != null && httpResponse.getStatusLine().getStatusCode() < 400)
				{
					InputStream is = responseEntity.getContent();
					responseData = IOUtils.toString(is, "UTF-8");
					Log.i(NetworkManager.class.getSimpleName(), postUri + ": " + responseData);
					is.close();
				}
				// un corpo di errore non letto tiene occupata la connessione
				EntityUtils.consume(responseEntity);

				// API ha risposto Non Autorizzato => invalida i parametri di login
				if (httpResponse.getStatusLine().getStatusCode() == 401)
				{
					// Same 401 handling as for GET.
					SettingsManager.getInstance().invalidateUserLogin();
					clearGlobalBasicAuth();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return responseData;
	}

	public void setGlobalBasicAuth(String username, String password)
	{
		// Both values must be non-null and non-empty. For example, ("mario", "") clears the
		// credentials instead of storing them.
		if (username != null && password != null && username.length() > 0 && password.length() > 0)
		{
			credentials = new UsernamePasswordCredentials(username, password);
		}
		else
		{
			credentials = null;
		}
	}

	public void clearGlobalBasicAuth()
	{
		credentials = null;
	}

	/**
	 * Values come from SettingsManager.load. Before load has run they are null.
	 */
	private Header[] getDeviceInfoHeaders()
	{
		SettingsManager sm = SettingsManager.getInstance();
		Header[] headers = new Header[] {
				new BasicHeader("app-version", sm.getAppVersion()),
				new BasicHeader("os-version", sm.getOsVersion()),
				new BasicHeader("imei", sm.getImei()),
		};
		return headers;
	}

	public String getAbsoluteUrl(String relativeUrl)
	{
		return BASE_URL + relativeUrl;
	}


	// ***********************************
	// HELPERS
	// ***********************************
	public static boolean isDeviceOnline()
	{
		// True only when an active network exists and is connected or connecting. With no active
		// network the result is false.
		ConnectivityManager connManager = (ConnectivityManager) MolluschiApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}


}
