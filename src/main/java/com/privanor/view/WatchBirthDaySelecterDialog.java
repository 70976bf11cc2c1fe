package com.privanor.view;

import android.content.Context;

/**
 * The date dialog of ChangeBirthDialog, reporting month and day without a leading zero ("2018",
 * "3", "9"). With notAfterToday false, dates up to 50 years ahead can be picked as well.
 */
public class WatchBirthDaySelecterDialog extends ChangeBirthDialog {

    public WatchBirthDaySelecterDialog(Context context, boolean notAfterToday) {
        super(context, notAfterToday, false);
    }
}
