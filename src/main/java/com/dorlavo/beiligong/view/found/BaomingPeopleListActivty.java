/*
 * Shows who signed up: the title uses the count stored under baoming, and the list shows the JSON
 * array stored under baomingrenlist. onCreate must run initView before requestList, because
 * requestList hands its adapter to the list view that initView looks up.
 */
package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;

import unnamed.PageNavigator;

public class BaomingPeopleListActivty extends BaseActivity{
	private static final String TAG = "BaomingPeopleActivty";
	private TextView tv_title;
	private ListView lv_baoming_people_list;
	private ImageView iv_title_left;
	private BaomingPeopleListAdapter adapter;
	
	private JSONArray array;
	public void initView(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(selfData.getInt("baoming")+"人报名");
		iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
		iv_title_left.setOnClickListener(this);
		lv_baoming_people_list = (ListView) findViewById(R.id.lv_baoming_people_list);
	}
	
	public void requestList(){
		array = selfData.getJSONArray("baomingrenlist");
		// A missing array is passed on as null, which the adapter treats as an empty list.
		if(array == null){
			adapter = new BaomingPeopleListAdapter(this, null);
		}else{
			adapter = new BaomingPeopleListAdapter(this,array);
		}
		lv_baoming_people_list.setAdapter(adapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoming_people_list);
		initView();
		requestList();
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.iv_title_left:
			PageNavigator.goBack();
			break;
		}
	}
}
