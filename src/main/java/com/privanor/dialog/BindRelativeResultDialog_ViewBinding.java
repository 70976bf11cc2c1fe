/*
 * Connects a BindRelativeResultDialog to its inflated views. The constructor looks up each
 * required view in source, stores it in the dialog's fields, and gives close and confirm click
 * listeners that forward to onViewClicked. unbind reverses this: it nulls the fields, detaches
 * both listeners and drops target. Calling it a second time throws IllegalStateException.
 */
package com.privanor.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingantong.main.R;

public class BindRelativeResultDialog_ViewBinding<T extends BindRelativeResultDialog> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listeners set in the constructor.
     */
    private View closeClick;
    private View confirmClick;

    @UiThread
    public BindRelativeResultDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from source; the description string names
        // the field and the method in that error.
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
        // castView checks that the found view is a LinearLayout before assigning it.
        target.close = Utils.castView(view, R.id.close, "field 'close'", LinearLayout.class);
        closeClick = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread has run
        // again after an accepted one, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.resultImg = Utils.findRequiredViewAsType(source, R.id.resultImg, "field 'resultImg'", ImageView.class);
        target.resultHintMsg = Utils.findRequiredViewAsType(source, R.id.resultHintMsg, "field 'resultHintMsg'", TextView.class);
        target.resultHint = Utils.findRequiredViewAsType(source, R.id.resultHint, "field 'resultHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        confirmClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.lyMyinfoChangeaddress = Utils.findRequiredViewAsType(source, R.id.ly_myinfo_changeaddress, "field 'lyMyinfoChangeaddress'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so this check makes a second call throw instead
        // of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.close = null;
        target.resultImg = null;
        target.resultHintMsg = null;
        target.resultHint = null;
        target.confirm = null;
        target.lyMyinfoChangeaddress = null;

        // Removing the listeners stops the views from keeping the dialog reachable through the
        // anonymous listener classes after unbinding.
        closeClick.setOnClickListener(null);
        closeClick = null;
        confirmClick.setOnClickListener(null);
        confirmClick = null;

        this.target = null;
    }
}
