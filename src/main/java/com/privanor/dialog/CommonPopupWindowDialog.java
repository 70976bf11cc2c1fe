/*
 * Keeps a single PopupWindow shared by all callers behind a lazily created singleton, and shows
 * caller-supplied layouts in it, either below an anchor view or at a gravity position. Each show
 * either creates the window or sets the new content, turns on touch and outside-touch dismissal,
 * and registers a detach listener. That listener clears the field once the shown layout leaves its
 * window. closeDialog dismisses the popup if it is showing.
 */
package com.privanor.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.privanor.util.LogUtil;

public class CommonPopupWindowDialog {
    /**
     * The holder class is initialised on the first getInstances call, so the instance is built
     * lazily and once, and the JVM's class initialisation guards concurrent first calls.
     */
    private static class CommonPopupWindowDialogHolder {
        private static CommonPopupWindowDialog commonPopupWindowDialog = new CommonPopupWindowDialog();
    }

    private CommonPopupWindowDialog() {}

    public static CommonPopupWindowDialog getInstances() {
        return CommonPopupWindowDialogHolder.commonPopupWindowDialog;
    }
    
    /**
     * Shared by both show methods, so at most one popup is tracked at a time.
     */
    private PopupWindow popupWindow;

    /**
     * @param context  上下文
     * @param layout   内容界面
     * @param parent   父界面  以这个控件为标尺在下方显示PopupWindow
     * @param xOffset  基于标注控件横坐标的偏移量  正数向右偏移   负数向左偏移
     * @param yOffset  基于标注控件纵坐标的偏移量  正数向下偏移   负数向上偏移
     */
    public void showAsDropDown(final Context context, View layout, View parent, int xOffset, int yOffset) {
        LogUtil.e("showAsDropDown:\nxOffset:"+xOffset+"\nyOffset:"+yOffset);
        if(popupWindow == null){
            // The fourth argument makes the popup focusable. A reused window keeps the size and
            // focus it was created with.
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }else{
            popupWindow.setContentView(layout);
        }
        popupWindow.setTouchable(true);

        popupWindow.setOutsideTouchable(true);

        // The background is set together with outside-touchable; older platform versions need a
        // background for an outside touch to dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Registered before showing, so the detach that follows a dismissal clears the shared
        // field.
        releaseOnDetach(layout);
        popupWindow.showAsDropDown(parent, xOffset, yOffset);
    }

    private void releaseOnDetach(View layout) {
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {}

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener removes itself first, so a layout attached again later does not
                // fire this stale listener. The field is cleared only when the detached view is
                // still the popup's content, so a view swapped out earlier cannot discard a window
                // that now holds another layout.
                v.removeOnAttachStateChangeListener(this);
                if (popupWindow != null && popupWindow.getContentView() == v) {
                    popupWindow = null;
                }
            }
        });
    }


    /**
     * @param context  上下文
     * @param layout   内容界面
     * @param parent   父界面  用于获取显示PopupWindow的窗口
     * @param gravity  显示位置
     * @param x  基于显示位置横坐标的偏移量
     * @param y  基于显示位置纵坐标的偏移量
     */
    public void showAtLocation(final Context context, View layout, View parent, int gravity, int x, int y) {
        if(popupWindow == null){
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }else{
            popupWindow.setContentView(layout);
        }
        popupWindow.setTouchable(true);

        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        releaseOnDetach(layout);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }
    /**
     * 关闭Dialog
     */
    public void closeDialog() {
        // Does nothing when no popup exists or it is already dismissed. Dismissing detaches the
        // layout, and the detach listener then sets popupWindow to null.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
