/*
 * Shows the detail page for one way of earning points, chosen by the integer "TYPE" in selfData,
 * with the explanatory text taken from "jifen_complain". onCreate sets the layout, binds the views
 * and then fills them; the back row returns through PageNavigator.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;

public class JifenDetailActivity extends BaseActivity {
	@SuppressWarnings("unused")
	private static final String TAG = "JifenDetailActivity";
	private TextView tv_jifen_content;
	private TextView tv_jifen_complain;
	private TextView tv_btn_goto;
	private TextView tv_title;
	private LinearLayout ll_back;
	private ImageView iv_img_jifen;
	/**
	 * Variant index 0 to 4; any other value leaves the layout's default texts and image.
	 */
	private int TYPE = 0;

	private void initView() {
		ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
		// The activity itself handles the click, in onClick below.
		ll_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_jifen_complain = (TextView) findViewById(R.id.tv_jifen_complain);
		tv_btn_goto = (TextView) findViewById(R.id.tv_btn_goto);
		tv_jifen_content = (TextView) findViewById(R.id.tv_jifen_content);
		iv_img_jifen = (ImageView) findViewById(R.id.iv_img_jifen);	
	}
	private void setData(){
		String str = selfData.getString("jifen_complain");
	    TYPE = selfData.getInt("TYPE");
		// Each case sets the title, button label, description and image, and shows the same str;
		// e.g. TYPE 1 gives the donation title "捐赠" with the zjjf image.
		switch(TYPE){
		case 0:
			tv_title.setText("完善资料");
			tv_btn_goto.setText("完善资料");
		    tv_jifen_content.setText(R.string.jifen_completion_content);
		    tv_jifen_complain.setText(str);
		    iv_img_jifen.setBackgroundResource(R.drawable.wsjf);
			break;
		case 1:
			tv_title.setText("捐赠");
			tv_btn_goto.setText("我要捐赠");
		    tv_jifen_content.setText(R.string.jifen_donation_content);
		    tv_jifen_complain.setText(str);
		    iv_img_jifen.setBackgroundResource(R.drawable.zjjf);
			break;
		case 2:
			tv_title.setText("发布招聘信息");
			tv_btn_goto.setText("我要发布");
		    tv_jifen_content.setText(R.string.jifen_job_content);
		    tv_jifen_complain.setText(str);
		    iv_img_jifen.setBackgroundResource(R.drawable.fbzpxxjf);
			break;
		case 3:
			tv_title.setText("申请校园卡");
			tv_btn_goto.setText("我要申请");
		    tv_jifen_content.setText(R.string.jifen_apply_content);
		    tv_jifen_complain.setText(str);
		    iv_img_jifen.setBackgroundResource(R.drawable.sqxyk);
			break;
		case 4:
			tv_title.setText("在线调查");
			tv_btn_goto.setText("我要参加");
		    tv_jifen_content.setText(R.string.jifen_research_content);
		    tv_jifen_complain.setText(str);
		    iv_img_jifen.setBackgroundResource(R.drawable.zxdc);
			break;
		// Unknown types also skip showing str.
		default:
		    
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first, then the back row is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back:
			PageNavigator.goBack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_jifen_detail);
		// initView must run before setData, because setData writes into the views it binds.
		initView();
		setData();
	}
}
