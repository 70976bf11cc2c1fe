/*
 * Adds a news header and a favourite heart to the web page. After the base onCreate, which may
 * already have finished for an empty url, it fills in the summary and picture; it hides the
 * picture when none is given and the whole header when both are empty. The news id comes from the
 * url's newsId parameter, and without one the heart is hidden. Tapping the heart asks the server
 * to flip the favourite state, and only a "200" reply changes favor, the icon and
 * CacheUtil.favorMapD.
 */
package com.privanor.activity.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privanor.base.VisitorManager;
import com.privanor.entity.request.ToFavorRequestBean;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpResponseResult;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.RequestBase;
import com.privanor.net.Task;
import com.privanor.util.CacheUtil;
import com.privanor.util.glide.ShowImageUtils;
import com.pingantong.main.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A news item: its web page (params_url) under its title, with its summary (params_summary) and
 * picture (params_image). params_favor ("1"/"0") is whether the user keeps it among the favourites;
 * the heart adds or removes it, and the lists showing the same news learn it via CacheUtil.favorMapD.
 */
public class CommonWebNewsActivity extends CommonWebActivity {

    public static final String PARAMS_SUMMARY = "params_summary";
    public static final String PARAMS_IMAGE = "params_image";
    public static final String PARAMS_FAVOR = "params_favor";

    /**
     * newsId must follow ? or & directly: "?a=1&newsId=42" gives 42, while "?xnewsId=42" does not
     * match.
     */
    private static final Pattern NEWS_ID = Pattern.compile("[?&]newsId=(\\d+)");

    private ImageView ivFavor;
    /**
     * -1 means no id. It hides the heart, so toFavor is not reached with it.
     */
    private int newsId = -1;
    private boolean favor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_web_news;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate finishes on an empty url; returning here keeps the news views
        // untouched.
        if (isFinishing()) {
            return;
        }
        String summary = getIntent().getStringExtra(PARAMS_SUMMARY);
        String image = getIntent().getStringExtra(PARAMS_IMAGE);
        TextView tvSummary = (TextView) findViewById(R.id.tv_summary);
        ImageView ivImage = (ImageView) findViewById(R.id.iv_news_image);
        tvSummary.setText(summary == null ? "" : summary);
        if (TextUtils.isEmpty(image)) {
            ivImage.setVisibility(View.GONE);
        } else {
            ShowImageUtils.showImageView(this, image, ivImage);
        }
        if (TextUtils.isEmpty(summary) && TextUtils.isEmpty(image)) {
            findViewById(R.id.news_header).setVisibility(View.GONE);
        }

        newsId = newsIdOf(url);
        // Only the exact string "1" counts as a favourite; null, "0" or anything else starts as
        // not a favourite.
        favor = "1".equals(getIntent().getStringExtra(PARAMS_FAVOR));
        ivFavor = (ImageView) findViewById(R.id.iv_favor);
        ivFavor.setOnClickListener(this);
        ivFavor.setVisibility(newsId < 0 ? View.GONE : View.VISIBLE);
        showFavor();
    }

    /**
     * The newsId query value of a news page url, -1 when it has none.
     */
    static int newsIdOf(String newsUrl) {
        if (newsUrl == null) {
            return -1;
        }
        Matcher m = NEWS_ID.matcher(newsUrl);
        if (!m.find()) {
            return -1;
        }
        try {
            // Digits beyond int range, for example "99999999999", throw on parsing and give -1,
            // the same as a missing id.
            return Integer.parseInt(m.group(1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void showFavor() {
        ivFavor.setImageResource(favor ? R.drawable.index_ico_like_sel : R.drawable.index_ico_like_nor);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_favor) {
            toFavor();
        } else {
            // Other clicks, such as the back button, go to the base handler.
            super.onClick(v);
        }
    }

    private void toFavor() {
        // A visitor is asked to sign in, and no request is sent.
        if (VisitorManager.isVisitor()) {
            VisitorManager.showSigninTipDialog(this);
            return;
        }
        // target is the state being asked for: 1 adds the item when it is not a favourite, and 0
        // removes it when it is.
        final int target = favor ? 0 : 1;
        RequestBase<ToFavorRequestBean> requestBase = new RequestBase<>(ToFavorRequestBean.class);
        requestBase.getBean().setIsFavorite(target);
        requestBase.getBean().setNewsId(newsId);
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                HttpResponseResult result = new HttpResponseResult(val);
                // favor changes only after success, so a failed request leaves the heart as it
                // was. The cache entry is keyed by the id as text, for example "42" maps to "1".
                if ("200".equals(result.getCode())) {
                    favor = target == 1;
                    CacheUtil.favorMapD.put(String.valueOf(newsId), String.valueOf(target));
                    if (ivFavor != null) {
                        showFavor();
                    }
                    showToast(favor ? "收藏成功" : "已取消收藏");
                } else if (!TextUtils.isEmpty(result.getMessage())) {
                    showToast(result.getMessage());
                } else {
                    showToast(getString(R.string.common_error_server));
                }
            }
        }, HttpUrls.POST_FAVORITE, requestBase.getRequestMap(), 9, null));
    }
}
