package com.dorlavo.beiligong.view.found;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import unnamed.PageNavigator;

/**
 * 发送打招呼Activity
 */
public class SendDazhaohuActivity extends BaseActivity {

	private static final String TAG = "SendDazhaohuActivity";
	private String srcId = "";
 
	private ImageView iv_title_left;
	private TextView iv_title_right;
	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_dazhaohu);
		init();
	}

	private void init() {
		// srcId stays "" until this runs, so any send uses the value read from the page data here.
		srcId = selfData.getString("src_id_s");
		iv_title_left = (ImageView) findViewById(R.id.left_img);
		iv_title_right = (TextView) findViewById(R.id.right_txt);
		// The right image is hidden so the "发送" text is the only control on that side of the title
		// bar.
		findViewById(R.id.right_img).setVisibility(View.GONE);
		((TextView)findViewById(R.id.middle_txt)).setText("打招呼");
		iv_title_left.setOnClickListener(this);
		iv_title_right.setOnClickListener(this);
		iv_title_right.setVisibility(View.VISIBLE);
		iv_title_right.setText("发送");
		iv_title_right.setTextColor(Color.parseColor("#ffb728"));
		et_content = (EditText) findViewById(R.id.et_content);
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String code,
			String message, Object tag) {
		super.onErrorResult(businessType, code, message, tag);
		// Only Dazhaohu failures show a toast; every other type gets just the base handling.
		switch (businessType) {
		case Dazhaohu:
			Toast.makeText(this, "发送失败", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}

	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean refresh,
			JSONObject response, Object tag) {
		super.onSucceed(businessType, refresh, response, tag);
		switch (businessType) {
		case Dazhaohu:
			Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
			PageNavigator.toPageKeepSelf(PageDataKey.nearbyAlumni);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the back image and send text are bound to this activity in init.
		switch (v.getId()) {
		case R.id.left_img:
			 PageNavigator.goBack();
			break;
		case R.id.right_txt:
			// 发送打招呼
			String content = et_content.getText().toString();
			// The text is sent as typed, empty included, and srcId goes out as the "id" parameter;
			// the outcome comes back through onSucceed or onErrorResult below.
			EBusinessType.Dazhaohu.createModel(this).batching().putReqParam("content", content).putReqParam("id", srcId).requestData("RedPointNotice");
			break;
		default :
			break;
		}
	}
}
