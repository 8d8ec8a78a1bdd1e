/*
 * Fragment showing the collected position list, built like the applied list but with type "1".
 * init sets up the refreshable list and posts "MyPosition" through a new KJHttp instance. Each
 * successful response string is stored in back before it is parsed. Unless result.error_code is
 * "500", its "positionlist" becomes a new ApplyListAdapter. A row tap reads the entry at the row
 * id from that stored response and opens the detail page with it, with no further request.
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
import com.dorlavo.jcom.view.RefreshListView;
import com.dorlavo.jcom.view.RefreshListView.OnLoadListener;
import com.dorlavo.jcom.view.RefreshListView.OnRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.app.Fragment;
import unnamed.KJHttp;
import unnamed.PageNavigator;
import unnamed.PageRouter;
import unnamed.RequestParams;
import unnamed.StringResponseHandler;

/**
 * 已收藏职位页面
 */
public class PositionCollectFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	RefreshListView mListView;
	/**
	 * Raw text of the latest successful response. setCallBack writes it and onItemClick reads it.
	 */
	String back;
	private View inflate;
	/** 账号 ***/
	private String userid = LocalBusiness.getUserId();
	String mType = "1";// 已收藏
	int page = 1;
	ApplyListAdapter adapter;
	Context context;

	public PositionCollectFragment() {
	}

	public PositionCollectFragment(Context context) {
		this.context = context;
	}

	private String getCallBack() {
		return back;
	}

	private void init() {
		mListView = (RefreshListView) inflate.findViewById(R.id.refresh_list);
		onClick();
		request();
	}

	@SuppressWarnings("deprecation")
	private void onClick() {
		mListView.setPageCount(10);
		mListView.onRefreshComplete(page);
		mListView.onLoadComplete(page);
		mListView.setOnItemClickListener(PositionCollectFragment.this);
		mListView.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				request();
				// Refresh completion is signalled as soon as the request is sent, not when its
				// response arrives.
				mListView.onRefreshComplete(1);
			}
		});
		mListView.setonLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				page++;
			}
		});
	}

	final void request() {
		RequestParams params = new RequestParams();
		params.put("type", "1");
		params.put("userid", LocalBusiness.getUserId());
		params.put("token", LocalBusiness.getUserToken());
		String url = UrlConst.getPortUrl() + "MyPosition";
		// A fresh client is created and initialised for each request.
		KJHttp sender = new KJHttp();
		sender.init();
		sender.post(url, params, new StringResponseHandler() {

			@Override
			public void onFailure(int statusCode, String response) {

				super.onFailure(statusCode, response);
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				// Stored before the error-code check, so even a "500" response replaces the text
				// that onItemClick reads.
				setCallBack(response);
				Log.i("skyhttp获取已收藏职位信息", response);
				try {
					if (new JSONObject(response).getJSONObject("result")
							.getString("error_code").equals("500"))
						return;
					adapter = new ApplyListAdapter(context, new JSONObject(
							response).getJSONArray("positionlist"), mType);
					mListView.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void setCallBack(String response) {
		this.back = response;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
		}
		inflate = View.inflate(context, R.layout.common_list, null);
		init();
		return inflate;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
		// 已收藏 跳转到职位详情界面
		try {
			PageRouter
					.paramsFor(PageDataKey.PostionDetilActivity)
					.put("postionlist_jo",
							new JSONObject(getCallBack())
									.getJSONArray("positionlist").getJSONObject(
											(int) id));
			PageNavigator.toPageKeepSelf(PageDataKey.PostionDetilActivity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
