package com.privanor.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pingantong.main.R;

import java.lang.ref.WeakReference;

/**
 * Common dialogs: the loading dialog shown while a request runs, and a one-button message dialog.
 * Both are shown as soon as they are made.
 */
public class QuanjiakanDialog {

    private static final String DEFAULT_LOADING_TEXT = "加载中...";

    // weak, so that the single instance does not keep a closed screen alive
    private WeakReference<Dialog> loadingDialog;
    private WeakReference<TextView> loadingText;
    private WeakReference<Context> loadingContext;

    private QuanjiakanDialog() {
    }

    private static class Holder {
        private static final QuanjiakanDialog INSTANCE = new QuanjiakanDialog();
    }

    public static QuanjiakanDialog getInstance() {
        return Holder.INSTANCE;
    }

    public Dialog getLoadingDialog(Context context) {
        return getLoadingDialog(context, null);
    }

    /**
     * Shows a loading dialog with the given text (a default text when empty) and returns it. While
     * a loading dialog made for the same context is still showing, that one is returned again with
     * the new text, so a later dismiss() closes what is on screen.
     */
    public Dialog getLoadingDialog(Context context, String message) {
        String text = TextUtils.isEmpty(message) ? DEFAULT_LOADING_TEXT : message;
        Dialog showing = loadingDialog == null ? null : loadingDialog.get();
        TextView showingText = loadingText == null ? null : loadingText.get();
        if (showing != null && showing.isShowing() && showingText != null
                && loadingContext.get() == context) {
            showingText.setText(text);
            return showing;
        }
        Dialog dialog = new Dialog(context, R.style.dialog_loading);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        root.setPadding(padding, padding, padding, padding);
        root.setMinimumWidth(dp(context, 120));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#B3000000"));
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        root.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvLp.topMargin = dp(context, 10);
        root.addView(tv, tvLp);

        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        loadingDialog = new WeakReference<>(dialog);
        loadingText = new WeakReference<>(tv);
        loadingContext = new WeakReference<>(context);
        show(context, dialog);
        return dialog;
    }

    /**
     * Shows a dialog with a title, a message and one confirm button that closes it. cancelable
     * decides whether the back key or a touch outside also closes it.
     */
    public Dialog getCommonConfirmDialog(Context context, String title, String message, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                })
                .create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        show(context, dialog);
        return dialog;
    }

    private static void show(Context context, Dialog dialog) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // the window of the context is gone
            e.printStackTrace();
        }
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
