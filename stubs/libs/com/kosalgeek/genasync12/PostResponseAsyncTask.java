// Stand-in for GenAsync (com.kosalgeek.genasync12), which the registry does not serve: only the members this app calls.
package com.kosalgeek.genasync12;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the form fields given to the constructor, URL-encoded, to the URL given to execute, and
 * hands the response body to the AsyncResponse on the UI thread. When the request fails the body
 * handed on is the empty string.
 */
public class PostResponseAsyncTask extends AsyncTask<String, Void, String> {

    Context context;
    HashMap<String, String> postData;
    AsyncResponse delegate;

    public PostResponseAsyncTask(Context context, HashMap<String, String> postData, AsyncResponse delegate) {
        this.context = context;
        this.postData = postData;
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            byte[] body = encode(postData).getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            // An error status still has a body, which is handed on like any other.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        delegate.processFinish(result);
    }

    private static String encode(HashMap<String, String> data) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (data == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Read as Object, since a caller may fill a raw HashMap. A null value is sent as an
            // empty field.
            Object key = entry.getKey();
            Object value = entry.getValue();
            sb.append(URLEncoder.encode(String.valueOf(key), "UTF-8"));
            sb.append('=');
            sb.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        }
        return sb.toString();
    }
}
