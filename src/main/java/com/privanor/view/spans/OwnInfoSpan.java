package com.privanor.view.spans;

import android.content.Context;

/**
 * Link span for the list of personal information collected; that list is part of the privacy
 * policy, which it opens.
 */
public class OwnInfoSpan extends PrivacySpan {

    public OwnInfoSpan(Context context) {
        super(context);
    }
}
