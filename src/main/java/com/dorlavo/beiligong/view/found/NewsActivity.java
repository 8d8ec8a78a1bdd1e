/*
 * Lists photo comment messages and then reports the newest one back. onCreate binds the list and
 * the back icon, then requests PhotoNewCommentList. onSucceed builds the list from photolist,
 * finds the largest newmessageid and sends it in a PhotoNewCommentBack request, whose reply is
 * only logged. Tapping a row passes that row's photoid and userid as albumid_s and friendid to the
 * textAlbumActivity page, and this page stays on the stack.
 */
package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class NewsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final String TAG = "NewsActivity";
	private ListView lv_photos_news;
	private PhotosNewAdapter adapter;
	private JSONArray datas;

	private void initView() {
		lv_photos_news = (ListView) findViewById(R.id.lv_photos_news);
		lv_photos_news.setOnItemClickListener(this);
		// The activity itself is the click listener, and onClick routes this icon to
		// PageNavigator.goBack.
		findViewById(R.id.iv_photos_ranking_back).setOnClickListener(this);

		TextView tv_titlebar_title = (TextView) findViewById(R.id.tv_titlebar_title);
		tv_titlebar_title.setText("消息");
	}

	private void requestData() {
		EBusinessType
				.PhotoNewCommentList
				.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData();
	}

	private void requestNews(String newmessageid) {

		Log.e("qq", newmessageid + "--最大的newsId");
		EBusinessType
				.PhotoNewCommentBack
				.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("newmessageid", newmessageid).requestData();
	}

	private void setData() {
		// A new PhotosNewAdapter is built over the current datas on each call, replacing any
		// earlier one.
		adapter = new PhotosNewAdapter(datas, NewsActivity.this);
		lv_photos_news.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_photos_ranking_back:
			PageNavigator.goBack();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photocommet);
		initView();
		requestData();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		JSONObject data = (JSONObject) adapter.getItem(position);
		// The params object PageRouter returns for textAlbumActivity is filled before navigating
		// to that page.
		PageParams p = PageRouter
				.paramsFor(PageDataKey.textAlbumActivity);
		p.put("albumid_s", data.opt("photoid"));
		p.put("friendid", data.opt("userid"));
		PageNavigator.toPageKeepSelf(
				PageDataKey.textAlbumActivity);
	}

	@Override
	public void onSucceed(EBusinessType type,
			boolean success, JSONObject result,
			Object tag) {
		super.onSucceed(type, success, result,
				tag);
		Log.e("qq", result.toString());
		// 获取图片说说列表
		if (type == EBusinessType.PhotoNewCommentList) {
			// Starts at 0 and keeps the largest newmessageid seen, parsed as an int. For ids "3",
			// "7", "5" the request sends "7"; an empty list sends "0".
			int id = 0;
			datas = result.optJSONArray("photolist");
			// A response without photolist becomes an empty array, so setData and the loop below
			// still have an array to read.
			if (datas == null) {
				datas = new JSONArray();
			}
			setData();
			for (int i = 0; i < datas.length(); i++) {

				JSONObject jsonObject = datas.optJSONObject(i);
				String newId = jsonObject.optString("newmessageid");
				if (id < Integer.parseInt(newId)) {
					id = Integer.parseInt(newId);
				}

			}
			requestNews(String.valueOf(id));

		}
		if (type == EBusinessType.PhotoNewCommentBack) {
			Log.e("qq", "致青春新消息查看完成");

		}

	}

}
