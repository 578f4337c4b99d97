/*
 * Asks the user to confirm leaving the app and passes the answer to the hosting activity.
 * onCreateDialog casts the activity to ExitDialogCallBack, so the activity must implement it, and
 * the two buttons call okClicked or cancelClicked on it. The class extends the framework
 * DialogFragment rather than the support one, so it is shown through the activity's framework
 * FragmentManager.
 */
package renvaro.ducere.com.weddingplane.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import renvaro.ducere.com.weddingplane.interfaces.ExitDialogCallBack;

public class ExitDialogFragment extends DialogFragment {

    public static final  int EXIT_DIALOG_CANCEL=765;
    public static final  int EXIT_DIALOG_OK=567;
    ExitDialogCallBack  exitDialogCallBack;

    DialogInterface.OnClickListener okCallback =  new AlertDialog.OnClickListener()
    {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
           exitDialogCallBack.okClicked();
        }
    };

    DialogInterface.OnClickListener cancelCallback =  new AlertDialog.OnClickListener()
    {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            exitDialogCallBack.cancelClicked();
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new  AlertDialog.Builder(getActivity());
        exitDialogCallBack = ((ExitDialogCallBack)getActivity());

        builder.setTitle("Alert")
                .setMessage("Are you sure want to exit the app?")
                .setNegativeButton("Cancel",cancelCallback)
                .setPositiveButton("Ok",okCallback);
        return builder.create();
    }
}
