/*
 * Builds the headline news screen as a pull-to-refresh list with a header holding an auto-rotating
 * focus-image carousel and, for category "1", a second grid header of shortcut links. Two business
 * requests feed it. The headline request fills focusNewsDatas (carousel images and titles) and
 * appends listnews items to datas. The category request stores the category array that the grid
 * links pass on to the next page. The page field drives paging: refresh and load listeners change
 * it before requesting, and error or cancel callbacks for the headline session undo it.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.jcom.interf.IGetIconContainer;
import com.dorlavo.jcom.interf.IOnClickListener;
import com.dorlavo.jcom.interf.IPageChangeListener;
import com.dorlavo.jcom.view.RefreshListView;
import com.dorlavo.jcom.view.RefreshListView.OnLoadListener;
import com.dorlavo.jcom.view.RefreshListView.OnRefreshListener;
import com.dorlavo.jcom.widget.AutomaticCarouselImageWidget;
import com.tencent.mm.sdk.platformtools.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageRouter;

public class NewsHeadLineView implements View.OnClickListener,
		AdapterView.OnItemClickListener, IBusinessHandle, IGetIconContainer,
		IOnClickListener, IPageChangeListener {
	private final static String TAG = "NewsHeadLineView";
	/**
	 * Session tags passed to requestData and compared in onSucceed, onErrorResult and onCancel to
	 * tell the headline request from the category request.
	 */
	private final String sessionCata = "InfoCategory";
	private final String sessionGetFocusNews = "GetFocusNews";
	private Context context;
	private LayoutInflater inflater;
	private View retView;
	private RefreshListView lv_head_line;
	private View headview_news_headline;
	private View headview_news_9gongge;
	private TextView tv_focus_summary;
	private FrameLayout fr_auto_container;

	/**
	 * Carousel image URLs, rebuilt in onSucceed from focusNewsDatas in the same order, so a
	 * carousel index is also an index into focusNewsDatas.
	 */
	private JSONArray focusImageArray;
	private JsonArrayHelper focusImageArrayHelp;
	private AutomaticCarouselImageWidget automaticCarouselImageWidget;

	/**
	 * List items for the adapter; each headline response appends a page here, and only
	 * pull-to-refresh clears it.
	 */
	private JSONArray datas;
	JsonArrayHelper datasHelp;

	private JSONArray focusNewsDatas;
	private JsonArrayHelper focusNewsDatasHelp;
	private NewsHeadLineAdapter adapter;
	private JSONArray infoCategory;
	public int[] imageUrls = { R.drawable.beiligong_shangshifan_huodong,
			R.drawable.beiligong_guanyu2, R.drawable.beiligong_shangshifan_huodong,
			R.drawable.beiligong_guanyu2 };

	/**
	 * 更新指定资讯的 issave 状态
	 */
	final void changeSate(String newsID, int state) {
		// Looks in the list items first and then in the focus items, and updates only the first
		// item whose newsid matches, because each hit returns at once; an unknown id changes
		// nothing.
		for (int i = 0; i < datas.length(); i++) {
			JSONObject item = datas.optJSONObject(i);
			if (item.optString("newsid").equals(newsID)) {
				try {
					item.put("issave", state);
					return;
				} catch (JSONException e) {
				}
			}
		}

		for (int i = 0; i < focusNewsDatas.length(); i++) {
			JSONObject item = focusNewsDatas.optJSONObject(i);
			if (item.optString("newsid").equals(newsID)) {
				try {
					item.put("issave", state);
					return;
				} catch (JSONException e) {
				}
			}
		}

	}

	public Intent SuSirstartActivity(Intent intent, Bundle bundle) {
		// When the category request has not succeeded yet, "[]" is sent so the next page always
		// gets a JSON array string.
		bundle.putString("infoCategory", infoCategory != null ? infoCategory.toString() : "[]");
		intent.putExtras(bundle);
		return intent;
	}

	public NewsHeadLineView(Context context, String cartegory) {
		// Instance field initializers, including page = 1 and mBroadcastReceiver, run before this
		// body even though they are declared below it, so both are ready when used here.
		super();
		this.context = context;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		retView = inflater.inflate(R.layout.view_headline, null);
		lv_head_line = (RefreshListView) retView
				.findViewById(R.id.lv_headline_news);
		headview_news_headline = inflater.inflate(
				R.layout.view_top_news_headline, null);
		headview_news_9gongge = inflater.inflate(
				R.layout.view_headline_news_9gongge, null);

		lv_head_line.addHeaderView(headview_news_headline);
		LogUtils.i("获取第二个头>>"+cartegory);
		// Only category "1" shows the grid header, but the grid click listeners below are wired
		// either way.
		if (cartegory.equals("1")) {
			lv_head_line.addHeaderView(headview_news_9gongge);
		}
		requestInfoCategory();

		headview_news_9gongge.findViewById(R.id.tv_top_news_headline)
				.setOnClickListener(this);
		headview_news_9gongge.findViewById(R.id.tv_latest_news)
				.setOnClickListener(this);
		headview_news_9gongge.findViewById(R.id.tv_news_cw)
				.setOnClickListener(this);
		headview_news_9gongge.findViewById(R.id.tv_news_photo)
				.setOnClickListener(this);
		headview_news_9gongge.findViewById(R.id.tv_news_film)
				.setOnClickListener(this);
		headview_news_9gongge.findViewById(R.id.tv_news_theme)
				.setOnClickListener(this);

		tv_focus_summary = (TextView) headview_news_headline
				.findViewById(R.id.tv_top_news_headline_title);
		fr_auto_container = (FrameLayout) headview_news_headline
				.findViewById(R.id.fl_headline_img);

		focusImageArray = new JSONArray();
		focusImageArrayHelp = new JsonArrayHelper(focusImageArray);

		automaticCarouselImageWidget = new AutomaticCarouselImageWidget(
				focusImageArray, context, R.drawable.beiligong_def_photowall,
				this, true);
		automaticCarouselImageWidget.setIPageChangeListener(this);
		automaticCarouselImageWidget.setDelTime(2500);
		automaticCarouselImageWidget.setIconContainer(this);
		fr_auto_container.addView(automaticCarouselImageWidget.getView());

		datas = new JSONArray();
		datasHelp = new JsonArrayHelper(datas);

		focusNewsDatas = new JSONArray();
		focusNewsDatasHelp = new JsonArrayHelper(focusNewsDatas);
		// The first headline load reads only the cache and shows no loading indicator; later
		// refresh and load calls skip the cache and go to the network.
		requestFocus(true);
		lv_head_line.setPageCount(20);
		// 刷新
		lv_head_line.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts at page 1 and empties the list before requesting, so the
				// response is not appended to old items.
				page = 1;
				datasHelp.clear();
				requestFocus(false);
				Log.d(TAG, "刷新");
			}
		});
		// 加载
		lv_head_line.setonLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				// The page is raised before the request; onErrorResult and onCancel lower it
				// again, so a failed load retries the same index.
				page = page + 1;
				requestFocus(false);
				Log.d(TAG, "更多");
			}
		});
		lv_head_line.setPageCount(20);
		lv_head_line.onLoadComplete(page);
		lv_head_line.onRefreshComplete(page);
		adapter = new NewsHeadLineAdapter(context, datas);
		// For category "1" the list gets an adapter over a new empty array, so items added to
		// datas are not shown through it.
		if (cartegory.equals("1")) {
			adapter = new NewsHeadLineAdapter(context,new JSONArray());
		}
		lv_head_line.setAdapter(adapter);
		lv_head_line.setOnItemClickListener(this);
		registerBoradcastReceiver();
	}

	private void registerBoradcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BeiligongActivity.STATE_CHANGE_ACTION);
		context.registerReceiver(mBroadcastReceiver, intentFilter);

	}

	/**
	 * Copies the "id" and "state" extras of each state-change broadcast into the matching item's
	 * issave field through changeSate.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BeiligongActivity.STATE_CHANGE_ACTION)) {
				changeSate(intent.getExtras().getString("id"), intent
						.getExtras().getInt("state"));
			}
		}
	};

	public View getView() {
		return retView;
	}

	int page = 1;

	/**
	 * 获取资讯信息
	 */
	final void requestFocus(boolean showCache) {
		// Sends the headline request for the current page. With showCache true it reads only the
		// cache and hides the loading indicator; with false it skips the cache and shows the
		// indicator.
		EBusinessType.GetHeadlineNews
				.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("pageIndex", page + "")
                .putReqParam("_@cacheType",
                        showCache ? CacheType.olnyUseCache : CacheType.noneCache)
                .putReqParam("_@isShowLoading", !showCache)
				.putReqParam("_@isCansel", false)
				.requestData(sessionGetFocusNews);
		Log.d(TAG, "请求");
	}

	private void requestInfoCategory() {
		// The category result arrives in onSucceed under sessionCata and is stored for the grid
		// links.
		EBusinessType.InfoCategory.createModel(this)
				.putReqParam("_@isShowLoading", false)
				.putReqParam("_@isCansel", false)
				.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
				.requestData(sessionCata);
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public View getIconContainer() {
		// The view the carousel uses as its icon container, looked up inside the headline header.
		return headview_news_headline.findViewById(R.id.v_img_container);
	}

	@Override
	public void onCancel(EBusinessType requestType, Object session) {
		Log.d(TAG, "取消");
		// Both completion calls run whichever action was pending, so the list leaves its refresh
		// or load state; only the headline session rolls back page.
		lv_head_line.onLoadComplete(page);
		lv_head_line.onRefreshComplete(page);
		if (sessionGetFocusNews.equals(session)) {
			page--;
		}
	}

	@Override
	public void onClick(int position) {
		// Carousel click: the position indexes focusNewsDatas, because the carousel images were
		// built from it in order.
		if (focusNewsDatas!=null) {
			PageRouter.paramsFor(PageDataKey.zixunDetail).put("data",
					focusNewsDatas.optJSONObject(position));
			PageNavigator.toPageKeepSelf(PageDataKey.zixunDetail);
		}
	}

	@Override
	public void onErrorResult(EBusinessType requestType, String showMsg,
			String serverMsg, Object session) {
		Log.d(TAG, "出错");
		lv_head_line.onLoadComplete(page);
		lv_head_line.onRefreshComplete(page);
		if (sessionGetFocusNews.equals(session)) {
			page--;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item id is used as an index into datas; optJSONObject returns null for a negative or
		// out-of-range index, so such clicks are ignored.
		if (datas.optJSONObject((int) id) == null) {
			return;
		}
		PageRouter.paramsFor(PageDataKey.zixunDetail).put("data",
				datas.optJSONObject((int) id));
		PageNavigator.toPageKeepSelf(PageDataKey.zixunDetail);

		// After opening the detail page, the item is marked read and its browse count is raised by
		// one locally, for example from 41 to 42, then the adapter redraws.
		Util.saveReadedNewsId(context,
				datas.optJSONObject((int) id).optString("newsid"));
		int count = datas.optJSONObject((int) id).optInt("browsecount") + 1;
		try {
			datas.optJSONObject((int) id).put("browsecount", count);
		} catch (JSONException e) {
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSucceed(EBusinessType requestType, boolean isCacheResult,
			JSONObject result, Object session) {
		Log.d(TAG, "获取结果" + result.toString());
		LogUtils.i("session>>>>>>"+session );
		LogUtils.i("response>>>>>>"+result );
		if (result != null && session != null
				&& session.equals(sessionGetFocusNews)) {
			// Focus news are replaced on every success, while listnews are appended. After loading
			// page 2, the list therefore holds pages 1 and 2 until the next refresh clears it.
			focusNewsDatasHelp.clear();
			focusNewsDatasHelp.addAllFrom(result.optJSONArray("focusnews"));

			// Rebuilding from focusNewsDatas keeps image i matched with focus item i for
			// pageChange and onClick(int).
			focusImageArrayHelp.clear();
			for (int i = 0; i < focusNewsDatas.length(); i++) {
				focusImageArray.put(focusNewsDatas.optJSONObject(i).optString(
						"imgurl"));
			}

			datasHelp.addAllFrom(result.optJSONArray("listnews"));
			automaticCarouselImageWidget.refreshDatas(focusImageArray);
		}
		if (session != null && session.equals(sessionCata)) {
			infoCategory = result.optJSONArray("category");
		}

		lv_head_line.onLoadComplete(page);
		lv_head_line.onRefreshComplete(page);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// Top news, latest news and photo links open pages with the category array in the intent.
		// tv_news_cw opens the donation page while keeping this one. tv_news_film and
		// tv_news_theme reach default and do nothing.
		case R.id.tv_top_news_headline:
			PageNavigator.toPage(PageDataKey.ShangShiFanNewsTop,
					SuSirstartActivity(intent, bundle));
			break;
		case R.id.tv_latest_news:
			PageNavigator.toPage(PageDataKey.ShangShiFanFengCai,
					SuSirstartActivity(intent, bundle));
			break;
		case R.id.tv_news_cw:
			PageNavigator.toPageKeepSelf(PageDataKey.DonationWeb);
			break;
		case R.id.tv_news_photo:
			PageNavigator.toPage(PageDataKey.ShangShiFanHuoDong,
					SuSirstartActivity(intent, bundle));
			break;

		default:
			break;
		}
	}

	@Override
	public void pageChange(int page) {
		// Shows the title of the focus item at the carousel's current index, and is skipped while
		// no focus news is loaded.
		if (focusNewsDatas != null && focusNewsDatas.length() > 0) {
			tv_focus_summary.setText(focusNewsDatas.optJSONObject(page)
					.optString("newstitle"));
		}
	}
}
