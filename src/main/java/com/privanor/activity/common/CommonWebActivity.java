/*
 * Shows a page in a WebView with a title bar, a back button and a progress bar. onCreate reads
 * url, title and serviceType from the Intent and builds the title and WebView before it checks the
 * url, so the views exist even when an empty url makes it finish. The WebView client keeps http
 * and https loads in the view and hands other schemes to the system. Back steps through the page
 * history first. The lifecycle methods pause, resume and finally tear down the WebView, and each
 * resume also marks this as the current activity and reports serviceType.
 */
package com.privanor.activity.common;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.util.UmengUtil;
import com.pingantong.main.R;

/**
 * The app's web page: shows params_url in a WebView under the title params_title (the page's own
 * title when none is given). params_service names the service that opened it, for statistics.
 */
public class CommonWebActivity extends BaseActivity implements View.OnClickListener {

    public static final String PARAMS_URL = "params_url";
    public static final String PARAMS_TITLE = "params_title";
    public static final String PARAMS_SERVICE = "params_service";

    protected TextView tvTitle;
    protected WebView webView;
    protected ProgressBar progressBar;
    protected String url;
    protected String title;
    private String serviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId() can be overridden, but the layout must still hold ibtn_back, tv_title,
        // progress and webview, which initTitle and initWebView look up.
        setContentView(getLayoutId());
        url = getIntent().getStringExtra(PARAMS_URL);
        title = getIntent().getStringExtra(PARAMS_TITLE);
        serviceType = getIntent().getStringExtra(PARAMS_SERVICE);
        initTitle();
        initWebView();
        // A null or empty url shows a toast and finishes. Subclasses must check isFinishing()
        // after super.onCreate.
        if (TextUtils.isEmpty(url)) {
            showToast("页面地址为空");
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    protected int getLayoutId() {
        return R.layout.activity_common_web;
    }

    protected void initTitle() {
        ImageButton ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnBack.setVisibility(View.VISIBLE);
        ibtnBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // A null title starts blank and leaves room for onReceivedTitle to fill in the page's own
        // title.
        tvTitle.setText(title == null ? "" : title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        progressBar = (ProgressBar) findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on. The wide viewport with overview mode fits a wide page
        // to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning false lets the WebView load http and https links, and null links,
                // itself.
                if (link == null || link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                // tel:, mailto: and app links go to the app that handles them
                try {
                    // Any other scheme, such as tel: or mailto:, goes to an outside activity, and
                    // returning true keeps the WebView from loading it. When no app handles it,
                    // the exception is only printed and the tap does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                super.onPageStarted(view, link, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                super.onPageFinished(view, link);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. At 40 the bar shows 40; at 100 it hides, which
                // matches onPageFinished.
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page's title replaces the bar text only when no params_title was given (null
                // or empty); a given title always stays.
                if (TextUtils.isEmpty(title) && pageTitle != null) {
                    tvTitle.setText(pageTitle);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_back) {
            onBackPressed();
        }
    }

    /**
     * Back goes back in the page's history first, then leaves.
     */
    @Override
    public void onBackPressed() {
        // webView is null after onDestroy, hence the null check before using its history.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the service is reported each time the page returns to the
        // front, not only once.
        BaseApplication.getInstances().setCurrentActivity(this);
        if (webView != null) {
            webView.onResume();
        }
        if (serviceType != null) {
            UmengUtil.umengSubService(this, serviceType);
        }
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own onPause.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading stops and both clients are dropped first, so no callback reaches progressBar
            // or tvTitle during teardown. The view leaves its parent before destroy(), and the
            // field is nulled so that the null checks elsewhere hold afterwards.
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
