package com.privanor.activity.common;

/**
 * A web page opened from a list entry or a menu (params_url under params_title).
 */
public class CommonWebEntryActivity extends CommonWebActivity {
}
