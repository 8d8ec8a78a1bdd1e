/*
 * Builds a paged, pull-to-refresh list of entries for one type id and opens a detail page when a
 * row is tapped. The constructor inflates the layout, wires the refresh listener (back to page 1)
 * and the load-more listener (next page), and sends the first request at once. Results come back
 * through the IBusinessHandle callbacks, and the request tag decides whether the list is cleared
 * before new rows are appended. On error or cancel the page counter steps back, so the next
 * load-more asks for the same page again.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.jcom.view.RefreshListView;
import com.dorlavo.jcom.view.RefreshListView.OnLoadListener;
import com.dorlavo.jcom.view.RefreshListView.OnRefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageRouter;

public class ItemBusinessView implements AdapterView.OnItemClickListener,
IBusinessHandle {
	private static final String TAG = "ItemBusinessView";
    private Context context;
    private View retView;
    private RefreshListView lv_business_list;
    /**
     * Backing array shared with the adapter; datasHelp changes it in place, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private JSONArray datas;
    private JsonArrayHelper datasHelp;
    private BusinessAdapter adapter;
    private LayoutInflater inflater;
    /**
     * One-based page number sent with every request; the listeners move it and the failure
     * callbacks roll it back.
     */
    int page = 1;
    private String type_id = "";
    
    private JSONObject type;
    
	public ItemBusinessView (Context context,JSONObject type) {
		this.type=type;
		// optString gives an empty string when "typeid" is absent, so the request is still sent
		// with an empty type id.
		type_id = type.optString("typeid");
		this.context = context;
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        retView = inflater.inflate(R.layout.v_business_list, null);
        lv_business_list = (RefreshListView) retView.findViewById(R.id.lv_business_list);
        datas = new JSONArray();
        datasHelp = new JsonArrayHelper(datas);
        lv_business_list.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reset before requesting, because requestFirstPage sends whatever page currently
				// holds.
				page=1;
				requestFirstPage();
			}
		});
        lv_business_list.setonLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				// Incremented before the request; if it fails, onCancel or onErrorResult undoes
				// this (e.g. 3 back to 2).
				page++;
				requestOtherPage();
			}
		});
        lv_business_list.setPageCount(20);
        adapter = new BusinessAdapter(context, datas);
        lv_business_list.setAdapter(adapter);
        lv_business_list.setOnItemClickListener(this);
        // Initial load happens during construction with page 1.
        requestFirstPage();
	}
    @Override
    public Context getContext() {
    	return context;
    }
	public View getView() {
		return retView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a header row, so positions are shifted by one
		PageRouter.paramsFor(PageDataKey.business).put("shangquanid", datas.optJSONObject(position - 1).optString("shangquanid"));
        // The shangquanid parameter is stored under the business key before navigating, so it is
        // already in place when the detail page opens.
        PageNavigator.toPageKeepSelf(PageDataKey.businessDetail);
		
	}
	
	@Override
	public void onCancel(EBusinessType type_b, Object tag) {
		// Both completion calls are made because the cancelled request may have come from either a
		// refresh or a load-more; page never drops below 1.
		lv_business_list.onLoadComplete(page);
        lv_business_list.onRefreshComplete(page);
        if (page > 1) page--;
		
	}
	@Override
	public void onErrorResult(EBusinessType type_b, String msg, String errorCode,
			Object tag) {
		lv_business_list.onLoadComplete(page);
        lv_business_list.onRefreshComplete(page);
        if (page > 1) page--;
		
	}
	@Override
	public void onSucceed(EBusinessType type_b, boolean cache, JSONObject data,
			Object tag) {
		Log.e("dev", ""+data);
		
		// Only a non-empty list changes the data; an empty page keeps the rows already shown.
		if (data != null&&data.optJSONArray("shangquanlist").length()>0) {
			// The tag given to requestData separates a first-page reload, which replaces the rows,
			// from a later page, which appends to them.
			if(tag=="GetFirstPage"){
				datasHelp.clear();
			}
			datasHelp.addAllFrom(data.optJSONArray("shangquanlist"));
		}
		// Notified even when nothing was added, so the list redraws and its loading state is
		// closed below.
		adapter.notifyDataSetChanged();
		lv_business_list.onLoadComplete(page);
        lv_business_list.onRefreshComplete(page);
		
	}
	/**
	 * Both request methods send the current page, the type id and an empty keyword; they differ
	 * only in the tag that onSucceed checks.
	 */
	public void requestFirstPage(){
		EBusinessType.HezuoShanquanList.createModel(this).putReqParam("page", page)
		.putReqParam("typeid", type_id).putReqParam("keyword", "").requestData("GetFirstPage");
	}
	public void requestOtherPage(){
		EBusinessType.HezuoShanquanList.createModel(this).putReqParam("page", page)
		.putReqParam("typeid", type_id).putReqParam("keyword", "").requestData("GetOtherPage");
	}
}
