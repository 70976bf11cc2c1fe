/*
 * Groups public references to four TextView and two View widgets. All six are null until assigned.
 */
package com.privanor.entity;

import android.view.View;
import android.widget.TextView;

public class FamilyPhoneNumberHolder {
    public TextView tv_name, tv_phone, tv_button_add, tv_button_added;
    public View tv_line, tv_line_bottom;
}
