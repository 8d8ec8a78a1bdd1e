/*
 * Lets the user type an address and hands it back to the calling screen. The field starts with the
 * "address" extra. The confirm button rejects blank input with a toast; otherwise it returns the
 * trimmed text under "add" with result code 0. Back closes the screen without setting a result.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;

public class EditAddressActivity extends Activity {
	private ImageView back, right;
	EditText editText;
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_back:
				finish();
				break;
			case R.id.edit_txt_share:
				String add = editText.getText().toString().trim();
				if (add.equals("")) {
					Toast.makeText(EditAddressActivity.this, "地址不能为空", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("add", add);
					setResult(0, intent);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	private void init() {
		back = (ImageView) findViewById(R.id.head_back);
		right = (ImageView) findViewById(R.id.edit_txt_share);
		editText = (EditText) findViewById(R.id.group_ad_attr);
		back.setOnClickListener(clickListener);
		right.setOnClickListener(clickListener);
		String address = getIntent().getStringExtra("address");
		// The placeholder "添加地点" is shown as an empty field rather than as real text.
		if ("添加地点".equals(address)) {
			address = "";
		}
		editText.setText(address);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);
		init();
	}
}
