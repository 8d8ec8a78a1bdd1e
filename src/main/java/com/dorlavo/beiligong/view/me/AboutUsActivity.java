/*
 * Shows the about screen. initView binds the logo, the text view and two buttons, and request asks
 * the About business model for data tagged "About". When the reply arrives, onSucceed fills the
 * description text. The back button returns through PageNavigator, and the edition button calls
 * LocalBusiness.checkVersion(1).
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.view.CTextView;

import org.json.JSONObject;

import unnamed.ImageStackLoader;
import unnamed.PageNavigator;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends BaseActivity {
    @SuppressWarnings("unused")
    private static final String TAG = "AboutUsActivity";
    private ImageView                   iv_logo;
    private ImageStackLoader manager ;
    private CTextView ctv_about_us;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initView();
        
        request();
    }

    /**
     * 初始化视图
     */
    private void initView(){
        manager = ImageStackLoader.getInstance();
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        ctv_about_us = (CTextView) findViewById(R.id.ctv_about_us);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.about_us);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_check_edition).setOnClickListener(this);
    }
    
    /**
     * 请求网络数据
     */
    private void request() {

        // The "About" string is the tag onSucceed checks to recognise this reply.
        EBusinessType.About.createModel(this).requestData("About");
    }
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                PageNavigator.goBack();
                break;
            case R.id.tv_check_edition:
                LocalBusiness.checkVersion(1);
                break;
        }
    }
    @Override
    public void onSucceed(EBusinessType type, boolean isNoContent,
    		JSONObject resObj, Object tag) {
    	super.onSucceed(type, isNoContent, resObj, tag);
    	// Only replies tagged "About" with a non-null body are shown. iconurl is read and logged,
    	// but the logo view is not updated here.
    	if(resObj != null && tag.equals("About")) {
    		String url = resObj.optString("iconurl");
    		Log.i("skyhttp关于返回文字描述",url+"");
    		// Each "\r\n" followed by two ideographic spaces becomes a newline followed by six \b
    		// characters. The whole text also starts with those six, so every paragraph gets the
    		// same leading marker in place of the full-width indent.
    		ctv_about_us.setText("\b\b\b\b\b\b"+resObj.optString("description").replace("\r\n\u3000\u3000","\n"+"\b\b\b\b\b\b"));
    	}
    }
}
