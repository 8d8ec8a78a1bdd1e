/*
 * Collects a single-line text field's title and returns it under "onetext". When a "bean" extra is
 * present, its title prefills the field, and the result is 404 with "position"; otherwise the
 * result is RESULT_OK.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.bean.EnrollOptionBean;
import com.dorlavo.beiligong.view.BaseActivity;

public class OneTextActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_onetexttitle;
	private EnrollOptionBean enrollOptionBean;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enroll_onetext);
		// getData runs before initView so the bean is already loaded when initView fills in the
		// title.
		getData();
		initView();

	}
	private void getData() {
		try {
			enrollOptionBean=(EnrollOptionBean) getIntent().getSerializableExtra("bean");
			// Falls back to 1000 when "position" is absent; an exception leaves the bean null.
			position = getIntent().getIntExtra("position", 1000);
		} catch (Exception e) {

		}
	}
	private void initView() {
		
		findViewById(R.id.layout_left).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_center)).setText("单行文本");
		((TextView)findViewById(R.id.tv_right)).setText("完成");
		findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_right).setOnClickListener(this);
		et_onetexttitle=(EditText) findViewById(R.id.et_onetexttitle);
		if(enrollOptionBean != null){
			et_onetexttitle.setText(enrollOptionBean.optionTitle);
		}
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_left:

			finish();
			break;
		case R.id.layout_right:

			setData();
			// finish follows setResult, so the caller always receives the text, even when it is
			// empty.
			finish();
			break;
		
		default:
			break;
		}
	}

	private void setData() {
		Intent intent=new Intent(this, EnrollOptionActivity.class);
		intent.putExtra("onetext", et_onetexttitle.getText().toString());
		if (enrollOptionBean!=null) {
			intent.putExtra("position", position);
			setResult(404, intent);
		}else {
			setResult(Activity.RESULT_OK, intent);
		}
		
	

	}
	
}
