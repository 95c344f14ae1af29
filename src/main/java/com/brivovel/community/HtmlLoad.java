/*
 * Web screen whose title and page path are read from two parallel arrays with the same
 * Constants.htmlstatus index. The page is loaded in a WebView with the stored COMMUNITYID as a
 * query parameter.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivovel.community.pay.weixin.Constants;
import com.brivovel.util.PrefrenceUtils;

/**
 * 网页：按 Constants.htmlstatus 打开对应页面（0 商圈）
 */
public class HtmlLoad extends BaseActivity {
    /**
     * TITLES and PAGES must keep the same length and order, since both are read with one index.
     */
    private static final String[] TITLES = {"商圈"};
    private static final String[] PAGES = {"appcity/getShopDistrict.do"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_load);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(TITLES[Constants.htmlstatus]);
        WebView webView = (WebView) findViewById(R.id.wv_html);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://203.0.113.10:8080/hxejuke/" + PAGES[Constants.htmlstatus]
                + "?COMMUNITYID=" + PrefrenceUtils.getStringUser("COMMUNITYID", this));
    }
}
