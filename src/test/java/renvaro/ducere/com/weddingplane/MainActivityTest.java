/*
 * Robolectric tests of MainActivity's tab bar, pager, day picker, notification menu and back-press
 * dialog, each starting from a screen opened by the inherited openMain with code "1515". The tests
 * work through real views: they select a tab or page, tap a row of the rvDates list, click a menu
 * item or press dialog buttons. They then read back the pager position, stored preferences,
 * started intents and the drawables on screen. Several steps idle the main looper because dialogs
 * and their button handlers run as posted main-thread work.
 */
package renvaro.ducere.com.weddingplane;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import renvaro.ducere.com.weddingplane.activity.NotificationActivity;
import renvaro.ducere.com.weddingplane.shareUtil.SharePrefedUtile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppHarness {

    /**
     * Returns the drawable resource id the ImageView's picture was created from, read through its
     * Robolectric shadow, so the tests can tell which picture is on screen without comparing
     * bitmaps.
     */
    public static int shownPicture(MainActivity activity, int imageViewId) {
        return shadowOf(((ImageView) activity.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        MainActivity activity = openMain("1515");
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("My Gallery", tabs.getTabAt(1).getText().toString());
        // The link runs both ways: selecting tab 2 must move the pager to page 2, and moving the
        // pager to page 1 must move the tab selection.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
        // selectHome must bring the selection back to the first tab.
        activity.selectHome();
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void choosingADayUpdatesHomeAndIsStored() {
        MainActivity activity = openMain("1515");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // The day list sits on the third page, so the pager is moved there before the list is
        // looked up.
        pager.setCurrentItem(2);
        RecyclerView days = (RecyclerView) activity.findViewById(R.id.rvDates);
        // Tapping the second visible row must store "25" as the chosen day, return the pager to
        // page 0, and set all three home frames to that day's pictures.
        tap(days, days.getChildAt(1));
        assertEquals("25", SharePrefedUtile.getNotifiDate(RuntimeEnvironment.getApplication()));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.home_dec25_img1, shownPicture(activity, R.id.frameOne));
        assertEquals(R.drawable.home_dec25_img2, shownPicture(activity, R.id.frameTwo));
        assertEquals(R.drawable.home_dec25_img3, shownPicture(activity, R.id.frameThree));
    }

    @Test
    public void aRecreatedScreenStillTakesADay() {
        openMain("1515");
        // A second MainActivity is built and then recreated, as on a configuration change, and the
        // looper is idled so posted work finishes before the list is read; the tap must still
        // reach the new instance.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView days = (RecyclerView) screen.get().findViewById(R.id.rvDates);
        tap(days, days.getChildAt(1));
        assertEquals(R.drawable.home_dec25_img1, shownPicture(screen.get(), R.id.frameOne));
    }

    @Test
    public void notificationMenuOpensTheList() {
        MainActivity activity = openMain("1515");
        shadowOf(activity).clickMenuItem(R.id.notification);
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity activity = openMain("1515");
        // The first press shows a confirm dialog whose negative button keeps the activity open; a
        // second press answered with the positive button finishes it.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
