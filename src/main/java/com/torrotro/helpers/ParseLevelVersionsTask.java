/*
 * Runs one HTTP GET in doInBackground, off the main thread, and turns the JSON reply into an
 * Integer-to-Integer map. AsyncTask then passes that map to onPostExecute, which forwards it to
 * the AsyncResponse given to the constructor.
 */
package com.torrotro.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.torrotro.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Fetches the versions of the downloadable levels from AppConstants.LEVELS_VERSION_URL, a JSON
 * object of level id to version such as {"3":1,"4":2}, and hands them to the caller on the main
 * thread. Any failure gives an empty map.
 */
public class ParseLevelVersionsTask extends AsyncTask<Void, Void, HashMap<Integer, Integer>> {
    /**
     * Caps both the connect wait and the read wait at ten seconds. A timeout surfaces as a
     * SocketTimeoutException, which is an IOException, so it also yields the empty map.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    private AsyncResponse delegate;

    public interface AsyncResponse {
        void processFinish(HashMap<Integer, Integer> mapOfLevelVersions);
    }

    public ParseLevelVersionsTask(Context context, AsyncResponse delegate) {
        this.delegate = delegate;
    }

    @Override
    protected HashMap<Integer, Integer> doInBackground(Void... params) {
        HashMap<Integer, Integer> map = new HashMap<>();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(AppConstants.LEVELS_VERSION_URL).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // Any status other than 200, such as 404, returns the still-empty map without reading
            // a body; the finally block still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return map;
            }
            JSONObject versions = new JSONObject(Utils.readText(connection.getInputStream()));
            Iterator<String> keys = versions.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // JSON keys are strings, so the pair "3":1 becomes the map entry 3 -> 1.
                map.put(Integer.parseInt(key), versions.getInt(key));
            }
        } catch (IOException e) {
            Log.e("ParseLevelVersionsTask", "level versions could not be fetched", e);
            // Clearing drops the entries added before the failure, so a partly read reply never
            // reaches the delegate.
            map.clear();
        } catch (JSONException e) {
            Log.e("ParseLevelVersionsTask", "level versions could not be parsed", e);
            map.clear();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return map;
    }

    @Override
    protected void onPostExecute(HashMap<Integer, Integer> mapOfLevelVersions) {
        // Runs on the main thread. The delegate is dereferenced without a check, so it must be
        // non-null.
        delegate.processFinish(mapOfLevelVersions);
    }
}
