/*
 * Stand-in for the Sinch verification SDK (stubs/, see README): the settings that
 * SinchVerification.config() builds.
 */
package com.sinch.verification;

import android.content.Context;

public class Config {

    final String applicationKey;
    final Context context;

    Config(String applicationKey, Context context) {
        this.applicationKey = applicationKey;
        this.context = context;
    }
}
