/*
 * Lets the user write a comment on one news item and post it. newsid and userid come from the
 * launching intent in onCreate. The publish button rejects empty text with a toast; otherwise
 * pinglun sends newsid, userid and the text through SIKJHttp. The HTTP callbacks only post message
 * codes to the handler, which shows the outcome: 111 for success and 113 for failure.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;

import unnamed.RequestParams;
import unnamed.StringResponseHandler;

public class PinglunActivity extends Activity implements View.OnClickListener {
	RelativeLayout rl_title_left;
	ImageView iv_title_right;
	TextView tv_title;
	TextView iv_title_right2;
	EditText et_pinglun;
	String newsid, userid;
	private void initView() {
		rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
		iv_title_right = (ImageView) this.findViewById(R.id.iv_title_right);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		et_pinglun = (EditText) this.findViewById(R.id.et_pinglun);
		iv_title_right2 = (TextView) this.findViewById(R.id.iv_title_right2);
		// The right-hand title text serves as the publish button.
		iv_title_right2.setText("发表");
		tv_title.setText("评论");
		rl_title_left.setOnClickListener(this);
		iv_title_right.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		iv_title_right2.setOnClickListener(this);
		iv_title_right2.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_left:
			this.finish();
			break;
		case R.id.iv_title_right2:
			String mString = et_pinglun.getEditableText().toString();
			// Blank input is stopped here, so no request is ever sent with empty content.
			if (mString == null || mString.equals("")) {
				Toast.makeText(getApplicationContext(), "评论内容不能为空", 1000).show();
			} else {
				pinglun(newsid, userid, et_pinglun.getEditableText().toString());
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pinglun_activity);
		Intent cIntent = getIntent();
		newsid = cIntent.getStringExtra("newsid");
		userid = cIntent.getStringExtra("userid");
		initView();
	}

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * can show toasts and finish the activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 111:
				// There is no break: after the waiting-for-review toast, case 111 falls through to
				// 112 and closes the screen, while 113 keeps it open so the user can try again.
				Toast.makeText(getApplicationContext(), "等待审核", 1000).show();
			case 112:
				PinglunActivity.this.finish();
				break;
			case 113:
				Toast.makeText(getApplicationContext(), "评论发表失败，请重试", 1000).show();
				break;
			default:
				break;
			}
		}
	};

	public void pinglun(String newsid, String userid, String commentcontent) {
		RequestParams urlRequestParams = new RequestParams();
		urlRequestParams.put("newsid", newsid);
		urlRequestParams.put("userid", userid);
		urlRequestParams.put("commentcontent", commentcontent);

		// The endpoint comes from UrlConst.setting under the key "newsComment", given together
		// with a literal address.
		String url = com.dorlavo.beiligong.im.UrlConst.setting("newsComment", "http://api.news-service.example:8001/apiv2.1/AddNewsComment");

		SIKJHttp.getInstance().post(url, urlRequestParams,
				new StringResponseHandler() {
					@Override
					public void onFailure(int statusCode, String message) {
						super.onFailure(statusCode, message);
						// The callbacks only send message codes; all UI work happens in the
						// handler.
						handler.sendEmptyMessage(113);
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						handler.sendEmptyMessage(111);
					}
				});
	}
}
