package com.evtenex.android.common.libs.validator;

/**
 * Thrown by a validator that cannot judge a value; Validate counts it as a failure.
 */
public class ValidatorException extends Exception {
}
