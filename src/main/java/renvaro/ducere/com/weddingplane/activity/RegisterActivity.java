/*
 * The launcher. A stored user goes straight to MainActivity; a new guest fills in the form, and
 * the button starts VerificationActivity with the extras it reads.
 */
package renvaro.ducere.com.weddingplane.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import renvaro.ducere.com.weddingplane.MainActivity;
import renvaro.ducere.com.weddingplane.R;
import renvaro.ducere.com.weddingplane.shareUtil.SharePrefedUtile;

/**
 * A non-empty stored user id skips the form. finish() then removes this screen from the back
 * stack, and the return prevents the form layout from ever being built.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    EditText etFirstName, etLastName, etPhone, etEmail, etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SharePrefedUtile.getUserId(this).isEmpty()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_register);
        actionBarTitle("Register");
        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etLastName = (EditText) findViewById(R.id.etLastName);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etCode = (EditText) findViewById(R.id.etCode);
        findViewById(R.id.btnRegister).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        boolean filled = true;
        // The loop checks every field and does not stop at the first empty one, so all missing
        // fields show their error at once. The message is built from each field's hint.
        for (EditText field : new EditText[]{etFirstName, etLastName, etPhone, etEmail, etCode}) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError("Please enter " + field.getHint());
                filled = false;
            }
        }
        if (!filled) {
            return;
        }
        // The same trimmed phone number is sent under both "phonenumber" and "phNO". All other
        // values are trimmed the same way.
        String phone = etPhone.getText().toString().trim();
        Intent intent = new Intent(this, VerificationActivity.class);
        intent.putExtra("phonenumber", phone);
        intent.putExtra("phNO", phone);
        intent.putExtra("method", "sms");
        intent.putExtra("firstName", etFirstName.getText().toString().trim());
        intent.putExtra("lastName", etLastName.getText().toString().trim());
        intent.putExtra("emailId", etEmail.getText().toString().trim());
        intent.putExtra("code", etCode.getText().toString().trim());
        startActivity(intent);
        // finish() removes the form from the back stack once verification starts.
        finish();
    }
}
