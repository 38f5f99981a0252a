package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stands in for the XEditText widget library: the app uses it as a plain EditText.
 */
public class XEditText extends EditText {
    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
