/*
 * Shows the teachers of one department in a paged, pull-to-refresh list with a letter side bar.
 * Each response is stored in datasMap under the page it was requested for. collectData then
 * rebuilds datas from every stored page, sorts the records by the pinyin of username and wraps
 * them as Content rows for TeacherAdapter. Tapping a friend opens a chat, and tapping anyone else
 * opens their profile.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.SortListViewUtil;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.CantactViewHanlder;
import com.dorlavo.beiligong.view.widget.SideBar;
import com.dorlavo.refresh_list.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * 校园部门--老师列表
 */
public class ViewTeacher implements IBusinessHandle, AdapterView.OnItemClickListener {
	private Context context;
	private TeacherAdapter adapter;
	private String id = "0";
	private RefreshListView lv_list;
	private View retView;
	private SideBar sb_sideBar;

	private JSONArray datas = new JSONArray();
	private JsonArrayHelper datasHelp = new JsonArrayHelper(datas);
	private List<Content> showDatas = new ArrayList<Content>();
	private int page = 1;
	/**
	 * Holds one page of teachers per page number; refresh clears it, and a repeated request for
	 * the same page replaces that page's entry.
	 */
	HashMap<Integer, JSONArray> datasMap = new HashMap<Integer, JSONArray>();
	/**
	 * Page size; a response with exactly this many entries is taken to mean more pages follow.
	 */
	private final int PAGE_COUNT = 100;

	public ViewTeacher(Context context, String id) {
		this.context = context;
		this.id = id;
		init();
		sendRequest();
	}

	private void init() {
		retView = LayoutInflater.from(context).inflate(R.layout.view_teacher,
				null);
		adapter = new TeacherAdapter(context, showDatas);
		lv_list = (RefreshListView) retView.findViewById(R.id.lv_teacher_list);
		// RefreshListView is given the current page here and again after each success, error or
		// cancel.
		lv_list.onLoadComplete(page);
		lv_list.onRefreshComplete(page);
		lv_list.setPageCount(PAGE_COUNT);
		lv_list.setOnItemClickListener(this);
		lv_list.setonLoadListener(new RefreshListView.OnLoadListener() {

			@Override
			public void onLoad() {
				sendRequest();

			}
		});
		lv_list.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				datasMap.clear();
				page = 1;
				sendRequest();
			}
		});
		sb_sideBar = (SideBar) retView.findViewById(R.id.sb_sideBar);
		TextView mDialogText = (TextView) LayoutInflater.from(context).inflate(
				R.layout.list_position, null);
		// The context must be an Activity, since it is cast to get the window manager for the side
		// bar's dialog text.
		CantactViewHanlder hand = new CantactViewHanlder((Activity) context);
		hand.setDialogText(mDialogText, ((Activity) context).getWindowManager());
		sb_sideBar.setTextView(mDialogText);
		sb_sideBar.setVisibility(View.VISIBLE);
		lv_list.setAdapter(adapter);
		sb_sideBar.setListView(lv_list);
	}

	final void sendRequest() {
		// Requests the current page for this department, asking for cached data as well as a
		// network fetch.
		EBusinessType.GetTeacherByDepartment.createModel(this)
				.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
				.putReqParam("departmentid", id).putReqParam("page", page)
				.batching().requestData();

	}

	private void collectData() {
		datasHelp.clear();
		// The order in which pages come out of the HashMap does not matter, because the merged
		// records are sorted afterwards.
		Iterator<Integer> it = datasMap.keySet().iterator();

		while (it.hasNext()) {
			datasHelp.addAllFrom(datasMap.get(it.next()));
		}

		List<JSONObject> list = SortListViewUtil.toJSONArrayList(datas);
		SortListViewUtil.sortListForPingYin(list, "username");
		showDatas.clear();
		showDatas.addAll(SortListViewUtil.toListContent(list, "username"));
		adapter.notifyDataSetChanged();
	}

	@Override
	public Context getContext() {

		return context;
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isFinish,
			JSONObject result, Object customParams) {
		lv_list.onLoadComplete(page);
		lv_list.onRefreshComplete(page);
		if (result != null) {
			// The response must contain teacherlist, since its length is read.
			JSONArray tempDatas = result.optJSONArray("teacherlist");
			datasMap.put(page, tempDatas);
			// The page advances only on a full page. 100 entries on page 1 make the next load ask
			// for page 2, while 37 entries leave page at 1, so the next load requests it again and
			// replaces its entry.
			if (tempDatas.length() == PAGE_COUNT) {
				page++;
			}
			collectData();
		}
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode,
			String errorMsg, Object customParams) {
		lv_list.onLoadComplete(page);
		lv_list.onRefreshComplete(page);
	}

	public View getView() {

		return retView;
	}

	@Override
	public void onCancel(EBusinessType businessType, Object customParams) {
		lv_list.onLoadComplete(page);
		lv_list.onRefreshComplete(page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Uses id, which TeacherAdapter sets to its own row index, rather than position.
		JSONObject item = showDatas.get((int) id).getObject();
		// Friends open a chat with their user id, IM id, name and icon; others open the profile
		// page.
		if (item.optInt("isfriend") == 1) {// 0：不是 1：是
			PageParams params = PageRouter.paramsFor(PageDataKey.chat);
			params.put("src_FriendId_s", item.optString("userid"));
			params.put("src_FriendImId_s", item.optString("imid"));
			params.put("src_FriendName_s", item.optString("username"));
			params.put("src_FriendIcon_s", item.optString("iconimg"));
			params.put("src_FriendImId_s", item.optString("imid"));
			PageNavigator.toPageKeepSelf(PageDataKey.chat);

		} else {
			PageParams params = PageRouter.paramsFor(PageDataKey.peopleInfo);
			params.put("srcPeopleFriendId", item.optString("userid"));
            PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
		}

	}
}
