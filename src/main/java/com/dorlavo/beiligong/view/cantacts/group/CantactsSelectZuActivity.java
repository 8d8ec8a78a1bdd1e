/*
 * Lists discussion groups, lets the user filter them by group name, and acts on a tapped group
 * according to flags read from selfData. It can send a shared text or an image to that group, open
 * a group chat, or open the group member page. The list comes from a GetGroupList request that is
 * sent on every resume and on every NEW_MESSAGE broadcast. onSucceed stores the returned grouplist
 * in arrayData, and setData then either shows all of it or runs the current search again.
 * isSearchState controls what the back button, the back key and the clear icon do. Image sends
 * upload the bitmap first and then send an IM group message, writing the chat record before and
 * after.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import static com.dorlavo.beiligong.im.Donsonim.Cmd.CMD_UPGRPMSG;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.Donsonim.Msg;
import com.dorlavo.beiligong.im.Donsonim.MsgType;
import com.dorlavo.beiligong.im.Donsonim.ReqUpGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.RichMsg;
import com.dorlavo.beiligong.im.ImConnect;
import com.dorlavo.beiligong.im.ImUpload;
import com.dorlavo.beiligong.im.ImUpload.CallBack4Upload;
import com.dorlavo.beiligong.im.resend.ResendChatHelper;
import com.dorlavo.beiligong.utils.SortListViewUtil;
import com.dorlavo.beiligong.utils.log.SaveLog;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.MainActivity;
import com.dorlavo.beiligong.view.beiligong.MyDialog;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.CantactViewHanlder;
import com.dorlavo.beiligong.view.widget.GroupImageLoad;
import com.dorlavo.beiligong.yyimsdk.YYIMChatActivity;
import com.galnovex.sns.im.core.YYIMChatManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

public class CantactsSelectZuActivity extends BaseActivity implements
		OnItemClickListener {

	/**
	 * Created in onCreate for the taolunzu chat type; each send method registers its entity with
	 * it before sending anything.
	 */
	public ResendChatHelper iResendChatManage;
	/** 搜索文本框 **/
	private EditText et_search;
	/** 清除搜索内容按钮 **/
	private ImageView iv_clear_find;
	/** 搜索按钮 **/
	private Button btn_search;
	/** 是否是查询状态 **/
	private boolean isSearchState;
	/** ListView **/
	private ListView lv_list;

	/** 数据 **/
	private JSONArray arrayData;
	/** 展示的数据 **/
	private List<JSONObject> showData;

	/** 联系人适配器 **/
	private CantactsGroupAdapter adapter;
	/** 视图助手 **/
	private CantactViewHanlder cantactViewHanlder;
	/**
	 * Kept so that onDestroy unregisters the same instance that setNetFrientReceiver registered.
	 */
	private BroadcastReceiver receiver;
	private MyDialog dialog;

	/**
	 * 清空搜索模式
	 */
	private void clearSearch() {
		// Leaves search mode in the view helper, clears the query and hides the empty view before
		// the list is rebuilt.
		cantactViewHanlder.chargeSearchState(false);

		et_search.setText("");
		findViewById(R.id.ll_none).setVisibility(View.GONE);
		lv_list.setVisibility(View.VISIBLE);
		// Must be reset before setData, or setData would call onSearch with the now empty text and
		// show the empty-query toast instead of the full list.
		isSearchState = false;
		setData();
	}

	private void initView() {
		lv_list = (ListView) findViewById(R.id.lv_list);
		// This activity handles both list taps (onItemClick) and the button clicks below (onClick,
		// dispatched by view id).
		lv_list.setOnItemClickListener(this);

		btn_search = (Button) findViewById(R.id.btn_search);
		findViewById(R.id.btn_back).setOnClickListener(this);
		btn_search.setOnClickListener(this);

		et_search = (EditText) findViewById(R.id.et_search);
		// Tapping the text field is what switches the page into search mode; see the et_search
		// case in onClick.
		et_search.setOnClickListener(this);

		iv_clear_find = (ImageView) findViewById(R.id.iv_clear_find);
		iv_clear_find.setOnClickListener(this);
	}

	/**
	 * 搜索
	 */
	private void onSearch() {
		cantactViewHanlder.hideKeyboard(et_search);
		searchData();
		// The && binds first, so the list stays visible when there are results or when the query
		// is empty (searchData then returned early). Example: query "abc" with no match gives an
		// empty showData and length 3, so the empty view is shown.
		if (showData != null && showData.size() != 0
				|| et_search.length() == 0) {
			findViewById(R.id.ll_none).setVisibility(View.GONE);
			lv_list.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ll_none).setVisibility(View.VISIBLE);
			lv_list.setVisibility(View.GONE);
		}
	}

	private void searchData() {

		// An empty query only shows a toast and leaves showData unchanged.
		if (et_search.length() == 0) {
			ToastHelper.show(CantactsSelectZuActivity.this,
					R.string.tip_search_null);
			return;
		}
		// Each search converts arrayData into a fresh list and matches the query against each
		// item's "groupname" field.
		List<JSONObject> list = SortListViewUtil.toJSONArrayList(arrayData);
		List<JSONObject> resultlist = SortListViewUtil.searchList((et_search
				.getText().toString()), list, "groupname");

		showData = resultlist;
		updataListData();
	}

	/**
	 * Current time in milliseconds since the epoch, as a decimal string; used as the chat time of
	 * outgoing records.
	 */
	final String getTime() {
		Date date = new Date();
		long i = date.getTime();
		String chartime = String.valueOf(i);
		return chartime;
	}

	final ChatEntity send(String chartime, String content) {

		// Outgoing text record for the group last tapped (groupId field): not incoming, not an
		// image, sender name from the local user, stored with writeTalk type 2.
		ChatEntity e = new ChatEntity();
		e.setGroupId(groupId);
		e.setChatTime(chartime);
		e.setComeMsg(false);
		e.setImag(false);
		e.setName(LocalBusiness.getUserScreenName(this));
		e.setContent(content);
		Facade4db.writeTalk(2, e);
		return e;
	}

	/**
	 * 请求网络数据
	 */
	final void sendRequset(boolean isShowCacheData) {
		// Asks for the group list with type 1, showing cached data and then network data; results
		// arrive in onSucceed or onErrorResult.
		EBusinessType.GetGroupList.createModel(this).batching()
		// 添加联系人类型
				.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
				.putReqParam("type", 1)

				.requestData();
	}

	final ChatEntity send_Imag(String chartime, Bitmap bitmap, String groupid) {
		ChatEntity friendChatEntity = new ChatEntity();
		// Outgoing image record for the given group; the bitmap is kept on it so sendMessage_PNG
		// can upload it later. Its chat time comes from getTime when the record is built.
		ChatEntity e = new ChatEntity();
		e.setGroupId(groupid);
		e.setName(LocalBusiness.getUserScreenName(this));
		e.setChatTime(getTime().toString());
		e.setComeMsg(false);
		e.setImag(true);
		e.setSendBitmap(bitmap);
		Facade4db.writeTalk(2, e);
		return e;
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		// Does nothing until onSucceed has stored data. In search mode the query is run again on
		// the new data so a refresh keeps the filter; otherwise all groups are shown. The array is
		// then saved through LocalBusiness.saveTaolun.
		if (arrayData != null) {

			if (isSearchState) {
				onSearch();
			} else {
				showData = SortListViewUtil.toJSONArrayList(arrayData);
				updataListData();
			}
			LocalBusiness.saveTaolun(arrayData);
		}

	}

	private void setNetFrientReceiver() {
		// On each NEW_MESSAGE broadcast, forces GroupImageLoad to refresh and requests the group
		// list again, so the list reloads through onSucceed.
		BroadcastReceiver updateUIReceiver = receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				GroupImageLoad.forceRefresh();

				sendRequset(false);

			}

		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorlavo.beiligong.im.NEW_MESSAGE");
		registerReceiver(updateUIReceiver, filter);
	}

	private void setTitle() {

		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.taolunzu));

		ImageView qrcode = (ImageView) findViewById(R.id.iv_qrcode);

		// Hides the QR code icon of the shared title bar.
		qrcode.setVisibility(View.GONE);
	}

	private void updataListData() {
		// The adapter is built once, with mode 1, on the first data; later updates swap its data
		// and notify, keeping the same adapter on the list.
		if (adapter == null) {
			adapter = new CantactsGroupAdapter(this, showData, 1);
			lv_list.setAdapter(adapter);
		} else {
			adapter.setData(showData);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			// In search mode, back only leaves the search; otherwise it leaves the page.
			if (isSearchState) {
				clearSearch();
			} else {
				PageNavigator.goBack();
			}
			break;
		case R.id.btn_search:
			onSearch();
			break;
		case R.id.et_search:
			// Entering search mode shows an empty list until a query is run; the guard stops
			// repeated taps on the field from clearing results again.
			if (!isSearchState) {
				showData = new ArrayList<JSONObject>();
				updataListData();
				isSearchState = true;
				cantactViewHanlder.chargeSearchState(true);
			}
			break;
		case R.id.iv_clear_find:
			cantactViewHanlder.hideKeyboard(et_search);
			clearSearch();
			break;
		default:
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cantacts_taolunzu);

		// Built before MyDialog, which receives it.
		iResendChatManage = new ResendChatHelper(
				ResendChatHelper.ChatType.taolunzu);

		// Created before any click can reach the search code, which calls its keyboard and state
		// methods.
		cantactViewHanlder = new CantactViewHanlder(this);
		dialog = new MyDialog(getContext(), getLayoutInflater(),
				iResendChatManage);

		initView();
		setTitle();

		// Paired with unregisterReceiver in onDestroy.
		setNetFrientReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onErrorResult(EBusinessType type, String resultCode,
			String desc, Object oErrData) {

		super.onErrorResult(type, resultCode, desc, oErrData);

		if (resultCode.equals("304")) {
		}

	}

	String groupId;
	String groupyyid;
	private String groupName;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {

		// showData is the list bound to the adapter, so the position also matches filtered search
		// results.
		final JSONObject item = showData.get(position);
		groupId = item.optString("groupid");
		groupyyid = item.optString("groupyyid");
		groupName = item.optString("groupname");
		
		// Selection mode from selfData; the value 3 opens a group chat, and other values are
		// passed on to the member page.
		final int locationByteDance = selfData.getInt("xuanChuLiFangShi");
		
		// Checked in order: isShare 1 or 2, then isSendToFriend 1, then isPhoto 1, then mode 3,
		// else the member page. Example: all three flags 0 and xuanChuLiFangShi 3 opens
		// YYIMChatActivity.
		if (selfData.getInt("isShare") == 1 ||selfData.getInt("isShare") == 2) {
			new AlertDialog.Builder(this).setMessage("\u662f\u5426\u53d1\u9001\u7ed9"+groupName)
					.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// 分享内容格式：###标题###链接###类型###新闻id
							String content = "";
							// Example: title "T", url "u", newsId "9" and isShare 1 give
							// "###T###u###1###9".
							if (selfData.getInt("isShare") == 1) {
								content = "###" + selfData.getString("news_title") + "###"
										+ selfData.getString("news_url")
										+ "###1###"
										+ selfData.getString("newsId");
							} else if (selfData.getInt("isShare") == 2) {
								content = "###" + selfData.getString("news_title") + "###"
										+ selfData.getString("news_url")
										+ "###2###"
										+ selfData.getString("newsId");
							} else if (selfData.getInt("isShare") == 3) {
								content = "###" + selfData.getString("news_title") + "###"
										+ selfData.getString("news_url")
										+ "###3###"
										+ selfData.getString("newsId");
							}

							 // The local record is written first, then the same text goes to
							 // groupyyid as a "groupchat" message, then the chat state and message
							 // note are updated before leaving the page.
							 send(getTime(), content);
							
				            YYIMChatManager.getInstance().sendTextMessage(groupyyid, content, "groupchat",null);
				            
							Facade4db
									.updateChatMesStateByChatoId(groupId);

							MainActivity.instance.manageMsgNote();
							Toast.makeText(CantactsSelectZuActivity.this, "\u5df2\u53d1\u9001",
									Toast.LENGTH_LONG).show();
							arg0.dismiss();
							PageNavigator.popPage();
							PageNavigator.goBack();
						}
					})
					.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					}).create().show();
		}else if(selfData.getInt("isSendToFriend") == 1){
			// The image bytes under "img" are decoded once, before the dialog, so the confirm
			// handler sends that bitmap; the key must be present or bytes.length fails.
			final byte[] bytes = selfData.getByteArray("img");
			final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			new AlertDialog.Builder(this).setMessage("\u662f\u5426\u53d1\u9001\u7ed9"+groupName)
					.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Uses the groupId field, set from this item above.
							ChatEntity c = send_Imag(getTime(), bitmap,
									groupId);
							sendMessage_PNG(c, groupId);
							Toast.makeText(CantactsSelectZuActivity.this, "\u5df2\u53d1\u9001",
									Toast.LENGTH_LONG).show();
							Facade4db
									.updateChatMesStateByChatoId(groupId);

							MainActivity.instance.manageMsgNote();
							PageNavigator.popPage();
							PageNavigator.goBack();
						}
					})
					.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					}).create().show();
			
		}else if (selfData.getInt("isPhoto") == 1) {
			// The bitmap is read from selfData under "want_to_send_resource_s"; when it is null,
			// no dialog is shown and the tap does nothing.
			final Bitmap bitmap = (Bitmap) (selfData.get("want_to_send_resource_s"));
			if (bitmap != null) {
				new AlertDialog.Builder(this).setMessage("\u662f\u5426\u53d1\u9001\u7ed9"+groupName)
						.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								ChatEntity c = send_Imag(getTime(), bitmap,
										item.optString("groupid"));
								sendMessage_PNG(c, item.optString("groupid"));
								Facade4db
										.updateChatMesStateByChatoId(item.optString("groupid"));

								MainActivity.instance.manageMsgNote();
								Toast.makeText(CantactsSelectZuActivity.this, "\u5df2\u53d1\u9001",
										Toast.LENGTH_LONG).show();
								PageNavigator.popPage();
								PageNavigator.goBack();
							}
						})
						.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).create().show();
			}
		} else if (locationByteDance == 3) {
			 // Opens the group chat with the group's groupyyid and the "groupchat" type, then
			 // finishes this page.
			 Intent intent = new Intent(this, YYIMChatActivity.class);
		        intent.putExtra("EXTRA_CHAT_GROUP_ID",item.optString("groupyyid"));
		        intent.putExtra("EXTRA_CHAT_GROUP_TYPE","groupchat");
		        startActivity(intent);
		        finish();
			
		}else {
			// Parameters for the member page: type 1, the group's id and name, the selection mode
			// and the banned-id list together with its flag.
			PageParams pageParams = PageRouter
					.paramsFor(PageDataKey.groupMember);
			pageParams.put("type", 1);
			pageParams.put("groupId", item.optString("groupid"));
			pageParams.put("groupName", item.optString("groupname"));
			pageParams.put("xuanChuLiFangShi", locationByteDance);//选人模式
			pageParams.put("banSelectIds", selfData.getStringList("banSelectIds"));
			pageParams.put("useBanSelectIds", selfData.getInt("useBanSelectIds"));//禁止选择名单
			if (selfData.getInt("isShare") != 1) {
				// Opens the member page while keeping this page on the stack, so returning goes
				// through onResume and reloads the list.
				PageNavigator.toPageKeepSelf(PageDataKey.groupMember);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In search mode the back key only leaves the search and returns false without calling
		// super, so the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && isSearchState) {
			cantactViewHanlder.hideKeyboard(et_search);
			clearSearch();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from another page refreshes the group list.
		sendRequset(true);
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isSucceed, JSONObject data,
			Object userData) {
		super.onSucceed(type, isSucceed, data, userData);
		// 设置讨论组数据
		arrayData = data.optJSONArray("grouplist");
		setData();
	}
	public void sendMessage_Im(final ChatEntity e) {
		// Builds a group message with one text part (the record's content), the sender's icon and
		// name, type 1 and the numeric group id, then sends it under CMD_UPGRPMSG keyed by the
		// record id.
		iResendChatManage.inSendMessage_Im(e);
		String tag = "fan";
		Log.e(tag, "\u7fa4\u53d1\u90011047");
		final ReqUpGrpMsg.Builder builder = ReqUpGrpMsg.newBuilder();

		final Msg.Builder builderMsg = Msg.newBuilder();

		final RichMsg.Builder builderRichMsg = RichMsg.newBuilder();

		builderRichMsg.setMsg(e.getContent());

		builderRichMsg.setType(MsgType.Msg_Text);

		builderMsg.addMessages(builderRichMsg.build());

		builderMsg.setIconimg(LocalBusiness.getUserPic(this));

		builderMsg.setUsername(LocalBusiness.getUserScreenName(this));

		builder.setMsg(builderMsg.build());

		builder.setType(1);

		// groupId must hold a decimal integer, or Integer.valueOf throws NumberFormatException.
		builder.setGrpid(Integer.valueOf(groupId));

		ReqUpGrpMsg msg = builder.build();
		Log.e(tag, "\u7fa4\u53d1\u9001\u7ed9id\uff1a"+groupId);
		ImConnect.getInstance().sendImInfo(CMD_UPGRPMSG, e.getId(), msg);
		// Clears the member selection stored under "xuanzheMemberList_ja" once the message has
		// been handed to ImConnect.
		selfData.put("xuanzheMemberList_ja", null);

		SaveLog.Save("CMD_UPGRPMSG", msg.toString());
	}
	public void sendMessage_PNG(final ChatEntity e, final String friendId) {
		// Uploads the record's bitmap for the local user id; the callbacks then finish the send on
		// success or mark the record as failed.
		iResendChatManage.inSendMessage_PNG(e);

		ImUpload.uploadPNG(e.getSendBitmap(), LocalBusiness.getUserId(), 0,
				new CallBack4Upload() {
					
					@Override
					public void onUploadComplete(String status, int imgver) {
						String tag = "fan";
						Log.e(tag, "\u53d1\u9001\u56fe\u7247" + status);
						// The raw upload status string becomes the record URL, and
						// sendMessage_PNG_IM sends it as the picture body before the "img" field
						// is parsed out.
						e.setUrl(status);

						sendMessage_PNG_IM(e);
						try {
							JSONObject json = new JSONObject(status.toString());
							String imagpath = json.optString("img");
							if (imagpath == null) {
								imagpath = "";

							}
						
							e.setBigImagUrl(imagpath);
						} catch (JSONException ae) {
							ae.printStackTrace();
							Log.e(tag, "\u53d1\u9001\u56fe\u7247 sendMessage_PNG" + ae.toString());
						}
						Facade4db.writeTalk(2, e);
						Facade4db.updateChatMesStateByChatoId(friendId);
						MainActivity.instance.manageMsgNote();
					}

					@Override
					public void onUploadFail(int reason, int imgver) {
						String tag = "fan";
						Log.e(tag, "\u53d1\u9001\u56fe\u7247 onUploadFail " + reason);
						// On failure the record gets timestamp -1 and is saved with updateTalk,
						// and the chat list and note are refreshed as on success.
						e.setTimestamp(-1);
						Facade4db.updateTalk(2, e);
						Facade4db.updateChatMesStateByChatoId(friendId);
						MainActivity.instance.manageMsgNote();
					}
				});
	}

	public void sendMessage_PNG_IM(final ChatEntity e) {
		// Same group message layout as sendMessage_Im, but with one Msg_Pic part whose body is the
		// record URL stored from the upload status.
		iResendChatManage.inSendMessage_PNG_IM(e);
		String tag = "fan";
		Log.e(tag, "\u7fa4\u53d1\u90011087 \u56fe\u7247IM");
		final ReqUpGrpMsg.Builder builder = ReqUpGrpMsg.newBuilder();

		final Msg.Builder builderMsg = Msg.newBuilder();

		final RichMsg.Builder builderRichMsg = RichMsg.newBuilder();

		builderRichMsg.setMsg(e.getUrl());

		builderRichMsg.setType(MsgType.Msg_Pic);

		builderMsg.addMessages(builderRichMsg.build());

		builderMsg.setIconimg(LocalBusiness.getUserPic(this));

		builderMsg.setUsername(LocalBusiness.getUserScreenName(this));

		builder.setMsg(builderMsg.build());

		builder.setType(1);

		// Uses the groupId field of the last tapped group, not the group stored on the record.
		builder.setGrpid(Integer.valueOf(groupId));

		ReqUpGrpMsg msg = builder.build();
		Log.e(tag, "\u7fa4\u53d1\u9001\u7ed9id\uff1a"+groupId);
		ImConnect.getInstance().sendImInfo(CMD_UPGRPMSG, e.getId(), msg);

		SaveLog.Save("CMD_UPGRPMSG", msg.toString());
	}
}
