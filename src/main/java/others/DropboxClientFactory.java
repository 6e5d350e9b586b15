/*
 * Keeps one process-wide Dropbox client. init builds it from the first access token only, and
 * later init calls change nothing. getClient throws IllegalStateException until init has run.
 */
package others;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Holds the one Dropbox client of the app.
 */
public class DropboxClientFactory {
    private static DbxClientV2 sDbxClient;

    public static void init(String accessToken) {
        if (sDbxClient == null)
            sDbxClient = new DbxClientV2(DbxRequestConfig.newBuilder("metro-app").build(), accessToken);
    }

    public static DbxClientV2 getClient() {
        if (sDbxClient == null)
            throw new IllegalStateException("Dropbox client not initialized");
        return sDbxClient;
    }
}
