/*
 * Tests UploadFileTask against a fake Dropbox HTTP layer. RecordingRequestor captures the
 * Dropbox-API-Arg header and the uploaded bytes, then answers 500, so every upload ends in
 * onError. upload runs the task and idles the main looper until that error arrives. Each test then
 * checks the destination path, write mode and body held in the recorder. The file name is built
 * from the user id set in preferences and the file's last-modified time.
 */
package renvaro.ducere.com.weddingplane.Async;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.ServerException;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;

import renvaro.ducere.com.weddingplane.AppHarness;
import renvaro.ducere.com.weddingplane.shareUtil.SharePrefedUtile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric provides the Android environment. AppHarness starts the server replacement and the
 * Facebook setup before each test.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadFileTaskTest extends AppHarness {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Dropbox as seen from the phone: it records the upload request and refuses it.
     */
    static class RecordingRequestor extends HttpRequestor {
        /**
         * Holds the value of the last Dropbox-API-Arg header seen, the JSON arguments of the
         * upload.
         */
        String arg;
        /**
         * Collects every byte the client writes as the upload body.
         */
        final ByteArrayOutputStream body = new ByteArrayOutputStream();

        @Override
        public Response doGet(String url, Iterable<Header> headers) {
            // Only uploads are expected, so any GET fails at once.
            throw new UnsupportedOperationException(url);
        }

        @Override
        public Uploader startPost(String url, Iterable<Header> headers) {
            // If the key appears more than once, the last value wins.
            for (Header header : headers) {
                if (header.getKey().equals("Dropbox-API-Arg")) {
                    arg = header.getValue();
                }
            }
            return new Uploader() {
                @Override
                public OutputStream getBody() {
                    return body;
                }

                @Override
                public void close() {
                }

                @Override
                public void abort() {
                }

                @Override
                public Response finish() {
                    // Status 500 with the body "refused" is what turns each upload into a
                    // ServerException.
                    return new Response(500, new ByteArrayInputStream("refused".getBytes()),
                            Collections.<String, java.util.List<String>>emptyMap());
                }
            };
        }

        @Override
        public Uploader startPut(String url, Iterable<Header> headers) throws IOException {
            // PUT requests go through the same recorder as POST.
            return startPost(url, headers);
        }
    }

    private Exception upload(File file, int type, RecordingRequestor dropbox) throws Exception {
        // A one-element array lets the anonymous callback hand the error back.
        final Exception[] failure = new Exception[1];
        // The client sends its requests to the recorder instead of the network. The token string
        // only fills the authorization header.
        DbxClientV2 client = new DbxClientV2(DbxRequestConfig.newBuilder("test").withHttpRequestor(dropbox).build(), "token");
        new UploadFileTask(RuntimeEnvironment.getApplication(), client, new UploadFileTask.Callback() {
            @Override
            public void onUploadComplete(FileMetadata result) {
            }

            @Override
            public void onError(Exception e) {
                failure[0] = e;
            }
        }, type).execute(file.getAbsolutePath());
        // Waits for onError only. Since the recorder always refuses, a success would never arrive
        // and idleUntil would fail after ten seconds.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failure[0] != null;
            }
        });
        return failure[0];
    }

    @Test
    public void videoBytesGoAsTheyAreToTheVideoFolder() throws Exception {
        SharePrefedUtile.setUserId(RuntimeEnvironment.getApplication(), "42");
        File video = folder.newFile("clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        assertTrue(video.setLastModified(1482500000000L));
        RecordingRequestor dropbox = new RecordingRequestor();
        Exception failure = upload(video, 800, dropbox);
        // For type 800 the test expects the folder "27_video", then the user id and the
        // last-modified millis joined by "_", then the source extension. User 42 with
        // 1482500000000 gives 42_1482500000000.mp4.
        assertTrue(dropbox.arg, dropbox.arg.contains("\"path\":\"/27_video/42_1482500000000.mp4\""));
        // The upload must use overwrite mode, so a file with the same name replaces the stored
        // one.
        assertTrue(dropbox.arg.contains("\"mode\":\"overwrite\""));
        // The video's four bytes must be sent unchanged.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, dropbox.body.toByteArray());
        // The 500 answer must reach the callback as a ServerException.
        assertTrue(failure instanceof ServerException);
    }

    @Test
    public void photosAreReencodedIntoTheirDaysFolder() throws Exception {
        SharePrefedUtile.setUserId(RuntimeEnvironment.getApplication(), "42");
        File photo = folder.newFile("pic.png");
        // Copies a PNG from the app's drawables, so the task has a real image to decode.
        Files.write(photo.toPath(), Files.readAllBytes(new File("src/main/res/drawable/home_dec23_img1.png").toPath()));
        assertTrue(photo.setLastModified(1482500000000L));
        RecordingRequestor dropbox = new RecordingRequestor();
        upload(photo, 2500, dropbox);
        // For type 2500 the test expects the folder "25". The name keeps the .png extension even
        // though the content is re-encoded.
        assertTrue(dropbox.arg, dropbox.arg.contains("\"path\":\"/25/42_1482500000000.png\""));
        byte[] sent = dropbox.body.toByteArray();
        // The first two bytes ff d8 are the JPEG start-of-image marker, which shows the PNG was
        // re-encoded before sending.
        assertEquals("re-encoded as JPEG", "ffd8", String.format("%02x%02x", sent[0], sent[1]));
    }
}
