/*
 * Warns that only photos shot at the events will be shared and asks whether to continue. Both
 * buttons answer the target fragment through onActivityResult with its request code, each with an
 * empty Intent. Continue sends BUTTON_POSITIVE, which is -1, and Re select sends 0. A target
 * fragment has to be set before showing, since both listeners call it directly.
 */
package renvaro.ducere.com.weddingplane.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

public class InValidImageSelectionDialogFragment extends DialogFragment {

    public static final int REQUEST_CODE_ACCEPT=786;

    DialogInterface.OnClickListener postCallback = new AlertDialog.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), AlertDialog.BUTTON_POSITIVE, new Intent());

        }
    };
    DialogInterface.OnClickListener cancelCallback = new AlertDialog.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), 0, new Intent());

        }
    };


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Alert")
                .setMessage("Only Photos shot at the AA events will be shared. Do you want to continue?")
                .setNegativeButton("Re select", cancelCallback)
                .setPositiveButton("Continue", postCallback);

        return builder.create();
    }
}
