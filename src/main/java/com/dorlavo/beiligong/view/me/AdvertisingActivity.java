/*
 * Lists advertisements page by page, with keyword search. The initial load and pull-to-refresh
 * request page 1 tagged "GetFirstPage", while loading more increments page and requests with
 * "GetOtherPage"; both send the current keyword. onSucceed clears the shared data on a first-page
 * reply and appends adlist, then notifies the adapter and ends the list's refresh and load
 * indicators. Failures and cancels roll page back so the same page is asked for again, and tapping
 * a row opens the adsDetail page with that row's contenturl.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.view.RefreshListView;
import com.dorlavo.jcom.view.RefreshListView.OnLoadListener;
import com.dorlavo.jcom.view.RefreshListView.OnRefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * 广告界面
 */
public class AdvertisingActivity extends BaseActivity implements
		View.OnFocusChangeListener, AdapterView.OnItemClickListener {

	private RefreshListView lv_ads_list;
	private AdsAdapter adapter;
	private JSONArray datas;
	private JsonArrayHelper datasHelp;

	private EditText et_search;
	private Button btn_search;
	private ImageView iv_clear_find;
	/**
	 * Page number of the latest request, starting at 1. It moves before a request is sent and
	 * moves back on failure or cancel.
	 */
	int page = 1;
	/**
	 * Keyword sent with every request. It changes only on search or clear, so refresh and load
	 * keep the last searched term.
	 */
	String keyword = ""; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ads);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("广而告之");
		
		findViewById(R.id.iv_back).setOnClickListener(this);
		
		et_search = (EditText) findViewById(R.id.et_find_search);
		et_search.setOnFocusChangeListener(this);
		
		btn_search = (Button) findViewById(R.id.btn_find_search);
		btn_search.setOnClickListener(this);
		
		iv_clear_find = (ImageView) findViewById(R.id.iv_clear_find);
		iv_clear_find.setOnClickListener(this);
		
		
		lv_ads_list = (RefreshListView) findViewById(R.id.lv_ads_list);
		// The same datas array is given to the helper and the adapter, and onSucceed notifies the
		// adapter after changing data through datasHelp.
		datas = new JSONArray();
		datasHelp = new JsonArrayHelper(datas);
		lv_ads_list.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 1;
				requestFirstPage(keyword);
			}
		});

		lv_ads_list.setonLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				// Example: after page 2 is shown, loading more sets page to 3 and requests it. If
				// that fails, onErrorResult sets page back to 2, so the next load asks for 3
				// again.
				page++;
				requestOtherPage(keyword);
			}
		});
		lv_ads_list.setPageCount(20);
		adapter = new AdsAdapter(this, datas);
		lv_ads_list.setAdapter(adapter);

		lv_ads_list.setOnItemClickListener(this);
		
		requestFirstPage(keyword);
	}

	final void requestFirstPage(String keyword){
		EBusinessType.AdList.createModel(this).putReqParam("page", page).putReqParam("keyword", keyword).requestData("GetFirstPage");
	}
	final void requestOtherPage(String keyword){
		EBusinessType.AdList.createModel(this).putReqParam("page", page).putReqParam("keyword", keyword).requestData("GetOtherPage");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_clear_find:
			iv_clear_find.setVisibility(View.GONE);
			btn_search.setVisibility(View.GONE);
			// Clearing resets keyword without sending a request. The list keeps its rows until the
			// next refresh or load, which then uses the empty keyword.
			et_search.setText(null);
			keyword = "";
			et_search.setSelected(false);
			et_search.clearFocus();
			InputMethodManager imm = (InputMethodManager) AdvertisingActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_search.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.btn_find_search:
			searchWithKey();
			break;
		case R.id.iv_back:
			finish();
			break;
			
			
		}
		
	}
	@Override
	public void onSucceed(EBusinessType type, boolean isNoContent,
			JSONObject resObj, Object tag) {
		Log.d("zeng", ""+resObj);
		if(resObj!=null){
		// The tag is compared by reference with the literal passed in requestFirstPage. A
		// first-page reply replaces the data, while other pages append to it.
		if (tag == "GetFirstPage") {
			datasHelp.clear();
		}
		if(resObj.optJSONArray("adlist").length()>0)
		{
			datasHelp.addAllFrom(resObj.optJSONArray("adlist"));
		}
		}
		// The adapter and the list indicators are updated even when resObj is null.
		adapter.notifyDataSetChanged();
		lv_ads_list.onLoadComplete(page);
		lv_ads_list.onRefreshComplete(page);
	}

	@Override
	public void onErrorResult(EBusinessType type, String error, String basicmsg,
			Object tag) {
		Log.d("zeng", new StringBuilder(String.valueOf(basicmsg)).toString());
		lv_ads_list.onLoadComplete(page);
		lv_ads_list.onRefreshComplete(page);
		// Page 1 is never decremented, so a failed first page or refresh is retried as page 1.
		if (page > 1) page--;
	}


	@Override
	public void onCancel(EBusinessType type, Object tag) {
		lv_ads_list.onLoadComplete(page);
		lv_ads_list.onRefreshComplete(page);
		if (page > 1) page--;
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Both buttons hide only when the field loses focus while empty; gaining focus, or holding
		// text, shows both.
		if(!hasFocus&&(et_search.getText()==null||et_search.getText().toString().equals(""))){
			btn_search.setVisibility(View.GONE);
			iv_clear_find.setVisibility(View.GONE);
		}else{
			btn_search.setVisibility(View.VISIBLE);
			iv_clear_find.setVisibility(View.VISIBLE);
		}
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position - 1 maps the list position onto datas, so position 1 reads element 0.
		PageRouter.paramsFor(PageDataKey.adsDetail).put("contenturl", datas.optJSONObject(position-1).optString("contenturl"));
		PageNavigator.toPageKeepSelf(PageDataKey.adsDetail);
		
	}
	public void searchWithKey() {
		// An empty field starts no search and leaves keyword and page unchanged.
		if(et_search.getText().toString().equals("")){
			return;
		}
		keyword =et_search.getText().toString();
		Log.i("搜索关键字", keyword);
		// a new search starts from the first page
		page = 1;
		requestFirstPage(keyword);
	}
}
