/*
 * Shows the user's photo groups in a list whose footer row adds a new group, and keeps that list
 * in step with business requests. Each MyPhotoGroupList response reaches onSucceed, which refills
 * the datas array the adapter reads and keeps the raw list in photoGroupArray for the create-group
 * page. Tapping a row opens that page prefilled for editing, a long press asks before deleting,
 * and the footer opens contact selection with a generated default name. A DeleteGroup success
 * triggers a fresh list request.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.MyPhotosGroupAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.DialogUtil;

public class MyPhotosGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	
	private ListView lv_my_phtots_group_list;
	private View tv_my_photos_group_foot;						//添加联系人的条目
	private JSONArray datas = new JSONArray();
	private JSONArray photoGroupArray;
	/**
	 * Wraps datas itself, so clear and addAllFrom change the same array the adapter was built
	 * with.
	 */
	JsonArrayHelper datasHelp = new JsonArrayHelper(datas);
	private String groupId = "";
	private View rl_new_add_my_photos_group;					//添加新群组
	MyPhotosGroupAdapter adapter;
	private View ll_back;										//返回
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_photos_group);
		initTitle();
		initView();
		requestGroupList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// groupId is still its initial empty value here, so this takes the list branch of request,
		// not the delete branch.
		request(groupId);
	}
	
	public void request(String groupId){
		// An empty or null id fetches the group list, showing cached data first and then network
		// data without a loading indicator; any other id sends a batched DeleteGroup for that
		// group.
		if(groupId == null || groupId == ""){
			EBusinessType.MyPhotoGroupList.createModel(this)
			.putReqParam("userid", LocalBusiness.getUserId())
			.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
			.putReqParam("_@isShowLoading", false)
			.putReqParam("token", LocalBusiness.getUserToken())
			.requestData();	
		}else{
			EBusinessType.DeleteGroup.createModel(this).batching().putReqParam("photogroupid", groupId).requestData();
		}
		
	}
	
	private void  requestGroupList(){
		EBusinessType.MyPhotoGroupList.createModel(this).batching().requestData();
	}

	public void initTitle() {
		findViewById(R.id.wi_title_right_static).setVisibility(View.INVISIBLE);
		findViewById(R.id.ll_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title_center)).setText(R.string.my_group);		
	}

	public void initView() {
		inflater = LayoutInflater.from(this);
		tv_my_photos_group_foot = inflater.inflate(R.layout.view_new_add_my_photos_group, null); 
		rl_new_add_my_photos_group = tv_my_photos_group_foot.findViewById(R.id.rl_new_add_my_photos_group);
		rl_new_add_my_photos_group.setOnClickListener(new MyPhotosGroupActivityAddGroupClickListener(this));
		//group 列表
		lv_my_phtots_group_list = (ListView) findViewById(R.id.lv_my_phtots_group_list);
		adapter = new MyPhotosGroupAdapter(this, datas);
		// The footer is added before setAdapter, which older ListView versions require.
		lv_my_phtots_group_list.addFooterView(tv_my_photos_group_foot);
		lv_my_phtots_group_list.setAdapter(adapter);
		lv_my_phtots_group_list.setOnItemClickListener(this);
		lv_my_phtots_group_list.setOnItemLongClickListener(this);
		findViewById(R.id.ll_back).setOnClickListener(this);
	}
	
	public void addMyPhotosGroup(){
			//传递界面名称到联系人界面
			PageParams pp = PageRouter.paramsFor(PageDataKey.selectContact);
			pp.put("pagefrom", PageDataKey.myPhotosGroup);
			pp.put("srcType_i", 1);
			PageNavigator.toPageKeepSelf(PageDataKey.selectContact);
			//请求回数据，生成照片群组
			PageParams pp2 = PageRouter.paramsFor(PageDataKey.createPhotoGroup);
			pp2.put("srcGroupName_s",setPhotosGroup());
			pp2.put("srcPhotoGroup_ja",photoGroupArray);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			//返回
			PageNavigator.goBack();
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer row is skipped; for any other row, id is used as the index into datas.
		if(view != tv_my_photos_group_foot){
			//調用生成照片群組科按修改群組
			PageParams pp = PageRouter.paramsFor(PageDataKey.createPhotoGroup);
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONArray array = datas.optJSONObject((int)id).optJSONArray("memberlist");
			if(null != array){
				for(int i=0;i<array.length();i++){
					list.add(array.optJSONObject(i));
				}
			}
			pp.put("srcSelectContact_ja", list);
			pp.put("srcGroupId_s", datas.optJSONObject((int)id).optString("photogroupid"));
			pp.put("srcGroupName_s", datas.optJSONObject((int)id).optString("photogroupname"));
			pp.put("srcPhotoGroup_ja", photoGroupArray);
			PageNavigator.toPageKeepSelf(PageDataKey.createPhotoGroup);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			final long id) {
		// 长按删除照片群
		JSONObject ob = (JSONObject) adapter.getItem(position);
		final String groupId = ob.optString("photogroupid");
		DialogUtil.showAlert(
				this,
				getString(R.string.deleteGroup),
				getString(R.string.deleteGroup_dialog),
				getString(R.string.confirm),
				getString(R.string.cancel),
				new MyPhotosGroupActivityDeleteGroupClickListener(this, id, groupId));
		
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}
	
	@Override
	public void onSucceed(EBusinessType type, boolean isBatching,
			JSONObject json, Object reqParam) {
		super.onSucceed(type, isBatching, json, reqParam);
		switch (type) {
		case MyPhotoGroupList:
			// Clearing before adding replaces the rows rather than appending, so a cached result
			// followed by a network result leaves no duplicates.
			datasHelp.clear();
			datasHelp.addAllFrom(json.optJSONArray("photogrouplist"));
			photoGroupArray = json.optJSONArray("photogrouplist");
			adapter.notifyDataSetChanged();
			break;
		case DeleteGroup:
			request("");
			adapter.notifyDataSetChanged();
			break;
		case ManagePhotoGroupMember:
			// notify requires holding the monitor of datasHelp, so the call is wrapped in a
			// synchronized block on it.
			synchronized (datasHelp) {
				datasHelp.notify();
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Builds a default group name from "未命名", the highest numeric suffix found, and one more.
	 * Example: with the names "未命名", "未命名3" and "abc", the bare name sets index to 1, "未命名3"
	 * raises it to 4, and the result is "未命名4". If no name has the prefix, it returns "未命名" with
	 * no number.
	 */
	public String setPhotosGroup(){
		// 创建照片群
		String preString = "未命名";
		boolean e1 = false;
		int index = 0;
		// This issues a list request; the loop below reads whatever photoGroupArray holds at the
		// time of the call.
		request("");
		if (photoGroupArray != null) {
			for (int i = 0; i < photoGroupArray.length(); i++) {
				String groupName = photoGroupArray.optJSONObject(i).optString(
						"photogroupname");
				if (groupName.startsWith(preString)) {
					if (groupName.length() == preString.length()) {
						e1 = true;
						if (index < 1) {
							index = 1;
						}
					} else if (groupName.length() >= preString.length() + 1) {
						try {
							int e2 = Integer.parseInt(groupName.substring(
									preString.length(), groupName.length()));
							if (e2 >= index) {
								e1 = true;
								index = e2 + 1;
							} else {
								e1 = true;
							}
						} catch (NumberFormatException e21) {
							e21.printStackTrace();
							e1 = true;
						}
					} else {
						e1 = true;
					}
				}
			}
		}

		return e1 ? "未命名" + index : "未命名";
	}
}
