/*
 * Shows the share-visibility groups passed in by the previous page. onCreate builds the adapter
 * over the still-empty datas array. It then copies the groups from selfData's "datas" into that
 * same array through datasHelp, so the adapter sees them without being rebuilt. Pull-to-refresh
 * and load-more are both turned off, and only the back arrow handles clicks.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.XListView;

import org.json.JSONArray;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;

/**  
 * <p>Description: 查看分享设置 </p>  
* <p>FileName：CheckPhotoVisibleGroupActivity.java</p>
 * <p>PackageName：com.dorlavo.beiligong.view.me</p>  
 */
public class CheckPhotoVisibleGroupActivity extends BaseActivity {
		//查看分享设置
		private XListView xlv_groups;
		private CheckPhotoGroupVisibleAdapter adapter;
		/**
		 * This exact array object is given to the adapter, so rows must be added to it through
		 * datasHelp; assigning a new array here would leave the adapter on the old one.
		 */
		private JSONArray datas=new JSONArray();
		private JsonArrayHelper datasHelp=new JsonArrayHelper(datas);
		
		private String photoId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	     setContentView(R.layout.check_photo_group_list);
	     adapter=new CheckPhotoGroupVisibleAdapter(datas, this.getLayoutInflater(), this);
	     // Runs after the adapter is built and before setAdapter, so the first layout already
	     // contains the groups.
	     datasHelp.addAllFrom(selfData.getJSONArray("datas"));
	     xlv_groups=(XListView) findViewById(R.id.xlv_group_name);
	     xlv_groups.setPullLoadEnable(false);
	     xlv_groups.setPullRefreshEnable(false);
	     xlv_groups.setAdapter(adapter);
	     initTitle();
	}
	private void initTitle() {
        View top_back =  findViewById(R.id.iv_top_back);
        top_back.setOnClickListener(this);
        TextView top_title = (TextView) findViewById(R.id.title_txt);	
		top_title.setText(R.string.check_visible_group);
		View top_right = findViewById(R.id.next_layout);
		// INVISIBLE hides the right-hand button but keeps its space, so the title stays in place.
		top_right.setVisibility(View.INVISIBLE);
	}
	/**
	 * 按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.iv_top_back:
			PageNavigator.goBack();
			break;
		}
	}
}
