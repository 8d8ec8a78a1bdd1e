/*
 * Shows a group's member avatars and count and lets the current user leave the group, or dissolve
 * it when they are its first listed master. onCreate builds the member adapter over dataArray,
 * reads the group extras and requests group details. onSucceed stores the reply, and setData
 * decides the role, sets the labels and refills dataArray. The exit button asks for confirmation
 * and then sends a dissolve or quit request; on success the screen shows a toast, clears stored
 * chat state for the group and moves to the cantactsQun page. An mtype of 2 selects group wording;
 * other values select club wording.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.ToastHelper;

/**
 * 
 * 退出/解散群
 * 
 */
@SuppressWarnings("deprecation")
public class ExitGroupActivity extends BaseActivity {

	/** 标题 */
	private TextView title;
	/** 群成员个数 */
	private TextView count;

	private ImageView back;
	/** 头像容器 */
	private GridView gridView;
	private Button exit;
	/** 群主头像显示信息 */
	private TextView tv_show;
	/** 是否是群主 */
	private boolean isRight = false;
	/**群编号*/
	private String groupId, groupyyimid, owerId;
	/**群类型*/
	private int mtype;
	/** 头像adapter */
	private QunMemberAdapter adapter;
	/**群详情数据*/
	private JSONObject data;
	/**
	 * Member array from the latest detail reply; its length fills the count label.
	 */
	private JSONArray memberList;
	/**头像数据*/
	private JSONArray dataArray = new JSONArray();
	/**头像数据的helper*/
	private JsonArrayHelper dataArrayHelp = new JsonArrayHelper(dataArray);

	/** 点击事件 */
	private android.view.View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.exit_group:
				confirmDialog();
				break;
			}
		}
	};

	/** 选择对话框 */
	final void confirmDialog() {
		// The message depends on role and type: dissolve wording for the owner and quit wording
		// otherwise, each with group wording when mtype is 2.
		String content = "";
		if (isRight) {
			// 解散
			if (mtype == 2) {
				content = "你确定要解散该群？";
			} else {
				content = "你确定要解散该社团？";
			}
		} else {
			// 退出
			if (mtype == 2) {
				content = "你确定要退出该群？";
			} else {
				content = "你确定要退出该社团？";
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(content);
		// Only the positive button sends the request; the negative button has no listener and just
		// closes the dialog.
		builder.setPositiveButton(getString(R.string.delete),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestExit();
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(getString(R.string.deleteCancel), null);
		builder.create().show();
	}

	/**
	 * Needs the launching intent to carry extras; groupId, mtype and groupyyid are read here and
	 * must be set before requestData and requestExit use them.
	 */
	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		groupId = bundle.getString("groupId");
		mtype = bundle.getInt("mtype");
		groupyyimid = bundle.getString("groupyyid");
		requestData();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.iv_back);
		title = (TextView) findViewById(R.id.tv_titile);
		count = (TextView) findViewById(R.id.count);
		gridView = (GridView) findViewById(R.id.gridView);
		tv_show = (TextView) findViewById(R.id.tv_show);
		exit = (Button) findViewById(R.id.exit_group);

		back.setOnClickListener(clickListener);
		exit.setOnClickListener(clickListener);
		// The adapter is created in onCreate before initView, so the grid is bound to the array
		// that setListData later refills.
		gridView.setAdapter(adapter);

	}

	private void requestData() {
		// The detail request asks for cached data to be shown as well as a network fetch; replies
		// arrive in onSucceed as GroupDetail.
		BaseModel m = EBusinessType.GroupDetail.createModel(ExitGroupActivity.this).batching();
		m.putReqParam("_@cacheType", CacheType.ShowCacheAndNet);
		m.putReqParam("groupid", groupId);
		m.putReqParam("type", mtype);
		m.requestData();
	}


	/** 请求退群接口 */
	final void requestExit() {
		// The role found in setData picks the endpoint: DelGroup for the owner, QuitGroup
		// otherwise. Both requests carry the same four parameters.
		if (isRight) {
			BaseModel m = EBusinessType.DelGroup.createModel(
					ExitGroupActivity.this).batching();
			m.putReqParam("groupid", groupId);
			m.putReqParam("userid", LocalBusiness.getUserId());
			m.putReqParam("type", mtype);
			m.putReqParam("groupyyid", groupyyimid);
			m.requestData();
		} else {
			BaseModel m = EBusinessType.QuitGroup.createModel(ExitGroupActivity.this)
					.batching();
			m.putReqParam("groupid", groupId);
			m.putReqParam("userid", LocalBusiness.getUserId());
			m.putReqParam("type", mtype);
			m.putReqParam("groupyyid", groupyyimid);
			m.requestData();
		}
	}

	private void setData() {
		// Does nothing until a detail reply is stored. isRight is only ever set to true here, so
		// it stays false unless the first masterids entry equals the current user id.
		if (data != null) {
			JSONArray masterids = data.optJSONArray("masterids");
			String userId = LocalBusiness.getUserId();
			// Only the first master id counts; an empty masterids array leaves the user as a plain
			// member.
			if (masterids.length() > 0 && userId.equals(masterids.optString(0))) {
				isRight = true;
			}
			
			memberList = data.optJSONArray("memberlist");
			// For example, a memberlist of 5 entries shows "5人".
			count.setText(String.valueOf(memberList.length()) + "人");
			if (isRight) {
				// 如果是群主身份，则改为“解散XX”
				if (mtype == 2) {
					title.setText("解散群");
					exit.setText("解散群");
				} else {
					title.setText("解散社团");
					exit.setText("解散社团");

				}
			} else {
				if (mtype == 2) {
					title.setText("退出群");
					// The owner hint label is hidden for plain members and left as laid out for
					// the owner.
					tv_show.setVisibility(View.INVISIBLE);
					exit.setText("退出群");
				} else {
					title.setText("退出社团");
					tv_show.setVisibility(View.INVISIBLE);
					exit.setText("退出社团");
				}
			}
			setListData(memberList);
		}
	}

	/**
	 * Grid adapter over plain URL strings: it inflates a fresh item on each call, loads the image
	 * with the shared zhiqingchunOption display options and tags the view with its position. The
	 * shared click listener's body is empty.
	 */
	class HeadAdapter extends BaseAdapter {
		String[] urls;

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		};

		public HeadAdapter(String[] head) {
			urls = head;

		}

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public Object getItem(int position) {
			return urls[position];

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = getLayoutInflater().inflate(R.layout.photos_item, null);

			ImageView image = (ImageView) view.findViewById(R.id.image);
			ImageLoader.getInstance().displayImage(urls[position], image,
					MyApplication.zhiqingchunOption);
			image.setTag(position);

			image.setOnClickListener(clickListener);
			return view;
		}

	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean batching,
			JSONObject responseObject, Object obj) {
		// Routes replies by business type. A quit or dissolve counts as done only when "response"
		// is 1; it then clears local chat state for groupId and navigates, and otherwise the
		// server's failmsg is shown. Group details are stored and rendered.
		super.onSucceed(businessType, batching, responseObject, obj);
		if (EBusinessType.QuitGroup == businessType) {
			if (responseObject.optInt("response") == 1) {
				ToastHelper.show(this, getString(R.string.quit_group_toast));
				Facade4db.deleteChatMesStateByChatoId(groupId);
				PageNavigator.toPageKeepSelf(PageDataKey.cantactsQun);
			} else {
				ToastHelper.show(this, responseObject.optString("failmsg"));
			}
		} else if (EBusinessType.DelGroup == businessType) {
			if (responseObject.optInt("response") == 1) {
				ToastHelper.show(this, getString(R.string.delete_group_toast));
				Facade4db.deleteChatMesStateByChatoId(groupId);
				PageNavigator.toPageKeepSelf(PageDataKey.cantactsQun);
			} else {
				ToastHelper.show(this, responseObject.optString("failmsg"));
			}
		}else if (EBusinessType.GroupDetail == businessType) {
			data = responseObject;
			setData();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_group);
		adapter = new QunMemberAdapter(this, dataArray, 2);
		initView();
		initData();
	}

	/**
	 * Refills dataArray in place through its helper, because the adapter was created over that
	 * same array, then passes the group id and refreshes.
	 */
	private void setListData(JSONArray data) {

		if (adapter == null) {
			dataArrayHelp.clear();
			dataArrayHelp.addAllFrom(data);
			adapter.setGroupId(groupId);
			adapter.notifyDataSetChanged();
		} else {
			dataArrayHelp.clear();
			dataArrayHelp.addAllFrom(data);
			adapter.setGroupId(groupId);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onCancel(EBusinessType businessType, Object obj) {
		super.onCancel(businessType, obj);
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String hintCode,
			String hintMsg, Object obj) {
		// Every failed request, including the detail load, ends in the same generic retry toast
		// after the base handling.
		super.onErrorResult(businessType, hintCode, hintMsg, obj);
		ToastHelper.show(this, "操作失败，请重试!");
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	
	

}
