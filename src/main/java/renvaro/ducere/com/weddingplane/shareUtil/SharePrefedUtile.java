/*
 * Static getters and setters that keep the signed-in user's details, a token, a wedding code and a
 * notification id and date as strings in the private SharedPreferences file "lechalPref". Every
 * setter uses apply(), which updates memory at once and writes to disk in the background, so a
 * following getter already sees the new value. Getters return an empty string when a key was never
 * set, except getNotifiDate, whose default is "23".
 */
package renvaro.ducere.com.weddingplane.shareUtil;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefedUtile {

    /**
     * Key names inside the file; renaming one strands values saved under the old name.
     */
    private static final String USER_ID = "userId";
    private static final String TOKEN = "token";
    private static final String USER_FIRST_NAME = "user_first_name";
    private static final String USER_LAST_NAME = "user_last_name";
    private static final String USER_PHNO = "user_phno";
    private static final String USER_EMAIL_ID = "user_emailId";
    private static final String USER_WEDDING_CODE = "user_weddingCode";
    private static final String NOTIFICATION_ID = "notification_id";
    private static final String NOTIFICATION_DATE = "notification_date";

    /**
     * Looks the file up by name on each call; Android hands back one shared instance per name, so
     * all methods see the same store.
     */
    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences("lechalPref", Context.MODE_PRIVATE);

    }

    /**
     * Passing null removes the key, after which getToken returns "" again.
     */
    public static void setToken(Context context, String token) {

        getPref(context).edit().putString(TOKEN,token).apply();
    }

    public static void setFirstName(Context context, String firstName) {
        getPref(context).edit().putString(USER_FIRST_NAME,firstName).apply();

    }

    public static void setLastName(Context context, String lastName) {
        getPref(context).edit().putString(USER_LAST_NAME,lastName).apply();

    }

    public static String getFirstName(Context context) {
        return getPref(context).getString(USER_FIRST_NAME, "");
    }

    public static String getLastName(Context context) {
        return getPref(context).getString(USER_LAST_NAME, "");
    }

    public static void setPhNO(Context context, String phNO) {

        getPref(context).edit().putString(USER_PHNO,phNO).apply();
    }

    public static void setEmailId(Context context, String emailId) {

        getPref(context).edit().putString(USER_EMAIL_ID,emailId).apply();

    }

    public static void setWeddingcode(Context context, String code) {

        getPref(context).edit().putString(USER_WEDDING_CODE,code).apply();

    }

    public static String getEmailId(Context context) {
        return getPref(context).getString(USER_EMAIL_ID,"");


    }

    public static String getToken(Context context) {
        return getPref(context).getString(TOKEN, "");
    }

    public static String getPhNo(Context context) {
        return getPref(context).getString(USER_PHNO, "");
    }

    public static String getWeddingCode(Context context) {
        return getPref(context).getString(USER_WEDDING_CODE, "");
    }

    public static void setUserId(Context context, String userId) {
        getPref(context).edit().putString(USER_ID,userId).apply();

    }

    /**
     * Returns "" both when no id was saved and when "" was stored, so callers cannot tell these
     * apart.
     */
    public static String getUserId(Context context) {
        return getPref(context).getString(USER_ID, "");
    }

    public static String getNotificationId(Context context) {
        return getPref(context).getString(NOTIFICATION_ID, "");
    }

    public static void setNotificationId(Context context, String id) {

        getPref(context).edit().putString(NOTIFICATION_ID,id).apply();

    }

    public static void setNotifiDate(Context context, String selectedDate) {
        getPref(context).edit().putString(NOTIFICATION_DATE,selectedDate).apply();

    }
    public static String getNotifiDate(Context context) {
        // Falls back to "23" rather than "" when no date was saved, so this getter yields an empty
        // value only if one was stored.
        return getPref(context).getString(NOTIFICATION_DATE, "23");
    }
}
