package com.privanor.view.spans;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.privanor.util.AgreementUtil;

/**
 * Link span for the list of personal information collected; that list is part of the privacy
 * policy, which it opens.
 */
public class OwnInfoSpan extends ClickableSpan {

    private final Context context;

    public OwnInfoSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        AgreementUtil.toPrivacy(context);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
