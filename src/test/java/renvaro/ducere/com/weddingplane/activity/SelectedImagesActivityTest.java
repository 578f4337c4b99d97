/*
 * Tests SelectedImagesActivity, which receives photo paths in the "all_path" extra, shows them in
 * a grid and shares them when the share button is clicked, depending on the Instagram and Facebook
 * switches. With both switches off, each photo is uploaded to a day folder, which the tests check
 * through the "DropBox" log tag. With Instagram on, a send intent goes to the Instagram package
 * when it is installed. With Facebook on, either a login or the posts are started. Photo files
 * come from the inherited photo helper.
 */
package renvaro.ducere.com.weddingplane.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import renvaro.ducere.com.weddingplane.AppHarness;
import renvaro.ducere.com.weddingplane.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectedImagesActivityTest extends AppHarness {

    /**
     * Builds the activity with the given paths as the "all_path" string-list extra, which is all
     * the input the activity gets here.
     */
    private static SelectedImagesActivity open(String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectedImagesActivity.class);
        intent.putStringArrayListExtra("all_path", new ArrayList<>(Arrays.asList(paths)));
        return Robolectric.buildActivity(SelectedImagesActivity.class, intent).setup().get();
    }

    /**
     * Sets both switches and clicks share, then idles the main looper so work posted by the click,
     * such as dialogs and toasts, has run before the caller checks results.
     */
    private static void share(SelectedImagesActivity activity, boolean instagram, boolean facebook) {
        ((Switch) activity.findViewById(R.id.instaSwitch)).setChecked(instagram);
        ((Switch) activity.findViewById(R.id.faceSwitch)).setChecked(facebook);
        activity.findViewById(R.id.btnDropBoxShare).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void eachPhotoIsUploadedToItsDaysFolder() throws Exception {
        // Two photos whose first helper number is 23 and 29; the grid must hold two items, and the
        // upload log must show one folder per photo, (23) and (29).
        SelectedImagesActivity activity = open(photo(23, 20), photo(29, 22));
        assertEquals(2, ((GridView) activity.findViewById(R.id.gridGallery)).getAdapter().getCount());
        share(activity, false, false);
        // The activity finishes and shows the success toast right away while the uploads go on in
        // the background, which is why the test then waits on the log.
        assertTrue(activity.isFinishing());
        assertEquals("Photos shared successfully.", ShadowToast.getTextOfLatestToast());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowLog.getLogsForTag("DropBox").toString().contains("File-path--->(23)")
                        && ShadowLog.getLogsForTag("DropBox").toString().contains("File-path--->(29)");
            }
        });
    }

    @Test
    public void offlineShareShowsTheAlert() throws Exception {
        SelectedImagesActivity activity = open(photo(23, 20));
        // The network is turned off after the screen opens, so the check happens at share time;
        // the activity stays open and shows the connectivity alert.
        goOffline();
        share(activity, false, false);
        assertFalse(activity.isFinishing());
        assertEquals("Sorry! Please check internet", alertText());
    }

    @Test
    public void onePhotoGoesToInstagramWhenItIsThere() throws Exception {
        String path = photo(23, 20);
        SelectedImagesActivity activity = open(path);
        // Without the Instagram package the comment box is GONE, and choosing Instagram shows an
        // install alert instead of sending.
        assertEquals(View.GONE, activity.findViewById(R.id.llInsta).getVisibility());
        share(activity, true, false);
        assertEquals("You don't have INSTAGRAM APP Please install it", alertText());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // A package named "com.instagram.android" is registered with the shadow package manager,
        // and the new activity instance opened afterwards shows the comment box.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instagram);
        activity = open(path);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llInsta).getVisibility());
        ((EditText) activity.findViewById(R.id.edtcomments)).setText("Lovely");
        share(activity, true, false);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The typed comment travels as EXTRA_TEXT of an ACTION_SEND intent aimed at that package.
        assertEquals("Lovely", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookAsksForALoginFirst() throws Exception {
        SelectedImagesActivity activity = open(photo(23, 20));
        // With no Facebook access token, sharing starts FacebookActivity for login and keeps the
        // selection screen open.
        share(activity, false, true);
        assertFalse(activity.isFinishing());
        assertEquals(FacebookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withPublishPermissionEachPhotoIsPostedInTurn() throws Exception {
        // Real PNG bytes are copied over both photo files so they decode as images when posted.
        File picture = new File("src/main/res/drawable/home_dec25_img1.png");
        String first = photo(25, 10);
        String second = photo(25, 11);
        Files.copy(picture.toPath(), new File(first).toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(picture.toPath(), new File(second).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // A token that already carries "publish_actions" skips the login step, so posting starts
        // right away.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "app", "user", Arrays.asList("publish_actions"),
                null, AccessTokenSource.TEST_USER, null, null, null));
        // The posts really go out, and fail with no Facebook here; each failure moves on to the next.
        FacebookSdk.setExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        final SelectedImagesActivity activity = open(first, second);
        share(activity, false, true);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The wait ends once the activity finishes after the last post; two photos must give
        // exactly two "Share" log entries.
        assertEquals(2, ShadowLog.getLogsForTag("Share").size());
    }

    @Test
    public void cancelCloses() throws Exception {
        // Cancel finishes the activity without starting anything.
        SelectedImagesActivity activity = open(photo(23, 20));
        activity.findViewById(R.id.btnCancel).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
