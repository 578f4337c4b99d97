/*
 * Shows a one-button alert whose message text, drawn in red, comes from the fragment's arguments.
 * The caller puts the text under one of several keys. onCreateDialog picks it up, colors it, and
 * builds an AlertDialog titled Alert whose OK button only dismisses it.
 */
package renvaro.ducere.com.weddingplane.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class AlertMessage extends DialogFragment {
    String message;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle arguments = getArguments();

        // The checks run in sequence and each key found overwrites message, so when several keys
        // are present the last one checked, INSTAGRAM_SHARE, wins.
        if (arguments.containsKey("MESSAGE")) {

            message = arguments.getString("MESSAGE", "");

        } if (arguments.containsKey("NOTIFICATION_ERROR")) {

            message = arguments.getString("NOTIFICATION_ERROR", "");

        }
        if (arguments.containsKey("SERVER_ERROR")) {

            message = arguments.getString("SERVER_ERROR", "");

        }
        if (arguments.containsKey("NOTIFICATION_COUNT_ERROR")) {

            message = arguments.getString("NOTIFICATION_COUNT_ERROR", "");

        }
        if (arguments.containsKey("MESSAGE_VIEW")) {
            message = arguments.getString("MESSAGE_VIEW", "");
        }
        if (arguments.containsKey("FB_SHARE")) {
            message = arguments.getString("FB_SHARE", "");
        }
        if (arguments.containsKey("INSTAGRAM_SHARE")) {
            message = arguments.getString("INSTAGRAM_SHARE", "");
        }
        final AlertDialog.Builder builder=new AlertDialog.Builder(getActivity())
        ;
        final SpannableString sps = new SpannableString(message);
        final ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.RED);
        // The span covers the whole text, from 0 to its length, and the exclusive flags keep it
        // from growing over text inserted at either edge.
        sps.setSpan(fcsRed, 0, message.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder
                .setMessage(sps)
                .setTitle("Alert")
                .setPositiveButton("OK", new AlertDialog.OnClickListener()
                {
                    // The listener does nothing, so the OK button only closes the dialog, which an
                    // AlertDialog button does by default.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                    }
                });
        return builder.create();

    }
}
