/*
 * Wires SleepBodyMoveCheckActivity's annotated view fields to the views of an inflated layout and
 * clears them again. The constructor looks up each id in the source view and assigns the result to
 * the matching field of target, which it keeps. unbind nulls every one of those fields and then
 * the target reference. The field description passed with each lookup appears in the error raised
 * when an id is missing or the view has the wrong type.
 */
package com.privanor.activity.index.watch_old.sleep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingantong.main.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class SleepBodyMoveCheckActivity_ViewBinding<T extends SleepBodyMoveCheckActivity> implements Unbinder {
    /**
     * Held until unbind runs; null marks the bindings as already cleared.
     */
    protected T target;

    /**
     * Must run on the UI thread once source holds the layout with all twenty ids; a missing id or
     * wrong view type throws IllegalStateException, and the fields after it stay unassigned.
     */
    @UiThread
    public SleepBodyMoveCheckActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ibtnMenu = Utils.findRequiredViewAsType(source, R.id.ibtn_menu, "field 'ibtnMenu'", ImageButton.class);
        target.menuText = Utils.findRequiredViewAsType(source, R.id.menu_text, "field 'menuText'", TextView.class);
        target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
        target.tvBodymoverate = Utils.findRequiredViewAsType(source, R.id.tv_bodymoverate, "field 'tvBodymoverate'", TextView.class);
        target.rlBreathrate = Utils.findRequiredViewAsType(source, R.id.rl_breathrate, "field 'rlBreathrate'", RelativeLayout.class);
        target.tvBodymoveType = Utils.findRequiredViewAsType(source, R.id.tv_bodymove_type, "field 'tvBodymoveType'", TextView.class);
        target.flBodymove = Utils.findRequiredViewAsType(source, R.id.fl_bodymove, "field 'flBodymove'", FrameLayout.class);
        // This field is typed as plain View, so the lookup needs no type check.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tvCheck'", TextView.class);
        target.rlCheck = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rlCheck'", RelativeLayout.class);
        target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
        target.tvBodymove = Utils.findRequiredViewAsType(source, R.id.tv_bodymove, "field 'tvBodymove'", TextView.class);
        target.tvBodymovedetail = Utils.findRequiredViewAsType(source, R.id.tv_bodymovedetail, "field 'tvBodymovedetail'", TextView.class);
        target.llSleep = Utils.findRequiredViewAsType(source, R.id.ll_sleep, "field 'llSleep'", RelativeLayout.class);
        target.lineColumnBodymove = Utils.findRequiredViewAsType(source, R.id.line_column_bodymove, "field 'lineColumnBodymove'", ColumnChartView.class);
    }

    /**
     * Nulling the fields lets the activity drop its view references. Overrides must call this
     * method, and a second call throws instead of silently succeeding.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.ibtnBack = null;
        target.tvTitle = null;
        target.ibtnMenu = null;
        target.menuText = null;
        target.tvOne = null;
        target.ivBackground = null;
        target.tvBodymoverate = null;
        target.rlBreathrate = null;
        target.tvBodymoveType = null;
        target.flBodymove = null;
        target.view = null;
        target.tvTwo = null;
        target.tvDate = null;
        target.tvCheck = null;
        target.rlCheck = null;
        target.tvNodata = null;
        target.tvBodymove = null;
        target.tvBodymovedetail = null;
        target.llSleep = null;
        target.lineColumnBodymove = null;

        // Clearing target last is what makes a second call fail the null check above.
        this.target = null;
    }
}
