/*
 * Stand-in for the Sinch verification SDK (stubs/, see README): the events of a verification,
 * delivered on the main thread.
 */
package com.sinch.verification;

public interface VerificationListener {

    void onInitiated(InitiationResult result);

    void onInitiationFailed(Exception e);

    void onVerified();

    void onVerificationFailed(Exception e);
}
