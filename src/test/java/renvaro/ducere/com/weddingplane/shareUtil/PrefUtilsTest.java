/*
 * Round-trips a UserFaceBook through PrefUtils using the Robolectric application context. Nothing
 * is stored at first, and the three fields set on the user read back equal after setCurrentUser.
 * clearCurrentUser then makes getCurrentUser return null again.
 */
package renvaro.ducere.com.weddingplane.shareUtil;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PrefUtilsTest {

    @Test
    public void facebookUserIsStoredLoadedAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // A null result here is the empty case, before any user has been stored.
        assertNull(PrefUtils.getCurrentUser(context));
        UserFaceBook user = new UserFaceBook();
        user.fist_name = "Asha";
        user.email = "asha@example.com";
        user.facebookID = "1001";
        PrefUtils.setCurrentUser(user, context);

        UserFaceBook loaded = PrefUtils.getCurrentUser(context);
        assertEquals("Asha", loaded.fist_name);
        assertEquals("asha@example.com", loaded.email);
        assertEquals("1001", loaded.facebookID);
        PrefUtils.clearCurrentUser(context);
        assertNull(PrefUtils.getCurrentUser(context));
    }
}
