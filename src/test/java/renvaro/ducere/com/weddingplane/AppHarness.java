package renvaro.ducere.com.weddingplane;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import renvaro.ducere.com.weddingplane.shareUtil.SharePrefedUtile;
import weddingserver.WeddingServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the phone and the wedding's server do around the app in every test: the server replacement
 * from stubs/ answers on the port of the base_url setting, and the Facebook SDK is initialised as
 * its provider would be, with its background requests kept off the network.
 */
public abstract class AppHarness {

    @Before
    public void startAround() throws Exception {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        WeddingServer.start(Uri.parse(baseUrl).getPort());
        FacebookSdk.setExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
            }
        });
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    /**
     * The main screen as a registered guest with this wedding code sees it.
     */
    public static MainActivity openMain(String weddingCode) {
        SharePrefedUtile.setUserId(RuntimeEnvironment.getApplication(), "1");
        SharePrefedUtile.setWeddingcode(RuntimeEnvironment.getApplication(), weddingCode);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The phone loses its network.
     */
    public static void goOffline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /**
     * The text of the alert on screen.
     */
    public static String alertText() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /**
     * The text of the alert that follows a progress dialog, once the server has answered.
     */
    public static String alertAfterLoading() throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            }
        });
        return alertText();
    }

    /**
     * Runs the main looper until the condition holds, as the phone would while the server or a
     * worker thread answers; fails after ten seconds.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        looper.idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            looper.idle();
        }
    }

    /**
     * Taps the middle of a row of a list as a finger would: down, then up, dispatched to the list.
     */
    public static void tap(ViewGroup list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Puts a photo into the device's MediaStore, taken at this hour of this December 2016 day.
     */
    public static String photo(int day, int hour) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + day + "_" + hour + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        File file = new File(cursor.getString(0));
        cursor.close();
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        Calendar taken = Calendar.getInstance();
        taken.set(2016, Calendar.DECEMBER, day, hour, 30, 0);
        assertTrue(file.setLastModified(taken.getTimeInMillis()));
        return file.getAbsolutePath();
    }
}
