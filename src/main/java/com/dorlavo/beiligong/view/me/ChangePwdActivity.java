/*
 * Lets a logged-in user change their password. The OK button runs request, which checks the three
 * fields in a fixed order and stops with a toast at the first failure: none empty, the two new
 * entries match, new differs from old, at least 6 characters, letters and digits only. When every
 * check passes it sends ModifyPasswd with MD5 hashes of the old and new passwords plus the stored
 * token and user id. onSucceed treats "response" 1 as success, clears the saved password and opens
 * the login page; any other reply shows the server's "failmsg".
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import unnamed.Md5Util;
import unnamed.PageNavigator;

/**
 * <p>Description: 修改密码</p>
 * <p>FileName：ChangePwdActivity.java</p>
 * <p>PackageName：com.dorlavo.beiligong.view.me</p>
 */
public class ChangePwdActivity extends BaseActivity {

	private static final String TAG = "ChangePwdActivity";
	/**
	 * Old password, new password and its repeat at indexes 0, 1 and 2, assigned in initView;
	 * request depends on this order.
	 */
	private EditText[] ets = new EditText[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pwd_layout);
		initView();
	}

	private void initView() {
		findViewById(R.id.back_layout).setOnClickListener(this);
	    ((TextView) findViewById(R.id.title_txt)).setText("密码修改");
	    ets[0]=(EditText)findViewById(R.id.et_change_pwd_old);
	    ets[1]=(EditText)findViewById(R.id.et_change_pwd_new1);
	    ets[2]=(EditText)findViewById(R.id.et_change_pwd_new2);
	    
	    findViewById(R.id.btn_change_pwd_ok).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.back_layout:
			PageNavigator.goBack();
			break;
		case R.id.btn_change_pwd_ok:
			request();
			break;
		}
	}

	private void request() {
		// Emptiness is tested on the untrimmed text, so a field of spaces passes here; for the new
		// password the trimmed length check below then rejects it.
		if(TextUtils.isEmpty(ets[0].getText().toString())||TextUtils.isEmpty(ets[1].getText().toString())||TextUtils.isEmpty(ets[2].getText().toString()))
		{
			Toast.makeText(this, "填写信息不能为空！", 200).show();
			return;
		}
		
		// Both sides are trimmed, so "abc123 " and "abc123" count as the same entry.
		if(!ets[1].getText().toString().trim().equals(ets[2].getText().toString().trim()))
		{
			Toast.makeText(this, "两次填写的新密码不一致！", 200).show();
			return;
		}
		// The old password is compared with the repeated entry; after the previous check both new
		// entries are equal, so this gives the same result as comparing with the first.
		if(ets[0].getText().toString().trim().equals(ets[2].getText().toString().trim()))
		{
			Toast.makeText(this, "新旧密码不能一致！", 200).show();
			return;
		}
		if(ets[1].getText().toString().trim().length()<6)
		{
			Toast.makeText(this, "密码太短，至少6个字符!", 200).show();
			return;
		}
		// check rejects any character outside ASCII a-z, A-Z and 0-9, so "abc_123" fails on the
		// underscore.
		if(!check(ets[1].getText().toString().trim()))
		{
			Toast.makeText(this, "请输入6-16位字母、数字!", 200).show();
			return;
		}
		// Both passwords go out as MD5 hashes of their trimmed text.
		EBusinessType.ModifyPasswd.createModel(this)
		.putReqParam("token", LocalBusiness.getUserToken())
		.putReqParam("userid", LocalBusiness.getUserId())
		.putReqParam("newpasswd", Md5Util.md5(ets[2].getText().toString().trim()))
		.putReqParam("oldpasswd", Md5Util.md5(ets[0].getText().toString().trim()))
		.requestData();
	}

	@Override
	public void onSucceed(EBusinessType busType, boolean resultCode,
			JSONObject json, Object obj) {
		super.onSucceed(busType, resultCode, json, obj);
		if(null != json) {
			if(1 == json.optInt("response")) {
				Toast.makeText(ChangePwdActivity.this, "密码修改成功！", 200).show();
				LocalBusiness.clearPwd(ChangePwdActivity.this);
				Util.toLoginPage();
			} else {
				Toast.makeText(ChangePwdActivity.this, json.optString("failmsg"), 200).show();
			}
		}
	}
	 /**
	  * Returns true for an empty string because the loop never runs; request never reaches it with
	  * one, since the length check comes first.
	  */
	 private boolean check(String str)  
	    {  
	        for (int i = 0; i < str.length(); i++)  
	        {  
	            char c = str.charAt(i);  
	            if(c >= 'a' && c <= 'z' || ( c >='0' && c <= '9') || ( c >='A' && c <= 'Z') )  
	            {  
	                continue;  
	            }  
	            else  
	            {  
	                return false;  
	            }  
	        }  
	        return true;  
	    }  
}
