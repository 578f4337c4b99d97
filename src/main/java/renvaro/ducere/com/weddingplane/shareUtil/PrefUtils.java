/*
 * Saves, reads and clears a single UserFaceBook object under the key "current_user_value" in the
 * private "user_prefs" store through ComplexPreferences. Each method fetches its own
 * ComplexPreferences handle. The two writing methods call commit() after changing the object.
 */
package renvaro.ducere.com.weddingplane.shareUtil;

import android.content.Context;

public class PrefUtils {

    public static void setCurrentUser(UserFaceBook user, Context ctx) {
        // ctx.MODE_PRIVATE reads the static Context constant through an instance.
        final ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(ctx, "user_prefs", ctx.MODE_PRIVATE);
        complexPreferences.putObject("current_user_value", user);
        complexPreferences.commit();
    }

    public static UserFaceBook getCurrentUser(Context ctx) {
        final ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(ctx, "user_prefs", ctx.MODE_PRIVATE);
        UserFaceBook user = complexPreferences.getObject("current_user_value", UserFaceBook.class);
        return user;
    }

    public static void clearCurrentUser(Context ctx) {
        final ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(ctx, "user_prefs", ctx.MODE_PRIVATE);
        complexPreferences.clearObject();
        complexPreferences.commit();
    }
}
