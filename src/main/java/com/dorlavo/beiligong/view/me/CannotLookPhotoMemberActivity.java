/*
 * Shows a grid of members who may not view the user's photos and lets the user add or remove them.
 * The page's type, read from selfData in onCreate, chooses the mode. Type 0 loads the list from
 * the server, sends each add or delete to it, and applies the change locally in onSucceed through
 * changeList. Type 1 merges picked members straight into the grid and opens a member's profile on
 * tap. Members picked in the contact picker come back in selfData and are read in onResume.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.CantactsSelectActivity;
import com.dorlavo.beiligong.view.widget.PhotoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageRouter;
import unnamed.PageNavigator;
import unnamed.JsonArrayHelper;
import unnamed.PageParams;

public class CannotLookPhotoMemberActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Matched in onClick against the clicked view's id, so a view with id 0 starts adding and one
	 * with id 1 toggles delete mode.
	 */
	public static final int ADD_PHOTO_ID = 0;// 加号id
	public static final int DELETE_PHOTO_ID = 1;// 删除id
	private GridView gv_photos;
	/**
	 * Read only once, as the adapter's starting delete mode; later toggles change
	 * photoAdapter.isDelete instead.
	 */
	private boolean isDelete;// 删除按钮的点击
	private JSONArray peopleList = new JSONArray();
	/**
	 * Wraps the array assigned above, while onSucceed may later point peopleList at the server's
	 * array.
	 */
	private JsonArrayHelper peopleListHelp = new JsonArrayHelper(peopleList);
	private int type = 0;
	private PhotoAdapter photoAdapter;
	private TextView tv_title_right;
	/**
	 * Members picked in the contact picker, kept from onResume until the add reply reaches
	 * onSucceed.
	 */
	private List<JSONObject> selectedMembers;
	/**
	 * Member whose delete request is pending; onSucceed reads it back to remove it from the grid.
	 */
	private JSONObject deleteMember;

	private void init() {
		findViewById(R.id.btn_action_back).setVisibility(View.INVISIBLE);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.GONE);
		TextView tv = (TextView) findViewById(R.id.actionbar_title);
		tv.setText("不让ta看我的相册");
		findViewById(R.id.btn_action_left).setOnClickListener(this);
		tv_title_right.setOnClickListener(this);
		gv_photos = (GridView) findViewById(R.id.gv_photos);
		gv_photos.setOnItemClickListener(this);
		photoAdapter = new PhotoAdapter(peopleList, isDelete, this);
		gv_photos.setAdapter(photoAdapter);
		// Only type 0 fetches the member list from the server.
		if (type == 0)
			requestList();
	}

	private void requestList() {
		EBusinessType.CannotLookMyPhotoList.createModel(this).batching()
				.requestData(EBusinessType.CannotLookMyPhotoList.name());
	}

	private void requestManageCannotLookMyPhoto(List<JSONObject> userIdList,
			int type) {
		JSONArray array = new JSONArray();
		// Only each member's userid is sent, so two picked members give a two-element ids array of
		// their userid strings.
		for (int i = 0; i < userIdList.size(); i++) {
			JSONObject jo = userIdList.get(i);
			array.put(jo.optString("userid"));
		}
		// The type also becomes the request tag, returned as extend in onSucceed: 0 sends "0",
		// read there as an add, and 1 sends "1", read as a delete.
		EBusinessType.ManageCannotLookMyPhoto.createModel(this).batching()
				.putReqParam("type", type).putReqParam("ids", array)
				.putReqParam("_@isShowLoading", false)
				.requestData(type + "");
	}

	/*
	 * type 0 表示添加成员，其他值表示处理被删除的成员
	 */
	public void changeList(List<JSONObject> imageUrl, int type) {
		JsonArrayHelper jah = new JsonArrayHelper(peopleList);
		switch (type) {
		case 0:
			jah.addAll(imageUrl);
			break;

		default:
			// Only the first entry is used and it must exist; at most one member is removed, the
			// first whose userid matches.
			JSONObject jo2 = imageUrl.get(0);
			String cantactsId = jo2.optString("userid");
			for (int i = 0; i < peopleList.length(); i++) {
				JSONObject jsonObject = peopleList.optJSONObject(i);
				if (jsonObject.optString("userid").equals(cantactsId)) {
					jah.remove(jsonObject); break;
				}
			}
			break;
		}

		// The adapter is pointed at peopleList again, and delete mode is switched off after every
		// change.
		photoAdapter.photoList = peopleList;
		photoAdapter.isDelete = false;
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case CannotLookPhotoMemberActivity.ADD_PHOTO_ID: {
			// The userids already listed are handed to CantactsSelectActivity through its static
			// alreadySelect field before navigating there.
			ArrayList<String> alreadySelector = new ArrayList<String>();
			for (int i = 0; i < peopleList.length(); i++) {
				JSONObject jo = peopleList.optJSONObject(i);
				alreadySelector.add(jo.optString("userid"));
			}
			CantactsSelectActivity.alreadySelect = alreadySelector;
			PageParams params = PageRouter
					.paramsFor(PageDataKey.selectContact);
			// Tells the picker which page opened it.
			params.put("pagefrom", PageDataKey.notShareMyPhotos);
			params.put("srcType_i", 0);
			PageNavigator.toPageKeepSelf(PageDataKey.selectContact);
		}
			break;
		case CannotLookPhotoMemberActivity.DELETE_PHOTO_ID: {
			if (!photoAdapter.isDelete) {
				photoAdapter.isDelete = true;
				photoAdapter.notifyDataSetChanged();
			} else {
				photoAdapter.isDelete = false;
				photoAdapter.notifyDataSetChanged();
			}
			break;
		}
		case R.id.btn_action_left:
			PageNavigator.goBack();
			break;
		case R.id.iv_delete: {
			// The delete icon's tag holds its member's grid position; the grid changes only after
			// the server's reply arrives in onSucceed.
			int position = (Integer) v.getTag();
			List<JSONObject> deleteMessage = new ArrayList<JSONObject>();
			deleteMember = peopleList.optJSONObject(position);
			deleteMessage.add(deleteMember);
			requestManageCannotLookMyPhoto(deleteMessage, 1);
		}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cannotlook_photo);
		type = selfData.getInt("type");
		init();
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String code,
			String message, Object extend) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (type == 1 && peopleList != null) {
			PageParams params = PageRouter.paramsFor(PageDataKey.peopleInfo);
			// The item id is used as the index into peopleList.
			params.put("srcPeopleFriendId", peopleList.optJSONObject(
					(int) id).optString("userid"));
			PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The key is removed after use so the same selection is not handled again on the next
		// resume.
		selectedMembers = (List<JSONObject>) selfData.get("selectMember_ja");
		if (selectedMembers != null && type == 0) {
			requestManageCannotLookMyPhoto(selectedMembers, 0);
			selfData.remove("selectMember_ja");
		} else if (type == 1 && selectedMembers != null) {
			// Type 1 adds the picked members locally, with no server request.
			peopleListHelp.addAll(selectedMembers);
			selfData.remove("selectMember_ja");
			photoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSucceed(EBusinessType type, boolean cache,
			JSONObject responseObject, Object extend) {
		super.onSucceed(type, cache, responseObject, extend);
		switch (type) {
		case CannotLookMyPhotoList:
			// Replaces the array object, so the adapter must be given the new one.
			peopleList = responseObject.optJSONArray("memberlist");
			photoAdapter.photoList = peopleList;
			photoAdapter.notifyDataSetChanged();
			break;

		case ManageCannotLookMyPhoto:
			if (((String) extend).equals("0")) {
				changeList(selectedMembers, 0);
				// Clears the stored selection once it has been applied.
				selfData.put("selectMember_ja", null);
			} else {
				List<JSONObject> deleteMessage = new ArrayList<JSONObject>();
				deleteMessage.add(deleteMember);
				changeList(deleteMessage, 1);
			}
			break;

		default:
			break;
		}
	}
}
