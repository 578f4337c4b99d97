/*
 * Opens MainActivity through the harness's openMain with a four-digit code and checks the home
 * screen. It checks the page count of the pager2 adapter, the type of the indicator view, the
 * drawable each of the three frames shows (read through MainActivityTest.shownPicture) and the
 * visibility of the day countdown. Two codes are compared, and each is expected to select a
 * different set of frame images.
 */
package renvaro.ducere.com.weddingplane.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.rd.PageIndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renvaro.ducere.com.weddingplane.AppHarness;
import renvaro.ducere.com.weddingplane.MainActivity;
import renvaro.ducere.com.weddingplane.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static renvaro.ducere.com.weddingplane.MainActivityTest.shownPicture;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends AppHarness {

    @Test
    public void framesShowTheWeddingCodesDayAndThePastCountdownHides() {
        MainActivity activity = openMain("3515");
        // Exactly three pages are expected from the adapter behind pager2.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager2)).getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.pageIndicatorView) instanceof PageIndicatorView);
        assertEquals(R.drawable.home_dec27_img1, shownPicture(activity, R.id.frameOne));
        assertEquals(R.drawable.home_dec27_img2, shownPicture(activity, R.id.frameTwo));
        assertEquals(R.drawable.home_dec27_img3, shownPicture(activity, R.id.frameThree));
        // The event days of 2016 have passed, so the countdown is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.llDay).getVisibility());
    }

    @Test
    public void firstCodesShowTheTwentyThird() {
        // Only frames one and three are checked for this code.
        MainActivity activity = openMain("2515");
        assertEquals(R.drawable.home_dec23_img1, shownPicture(activity, R.id.frameOne));
        assertEquals(R.drawable.home_dec23_img3, shownPicture(activity, R.id.frameThree));
    }
}
