/*
 * Checks the six day tiles of the share page in MainActivity. shownTiles turns their visibility
 * into a string of 1s and 0s in TILES order, and the tests compare that string for several codes
 * passed to openMain. They also check that tapping a tile starts ViewImagesActivity with that
 * day's gallery URL under a day-named extra. With the network off, a tap must start nothing and
 * show the internet alert.
 */
package renvaro.ducere.com.weddingplane.fragment;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renvaro.ducere.com.weddingplane.AppHarness;
import renvaro.ducere.com.weddingplane.MainActivity;
import renvaro.ducere.com.weddingplane.R;
import renvaro.ducere.com.weddingplane.activity.ViewImagesActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest extends AppHarness {

    /**
     * This order fixes the order of characters in shownTiles, so llDate23 comes first and llDate31
     * last.
     */
    private static final int[] TILES = {R.id.llDate23, R.id.llDate25, R.id.llDate27, R.id.llDate28, R.id.llDate29, R.id.llDate31};

    private static String shownTiles(MainActivity activity) {
        StringBuilder shown = new StringBuilder();
        for (int tile : TILES) {
            // For example, "001000" means only llDate27 is visible; both INVISIBLE and GONE count
            // as 0.
            shown.append(activity.findViewById(tile).getVisibility() == View.VISIBLE ? '1' : '0');
        }
        return shown.toString();
    }

    @Test
    public void aTileOpensItsDaysGallery() {
        MainActivity activity = openMain("5515");
        assertEquals("001000", shownTiles(activity));
        activity.findViewById(R.id.llDate27).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImagesActivity.class.getName(), intent.getComponent().getClassName());
        // The extra key DEC_27 and the URL ending in folder=27 both match the tile that was
        // tapped.
        assertEquals("http://gallery-server.example/aboutHyd?folder=27", intent.getStringExtra("DEC_27"));
    }

    @Test
    public void tilesFollowTheWeddingCode() {
        // Each openMain call builds a fresh activity, so the three checks share no screen state.
        assertEquals("111111", shownTiles(openMain("1515")));
        assertEquals("011111", shownTiles(openMain("2515")));
        assertEquals("001111", shownTiles(openMain("4515")));
    }

    @Test
    public void offlineTileShowsTheAlert() {
        MainActivity activity = openMain("1515");
        goOffline();
        activity.findViewById(R.id.llDate31).performClick();
        // Idling lets the posted alert appear before alertText reads it.
        shadowOf(activity.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Sorry! Please check internet", alertText());
    }
}
