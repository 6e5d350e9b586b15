/*
 * Puts a Dropbox image into an ImageView through a cache file under the app's cache dir. A file
 * already there is shown at once; otherwise it is downloaded on a background thread and shown only
 * when the download succeeds.
 */
package others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Shows an image kept on Dropbox, downloaded once into a local file.
 */
public class ImageLoaderDropbox {
    private final Context context;
    private final String dropboxPath;

    public ImageLoaderDropbox(Context context, String dropboxPath) {
        this.context = context;
        this.dropboxPath = dropboxPath;
    }

    public void DisplayImage(final String fileName, final ImageView imageView, final boolean rotate) {
        // The cache name is fileName, while the download source is always this loader's
        // dropboxPath.
        final File file = new File(new File(context.getCacheDir(), "dropbox"), fileName);
        if (file.exists()) {
            show(file, imageView, rotate);
            return;
        }
        // THREAD_POOL_EXECUTOR lets several downloads run at once instead of queuing on the serial
        // executor.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    DropboxClientFactory.getClient().files().download(dropboxPath).download(out);
                    return true;
                } catch (Exception e) {
                    // Removing the partial file keeps the exists() check from showing it later, so
                    // the next call downloads again. An uninitialised client also lands here, as
                    // getClient throws.
                    file.delete();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean done) {
                // Runs on the main thread, so the view can be touched here.
                if (done)
                    show(file, imageView, rotate);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void show(File file, ImageView imageView, boolean rotate) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null)
            return;
        if (rotate) {
            Matrix matrix = new Matrix();
            // Rotates a quarter turn counter-clockwise; the filter flag smooths the resampled
            // result.
            matrix.postRotate(-90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        imageView.setImageBitmap(bitmap);
    }
}
