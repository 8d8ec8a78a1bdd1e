/*
 * Lists greeting messages from the local database and lets the user delete one with a long press
 * or clear them all. srcFrom, read once from the page data, picks both the title and the source: 0
 * loads and clears the new-message list, and any other value uses the full list. setData reloads
 * on every resume, on each NEW_MESSAGE broadcast and after each delete, and keeps the loaded rows
 * in friendApplyData. Leaving by the title back icon or the back key runs processBack, which
 * writes new states for those rows.
 */
package com.dorlavo.beiligong.view.found;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DialogUtil;
import unnamed.LogUtil;
import unnamed.PageNavigator;

public class DazhaohuActivity extends BaseActivity implements
		AdapterView.OnItemLongClickListener {
	int srcFrom = 0; // 区分是新消息页面跳进来还是系统消息页面跳进来

	private BroadcastReceiver receiver;
	private DazhaohuListAdapter listAdapter;

	private ListView friendApplyList;
//	离线数据
	private JSONArray friendApplyData;

	private TextView tv_no_dazhaohu;
	private TextView tv_title;
	private ImageView btn_right;
	private ImageView btn_back;

//	在创建的时候会走的方法而已
	private void init() {
		srcFrom = selfData.getInt("src_from_i");
		tv_no_dazhaohu = (TextView) findViewById(R.id.tv_no_dazhaohu);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (ImageView) findViewById(R.id.iv_title_left);
		
//		打招呼列表
		friendApplyList = (ListView) findViewById(R.id.dazhaohu_list);
		friendApplyList.setOnItemLongClickListener(this);
//		标题
		if (srcFrom == 0) {
			tv_title.setText(R.string.sysmsg_from);
		} else {
			tv_title.setText(R.string.sysmsg_from_new);
		}
		btn_back.setOnClickListener(this);
		btn_right = (ImageView) findViewById(R.id.iv_title_right);
		btn_right.setOnClickListener(this);
		btn_right.setImageResource(R.drawable.ic_title_clean);
		btn_right.setVisibility(View.VISIBLE);
	}

//	返回时的处理
	private void processBack() {
		// Works on the rows from the last setData call: state 0 becomes 4 and state 1 becomes 3,
		// and rows in any other state are left unchanged.
		if (friendApplyData != null && friendApplyData.length() > 0) {
			for (int i = 0; i < friendApplyData.length(); i++) {
				JSONObject mesJson = friendApplyData.optJSONObject(i);

				int msgState = mesJson.optInt("mstate");
				String msgid = mesJson.optString("id");
				if (msgState == 0) {
					Facade4db.updateDazhaohuMesState(msgid + "", 4);
				} else if (msgState == 1) {
					Facade4db.updateDazhaohuMesState(msgid + "", 3);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_left:
			processBack();
			PageNavigator.goBack();
			break;
		case R.id.iv_title_right:
			DialogUtil.showAlert(this, getString(R.string.clear_dazhaohu),
					getString(R.string.sure_clear_dazhaohu),
					getString(R.string.ok), getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clears type "6" from whichever table matches where the page was
							// opened from, then reloads so the empty state shows.
							if (srcFrom == 0) {
								Facade4db.deleteAllNewSysMes("6");
							} else {
								Facade4db.deleteAllSysMes("6");
							}
							setData();
						}
					});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dazhaohu);
		init();
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtil.errorWithTag("MessageActivity", "MessageFreshUI");
				setData();
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorlavo.beiligong.im.NEW_MESSAGE");
		// The receiver is registered here and unregistered in onDestroy, so broadcasts refresh the
		// list for the whole life of the page, not only while it is visible.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Reads the row from the adapter's current array, which setData replaces on every reload.
		final JSONObject item = (JSONObject) listAdapter.getItem(position);
		final String msgid = item.optString("id");

		DialogUtil.showAlert(this, "删除消息", getString(R.string.is_sure_delete_msg),
				getString(R.string.ok), getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Facade4db.deleteChatMsg(msgid);
						setData();
					}
				});
		return false;
	}

//	按住返回键的时候
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// States are written before the key is passed on to the default back handling.
			processBack();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

//	显示的时候
	@Override
	protected void onResume() {
		super.onResume();
		setData();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
//	设置数据的方法
	public void setData() {
		new ArrayList<JSONObject>();
		// A fresh array is built on each call, so the adapter never keeps rows from an earlier
		// load.
		JSONArray friendApplyDataAll = new JSONArray();
		
		if (srcFrom == 0) {
//			从那个聊天消息过来的
			friendApplyData = Facade4db.getNewDazhaohuMsgList();
		} else {
			friendApplyData = Facade4db.getDazhaohuMsgList();
		}

		// When there are rows, the list shows and the clear icon takes clicks. When there are
		// none, an empty notice replaces the list and the clear icon stops taking clicks.
		if (friendApplyData != null && friendApplyData.length() > 0) {
			tv_no_dazhaohu.setVisibility(View.GONE);
			friendApplyList.setVisibility(View.VISIBLE);
			btn_right.setClickable(true);
			JSONObject jo;
			for (int i = 0; i < friendApplyData.length(); i++) {
				JSONObject object = friendApplyData.optJSONObject(i);
				String rec = object.optString("mrecord");
				// A record that is not valid JSON is logged and treated as having no person info.
				try {
					jo = new JSONObject(rec);
				} catch (JSONException e) {
					jo = null;
					e.printStackTrace();
				}
				JSONObject personinfoJo = jo == null ? null : jo.optJSONObject("personinfo");
				String friendUserId = personinfoJo == null ? "" : personinfoJo.optString("userid");
				friendApplyDataAll.put(object);
			}
		} else {
			tv_no_dazhaohu.setVisibility(View.VISIBLE);
			tv_no_dazhaohu.setText(getString(R.string.none_dazhaohu));
			friendApplyList.setVisibility(View.GONE);
			btn_right.setClickable(false);
		}
//		设置适配器
		if (listAdapter == null) {
			listAdapter = new DazhaohuListAdapter(this, friendApplyDataAll);
			friendApplyList.setAdapter(listAdapter);
		} else {
			listAdapter.dataArray = friendApplyDataAll;
			listAdapter.notifyDataSetChanged();
		}
		// 做一遍未读处理
		MainActivity.instance.manageMsgNote();
	}
}
