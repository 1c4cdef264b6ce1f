package pelrerex.request;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import kotlin.io.TextStreamsKt;
import pelrerex.shared_preferences.PelrerexSharedPreferences;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads html pages in the background and keeps the last good copy of each page in memory.
 */
public class PelrerexRequestHandler {

    private static final String TAG = "PelrerexRequestHandler";

    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * A concurrent map because worker threads write into it while callers read it from other
     * threads. It is keyed by the url's string form.
     */
    private final Map<String, String> mHtmlByUrl = new ConcurrentHashMap<String, String>();

    public PelrerexRequestHandler(Context context) {
        // The consent preferences need a context too, and this is where the manager's setup
        // hands one over.
        PelrerexSharedPreferences.init(context);
    }

    /**
     * Starts the download of the page on a worker thread and returns at once. Only a non-empty
     * answer with status 200 replaces the kept copy; failures are logged.
     */
    public void fetchData(final URL url) {
        // Each call gets its own thread. Two fetches of the same url run side by side, and the one
        // that finishes last decides the kept copy.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String html = download(url);
                // A failed or empty download leaves the earlier copy in place, so a reader never
                // loses a page it already had.
                if (html != null && !html.isEmpty()) {
                    mHtmlByUrl.put(url.toString(), html);
                }
            }
        }, "PelrerexFetch");
        // Daemon, so a download still waiting on the network does not keep the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Returns the html last fetched for the url, or null if there is none.
     */
    @Nullable
    public String getCachedHtmlString(URL url) {
        return mHtmlByUrl.get(url.toString());
    }

    @Nullable
    private static String download(URL url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // Any status but 200, other 2xx codes included, counts as a failure and returns null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "Fetching " + url + " failed with status " + connection.getResponseCode());
                return null;
            }
            // The body is always decoded as UTF-8, whatever charset the response declares.
            Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            try {
                return TextStreamsKt.readText(reader);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Fetching " + url + " failed: " + e);
            return null;
        } finally {
            // Runs on every path, including the non-200 return and the IOException.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
