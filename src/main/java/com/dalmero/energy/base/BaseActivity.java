/*
 * On each finger-down it hides the keyboard when the focused view's id is one of the listed edit
 * ids and the point falls outside every filter view; the event is then passed on. Both hooks
 * return null here, so a screen that overrides neither never hides it.
 */
package com.dalmero.energy.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen (activity.BaseActivity only keeps this under the name most screens use).
 * Sets no content. A screen that names its edit fields in hideSoftByEditViewIds() gets the soft
 * keyboard hidden when the user touches outside the views of filterViewByIds().
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Views whose touch keeps the keyboard open.
     */
    public View[] filterViewByIds() {
        return null;
    }

    /**
     * Ids of the edit fields whose keyboard a touch elsewhere hides.
     */
    public int[] hideSoftByEditViewIds() {
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the moves and lift of the same gesture do not trigger it
        // again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getWindow().getDecorView().findFocus();
            if (focus != null && isEditViewId(focus.getId()) && !isTouchOn(filterViewByIds(), ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        // The event always continues to the views, so the touched button or field still works
        // after the keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isEditViewId(int id) {
        int[] ids = hideSoftByEditViewIds();
        if (ids != null) {
            for (int editId : ids) {
                if (editId == id) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isTouchOn(View[] views, MotionEvent ev) {
        if (views != null) {
            for (View view : views) {
                Rect rect = new Rect();
                // getGlobalVisibleRect and getRawX/getRawY are both in screen coordinates, so they
                // compare directly; a null or fully hidden view is skipped.
                if (view != null && view.getGlobalVisibleRect(rect)
                        && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    return true;
                }
            }
        }
        return false;
    }
}
