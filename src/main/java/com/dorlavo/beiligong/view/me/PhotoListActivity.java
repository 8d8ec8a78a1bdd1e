/*
 * Shows a user's photo album as a pull-to-refresh list. The header shows the profile (cover,
 * avatar, name, signature), and for the signed-in user's own album it also offers publishing and
 * changing the cover. onCreate reads friendId, builds the views and calls request(). onSucceed
 * routes each response by EBusinessType: PhotoList fills or extends the grouped SelfList, and
 * cover changes run as a chain of requests. In that chain, onResume decodes the image returned by
 * the editor, FileUpload stores its URL in imagepath, FenmianUpload saves it, and the cover then
 * shows imagepath. The list view's refresh and load-more indicators are stopped on every success,
 * error or cancel.
 */
package com.dorlavo.beiligong.view.me;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.K;
import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.utils.ChangeFenmianDialog;
import com.dorlavo.beiligong.utils.PaizhaoDialogUtil;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.PublishDialog;
import com.dorlavo.beiligong.view.widget.SelfList;
import com.dorlavo.beiligong.view.widget.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageRouter;
import unnamed.PageNavigator;

/**
 * 相册列表
 * 
 */
public class PhotoListActivity extends BaseActivity {
	/**
	 * List whose header is headView; its refresh and load-more listener is registered with a fixed
	 * 1 as its second argument.
	 */
	XListView rlv_photos;
	/**
	 * Photo rows keyed by the date part of each entry's "time"; the adapter reads this same
	 * instance, so it is cleared and filled in place and never replaced.
	 */
	SelfList datas = new SelfList();
	/**
	 * Page sent with the next PhotoList request; page 1 means a fresh load that resets the list
	 * and header.
	 */
	int page = 1;
	private TextView tv_title, tv_sign, tv_user_name;
	private ImageView iv_public_icon, iv_photo_bg, iv_user_icon;
	private View headView;
	private LinearLayout btn_go_photo, btn_go_camera;
	private MyPhotoAdapter adapter;
	/**
	 * Whose album is shown; compared with the signed-in user id to set isSelf, and passed to the
	 * adapter and the profile page.
	 */
	private String friendId = "";
	private boolean isSelf = false;
	/**
	 * True only between choosing the change-cover option and the next showPage(), which resets it.
	 */
	private boolean isChange = false;
	private PublishDialog publishDialog;
	/**
	 * Uploaded cover URL, kept between the FileUpload response and the FenmianUpload response that
	 * displays it.
	 */
	private String imagepath = "";
	private String titleName;

	/**
	 * Needs headView and iv_photo_bg, so it must run after initView(). Only the owner gets the
	 * publish row and the clickable cover.
	 */
	private void init() {
		publishDialog = new PublishDialog(PhotoListActivity.this);
		findViewById(R.id.btn_empty).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("我的相册");
		if (isSelf) {
			headView.findViewById(R.id.rl_head_photolist_public)
					.setVisibility(View.VISIBLE);
			headView.findViewById(R.id.rl_head_photolist_public)
					.setOnClickListener(this);
			iv_photo_bg.setOnClickListener(this);
		} else {
			((TextView) findViewById(R.id.tv_title)).setText("相册");
			headView.findViewById(R.id.rl_head_photolist_public).setVisibility(
					View.GONE);
		}
	}

	/**
	 * The adapter is built with friendId here, so onCreate must set friendId before calling this.
	 */
	private void initView() {
		btn_go_photo = (LinearLayout) findViewById(R.id.btn_go_photo_list);
		btn_go_photo.setOnClickListener(this);
		btn_go_camera = (LinearLayout) findViewById(R.id.btn_go_camera_list);
		btn_go_camera.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		headView = getLayoutInflater().inflate(R.layout.head_photolist, null);
		iv_public_icon = (ImageView) headView
				.findViewById(R.id.iv_plist_publicicon);
		iv_public_icon.setOnClickListener(this);
		iv_photo_bg = (ImageView) headView.findViewById(R.id.iv_plist_downpho);
		iv_user_icon = (ImageView) headView
				.findViewById(R.id.ivhead_plist_headicon);
		iv_user_icon.setOnClickListener(this);
		tv_sign = (TextView) headView.findViewById(R.id.tv_plist_sigin);
		tv_user_name = (TextView) headView.findViewById(R.id.tv_plist_name);

		rlv_photos = (XListView) findViewById(R.id.rlv_photo_list);
		rlv_photos.addHeaderView(headView);
		rlv_photos.setPullLoadEnable(true);
		rlv_photos.setPullRefreshEnable(true);
		// The listener gets this activity, so it can start further requests and move between
		// pages.
		rlv_photos.setXListViewListener(new PhotoListActivityRefreshLoadMoreListener(this), 1);
		adapter = new MyPhotoAdapter(datas, PhotoListActivity.this, friendId);
		rlv_photos.setAdapter(adapter);
	}

	/**
	 * Second step of the cover change: saves the uploaded file URL as the user's cover.
	 */
	private void modifyFengmian(String image) {
		EBusinessType.FenmianUpload.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("iconurl", image).requestData();
	}

	/**
	 * First step of the cover change: uploads the bitmap as bytes, and the reply comes back in
	 * onSucceed as FileUpload.
	 */
	private void reqFileUplode(Bitmap bm) {
		EBusinessType.FileUpload.createModel(this).putReqParam("apptype", 1)
				.putReqParam("filetype", 1)
				.addImageByteParam(Util.convertBitmapToByte(bm)).requestData();
	}

	/**
	 * Loads one page with the loading indicator off, since the list shows its own pull indicators.
	 */
	final void request() {
		EBusinessType.PhotoList.createModel(this)
				.putReqParam("friendid", friendId).putReqParam("page", page)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("_@isShowLoading", false)
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData();
	}

	// 设置数据，按 "time" 的日期部分分组
	private void setData(JSONArray array) {
		// A null array returns early without notifying the adapter. For a time of "A B" the entry
		// is put under "A"; a time with no space is used whole as the key.
		if (array != null)
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				String[] timeS = object.optString("time").split(" ");
				datas.put(timeS[0], object);
			}
		else
			return;
		adapter.notifyDataSetChanged();
	}

	private void setTopData(JSONObject object) {
		if (object != null) {
			ImageLoader.getInstance().displayImage(object.optString("faceurl"),
					iv_photo_bg, MyApplication.lianxirenImgBg);
			ImageLoader.getInstance().displayImage(object.optString("iconimg"),
					iv_user_icon, MyApplication.gerenImg);
			// An empty signature hides the line instead of showing a blank one.
			if (!object.optString("qianming").equals("")) {
				tv_sign.setText(object.optString("qianming"));
				tv_sign.setVisibility(View.VISIBLE);
			} else {
				tv_sign.setVisibility(View.GONE);
			}
			tv_user_name.setText(object.optString("username"));
			if (!isSelf)
				tv_title.setText("相册");
			else
				tv_title.setText("我的相册");
		}
	}

	/**
	 * 显示页面
	 * */
	private void showPage() {
		// isChange false shows the list. When true, it shows the empty layout with the gallery and
		// camera buttons and clears the flag, so the next call goes back to the list.
		if (isChange == false) {
			findViewById(R.id.ll_empty_photolist).setVisibility(View.GONE);
			findViewById(R.id.rlv_photo_list).setVisibility(View.VISIBLE);
			if (isSelf)
				tv_title.setText("我的相册");
			else
				tv_title.setText("相册");
		} else {
			isChange = false;
			findViewById(R.id.ll_empty_photolist).setVisibility(View.VISIBLE);
			findViewById(R.id.rlv_photo_list).setVisibility(View.GONE);
			tv_title.setText("更换相册封面");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_publish_content:
			PageNavigator.toPageKeepSelf(PageDataKey.publicTextActivity);
			break;
		case R.id.tv_publish_img:
			PageNavigator.toPageKeepSelf(PageDataKey.addPhotoActivity);
			break;
		case R.id.iv_plist_publicicon:
			publishDialog.showDialog(PhotoListActivity.this);
			break;
		case R.id.btn_empty:
			if (isChange == true) {
				showPage();
			} else {
				finish();
			}
			break;
		case R.id.iv_plist_downpho:
			new ChangeFenmianDialog(this).showDialog(this);
			break;
		case R.id.btn_go_photo_list:
			// type_i tells the image editor where to take the picture from: 2 here for the
			// gallery, 1 below for the camera.
			PageRouter.paramsFor(PageDataKey.editImage).put(K.data.editImage.type_i, 2);
			PageNavigator.toPageKeepSelf(PageDataKey.editImage);
			break;
		case R.id.btn_paizhao_cancel:
			new PaizhaoDialogUtil(this).showDialog();
			break;
		case R.id.btn_go_camera_list:
			PageRouter.paramsFor(PageDataKey.editImage).put(K.data.editImage.type_i, 1);
			PageNavigator.toPageKeepSelf(PageDataKey.editImage);
			break;
		case R.id.ivhead_plist_headicon:
			PageRouter.paramsFor(PageDataKey.peopleInfo).put("srcPeopleFriendId", friendId);
			PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
			break;
		case R.id.set_fenmian_modle:
			isChange = true;
			showPage();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_list);
		// friendId must not be null, because equals() is called on it next.
		friendId = selfData.getString("friendId");
		isSelf = friendId.equals(LocalBusiness.getUserId());
		initView();
		init();
		showPage();
		// Clears the refresh flag so onResume, which runs right after this, does not send a second
		// request.
		Constants.IF_REFRESH = 0;
		page = 1;
		datas.clear();
		findViewById(R.id.ll_empty_photolist).setVisibility(View.GONE);
		findViewById(R.id.rlv_photo_list).setVisibility(View.VISIBLE);
		request();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another page sets IF_REFRESH to 1 to ask this list to reload from page 1 when the user
		// comes back.
		if (Constants.IF_REFRESH == 1) {
			page = 1;
			isChange = false;
			findViewById(R.id.ll_empty_photolist).setVisibility(View.GONE);
			findViewById(R.id.rlv_photo_list).setVisibility(View.VISIBLE);
			request();
			Constants.IF_REFRESH = 0;
		}
		// returning from the image editor: upload the chosen picture as cover
		if (PageNavigator.getCurrentPageKey() != null && PageNavigator.getCurrentPageKey().equals(PageDataKey.editImage)) {
			// Starts the cover upload only when the editor left non-empty image bytes.
			byte[] data = selfData.getByteArray(K.data.editImage.image_b);
			if (data != null && data.length > 0) {
				Bitmap bitmap = getBitmap(data);
				if (null != bitmap)
					reqFileUplode(bitmap);
			}
		}
	}

	/**
	 * Empty input returns null without decoding, and BitmapFactory also returns null for bytes it
	 * cannot decode.
	 */
	public Bitmap getBitmap(byte[] bitmapData) {
		Bitmap bitmap = null;
		if (bitmapData.length != 0) {
			bitmap = BitmapFactory.decodeByteArray(bitmapData, 0,
					bitmapData.length);
		}
		return bitmap;
	}

	@Override
	public void onErrorResult(EBusinessType eBusinessType, String response,
			String failMsg, Object extend) {
		super.onErrorResult(eBusinessType, response, failMsg, extend);
		rlv_photos.stopRefresh();
		rlv_photos.stopLoadMore();
	}

	@Override
	public void onSucceed(EBusinessType eBusinessType, boolean isCache,
			JSONObject result, Object extend) {
		super.onSucceed(eBusinessType, isCache, result, extend);
		rlv_photos.stopRefresh();
		rlv_photos.stopLoadMore();
		switch (eBusinessType) {
		case FileUpload:
			// A "response" of 1 means the upload worked, and the first URL in "fileurls" becomes
			// the new cover.
			if (result.optInt("response") == 1) {
				imagepath = result.optJSONArray("fileurls").optString(0);
				modifyFengmian(imagepath);
			} else {
				Toast.makeText(this, result.optString("failmsg"), 300).show();
			}
			break;
		case FenmianUpload:
			ImageLoader.getInstance().displayImage(imagepath,
					iv_photo_bg, MyApplication.lianxirenImgBg);
			break;
		case PhotoList:
			// Only page 1 replaces the rows and the header profile; later pages add to the
			// existing rows.
			if (page == 1) {
				datas.clear();
				setTopData(result.optJSONObject("personinfo"));
			}
			// A short page (fewer than 20) on page 2 or later moves back one page. So 7 items on
			// page 3 leaves page at 2, and the next load-more asks for page 3 again.
			if (result.optJSONArray("photolist").length() < 20 && page > 1)
				page--;
			setData(result.optJSONArray("photolist"));
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(EBusinessType eBusinessType, Object extend) {
		super.onCancel(eBusinessType, extend);
		rlv_photos.stopRefresh();
		rlv_photos.stopLoadMore();
	}
}
