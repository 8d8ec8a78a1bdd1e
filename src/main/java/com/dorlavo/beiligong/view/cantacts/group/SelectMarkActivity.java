/*
 * Shows a fixed list of seven group tags, each with a parallel icon, and lets the user tick
 * several of them. Each ticked row's position is stored in selectList in the order of clicks.
 * Tapping the done button turns those positions into a comma-joined tag string and places it in
 * the page params for either the update-group or the create-group page, chosen by the type in
 * selfData, before going back. The adapter reads list, images and selectList straight from the
 * activity, so they must exist before initView sets the adapter.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * 标签的选择
 */
public class SelectMarkActivity extends BaseActivity {
	
	private ListView lv_mark;//标签选择列表
	private TextView tv_title;
	private TextView tv_title_right2;
	
	private String selectMarks;
	
	
	/**
	 * Tag names by position; images must have the same length and order, because the adapter
	 * indexes both with the same row position.
	 */
	private String[] markStr = { "公司", "协会", "基金会", "俱乐部", "班级", "社团", "兴趣小组" };
	 int images[] = { R.drawable.rs_group_company,
			R.drawable.rs_group_association,
			R.drawable.rs_group_foundation,
			R.drawable.rs_group_club,
			R.drawable.rs_group_class,
			R.drawable.rs_group_union,
			R.drawable.rs_group_interest }; 
	 ArrayList<String> list;
	 /**
	  * Holds row positions, not names, in the order they were ticked; that order decides the order
	  * of tags in the result string.
	  */
	 List<Integer> selectList = new ArrayList<Integer>();//选中项的位置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_mark);
				
		//初始化所有的列表
		list = new ArrayList<String>();
		for (int i = 0; i < markStr.length; i++) {
			list.add(markStr[i]);
		}
		
		initView();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("群组标签");
		
		findViewById(R.id.left).setOnClickListener(this);
		
		tv_title_right2 = (TextView) findViewById(R.id.tv_title_right2);
		tv_title_right2.setText("完成");
		tv_title_right2.setVisibility(View.VISIBLE);		
		tv_title_right2.setOnClickListener(this);
		
		lv_mark = (ListView) findViewById(R.id.lv_mark);
		MarkAdapter markAdapter = new MarkAdapter(this);
		lv_mark.setAdapter(markAdapter);
	}
	
	/**
	 * 获取已选中的项
	 */
	public long[] getListSelectededItemIds(ListView list){
		// Reads the ListView's own checked state rather than selectList, and sizes the buffer for
		// the case where every row is checked.
		long[] items = new long[list.getCount()];
		int count = 0;
		for(int i = 0;i < list.getCount();i++){
			if(list.isItemChecked(i)){
				items[count++] = i;
			}
		}
		//防止出现有空数据的情况
		if(count < list.getCount()){
			long[] t = new long[count];
			System.arraycopy(items, 0, t, 0, count);
			items = t;
		}
		return items;
	}
	
	@Override
	public void onCancel(EBusinessType businessType, Object parameter) {
		super.onCancel(businessType, parameter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			PageNavigator.goBack();
			break;
		case R.id.tv_title_right2:
			// An empty selection never reaches the params; the user gets a toast and stays on the
			// page.
			if(selectList.size()>0){
							
				String mark = "";				
				for(int i=0;i<selectList.size();i++){
					// Each name is prefixed with a comma, so ticking 协会 and then 公司 builds
					// ",协会,公司", and the leading comma is dropped when the value is stored.
					mark += "," +markStr[selectList.get(i)]; 					
				}
				mark.substring(1);
				PageParams params;
				// A type of 1 sends the tags to the update-group page; any other value sends them
				// to the create-group page.
				if(1==selfData.getInt("type")){
					params = PageRouter.paramsFor(PageDataKey.updateGroup);
				}else{
					params = PageRouter.paramsFor(PageDataKey.createQun);
				}
				// Passes the caller's key back unchanged alongside the values, so the receiving
				// page can tell which field the tags belong to.
				params.put("key", selfData.get("key"));
				params.put("values", mark.substring(1));
				PageNavigator.goBack();
			}else{
				Toast.makeText(this, "请至少选择一个标签！", 200).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isFromDb, JSONObject jsonObject, Object parameter) {
		super.onSucceed(businessType, isFromDb, jsonObject, parameter);
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode,
			String errorDescription,Object parameter) {
		super.onErrorResult(businessType, errorCode, errorDescription,parameter);
	}

	static class Holder {
		TextView markName; //标签内容
		ImageView markIcon;//标签图标
		CheckBox itemCb;//多选框
		final SelectMarkActivity activity;

		Holder(SelectMarkActivity activity) {
			this.activity = activity;
		}

	}

	public static class MarkAdapter extends BaseAdapter {

		final SelectMarkActivity activity;

		public MarkAdapter(SelectMarkActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return activity.list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * Reused by every getView call; it only ever points at the holder of the row currently
		 * being bound.
		 */
		Holder holder = null;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows bring their holder in the tag, but the three views are still looked up
			// again below on every bind.
			if (convertView == null) {
				holder = new Holder(activity);
				convertView = activity.inflater.inflate(R.layout.item_mark_list, null);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			holder.markName = (TextView) convertView.findViewById(R.id.tv_mark);
			holder.markIcon = (ImageView) convertView.findViewById(R.id.iv_mark);
			holder.itemCb = (CheckBox) convertView.findViewById(R.id.checkbox_item);

			holder.markName.setText(activity.list.get(position));
			holder.markIcon.setImageResource(activity.images[position]);
			
			holder.itemCb.setTag(Integer.valueOf(position));
			
			// Both branches are needed because a recycled checkbox keeps the state of the row it
			// showed before.
			if(activity.selectList.contains(position)){
				holder.itemCb.setChecked(true);
			}else{
				holder.itemCb.setChecked(false);
			}

			// A new listener is attached on each bind so it captures this row's position.
			holder.itemCb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					boolean isChecked = cb.isChecked();
					if (isChecked) {
						activity.selectList.add(position);
					} else {
						// The Integer cast selects List.remove(Object), which drops the stored
						// position value; without it, remove(int) would delete whatever entry sits
						// at that index.
						activity.selectList.remove((Integer)position);
					}
				}
			});
			return convertView;
		}
	}

}
