/*
 * Lets the user edit the page data's "content", with a fixed signature line appended, and send it
 * through Facade4Share as ShareType.TECENTWEIBO. share() sends at once when already logged in.
 * Otherwise it logs in with a callback that calls share() again on success and routes errors to
 * this activity's OnError. Success and failure are both reported as toasts.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.Facade4Share;
import com.dorlavo.share.control.ShareCallBack;

import unnamed.PageNavigator;

public class ShareToFriendActivity extends BaseActivity implements ShareCallBack {
	private final static String TAG = "ShareToFriendActivity";
	private String shareContent;
	private EditText et_share_content;


	private void initView() {
		shareContent = this.selfData.getString("content");
		et_share_content = (EditText) findViewById(R.id.et_share_content);
		String end = "\n"+"________来自示例学院";
		et_share_content.setText(shareContent+end);
		// Places the cursor at the end of the original content, just before the appended signature
		// line.
		et_share_content.setSelection(shareContent.length());
		// 返回
		findViewById(R.id.iv_page_back).setOnClickListener(this);
		// 标题
		((TextView) findViewById(R.id.tv_title)).setText("腾讯微博分享");
		// 分享
		findViewById(R.id.tv_right).setOnClickListener(this);
	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_page_back:
			PageNavigator.goBack();
			break;
		case R.id.tv_right:
			share();
			break;
		}
	}

	/** 分享到腾讯微博，未登录时先登录 */
	private void share() {
		Facade4Share facade = Facade4Share.getInstance();
		if (facade.isLogin(this, ShareType.TECENTWEIBO, this)) {
			// The text is read at send time, so the user's edits are included.
			facade.Send_Text_Mess(this, et_share_content.getText().toString(), ShareType.TECENTWEIBO, this);
		} else {
			facade.login(this, ShareType.TECENTWEIBO, new ShareCallBack() {
				@Override
				public int OnComplete(ShareType shareType, MegType megType) {
					// After login, share() checks isLogin again; if the check still fails, it
					// starts another login.
					share();
					return 0;
				}

				@Override
				public int OnError(ShareType shareType, MegType megType) {
					return ShareToFriendActivity.this.OnError(shareType, megType);
				}
			});
		}
	}

	@Override
	public int OnComplete(ShareType arg0, MegType arg1) {
		Toast.makeText(this, "分享成功！", 200).show();
		return 0;
	}

	@Override
	public int OnError(ShareType arg0, MegType arg1) {
		Toast.makeText(this, "分享失败！", 200).show();
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_to_friend_activity);
		initView();
	}

}
