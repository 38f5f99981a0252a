/*
 * Binds one EditText to an ordered list of rules, and sets or clears that field's error each time
 * isValid runs.
 */
package com.evtenex.android.common.libs.validator;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its validators in order on the field's trimmed text; the first failure is shown with
 * setError.
 */
public class Validate extends AbstractValidate {

    private EditText mField;
    private List<AbstractValidator> mValidators = new ArrayList<AbstractValidator>();

    public Validate(EditText field) {
        mField = field;
    }

    public void addValidator(AbstractValidator validator) {
        mValidators.add(validator);
    }

    @Override
    public boolean isValid() {
        String value = mField.getText().toString().trim();
        for (AbstractValidator validator : mValidators) {
            boolean valid;
            try {
                valid = validator.isValid(value);
            } catch (ValidatorException e) {
                // A validator that throws counts as failing, and its message is shown like any
                // other failure's.
                valid = false;
            }
            if (!valid) {
                mField.setError(validator.getMessage());
                return false;
            }
        }
        // Reached only when every validator passed, or none were added, so an error left by an
        // earlier run is removed.
        mField.setError(null);
        return true;
    }
}
