/*
 * Binds MainActivity's five tab RadioButtons and their RadioGroup from a view tree, then clears
 * them again. The constructor assigns the fields, and unbind nulls them along with the stored
 * target.
 */
package com.privanor.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingantong.main.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup finds the view by id inside source and casts it to the given type; the
        // quoted field name only appears in the error raised when the view cannot be found.
        target.tabFront = Utils.findRequiredViewAsType(source, R.id.tab_front, "field 'tabFront'", RadioButton.class);
        target.tabHome = Utils.findRequiredViewAsType(source, R.id.tab_home, "field 'tabHome'", RadioButton.class);
        target.tabService = Utils.findRequiredViewAsType(source, R.id.tab_service, "field 'tabService'", RadioButton.class);
        target.tabMall = Utils.findRequiredViewAsType(source, R.id.tab_mall, "field 'tabMall'", RadioButton.class);
        target.tabMine = Utils.findRequiredViewAsType(source, R.id.tab_mine, "field 'tabMine'", RadioButton.class);
        target.tabBar = Utils.findRequiredViewAsType(source, R.id.tab_bar, "field 'tabBar'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target marks the bindings as already cleared, so a second unbind call throws
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tabFront = null;
        target.tabHome = null;
        target.tabService = null;
        target.tabMall = null;
        target.tabMine = null;
        target.tabBar = null;

        this.target = null;
    }
}
