/*
 * Shows the current user's own published positions in a pull-to-refresh list and opens a detail
 * page when a row is tapped. onCreateView inflates the layout, then init wires the list listeners
 * and sends the first request. request posts the user id and token, with getmylist set to 1, to
 * the PostionSearchList endpoint. Its success handler stores the raw response through setCallBack,
 * builds a new ApplyListAdapter from the positionlist array, and reports refresh and load
 * completion to the list. onItemClick parses that stored response again to pick the tapped entry,
 * so a successful response must have arrived first.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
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

public class PositionReleaseFragment extends Fragment  implements OnItemClickListener{
	Context context;
	public PositionReleaseFragment() {
	}
	/**
	 * Keeps the given context; the no-argument constructor leaves it null, and onCreateView then
	 * falls back to the hosting activity.
	 */
	public PositionReleaseFragment(Context context){
		this.context = context;
	}
	/**
	 * Raw JSON text of the most recent successful response; onItemClick parses it again to find
	 * the tapped position's entry.
	 */
	String back;
	private String getCallBack() {
		return back;
	}
	
	private void setCallBack(String back) {
		this.back = back;
	}

	private View inflate;
	RefreshListView mListView;
	/**
	 * Passed unchanged to each ApplyListAdapter that the request handler creates.
	 */
	String mType = "2";
	ApplyListAdapter adapter;
	/**
	 * Page counter handed to the list's completion callbacks; pull-to-refresh resets it to 1 and
	 * each load-more adds one.
	 */
	int page = 1;
	private String userid = LocalBusiness.getUserId();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
		}
		inflate = View.inflate(context, R.layout.activity_my_message_receive, null);
		init();
		return inflate;
	}

	private void init() {
		mListView = (RefreshListView) inflate.findViewById(R.id.lv_my_info);
		onClick();
		request();
	}
	
	
	private void onClick() {
		mListView.setPageCount(10);
		mListView.setOnItemClickListener(this);
		mListView.setonRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Refresh starts again from page 1 and reloads the whole list.
				page =1;
				request();
			}
		});
		
		mListView.setonLoadListener(new OnLoadListener() {
			
			@Override
			public void onLoad() {
				page++;
			}
		});
	}
	
	final void request(){
		RequestParams requestParams = new RequestParams();
		requestParams.put("userid", LocalBusiness.getUserId());
		requestParams.put("token",LocalBusiness.getUserToken());
		requestParams.put("getmylist", "1");
		requestParams.put("keywords", "");
		String url = UrlConst.getPortUrl() + "PostionSearchList";
		SIKJHttp.getInstance().post(url, requestParams, new StringResponseHandler() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Stored before any parsing, so onItemClick reads the same text the adapter is
				// built from.
				setCallBack(result);
				Log.i("skyhttp"+"获取已发布职位信息", result);
				// An error code of "500" leaves the list untouched
				String error_code;
				JSONObject js_back;
				try {
					js_back = new JSONObject(result).getJSONObject("result");
					error_code = js_back.getString("error_code");
					if (error_code.equals("500")) {
						return;
					}
					// positionlist sits at the top level of the response, beside result, and a new
					// adapter is built from the whole array on every response.
					adapter=new ApplyListAdapter(context,new JSONObject(result).getJSONArray("positionlist"),mType);
					mListView.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Also reached after a JSON error, but skipped by the early return for code 500.
				mListView.onRefreshComplete(page);
				mListView.onLoadComplete(page);
			}

			@Override
			public void onFailure(int statusCode, String content) {
				super.onFailure(statusCode, content);
			}
			
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The row id is used as the index into positionlist from the stored response, and the
			// chosen object goes to the detail page under postionlist_jo.
			PageRouter.paramsFor(PageDataKey.PostionDetilActivity).put("postionlist_jo", new JSONObject(getCallBack()).getJSONArray("positionlist").getJSONObject((int) id));
			PageNavigator.toPageKeepSelf(PageDataKey.PostionDetilActivity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
