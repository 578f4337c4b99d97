/*
 * Tests the phone verification step. RegisterActivity's form is filled and submitted to get the
 * intent it starts, and VerificationActivity is built from that intent with the needed runtime
 * permissions granted. The sent code is read back from the last "SinchVerification" log line,
 * typed into inputCode and submitted; success stores the wedding code, the email and a positive
 * user id, then opens MainActivity. Other tests call the activity's callback and listener directly
 * for HTTP errors and initiation failures, and cover empty, wrong and offline codes, resending and
 * the permission request.
 */
package renvaro.ducere.com.weddingplane.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sinch.verification.ServiceErrorException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;
import retrofit2.Response;

import renvaro.ducere.com.weddingplane.AppHarness;
import renvaro.ducere.com.weddingplane.MainActivity;
import renvaro.ducere.com.weddingplane.R;
import renvaro.ducere.com.weddingplane.shareUtil.SharePrefedUtile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerificationActivityTest extends AppHarness {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fills all five form fields and clicks register, then returns the intent the form started,
     * which is null when validation stops it.
     */
    private Intent fillForm(String weddingCode) {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.etFirstName)).setText("Asha");
        ((EditText) form.findViewById(R.id.etLastName)).setText("Rao");
        ((EditText) form.findViewById(R.id.etPhone)).setText("+15550100");
        ((EditText) form.findViewById(R.id.etEmail)).setText("asha@example.com");
        ((EditText) form.findViewById(R.id.etCode)).setText(weddingCode);
        form.findViewById(R.id.btnRegister).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    private VerificationActivity verify(Intent intent) {
        // Granting these permissions up front lets the activity go straight to sending a code
        // during setup; permissionsAreAskedBeforeTheCodeIsSent covers the path where they are
        // missing.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE);
        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
        // Idles the looper so work posted while verification starts, including the logged code,
        // has run before the activity is returned.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    /**
     * Takes the text after the last space of the newest "SinchVerification" log line as the sent
     * code; it throws if no such line has been logged yet.
     */
    private static String sentCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SinchVerification");
        String line = logs.get(logs.size() - 1).msg;
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    /**
     * Types the code and presses submit without idling, so callers idle or wait themselves.
     */
    private static void submit(VerificationActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.inputCode)).setText(code);
        activity.findViewById(R.id.codeInputButton).performClick();
    }

    private static String text(VerificationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void guestRegistersWithTheSentCodeAndOpensMainScreen() throws Exception {
        Intent intent = fillForm("1515");
        assertEquals(VerificationActivity.class.getName(), intent.getComponent().getClassName());
        // The phone number and the "sms" method are passed on as extras.
        assertEquals("+15550100", intent.getStringExtra("phonenumber"));
        assertEquals("sms", intent.getStringExtra("method"));
        final VerificationActivity activity = verify(intent);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inputContainer).getVisibility());

        submit(activity, sentCode());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After success, the wedding code and email from the form are stored, and the user id the
        // server assigned is a positive number.
        assertEquals("1515", SharePrefedUtile.getWeddingCode(app));
        assertEquals("asha@example.com", SharePrefedUtile.getEmailId(app));
        assertTrue(Integer.parseInt(SharePrefedUtile.getUserId(app)) > 0);
    }

    @Test
    public void emptyFormFieldsStartNothing() {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.etFirstName)).setText("Asha");
        // Only the first name is filled in: no activity starts, the first-name field has no error,
        // and the wedding code field reports the missing code.
        form.findViewById(R.id.btnRegister).performClick();
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(((EditText) form.findViewById(R.id.etFirstName)).getError());
        assertEquals("Please enter Wedding code", ((EditText) form.findViewById(R.id.etCode)).getError().toString());
    }

    @Test
    public void serverErrorReplyIsShownInAnAlert() throws Exception {
        VerificationActivity activity = verify(fillForm("9999"));
        submit(activity, sentCode());
        // The server does not know code "9999", so its message is shown in an alert and no user id
        // is stored.
        assertEquals("Unknown invitation code 9999", alertAfterLoading());
        assertEquals("", SharePrefedUtile.getUserId(app));
    }

    @Test
    public void httpErrorShowsAToast() {
        VerificationActivity activity = verify(fillForm("1515"));
        // Passes the activity's Retrofit callback a 500 response directly; the toast is "Error "
        // followed by the error body.
        activity.callback.onResponse(null, Response.<ResponseBody>error(500, ResponseBody.create(null, "down")));
        assertEquals("Error down", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongEmptyAndOfflineCodes() {
        VerificationActivity activity = verify(fillForm("1515"));
        submit(activity, "");
        assertEquals("Please enter code", ((EditText) activity.findViewById(R.id.inputCode)).getError().toString());

        // Submits a code that is sure to differ from the one sent. The input hides while the code
        // is checked, then shows again with the failed text once the looper runs the failure.
        submit(activity, sentCode().equals("0000") ? "1111" : "0000");
        assertEquals(View.GONE, activity.findViewById(R.id.inputContainer).getVisibility());
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(app.getString(R.string.failed), text(activity, R.id.textView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inputContainer).getVisibility());

        // Offline, even the correct code ends in the connectivity alert, and no user id is stored.
        goOffline();
        submit(activity, sentCode());
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("Sorry! Please check internet", alertText());
        assertEquals("", SharePrefedUtile.getUserId(app));
    }

    @Test
    public void resendSendsANewCode() {
        VerificationActivity activity = verify(fillForm("1515"));
        int sent = ShadowLog.getLogsForTag("SinchVerification").size();
        // Resending must add exactly one log line, which means one new code was sent.
        activity.findViewById(R.id.resendOTP).performClick();
        assertEquals(sent + 1, ShadowLog.getLogsForTag("SinchVerification").size());
    }

    @Test
    public void permissionsAreAskedBeforeTheCodeIsSent() {
        Intent intent = fillForm("1515");
        // Without granted permissions, setup requests them and sends nothing; an empty permission
        // result then still goes on to the SMS-sending text and logs one code.
        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);
        assertTrue(ShadowLog.getLogsForTag("SinchVerification").isEmpty());
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertEquals(app.getString(R.string.sending_sms), text(activity, R.id.textView));
        assertEquals(1, ShadowLog.getLogsForTag("SinchVerification").size());
    }

    @Test
    public void serviceErrorFallsBackToFlashCallOnce() {
        VerificationActivity activity = verify(fillForm("1515"));
        // The first initiation failure falls back to a flash call; a second failure shows the
        // failed text, so the fallback is tried only once.
        activity.new MyVerificationListener().onInitiationFailed(new ServiceErrorException("down"));
        assertEquals(app.getString(R.string.flashcalling), text(activity, R.id.textView));
        activity.new MyVerificationListener().onInitiationFailed(new ServiceErrorException("down"));
        assertEquals(app.getString(R.string.failed), text(activity, R.id.textView));
    }
}
