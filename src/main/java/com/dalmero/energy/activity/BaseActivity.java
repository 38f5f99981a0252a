package com.dalmero.energy.activity;

/**
 * The name most screens extend; the behaviour is in com.dalmero.energy.base.BaseActivity.
 */
public class BaseActivity extends com.dalmero.energy.base.BaseActivity {
}
