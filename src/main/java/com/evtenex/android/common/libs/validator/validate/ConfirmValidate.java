/*
 * Cross-field check that compares the current text of two EditTexts instead of running rules on
 * one field.
 */
package com.evtenex.android.common.libs.validator.validate;

import android.widget.EditText;

import com.evtenex.android.common.libs.validator.AbstractValidate;
import com.evtenex.android.common.libs.validator.R;

/**
 * Passes when both fields hold the same trimmed text; otherwise the second field shows
 * validator_confirm. It leaves a passing field's error alone, as a Validate on it may have set one.
 */
public class ConfirmValidate extends AbstractValidate {

    private EditText mField;
    private EditText mConfirmField;

    public ConfirmValidate(EditText field, EditText confirmField) {
        mField = field;
        mConfirmField = confirmField;
    }

    @Override
    public boolean isValid() {
        // The trim matches Validate's, so "abc " and "abc" count as equal. Two empty fields also
        // pass.
        if (mField.getText().toString().trim().equals(mConfirmField.getText().toString().trim())) {
            return true;
        }
        // The message comes from the confirm field's own context, which is why the constructor
        // takes no Context.
        mConfirmField.setError(mConfirmField.getContext().getString(R.string.validator_confirm));
        return false;
    }
}
