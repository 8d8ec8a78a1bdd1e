/*
 * Shows the user's group list and acts on the group the user taps, for example returning it to the
 * calling screen, sending an image or shared article to it, opening its chat or opening its member
 * picker. onResume and a new-message broadcast both request the list. onSucceed stores the
 * returned "grouplist" and setData shows it in full or filtered by the search box. Tapping a row
 * copies that group's ids into fields that the send helpers then read. The helpers write each
 * message to the local database, queue it for resend, and push it to the IM connection.
 */
package com.dorlavo.beiligong.view.cantacts.group;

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
import com.dorlavo.beiligong.im.Donsonim;
import com.dorlavo.beiligong.im.ImConnect;
import com.dorlavo.beiligong.im.ImUpload;
import com.dorlavo.beiligong.im.resend.ResendChatHelper;
import com.dorlavo.beiligong.utils.SortListViewUtil;
import com.dorlavo.beiligong.utils.SureDialogUtil;
import com.dorlavo.beiligong.utils.log.SaveLog;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.MainActivity;
import com.dorlavo.beiligong.view.beiligong.MyDialog;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.CantactViewHanlder;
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

public class CantactsSelectQunActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Registered in onCreate and unregistered in onDestroy, so the group list is requested again
	 * whenever a new-message broadcast arrives while the activity exists.
	 */
	private BroadcastReceiver receiver;
	/**
	 * Rows the adapter currently shows. They are the full list or a search result, and onItemClick
	 * indexes into them by position.
	 */
	private List<JSONObject> showData;
	/**
	 * Holds the group rows; it is hidden when a search finds nothing.
	 */
	private ListView lv_list;
	private EditText et_search;
	private ImageView iv_clear_find;
	private CantactViewHanlder cantactViewHanlder;
	private boolean isSearchState;
	private Button btn_search;
	/**
	 * Raw "grouplist" from the latest successful response. Search always filters this array, not
	 * showData.
	 */
	private JSONArray arrayData;
	/**
	 * Set from the tapped row in onItemClick, then read by send and by the group-message builders.
	 */
	String groupId;
	private String groupName;
	/**
	 * IM-side group id of the tapped row. The share branch sends text to this id rather than to
	 * groupId.
	 */
	String groupyyid;

	private CantactsGroupAdapter adapter;
	private MyDialog dialog;
	/**
	 * Tracks outgoing messages so they can be resent. Every send method registers its entity here
	 * before the network step.
	 */
	public ResendChatHelper iResendChatManage;
	private String selectGrouptoAty = "";// 选择群后，返回到调用的界面中

	private void clearSearch() {
		cantactViewHanlder.chargeSearchState(false);
		et_search.setText("");
		findViewById(R.id.rl_search_none).setVisibility(View.GONE);
		lv_list.setVisibility(View.VISIBLE);
		isSearchState = false;
		// Redraws the full list, because setData checks isSearchState, which was reset just above.
		setData();
	}

	/**
	 * Current time in epoch milliseconds as a decimal string. It is used as the chat time of
	 * stored messages.
	 */
	final String getTime() {// 获得当前时间
		Date date = new Date();
		return date.getTime() + "";
	}

	private void initView() {
		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(this);
		btn_search = (Button) findViewById(R.id.btn_search);
		findViewById(R.id.back).setOnClickListener(this);
		btn_search.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setOnClickListener(this);
		iv_clear_find = (ImageView) findViewById(R.id.iv_clear_find);
		iv_clear_find.setOnClickListener(this);
	}

	/**
	 * Runs the filter, then picks which view to show. An empty box keeps the list visible, and a
	 * non-empty box with no matches shows the "none" panel instead.
	 */
	private void onSearch() {
		cantactViewHanlder.hideKeyboard(et_search);
		searchData();
		if ((showData != null && showData.size() != 0)
				|| et_search.length() == 0) {
			findViewById(R.id.rl_search_none).setVisibility(View.GONE);
			lv_list.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_search_none).setVisibility(View.VISIBLE);
			lv_list.setVisibility(View.GONE);
		}
	}

	/**
	 * 搜索功能
	 */
	private void searchData() {

		if (et_search.length() == 0)

		{
			// With an empty box only a toast appears, and showData keeps its previous rows.
			ToastHelper.show(this, R.string.search_infor_len_0);

		}

		else

		{
			// Matches the typed text against each group's "groupname" field.
			showData = SortListViewUtil.searchList(et_search.getText()
					.toString(), SortListViewUtil.toJSONArrayList(arrayData),
					"groupname");

			updataListData();

		}

	}

	/**
	 * Builds an outgoing text entity for the group in the groupId field, stores it locally through
	 * writeTalk, and returns it to the caller.
	 */
	final ChatEntity send(String chatTime, String content) {
		ChatEntity entity = new ChatEntity();// 创建类
		entity.setGroupId(groupId);
		entity.setChatTime(chatTime);
		entity.setComeMsg(false);
		entity.setImag(false);
		entity.setName(LocalBusiness.getUserScreenName(this));
		entity.setContent(content);
		Facade4db.writeTalk(1, entity);
		return entity;
	}

	/*
	 * 获取群列表
	 */
	final void sendRequset(boolean force) {
		// Serves cached data first and then the network result, so onSucceed can run more than
		// once per request. Both onResume and the broadcast receiver use this same request.
		CacheType cacheType = CacheType.ShowCacheAndNet;
		EBusinessType.GetGroupList
				.createModel(CantactsSelectQunActivity.this).batching()
				.putReqParam("_@cacheType", cacheType).putReqParam("type", 2)
				.requestData();
	}

	/**
	 * Like send, but for an image. The chat time comes from getTime rather than from the chatTime
	 * argument, and the group comes from the groupId parameter.
	 */
	final ChatEntity send_Imag(String chatTime, Bitmap sendBitmap,
			String groupId) {// 发送图片 在数据库储存聊天记录
		ChatEntity entity = new ChatEntity();// 创建类
		entity.setName(LocalBusiness.getUserScreenName(this));
		entity.setGroupId(groupId);
		entity.setChatTime(getTime().toString());
		entity.setComeMsg(false);
		entity.setImag(true);
		entity.setSendBitmap(sendBitmap);// 设置发送图片
		Facade4db.writeTalk(1, entity);
		return entity;
	}

	/**
	 * Nothing happens until a response has set arrayData. In search mode the current query is
	 * re-run on the new data, and otherwise all groups are shown. Each time, the array is also
	 * saved through LocalBusiness.saveQun.
	 */
	private void setData() {
		if (arrayData != null) {
			if (isSearchState) {
				onSearch();
			} else {
				showData = SortListViewUtil.toJSONArrayList(arrayData);
				updataListData();
			}
			LocalBusiness.saveQun(arrayData);
		}
	}

	private void setNetFrientReceiver() {
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				sendRequset(false);

			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorlavo.beiligong.im.NEW_MESSAGE");
		registerReceiver(receiver, filter);
	}

	private void setTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.cantact_qun));
		ImageView btnSetting = (ImageView) findViewById(R.id.btn_setting);
		btnSetting.setVisibility(View.GONE);
	}

	private void updataListData() {// 更新UI
		// The adapter is created once; later calls swap its data and notify it, so scroll state
		// and the ListView binding are kept.
		if (adapter == null) {
			adapter = new CantactsGroupAdapter(this, showData, 2);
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
		case R.id.back:// 返回
			// While searching, the back button first leaves search mode and only leaves the page
			// when pressed again.
			if (isSearchState) {
				clearSearch();
			} else {
				PageNavigator.goBack();
			}
			break;
		case R.id.btn_search:// 搜索
			onSearch();
			break;
		case R.id.iv_clear_find:// 清除搜索条件
			cantactViewHanlder.hideKeyboard(et_search);
			clearSearch();
			break;
		case R.id.et_search:// 搜索
			// On the first tap in the search box, the list is emptied and search mode starts.
			// Later taps do nothing, so typed text is filtered only when the search button is
			// pressed.
			if (!isSearchState) {
				showData = new ArrayList<JSONObject>();
				updataListData();
				isSearchState = true;
				cantactViewHanlder.chargeSearchState(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup order matters: initView must find the views before setTitle and before any data
		// arrives, and the receiver is registered last.
		setContentView(R.layout.cantacts_sift_qun);
		iResendChatManage = new ResendChatHelper(ResendChatHelper.ChatType.group);
		cantactViewHanlder = new CantactViewHanlder(this);
		dialog = new MyDialog(getContext(), getLayoutInflater(),
				iResendChatManage);
		// Null unless the caller passed this extra. Only the exact value "selectGrouptoAty"
		// switches on pick-and-return mode.
		selectGrouptoAty = this.getIntent().getStringExtra("selectGrouptoAty");// 调用界面传过来的参数
		initView();
		setTitle();
		setNetFrientReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode,
			String errorText, Object extras) {
		super.onErrorResult(businessType, errorCode, errorText, extras);
		// 仅比较错误码，结果未使用
		errorCode.equals("304");

	}

	private SureDialogUtil SureDialogUtil;

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, final int position,
			long arg3) {
		// Copies the tapped group's ids into fields, because the dialog callbacks and send helpers
		// below read the fields, not obj.
		final JSONObject obj = showData.get(position);
		groupId = obj.optString("groupid");
		groupyyid = obj.optString("groupyyid");
		groupName = obj.optString("groupname");
		// Branches are checked in order: pick-and-return mode, then isSendToFriend, isShare 1 or
		// 2, isPhoto, this value equal to 3, and finally the member picker.
		final int SelectQun = selfData.getInt("xuanChuLiFangShi");
		if ("selectGrouptoAty".equals(selectGrouptoAty)) {// 从其他页面跳进来的，不是发送消息等操做
			// Hands the group id, name and icon URL back to the caller as a RESULT_OK result and
			// closes the page.
			Intent intent = new Intent(this, AddActivityActivity.class);
			intent.putExtra("groupId", groupId);
			intent.putExtra("groupName", groupName);
			intent.putExtra("groupIcon", obj.optString("groupiconurl"));
			this.setResult(RESULT_OK, intent);
			this.finish();
		}  else if (selfData
				.getInt("isSendToFriend") == 1) {// 发送图片
			// The image arrives as encoded bytes in the page data and is decoded once, before the
			// confirmation dialog is shown.
			byte[] test = selfData.getByteArray("send_img");
			final Bitmap bitmap = BitmapFactory.decodeByteArray(test, 0,
					test.length);
			new AlertDialog.Builder(this)
					.setMessage("是否发送给" + groupName)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									// The entity is stored before the upload starts.
									// sendMessage_PNG later updates it with the upload result, or
									// marks it failed.
									ChatEntity entity = send_Imag(getTime(),
											bitmap, groupId);
									sendMessage_PNG(entity, groupId);

									Facade4db.updateChatMesStateByChatoId(groupId);

									MainActivity.instance.manageMsgNote();
									// Pops this page off the navigator and then goes back, so the
									// user leaves the selection flow after sending.
									PageNavigator.popPage();
									PageNavigator.goBack();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create().show();
		} else if (selfData.getInt("isShare") == 1
				|| selfData.getInt("isShare") == 2) {// 发送分享内容
			
			// Shares a news item as text after the user confirms.
			new AlertDialog.Builder(this).setMessage("是否发送给" + groupName)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							String content = "";// 内容
							String dataType = "";
							if (selfData
									.getInt("isShare") == 1) {
								dataType = "1";
								// The fields are joined with "###". For example, title "A", url
								// "u", type 1 and id "9" give "###A###u###1###9".
								content = "###"
										+ selfData
												.getString("news_title")
										+ "###"
										+ selfData
												.getString("news_url")
										+ "###" + dataType + "###"
										+ selfData.getString("newsId");
							} else if (selfData
									.getInt("isShare") == 2) {
								dataType = "2";
								content = "###"
										+ selfData
												.getString("news_title")
										+ "###"
										+ selfData
												.getString("news_url")
										+ "###" + dataType + "###"
										+ selfData.getString("newsId");
							}else if(selfData
									.getInt("isShare") ==3){
								dataType = "3";
								content = "###"
										+ selfData
												.getString("news_title")
										+ "###"
										+ selfData
												.getString("news_url")
										+ "###" + dataType + "###"
										+ selfData.getString("newsId");
								}
							// The text is saved locally under groupId and then sent over YYIM as a
							// "groupchat" text message to groupyyid.
							send(getTime(), content);

							YYIMChatManager.getInstance().sendTextMessage(groupyyid,
									content, "groupchat", null);
							Facade4db.updateChatMesStateByChatoId(groupId);

							MainActivity.instance.manageMsgNote();
							// This dialog is the callback's DialogInterface parameter, not the
							// MyDialog field.
							dialog.dismiss();
							PageNavigator.popPage();
							PageNavigator.goBack();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
		}else if(selfData
				.getInt("isPhoto") == 1){
			byte[] test = selfData.getByteArray("img");
			final Bitmap bitmap = BitmapFactory.decodeByteArray(test, 0,
					test.length);
			// Nothing happens if the bytes do not decode to a bitmap.
			if(bitmap!=null){
			new AlertDialog.Builder(this).setMessage("是否发送给" + groupName)
					.setPositiveButton("确定", 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
							ChatEntity entity = send_Imag(getTime(),
									bitmap, obj.optString("groupid"));
							sendMessage_PNG(entity, obj.optString("groupid"));
							Facade4db.updateChatMesStateByChatoId(obj.optString("groupid"));
							PageNavigator.popPage();
							PageNavigator.goBack();
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
			}
			}else if (SelectQun == 3) {
				// Opens the group's YYIM chat, keyed by groupyyid, and closes this page.
				Intent intent = new Intent(CantactsSelectQunActivity.this,
						YYIMChatActivity.class);
				intent.putExtra("EXTRA_CHAT_GROUP_ID",
						obj.optString("groupyyid"));
				intent.putExtra("EXTRA_CHAT_GROUP_TYPE",
						"groupchat");
				startActivity(intent);
				CantactsSelectQunActivity.this.finish();
		} else {// 打开群成员页面
			// Passes the group and the caller's selection rules (xuanChuLiFangShi,
			// useBanSelectIds, banSelectIds) to the member page, and keeps this page on the stack.
			PageParams lpPagerParams = PageRouter
					.paramsFor(PageDataKey.groupMember);
			lpPagerParams.put("type", 2);
			lpPagerParams.put("groupId", obj.optString("groupid"));
			lpPagerParams.put("groupName", obj.optString("groupname"));
			lpPagerParams.put("xuanChuLiFangShi",
					selfData.getInt("xuanChuLiFangShi"));
			lpPagerParams
					.put("useBanSelectIds", selfData.getInt("useBanSelectIds"));
			lpPagerParams.put("banSelectIds", selfData.get("banSelectIds"));
			PageNavigator.toPageKeepSelf(PageDataKey.groupMember);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 监听返回键
		// In search mode the back key only leaves search and returns false. All other keys go to
		// the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && isSearchState) {
			cantactViewHanlder.hideKeyboard(et_search);
			clearSearch();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests the list on every resume, so it is refreshed when the user returns from the
		// member page or chat.
		sendRequset(true);
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject result, Object extras) {
		super.onSucceed(businessType, isCache, result, extras);
		// If the response has no "grouplist", arrayData becomes null and setData leaves the list
		// as it was.
		arrayData = result.optJSONArray("grouplist");
		setData();
	}

	/**
	 * 发送文字聊天
	 */
	public void sendMessage_Im(ChatEntity entity) {
		// 将类存入发送列表中
		iResendChatManage.inSendMessage_Im(entity);
		// Builds one group request holding a single text RichMsg plus the sender's avatar and
		// name. The entity id is used as the request id for sendImInfo.
		Log.e("tovik", "群发送1047");
		// 群发
		Donsonim.ReqUpGrpMsg.Builder ReUpGrpbder = Donsonim.ReqUpGrpMsg.newBuilder();

		Donsonim.Msg.Builder msgBuilder = Donsonim.Msg.newBuilder();
		Donsonim.RichMsg.Builder richMsgBuilder = Donsonim.RichMsg.newBuilder();
		richMsgBuilder.setMsg(entity.getContent());
		richMsgBuilder.setType(Donsonim.MsgType.Msg_Text);
		msgBuilder.addMessages(richMsgBuilder.build());
		msgBuilder.setIconimg(LocalBusiness.getUserPic(this));// 设置头像地址
		msgBuilder.setUsername(LocalBusiness.getUserScreenName(this));// 名称
		ReUpGrpbder.setMsg(msgBuilder.build());
		ReUpGrpbder.setType(0);
		// groupId must be a decimal integer string, or Integer.valueOf throws
		// NumberFormatException.
		ReUpGrpbder.setGrpid(Integer.valueOf(groupId));

		Donsonim.ReqUpGrpMsg reqUpGrpMsg = ReUpGrpbder.build();
		Log.e("tovik", "群发送给id：" + groupId);
		ImConnect.getInstance().sendImInfo(Donsonim.Cmd.CMD_UPGRPMSG,
				entity.getId(), reqUpGrpMsg);
		// Clears any member selection kept in the page data after a group send.
		selfData.put("xuanzheMemberList_ja", null);
		Toast.makeText(CantactsSelectQunActivity.this, "已发送", Toast.LENGTH_LONG)
				.show();
		// 调试
		SaveLog.Save("CMD_UPGRPMSG", reqUpGrpMsg.toString());
	}

	/**
	 * 群发送图片：先上传图片，上传完成后发送消息
	 */
	public void sendMessage_PNG(ChatEntity entity, final String groupid) {
		// Registers the entity for resend, then uploads the bitmap. The IM message is sent only
		// from the upload callback, so a failed upload sends nothing over IM.
		iResendChatManage.inSendMessage_PNG(entity);
		ImUpload.uploadPNG(entity.getSendBitmap(), LocalBusiness.getUserId(),
				0, new ImUpload.CallBack4Upload() {

					@Override
					public void onUploadComplete(String result, int resultHttp) {
						Log.e("tovik", "发送图片" + result);
						// The whole upload response string becomes the entity URL, and that URL is
						// what sendMessage_PNG_IM puts in the picture message.
						entity.setUrl(result);
						sendMessage_PNG_IM(entity);
						try {
							String tmp;
							// The "img" field of the response is stored as the large image URL
							// after the IM send. A parse error leaves that field unset but does
							// not stop the database write.
							tmp = new JSONObject(result.toString())
									.optString("img");
							entity.setBigImagUrl(tmp == null ? "" : tmp);
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("tovik", "发送图片 sendMessage_PNG" + e.toString());
						}
						Facade4db.writeTalk(1,
								entity);

						Facade4db.updateChatMesStateByChatoId(groupid);

						MainActivity.instance.manageMsgNote();
					}

					@Override
					public void onUploadFail(int resultHttp, int resultResponse) {
						Log.e("tovik", "发送图片 onUploadFail " + resultHttp);
						// A timestamp of -1 marks the stored message as failed. It is updated in
						// place rather than written again.
						entity.setTimestamp(-1L);
						Facade4db.updateTalk(1,
								entity);

						Facade4db.updateChatMesStateByChatoId(groupid);

						MainActivity.instance.manageMsgNote();
					}
				});
	}

	/**
	 * 群发送图片消息
	 */
	public void sendMessage_PNG_IM(ChatEntity entity) {
		iResendChatManage.inSendMessage_PNG_IM(entity);
		Log.e("tovik", "群发送1087 图片IM");
		// 群发
		Donsonim.ReqUpGrpMsg.Builder ReUpGrpbder = Donsonim.ReqUpGrpMsg.newBuilder();

		Donsonim.Msg.Builder msgBuilder = Donsonim.Msg.newBuilder();
		Donsonim.RichMsg.Builder richMsgBuilder = Donsonim.RichMsg.newBuilder();
		// The picture message carries the URL from the upload, and it is addressed to the groupId
		// field rather than to a group taken from the entity.
		richMsgBuilder.setMsg(entity.getUrl());
		richMsgBuilder.setType(Donsonim.MsgType.Msg_Pic);
		msgBuilder.addMessages(richMsgBuilder.build());
		msgBuilder.setIconimg(LocalBusiness.getUserPic(this));// 设置头像地址
		msgBuilder.setUsername(LocalBusiness.getUserScreenName(this));// 名称
		ReUpGrpbder.setMsg(msgBuilder.build());
		ReUpGrpbder.setType(0);
		ReUpGrpbder.setGrpid(Integer.valueOf(groupId));

		Donsonim.ReqUpGrpMsg reqUpGrpMsg = ReUpGrpbder.build();
		Log.e("tovik", "群发送给id：" + groupId);
		ImConnect.getInstance().sendImInfo(Donsonim.Cmd.CMD_UPGRPMSG,
				entity.getId(), reqUpGrpMsg);
		Toast.makeText(CantactsSelectQunActivity.this, "已发送", Toast.LENGTH_LONG)
				.show();
		
		// 调试
		SaveLog.Save("CMD_UPGRPMSG", reqUpGrpMsg.toString());
	}
}
