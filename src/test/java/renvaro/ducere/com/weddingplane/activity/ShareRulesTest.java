/*
 * Unit checks on two static helpers of SelectedImagesActivity. getFolderName maps a file's
 * last-modified time to a day folder number, or -1 outside every window. calculateInSampleSize
 * picks a BitmapFactory downsampling factor. Times are set on temporary files with setLastModified
 * through a Calendar in the default time zone, so the edges tested are local clock times.
 */
package renvaro.ducere.com.weddingplane.activity;

import android.graphics.BitmapFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates an empty file whose modified time is the given moment with milliseconds zeroed, then
     * returns the folder getFolderName picks for it; month is zero-based, as in Calendar.
     */
    private int folderOf(int year, int month, int day, int hour, int minute, int second) throws Exception {
        File file = folder.newFile();
        Calendar taken = Calendar.getInstance();
        taken.set(year, month, day, hour, minute, second);
        taken.set(Calendar.MILLISECOND, 0);
        file.setLastModified(taken.getTimeInMillis());
        return SelectedImagesActivity.getFolderName(file.getPath());
    }

    /**
     * Fixes the year and the month to December, so each call gives only the day and time.
     */
    private int december(int day, int hour, int minute, int second) throws Exception {
        return folderOf(2016, Calendar.DECEMBER, day, hour, minute, second);
    }

    @Test
    public void eventWindowsAtTheirEdges() throws Exception {
        assertEquals(-1, december(23, 13, 59, 59));
        assertEquals(2300, december(23, 14, 0, 1));
        assertEquals(2300, december(24, 5, 59, 59));
        assertEquals(-1, december(24, 6, 0, 1));
        assertEquals(2500, december(25, 0, 0, 1));
        assertEquals(2500, december(25, 23, 59, 59));
        assertEquals(-1, december(26, 0, 0, 1));
        assertEquals(2700, december(27, 14, 0, 1));
        assertEquals(-1, december(28, 6, 0, 1));
        assertEquals(-1, december(28, 10, 59, 59));
        assertEquals(2800, december(28, 11, 0, 1));
        assertEquals(2800, december(29, 1, 59, 59));
        assertEquals(2900, december(29, 14, 0, 1));
        assertEquals(2900, december(30, 5, 59, 59));
        assertEquals(-1, december(31, 13, 59, 59));
        assertEquals(3100, december(31, 14, 0, 1));
        assertEquals(3100, folderOf(2017, Calendar.JANUARY, 1, 5, 59, 59));
        assertEquals(-1, folderOf(2017, Calendar.JANUARY, 1, 6, 0, 1));
        assertEquals(-1, SelectedImagesActivity.getFolderName("/no/such/photo.jpg"));
    }

    /**
     * Sets outWidth and outHeight directly to fake decoded bounds, so no image data is needed.
     */
    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return SelectedImagesActivity.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    @Test
    public void sampleSizeHalvesWhileBothSidesStayAboveTheRequest() {
        assertEquals(2, sampleSize(4000, 3000, 1000, 750));
        assertEquals(16, sampleSize(4000, 3000, 100, 100));
        assertEquals(1, sampleSize(800, 600, 1000, 750));
        assertEquals(1, sampleSize(1500, 1000, 1000, 750));
    }
}
