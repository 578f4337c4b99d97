/*
 * Stand-in for the Sinch verification SDK (stubs/, see README): the code could not be read from the SMS or call automatically.
 */
package com.sinch.verification;

public class CodeInterceptionException extends Exception {

    public CodeInterceptionException(String message) {
        super(message);
    }
}
