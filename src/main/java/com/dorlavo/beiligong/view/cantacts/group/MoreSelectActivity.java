/*
 * Edits a multiple-choice sign-up field: a title plus up to three options. When an
 * EnrollOptionBean comes in the "bean" extra, its title and the first three comma-separated
 * options prefill the form. On finish the title goes back under "moreselect" and the non-empty
 * options, joined by commas, under "content". Result 404 with "position" marks an edited item;
 * RESULT_OK marks a new one.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.bean.EnrollOptionBean;
import com.dorlavo.beiligong.view.BaseActivity;

public class MoreSelectActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_moreselecttitle;
	private EditText et_moreselecttitle1;
	private EditText et_moreselecttitle2;
	private EditText et_moreselecttitle3;
	private String title1;
	private String title2;
	private String title3;
	private int count=0;
	private String contentString;
	private String[] contentArray;
	/**
	 * Null when the intent carries no "bean" extra, which is how setData tells a new item from an
	 * edited one.
	 */
	private EnrollOptionBean enrollOptionBean;
	/**
	 * Falls back to 1000 when the intent has no "position" extra.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moreselect);
		// initView must run first so getData has EditTexts to fill.
		initView();
		getData();
	}
	private void getData() {
		// Any exception is swallowed, and fields filled before it keep their text. Example:
		// optionContent "a,b" fills two fields, contentArray[2] then throws, and the third field
		// stays empty.
		try {
			enrollOptionBean=(EnrollOptionBean) getIntent().getSerializableExtra("bean");
			position = getIntent().getIntExtra("position", 1000);
			et_moreselecttitle.setText(enrollOptionBean.optionTitle);
			contentArray = enrollOptionBean.optionContent.split(",");
			et_moreselecttitle1.setText(contentArray[0]);
			et_moreselecttitle2.setText(contentArray[1]);
			et_moreselecttitle3.setText(contentArray[2]);
		} catch (Exception e) {

		}

	}
	private void initView() {
		findViewById(R.id.layout_left).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_center)).setText("多选");
		((TextView)findViewById(R.id.tv_right)).setText("完成");
		findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_right).setOnClickListener(this);
		
		et_moreselecttitle=(EditText) findViewById(R.id.et_moreselecttitle);
		et_moreselecttitle1=(EditText) findViewById(R.id.et_moreselecttitle1);
		et_moreselecttitle2=(EditText) findViewById(R.id.et_moreselecttitle2);
		et_moreselecttitle3=(EditText) findViewById(R.id.et_moreselecttitle3);
		
	

	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_right:
			setData();
			
			break;
		case R.id.layout_left:

			finish();
			break;
		default:
			break;
		}

	}
	private void setData() {
		if ("".equals(et_moreselecttitle.getText().toString().trim())) {
			Toast.makeText(this, "请设置标题", 1000).show();

		}else {
			// Counts the non-empty trimmed options and joins them with commas in field order,
			// skipping blanks. Example: "x", "", "z" gives "x,z" with count 2, which passes; a
			// single filled option shows a toast and the page stays open.
			count=0;
			contentString=null;
			title1=et_moreselecttitle1.getText().toString().trim();
			title2=et_moreselecttitle2.getText().toString().trim();
			title3=et_moreselecttitle3.getText().toString().trim();
			
			if (!"".equals(title1)&&title1!=null) {
				contentString=title1;
				count++;
			}
			if (!"".equals(title2)&&title2!=null) {
				contentString=contentString==null?title2:contentString+","+title2;
				count++;
			}
			if (!"".equals(title3)&&title3!=null) {
				contentString=contentString==null?title3:contentString+","+title3;
				count++;
			}
			if (count<2) {
				Toast.makeText(this, "请设置两个或以上选项", 1000).show();
			}else {
			Intent intent=new Intent(this, EnrollOptionActivity.class);
			intent.putExtra("moreselect", et_moreselecttitle.getText().toString().trim());
			intent.putExtra("content", contentString);
			if (enrollOptionBean!=null) {
				intent.putExtra("position", position);
				// 404 signals an edit of the item at position, as opposed to RESULT_OK for a new
				// one.
				setResult(404, intent);
			}else {
				setResult(Activity.RESULT_OK, intent);
			}
		
			finish();
			}
			
		}
	}
}
