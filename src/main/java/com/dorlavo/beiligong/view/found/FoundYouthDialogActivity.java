package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.view.View;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;

/**
 * Transparent chooser. Photo and text open the matching publish page and keep this one open.
 * Cancel goes back.
 */
public class FoundYouthDialogActivity extends BaseActivity implements View.OnClickListener  {
	private static final String TAG = "FoundYouthDialogActivity";

	/**
	 * Must run after setContentView, or findViewById returns null.
	 */
	public void initView() {
		findViewById(R.id.found_youth_photo).setOnClickListener(this);
		findViewById(R.id.found_yuoth_txt).setOnClickListener(this);
		findViewById(R.id.tran_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.found_youth_photo:
			PageNavigator.toPageUnfinishSelf(PageDataKey.addPhotoActivity);
			
			break;
		case R.id.found_yuoth_txt:
			PageNavigator.toPageUnfinishSelf(PageDataKey.publicTextActivity);
			break;
		case R.id.tran_cancel:
			PageNavigator.goBack();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youth_background_transparency);
		initView();
	}
}
