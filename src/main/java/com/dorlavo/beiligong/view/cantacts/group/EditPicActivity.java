/*
 * Shows a local image and lets the user write a caption for it. The image comes from the "picpath"
 * extra. Confirm returns the trimmed caption under "attr" with result code 66, even when it is
 * empty. Back finishes without setting a result.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorlavo.beiligong.R;

import com.nostra13.universalimageloader.core.ImageLoader;

public class EditPicActivity extends Activity {
	private ImageView back, complete;
	private ImageView img;

	EditText attr;
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_back:
				finish();
				break;
			case R.id.edit_txt_share:
				String at = attr.getText().toString().trim();
				Intent intent = new Intent();
				intent.putExtra("attr", at);
				setResult(66, intent);
				finish();
				break;
			default:
				break;
			}
		}
	};

	private void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private void init() {
		back = (ImageView) findViewById(R.id.head_back);
		complete = (ImageView) findViewById(R.id.edit_txt_share);
		img = (ImageView) findViewById(R.id.group_pic_list_img);
		attr = (EditText) findViewById(R.id.group_edit_attr);
		back.setOnClickListener(clickListener);
		complete.setOnClickListener(clickListener);

		String path = getIntent().getStringExtra("picpath");
		ImageLoader.getInstance().displayImage("file://" + path, img);

		// Requests that the soft keyboard be hidden when the screen opens.
		hideKeyboard(attr);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_pic);
		init();
	}
}
