/*
 * Base for every check that Form runs; isValid returns whether it passed.
 */
package com.evtenex.android.common.libs.validator;

/**
 * A check that Form runs; it shows its own failure on its field.
 */
public abstract class AbstractValidate {

    public abstract boolean isValid();
}
