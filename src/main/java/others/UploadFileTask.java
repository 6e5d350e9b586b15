/*
 * Sends one upload to Dropbox on a background thread and reports the result on the main thread.
 * Feedback text becomes a .txt file, while both screenshot types send the given local file. The
 * outcome goes to exactly one callback method: onError when any step threw, otherwise
 * onUploadComplete.
 */
package others;

import android.content.Context;
import android.os.AsyncTask;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;

import controlvariable.MyGlobal;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Uploads feedback text (type 1) or a screenshot file to Dropbox.
 */
public class UploadFileTask extends AsyncTask<Void, Void, FileMetadata> {
    public static final int UPLOAD_FEEDBACK = 1, UPLOAD_SCREENSHOT = 2, UPLOAD_SCREENSHOT_LONG = 3;

    public interface Callback {
        void onUploadComplete(FileMetadata result);

        void onError(Exception e);
    }

    private final DbxClientV2 client;
    private final Callback callback;
    private final int type;
    private final File file;
    private final String text;
    private Exception exception;

    public UploadFileTask(Context context, DbxClientV2 client, Callback callback, int type, File file, String text) {
        this.client = client;
        this.callback = callback;
        this.type = type;
        this.file = file;
        this.text = text;
    }

    @Override
    protected FileMetadata doInBackground(Void... params) {
        // Screenshots go under the configuration-file name when one is set, else under end_name.
        String name = MyGlobal.end_name_json != null ? MyGlobal.end_name_json : MyGlobal.end_name;
        try {
            String path;
            InputStream in;
            if (type == UPLOAD_FEEDBACK) {
                path = "/Feedback/" + MyGlobal.end_name + "/" + System.currentTimeMillis() + ".txt";
                in = new ByteArrayInputStream(text.getBytes("UTF-8"));
            } else {
                // The long screenshot type uses text as the file name; type 2 uses the current
                // time in ms, e.g. "/Screenshots/<name>/12345.jpg".
                path = "/Screenshots/" + name + "/" + (type == UPLOAD_SCREENSHOT_LONG ? text : System.currentTimeMillis() + ".jpg");
                in = new FileInputStream(file);
            }
            try {
                // OVERWRITE replaces a file already at that path.
                return client.files().uploadBuilder(path).withMode(WriteMode.OVERWRITE).uploadAndFinish(in);
            } finally {
                // The stream is closed whether the upload succeeds or throws.
                in.close();
            }
        } catch (Exception e) {
            // Kept for onPostExecute, which decides by this field and not by the result.
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(FileMetadata result) {
        if (exception != null)
            callback.onError(exception);
        else
            callback.onUploadComplete(result);
    }
}
