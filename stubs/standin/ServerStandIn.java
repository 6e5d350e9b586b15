/*
 * Stand-in for the Quizlet and Dropbox servers, which can't be reached here: it answers the app's
 * HTTPS calls to api.quizlet.com, content.dropboxapi.com and api.dropboxapi.com inside the JVM,
 * from and into a local folder. The host's part (the launcher, the tests) installs it; the app's
 * code does not know of it. Not the real servers; see README.md.
 *
 * Its files: quizlet/<group>.json answers a group's sets (an unknown group is a 404), and
 * dropbox/<path> holds what is uploaded and what is downloaded. They are read from the given
 * folder, else from the data folder (stubs/data); uploads go to the given folder.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class ServerStandIn implements URLStreamHandlerFactory {
    private static final String ROOT = "standin.root", DATA = "standin.data";

    /**
     * Points the servers at these folders; the first call in the JVM installs them for https.
     */
    public static synchronized void install(File data, File folder) {
        System.setProperty(DATA, data.getAbsolutePath());
        System.setProperty(ROOT, folder.getAbsolutePath());
        try {
            URL.setURLStreamHandlerFactory(new ServerStandIn());
        } catch (Error alreadyInstalled) {
            // set by an earlier install, which reads the same property
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (!protocol.equals("https"))
            return null;
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new Connection(url);
            }

            @Override
            protected URLConnection openConnection(URL url, Proxy proxy) {
                // The proxy argument is ignored, where the JDK's https handler would send the
                // request through it.
                return new Connection(url);
            }
        };
    }

    static class Connection extends HttpsURLConnection {
        private final ByteArrayOutputStream requestBody = new ByteArrayOutputStream();
        private final Map<String, List<String>> responseHeaders = new HashMap<String, List<String>>();
        private byte[] responseBody;

        Connection(URL url) {
            super(url);
        }

        /**
         * Does nothing, where a real connection opens a socket and does the TLS handshake; here
         * the answer is only built on the first getResponseCode call.
         */
        @Override
        public void connect() {
        }

        @Override
        public OutputStream getOutputStream() {
            return requestBody;
        }

        @Override
        public int getResponseCode() throws IOException {
            if (responseBody == null)
                respond();
            return responseCode;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            if (getResponseCode() == 404)
                throw new FileNotFoundException(url.toString());
            if (responseCode >= 400)
                throw new IOException("Server returned HTTP response code: " + responseCode + " for URL: " + url);
            return new ByteArrayInputStream(responseBody);
        }

        @Override
        public InputStream getErrorStream() {
            return responseCode >= 400 ? new ByteArrayInputStream(responseBody) : null;
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            return responseHeaders;
        }

        @Override
        public String getHeaderField(String name) {
            // Looks header names up with their exact case, unlike the JDK's HTTP connection, which
            // matches names without regard to case.
            List<String> values = responseHeaders.get(name);
            return values == null ? null : values.get(0);
        }

        /**
         * A file of the servers': the given folder's, else the data folder's.
         */
        private static File file(String name) {
            File file = new File(System.getProperty(ROOT), name);
            return file.exists() ? file : new File(System.getProperty(DATA), name);
        }

        private void respond() throws IOException {
            String host = url.getHost(), path = url.getPath();
            if (host.equals("api.quizlet.com") && path.matches("/2\\.0/groups/[^/]+/sets")) {
                File group = file("quizlet/" + path.split("/")[3] + ".json");
                if (!group.exists())
                    answer(404, "{\"http_code\": 404, \"error\": \"item_not_found\"}");
                else try {
                    answer(200, Files.readAllBytes(group.toPath()));
                } catch (IOException e) {
                    answer(500, "{\"http_code\": 500, \"error\": \"internal_error\"}");
                }
            } else if (host.endsWith("dropboxapi.com") && path.equals("/2/files/upload")) {
                String name = dropboxPath();
                File file = new File(System.getProperty(ROOT), "dropbox" + name);
                try {
                    file.getParentFile().mkdirs();
                    // Ignores any write mode in the request's argument and always overwrites,
                    // whereas Dropbox honours the mode and, in its default add mode, reports a
                    // conflict for an existing file.
                    Files.write(file.toPath(), requestBody.toByteArray());
                    answer(200, metadata(name, file));
                } catch (IOException e) {
                    answer(500, "Internal Server Error");
                }
            } else if (host.endsWith("dropboxapi.com") && path.equals("/2/files/download")) {
                String name = dropboxPath();
                File file = file("dropbox" + name);
                if (file.isFile()) {
                    responseHeaders.put("Dropbox-API-Result", Collections.singletonList(metadata(name, file)));
                    answer(200, Files.readAllBytes(file.toPath()));
                } else {
                    answer(409, "{\"error_summary\": \"path/not_found/.\", \"error\": {\".tag\": \"path\", \"path\": {\".tag\": \"not_found\"}}}");
                }
            } else {
                answer(404, "Not Found");
            }
        }

        private String dropboxPath() {
            return JsonParser.parseString(getRequestProperty("Dropbox-API-Arg")).getAsJsonObject().get("path").getAsString();
        }

        private static String metadata(String name, File file) {
            JsonObject json = new JsonObject();
            json.addProperty(".tag", "file");
            json.addProperty("name", file.getName());
            json.addProperty("id", "id:" + Integer.toHexString(name.hashCode()));
            // Both modified times are fixed values, not the file's own times as Dropbox would
            // report.
            json.addProperty("client_modified", "2026-01-01T00:00:00Z");
            json.addProperty("server_modified", "2026-01-01T00:00:00Z");
            json.addProperty("rev", String.format("%015x", file.lastModified()));
            json.addProperty("size", file.length());
            json.addProperty("path_lower", name.toLowerCase());
            json.addProperty("path_display", name);
            return json.toString();
        }

        private void answer(int code, String body) {
            answer(code, body.getBytes(StandardCharsets.UTF_8));
        }

        private void answer(int code, byte[] body) {
            responseCode = code;
            responseBody = body;
            responseHeaders.put("Content-Type", Collections.singletonList(code == 200 && url.getPath().endsWith("download")
                    ? "application/octet-stream" : "application/json"));
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public String getCipherSuite() {
            // Gives null, where the JDK's connection names the negotiated suite, or throws before
            // a connection is made.
            return null;
        }

        @Override
        public Certificate[] getLocalCertificates() {
            return null;
        }

        @Override
        public Certificate[] getServerCertificates() {
            // Gives null, where the JDK's connection returns the server's certificate chain, or
            // throws when there is no verified peer.
            return null;
        }
    }
}
