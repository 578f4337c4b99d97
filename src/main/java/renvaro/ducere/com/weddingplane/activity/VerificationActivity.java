/*
 * Verifies the phone number from the launching intent with the Sinch verification SDK, by SMS or
 * by flash call, then registers the user with the backend and opens MainActivity. onCreate reads
 * the user details from the intent and calls requestPermissions. That method either starts
 * createVerification at once or asks for the missing permissions, and onRequestPermissionsResult
 * then starts it whatever the outcome. MyVerificationListener handles the SDK events: a service
 * error at initiation switches method once and repeats the permission step, a failed verification
 * shows the manual code field, and success sends the registerUser call whose reply is handled by
 * callback. The user fields read in onCreate are the ones sent at registration and saved to shared
 * preferences.
 */
package renvaro.ducere.com.weddingplane.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sinch.verification.CodeInterceptionException;
import com.sinch.verification.Config;
import com.sinch.verification.InitiationResult;
import com.sinch.verification.InvalidInputException;
import com.sinch.verification.ServiceErrorException;
import com.sinch.verification.SinchVerification;
import com.sinch.verification.Verification;
import com.sinch.verification.VerificationListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import renvaro.ducere.com.weddingplane.MainActivity;
import renvaro.ducere.com.weddingplane.MyApplication;
import renvaro.ducere.com.weddingplane.R;
import renvaro.ducere.com.weddingplane.constans.RetroClient;
import renvaro.ducere.com.weddingplane.constans.Utility;
import renvaro.ducere.com.weddingplane.dialog.AlertMessage;
import renvaro.ducere.com.weddingplane.receiver.ConnectivityReceiver;
import renvaro.ducere.com.weddingplane.interfaces.WeddingService;
import renvaro.ducere.com.weddingplane.shareUtil.SharePrefedUtile;

/**
 * Verifies the user's phone number with Sinch and then registers the user.
 */
public class VerificationActivity extends BaseActivity implements ConnectivityReceiver.ConnectivityReceiverListener,
        ActivityCompat.OnRequestPermissionsResultCallback,View.OnClickListener {

    private static final String TAG = "VerificationActivity";

    /**
     * Key passed to the Sinch config builder in createVerification for every verification object
     * it creates.
     */
    private static final String APPLICATION_KEY = "YOUR_SINCH_APPLICATION_KEY";

    /**
     * Number sent to Sinch and shown in numberText, read from the "phonenumber" extra; it is
     * separate from phNo, which is the number sent at registration.
     */
    private String mPhoneNumber;
    /**
     * User details copied from the launching intent in onCreate; onVerified sends them to
     * registerUser, and a successful reply saves them to shared preferences.
     */
    String firstName;
    String lastName;
    String phNo;
    String emailId;
    String code;
    /**
     * Permissions checked before SMS verification; all that are not yet granted are requested
     * together in requestPermissions.
     */
    private static final String[] SMS_PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Permissions checked before flash-call verification, used whenever mIsSmsVerification is
     * false.
     */
    private static final String[] FLASH_CALL_PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    /**
     * Current SDK verification, replaced each time createVerification runs; onSubmitClicked sends
     * a typed code only when this is non-null.
     */
    private Verification mVerification;
    /**
     * True selects SMS and false selects flash call; set from the "method" extra and flipped by
     * the one-time fallback in onInitiationFailed.
     */
    private boolean mIsSmsVerification;
    /**
     * Allows a single method switch after a ServiceErrorException; it is cleared on the first
     * switch, so a second service error does not switch back.
     */
    private boolean mShouldFallback = true;
    /**
     * Field for a code typed by hand; enableInputField(true) shows it again after a verification
     * fails.
     */
    EditText inputCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify);
        actionBarTitle("SMS verification");
        Intent intent = getIntent();
        if (intent != null) {
            inputCode = (EditText) findViewById(R.id.inputCode);
            mPhoneNumber = intent.getStringExtra("phonenumber");
            String method = intent.getStringExtra("method");
            firstName = intent.getStringExtra("firstName");
            lastName = intent.getStringExtra("lastName");
            phNo = intent.getStringExtra("phNO");
            emailId = intent.getStringExtra("emailId");
            code = intent.getStringExtra("code");
            // Any value other than "sms", ignoring case, selects flash call.
            mIsSmsVerification = method.equalsIgnoreCase("sms"); //can also be "flash" for flashcall


            TextView phoneText = (TextView) findViewById(R.id.numberText);
            phoneText.setText(mPhoneNumber);

            // Verification is started only through this permission step, so without this call no
            // code is ever sent.
            requestPermissions();
        } else {
            Log.e(TAG, "The provided intent is null.");
        }
    }

    /**
     * Picks the permission set for the current method and starts verification at once if every
     * permission is granted; otherwise verification waits for onRequestPermissionsResult. The
     * fallback in onInitiationFailed calls this again after switching method.
     */
    private void requestPermissions() {
        List<String> permListToRequest;
        String methodText;
        if (mIsSmsVerification) {
            permListToRequest = getMissingPermissions(SMS_PERMISSIONS);
            methodText = "SMS";
        } else {
            permListToRequest = getMissingPermissions(FLASH_CALL_PERMISSIONS);
            methodText = "calls";
        }
        if (permListToRequest.isEmpty()) {
            createVerification(true);
        } else {
            // The toast appears only when the system reports that at least one missing permission
            // needs an explanation, typically because the user declined it before.
            if (needPermissionsRationale(permListToRequest)) {
                Toast.makeText(this, "This application needs permissions to read your " + methodText
                        + " to automatically verify your phone, you may disable the permissions once you have been verified.", Toast.LENGTH_LONG).show();
            }

            // Request code 0; onRequestPermissionsResult ignores both the code and the grant
            // results.
            ActivityCompat.requestPermissions(this, permListToRequest.toArray(new String[permListToRequest.size()]), 0);
        }
    }

    /**
     * Builds a fresh config and verification object for the current method and initiates it, with
     * results arriving in MyVerificationListener. The show argument controls only the dialog
     * opened here; the resend button passes false, but onInitiated opens the same dialog anyway.
     */
    private void createVerification(boolean show) {
        Config config = SinchVerification.config().applicationKey(APPLICATION_KEY)
                .context(getApplicationContext()).build();

        TextView messageText = (TextView) findViewById(R.id.textView);

        VerificationListener listener = new MyVerificationListener();
        if (mIsSmsVerification) {
            messageText.setText(R.string.sending_sms);
            mVerification = SinchVerification.createSmsVerification(config, mPhoneNumber, listener);
            mVerification.initiate();
        } else {
            messageText.setText(R.string.flashcalling);
            mVerification = SinchVerification.createFlashCallVerification(config, mPhoneNumber, listener);
            mVerification.initiate();
        }
        if (show) {
            showProgressDialog("SMS Verification", "Please wait sending sms to your" + mPhoneNumber + " mobile no");
        }
    }

    /**
     * Returns true as soon as any permission in the list needs a rationale; an empty list returns
     * false.
     */
    private boolean needPermissionsRationale(List<String> permList) {
        for (String perm : permList) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the verification once the permission request has completed, whatever its result.
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        createVerification(true);
    }

    /**
     * Returns the requested permissions that are not currently granted, in their original order;
     * an empty result lets verification start without asking.
     */
    private List<String> getMissingPermissions(String[] requestedPermissions) {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : requestedPermissions) {
            int permissionState = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions;
    }

    /**
     * Sends a code typed by hand. Offline it only shows the alert, and with an empty field it sets
     * an error on the field; otherwise it calls verify and hides the input, and the outcome
     * arrives in onVerified or onVerificationFailed.
     */
    public void onSubmitClicked(View view) {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);

        if (isConnected) {
            String codeNo = inputCode.getText().toString();
            if (codeNo.length() > 0) {
                showProgressDialog("SMS Verification", "Please wait sending sms to your" + mPhoneNumber + " mobile no");
                EditText code = (EditText) findViewById(R.id.inputCode);
                String manualCode = code.getText().toString();
                // The code is sent only once a verification object exists; before
                // createVerification has run, nothing is sent.
                if (!manualCode.isEmpty() && mVerification != null) {
                    mVerification.verify(manualCode);
                    TextView messageText = (TextView) findViewById(R.id.textView);
                    messageText.setText("Verification in progress");
                    enableInputField(false);
                }
            } else {
                inputCode.setError("Please enter code");
            }
        }
    }

    /**
     * Shows an AlertMessage dialog with the text under the "MESSAGE" key, and only when offline;
     * when connected it does nothing.
     */
    private void showSnack(boolean isConnected) {
        if (!isConnected) {
            String message = "Sorry! Please check internet";
            AlertMessage alertInternet = new AlertMessage();
            Bundle bundle = new Bundle();
            bundle.putString("MESSAGE", message);
            alertInternet.setArguments(bundle);
            alertInternet.show(getSupportFragmentManager(), "Alert New");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers with the application object for connectivity changes on each resume;
        // onNetworkConnectionChanged is empty, so changes arrive but nothing reacts to them.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Resend closes any open progress dialog, then creates and initiates a new
            // verification for the current method; offline it only shows the alert. No other view
            // id is handled.
            case R.id.resendOTP:
                boolean isConnected = ConnectivityReceiver.isConnected();
                showSnack(isConnected);
                if(isConnected){
                    hideProgressDialog();
                    createVerification(false);
                }
        }
    }

    /**
     * Shows or hides the input container. Showing it is also where the resendOTP card is attached
     * to onClick, which happens once a verification has failed.
     */
    private void enableInputField(boolean enabled) {
        View inputContainer = findViewById(R.id.inputContainer);
        if (enabled) {
            inputContainer.setVisibility(View.VISIBLE);
            EditText input = (EditText) findViewById(R.id.inputCode);
            CardView resendOTP = (CardView) findViewById(R.id.resendOTP);
            resendOTP.setOnClickListener(this);
            input.requestFocus();
        } else {
            inputContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the progress dialog and puts the given string resource into the status text that the
     * listener and onSubmitClicked share.
     */
    private void hideProgressAndShowMessage(final int messageId) {
        hideProgressDialog();
        TextView messageText = (TextView) findViewById(R.id.textView);
        messageText.setText(messageId);
    }

    /**
     * Receives the SDK callbacks for the verification made in createVerification and updates the
     * activity's status text, dialog and input field.
     */
    class MyVerificationListener implements VerificationListener {

        @Override
        public void onInitiated(InitiationResult result) {
            Log.d(TAG, "Initialized!");
            showProgressDialog("SMS Verification", "Please wait sending sms to your" + mPhoneNumber + " mobile no");
        }

        @Override
        public void onInitiationFailed(Exception e) {
            Log.e(TAG, "Verification initialization failed: " + e.getMessage());
            hideProgressAndShowMessage(R.string.failed);

            // Only a service error leads to a retry; an invalid number or any other error leaves
            // the failure message as the final state.
            if (e instanceof InvalidInputException) {
                // Incorrect number provided
            } else if (e instanceof ServiceErrorException) {
                // Sinch service error
                if (mShouldFallback) {
                    // Example: a service error while initiating SMS sets mIsSmsVerification to
                    // false, clears mShouldFallback and calls requestPermissions, which checks the
                    // flash-call permissions and starts a flash-call verification; a second
                    // service error then changes nothing.
                    mIsSmsVerification = !mIsSmsVerification;
                    if (mIsSmsVerification) {
                        Log.i(TAG, "Falling back to sms verification.");
                    } else {
                        Log.i(TAG, "Falling back to flash call verification.");
                    }
                    mShouldFallback = false;
                    requestPermissions();
                }
            } else {
                // Other system error, such as UnknownHostException in case of network error
            }
        }

        @Override
        public void onVerified() {
            Log.d(TAG, "Verified!");
            hideProgressAndShowMessage(R.string.verified);

            // The device token saved in shared preferences is sent with the intent details and the
            // fixed arguments "1" and "android".
            String token = SharePrefedUtile.getToken(VerificationActivity.this);
            Call<ResponseBody> call = RetroClient.getInstance().getService().registerUser(WeddingService.REGISTER_USER, "android", token, emailId, phNo, firstName, lastName, code);
            // Runs asynchronously; the reply is handled by callback.
            call.enqueue(callback);
        }

        @Override
        public void onVerificationFailed(Exception e) {
            Log.e(TAG, "Verification failed: " + e.getMessage());

            // For CodeInterceptionException only the dialog closes and the status text stays as it
            // was; other failures also show the failure message. In both cases the manual code
            // field is shown.
            if (e instanceof CodeInterceptionException) {
                hideProgressDialog();
            } else {
                hideProgressAndShowMessage(R.string.failed);
            }

            enableInputField(true);
        }
    }

    /**
     * Handles the registerUser reply. A successful HTTP response is parsed as JSON, and only a
     * status of "150" with an empty error field saves the user and opens MainActivity; any other
     * reply shows the error value in an AlertMessage.
     */
    Callback<ResponseBody> callback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();

                InputStream inputStream = responseBody.byteStream();
                try {
                    String jsonResponse = Utility.getString(inputStream);
                    JSONObject jObj = new JSONObject(jsonResponse);
                    // get throws JSONException when a key is absent, so a reply without status,
                    // error or userId takes neither branch and shows the exception's text.
                    Object objStatus = jObj.get("status");
                    Object objError = jObj.get("error");
                    Object objUserId = jObj.get("userId");
                    String userID = String.valueOf(objUserId);


                    // equals compares objects, so status must arrive as the JSON string "150"; a
                    // bare number 150 parses to an Integer and takes the error branch.
                    if (objStatus.equals("150") && objError.equals("")) {
                        SharePrefedUtile.setFirstName(VerificationActivity.this,firstName);
                        SharePrefedUtile.setLastName(VerificationActivity.this,lastName);
                        SharePrefedUtile.setPhNO(VerificationActivity.this,phNo);
                        SharePrefedUtile.setEmailId(VerificationActivity.this,emailId);
                        SharePrefedUtile.setWeddingcode(VerificationActivity.this,code);
                        SharePrefedUtile.setUserId(VerificationActivity.this, userID);
                        // This activity is finished as MainActivity opens, so Back does not return
                        // to verification.
                        finish();
                        startActivity(new Intent(VerificationActivity.this, MainActivity.class));

                    } else {
                        AlertMessage alertInternet = new AlertMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("SERVER_ERROR", "" + objError);
                        alertInternet.setArguments(bundle);
                        alertInternet.show(getSupportFragmentManager(), "Alert Error");
                    }
                    Log.e("Response", "---->" + jsonResponse);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    AlertMessage alertMessage = new AlertMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("SERVER_ERROR", "" + e.getMessage());
                    alertMessage.setArguments(bundle);
                    alertMessage.show(getSupportFragmentManager(), "Alert Error");
                }

            } else {
                // For a non-2xx response the raw text of the error body is shown in a short toast.
                ResponseBody responseBody = response.errorBody();
                InputStream inputStream = responseBody.byteStream();
                try {
                    String jsonResponse = Utility.getString(inputStream);
                    Toast.makeText(VerificationActivity.this, "Error " + jsonResponse, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // A network or conversion failure shows a generic toast; nothing is retried and the
            // verified message stays on screen.
            Toast.makeText(VerificationActivity.this, "Failure", Toast.LENGTH_SHORT).show();
        }
    };

}
