/*
 * Asks the user, with text passed under USER_MESSAGE, whether to post a first image. Tapping Post
 * First Image reports back by calling onActivityResult on the target fragment with its request
 * code, result BUTTON_POSITIVE and an Intent carrying POST set to true. Cancel reports nothing and
 * only closes the dialog. A target fragment has to be set before the dialog is shown for the
 * positive button to reach it.
 */
package renvaro.ducere.com.weddingplane.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public  class AlertUser extends DialogFragment {
    String message;
    DialogInterface.OnClickListener postCallback =  new AlertDialog.OnClickListener()
    {

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            Intent intent = new Intent();
            intent.putExtra("POST",true);
            getTargetFragment().onActivityResult(getTargetRequestCode(),AlertDialog.BUTTON_POSITIVE,intent);
        }
    };

    DialogInterface.OnClickListener cancelCallback =  new AlertDialog.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

        }
    };


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        if (arguments.containsKey("USER_MESSAGE")) {
            message = arguments.getString("USER_MESSAGE", "");
        }
        final AlertDialog.Builder builder=new AlertDialog.Builder(getActivity()) ;
        builder
                .setTitle("Alert")
                .setMessage(message)
                 .setNegativeButton("cancel",cancelCallback)
                .setPositiveButton("Post First Image",postCallback)
         ;
        return builder.create();
    }
}
