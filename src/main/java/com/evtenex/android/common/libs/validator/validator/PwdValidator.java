/*
 * Accepts a password made of letters, digits and underscores within a short length range, handing
 * the validator_password string id to the base constructor.
 */
package com.evtenex.android.common.libs.validator.validator;

import android.content.Context;

import com.evtenex.android.common.libs.validator.AbstractValidator;
import com.evtenex.android.common.libs.validator.R;
import com.evtenex.android.common.libs.validator.ValidatorException;

import java.util.regex.Pattern;

public class PwdValidator extends AbstractValidator {

	private static final int DEFAULT_ERROR_MESSAGE_RESOURCE = R.string.validator_password;
	Context mContext;
	
	public PwdValidator(Context c) {
		super(c, DEFAULT_ERROR_MESSAGE_RESOURCE);
	}

	@Override
	public boolean isValid(String password) throws ValidatorException {
		return isPassword(password);
	}
	
	private boolean isPassword(String password) { 
		// The whole string must be 6 to 9 characters from [0-9a-zA-Z_], so "pass_12" (7) passes
		// and "password12" (10) fails.
		if(!Pattern.compile("^[0-9a-zA-Z_]{6,9}$").matcher(password).matches()) {
	       return false;
		}
	    return true;	
	}

}
