/*
 * Checks that an account string is made up only of ASCII letters and digits within a length range,
 * passing the validator_account string id to the base constructor.
 */
package com.evtenex.android.common.libs.validator.validator;

import android.content.Context;

import com.evtenex.android.common.libs.validator.AbstractValidator;
import com.evtenex.android.common.libs.validator.R;
import com.evtenex.android.common.libs.validator.ValidatorException;

import java.util.regex.Pattern;

public class AccountValidator extends AbstractValidator {

    private static final int DEFAULT_ERROR_MESSAGE_RESOURCE = R.string.validator_account;

    public AccountValidator(Context c) {
        super(c, DEFAULT_ERROR_MESSAGE_RESOURCE);
    }

    @Override
    public boolean isValid(String account) throws ValidatorException {
        return isAccount(account);
    }

    /**
     * Validates an account name: 6 to 11 letters or digits. Returns true if valid.
     */
    private  boolean isAccount(String account) {
        // The anchors and matches() make the whole string fit, so "abc123" (6 characters) passes
        // while "abc12" (5) or "abc_123" fails; a null account makes matcher() throw
        // NullPointerException.
        if (!Pattern.compile("^([a-zA-Z0-9]){6,11}$").matcher(account).matches()) {
            return false;
        }
        return true;
    }
}
