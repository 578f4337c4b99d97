/*
 * Exercises two dialog fragments inside a RegisterActivity built by Robolectric. The show helper
 * puts key and text pairs into a fragment's arguments, shows it through the activity's support
 * fragment manager, drains the main looper and returns the latest AlertDialog for the checks. One
 * test checks which argument AlertMessage displays and that the text carries a red
 * ForegroundColorSpan. The other clicks AlertUser's positive button and reads the result that
 * reaches a target fragment's onActivityResult.
 */
package renvaro.ducere.com.weddingplane.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import renvaro.ducere.com.weddingplane.AppHarness;
import renvaro.ducere.com.weddingplane.activity.RegisterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends AppHarness {

    /**
     * Keeps the last result handed to onActivityResult so a test can read what the dialog sent
     * back; both fields stay 0 and null until a result arrives.
     */
    public static class Target extends Fragment {
        int resultCode;
        Intent result;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.result = data;
        }
    }

    /**
     * Built once per test instance; setup() drives the activity through create, start and resume,
     * so fragments can be added to it and dialogs shown over it.
     */
    private final FragmentActivity host = Robolectric.buildActivity(RegisterActivity.class).setup().get();

    /**
     * Arguments come in key, value order, so an odd count makes keysAndTexts[i + 1] throw
     * ArrayIndexOutOfBoundsException. Idling the main looper after show() lets the pending
     * fragment transaction run, so the dialog exists before getLatestDialog reads it.
     */
    private AlertDialog show(DialogFragment dialog, String... keysAndTexts) {
        Bundle arguments = new Bundle();
        for (int i = 0; i < keysAndTexts.length; i += 2) {
            arguments.putString(keysAndTexts[i], keysAndTexts[i + 1]);
        }
        dialog.setArguments(arguments);
        dialog.show(host.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void alertMessageShowsItsLastKeyInRed() {
        // INSTAGRAM_SHARE, MESSAGE and SERVER_ERROR are all present, and the first assertion
        // expects the INSTAGRAM_SHARE text, so that key must win over the other two.
        CharSequence message = shadowOf(show(new AlertMessage(), "INSTAGRAM_SHARE", "Install Instagram",
                "MESSAGE", "Offline", "SERVER_ERROR", "Refused")).getMessage();
        assertEquals("Install Instagram", message.toString());
        // The first ForegroundColorSpan found over the whole message must be red, so the message
        // needs at least one such span.
        ForegroundColorSpan[] spans = ((Spanned) message).getSpans(0, message.length(), ForegroundColorSpan.class);
        assertEquals(Color.RED, spans[0].getForegroundColor());

        // Without INSTAGRAM_SHARE, the SERVER_ERROR text is expected over the MESSAGE text.
        assertEquals("Refused", shadowOf(show(new AlertMessage(), "SERVER_ERROR", "Refused", "MESSAGE", "Offline")).getMessage().toString());
    }

    @Test
    public void postFirstImageAnswersTheTargetFragment() {
        Target target = new Target();
        // commitNow attaches the target synchronously, so it is in the fragment manager before the
        // dialog names it as its target.
        host.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();
        AlertUser alertUser = new AlertUser();
        // Request code 9 is passed, but the test checks only the result code and the returned
        // intent.
        alertUser.setTargetFragment(target, 9);
        AlertDialog dialog = show(alertUser, "USER_MESSAGE", "Be the first to post");
        assertEquals("Be the first to post", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's result reaches the target only after the main looper drains.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected result code is BUTTON_POSITIVE (-1), the constant of the button that was
        // clicked.
        assertEquals(AlertDialog.BUTTON_POSITIVE, target.resultCode);
        assertTrue(target.result.getBooleanExtra("POST", false));
    }
}
