package com.privanor.adapter.holder;

import android.view.View;
import android.widget.TextView;

/**
 * Row views of the free inquiry problem list (FreeInquiryListAdapter).
 */
public class HealthInquiryCreateProblemHolder {
    public TextView last_msg;
    public TextView last_info;
    public TextView free_tag;
    public TextView conversation_time;
    public View conversation_status_flag;
    public TextView conversation_status;
}
