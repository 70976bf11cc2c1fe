package com.privanor.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of the health document list (HealthDocumentAdapter).
 */
public class HealthDocumentHolder {
    public View div;
    public ImageView image;
    public TextView intro_content;
    public TextView time;
}
