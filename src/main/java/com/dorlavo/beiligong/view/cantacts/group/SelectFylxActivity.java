/*
 * Shows four fee-type choices, returns the chosen label to the calling activity and then closes.
 * Every click, including cancel and the surrounding layout, goes through one listener and ends the
 * activity. The result travels as a string extra named type.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

public class SelectFylxActivity extends Activity {
	
	private LinearLayout layout;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView cancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_qunzu_selectfylx);
		init();
	}
	private void init() {
		layout = (LinearLayout) findViewById(R.id.cantacts_qunzu_selectfylx_layout);
		textView1 = (TextView) findViewById(R.id.cantacts_qunzu_selectfylx_textview1);
		textView2 = (TextView) findViewById(R.id.cantacts_qunzu_selectfylx_textview2);
		textView3 = (TextView) findViewById(R.id.cantacts_qunzu_selectfylx_textview3);
		textView4 = (TextView) findViewById(R.id.cantacts_qunzu_selectfylx_textview4);
		cancel = (TextView) findViewById(R.id.cantacts_qunzu_selectfylx_cancel);
		textView1.setOnClickListener(clickListener);
		textView2.setOnClickListener(clickListener);
		textView3.setOnClickListener(clickListener);
		textView4.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
		layout.setOnClickListener(clickListener);
	}

	/**
	 * Maps the clicked view to its label; cancel and the background layout fall to default and
	 * return an empty type.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			String type = "";
			switch (v.getId()) {
			case R.id.cantacts_qunzu_selectfylx_textview1:
				type ="免费";
				break;
			case R.id.cantacts_qunzu_selectfylx_textview2:
				type ="AA";
				break;
			case R.id.cantacts_qunzu_selectfylx_textview3:
				type ="男A女免";
				break;
			case R.id.cantacts_qunzu_selectfylx_textview4:
				type ="面议";
				break;
			default:
				break;
			}
			intent = new Intent();
			intent.putExtra("type", type);
			// Result code 0 equals Activity.RESULT_CANCELED, so the caller has to read the type
			// extra rather than test for RESULT_OK; an empty type means no choice was made.
			setResult(0, intent);
			finish();
		}
	};
}
