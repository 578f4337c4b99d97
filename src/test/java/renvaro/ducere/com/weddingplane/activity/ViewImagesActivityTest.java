/*
 * Tests ViewImagesActivity, which takes one URL extra under one of several keys and loads it in
 * its WebView behind a progress dialog. The WebViewClient is driven through the shadow: a finished
 * page hides the progress, and a followed link loads in the same WebView and shows the progress
 * again. Offline starts show the connectivity alert, except for the bundled about pages.
 */
package renvaro.ducere.com.weddingplane.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import renvaro.ducere.com.weddingplane.AppHarness;
import renvaro.ducere.com.weddingplane.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewImagesActivityTest extends AppHarness {

    /**
     * Returns only the activity, for tests that need no further lifecycle steps.
     */
    private static ViewImagesActivity open(String key, String url) {
        return start(key, url).get();
    }

    /**
     * Returns the controller after setup so a test can later run pause, stop and destroy on it.
     */
    private static ActivityController<ViewImagesActivity> start(String key, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImagesActivity.class).putExtra(key, url);
        return Robolectric.buildActivity(ViewImagesActivity.class, intent).setup();
    }

    @Test
    public void dayGalleryLoadsInsideWithProgressUntilFinished() {
        ViewImagesActivity activity = open("DEC_28", "http://gallery-server.example/aboutHyd?folder=28");
        WebView web = (WebView) activity.findViewById(R.id.view_webView);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals("http://gallery-server.example/aboutHyd?folder=28", shadowWeb.getLastLoadedUrl());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // Reporting the page as finished must hide the progress dialog.
        shadowWeb.getWebViewClient().onPageFinished(web, shadowWeb.getLastLoadedUrl());
        assertFalse(progress.isShowing());
        // A true return means the activity handles the link itself; it loads in the same WebView,
        // and the progress dialog shows again.
        assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "http://gallery-server.example/photo/1"));
        assertEquals("http://gallery-server.example/photo/1", shadowWeb.getLastLoadedUrl());
        assertTrue(progress.isShowing());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWhileThePageLoadsClosesTheProgress() {
        ActivityController<ViewImagesActivity> screen = start("DEC_23", "http://gallery-server.example/aboutHyd?folder=23");
        Dialog progress = ShadowDialog.getLatestDialog();
        shadowOf(screen.get()).clickMenuItem(android.R.id.home);
        // Closing and destroying the activity while the page is still loading must also dismiss
        // the progress dialog.
        screen.pause().stop().destroy();
        assertFalse(progress.isShowing());
    }

    @Test
    public void offlineAlertsExceptForTheAboutPages() {
        goOffline();
        // The asset help page loads even offline, and the latest dialog is the progress dialog
        // rather than an alert.
        ViewImagesActivity about = open("ABOUT_HELP", "file:///android_asset/help.html");
        shadowOf(about.getMainLooper()).idle();
        assertEquals("file:///android_asset/help.html", shadowOf((WebView) about.findViewById(R.id.view_webView)).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // A remote link under LIST_LINK gets the connectivity alert while offline.
        open("LIST_LINK", "http://gallery-server.example/aboutHyd?folder=23");
        shadowOf(about.getMainLooper()).idle();
        assertEquals("Sorry! Please check internet", alertText());
    }
}
