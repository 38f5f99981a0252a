/*
 * Pairs one text rule with a message resource; Validate calls isValid on trimmed text and, when it
 * fails, shows getMessage as the field's error.
 */
package com.evtenex.android.common.libs.validator;

import android.content.Context;

/**
 * One rule for a field's text. getMessage() is the string shown when the rule fails.
 */
public abstract class AbstractValidator {

    protected Context mContext;
    private int mMessageResource;

    public AbstractValidator(Context c, int messageResource) {
        mContext = c;
        mMessageResource = messageResource;
    }

    public abstract boolean isValid(String value) throws ValidatorException;

    /**
     * The string is looked up from the context on every call, not once in the constructor.
     */
    public String getMessage() {
        return mContext.getString(mMessageResource);
    }
}
