/*
 * Two static helpers. One reads a whole stream into a string; the other starts a background
 * Dropbox upload whose result is only logged.
 */
package renvaro.ducere.com.weddingplane.constans;

import android.content.Context;
import android.util.Log;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import renvaro.ducere.com.weddingplane.Async.UploadFileTask;
import renvaro.ducere.com.weddingplane.R;

public class Utility {

    /**
     * Reads the whole text of a response body.
     */
    public static String getString(InputStream inputStream) throws IOException {
        // Decodes as UTF-8 and appends only the count actually read from each 4096-char chunk.
        // Closing the reader on success also closes the caller's stream.
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        int read;
        while ((read = reader.read(buffer)) != -1) {
            text.append(buffer, 0, read);
        }
        reader.close();
        return text.toString();
    }

    /**
     * Uploads one file to the Dropbox folder that folderName picks, with the dropbox_access_token
     * setting; the outcome is only logged.
     */
    public static void uploadFile(Context context, String path, int folderName) {
        // A new request config, with client identifier "weddingplane", and a new client are made
        // on every call.
        DbxRequestConfig config = DbxRequestConfig.newBuilder("weddingplane").build();
        DbxClientV2 client = new DbxClientV2(config, context.getString(R.string.dropbox_access_token));
        // folderName is passed on as the task's type value, which picks the destination folder.
        // The task runs asynchronously, so this method returns before the upload ends.
        new UploadFileTask(context, client, new UploadFileTask.Callback() {
            @Override
            public void onUploadComplete(FileMetadata result) {
                // Logs the path Dropbox reports for the uploaded file.
                Log.i("DropBox", "Uploaded " + result.getPathDisplay());
            }

            @Override
            public void onError(Exception e) {
                Log.e("DropBox", "Upload failed: " + e);
            }
        }, folderName).execute(path);
    }
}
