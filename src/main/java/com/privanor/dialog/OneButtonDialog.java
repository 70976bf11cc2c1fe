/*
 * Builds and shows a dialog with a title, a message, an optional icon and one button. The
 * Builder's setters write straight into one OneButtonDialog instance, and creat returns that
 * instance. show() first calls super.show(), which runs onCreate and binds the views on the first
 * show. It then copies the stored texts and icon into the views and attaches the click handlers.
 * Empty texts and an icon of -1 leave the layout's own values.
 */
package com.privanor.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pingantong.main.R;

/**
 * Description: OneButtonDialog
 */

public class OneButtonDialog extends AppCompatDialog {
    private Context mContext;


    @BindView(R.id.cancel)
    ImageView cancel;
    /**
     * title, message and icon take their ids from library R classes, so dialog_one_button must
     * declare its views with those ids.
     */
    @BindView(com.jph.takephoto.R.id.title)
    TextView title;
    @BindView(com.umeng.cconfig.R.id.message)
    TextView message;
    @BindView(com.jph.takephoto.R.id.icon)
    ImageView icon;
    @BindView(R.id.sure)
    TextView sure;
    private CharSequence mDlgTitle = "";
    private CharSequence mDlgMessage = "";
    private CharSequence mButtonText = "";
    /**
     * -1 means no icon; any other value is used as a drawable resource id.
     */
    private int mDlgIcon = -1;
    /**
     * This is the nested DialogInterface declared below, not android.content.DialogInterface.
     */
    private DialogInterface listener;


    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public OneButtonDialog(Context context) {
        super(context, R.style.dialogFullScreen);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_button);
        ButterKnife.bind(this);
    }

    @Override
    public void show() {
        // super.show() must come first. It triggers onCreate on the first show, and only after
        // that are the bound view fields non-null for show(this).
        super.show();
        show(this);
    }

    /**
     * Runs on every show, so stored values are applied again each time. An empty value skips
     * setText and keeps what the view already shows.
     */
    private void show(final OneButtonDialog dialog) {
        if (!TextUtils.isEmpty(dialog.mDlgTitle)) {
            dialog.title.setText(dialog.mDlgTitle);
        }
        if (!TextUtils.isEmpty(dialog.mDlgMessage)) {
            dialog.message.setText(dialog.mDlgMessage);
        }
        if (!TextUtils.isEmpty(dialog.mButtonText)) {
            dialog.sure.setText(dialog.mButtonText);
        }
        // The button's listener runs before dismiss, and the dialog closes even when no listener
        // was given.
        dialog.sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.listener != null) {
                    dialog.listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        if (dialog.mDlgIcon != -1) {
            // The drawable becomes the view's background, not its image source.
            dialog.icon.setBackground(mContext.getResources().getDrawable(dialog.mDlgIcon));
        }
        // The cancel image only dismisses: it skips the button listener, and a plain dismiss does
        // not fire the cancel listener.
        dialog.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    public static class Builder {

        /**
         * One dialog per builder. Every setter changes that dialog, and creat returns the same
         * object each time it is called.
         */
        private OneButtonDialog mDialog;

        public Builder(Context context) {
            mDialog = new OneButtonDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            mDialog.mDlgTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence msg) {
            mDialog.mDlgMessage = msg;
            return this;
        }

        public Builder setIcon(int resId) {
            mDialog.mDlgIcon = resId;
            return this;
        }

        /**
         * An empty text keeps the layout's button label, but the listener is still stored.
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface listener) {
            mDialog.mButtonText = text;
            mDialog.listener = listener;
            return this;
        }

        /**
         * 设置是否可以终止
         *
         * @param cancelable 是否可以终止，false不可以终止，true可以终止
         */
        public Builder setCancelable(boolean cancelable) {
            // This setter and the two listener setters below apply to the dialog immediately, not
            // during show().
            mDialog.setCancelable(cancelable);
            return this;
        }

        /**
         * 设置取消对话框监听器
         *
         * @param onCancelListener 对话框监听
         */
        public Builder setOnCancelListener(android.content.DialogInterface.OnCancelListener onCancelListener) {
            mDialog.setOnCancelListener(onCancelListener);
            return this;
        }

        /**
         * 设置对话框消失监听器
         *
         * @param onDismissListener 监听器对象
         */
        public Builder setOnDismissListener(android.content.DialogInterface.OnDismissListener onDismissListener) {
            mDialog.setOnDismissListener(onDismissListener);
            return this;
        }

        /**
         * 构建对话框
         *
         * @return 构建好的对话框
         */
        public OneButtonDialog creat() {
            return mDialog;
        }

    }

    /**
     * Separate from android.content.DialogInterface, which is why the cancel and dismiss setters
     * write that type out in full.
     */
    public interface DialogInterface {
        public void onClick(View v);
    }
}
