/*
 * Stand-in for the Sinch verification SDK (stubs/, see README): one verification of one number.
 */
package com.sinch.verification;

public interface Verification {

    void initiate();

    void verify(String code);
}
