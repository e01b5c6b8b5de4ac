/*
 * Talks to the Twitter HTTP API through one client and one context held in static fields.
 * connectNetwork must run before any request. authNetwork supplies credentials for port 443 on the
 * host from the twitter.host system property, which defaults to twitter.com. retrieveMessages
 * turns the direct messages JSON into TwitterPost objects. sendMessage and updateStatus post UTF-8
 * form data and return the response status, or 400 when the request fails locally.
 */
package eu.jalvirix.sytelgmbh.social;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwitterNetwork implements SocialNetwork {
	
	/**
	 * Read once at class load, so changing the property later has no effect.
	 */
	private static final String TWITTER_HOST = System.getProperty("twitter.host", "twitter.com");
	private static TwitterNetwork twitter;
	/**
	 * Shared HTTP client, created by connectNetwork.
	 */
	private static HttpClient client = null;
	/**
	 * Context holding the credentials provider, created by authNetwork.
	 */
	private static HttpContext context = null;
	
	private TwitterNetwork(){}
	
	public static TwitterNetwork getInstance(){
		if(twitter == null) twitter = new TwitterNetwork();
        return twitter;
	}
	
	
	public void authNetwork(String username, String password) {
		final CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
		// The credentials apply only to requests to TWITTER_HOST on port 443; each call replaces
		// the shared context, so the last credentials set win.
		credentialsProvider.setCredentials(new AuthScope(TWITTER_HOST, 443), new UsernamePasswordCredentials(username, password));
		context = new BasicHttpContext();
		context.setAttribute(ClientContext.CREDS_PROVIDER, credentialsProvider);
	}

	public void authNetwork(String username, String password, String host) {
		// The host argument is ignored, and the credentials still go to TWITTER_HOST.
		this.authNetwork(username, password);
		
	}

	public void connectNetwork() {
		final HttpParams params = new BasicHttpParams();
		// Turns off Expect: 100-continue, so a POST body is sent with its headers instead of after
		// a wait for the server's go-ahead.
		HttpProtocolParams.setUseExpectContinue(params, false);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		// Replaces any earlier client; a request made before this call throws NullPointerException
		// because client is still null.
		client = new DefaultHttpClient(params);
		
	}

	public List<TwitterPost> retrieveMessages() {
		final HttpGet httpGet = new HttpGet("https://" + TWITTER_HOST + "/direct_messages.json?page=1");
		//a call to [StreamToString] is avoided by invoking [BasicResponseHandler]
		final ResponseHandler<String> responseHandler = new BasicResponseHandler();
		String result = "";
		try {
			// BasicResponseHandler returns the body for 2xx responses and otherwise throws
			// HttpResponseException, a ClientProtocolException; these and I/O failures are
			// swallowed here and leave result empty.
			result = client.execute(httpGet, responseHandler, context);
		} catch (ClientProtocolException e1) {
		} catch (IOException e1) {
		}
		JSONArray json;
		try {
			// An empty result is not a valid JSON array, so a failed request ends in the
			// JSONException branch and returns null rather than an empty list.
			json = new JSONArray(result);
			List<TwitterPost> posts = new ArrayList<TwitterPost>();
			for (int i = 0; i < json.length(); i ++) {
				JSONObject j = json.getJSONObject(i);
				if (j!=null){
				// A missing key throws JSONException, so the whole call returns null and discards
				// the posts already parsed.
				TwitterPost sp = new TwitterPost(
						j.getString("id"),
						j.getString("sender_screen_name"),
						j.getString("recipient_screen_name"),
						j.getString("text"),
						j.getString("created_at"));
				posts.add(sp);
				}
			}
			return posts;
		} catch (JSONException e) {
			return null;
		}
	}

	public int sendMessage(String username, String message) {
		final HttpPost httpPost = new HttpPost("https://" + TWITTER_HOST + "/direct_messages/new.xml");
		final List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// The recipient goes in the user field and the body in the text field; both are
		// URL-encoded as UTF-8 below.
		postParams.add(new BasicNameValuePair("user", username));
		postParams.add(new BasicNameValuePair("text", message));
		final UrlEncodedFormEntity entity;
		try {
			entity = new UrlEncodedFormEntity(postParams, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			// An encoding failure is reported as 400, the same code used for transport failures,
			// so callers get every outcome as one int.
			return HttpStatus.SC_BAD_REQUEST;
		}
		httpPost.setEntity(entity);
		HttpResponse response;
		try {
			response = client.execute(httpPost, context);
			// Reading the body to its end frees the connection for the next request on the shared
			// client.
			response.getEntity().consumeContent();
		} catch (ClientProtocolException e) {
			return HttpStatus.SC_BAD_REQUEST;
		} catch (IOException e) {
			return HttpStatus.SC_BAD_REQUEST;
		}
		// Any status the server sends, including 4xx and 5xx, is returned as it stands; only local
		// failures become 400.
		return response.getStatusLine().getStatusCode();
	}

	public int updateStatus(String message) {
		
		// Same flow as sendMessage, with the message in a single status field.
		final HttpPost httpPost = new HttpPost("https://" + TWITTER_HOST + "/statuses/update.xml");
		final List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("status", message));
		final UrlEncodedFormEntity entity;
		try {
			entity = new UrlEncodedFormEntity(postParams, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			return HttpStatus.SC_BAD_REQUEST;
		}
		httpPost.setEntity(entity);
		HttpResponse response;
		try {
			response = client.execute(httpPost, context);
			response.getEntity().consumeContent();
		} catch (ClientProtocolException e) {
			return HttpStatus.SC_BAD_REQUEST;
		} catch (IOException e) {
			return HttpStatus.SC_BAD_REQUEST;
		}
		return response.getStatusLine().getStatusCode();
	}

	
	/**
	 * An inner, non-static class, so each instance needs an enclosing TwitterNetwork.
	 */
	public class StreamToString {
	/**
	 * Converts an input stream into a String, ending each line
	 * with a newline. The stream is closed afterwards.
	 * @param is
	 * @return the read text, or an empty string for a null stream
	 * @throws IOException
	 */
	public String convertStreamToString(InputStream is) throws IOException {
		String s;
		if (is != null) {
			final StringBuilder sb = new StringBuilder();
			String line;
			try {
				final BufferedReader reader = new BufferedReader( 
					new InputStreamReader(is, HTTP.UTF_8));
					while ((line = reader.readLine()) != null) {
						// readLine drops line terminators, so every line, including the last, ends
						// with "\n" whatever the original line ending was.
						sb.append(line).append("\n");
					}
			} finally {
				is.close();
			}
			s = sb.toString();
		} else {
			s = "";
		}
		return s;
		}
	}
}
