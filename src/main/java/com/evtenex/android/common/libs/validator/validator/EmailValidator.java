/*
 * Wraps Android's Patterns.EMAIL_ADDRESS as a validator; it never throws ValidatorException.
 */
package com.evtenex.android.common.libs.validator.validator;

import android.content.Context;
import android.util.Patterns;

import com.evtenex.android.common.libs.validator.AbstractValidator;
import com.evtenex.android.common.libs.validator.R;

/**
 * Failures report the validator_email string. "a@b.com" passes, "a@b" and "" fail.
 */
public class EmailValidator extends AbstractValidator {

    public EmailValidator(Context c) {
        super(c, R.string.validator_email);
    }

    @Override
    public boolean isValid(String email) {
        // matches() requires the whole value to fit the pattern. Validate hands it trimmed text,
        // so only surrounding spaces are forgiven.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
