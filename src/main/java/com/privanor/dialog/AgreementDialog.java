/*
 * Shows the agreement text in four TextViews, each with one phrase turned into a coloured,
 * tappable span, above reject and agree buttons. Agree stays unclickable on a grey background
 * until the TextScroll is scrolled to its end. checkScroll recomputes this on every scroll change
 * and once after layout through initCheck. When isRead is set, reject becomes a close button and
 * agree is hidden. All view access depends on the ButterKnife binding done in onCreate, so the
 * setters and initCheck must be called after the dialog is created.
 */
package com.privanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privanor.view.TextScroll;
import com.privanor.view.spans.AgreementSpan;
import com.privanor.view.spans.OwnInfoSpan;
import com.privanor.view.spans.PrivacySpan;
import com.privanor.view.spans.ThirdListSpan;
import com.pingantong.main.R;

/**
 * AgreementDialog
 * <p/>
 * 描述:显示协议
 */
public class AgreementDialog extends Dialog {
    private Context mContext;
    @BindView(R.id.agreementText)
    TextView textView;
    @BindView(R.id.privacyText)
    TextView ptextView;
    @BindView(R.id.onwInfoText)
    TextView otextView;
    @BindView(R.id.thirdListText)
    TextView ttextView;
    @BindView(R.id.reject)
    TextView reject;
    @BindView(R.id.agree)
    TextView agree;
    @BindView(R.id.commit_box)
    LinearLayout commitBox;
    @BindView(R.id.comment_scroll)
    TextScroll commentScroll;
    /**
     * Backgrounds that checkScroll swaps onto agree. Only the first two constructors load them, so
     * with the isRead constructor both stay null.
     */
    private Drawable clickDraw;
    private Drawable unclickDraw;
    /**
     * Set only by the third constructor. It switches the dialog into read-only mode in onCreate.
     */
    private boolean isRead = false;

    public AgreementDialog(@NonNull Context context) {
        super(context, R.style.dialogFullScreen);
        mContext = context;

        clickDraw =  context.getResources().getDrawable(R.drawable.bg_solid_appcolor);
        unclickDraw = mContext.getResources().getDrawable(R.drawable.bg_solid_grayc);
    }

    public AgreementDialog(@NonNull Context context, boolean cancelable, @Nullable
            DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.AgreementDialogStyle);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        mContext = context;
        clickDraw =  context.getResources().getDrawable(R.drawable.bg_solid_appcolor);
        unclickDraw = mContext.getResources().getDrawable(R.drawable.bg_solid_grayc);
    }

    /**
     * Uses the default dialog theme through Dialog(context, cancelable, listener) and does not
     * load clickDraw or unclickDraw.
     */
    public AgreementDialog(@NonNull Context context,boolean cancelable, @Nullable
            DialogInterface.OnCancelListener cancelListener,boolean isRead){
        super(context,cancelable,cancelListener);
        mContext = context;
        this.isRead = isRead;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_agreement, null);
        setContentView(view);
        ButterKnife.bind(this);
        // In read-only mode reject closes the dialog and agree is removed from layout. A later
        // setRejectListener call would replace this close handler.
        if(isRead){
            reject.setText("关闭");
            reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeDialog();
                }
            });
            agree.setVisibility(View.GONE);
        }
        // Both steps must follow ButterKnife.bind, since they read the text and scroll views it
        // assigns.
        urlSetting();
        setScroll();
    }

    /**
     * For each of the four text views, finds the first occurrence of its resource phrase in the
     * laid-out text. It wraps that range in the matching span plus an app_color2 foreground.
     * Example: a phrase of length 6 found at index 10 covers [10, 16). If the phrase is absent
     * (indexOf returns -1), that view's text is left as it was.
     */
    private void urlSetting(){
        String text = textView.getText().toString();
        String first = mContext.getResources().getString(R.string.agreement_text);
        int firstStart = text.indexOf(first);
        if(firstStart>-1){
            int firstEnd = firstStart + first.length();
            AgreementSpan span = new AgreementSpan(mContext);
            SpannableString sp = new SpannableString(text);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either boundary outside the styled
            // range.
            sp.setSpan(span,firstStart,firstEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.app_color2)),
                    firstStart,firstEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(sp);
            // LinkMovementMethod is what routes taps inside a TextView to clickable spans. Without
            // it the span would only be coloured.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        String text1 = ptextView.getText().toString();
        String first1 = mContext.getResources().getString(R.string.privacy_text);
        int firstStart1 = text1.indexOf(first1);
        if(firstStart1>-1){
            int firstEnd1 = firstStart1 + first1.length();
            PrivacySpan span1 = new PrivacySpan(mContext);
            SpannableString sp1 = new SpannableString(text1);
            sp1.setSpan(span1,firstStart1,firstEnd1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.app_color2)),
                    firstStart1,firstEnd1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ptextView.setText(sp1);
            ptextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        String text2 = otextView.getText().toString();
        String first2 = mContext.getResources().getString(R.string.owninfo_text);
        int firstStart2 = text2.indexOf(first2);
        if(firstStart2>-1){
            int firstEnd2 = firstStart2 + first2.length();
            OwnInfoSpan span2 = new OwnInfoSpan(mContext);
            SpannableString sp2 = new SpannableString(text2);
            sp2.setSpan(span2,firstStart2,firstEnd2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.app_color2)),
                    firstStart2,firstEnd2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            otextView.setText(sp2);
            otextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        String text3 = ttextView.getText().toString();
        String first3 = mContext.getResources().getString(R.string.thirdList_text);
        int firstStart3 = text3.indexOf(first3);
        if(firstStart3>-1){
            int firstEnd3 = firstStart3 + first3.length();
            ThirdListSpan span3 = new ThirdListSpan(mContext);
            SpannableString sp3 = new SpannableString(text3);
            sp3.setSpan(span3,firstStart3,firstEnd3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp3.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.app_color2)),
                    firstStart3,firstEnd3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ttextView.setText(sp3);
            ttextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * The content counts as read when the child's full height fits within the viewport height plus
     * the current scroll offset. Example: child 2000 px and viewport 800 px gives clickable at
     * scrollY 1200 (2000 <= 2000) but not at 1199. Scrolling back up disables agree again.
     */
    private void checkScroll(){
        int comRealHeight = commentScroll.getChildAt(0).getMeasuredHeight();
        int comAreaHeight =  commentScroll.getHeight();
        int scrollY = commentScroll.getScrollY();
        if(comRealHeight <= comAreaHeight+scrollY){
            agree.setClickable(true);
            agree.setBackground(clickDraw);
        }else{
            agree.setClickable(false);
            agree.setBackground(unclickDraw);
        }
    }

    /**
     * Every scroll change reruns checkScroll, so the agree state always tracks the current
     * position.
     */
    private void setScroll(){
        commentScroll.setOnScrollChangeListener(new TextScroll.OnScrollChangeListener() {
            @Override
            protected void onChange() {
                checkScroll();
            }
        });
    }

    public void setRejectListener(View.OnClickListener onClickListener){
        reject.setOnClickListener(onClickListener);
    }

    /**
     * The listener is set first and clickable cleared afterwards, because View.setOnClickListener
     * makes the view clickable again. Reversing these lines would enable agree before the text is
     * read.
     */
    public void setAgreeListener(View.OnClickListener onClickListener){
        agree.setOnClickListener(onClickListener);
        agree.setClickable(false);
    }

    public void closeDialog(){
        cancel();
    }

    /**
     * Posting to the scroll child defers the check until after layout, when measured heights are
     * known. For text short enough to need no scrolling, this is the only call that enables agree,
     * since no scroll event will fire.
     */
    public void initCheck(){
        commentScroll.getChildAt(0).post(new Runnable() {
            @Override
            public void run() {
                checkScroll();
            }
        });
    }
}
