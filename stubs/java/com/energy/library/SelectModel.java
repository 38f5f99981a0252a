package com.energy.library;

/**
 * Stands in for the photo picker library's selection mode: one picture or several.
 */
public enum SelectModel {
    SINGLE, MULTI
}
