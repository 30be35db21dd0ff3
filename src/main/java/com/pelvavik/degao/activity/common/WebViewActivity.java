/*
 * Shows one page in a WebView with JavaScript enabled, taking its address from the url extra or,
 * when that extra is absent, from the cached homeUrl. Any cached token travels with the load as a
 * token request header. The base title bar is used only when a title extra is given.
 */
package com.pelvavik.degao.activity.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvavik.degao.R;
import com.pelvavik.degao.activity.base.BaseActivity;
import com.pelvavik.degao.utils.ASimpleCacheUtil;

import java.util.Collections;

/**
 * 网页页面:extras url(无则打开缓存的首页)、title(有则显示标题栏)、back(显示返回)
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ASimpleCacheUtil aCacheUtil = ASimpleCacheUtil.get(this);
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            url = aCacheUtil.getAsString("homeUrl");
        }
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            setContentViewNoTitle(R.layout.activity_webview);
        } else {
            setContentView(R.layout.activity_webview);
            title_name.setText(title);
            findView(R.id.title_left_tv).setVisibility(getIntent().getBooleanExtra("back", false) ? View.VISIBLE : View.GONE);
        }
        WebView webView = findView(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        String token = aCacheUtil.getAsString("token");
        // With no cached token, the page is loaded with no extra headers.
        webView.loadUrl(url, token == null ? Collections.<String, String>emptyMap() : Collections.singletonMap("token", token));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_tv) {
            finish();
        }
    }
}
