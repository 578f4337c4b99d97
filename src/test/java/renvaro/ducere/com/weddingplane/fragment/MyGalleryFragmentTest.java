/*
 * Drives the gallery page of MainActivity. openGallery moves viewPager to page 1 and waits for
 * gridGallery to hold the expected photos, pick clicks the cells whose sdcardPath matches, next
 * presses btnGalleryNext and returns the started activity's all_path list or null, and answer
 * presses a button on the latest dialog. The tests check that the picks are passed on, that a
 * mixed pick first raises a dialog whose answer decides what is shared, the limits of zero and
 * more than ten picks, and that cancel clears the picks and returns to page 0.
 */
package renvaro.ducere.com.weddingplane.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import renvaro.ducere.com.weddingplane.AppHarness;
import renvaro.ducere.com.weddingplane.MainActivity;
import renvaro.ducere.com.weddingplane.R;
import renvaro.ducere.com.weddingplane.activity.SelectedImagesActivity;
import renvaro.ducere.com.weddingplane.adapter.GalleryAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyGalleryFragmentTest extends AppHarness {

    private MainActivity activity;
    private GridView grid;

    /**
     * The wait needs both conditions, because the adapter count can match before the grid has
     * created any child views, and pick and the cancel test click real children.
     */
    private void openGallery(final int photos) throws Exception {
        activity = openMain("1515");
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        grid = (GridView) activity.findViewById(R.id.gridGallery);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == photos && grid.getChildCount() > 0;
            }
        });
    }

    private void pick(String... paths) {
        List<String> wanted = Arrays.asList(paths);
        // The adapter is read again on each pass. Items whose path is among the wanted ones are
        // clicked once each, in grid order, and a wanted path with no matching item is skipped
        // without error.
        for (int i = 0; i < grid.getCount(); i++) {
            GalleryAdapter adapter = (GalleryAdapter) grid.getAdapter();
            if (wanted.contains(adapter.getItem(i).sdcardPath)) {
                // a cell below the visible rows is the one the grid would show when scrolled to it
                View cell = i < grid.getChildCount() ? grid.getChildAt(i) : adapter.getView(i, null, grid);
                // The index is passed as both the position and the id of the clicked item.
                grid.performItemClick(cell, i, i);
            }
        }
    }

    private ArrayList<String> next() {
        activity.findViewById(R.id.btnGalleryNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the intent off the shadow's queue, so a later call sees only later starts. Null
        // means the press started nothing, as when an alert or question dialog appears instead.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getStringArrayListExtra("all_path");
    }

    /**
     * Acts on whatever dialog appeared last, so it must follow the press that raised the dialog.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedEventPhotosGoToSharing() throws Exception {
        String mehendi = photo(23, 20);
        String wedding = photo(27, 18);
        openGallery(2);
        pick(mehendi, wedding);
        // Both picks must be in the list, in any order, hence containsAll on top of the size
        // check.
        ArrayList<String> paths = next();
        assertEquals(2, paths.size());
        assertTrue(paths.containsAll(Arrays.asList(mehendi, wedding)));
    }

    @Test
    public void photosOutsideTheEventsAreAskedAbout() throws Exception {
        String mehendi = photo(23, 20);
        String morning = photo(24, 12);
        openGallery(2);
        pick(mehendi, morning);
        // The first press starts nothing because the dialog must be answered first.
        assertNull(next());
        answer(AlertDialog.BUTTON_NEGATIVE);
        // A negative answer leaves the queue of started activities empty.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Pressing next again with the same picks raises the dialog again. This time the positive
        // answer starts SelectedImagesActivity with only the first pick's path.
        assertNull(next());
        answer(AlertDialog.BUTTON_POSITIVE);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectedImagesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Arrays.asList(mehendi), started.getStringArrayListExtra("all_path"));
    }

    @Test
    public void noneOrMoreThanTenAreRefused() throws Exception {
        // Eleven photos are made, one more than the limit of ten that the alert text names.
        String[] paths = new String[11];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = photo(25, i + 1);
        }
        openGallery(11);
        // With nothing picked, next refuses and shows the no-selection alert.
        assertNull(next());
        assertEquals("Select at least one image to share", alertText());
        pick(paths);
        assertNull(next());
        assertEquals("Can't share more than 10 media items", alertText());
    }

    @Test
    public void cancelClearsThePicksAndGoesHome() throws Exception {
        // The returned path is not needed; the test only needs one photo in the grid.
        photo(28, 12);
        openGallery(1);
        // Clicks the first laid-out cell directly instead of going through pick.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        activity.findViewById(R.id.btnCancel).performClick();
        // Cancel must both return the pager to page 0 and empty the adapter's selection.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(((GalleryAdapter) grid.getAdapter()).getSelected().isEmpty());
        // the threads that started the loads of the grid have ended
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans every live thread's stack for a frame of a nested or anonymous class of
                // MyGalleryFragment, whose names start with the class name and "$". The wait ends
                // once no thread shows such a frame.
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    for (StackTraceElement frame : stack) {
                        if (frame.getClassName().startsWith(MyGalleryFragment.class.getName() + "$")) {
                            return false;
                        }
                    }
                }
                return true;
            }
        });
    }
}
