/*
 * Shows one group's details (icon, name, description, owner and a member grid) and lets the user
 * act on it. Depending on type and rights, the user can edit the group, invite members, delete or
 * quit the group, open its chat, or clear local chat history. onCreate reads its parameters and
 * sends a GroupDetail request, and onSucceed routes each business response by type. Any unlisted
 * type, including GroupDetail, lands in data and is shown through setData. The isRight flag, taken
 * from masterids, decides which edit rows show and what the operation button does. An icon change
 * runs through CameraUtil, then FileUpload, then ModifyGroupInfo, then a fresh GroupDetail
 * request, while invitations come in through SelectHanlder's stored selection in onResume.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.CameraUtil;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.ImageLoadFactory;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.SelectHanlder;
import com.dorlavo.beiligong.view.widget.GridView;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageRouter;
import unnamed.ToastHelper;

/**
 * 群组
 * 
 */
public class CantactsGroupDetailActivity extends BaseActivity {

	private GridView gv_list;
	private CantactsGroupDetailAdapter adapter;
	private TextView tv_groupman_name, tv_name, tv_brief;
	private ImageView iv_image;

	private RelativeLayout rel_image, rel_name, rel_brief;
	private Button btn_opt;
	String groupId;
	private String groupName;
	/**
	 * The same instance is handed to the adapter's constructor and wrapped by dataArrayHelp;
	 * setListData refills it through the helper and then notifies the adapter.
	 */
	private JSONArray dataArray = new JSONArray();
	private JsonArrayHelper dataArrayHelp = new JsonArrayHelper(dataArray);
	/**
	 * True when the local user id is listed in masterids; starts true and is set false by setRight
	 * or by a failed GroupDetail request.
	 */
	private boolean isRight = true;
	private ImageLoadFactory imageFactory = new ImageLoadFactory();
	private String groupiconurl, description;
	/**
	 * A value of 2 hides the owner row and the operation button; 1 shows them, and the button then
	 * offers delete or quit. The default is always overwritten in onCreate.
	 */
	private int type = 2;
	/**
	 * Value 0 means a successful delete or quit returns to the cantactsZu page; any other value
	 * just finishes this activity.
	 */
	private int source = 0;
	private String groupyyid = "";
	/**
	 * Last group detail JSON received; while it is null, onClick handles only the back button.
	 */
	private JSONObject data;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cantacts_group_detail);

		// Must exist before initView, which binds it to the grid.
		adapter = new CantactsGroupDetailAdapter(this, dataArray);

		initView();

		// Page parameters come first; only when groupId is exactly the empty string are intent
		// extras used instead, and there type and source default to 1. A null groupId does not
		// trigger this fallback.
		groupId = selfData.getString("groupId");
		groupName = selfData.getString("groupName");
		type = selfData.getInt("type");
		source = selfData.getInt("source");

		if ("".equals(groupId)) {
			groupId = getIntent().getStringExtra("groupId");
			groupName = getIntent().getStringExtra("groupName");
			type = getIntent().getIntExtra("type", 1);
			source = getIntent().getIntExtra("source", 1);
			groupyyid = getIntent().getStringExtra("groupyyid");
		}
		// initData runs after initView and after type is final, because it touches btn_opt and
		// rel_image and branches on type.
		setTitle();
		initData();
		sendRequset();
	}

	private void initData() {

		// Type 2 swaps in its label set and hides the operation button and owner row; other types
		// show those two and hide the image row.
		if (type == 2) {
			((TextView) findViewById(R.id.tv_groupName_title)).setText(getString(R.string.tag_openfire_group_detail_3));
			((TextView) findViewById(R.id.tv_groupName_ti)).setText(getString(R.string.tag_openfire_group_detail_2));
			((TextView) findViewById(R.id.tv_groupDesc_ti)).setText(getString(R.string.tag_openfire_group_detail_4));
			btn_opt.setVisibility(View.GONE);
			findViewById(R.id.rel_groupOwner).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.tv_groupName_title)).setText(getString(R.string.tag_openfire_group_detail_7));
			((TextView) findViewById(R.id.tv_groupman_title)).setText(getString(R.string.tag_openfire_group_detail_6));
			((TextView) findViewById(R.id.tv_groupName_ti)).setText(getString(R.string.tag_openfire_group_detail_5));
			((TextView) findViewById(R.id.tv_groupDesc_ti)).setText(getString(R.string.tag_openfire_group_detail_8));
			rel_image.setVisibility(View.GONE);

			findViewById(R.id.rel_groupOwner).setVisibility(View.VISIBLE);
			btn_opt.setVisibility(View.VISIBLE);

		}
	}

	private void initView() {
		iv_image = (ImageView) findViewById(R.id.iv_Image);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_brief = (TextView) findViewById(R.id.tv_brief);

		btn_opt = (Button) findViewById(R.id.btn_opt);

		rel_image = (RelativeLayout) findViewById(R.id.rel_image);
		rel_name = (RelativeLayout) findViewById(R.id.rel_name);
		rel_brief = (RelativeLayout) findViewById(R.id.rel_brief);
		tv_groupman_name = (TextView) findViewById(R.id.tv_groupman_name);
		gv_list = (GridView) findViewById(R.id.gv_list);

		findViewById(R.id.btn_titile_back).setOnClickListener(this);
		findViewById(R.id.btn_title_right_save).setOnClickListener(this);

		rel_image.setOnClickListener(this);
		rel_name.setOnClickListener(this);
		rel_brief.setOnClickListener(this);
		btn_opt.setOnClickListener(this);

		gv_list.setAdapter(adapter);

	}

	/**
	 * When the detail request fails, editing rights are withdrawn, so the edit rows hide and the
	 * button text is reset for a non-master.
	 */
	@Override
	public void onErrorResult(EBusinessType type, String errorCode,
			String errorMsg, Object viewHandleIdentify) {
		super.onErrorResult(type, errorCode, errorMsg, viewHandleIdentify);
		if (EBusinessType.GroupDetail == type) {
			isRight = false;
			setShowOperateView();
		}
	}

	/**
	 * With isRight set, this returns a copy without entries whose "userid" equals the local user,
	 * and null for a null or empty input. For example, [{userid:"a"},{userid:"me"}] with local id
	 * "me" gives [{userid:"a"}]. Without isRight, the input comes back unchanged.
	 */
	private JSONArray removeCurUser(JSONArray data) {
		if (isRight) {
			if (data == null || data.length() == 0) {
				return null;
			} else {
				JSONArray array = new JSONArray();
				int len = data.length();
				String id = LocalBusiness.getUserId();
				JSONObject jo = null;
				for (int i = 0; i < len; i++) {
					jo = data.optJSONObject(i);
					if (!id.equals(jo.optString("userid"))) {
						array.put(jo);
					}
				}
				data = array;
			}
		}
		return data;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Codes below 3 belong to the camera/gallery flow started by CameraUtil.ShowPickDialog,
		// and the picked bitmap goes to upload. Codes 3 (name) and 4 (description) come from the
		// edit screen started in onClick, and only resultCode 1 is applied, to local fields and
		// views.
		if (requestCode < 3) {
			CameraUtil.getBitmapFromData(this, requestCode, resultCode, data,
					new CameraUtil.PhotoCallback() {

						@Override
						public void obtainBitmap(Bitmap bm) {
							sendFileUpload(bm);
						}
					}

			);
		} else if (resultCode == 1) {
			String des = data.getStringExtra("content");
			if (requestCode == 3) {
				groupName = des;

			} else {
				description = des;

			}
			setDataInfo();
		}
	}

	/**
	 * Encodes the bitmap as PNG, which is lossless, so the 70 quality hint has no effect. The
	 * reply is handled in the FileUpload branch of onSucceed.
	 */
	final void sendFileUpload(Bitmap bm) {
		BaseModel model = EBusinessType.FileUpload
				.createModel(CantactsGroupDetailActivity.this)
				.putReqParam("filetype", 1).putReqParam("apptype", 1);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 70, baos);
		model.addImageByteParam(baos.toByteArray());
		model.requestData();
	}

	/**
	 * Sends every current field together, so the icon URL from an upload travels with the existing
	 * name and description.
	 */
	private void sendRequest2() {
		EBusinessType.ModifyGroupInfo.createModel(this).batching()
				.putReqParam("type", type).putReqParam("groupid", groupId)
				.putReqParam("groupyyid", groupyyid)
				.putReqParam("groupname", groupName)
				.putReqParam("description", description)
				.putReqParam("groupiconurl", groupiconurl).requestData();
	}

	/**
	 * idlist holds the user ids chosen through SelectHanlder, passed in from onResume.
	 */
	private void sendRequest3(JSONArray arrayList) {
		BaseModel model = EBusinessType.InviteToJoinGroup
				.createModel(CantactsGroupDetailActivity.this).batching()
				.putReqParam("groupid", groupId)
				.putReqParam("groupyyid", groupyyid)
				.putReqParam("type", type);

		model.putReqParam("idlist", arrayList);
		model.requestData();
	}

	final void sendRequest4() {
		EBusinessType.DelGroup.createModel(this).batching()
				.putReqParam("groupid", groupId).putReqParam("type", type)
				.putReqParam("groupyyid", groupyyid).requestData();
	}

	final void sendRequest5() {
		EBusinessType.QuitGroup.createModel(this).batching()
				.putReqParam("groupid", groupId)
				.putReqParam("groupyyid", groupyyid).putReqParam("type", type)
				.requestData();
	}

	/**
	 * Asks for cached data as well as the network reply; onSucceed ignores its isCache flag, so
	 * either result refreshes the views.
	 */
	private void sendRequset() {
		EBusinessType.GroupDetail.createModel(this).batching()
				.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
				.putReqParam("groupid", groupId)
				.putReqParam("groupyyid", groupyyid).putReqParam("type", type)
				.requestData();
	}

	/**
	 * description and icon are set before setDataInfo reads them, and setRight runs before
	 * setListData so the adapter receives the updated isRight. groupName is not read from the
	 * response; it comes from the parameters or an edit result.
	 */
	private void setData() {
		if (data != null) {
			groupiconurl = data.optString("groupiconurl");
			description = data.optString("description");
			tv_groupman_name.setText(data.optString("owner"));
			setDataInfo();
			setRight(data.optJSONArray("masterids"));
			setListData(data.optJSONArray("memberlist"));
		}
	}

	private void setDataInfo() {
		imageFactory.loadImageCircle(iv_image, groupiconurl, 0);
		tv_name.setText(groupName);
		tv_brief.setText(description);
	}

	public void updataData() {
		sendRequset();
	};

	/**
	 * Both branches do the same work: refill the shared array, then push type, ids and rights to
	 * the adapter before redrawing.
	 */
	private void setListData(JSONArray memberarray) {
		if (adapter == null) {
			dataArrayHelp.clear();
			dataArrayHelp.addAllFrom(memberarray);
			adapter.setType(type);
			adapter.setGroupId(groupId);
			adapter.setGroupyyid(groupyyid);
			adapter.setRight(isRight);
			adapter.notifyDataSetChanged();
		} else {
			dataArrayHelp.clear();
			dataArrayHelp.addAllFrom(memberarray);
			adapter.setType(type);
			adapter.setGroupId(groupId);
			adapter.setGroupyyid(groupyyid);
			adapter.setRight(isRight);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Compares each masterids entry as a string with the local user id. For example, ["12","34"]
	 * with local id "34" sets isRight true on the second entry and stops.
	 */
	private void setRight(JSONArray obt) {
		isRight = false;
		int len = obt.length();
		String id = LocalBusiness.getUserId();
		for (int i = 0; i < len; i++) {
			String curId = obt.optString(i);
			if (curId.equals(id)) {
				isRight = true;
				break;
			}
		}
		setShowOperateView();
	}

	/**
	 * Button text follows the click handling: type 1 with rights shows the delete label, type 1
	 * without rights shows the quit label, and other types show the third label, which opens the
	 * group chat.
	 */
	private void setShowOperateView() {
		if (isRight) {
			findViewById(R.id.rel_groupName).setVisibility(View.VISIBLE);
			findViewById(R.id.rel_groupDesc).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_head).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rel_groupName).setVisibility(View.GONE);
			findViewById(R.id.rel_groupDesc).setVisibility(View.GONE);
			findViewById(R.id.rl_head).setVisibility(View.GONE);
		}
		String opt_str = "";
		if (type == 1) {
			if (isRight) {
				opt_str = getString(R.string.btn_openfire_group_detail_1);
			} else {
				opt_str = getString(R.string.btn_openfire_group_detail_2);
			}
		} else {
			opt_str = getString(R.string.btn_openfire_group_detail_3);
		}
		btn_opt.setText(opt_str);
	}

	private void setTitle() {
		TextView tv = (TextView) this.findViewById(R.id.tv_title);
		tv.setText(getString(R.string.tag_cenremsg_title5));
	}

	/**
	 * While the adapter is in delete mode, the back key only leaves that mode and redraws; super
	 * is skipped, so the activity stays open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (adapter == null) {
				return super.onKeyDown(keyCode, event);
			} else if (adapter.isDel) {
				adapter.isDel = false;
				adapter.notifyDataSetChanged();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// This first switch handles the back button even before any group data has arrived.
		switch (v.getId()) {
		case R.id.btn_titile_back:

			if (adapter == null) {
				PageNavigator.goBack();
			} else if (adapter.isDel) {
				adapter.isDel = false;
				adapter.notifyDataSetChanged();
			} else {
				PageNavigator.goBack();
			}
			break;

		default:
			break;
		}

		// All actions below need a loaded group detail.
		if (data == null) {
			return;
		}

		switch (v.getId()) {

		case R.id.btn_opt:
			if (type == 1) {
				if (isRight) {
					Util.showDialog(this, R.string.dialog_title_default,
							R.string.dialog_head_groupdelete, R.string.btn_ok,
							R.string.btn_cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									sendRequest4();
								}
							}, null);
				} else {
					Util.showDialog(this, R.string.dialog_title_default,
							R.string.dialog_head_groupoutstep, R.string.btn_ok,
							R.string.btn_cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									sendRequest5();
								}
							}, null);
				}
			} else {
				// This branch only runs when type is not 1, so the "type" put here is always 0.
				JSONObject object = new JSONObject();
				try {
					object.put("groupid", groupId);
					object.put("groupiconurl", groupiconurl);
					object.put("groupname", groupName);
					object.put("type",
							(type == 1 ? 1
									: 0));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				PageRouter.paramsFor(PageDataKey.groupChat).put(
						"myGroupItem_jo", object);

				PageNavigator.toPageKeepSelf(PageDataKey.groupChat);

			}
			break;

		case R.id.rel_image:
			if (isRight) {
				CameraUtil.ShowPickDialog(this);
			}
			break;

		// Edit type codes are 2 (name) and 3 (description) for type 1, otherwise 0 and 1. Request
		// codes 3 and 4 match the branch in onActivityResult.
		case R.id.rel_name: // 群名称
		case R.id.rel_brief: // 群描述

			if (isRight) {

				Intent intent = new Intent(
						CantactsGroupDetailActivity.this,
						CantactsGroupEditActivity.class);
				intent.putExtra("groupId", groupId);
				intent.putExtra("content",
						v.getId() == R.id.rel_name ? groupName : description);
				intent.putExtra("groupName", groupName);
				intent.putExtra("description", description);
				intent.putExtra("groupiconurl", groupiconurl);

				intent.putExtra("groupyyid", groupyyid);
				if (type == 1) {
					intent.putExtra("type",
							(v.getId() == R.id.rel_name ? 2 : 3));
				} else {
					intent.putExtra("type", (v.getId() == R.id.rel_name ? 0 : 1));
				}
				this.startActivityForResult(intent, v.getId() == R.id.rel_name ? 3 : 4);
			}
			break;
		case R.id.btn_title_right_save: {
			
			// After confirmation, local chat rows and chat state for this group are deleted from
			// the database; no server request is sent.
			Util.showDialog(this, R.string.dialog_title_cleangroupmessage, R.string.dialog_head_cleangroupmessage, R.string.btn_ok, R.string.btn_cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Facade4db.deletePeopleTalk(false, groupId, LocalBusiness.getUserId());
					Facade4db.deleteChatMesStateByChatoId(groupId);
				}
			}, null);
			
			
		}

		}

	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject data,
			Object viewHandleIdentify) {

		super.onSucceed(type, isCache, data, viewHandleIdentify);

		if (EBusinessType.FileUpload == type) {
			// Only the first returned URL is used; it is then sent with the other fields through
			// ModifyGroupInfo.
			if (data.optInt("response") == 1) {
				JSONArray jsonArray = data.optJSONArray("fileurls");
				groupiconurl = jsonArray.optString(0);
				sendRequest2();
			} else {
				ToastHelper.show(this, data.optString("response"));
			}
		} else if (EBusinessType.ModifyGroupInfo == type) {
			if (data.optInt("response") == 1) {
				ToastHelper.show(this, getString(R.string.msg_openfire_group_detail_1));
				sendRequset();
			} else {
				ToastHelper.show(this, data.optString("failmsg"));
			}
		} else if (EBusinessType.InviteToJoinGroup == type) {
			if (data.optInt("response") == 1) {
				ToastHelper.show(this, getString(R.string.msg_openfire_group_detail_2));
				sendRequset();
			} else {
				ToastHelper.show(this, data.optString("failmsg"));
			}
		} else if (EBusinessType.DelGroupMember == type) {
			if (data.optInt("response") == 1) {
				ToastHelper.show(this, getString(R.string.msg_openfire_group_detail_2));
				// Checks the member count in the stored detail, not in this reply: if only one
				// member was listed, the page closes instead of reloading.
				if (this.data.optJSONArray("memberlist").length() == 1) {
					this.finish();
				} else {
					sendRequset();
				}

			} else {
				ToastHelper.show(this, data.optString("failmsg"));
			}
		} else if (EBusinessType.DelGroup == type) {
			if (data.optInt("response") == 1) {
				ToastHelper.show(this, getString(R.string.msg_openfire_group_detail_3));

				if (source == 0) {
					PageNavigator.goBackByPageKey(PageDataKey.cantactsZu);
				} else {
					this.setResult(RESULT_OK);
					this.finish();
				}
			} else {
				ToastHelper.show(this, data.optString("failmsg"));
			}
		} else if (EBusinessType.QuitGroup == type) {
			if (data.optInt("response") == 1) {
				ToastHelper.show(this, getString(R.string.msg_openfire_group_detail_4));
				// Local chat state for the group is cleared only after the server confirms the
				// quit.
				Facade4db.deleteChatMesStateByChatoId(groupId);
				if (source == 0) {
					PageNavigator.goBackByPageKey(PageDataKey.cantactsZu);
				} else {
					this.finish();
				}
			} else {
				ToastHelper.show(this, data.optString("failmsg"));
			}
		} else {
			// Any type not matched above, which includes GroupDetail, is treated as the group
			// detail and replaces the stored data.
			this.data = data;
			setData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A pending selection from SelectHanlder becomes an invitation request each time the page
		// resumes.
		if (SelectHanlder.isExistTempRezult) {
			List<String> selectedUserIds = SelectHanlder.getTempRezult();
			JSONArray arrayList =  new JSONArray(selectedUserIds);
			sendRequest3(arrayList);
		}
	}
}
