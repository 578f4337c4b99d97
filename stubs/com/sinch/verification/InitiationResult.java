/*
 * Stand-in for the Sinch verification SDK (stubs/, see README): what onInitiated receives once a
 * code has gone out.
 */
package com.sinch.verification;

public class InitiationResult {
}
