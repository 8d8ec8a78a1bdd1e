/*
 * Drives the contacts screens: it switches the search bar on and off, hides the soft keyboard,
 * adds a hint view to the window as an overlay, and acts as the one click listener for the top
 * menus and the list rows. Callers first store share data (setDialogData) and select-mode settings
 * (the three setters) on the instance. onClick later copies them into the PageParams of the target
 * page key and then navigates with PageNavigator.toPageKeepSelf. The page the user came from, read
 * from PageNavigator.getCurrentPageKey(), decides which share and photo flags are written.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.view.beiligong.MyDialog;
import com.dorlavo.beiligong.view.cantacts.CantactsSelectActivity;
import com.dorlavo.beiligong.view.huihua.ChatActivity;

import java.util.List;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * 通讯录主要界面的处理类。
 */
public class CantactViewHanlder implements OnClickListener {
	/**
	 * Host activity, used for view lookups, for system services and for starting the call intent.
	 */
	public Activity activity;
	/**
	 * Share payload set by setDialogData and passed on to the select pages only when the user came
	 * from a news detail, position detail or chat page.
	 */
	private String news_title, news_url, newsId;
	private String friend_id;
	/** 选人结果处理方式 */
	public int xuanChuLiFangShi;
	/** 不可选中的id */
	public List<String> banSelectIds;
	/** 是否使用不可选中的id 默认是0不使用1使用 */
	public int useBanSelectIds;

	private byte[] bitmap;

	public CantactViewHanlder(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the search field and cancel button when isSearch is true and hides them otherwise;
	 * layout_dmm may be absent from the layout, so it is null-checked, and it ends up GONE in both
	 * cases.
	 */
	public void chargeSearchState(boolean isSearch) {

		if (isSearch) {
			activity.findViewById(R.id.et_cantact_search).setVisibility(
					View.VISIBLE);
			activity.findViewById(R.id.tv_cantact_cancel).setVisibility(
					View.VISIBLE);
			View view = activity.findViewById(R.id.layout_dmm);
			if (view != null) {
				view.setVisibility(View.GONE);
			}

		} else {
			activity.findViewById(R.id.et_cantact_search).setVisibility(
					View.GONE);
			activity.findViewById(R.id.tv_cantact_cancel).setVisibility(
					View.GONE);
			View view = activity.findViewById(R.id.layout_dmm);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 隐藏键盘
	 * 
	 * @param view
	 *            EditText
	 */
	public void hideKeyboard(EditText view) {
		// Uses the EditText's window token, so the view must be attached to a window for the
		// keyboard to close; flag 0 adds no extra conditions.
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	// 分享到提示框处理
	/** 分享到提示框 */
	public MyDialog dialog;

	/**
	 * 分享到提示框
	 */
	public void setDialogData(String news_title, String news_url, String newsId) {
		this.news_title = news_title;
		this.news_url = news_url;
		this.newsId = newsId;
	}

	/**
	 * 保存图片数据
	 */
	public void setDialogData(byte[] bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * 以悬浮窗形式添加提示视图（初始不可见）
	 */
	public void setDialogText(final View view, WindowManager windowManager) {
		// Added INVISIBLE so the caller decides when to show it; the not-focusable and
		// not-touchable flags let key and touch events reach the activity beneath the overlay.
		view.setVisibility(View.INVISIBLE);
		LayoutParams wl = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// addView throws if the view already has a parent, for example on a second call with the
		// same view; the error is printed and the view stays where it was.
		try {
			windowManager.addView(view, wl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 顶部4个菜单监听
	 */
	public void setTopView(View view) {
		// All four menu entries share this handler, and onClick tells them apart by view id.
		view.findViewById(R.id.tv_cantact_quns).setOnClickListener(this);
		view.findViewById(R.id.tv_cantact_zus).setOnClickListener(this);
		view.findViewById(R.id.tv_cantact_shetuan).setOnClickListener(this);
		view.findViewById(R.id.tv_cantact_fenghui).setOnClickListener(this);
	}
	/**
	 * 选人顶部两个菜单监听
	 */
	public void setSelectTopView(View view) {
		view.findViewById(R.id.tv_cantact_select_quns).setOnClickListener(this);
		view.findViewById(R.id.tv_cantact_select_zus).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 群组
		case R.id.tv_cantact_select_quns:
			// Parameters are written into the PageParams held for the target page key before
			// navigating, and the target page reads them under these names; navigation happens
			// only after every value is in place.
			PageParams contact = PageRouter.paramsFor(PageDataKey.cantactsSelectQun);
			contact.put("xuanChuLiFangShi",xuanChuLiFangShi);
			contact.put("banSelectIds",banSelectIds);
			contact.put("useBanSelectIds",useBanSelectIds);
			Bitmap want_to_send_resource;
			// From an image album or big-image page, the value stored under "bitmap" in the select
			// page's params is passed on as send_img, with isSendToFriend set to 1.
			if (PageNavigator.getCurrentPageKey().equals(PageDataKey.imageAndTextAlbumActivity)||PageNavigator.getCurrentPageKey().equals(PageDataKey.bigImageScanActivity)||PageNavigator.getCurrentPageKey().equals(PageDataKey.CheckBigImgeActivity)) {
				PageParams selectParams = PageRouter.paramsFor(CantactsSelectActivity.class.getName());
				contact.put("isSendToFriend",1);
				contact.put("send_img",selectParams.get("bitmap"));			
			}
			// isShare tells the target page the source: 1 for news detail, 2 for position detail,
			// 3 for chat, and 0 for anything else, in which case no share text is passed.
			if (PageNavigator.getCurrentPageKey().equals(PageDataKey.zixunDetail)) {
				Log.i("zhangsan", "从新闻详情(咨询详情)分享界面跳转过来的");
				        contact.put("isShare", 1);
						contact.put("news_title",news_title);
						contact.put("news_url",news_url);
						contact.put("newsId", newsId);
			}else if(PageNavigator.getCurrentPageKey().equals(PageDataKey.PostionDetilActivity)){
				        contact.put("isShare",2);
						contact.put("news_title",news_title);
						contact.put("news_url",news_url);
						contact.put("newsId", newsId); 
			}else if(PageNavigator.getCurrentPageKey().equals(ChatActivity.class.getName())){
				        contact.put("isShare",3);
						contact.put("news_title",news_title);
						contact.put("news_url",news_url);
						contact.put("newsId", newsId); 
			}else{
				contact.put("isShare",0);
			}
			// From a picture-scan or favorite-photo page, the bitmap is taken from the
			// select-contact page's params and passed on with isPhoto 1; otherwise isPhoto is 0.
			if (PageNavigator.getCurrentPageKey().equals(PageDataKey.schoolPictureScan)||PageNavigator.getCurrentPageKey().equals(PageDataKey.favorite_photo_scan)) {
				 want_to_send_resource = (Bitmap) PageRouter.paramsFor(PageDataKey.selectContact).get(
						 "want_to_send_resource_s");
				contact.put("want_to_send_resource_s",want_to_send_resource);
				contact.put("isPhoto",1);
				
			}else{
				contact.put("isPhoto",0);
			}
			PageNavigator.toPageKeepSelf(PageDataKey.cantactsSelectQun);
			break;

		case R.id.tv_cantact_select_zus:
			// Builds the same parameters as the group-chat branch for the discussion-group select
			// page, except that the album image is stored under "img" rather than "send_img".
			PageParams contact2 = PageRouter.paramsFor(PageDataKey.cantactsSelectZu);
			contact2.put("xuanChuLiFangShi",xuanChuLiFangShi);
			contact2.put("banSelectIds",banSelectIds);
			contact2.put("useBanSelectIds",useBanSelectIds);
			Bitmap want_to_send_resource1;
			if (PageNavigator.getCurrentPageKey().equals(PageDataKey.imageAndTextAlbumActivity)||PageNavigator.getCurrentPageKey().equals(PageDataKey.bigImageScanActivity)||PageNavigator.getCurrentPageKey().equals(PageDataKey.CheckBigImgeActivity)) {
				PageParams selectParams2 = PageRouter.paramsFor(CantactsSelectActivity.class.getName());
				contact2.put("isSendToFriend",1);
				contact2.put("img",selectParams2.get("bitmap"));					
			}			
			if (PageNavigator.getCurrentPageKey().equals(PageDataKey.zixunDetail)) {
				Log.i("zhangsan", "从新闻详情(咨询详情)分享界面跳转过来的");
				        contact2.put("isShare", 1);
						contact2.put("news_title",news_title);
						contact2.put("news_url",news_url);
						contact2.put("newsId", newsId);
			}else if(PageNavigator.getCurrentPageKey().equals(PageDataKey.PostionDetilActivity)){
				        contact2.put("isShare",2);
						contact2.put("news_title",news_title);
						contact2.put("news_url",news_url);
						contact2.put("newsId", newsId); 
			}else if(PageNavigator.getCurrentPageKey().equals(ChatActivity.class.getName())){
				        contact2.put("isShare",3);
						contact2.put("news_title",news_title);
						contact2.put("news_url",news_url);
						contact2.put("newsId", newsId); 
			}else{
				contact2.put("isShare",0);
			}
			if (PageNavigator.getCurrentPageKey().equals(PageDataKey.schoolPictureScan)||PageNavigator.getCurrentPageKey().equals(PageDataKey.favorite_photo_scan)) {
			 want_to_send_resource1 = (Bitmap) PageRouter.paramsFor(PageDataKey.selectContact).get(
						 "want_to_send_resource_s");
				contact2.put("want_to_send_resource_s",want_to_send_resource1);
				contact2.put("isPhoto",1);
				
			}else{
				contact2.put("isPhoto",0);
			}
			PageNavigator.toPageKeepSelf(PageDataKey.cantactsSelectZu);
			break;

		case R.id.tv_cantact_quns:
			LogUtils.i("点击了校友群组");
			PageNavigator.toPageKeepSelf(PageDataKey.cantactsQun);
			break;
		case R.id.tv_cantact_zus:
			LogUtils.i("点击了讨论组");
			PageNavigator.toPageKeepSelf(PageDataKey.cantactsZu);
			break;
		case R.id.tv_cantact_shetuan:
			PageNavigator.toPageKeepSelf(PageDataKey.schoolShetuan);
			break;
		case R.id.tv_cantact_fenghui:
			LogUtils.i("点击了校友分会");
			PageNavigator.toPageKeepSelf(PageDataKey.alumniHui);
			break;

		case R.id.item_cantact_split:

			// The row's data comes from the root view's tag, which must hold a JSONObject;
			// optString yields an empty string for any missing field.
			JSONObject json_data = (JSONObject) v.getRootView().getTag();
			// The chat page receives the contact's userid, imid, username and iconimg under the
			// src_Friend*_s keys.
			PageParams chatContact1 = PageRouter
					.paramsFor(PageDataKey.chat);
			chatContact1.put("src_FriendId_s",
					json_data.optString("userid"));
			chatContact1.put("src_FriendImId_s",
					json_data.optString("imid"));
			chatContact1.put("src_FriendName_s",
					json_data.optString("username"));
			chatContact1.put("src_FriendIcon_s",
					json_data.optString("iconimg"));
			PageNavigator.toPageKeepSelf(PageDataKey.chat);
			break;
			
		case R.id.item_cantact_photo:
			JSONObject json_data3 = (JSONObject) v.getRootView()
					.getTag();
			PageParams peopleInfoParams = PageRouter.paramsFor(PageDataKey.peopleInfo);
			// Only the user id is passed; the profile page reads it as srcPeopleFriendId.
			peopleInfoParams.put("srcPeopleFriendId",json_data3.optString("userid"));
			PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
			break;

		case R.id.item_cantact_split_btn_tel:
			// The phone number is the button's tag; ACTION_CALL dials at once and needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ v.getTag()));
			activity.startActivity(intent);
			break;

		default:
			break;
		}
	}

	/** 设置选人的结果处理方式 */
	public void setSelectRezultHandle(int xuanChuLiFangShi) {
		this.xuanChuLiFangShi = xuanChuLiFangShi;
	}

	/** 设置不可选中的id */
	public void setBanSelectIds(List<String> banSelectIds) {
		this.banSelectIds = banSelectIds;
	}

	/** 是否使用不可选中的id 默认是0不使用，1使用 */
	public void setUseBanSelectIds(int banId) {
		this.useBanSelectIds = banId;
	}

}
