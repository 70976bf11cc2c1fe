/*
 * Makes a clickable text span that opens the user agreement through AgreementUtil when tapped.
 */
package com.privanor.view.spans;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.privanor.util.AgreementUtil;

/**
 * Link span that opens the user agreement.
 */
public class AgreementSpan extends ClickableSpan {

    private final Context context;

    public AgreementSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        AgreementUtil.toAgreement(context);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Not calling super keeps ClickableSpan's link colour and underline off, so the text keeps
        // its own paint colour.
        ds.setUnderlineText(false);
    }
}
