/*
 * Shows people one department at a time: a requested department list becomes a row of tabs headed
 * by an "all" tab, and each tab shows the list view that createListView builds for its department
 * id. setSelectType builds a tab's view only once, keeps it in views by tab index and swaps it
 * into ll_container, then highlights the tab after setTypeAllNotSelect has greyed every tab. The
 * title, the list factory and the search type come from package-private methods that can be
 * overridden. A MakeFriend reply only shows a toast.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.bean.DepartmentBean;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheType;
import com.google.gson.Gson;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

public class TeacherActivity extends BaseActivity {
	private LinearLayout lin_type;
	JSONArray dataArrayList;
	/**
	 * Department id of the tab whose view was built last.
	 */
	private String selectedProductTypeId=("0");
	private JSONArray dataArrayType;
	private JSONArray dataArrayListAll;
    private FrameLayout ll_container;
	Gson gson = new Gson();
	private List<DepartmentBean> departmentBeans = new ArrayList<DepartmentBean>();
	private int sort;
	/**
	 * Built list views keyed by tab index, so selecting a tab again reuses its view instead of
	 * making a new one.
	 */
	private HashMap<Integer, View> views = new HashMap<Integer, View>();

	/**
	 * Index 0 is the all tab, and index n maps to department n-1 of dataArrayType; the index is
	 * stored as the tag so the click handler knows which tab fired.
	 */
	private View createTypeView(int index) {
		String typeName;
		if(index > 0){
			typeName = dataArrayType.optJSONObject(index-1).optString("departmentname");
		}else{
			typeName = "全部";
		}
		View item = LayoutInflater.from(this).inflate(R.layout.type_select_item, null);
		TextView name = (TextView) item.findViewById(R.id.tv_name);
		name.setText(typeName);
		name.setTextColor(getResources().getColor(R.color.gray25));
		name.setTag(index);
		name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every tab is greyed first, then setSelectType colours the chosen one.
				setTypeAllNotSelect();
				int index = (Integer) v.getTag();
				dataArrayList = new JSONArray();
				setSelectType(index);
			}
		});
		return item;
	}

	private void initView() {
		lin_type = (LinearLayout) findViewById(R.id.lin_type);
		ll_container = (FrameLayout) findViewById(R.id.ll_container);
	}

	private void sendRequest() {
		EBusinessType.GetDepartmentList.createModel(this)
				.putReqParam("_@cacheType",CacheType.ShowCacheAndNet).
		requestData();
	}

	final void setSelectType(int index) {
		// A view built earlier is simply swapped back in.
		if(views.containsKey(index)){
			ll_container.removeAllViews();
			// -1 is MATCH_PARENT, so the view fills the container in both directions.
			ll_container.addView(views.get(index), -1, -1);
		}else{
			if (index > 0) {
				// Without departments there is no id for this tab, so nothing changes.
				if (dataArrayType == null || dataArrayType.length() == 0) {
					return;
				}
				selectedProductTypeId = dataArrayType.optJSONObject(index - 1).optString("departmentid");
			} else {
				selectedProductTypeId = "0";
			}
			views.put(index, createListView(selectedProductTypeId));
			ll_container.removeAllViews();
			ll_container.addView(views.get(index), -1, -1);
		}
		// Needs lin_type to hold a tab at this index already; setTypeData adds every tab before it
		// selects tab 0.
		TextView name = (TextView) (lin_type.getChildAt(index)).findViewById(R.id.tv_name);
		name.setTextColor(getResources().getColor(R.color.guangi));
	}

	/** The list of a department ("0": all); BanJiActivity shows the classes instead of the teachers. */
	View createListView(String departmentId) {
		return new ViewTeacher(this, departmentId).getView();
	}

	int getTitleId() {
		return R.string.teacher_center;
	}

	/** SearchActivity's type for the search button */
	int getSearchType() {
		return SearchActivity.TEACHER_SEARCH;
	}

	private void setTitle() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_find).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(getString(getTitleId()));
	}
	

	final void setTypeAllNotSelect() {
		int count = lin_type.getChildCount();
		for (int i = 0; i < count; i++) {
			View item = lin_type.getChildAt(i);
			TextView name = (TextView) item.findViewById(R.id.tv_name);
			name.setTextColor(getResources().getColor(R.color.gray25));
		}
	}

	/**
	 * Each department is copied into a DepartmentBean with an int Sort, where an empty "Sort"
	 * string becomes 0, and an entry missing one of the read keys throws JSONException and is
	 * skipped. Gson then turns the beans back into JSON, and that array replaces dataArrayType, so
	 * tab names and ids come from the copied entries.
	 */
	private void setTypeData() {
		lin_type.removeAllViews();
		if (dataArrayType != null) {
			int len = dataArrayType.length();
			// a cached result may have been handled before
			departmentBeans.clear();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject;
				try {
					jsonObject = dataArrayType.getJSONObject(i);
					String SortName=jsonObject.getString("Sort");
					if(SortName.equals("")){
						sort=0;
					}else{
						sort=Integer.parseInt(SortName);
					}
					String id=jsonObject.getString("departmentid");
					String name=jsonObject.getString("departmentname");
					DepartmentBean departmentBean = new DepartmentBean();
					departmentBean.Sort=sort;
					departmentBean.departmentid=id;
					departmentBean.departmentname=name;
					departmentBeans.add(departmentBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			String jsonString = gson.toJson(departmentBeans);
			dataArrayType = null;
			try {
				dataArrayType=new JSONArray(jsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// item 0 is "all", followed by one item per department
			int count = dataArrayType == null ? 0 : dataArrayType.length();
			for (int i = 0; i <= count; i++) {
				View item = createTypeView(i);
				lin_type.addView(item);
				if (i == count) {
					item.findViewById(R.id.iv_photo).setVisibility(View.GONE);
				}
			}
			setSelectType(0);

		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.iv_back:
			PageNavigator.goBack();
			break;
		case R.id.iv_find:
			PageParams params = PageRouter.paramsFor(PageDataKey.search);
			// The search page is told what to search through getSearchType.
			params.put("type", getSearchType());
			PageNavigator.toPageKeepSelf(PageDataKey.search);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_teacher);
		initView();
		setTitle();
		sendRequest();
	}

	@Override
	public void onErrorResult(EBusinessType type, String errorCode, String errorMemo, Object tag) {
		super.onErrorResult(type, errorCode, errorMemo, tag);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCacheData, JSONObject msg, Object tag) {
		super.onSucceed(type, isCacheData, msg, tag);
		if (EBusinessType.MakeFriend == type) {
			// A "response" of 1 means the request was sent; anything else shows the reply's
			// "failmsg".
			if(msg.optInt("response")==1){
				ToastHelper.show(TeacherActivity.this, R.string.have_send_add);
			}else{
				ToastHelper.show(this, msg.optString("failmsg"));
			}
		}else if(type == EBusinessType.GetDepartmentList){//老师头部列表
			// A department reply rebuilds the whole tab row.
			dataArrayType = msg.optJSONArray("departmentlist");
			setTypeData();
		}
	}
}
