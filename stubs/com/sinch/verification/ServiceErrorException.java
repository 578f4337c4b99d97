/*
 * Stand-in for the Sinch verification SDK (stubs/, see README): the verification service could not serve the request.
 */
package com.sinch.verification;

public class ServiceErrorException extends Exception {

    public ServiceErrorException(String message) {
        super(message);
    }
}
