package com.dorlavo.beiligong.view.me;

import android.os.Bundle;

import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

/** Partner businesses with alumni-card discounts (from MyCardActivity): ItemBusinessView's list of all types. */
public class BusinessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ItemBusinessView(this, new JSONObject()).getView());
	}
}
