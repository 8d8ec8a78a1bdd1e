/*
 * Screen for picking members when creating a group. It sets up the title bar so that the left
 * button closes the screen, then loads the friend list from the local database into a JSON array
 * and prints it to standard output.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.db.Facade4db;

import org.json.JSONArray;

/**
 * 创建群组，添加群成员
 *
 */
public class SelectMemberActivity extends Activity{

	private ImageView back,right;
	private TextView title;
	private ListView listView;
	private JSONArray array;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_member);
		initView();
	}


	private void initView() {
		back = (ImageView) findViewById(R.id.left);
		title = (TextView) findViewById(R.id.tv_title);
		right = (ImageView) findViewById(R.id.right);
		right.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.listview);
		
		back.setOnClickListener(clickListener);
		title.setText("选择用户");
		// Runs synchronously on the UI thread during onCreate.
		array = Facade4db.searchFriendList();
		System.out.println(array);
	}
	
	/**
	 * Only the back button is registered with this listener, so only the left case can fire.
	 */
	private android.view.View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left:
				finish();
				break;

			default:
				break;
			}
		}
	};

}
