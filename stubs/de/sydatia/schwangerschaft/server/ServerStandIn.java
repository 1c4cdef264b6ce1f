/*
 * Stand-in for the settings and web pages server, used by the start command and the tests; the
 * real server cannot be reached from here. The production code keeps its own URLs: this class
 * hooks into the JVM's URL stream handler factory and answers the app's http/https requests
 * itself, from the files in stubs/server (relative to the project directory, "user.dir"):
 *
 *   https://mobile.example/apps/settings-android.json  -> settings-android.json
 *   https://m.portal.example/datenschutz               -> datenschutz.html  (R.string.url_data_protection)
 *   https://m.portal.example/impressum                 -> impressum.html    (R.string.url_imprint)
 *
 * The query string is ignored. Every other host or path fails with an UnknownHostException when
 * connecting, the way requests fail on a machine without network. Other protocols (file:, jar:,
 * ...) keep the JVM's own handlers.
 */
package de.sydatia.schwangerschaft.server;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ServerStandIn {

    public static final String SETTINGS_URL = "https://mobile.example/apps/settings-android.json";
    public static final String DATA_PROTECTION_URL = "https://m.portal.example/datenschutz";
    public static final String IMPRINT_URL = "https://m.portal.example/impressum";

    /**
     * Set to "true" once the factory is installed. URL's factory can be set only once per JVM,
     * while Robolectric loads this class again for every test class, so the flag lives in the
     * (JVM-wide) system properties.
     */
    public static final String INSTALLED_PROPERTY = "de.sydatia.schwangerschaft.server.standin.installed";

    /**
     * Optional: a directory to read the answers from instead of stubs/server.
     */
    public static final String DIRECTORY_PROPERTY = "de.sydatia.schwangerschaft.server.standin.dir";

    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final String HTML_TYPE = "text/html; charset=utf-8";

    private static final Map<String, Route> ROUTES = new HashMap<String, Route>();

    static {
        addRoute(SETTINGS_URL, "settings-android.json", JSON_TYPE);
        addRoute(DATA_PROTECTION_URL, "datenschutz.html", HTML_TYPE);
        addRoute(IMPRINT_URL, "impressum.html", HTML_TYPE);
    }

    private ServerStandIn() {
    }

    /**
     * Installs the stand-in for this JVM. Calling it again (also from another class loader) does
     * nothing.
     */
    public static void install() {
        // URL.class is the same object for every class loader, so it guards the JVM-wide hook.
        synchronized (URL.class) {
            if (isInstalled()) {
                return;
            }
            try {
                URL.setURLStreamHandlerFactory(new StandInHandlerFactory());
                System.setProperty(INSTALLED_PROPERTY, "true");
            } catch (Error e) {
                // A factory is already set (by an earlier copy of this class or someone else);
                // it cannot be replaced.
                System.err.println("ServerStandIn: URL stream handler factory already set: " + e.getMessage());
            }
        }
    }

    public static boolean isInstalled() {
        return "true".equals(System.getProperty(INSTALLED_PROPERTY));
    }

    /**
     * The directory the answers are read from.
     */
    public static File getDataDirectory() {
        String directory = System.getProperty(DIRECTORY_PROPERTY);
        if (directory != null && !directory.isEmpty()) {
            return new File(directory);
        }
        return new File(new File(System.getProperty("user.dir"), "stubs"), "server");
    }

    private static void addRoute(String urlString, String fileName, String contentType) {
        try {
            URL url = new URL(urlString);
            ROUTES.put(routeKey(url.getHost(), url.getPath()), new Route(fileName, contentType));
        } catch (IOException e) {
            throw new IllegalStateException("Bad stand-in url " + urlString, e);
        }
    }

    private static String routeKey(String host, String path) {
        String normalizedPath = path == null ? "" : path;
        while (normalizedPath.endsWith("/")) {
            normalizedPath = normalizedPath.substring(0, normalizedPath.length() - 1);
        }
        return (host == null ? "" : host.toLowerCase(Locale.ROOT)) + normalizedPath;
    }

    private static Route findRoute(URL url) {
        return ROUTES.get(routeKey(url.getHost(), url.getPath()));
    }

    private static final class Route {
        final String fileName;
        final String contentType;

        Route(String fileName, String contentType) {
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }

    private static final class StandInHandlerFactory implements URLStreamHandlerFactory {
        @Override
        public URLStreamHandler createURLStreamHandler(String protocol) {
            if ("http".equalsIgnoreCase(protocol)) {
                return new StandInHandler(80);
            }
            if ("https".equalsIgnoreCase(protocol)) {
                return new StandInHandler(443);
            }
            // null lets the JVM use its own handler for this protocol.
            return null;
        }
    }

    private static final class StandInHandler extends URLStreamHandler {
        private final int mDefaultPort;

        StandInHandler(int defaultPort) {
            mDefaultPort = defaultPort;
        }

        @Override
        protected URLConnection openConnection(URL url) {
            return new StandInConnection(url, findRoute(url));
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) {
            return openConnection(url);
        }

        @Override
        protected int getDefaultPort() {
            return mDefaultPort;
        }
    }

    /**
     * Answers one request: status 200 with the file's bytes for a known route, otherwise an
     * UnknownHostException on connect (and on everything that connects implicitly).
     */
    private static final class StandInConnection extends HttpURLConnection {
        private final Route mRoute;
        private byte[] mBody;
        private Map<String, List<String>> mHeaders = Collections.emptyMap();
        private List<String> mHeaderKeys = Collections.emptyList();

        StandInConnection(URL url, Route route) {
            super(url);
            mRoute = route;
        }

        @Override
        public void connect() throws IOException {
            if (connected) {
                return;
            }
            if (mRoute == null) {
                throw new UnknownHostException(url.getHost());
            }
            File file = new File(getDataDirectory(), mRoute.fileName);
            if (!file.isFile()) {
                // Without its data the stand-in behaves like the unreachable server.
                throw new UnknownHostException(url.getHost() + " (stand-in file missing: " + file.getPath() + ")");
            }
            mBody = Files.readAllBytes(file.toPath());

            Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
            headers.put("Content-Type", Collections.singletonList(mRoute.contentType));
            headers.put("Content-Length", Collections.singletonList(String.valueOf(mBody.length)));
            mHeaders = Collections.unmodifiableMap(headers);
            mHeaderKeys = new ArrayList<String>(headers.keySet());

            responseCode = HTTP_OK;
            responseMessage = "OK";
            connected = true;
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return responseCode;
        }

        @Override
        public String getResponseMessage() throws IOException {
            connect();
            return responseMessage;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            return new ByteArrayInputStream(mBody);
        }

        @Override
        public InputStream getErrorStream() {
            return null;
        }

        @Override
        public String getHeaderField(String name) {
            if (!connectQuietly() || name == null) {
                return null;
            }
            for (Map.Entry<String, List<String>> entry : mHeaders.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) {
                    return entry.getValue().get(0);
                }
            }
            return null;
        }

        @Override
        public String getHeaderFieldKey(int n) {
            if (!connectQuietly() || n < 0 || n >= mHeaderKeys.size()) {
                return null;
            }
            return mHeaderKeys.get(n);
        }

        @Override
        public String getHeaderField(int n) {
            String key = getHeaderFieldKey(n);
            return key == null ? null : getHeaderField(key);
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            connectQuietly();
            return mHeaders;
        }

        private boolean connectQuietly() {
            try {
                connect();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
