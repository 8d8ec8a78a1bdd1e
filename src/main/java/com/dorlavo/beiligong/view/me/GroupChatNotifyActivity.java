/*
 * Lists the user's groups, each with an ifreceive flag and an on/off image, plus a switch that
 * sets every group at once. The changed flags are sent back to the server when the page is
 * destroyed. onCreate builds an empty array that the list adapter shares, then sends a GroupStatus
 * request. The reply is loaded into that array and a groupid-to-flag snapshot is taken. Row taps
 * and the all switch edit the array's objects in place. check compares the array with the snapshot
 * and, on any difference, sends the whole list as a GroupSetting request.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.MyListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;

public class GroupChatNotifyActivity extends BaseActivity {
	/**
	 * 成员变量
	 */
	private static final String TAG = "GroupChatNotifyActivity";
	/**
	 * The same array object is handed to the adapter and to datasHelp, so row toggles made by the
	 * adapter are seen here directly.
	 */
	private JSONArray datas;
	private ImageView cb_all;
	private MyListView mlv_content;
	private JsonArrayHelper datasHelp;
	private GroupSettingAdapter adapter;
	/**
	 * Holds each groupid's ifreceive value as received from the server; check compares the current
	 * flags against it.
	 */
	private HashMap<String, Integer> tempData = new HashMap<String, Integer>();
	/**
	 * 1 only when every group's ifreceive is non-zero, else 0; set by initCbAllSatus and flipped
	 * by the all switch.
	 */
	private int isAll = 0;

	/**
	 * 在退出页面时检测是否与初始化的数值一致
	 */
	private void check() {
		JSONArray jArray = new JSONArray();
		for (int i = 0; i < datas.length(); i++) {
			JSONObject jo = datas.optJSONObject(i);
			// On the first mismatch, every group is sent, not only the changed ones, and the outer
			// loop breaks so at most one request goes out. Example: snapshot {a:1, b:0}, current
			// {a:1, b:1}: i=1 differs, both entries are sent once.
			if (tempData.get(jo.optString("groupid")) != jo.optInt("ifreceive")) {
				try {
					for (int j = 0; j < datas.length(); j++) {
						JSONObject jo_temp = new JSONObject();
						jo_temp.put("groupid", datas.optJSONObject(j).optString("groupid"));
						jo_temp.put("ifreceive", datas.optJSONObject(j).optInt("ifreceive"));
						jArray.put(jo_temp);
					}
					if (jArray.length() > 0) {
						requestSetting(jArray);
					}
					break;
				} catch (JSONException e) {
					
				}
			}
		}

	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_bar)).setText("群聊天设置");

		// The list starts empty; rows appear only after the GroupStatus reply is added.
		datas = new JSONArray();
		datasHelp = new JsonArrayHelper(datas);
		mlv_content = (MyListView) findViewById(R.id.mlv_group_content);
		cb_all = (ImageView) findViewById(R.id.cb_group_chat_all);

		
		cb_all.setOnClickListener(this);
		adapter = new GroupSettingAdapter(datas, this);
		mlv_content.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			PageNavigator.goBack();
			break;
		case R.id.cb_group_chat_all:
			if (isAll == 1) {
				isAll = 0;
			} else {
				isAll = 1;
			}

			cb_all.setImageResource(isAll == 1 ? R.drawable.ic_setting_btn_on : R.drawable.ic_setting_btn_off);
			// Writes the new isAll (0 or 1) into every group, overriding any per-row choices.
			for (int i = 0; i < datas.length(); i++) {
				JSONObject jo = datas.optJSONObject(i);
				try {
					jo.put("ifreceive", isAll);
				} catch (JSONException e) {
					
				}
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 向服务器发送修改请求
	 * 
	 * @param datas
	 */
	private void requestSetting(JSONArray datas) {
		// The tag "GroupSetting" is returned as supplyData, and onSucceed uses it to route the
		// reply.
		EBusinessType.GroupSetting.createModel(this).putReqParam("token", LocalBusiness.getUserToken()).putReqParam("userid", LocalBusiness.getUserId()).putReqParam("grpsettings", datas)
				.requestData("GroupSetting");
	}

	/**
	 * 发送查询群聊天接受状态请求
	 */
	private void requetsInit() {
		EBusinessType.GroupStatus.createModel(this).putReqParam("token", LocalBusiness.getUserToken()).putReqParam("userid", LocalBusiness.getUserId()).requestData("GroupStatus");
	}

	/**
	 * Any group with ifreceive 0 turns the switch off; only all non-zero (or an empty list) turns
	 * it on. Example: flags [1,0,1] stop at index 1, giving off. The adapter calls this after each
	 * row tap.
	 */
	public void initCbAllSatus() {
		for (int i = 0; i < datas.length(); i++) {
			if (datas.optJSONObject(i).optInt("ifreceive") == 0) {

				cb_all.setImageResource(R.drawable.ic_setting_btn_off);
				isAll = 0;
				return;
			}
		}
		cb_all.setImageResource(R.drawable.ic_setting_btn_on);
		isAll = 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_chat_setting);
		initView();
		requetsInit();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean canceled, JSONObject response, Object supplyData) {
		super.onSucceed(type, canceled, response, supplyData);
		if (null == response) {
			return;
		}
		if (supplyData.equals("GroupStatus")) {
			if (response.optJSONArray("grpsettings") != null && response.optJSONArray("grpsettings").length() > 0) {
				// Load, refresh, then set the switch and take the snapshot, so the snapshot
				// matches what the server returned.
				datasHelp.addAllFrom(response.optJSONArray("grpsettings"));
				adapter.notifyDataSetChanged();
				initCbAllSatus();
				// Cleared before refilling, so ids from an earlier load don't remain.
				tempData.clear();
				for (int i = 0; i < datas.length(); i++) {
					tempData.put(datas.optJSONObject(i).optString("groupid"), datas.optJSONObject(i).optInt("ifreceive"));
				}
			} else {
				mlv_content.setVisibility(View.GONE);
				Toast.makeText(this, "您还未加入任何群组！", 200).show();
			}
		} else if (supplyData.equals("GroupSetting")) {
			
			// A response value of 1 marks success; only then is the current list saved locally.
			if (response.optInt("response") == 1) {
				Toast.makeText(this, "设置成功！", 200).show();
				Facade4db.saveGroupInfoSwitchList(datas);
			} else {

				Toast.makeText(this, response.optString("failmsg"), 200).show();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sending happens here so any edits reach the server when the page closes.
		check();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
