/*
 * Lets the user type a sign-up count limit and returns the trimmed text under "numlimit" with
 * RESULT_OK. The back control closes the page without setting a result.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

/**
 * 
 * 设置报名人数限制的界面
 * 
 * 
 */

public class NumLimitActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_numlimit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_numlimit);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_center)).setText("设置报名者数量");
		findViewById(R.id.layout_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_right)).setText("完成");
		// The finish listener sits on tv_right itself here, not on layout_right as in the other
		// option pages.
		findViewById(R.id.tv_right).setOnClickListener(this);
		findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
		et_numlimit = (EditText) findViewById(R.id.et_numlimit);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_right:
			Intent intent = new Intent(this,AddActivityActivity.class);
			// The text is trimmed but not parsed, so an empty or non-numeric string can be
			// returned.
			intent.putExtra("numlimit", et_numlimit.getText().toString().trim());
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.layout_left:
			finish();
			break;

		default:
			break;
		}

		// super.onClick runs after the switch, which means after finish has already been called.
		super.onClick(v);
	}
}
