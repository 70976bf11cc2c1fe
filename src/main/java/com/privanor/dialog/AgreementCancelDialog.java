/*
 * Shows a two-button confirmation dialog whose reject and agree views are bound by ButterKnife in
 * onCreate. Callers attach click handlers through the setters only after the dialog has been
 * created, for example after show(), because before that the fields are still null.
 */
package com.privanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pingantong.main.R;

/**
 * AgreementCancelDialog
 * <p/>
 * 描述:点击取消时确认是否取消协议
 */
public class AgreementCancelDialog extends Dialog {
    private Context mContext;
    @BindView(R.id.reject)
    TextView reject;
    @BindView(R.id.agree)
    TextView agree;
    /**
     * Uses the full-screen style with default cancel behaviour. The second constructor uses
     * AgreementDialogStyle and applies the given cancelable flag and cancel listener.
     */
    public AgreementCancelDialog(@NonNull Context context) {
        super(context, R.style.dialogFullScreen);
        mContext = context;
    }

    public AgreementCancelDialog(@NonNull Context context, boolean cancelable, @Nullable
            DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.AgreementDialogStyle);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and set as content before binding, because
        // ButterKnife looks the views up in the dialog's content.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_agreementcancel, null);
        setContentView(view);
        ButterKnife.bind(this);
    }


    public void setRejectListener(View.OnClickListener onClickListener){
        reject.setOnClickListener(onClickListener);
    }

    public void setAgreeListener(View.OnClickListener onClickListener){
        agree.setOnClickListener(onClickListener);
    }

    /**
     * cancel(), unlike dismiss(), also fires the OnCancelListener passed to the second
     * constructor.
     */
    public void closeDialog(){
        cancel();
    }
}
