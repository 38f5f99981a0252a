/*
 * Checks that a string has the shape of an 11-digit number starting with 1, handing the
 * validator_phone string id to the base constructor.
 */
package com.evtenex.android.common.libs.validator.validator;

import android.content.Context;

import com.evtenex.android.common.libs.validator.AbstractValidator;
import com.evtenex.android.common.libs.validator.R;
import com.evtenex.android.common.libs.validator.ValidatorException;

import java.util.regex.Pattern;

public class TelValidator extends AbstractValidator {

	private static final int DEFAULT_ERROR_MESSAGE_RESOURCE = R.string.validator_phone;
	Context mContext;
	
	public TelValidator(Context c) {
		super(c, DEFAULT_ERROR_MESSAGE_RESOURCE);
	}

	@Override
	public boolean isValid(String tel) throws ValidatorException {
		return isTelCall(tel);
	}
	
	private boolean isTelCall(String tel) { 
		// The pattern is 1, then a digit from 2 to 9, then nine more digits, so "13812345678"
		// passes and "10812345678" fails on its second digit.
		if(!Pattern.compile("^1(2|3|4|5|6|7|8|9)[0-9]\\d{8}$").matcher(tel).matches()) {
	       return false;
		}
	    return true;	
	}

}
