/*
 * Joins the name/value pairs into a UTF-8, URL-encoded form body, writes it as the request body
 * with the given method, then reads the whole reply and parses it as one JSON object. The
 * connection is disconnected in the finally block whether this returns or throws.
 */
package solrivo.quiz.digitaluniok;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends form-encoded parameters to a URL and reads the JSON reply.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (NameValuePair param : params) {
			// The ampersand goes only between pairs, so one pair gives a=1 and two give a=1&b=2;
			// an empty list sends an empty body.
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder reply = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				reply.append(line).append('\n');
			}
			reader.close();
			return new JSONObject(reply.toString());
		} finally {
			conn.disconnect();
		}
	}
}
