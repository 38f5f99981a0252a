/*
 * Rule that a field holds visible text, not just spaces.
 */
package com.evtenex.android.common.libs.validator.validator;

import android.content.Context;

import com.evtenex.android.common.libs.validator.AbstractValidator;
import com.evtenex.android.common.libs.validator.R;

/**
 * Failures report the validator_empty string.
 */
public class NotEmptyValidator extends AbstractValidator {

    public NotEmptyValidator(Context c) {
        super(c, R.string.validator_empty);
    }

    @Override
    public boolean isValid(String value) {
        // It trims again itself, so "   " gives length 0 and fails. Null fails here instead of
        // throwing.
        return value != null && value.trim().length() > 0;
    }
}
