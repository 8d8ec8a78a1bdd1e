/*
 * Lists stored system notification messages and lets the user clear all of them or delete one.
 * onCreate sets the layout and wires the views in init. onResume marks every message read and
 * reloads the list through setData. The header "more" button and a long press on a row each open a
 * confirmation dialog. Confirming deletes from Facade4db, all entries or the pressed row's "id",
 * and then reloads the list. onDestroy marks everything read again.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DialogUtil;
import unnamed.PageNavigator;

public class SystemMessageActivity extends BaseActivity implements android.widget.AdapterView.OnItemClickListener,android.widget.AdapterView.OnItemLongClickListener{
	private TextView tv_title;
	private ImageView btn_back;
	private ImageView btn_empty;
	private JSONArray systemData;
	private JSONArray mFriendList;
	private ListView systemList;
	private SystemMessageListAdapter listAdapter;
	private void init(){
		tv_title=(TextView) findViewById(R.id.tv_title);
		btn_back=(ImageView) findViewById(R.id.btn_back);
		btn_empty=(ImageView) findViewById(R.id.btn_more);
		systemList=(ListView) findViewById(R.id.lv_system);
		tv_title.setText(R.string.contactadapter_ztsc);
		btn_empty.setVisibility(View.VISIBLE);
		btn_empty.setImageResource(R.drawable.infor_more);
		btn_empty.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		systemList.setOnItemLongClickListener(this);
		mFriendList=Facade4db.searchFriendList();
	}
	
	/**
	 * Builds a fresh adapter instead of updating the old one, so the list starts at the top after
	 * each reload. Called from onResume and after each delete.
	 */
	final void setData(){
		systemData = Facade4db.getTongzhiMsgList();
		listAdapter = new SystemMessageListAdapter(SystemMessageActivity.this,systemData);
		systemList.setAdapter(listAdapter);
	}

	@Override
	public void onClick(View v) {
		// super runs first so BaseActivity still handles clicks on its own views.
		super.onClick(v);
		if(v==btn_back){
			PageNavigator.goBack();
		}else if(v==btn_empty){
			// The dialog only opens when there is something to clear. With a null or empty list
			// the button does nothing.
			if(systemData!=null&&systemData.length()>0){
				DialogUtil.showAlert(this, getString(R.string.contactadapter_zt),
						getString(R.string.systemmessage_qchz),
						getString(R.string.systemmessageadapter_qd), 
						getString(R.string.systemmessageadapter_qx),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Facade4db.deleteAllSysMes("1");
								// Reloading from the database makes the list match what is now
								// stored.
								setData();
							}
				});
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemmessage);
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Facade4db.updateAllSysMesState();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String taskId = "";
		JSONObject item = (JSONObject) listAdapter.getItem(position);
		if(item!=null){
			String jsonStr = item.optString("mrecord");
			taskId = item.optString("id");
			JSONObject jsonObject = null;
			// "mrecord" holds a nested JSON string. If parsing fails, the error is printed and
			// jsonObject stays null, so the "z" lookup is skipped.
			try {
				jsonObject = new JSONObject(jsonStr);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			JSONObject jsonObject1 = jsonObject == null ? null : jsonObject.optJSONObject("z");
			if(jsonObject1!=null){
				// the message type is read but not acted on
				jsonObject1.optInt("type");
			}
		}
		// This runs even when the adapter returns no item at this position.
		Facade4db.updateSysMesState(taskId);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		final JSONObject item = (JSONObject) listAdapter.getItem(position);
		// The id is read before the dialog opens, so confirming deletes the row that was pressed
		// even if the list reloads in the meantime.
		final String id=item.optString("id");
		DialogUtil.showAlert(this, getString(R.string.systemmessageadapter_sczxxms),
				getString(R.string.systemmessageadapter_scctzmx_),
				getString(R.string.systemmessageadapter_qd),
				getString(R.string.systemmessageadapter_qx),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Facade4db.deleteChatMsg(id);
						setData();
					}
				});
		// Returning false leaves the long press unconsumed, so the list may also deliver an item
		// click.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marking all messages read on every resume means everything listed here counts as read
		// once shown.
		Facade4db.updateAllSysMesState();
		setData();
	}
}
