/*
 * Loads a paged list of all groups from the GetAllGroupList endpoint and lets the user narrow it
 * with a keyword search. onCreate runs initView, which wires the widgets and requests page 1.
 * getAllGroup posts each request; on success it appends unfiltered pages to groupList or replaces
 * searchList, then points the shared adapter at that array. The current field records which mode
 * the last request used, so load-more only pages the unfiltered list, while the search callbacks
 * swap the adapter between the two arrays. Tapping a row opens the group detail page with that
 * group's id and name.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.SearchEditText;
import com.dorlavo.beiligong.view.widget.SearchEditText.CallBack;
import com.dorlavo.beiligong.view.widget.XListView;
import com.dorlavo.beiligong.view.widget.XListView.IXListViewListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.RequestParams;
import unnamed.StringResponseHandler;

public class FindGroupActivity extends BaseActivity
{
	/**
	 * Holds only the dialog of the latest request; both response handlers dismiss through this
	 * field.
	 */
	ProgressDialog progressDialog;
	/**
	 * Null until the first successful unfiltered response, then grows with every loaded page.
	 */
	JSONArray groupList;//群组列表
	JSONArray searchList;//搜索列表
	/**
	 * Last page requested for the unfiltered list; only onLoadMore advances it, because searches
	 * pass page 1 as a parameter and leave this field alone.
	 */
	int page = 1;
	private final int ALL = 0;
	private final int SEARCH = 1;
	/**
	 * ALL or SEARCH; getAllGroup sets it when a request starts, not when the response arrives, and
	 * onClear resets it to ALL.
	 */
	int current;
	
	private TextView title;
	private ImageView back;
	private SearchEditText editText;
	private XListView listView;
	
	FindGroupAdapter adapter;
	
	private OnClickListener clickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	private OnItemClickListener itemClickListener = new OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// XListView 的头部占了第 0 项
			JSONObject o = adapter.getItem(position - 1);
			PageParams pageParams = PageRouter.paramsFor(PageDataKey.qunDetail);			
			pageParams.put("groupId", o.optString("groupid"));
			pageParams.put("groupName",o.optString("groupname"));
			// The source value is forwarded from this page's own incoming data; type 2 is the same
			// group type sent in the list request.
			pageParams.put("source", selfData.getInt("source_i"));
			pageParams.put("type", 2);
			PageNavigator.toPageKeepSelf(PageDataKey.qunDetail);					
		}
	};
	
	private CallBack callBack = new CallBack()
	{
		@Override
		public void onSearch(String content)
		{
			getAllGroup(1, content);
		}
		
		@Override
		public void onFocus()
		{
			// Shows an empty list while the user types, so rows from the unfiltered list or an old
			// search disappear until onSearch returns.
			searchList = new JSONArray();
			if(adapter != null) adapter.setArray(searchList);
		}
		@Override
		public void onClear()
		{
			// Drops the search results and returns to the accumulated list, which also lets
			// load-more page again.
			searchList = null;
			current = ALL;
			if(adapter != null) adapter.setArray(groupList);
		}
	};
	
	/**
	 * The first page becomes groupList itself; later pages are copied in element by element, so
	 * two pages of 20 give 40 rows. A JSONException stops copying at the failing element and keeps
	 * the ones already appended.
	 */
	final void addList(JSONArray list)
	{
		if(groupList == null)
		{
			groupList = list;
		}
		else
		{
			try
			{
				for(int i=0; i<list.length(); i++)
				{
					groupList.put(list.getJSONObject(i));
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A null keyword means an unfiltered request and a non-null one means a search; the page
	 * parameter shadows the field of the same name.
	 */
	final void getAllGroup(int page, final String keyword)
	{
		progressDialog = ProgressDialog.show(FindGroupActivity.this, null, "正在加载...", true, true);
		RequestParams params = new RequestParams();
		params.put("type", 2);
		params.put("page", page);
		current = ALL;
		if(keyword != null)
		{
			params.put("keyword",keyword);
			current = SEARCH;
		}
		Log.i("rsd", UrlConst.getPortUrl() + "GetAllGroupList"+params.getParams().toString());
		SIKJHttp.getInstance().post(UrlConst.getPortUrl() + "GetAllGroupList", params, new StringResponseHandler()
		{
			@Override
			public void onFailure(int code, String message)
			{
				super.onFailure(code, message);
				progressDialog.dismiss();
				Log.i("rsd", message);
			}
			
			@Override
			public void onSuccess(String result)
			{
				super.onSuccess(result);
				LogUtils.i("找群组数据>>>>"+result);
				progressDialog.dismiss();
				try
				{
					JSONObject j = new JSONObject(result);
					JSONObject resultObj = j.optJSONObject("result");
					int errCode = resultObj.optInt("error_code");
					// Only error_code 200 inside the "result" object changes the list; any other
					// code just closes the dialog.
					if(errCode == 200)
					{
						Log.i("rsd", "111"+keyword);
						// Unfiltered pages are appended, while search responses replace the
						// previous results.
						if (keyword == null) {
							Log.i("rsd", "222"+keyword);
							addList(j.optJSONArray("grouplist"));
							adapter.setArray(groupList);
						} else {
							Log.i("rsd", "333"+keyword);
							searchList = j.optJSONArray("grouplist");
							adapter.setArray(searchList);
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	private IXListViewListener xListener = new IXListViewListener()
	{
		@Override
		public void onRefresh(int id)
		{
		}
		@Override
		public void onLoadMore(int id)
		{
			// 0 is ALL, so pulling up in search mode requests nothing.
			if(current == 0)
			{
				page++;
				getAllGroup(page,null);
			}
			
		}
	};
	
	private void initView()
	{
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		editText = (SearchEditText) findViewById(R.id.edit);
		editText.setCallBack(callBack);

		listView = (XListView) findViewById(R.id.listview);
		
		title.setText("找群组");
		back.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);
		
		// Pull-to-refresh is off, which is why onRefresh is left empty.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(xListener, 0);
		
		// groupList is still null here, so the adapter shows zero rows until the first response
		// arrives.
		adapter = new FindGroupAdapter(this, groupList);
		listView.setAdapter(adapter);
		
		getAllGroup(1,null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_group);
		initView();
	}
	
}
