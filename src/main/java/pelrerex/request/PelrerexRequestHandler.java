package pelrerex.request;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import pelrerex.shared_preferences.PelrerexSharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads html pages in the background and keeps the last good copy of each page, in memory
 * and as a file in the cache directory, so it is still there after a restart.
 */
public class PelrerexRequestHandler {

    private static final String TAG = "PelrerexRequestHandler";

    private static final String CHARSET = "UTF-8";
    private static final String CACHE_FILE_PREFIX = "pelrerex_";
    private static final String CACHE_FILE_SUFFIX = ".html";
    private static final int TIMEOUT_MILLIS = 15000;
    private static final int MAX_FILE_NAME_LENGTH = 160;

    private final Map<String, String> mHtmlByUrl = new ConcurrentHashMap<String, String>();
    private final File mCacheDir;

    public PelrerexRequestHandler(Context context) {
        // The consent preferences need a context too, and this is where the manager's setup
        // hands one over.
        PelrerexSharedPreferences.init(context);
        mCacheDir = context != null ? context.getCacheDir() : null;
    }

    /**
     * Starts the download of the page on a worker thread and returns at once. Only a complete,
     * non-empty answer with status 200 replaces the kept copy; failures are logged.
     */
    public void fetchData(final URL url) {
        if (url == null) {
            Log.e(TAG, "Cannot fetch data without url!");
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String html = download(url);
                if (html != null && !html.isEmpty()) {
                    String key = url.toString();
                    mHtmlByUrl.put(key, html);
                    writeCacheFile(key, html);
                    Log.i(TAG, "Successfully fetched html from " + key);
                }
            }
        }, "PelrerexFetch");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Returns the html last fetched for the url (from memory or from the cache file), or null if
     * there is none.
     */
    @Nullable
    public String getCachedHtmlString(URL url) {
        if (url == null) {
            return null;
        }
        String key = url.toString();
        String html = mHtmlByUrl.get(key);
        if (html == null) {
            html = readCacheFile(key);
            if (html != null) {
                mHtmlByUrl.put(key, html);
            }
        }
        return html;
    }

    @Nullable
    private String download(URL url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "Fetching " + url + " failed with status " + responseCode);
                return null;
            }
            return readAll(connection.getInputStream());
        } catch (IOException e) {
            Log.e(TAG, "Fetching " + url + " failed: " + e);
            return null;
        } catch (RuntimeException e) {
            Log.e(TAG, "Fetching " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Nullable
    private String readCacheFile(String key) {
        File file = getCacheFile(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return readAll(new FileInputStream(file));
        } catch (IOException e) {
            Log.e(TAG, "Reading cache file " + file.getName() + " failed: " + e);
            return null;
        }
    }

    private void writeCacheFile(String key, String html) {
        File file = getCacheFile(key);
        if (file == null) {
            return;
        }
        // Written next to the real file first, so a reader never sees half a page.
        File tempFile = new File(file.getPath() + ".tmp");
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(tempFile), CHARSET);
            writer.write(html);
            writer.close();
            writer = null;
            if (!tempFile.renameTo(file)) {
                Log.e(TAG, "Saving cache file " + file.getName() + " failed.");
                tempFile.delete();
            }
        } catch (IOException e) {
            Log.e(TAG, "Writing cache file " + file.getName() + " failed: " + e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
                tempFile.delete();
            }
        }
    }

    @Nullable
    private File getCacheFile(String key) {
        if (mCacheDir == null) {
            return null;
        }
        if (!mCacheDir.isDirectory() && !mCacheDir.mkdirs()) {
            return null;
        }
        String name = key.replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.length() > MAX_FILE_NAME_LENGTH) {
            // Long urls are shortened and told apart by their hash.
            name = name.substring(0, MAX_FILE_NAME_LENGTH) + "_" + Integer.toHexString(key.hashCode());
        }
        return new File(mCacheDir, CACHE_FILE_PREFIX + name + CACHE_FILE_SUFFIX);
    }

    private static String readAll(InputStream inputStream) throws IOException {
        Reader reader = new BufferedReader(new InputStreamReader(inputStream, CHARSET));
        try {
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, count);
            }
            return builder.toString();
        } finally {
            reader.close();
        }
    }
}
