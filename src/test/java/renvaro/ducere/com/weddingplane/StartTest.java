/*
 * Checks RegisterActivity's start-up branch: with no stored user id it stays open on the
 * registration form, and with a user id in shared preferences it forwards straight to MainActivity
 * and finishes.
 */
package renvaro.ducere.com.weddingplane;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renvaro.ducere.com.weddingplane.activity.RegisterActivity;
import renvaro.ducere.com.weddingplane.shareUtil.SharePrefedUtile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

    @Test
    public void newGuestSeesTheForm() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.etCode));
        // No next activity means the form was not skipped.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedGuestLandsOnMainScreen() {
        // Only a stored user id is set up here; no wedding code is stored before the activity is
        // built.
        SharePrefedUtile.setUserId(RuntimeEnvironment.getApplication(), "7");
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
