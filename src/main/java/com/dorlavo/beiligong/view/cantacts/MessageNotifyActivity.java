/*
 * Shows a title bar titled "消息通知" with a back button and a clear button, over notification data
 * that starts empty. The activity registers itself as the click listener. The left button goes
 * back through PageNavigator, and the right button empties datas through datasHelp and notifies
 * the adapter.
 */
package com.dorlavo.beiligong.view.cantacts;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;

public class MessageNotifyActivity extends BaseActivity {

	private static final String TAG = "MessageNotifyActivity";
	private MessageNotigyAdapter adapter;
	private JSONArray datas;
	private JsonArrayHelper datasHelp;

	private void initView() {
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		ImageView rightView = (ImageView) findViewById(R.id.iv_title_right);
		ViewGroup.LayoutParams layoutParams = rightView.getLayoutParams();
		// LayoutParams sizes are in pixels, so the right icon is 40x40 pixels on every screen
		// density.
		layoutParams.height = 40;
		layoutParams.width = 40;
		rightView.setLayoutParams(layoutParams);
		rightView.setImageResource(R.drawable.btn_backlogo_selected);
		rightView.setVisibility(View.VISIBLE);
		rightView.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("消息通知");
		datas = new JSONArray();
		// The helper and the adapter share the same datas array, which lets clear() in onClick
		// take effect in the adapter.
		datasHelp = new JsonArrayHelper(datas);
		adapter = new MessageNotigyAdapter(datas, getLayoutInflater());
	}

	@Override
	public boolean isAutoClearDataOnBack() {
		// Returns false so that going back through BaseActivity does not clear this page's data
		// automatically.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			PageNavigator.goBack();
			break;
		case R.id.iv_title_right:
			datasHelp.clear();
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_message);
		initView();
	}

}
