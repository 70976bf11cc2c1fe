package com.privanor.activity.common;

/**
 * The home safety charts page (params_url under params_title).
 */
public class CommonWebChartEntryActivity extends CommonWebActivity {
}
