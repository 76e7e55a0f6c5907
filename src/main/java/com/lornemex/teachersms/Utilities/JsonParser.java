/*
 * Fetches text over HTTP GET and parses JSON arrays from text. getJSON wraps its request in a
 * NetworkCheck and passes it to NetworkConnection.CheckConnection with returnable true. When the
 * device is online, endProcess therefore runs synchronously on the calling thread and writes the
 * response body into the one-element Returnable array before getJSON reads it back. The array is
 * needed because the anonymous class can only assign through a final reference. getJSONFromFile
 * turns text such as that body into a JSONArray.
 */
package com.lornemex.teachersms.Utilities;

import android.app.Activity;

import com.lornemex.teachersms.Interfaces.NetworkCheck;
import com.lornemex.teachersms.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonParser
{
    /**
     * url is an Object[] or String[] whose first element is the address. timeout is in milliseconds and
     * applies to connect and to read separately.
     */
    public static String getJSON(final Activity mActivity, final Object url, final int timeout)
    {
        // This call's own result: a failed or non-200/201 request leaves it null.
        final String[] Returnable = {null};
        NetworkConnection.CheckConnection(mActivity, mActivity.getResources().getString(R.string.APP_IS_OFFLINE_TITLE),
                mActivity.getResources().getString(R.string.APP_IS_OFFLINE_MESSAGE), new NetworkCheck() {
                    @Override
                    public void processFinish(Object output)
                    {

                    }

                    @Override
                    public String endProcess()
                    {
                        // The outer catch handles failures outside IOException, such as a
                        // ClassCastException when url is not an array; every failure leaves
                        // Returnable null.
                        try
                        {
                            URL urlObject = null;
                            HttpURLConnection conn;
                            StringBuilder sb = new StringBuilder();

                            try {
                                // execute(address) passes an Object[], execute(new String[]{address}) a String[].
                                Object[] urlString = (Object[]) url;
                                urlObject = new URL(urlString[0].toString());
                                conn = (HttpURLConnection) urlObject.openConnection();
                                conn.setRequestMethod("GET");
                                // The GET request sends no body, so a zero length is declared.
                                conn.setRequestProperty("Content-length", "0");
                                conn.setUseCaches(false);
                                conn.setAllowUserInteraction(false);
                                conn.setConnectTimeout(timeout);
                                conn.setReadTimeout(timeout);
                                conn.connect();

                                int status = conn.getResponseCode();
                                String line;

                                switch (status) {
                                    // Only 200 and 201 are read. Every other status leaves
                                    // Returnable null.
                                    case 200:
                                    case 201:
                                        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                                        while ((line = br.readLine()) != null) {
                                            // readLine strips line terminators, so each line gets
                                            // "\n" back; a body "[1]\r\n[2]" becomes "[1]\n[2]\n".
                                            sb.append(line + "\n");
                                        }
                                        br.close();
                                        conn.disconnect();
                                        Returnable[0] = sb.toString();
                                        break;
                                    default:
                                        break;
                                }

                            } catch (IOException e) {
                            }

                        }
                        catch (Exception ex){
                        }
                        // CheckConnection discards this return value, so the result reaches
                        // getJSON only through Returnable.
                        return Returnable[0];
                    }

                    @Override
                    public void onCancel() {

                    }
                },null,true);
        // When offline, CheckConnection only shows a dialog and returns at once, so this gives
        // back null without waiting for a retry.
        return Returnable[0];
    }

    public static JSONArray getJSONFromFile(String input)
    {
        // Malformed input prints a stack trace and returns null, so callers must check for null
        // before use.
        JSONArray jsonArray = null;
        try
        {
            jsonArray = new JSONArray(input);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }
}
