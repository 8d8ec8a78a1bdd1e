/*
 * Shows a help page for the current user in a WebView. init wires the header views, then
 * initWebView builds the URL from LocalBusiness's help base URL and user id and loads it. It also
 * installs clients that copy page titles into the header, toast load errors and keep link
 * navigation inside the same WebView. The back button walks the WebView history and finishes the
 * activity once nothing is left to go back to.
 */
package com.dorlavo.beiligong.view.me;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;

/**
 * 网站帮助界面
 */
public class AboutHelpActivity extends Activity {
    WebView webView;

    TextView titleTextView;
    private ImageView back, menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        init();
    }

    /**
     * 初始化视图
     */
    private void init() {
        back = (ImageView) findViewById(R.id.iv_web_back);
        menu = (ImageView) findViewById(R.id.iv_menu);
        titleTextView = (TextView) findViewById(R.id.tv_web_title);
        webView = (WebView) findViewById(R.id.wv_display);

        // The menu icon is hidden and still given the shared listener, but onClick handles only
        // the back button id.
        menu.setVisibility(View.GONE);
        titleTextView.setText("关于求助");

        back.setOnClickListener(clickListener);
        menu.setOnClickListener(clickListener);

        initWebView();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // Cache and session cookies are cleared before loading, so the page is fetched without
        // earlier cached content or session cookies.
        webView.clearCache(true);
        CookieManager.getInstance().removeSessionCookie();
        // Example: with base B and user id 42 the URL becomes B +
        // "index.php/Home/Index/Myask/userid/42.html", so the base must end with a slash.
        String url = LocalBusiness.getHelpUrl() + "index.php/Home/Index/Myask/userid/" + LocalBusiness.getUserId() + ".html";
        Log.i("skyhttp求助url", url);
        webView.loadUrl("" + url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);   //设置js可以直接打开窗口，如：window.open()
        //1.设置setWebChromeClient对象
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Replaces the fixed header text set in init with each loaded page's own title.
                titleTextView.setText(title);//标题
            }
        });

        //2.设置setWebViewClient对象
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                //当加载出错的时候弹出错误
                Toast.makeText(AboutHelpActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every clicked link in this WebView
                // instead of handing it to another app.
                webView.loadUrl(url);
                return true;
            }
        });


        CookieManager.getInstance().getCookie(url);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_web_back:
                    // Back first steps through pages visited inside the WebView, and closes the
                    // activity only when no history is left.
                    if (webView.canGoBack()) {
                        webView.goBack();// 返回前一个页面
                    } else {
                        finish();
                    }
                    break;
            }
        }
    };
}
