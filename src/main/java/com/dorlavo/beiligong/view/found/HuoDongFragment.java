/*
 * Shows a list of activity records taken from a JSON array, either all of them or only those of
 * one category chosen by an index. The data comes from the constructor, or from the arguments
 * bundle when the system rebuilds the fragment. Tapping a row opens the activity detail screen
 * with that record's user ID, record ID and the post URL.
 */
package com.dorlavo.beiligong.view.found;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.beiligong.HotActivityAdapter;
import com.dorlavo.beiligong.view.beiligong.HotActivityDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.app.Fragment;

/**
 * The lint check is silenced because the fragment has a constructor with arguments, which the
 * system skips when it recreates the fragment.
 */
@SuppressLint("ValidFragment")
public class HuoDongFragment extends Fragment {

	Context context;
	JSONArray array;
	int titleName;
	HotActivityAdapter hotActivityAdapter;
	String postUrl;
	private String typeName;

	public HuoDongFragment() {
	}

	/**
	 * The array is stored as its string form, so it must not be null here.
	 */
	public HuoDongFragment(Context context, JSONArray array, int titleName,
			String postUrl) {
		this.context = context;
		this.array = array;
		this.titleName = titleName;
		this.postUrl = postUrl;
		// 系统重建fragment时从参数取回
		Bundle args = new Bundle();
		args.putString("array", array.toString());
		args.putInt("titleName", titleName);
		args.putString("postUrl", postUrl);
		setArguments(args);
	}

	// 重写fragment生命周期

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null context means the no-argument constructor ran, so the fields are restored from
		// the arguments. An array string that fails to parse becomes an empty list.
		if (context == null) {
			context = getActivity();
			try {
				array = new JSONArray(getArguments().getString("array"));
			} catch (JSONException e) {
				array = new JSONArray();
			}
			titleName = getArguments().getInt("titleName");
			postUrl = getArguments().getString("postUrl");
		}
		View v = View.inflate(context, R.layout.hotactivity_item, null);
		LogUtils.i("执行了fragment");
		LogUtils.i("titleName>>>>>>>" + titleName);
		// Index 0 shows the whole array, and indexes 1 to 7 each keep only records of one category
		// label. Any other index sets no adapter, so the list stays empty and updateAdapter would
		// have no adapter to use.
		switch (titleName) {
		case 0:
			LogUtils.i("全部 length>>>>" + getTypeName("全部").length());
			setListViewAdapter(v, array);

			break;
		case 1:
			getTypeName("公益");
			LogUtils.i("公益 length>>>>" + getTypeName("公益").length());
			setListViewAdapter(v, getTypeName("公益"));

			break;
		case 2:
			getTypeName("聚会");
			LogUtils.i("聚会 length>>>>" + getTypeName("聚会").length());
			setListViewAdapter(v, getTypeName("聚会"));

			break;
		case 3:
			getTypeName("沙龙");

			LogUtils.i("沙龙 length>>>>" + getTypeName("沙龙").length());
			setListViewAdapter(v, getTypeName("沙龙"));

			break;
		case 4:
			getTypeName("会议");

			LogUtils.i("会议 length>>>>" + getTypeName("会议").length());
			setListViewAdapter(v, getTypeName("会议"));

			break;
		case 5:
			getTypeName("讲座");
			LogUtils.i("讲座 length>>>>" + getTypeName("讲座").length());
			setListViewAdapter(v, getTypeName("讲座"));

			break;
		case 6:
			getTypeName("培训");

			LogUtils.i("培训 length>>>>" + getTypeName("培训").length());
			setListViewAdapter(v, getTypeName("培训"));

			break;
		case 7:
			getTypeName("旅游");

			LogUtils.i("旅游 length>>>>" + getTypeName("旅游").length());
			setListViewAdapter(v, getTypeName("旅游"));

			break;

		}
		return v;
	}



	/**
	 * Builds a new array of the records whose AtInfoList.ActivityType exactly equals type. A
	 * record without AtInfoList throws, is logged and is skipped. A missing ActivityType reads as
	 * an empty string, so it matches no label used here. The typeName field ends up holding the
	 * last type read.
	 */
	private JSONArray getTypeName(String type) {
		JSONArray arrayTemp = new JSONArray();
		for (int i = 0; i < array.length(); i++) {
			JSONObject temp;
			try {
				temp = array.getJSONObject(i);
				typeName = temp.getJSONObject("AtInfoList").optString(
						"ActivityType");
				if (typeName.equals(type)) {
					LogUtils.i("type吻合 正在匹配...");
					arrayTemp.put(temp);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return arrayTemp;

	}

	private void setListViewAdapter(View v, JSONArray array) {
		// The adapter is kept in a field so that the click handler and updateAdapter work on the
		// one now shown.
		hotActivityAdapter = new HotActivityAdapter(context, array);
		((ListView) v.findViewById(R.id.hotActivity_Item)).setAdapter(hotActivityAdapter);
		((ListView) v.findViewById(
				R.id.hotActivity_Item)).setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used as the index for reading the record back from the adapter.
				int itemId = (int) id;
				try {
					Intent intent = new Intent(context, HotActivityDetail.class);

					intent.putExtra("UserID",
							((JSONObject) hotActivityAdapter.getItem(itemId)).getJSONObject(
									"AtInfoList").optString("UserID"));
					LogUtils.i("UserID>>>>>>>>>>>"
							+ ((JSONObject) hotActivityAdapter.getItem(itemId))
									.getJSONObject("AtInfoList")
									.optString("UserID"));
					intent.putExtra("groupid", "");

					intent.putExtra("Id", ((JSONObject) hotActivityAdapter.getItem(itemId))
							.getJSONObject("AtInfoList").optString("Id"));
					LogUtils.i("activityid>>>>>>>>>>>"
							+ ((JSONObject) hotActivityAdapter.getItem(itemId))
									.getJSONObject("AtInfoList").optString("Id"));
					intent.putExtra("PostUrl", postUrl);
					LogUtils.i("postUrl>>>>>>>>" + postUrl);

					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Puts the given array into the adapter as is, without any category filtering, and redraws the
	 * list. It only works after onCreateView has set an adapter.
	 */
	public void updateAdapter(JSONArray array) {
		UIUtils.log("array----" + array.length());
		hotActivityAdapter.setArray(array);
		hotActivityAdapter.notifyDataSetChanged();
	}
}
