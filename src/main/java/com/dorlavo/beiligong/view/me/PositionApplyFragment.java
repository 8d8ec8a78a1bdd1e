/*
 * Fragment showing the applied position list. onCreateView inflates a shared list layout and calls
 * init, which sets up the refreshable list and posts a "MyPosition" request with type "0", the
 * user id and the token. On success, unless result.error_code is "500", the "positionlist" array
 * becomes a new ApplyListAdapter and the list's load and refresh states are completed with the
 * current page. Tapping a row posts another "MyPosition" request with that position id and hands
 * the matching entry from the new response to the detail page.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;
import com.dorlavo.jcom.view.RefreshListView;
import com.dorlavo.jcom.view.RefreshListView.OnLoadListener;
import com.dorlavo.jcom.view.RefreshListView.OnRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.app.Fragment;
import unnamed.PageNavigator;
import unnamed.PageRouter;
import unnamed.RequestParams;
import unnamed.StringResponseHandler;

public class PositionApplyFragment extends Fragment implements AdapterView.OnItemClickListener {
	RefreshListView mListView;
	private View inflate;
	/** 账号 ***/
	private String userid = LocalBusiness.getUserId();
	/**
	 * Page number passed to the list's completion calls. Refresh resets it to 1 and load-more
	 * increments it.
	 */
	int page = 1;
	String mType = "0";// 已申请
	ApplyListAdapter adapter;
	Context context;

	/**
	 * The framework recreates fragments through the no-argument constructor. Context is then taken
	 * from getActivity in onCreateView.
	 */
	public PositionApplyFragment() {
	}

	public PositionApplyFragment(Context context) {
		this.context = context;
	}

	private void init() {
		mListView = (RefreshListView) inflate.findViewById(R.id.refresh_list);
		onClick();
		request();
	}

	@SuppressWarnings("deprecation")
	private void onClick() {
		// Page size 10 is set, and the completion calls put the list into its finished state for
		// the starting page before any data arrives.
		mListView.setPageCount(10);
		mListView.onRefreshComplete(page);
		mListView.onLoadComplete(page);
		mListView.setOnItemClickListener(PositionApplyFragment.this);
		mListView.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 1;
				request();
			}
		});

		mListView.setonLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				page += 1;
			}
		});
	}

	final void request() {
		// 获取已申请列表
		RequestParams params = new RequestParams();
		// The literal "0" here matches mType, which is handed to the adapter.
		params.put("type", "0");
		params.put("userid", userid);
		params.put("token", LocalBusiness.getUserToken());
		String url = UrlConst.getPortUrl() + "MyPosition";
		LogUtils.i("userid>>>>" + userid);
		LogUtils.i("已申请  url>>>>" + url);
		SIKJHttp.getInstance().post(url, params,
				new StringResponseHandler() {
					@Override
					public void onFailure(int statusCode, String response) {
						super.onFailure(statusCode, response);
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						Log.i("skyhttp获取已申请职位信息", response);
						try {
							// A "500" code returns early. The previous adapter stays in place and
							// the completion calls below are skipped.
							if (new JSONObject(response)
									.getJSONObject("result")
									.getString("error_code").equals("500"))
								return;
							// The response string is parsed a second time here.
							adapter = new ApplyListAdapter(context,
									new JSONObject(response)
											.getJSONArray("positionlist"), mType);
							mListView.setAdapter(adapter);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Reached after a success or a caught JSONException, so the list leaves
						// its loading state in both cases. A failed HTTP call does not get here.
						mListView.onLoadComplete(page);
						mListView.onRefreshComplete(page);
					}
				});
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fallback for when the fragment was built without a Context.
		if (context == null) {
			context = getActivity();
		}
		inflate = View.inflate(context, R.layout.common_list, null);
		init();
		return inflate;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// 跳转到职位详情界面
		JSONObject jo = (JSONObject) adapter.getItem((int) id);
		String positionId = jo.optString("positionid");
		RequestParams params = new RequestParams();
		// Each value is trimmed before it is posted.
		params.put("positionid", positionId.trim());
		params.put("userid", userid.trim());
		params.put("token", LocalBusiness.getUserToken().trim());
		String url = UrlConst.getPortUrl() + "MyPosition";
		SIKJHttp.getInstance().post(url.trim(), params,
				new StringResponseHandler() {
					@Override
					public void onFailure(int statusCode, String response) {
						super.onFailure(statusCode, response);
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						LogUtils.i("职位详情>>>>" + response);
						try {
							if (!new JSONObject(response)
									.getJSONObject("result")
									.getString("error_code").equals("500")) {

								// The entry comes from the fresh response's "positionlist" at the
								// same index as the tapped row.
								PageRouter
										.paramsFor(
												PageDataKey.PostionDetilActivity)
										.put("postionlist_jo",
												new JSONObject(response)
														.getJSONArray(
																"positionlist")
														.getJSONObject(
																(int) id));

								PageNavigator
										.toPageKeepSelf(PageDataKey.PostionDetilActivity);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
