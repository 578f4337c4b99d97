/*
 * Uploads one local file to Dropbox on an AsyncTask worker thread and reports back through
 * Callback on the main thread. doInBackground builds the remote file name from the stored user id,
 * the file's last-modified time and its extension, and puts it in a folder picked by type. Type
 * 800 uploads the file's bytes as they are, and every other type uploads a JPEG re-encoding.
 * Failures are stored in mException for onPostExecute to report.
 */
package renvaro.ducere.com.weddingplane.Async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

import renvaro.ducere.com.weddingplane.shareUtil.SharePrefedUtile;

public class UploadFileTask extends AsyncTask<String, Void, FileMetadata> {

    private final Context mContext;
    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    /**
     * Set on the worker thread by a failed decode or upload and read in onPostExecute.
     */
    private Exception mException;
    /**
     * Picks the remote folder, and only 800 skips JPEG re-encoding.
     */
    private int type;

    public interface Callback {
        void onUploadComplete(FileMetadata result);

        void onError(Exception e);
    }

    public UploadFileTask(Context context, DbxClientV2 dbxClient, Callback callback, int type) {
        mContext = context;
        mDbxClient = dbxClient;
        mCallback = callback;
        this.type = type;
    }

    /**
     * A stored exception wins even over a non-null result, and a null result with no exception
     * becomes onError(null).
     */
    @Override
    protected void onPostExecute(FileMetadata result) {
        super.onPostExecute(result);
        if (mException != null) {
            mCallback.onError(mException);
        } else if (result == null) {
            mCallback.onError(null);
        } else {
            mCallback.onUploadComplete(result);
        }
    }

    @Override
    protected FileMetadata doInBackground(String... params) {
        String userId = SharePrefedUtile.getUserId(mContext);
        File file = new File(params[0]);
        String localPath = file.getAbsolutePath();
        // Splitting the file name on dots leaves the last token in extension. For example,
        // /sdcard/a.b/pic.png gives pic and png, so png.
        StringTokenizer stringTokenizer = new StringTokenizer(file.getName(), ".");
        String extension = "";
        while (stringTokenizer.hasMoreTokens())
        {
            extension = stringTokenizer.nextToken();
            Log.e("DropBox", "File-extension--->" + extension);
        }
        // The remote name is userId_lastModified.extension. For example, user u1, time 12345 and
        // extension jpg under type 2300 give /23/u1_12345.jpg.
        long lastModified = file.lastModified();
        String filePath = null;
        switch (type) {
            case 2300:
                filePath = File.separator + "23" + File.separator + userId + "_" + lastModified + "." + extension;
                Log.e("DropBox", "File-path--->(23)" + filePath);
                break;
            case 2500:
                filePath = File.separator + "25" + File.separator + userId + "_" + lastModified + "." + extension;
                Log.e("DropBox", "File-path--->(25)" + filePath);
                break;
            case 2700:
                filePath = File.separator + "27" + File.separator + userId + "_" + lastModified + "." + extension;
                Log.e("DropBox", "File-path--->(27)" + filePath);
                break;
            case 2800:
                filePath = File.separator + "28" + File.separator + userId + "_" + lastModified + "." + extension;
                Log.e("DropBox", "File-path--->(28)" + filePath);
                break;
            case 2900:
                filePath = File.separator + "29" + File.separator + userId + "_" + lastModified + "." + extension;
                Log.e("DropBox", "File-path--->(29)" + filePath);
                break;
            case 3100:
                filePath = File.separator + "31" + File.separator + userId + "_" + lastModified + "." + extension;
                Log.e("DropBox", "File-path--->(31)" + filePath);
                break;
            // Video uploads go to their own folder, and a type not listed here leaves filePath
            // null.
            case 800:
                filePath = File.separator + "27_video" + File.separator + userId + "_" + lastModified + "." + extension;
                Log.e("DropBox", "File-path--->(video)" + filePath);
        }
        FileMetadata metadata = null;
        if (type == 800) {

            // OVERWRITE replaces any remote file already at this path.
            try (InputStream inputStream = new FileInputStream(file)) {
                metadata = mDbxClient.files().uploadBuilder(filePath).withMode(WriteMode.OVERWRITE).uploadAndFinish(inputStream);

            } catch (DbxException | IOException e) {
                Log.e("Dropbox" ,"upload fail-->"+e);
                mException = e;
            }
        } else {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(localPath);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // The image is always re-encoded as JPEG at quality 50, though the remote name
                // keeps the source extension.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                // Frees the pixel buffer before uploading, so only the compressed bytes stay in
                // memory.
                bitmap.recycle();
                bitmap = null;
                System.gc();
                try (InputStream inputStream2 = new ByteArrayInputStream(outputStream.toByteArray())) {
                    metadata = mDbxClient.files().uploadBuilder(filePath).withMode(WriteMode.OVERWRITE).uploadAndFinish(inputStream2);
                } catch (DbxException | IOException e) {
                    Log.e("Dropbox" ,"upload fail-->"+e);
                    mException = e;
                }
            } catch (Exception e) {
                // decodeFile returns null for files it cannot read as an image
                if (bitmap != null) {
                    bitmap.recycle();
                }
                // Any decode or compress exception lands here. The upload is skipped and the
                // exception goes to onError.
                mException = e;
                System.gc();
            }
        }
        return metadata;
    }
}
