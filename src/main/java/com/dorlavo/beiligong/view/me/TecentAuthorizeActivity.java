/*
 * Runs an OAuth2 implicit-grant login inside a WebView and hands the token back to the calling
 * screen. onCreate sets up the title bar, then init builds the authorize URL with a random state
 * value and loads it. Each page start, page finish and navigation that the WebView reports is
 * checked for an access_token URL, which jumpResultParser splits by position. When the state
 * matches and the token is non-empty, it returns the token and open id via setResult and closes
 * the screen, and the shared isShow flag stops any later parse.
 */
package com.dorlavo.beiligong.view.me;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;

/**
 * 描述：腾讯微博授权
 */
public class TecentAuthorizeActivity extends BaseActivity {
	private static final String TAG = "TecentAuthorizeActivity";
	private WebView wv_webview;
	private final String redirectUri = "http://www.baidu.com";
	private final String clientId = "YOUR_CLIENT_ID";//腾讯微博配置时的编号
	private String path;
	private String oauthState;
	ProgressDialog dialog ;//进度条
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tecent_authorize);
        initTitle();
        init();
    }
    
	private void init() {
        dialog = new ProgressDialog(this);
		dialog.setMessage("正在授权，请稍后...");
		wv_webview = (WebView) findViewById(R.id.wv_webview_tecent);
		WebSettings ws = wv_webview.getSettings();
		wv_webview.setVerticalScrollBarEnabled(false); //取消滚动条
		ws.setJavaScriptEnabled(true);//javas支持

        ws.setUseWideViewPort(true);//全屏显示
        ws.setLoadWithOverviewMode(false);//完全加载

        // Masking with Long.MAX_VALUE clears the sign bit, so the state text is never negative; a
        // draw of -1 becomes 9223372036854775807.
        oauthState = Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE);
        path = "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id="+clientId+"" +
                "&response_type=token&redirect_uri="+redirectUri+"&state="+ oauthState+"&wap=2";
        wv_webview.loadUrl(path);
        wv_webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // The token URL is checked in all three callbacks below, and isShow lets only the first
        // successful parse act.
        wv_webview.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
            	if(url.indexOf("access_token") != -1&& !isShow){
            		jumpResultParser(url,TecentAuthorizeActivity.this);
            	}
            	
                 if(dialog!=null && dialog.isShowing())dialog.cancel();
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	if(url.indexOf("access_token") != -1&& !isShow){
            		jumpResultParser(url,TecentAuthorizeActivity.this);
            	}
            }

            @SuppressLint("NewApi")
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	if(url.indexOf("access_token") != -1&& !isShow){
            		jumpResultParser(url,TecentAuthorizeActivity.this);
            	}
            	
            	// The progress dialog is shown on each navigation until a token is accepted, and
            	// onPageFinished cancels it.
            	if(!isShow && dialog!=null && !dialog.isShowing())dialog.show();
                // Returning false lets the WebView load the URL itself.
                return false;
            }
        });
	}

	private void initTitle() {
        TextView tv_title_title =(TextView)findViewById(R.id.common_title);
       this.findViewById(R.id.common_back).setOnClickListener(this);//绑定事件
        tv_title_title.setText("腾讯微博授权");
	}
	
    boolean isShow = false;//防止多次重复弹出toast
	/**
	 * Returns true only when a token is accepted. The part after '#' must hold at least eight
	 * '&'-separated pairs, read by position: 0 is the token, 1 the open id and 7 the state. For
	 * "#access_token=abc&openid=x&…&state=42", it succeeds when oauthState is "42" and returns
	 * false when oauthState is "41".
	 */
	public boolean jumpResultParser(String url,Context context) {
		String[] datas = url.split("#");
		if (datas.length < 2) {
			return false;
		}
		String value = datas[1];
		
		String[] values = value.split("&");
		if (values.length < 8) {
			return false;
		}
		String[] access = values[0].split("=");//得到的accessToken
		String[] openId = values[1].split("=");//用户openID
		String[] expires = values[2].split("=");//秒级过期时间
		String[] appKey = values[3].split("=");
		String[] appSecret = values[4].split("=");
		String[] tecent_ver = values[5].split("=");//腾讯微博版本
		String[] redirect_uri = values[6].split("=");//用户在授权时填写的认证跳转地址。
		String[] state = values[7].split("=");//用户在授权时填写的参数信息，比如用户标识。

		// Rejects a response whose state differs from the value generated in init.
		if (state.length < 2 || oauthState == null || !oauthState.equals(state[1])) {
			return false;
		}

		// "access_token=" with no value splits into one element, giving "" and so no result.
		String access_token = access.length > 1 ? access[1] : "";

		if (access_token != null && !("").equals(access_token)) {
			isShow = true;//防止多次重复弹出toast
			Toast.makeText(TecentAuthorizeActivity.this, "授权成功！", 200).show();//提示授权状态
			// The caller receives result code 100 with extras access_token and openid; a missing
			// openid value becomes "".
			setResult(100, new Intent().putExtra("access_token", access_token).putExtra("openid", openId.length > 1 ? openId[1] : ""));
			finish();
			return true;
		}

		return false;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			PageNavigator.goBack();
			break;
		default:
			break;
		}
	}
}
