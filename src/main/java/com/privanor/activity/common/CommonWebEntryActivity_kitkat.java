package com.privanor.activity.common;

/**
 * The child watch activation page (params_url; id is the watch IMEI); the caller checks the
 * activation again when it closes.
 */
public class CommonWebEntryActivity_kitkat extends CommonWebEntryActivity {
}
