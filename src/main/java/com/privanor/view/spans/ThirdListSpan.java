package com.privanor.view.spans;

import android.content.Context;

/**
 * Link span for the list of third parties data is shared with; that list is part of the privacy
 * policy, which it opens.
 */
public class ThirdListSpan extends PrivacySpan {

    public ThirdListSpan(Context context) {
        super(context);
    }
}
