package com.dorlavo.beiligong.view.cantacts.group;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * Edits one text item of a group being created or changed. Page params: "key" (the item, shown as
 * title), "content" (its text), "type" (1: UpdateGroupActivity, else CreateQunActivity). The text
 * goes back to that page's params as "key"/"content"/"values", as SelectQunCityActivity does.
 */
public class EditCreateQunInfoActivity extends BaseActivity {
	private EditText et_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_qun_info);
		((TextView) findViewById(R.id.tv_center)).setText(selfData.getString("key"));
		et_info = (EditText) findViewById(R.id.et_qun_info);
		et_info.setText(selfData.getString("content"));
		findViewById(R.id.layout_left).setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_right) {
			String text = et_info.getText().toString().trim();
			PageParams params = PageRouter.paramsFor(
					selfData.getInt("type") == 1 ? PageDataKey.updateGroup : PageDataKey.createQun);
			params.put("key", selfData.getString("key"));
			params.put("content", text);
			params.put("values", text);
		}
		PageNavigator.goBack();
	}
}
