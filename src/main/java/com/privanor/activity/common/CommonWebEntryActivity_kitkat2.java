package com.privanor.activity.common;

/**
 * The watch activation page (params_url; id is the watch IMEI); the caller checks the activation
 * again when it closes.
 */
public class CommonWebEntryActivity_kitkat2 extends CommonWebEntryActivity {
}
