/*
 * Compose screen for a text-only post. "发表" sends a PublishPhoto request with the user id, token,
 * the typed content, and empty image lists. On success it shows a toast, sets Constants.IF_REFRESH
 * to 1, and goes back. Pressing back with non-blank text opens a SureDialogUtil confirmation with
 * this activity as listener. Its btn_ok click arrives in onClick and goes back.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.utils.SureDialogUtil;
import com.dorlavo.beiligong.view.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;

public class PublicTextActivity extends BaseActivity{
	@SuppressWarnings("unused")
	private static final String TAG = "PublicTextActivity";
	private Context icontext;
	private TextView tv_title,tv_title_right;
	private EditText ev_content;
	private ArrayList list = new ArrayList();
	private ArrayList photogroupids_ja = new ArrayList();
	/**
	 * Never filled, so both imgurllist and photogroupids are sent as an empty array.
	 */
	private JSONArray array = new JSONArray();
	
	private void initView(){
		tv_title = (TextView) findViewById(R.id.title_left);
		tv_title.setText("发表文字");
		tv_title.setTextSize(20);
		
		ev_content = (EditText) findViewById(R.id.et_important_btm_txt);
		findViewById(R.id.title_backup).setOnClickListener(this);
		tv_title_right = (TextView) findViewById(R.id.title_right);
		tv_title_right.setOnClickListener(this);
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setText("发表");
		tv_title_right.setTextColor(Color.parseColor("#ffb728"));
		tv_title_right.setTextSize(14);
	}
	
	/**
	 * The token and user id come from LocalBusiness at request time; the result arrives in
	 * onSucceed.
	 */
	private void request(String str){
		EBusinessType.PublishPhoto.createModel(this)
		.putReqParam("userid", LocalBusiness.getUserId())
		.putReqParam("token", LocalBusiness.getUserToken())
		.putReqParam("content", str)
		.putReqParam("imgurllist", array)
		.putReqParam("issimi", 0)
		.putReqParam("photogroupids", array)
		.requestData();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_right:
			String str = ev_content.getText().toString();
			// Only exactly empty text is refused. Whitespace-only text still passes, while the
			// back check trims first.
			if(!str.equals(""))
			request(str);
			else
				Toast.makeText(PublicTextActivity.this, "发表内容不能为空", Toast.LENGTH_SHORT).show();
			break;
		case R.id.title_backup:
			if(TextUtils.isEmpty(ev_content.getText().toString().trim())){
				PageNavigator.goBack();
			}else{
				// Passing this makes the dialog's confirm button call back into onClick as
				// R.id.btn_ok.
				new SureDialogUtil(icontext).showDialog("放弃此次编辑？", "确定","取消", this);
			}
			break;
		case R.id.btn_ok:
			PageNavigator.goBack();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puclic_text);
		// Stored for the dialog built in onClick.
		icontext = getContext();
		initView();
	}
	
	@Override
	public void onSucceed(EBusinessType type, boolean resultFlag,
			JSONObject result, Object handle) {
		super.onSucceed(type, resultFlag, result, handle);
		// The callback may carry other request types, so only PublishPhoto triggers the toast and
		// exit.
		if(type==EBusinessType.PublishPhoto){
			Toast.makeText(PublicTextActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
			// Left at 1 as a refresh signal for code that reads Constants.IF_REFRESH.
			Constants.IF_REFRESH = 1;
			PageNavigator.goBack();
		}
	}
	
}
