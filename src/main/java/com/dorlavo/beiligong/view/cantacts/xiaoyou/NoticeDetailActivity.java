/*
 * Displays one notice with its title, publisher, publish time and body. These come from selfData
 * under the keys title, author, time and content, which NoticeView fills in before opening this
 * page. The left title button goes back.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;

public class NoticeDetailActivity extends BaseActivity {
	private TextView tv_title;
	private TextView tv_author;
	private TextView tv_time;
	private TextView tv_content;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_left:
			PageNavigator.goBack();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cantacts_xiaoyou_notice_detail_text);
		tv_title = (TextView) findViewById(R.id.dtNT_title);
		tv_author = (TextView) findViewById(R.id.dtNT_author);
		tv_time = (TextView) findViewById(R.id.dtNT_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		findViewById(R.id.tv_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_center)).setText("公告详情");

		tv_title.setText(selfData.getString("title"));
		// The publisher and publish time values are prefixed with fixed Chinese captions.
		tv_author.setText("发布人：" + selfData.getString("author"));
		tv_time.setText("发布时间：" + selfData.getString("time"));
		tv_content.setText(selfData.getString("content"));
	}

}
