/*
 * Stand-in for the Sinch verification SDK (stubs/, see README). No SMS or call can be sent or
 * intercepted here: initiate() makes a random four-digit code and writes it to the log (tag
 * "SinchVerification", text "Verification code for <number>: <code>"), reports onInitiated and then
 * onVerificationFailed(CodeInterceptionException), so the app asks for the code by hand;
 * verify(code) reports onVerified for that code and onVerificationFailed for any other.
 */
package com.sinch.verification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Locale;

public final class SinchVerification {

    private static final String TAG = "SinchVerification";
    private static final SecureRandom RANDOM = new SecureRandom();

    private SinchVerification() {
    }

    public static ConfigBuilder config() {
        return new ConfigBuilder();
    }

    /**
     * The config is ignored and nothing is sent here. The real SDK sends the code to the number by
     * SMS.
     */
    public static Verification createSmsVerification(Config config, String phoneNumber, VerificationListener listener) {
        return new CodeVerification(phoneNumber, listener);
    }

    /**
     * In this stub this is the same as the SMS path and no call is placed. The real SDK verifies
     * the number with a flash call.
     */
    public static Verification createFlashCallVerification(Config config, String phoneNumber, VerificationListener listener) {
        return new CodeVerification(phoneNumber, listener);
    }

    public static class ConfigBuilder {
        private String applicationKey;
        private Context context;

        public ConfigBuilder applicationKey(String applicationKey) {
            this.applicationKey = applicationKey;
            return this;
        }

        public ConfigBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public Config build() {
            return new Config(applicationKey, context);
        }
    }

    private static class CodeVerification implements Verification {
        private final String phoneNumber;
        private final VerificationListener listener;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private String code;

        CodeVerification(String phoneNumber, VerificationListener listener) {
            this.phoneNumber = phoneNumber;
            this.listener = listener;
        }

        @Override
        public void initiate() {
            if (phoneNumber == null || !phoneNumber.matches("\\+?[0-9]+")) {
                final Exception e = new InvalidInputException("Invalid phone number: " + phoneNumber);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInitiationFailed(e);
                    }
                });
                return;
            }
            code = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
            Log.i(TAG, "Verification code for " + phoneNumber + ": " + code);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitiated(new InitiationResult());
                    listener.onVerificationFailed(new CodeInterceptionException("The code can't be read automatically here"));
                }
            });
        }

        @Override
        public void verify(final String enteredCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (code != null && code.equals(enteredCode)) {
                        listener.onVerified();
                    } else {
                        listener.onVerificationFailed(new InvalidInputException("Wrong code: " + enteredCode));
                    }
                }
            });
        }
    }
}
