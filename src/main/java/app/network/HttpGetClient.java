/*
 * Performs one HTTPS GET request. It appends the parameters to the URL as a query string and logs
 * that URL when verbose logging is on for the tag. It then sends every entry of the headers map as
 * a request property, reads the whole body as UTF-8 text and returns the status and body in an
 * HttpResponse. The headers map starts empty, so callers must add entries before execute for any
 * headers to be sent.
 */
package app.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import http.HttpResponse;

public class HttpGetClient {

    public final String url;
    public final Map<String, String> params;
    /**
     * Mutable and initially empty. Entries present when execute runs are added as request
     * properties.
     */
    public final Map<String, String> headers;

    public HttpGetClient(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<>();
    }

    public final String buildUrl(String url, Map<String, String> params) {
        StringBuilder queryBuilder = new StringBuilder();

        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // The first pair gets no leading "&", and each later pair is prefixed with one.
        if (iterator.hasNext()) {
            Map.Entry<String, String> first = iterator.next();
            queryBuilder.append(first.getKey())
                .append("=")
                .append(first.getValue() != null ? first.getValue() : "");
        }
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            queryBuilder.append("&")
                .append(entry.getKey())
                .append("=")
                .append(entry.getValue() != null ? entry.getValue() : "");
        }

        String query = queryBuilder.toString();
        // With empty params the URL comes back unchanged, with no stray "?".
        if (query.isEmpty()) {
            return url;
        }

        if (url.contains("?")) {
            return url + (url.endsWith("&") ? query : "&" + query);
        } else {
            return url + "?" + query;
        }
    }

    public HttpResponse execute() throws IOException {
        InputStream inputStream = null;
        HttpsURLConnection connection = null;

        try {
            String requestUrl = buildUrl(url, params);
            String message = "GET Request URL: " + requestUrl;
            // The URL is logged at verbose level only when that level is enabled for the tag.
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", message, null);
            }

            URL urlObj = new URL(requestUrl);
            // The cast requires an https URL. A plain http URL yields a non-HTTPS connection and
            // throws ClassCastException.
            connection = (HttpsURLConnection) urlObj.openConnection();
            // Both timeouts are 10 seconds.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }

            connection.connect();
            // The status is read before the stream. For a status of 400 or above, getInputStream
            // throws IOException, so no HttpResponse is returned for such replies.
            int responseCode = connection.getResponseCode();
            inputStream = connection.getInputStream();

            String responseBody = null;
            if (inputStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                char[] buffer = new char[8192];
                StringBuilder responseBuilder = new StringBuilder();
                int length;
                // Reads in 8192-character chunks until read returns -1, so a body of any length is
                // collected whole.
                while ((length = reader.read(buffer)) != -1) {
                    responseBuilder.append(buffer, 0, length);
                }
                responseBody = responseBuilder.toString();
            }

            return new HttpResponse(responseCode, responseBody, 1);
        } finally {
            // Runs on success and on exception alike. Closing the raw stream also releases what
            // the reader wraps, and disconnect frees the connection.
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
