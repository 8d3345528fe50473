/*
 * Performs a blocking HTTP request with Apache HttpClient and turns the response body into a
 * JSONObject. request either sends the parameters as a form-encoded POST body or appends them
 * URL-encoded to the URL for a GET. It then reads the response stream line by line into one string
 * and parses that string. Each stage catches its own errors, so a failure in sending, reading or
 * parsing is logged and the method goes on to the next stage with whatever it has.
 */
package app.magic.music;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpJsonClient {
	public static InputStream inputStream;
	public static JSONObject json;
	public static String response = "";

	public HttpJsonClient() {
	}
	/**
	 * Sends a GET or POST with the given form parameters and parses the body as JSON. Results are
	 * kept per call, so a failed call returns null.
	 */
	public JSONObject request(String $url, String $method, List<NameValuePair> $params) {
		// Making HTTP request
				InputStream inputStream = null;
				JSONObject json = null;
				String body = "";
				// Send failures are only printed, and a method other than exactly "POST" or "GET"
				// sends nothing. In both cases inputStream stays null, the read below fails into
				// its catch, body stays empty, and parsing "" fails, so the method returns null.
				try {
					// The method is compared by value, so any equal method string matches.
					if ("POST".equals($method)) {
						DefaultHttpClient client = new DefaultHttpClient();
						HttpPost request = new HttpPost($url);
						try {
							request.setEntity(new UrlEncodedFormEntity($params));
						} catch (UnsupportedEncodingException e) {
							// If the parameters can't be encoded, the POST is still sent, just
							// without a body.
							e.printStackTrace();
						}

						HttpResponse response = client.execute(request);
						HttpEntity entity = response.getEntity();
						inputStream = entity.getContent();
					} else if ("GET".equals($method)) {
						DefaultHttpClient httpClient = new DefaultHttpClient();
						// Parameters are URL-encoded as UTF-8 and joined with &. For example, q=a
						// b and n=1 give "?q=a+b&n=1". The ? is added even when the list is empty.
						String $paramString = URLEncodedUtils.format($params, "utf-8");
						$url += "?" + $paramString;
						HttpGet httpGet = new HttpGet($url);
						HttpResponse response = httpClient.execute(httpGet);
						HttpEntity entity = response.getEntity();
						inputStream = entity.getContent();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					// The reader decodes each byte as one ISO-8859-1 character through an
					// 8-character buffer. Every line, the last included, gets a trailing newline,
					// which the JSON parser treats as whitespace.
					final int byte_len = 8;
					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), byte_len);
					StringBuilder builder = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line + "\n");
					}
					inputStream.close();
					body = builder.toString();
				} catch (Exception e) {
					Log.e("Buffer Error", "Error converting result " + e.toString());
				}

				// try parse the string to a JSON object
				try {
					// An empty or non-JSON body throws here; the exception is logged and json
					// stays null.
					json = new JSONObject(body);
				} catch (JSONException e) {
					Log.e("JSON Parser", "Error parsing data " + e.toString());
				}
				// return JSON
				return json;
			}
}
