/*
 * Single text-entry page for one education field. The calling page supplies "title" and "key"
 * through selfData, plus "content" when the key is the student number "学号". On submit the text is
 * checked and written into the editEducationInfoActivity parameter bundle under the same key, then
 * the page goes back so the caller can read it. The student number gets a 20-character limit and a
 * digits-only check; any other key gets a 30-character limit and must not be blank.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * <p>Description: 编辑学号等教育信息界面</p>
 * <p>PackageName: com.dorlavo.beiligong.view.me</p>
 */
public class EditEducationInputActivity extends BaseActivity {

	private EditText et_feedback_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        initTitle();
		initView();
	}
	private void initTitle() {
		findViewById(R.id.back_layout).setOnClickListener(this);
		
		((TextView) findViewById(R.id.tv_register_next)).setText("提交");
		findViewById(R.id.tv_register_next).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_register_next).setOnClickListener(this);
		
		((TextView) findViewById(R.id.title_txt)).setText(selfData.getString("title"));
	}
	private void initView() {
		et_feedback_content=(EditText) findViewById(R.id.et_feedback_content);
		if(selfData.getString("key").equals("学号")){
			et_feedback_content.setHint("请输入不超过20个字符的"+selfData.getString("key"));
			// The filter is installed before setText, so a prefilled value longer than 20
			// characters is cut to 20; other keys start with an empty field.
			et_feedback_content.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(20) }); 
			et_feedback_content.setText(selfData.getString("content"));
		}else{
			et_feedback_content.setHint("请输入不超过30个字符的"+selfData.getString("key"));
			et_feedback_content.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(30) }); 
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.back_layout:
			PageNavigator.goBack();
			break;
		case R.id.tv_register_next:		
			// The blank check applies only to keys other than the student number. For the student
			// number, an empty entry passes isAllNum and is saved as an empty string, while "12 3"
			// is rejected because of the space.
			if(!selfData.getString("key").equals("学号")&&et_feedback_content.getText().toString().trim().equals("")){
				Toast.makeText(this, "提交内容不能为空！",200).show();
				return;
			}else if(selfData.getString("key").equals("学号")&&!isAllNum(et_feedback_content.getText().toString())){
				Toast.makeText(this, "请输入纯数字的学号！",200).show();
				return;
			}
			
			// Stores the untrimmed text under the same key that opened the page, so the caller
			// finds it under the field name it passed.
			PageRouter.paramsFor(PageDataKey.editEducationInfoActivity).put(selfData.getString("key"), et_feedback_content.getText().toString());
			PageNavigator.goBack();
			break;
		}
	}
	
	/**
	 * Returns true for an empty string; only ASCII digits pass, so "2021a" returns false.
	 */
	private boolean isAllNum(String num){
		for(int i=0;i<num.length();i++){
			char c=num.charAt(i);
			if(c<'0'||c>'9'){
				return false;
			}
		}
		return true;
	}
}
