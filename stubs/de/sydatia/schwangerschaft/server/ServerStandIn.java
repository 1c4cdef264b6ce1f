/*
 * Stand-in for the settings and web pages server, used by the start command and the tests; the
 * real server cannot be reached from here. The production code keeps its own URLs: this class
 * hooks into the JVM's URL stream handler factory and answers the app's http/https requests
 * itself, from the files in stubs/server (relative to the project directory), ignoring the query:
 *
 *   https://mobile.example/apps/settings-android.json  -> settings-android.json
 *   https://m.portal.example/datenschutz               -> datenschutz.html  (R.string.url_data_protection)
 *   https://m.portal.example/impressum                 -> impressum.html    (R.string.url_imprint)
 *
 * Every other URL fails with an UnknownHostException, the way requests fail without network;
 * so do all of them while the system property REFUSE_PROPERTY is "true".
 */
package de.sydatia.schwangerschaft.server;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class ServerStandIn {

    /**
     * Set to "true" to have the server refuse every request. URL's factory can be set only once
     * per JVM, while Robolectric loads this class again for every test class, so this flag and
     * the installed one live in the (JVM-wide) system properties.
     */
    public static final String REFUSE_PROPERTY = "de.sydatia.schwangerschaft.server.standin.refuse";

    private static final String INSTALLED_PROPERTY = "de.sydatia.schwangerschaft.server.standin.installed";

    private static final Map<String, String> FILES = new HashMap<String, String>();

    static {
        FILES.put("mobile.example/apps/settings-android.json", "settings-android.json");
        FILES.put("m.portal.example/datenschutz", "datenschutz.html");
        FILES.put("m.portal.example/impressum", "impressum.html");
    }

    private ServerStandIn() {
    }

    /**
     * Installs the stand-in for this JVM; calling it again does nothing.
     */
    public static void install() {
        // URL.class is the same object for every class loader, so it guards the JVM-wide hook.
        synchronized (URL.class) {
            if (!"true".equals(System.getProperty(INSTALLED_PROPERTY))) {
                URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                    @Override
                    public URLStreamHandler createURLStreamHandler(String protocol) {
                        // null keeps the JVM's own handler for file:, jar: and the like.
                        return protocol.startsWith("http") ? new Handler() : null;
                    }
                });
                System.setProperty(INSTALLED_PROPERTY, "true");
            }
        }
    }

    private static final class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) {
            return new Connection(url);
        }
    }

    private static final class Connection extends HttpURLConnection {
        private byte[] mBody;

        Connection(URL url) {
            super(url);
        }

        @Override
        public void connect() throws IOException {
            if (connected) {
                return;
            }
            String fileName = FILES.get(url.getHost() + url.getPath());
            if (fileName == null || "true".equals(System.getProperty(REFUSE_PROPERTY))) {
                throw new UnknownHostException(url.getHost());
            }
            File directory = new File(new File(System.getProperty("user.dir"), "stubs"), "server");
            mBody = Files.readAllBytes(new File(directory, fileName).toPath());
            responseCode = HTTP_OK;
            connected = true;
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return responseCode;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            return new ByteArrayInputStream(mBody);
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
