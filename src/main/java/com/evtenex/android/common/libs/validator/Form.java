/*
 * Collects AbstractValidate checks in the order they were added and reports whether all of them
 * pass.
 */
package com.evtenex.android.common.libs.validator;

import java.util.ArrayList;
import java.util.List;

/**
 * The checks of one form. validate() runs every one, so each failing field shows its error.
 */
public class Form {

    private List<AbstractValidate> mValidates = new ArrayList<AbstractValidate>();

    public void addValidates(AbstractValidate validate) {
        mValidates.add(validate);
    }

    public boolean validate() {
        boolean valid = true;
        // There is no early exit: every check runs, so each can set or clear its own field's
        // error. A form with no checks is valid.
        for (AbstractValidate validate : mValidates) {
            if (!validate.isValid()) {
                valid = false;
            }
        }
        return valid;
    }
}
