/*
 * Streams a URL into a new timestamped .mp4 in the public Movies folder on a background thread.
 * Percent progress is published to the shared static dialog. On the main thread at the end, the
 * task dismisses that dialog and toasts either the saved path or a failure message. Any failure,
 * whether a non-200 reply or an exception, gives a null result.
 */
package app.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a video into the external Movies folder, showing the progress in {@link #loadingDialog},
 * which it dismisses at the end. The URL is fetched as given (it is the server's real video URL).
 */
public class VideoDownloadTask extends AsyncTask<Integer, Integer, File> {
    private static final String TAG = "VideoDownloadTask";

    /** The dialog of the running download; the caller shows it, the task dismisses it. */
    public static LoadingDialog loadingDialog;

    private final Context context;
    private final String url;

    public VideoDownloadTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected File doInBackground(Integer... params) {
        // The params passed to execute are not read. The URL comes from the constructor.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File file = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        HttpURLConnection conn = null;
        try {
            dir.mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            // Returning here happens before the output file is opened, so nothing is left on disk.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // -1 when the server sends no length, and then no progress is published.
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    // long arithmetic keeps done*100 from overflowing on large files; 4096 of 8192
                    // bytes gives 50.
                    publishProgress((int) (done * 100 / total));
                }
            }
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            Logger.e(TAG, e);
            // Removes the partly written file, so a failed download leaves nothing behind.
            file.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // The dialog is static and may already be gone, hence the null check.
        if (loadingDialog != null) {
            loadingDialog.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        Toast.makeText(context, file != null ? "视频已保存到 " + file.getPath() : "下载失败，请稍后再试", Toast.LENGTH_LONG).show();
    }
}
