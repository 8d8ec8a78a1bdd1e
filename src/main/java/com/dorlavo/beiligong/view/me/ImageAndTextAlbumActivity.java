/*
 * Shows the photos of one album post in a swipeable large-image viewer, together with the post
 * text and its like and comment counts. It also offers like, comment, privacy, delete, forward,
 * save and favorite actions. onCreate reads the friend id, photo id, start index and time from
 * selfData, then sends LookPhotoAndContent. onSucceed stores the returned photocontentinfo and
 * calls setData, which rebuilds the viewer and the counters. Successful like and privacy requests
 * call request again so the screen redraws from fresh data, and pageChange keeps the title counter
 * and the current image id in step with swiping.
 */
package com.dorlavo.beiligong.view.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.utils.FomatTime;
import com.dorlavo.beiligong.utils.MoreDialogUtil;
import com.dorlavo.beiligong.utils.PhotoUtil;
import com.dorlavo.beiligong.utils.SureDialogUtil;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.interf.IOnLongClickListener;
import com.dorlavo.jcom.interf.IPageChangeListener;
import com.dorlavo.jcom.widget.BigImageScanWidget;
import com.dorlavo.jcom.widget.imagehandle.OnSingleClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class ImageAndTextAlbumActivity extends BaseActivity implements
		IOnLongClickListener, IPageChangeListener, OnSingleClickListener {

	private TextView tv_zan_count, tv_comment_count, tv_album_content,
			tv_title;

	private BigImageScanWidget bigImageScanWidget;

	private LinearLayout ll_icon_container, ll_comment, ll_zan;

	/**
	 * Filled with the bigimgurl of each entry in images and handed to the viewer widget.
	 */
	private List<String> imageUrls = new ArrayList<String>();

	/**
	 * bigimglist from the last response; it stays null until the first LookPhotoAndContent
	 * arrives, which is why pageChange checks it.
	 */
	private JSONArray images;

	private int fromType = -1;

	JSONObject photoInfo;

	/**
	 * Both come from 0/1 flags in the response: issimi from "issimi" and isZan from "iszan".
	 */
	private boolean issimi = false, isZan = false;

	/**
	 * formatTime is worked out once in onCreate. imgaeId and imgUrl follow the image on screen and
	 * are updated by setData and pageChange; imgaeId is sent as favorcontent.
	 */
	private String formatTime = "", imgaeId, imgUrl;

	private ImageView iv_zan, iv_simi_flag;

	private String month[];

	/**
	 * True when the viewed friend id equals the logged-in user id; it picks MoreDialogUtil mode 1
	 * instead of 2.
	 */
	private boolean isSelf = false;

	private Date today = new Date();

	private SimpleDateFormat otherFormat = new SimpleDateFormat("MM-dd HH:mm"),
			timeFormat = new SimpleDateFormat("HH:mm");

	/**
	 * Routes taps on more and back to onClick and hides the refresh icon.
	 */
	private void initTitle() {

		((ImageView) findViewById(R.id.more)).setImageResource(R.drawable.more);
		findViewById(R.id.more).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.iv_refresh).setVisibility(View.GONE);

	}

	/**
	 * Requires setContentView to have run first, because every view is looked up by id.
	 */
	private void initView() {

		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		ll_comment.setOnClickListener(this);
		ll_icon_container = (LinearLayout) findViewById(R.id.ll_icon_container);
		ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
		ll_zan.setOnClickListener(this);

		tv_album_content = (TextView) findViewById(R.id.tv_album_content);
		tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
		tv_zan_count = (TextView) findViewById(R.id.tv_zan_count);
        iv_zan = (ImageView) findViewById(R.id.iv_zan);
		iv_simi_flag = (ImageView) findViewById(R.id.iv_simi_flag);
		findViewById(R.id.ll_zan).setOnClickListener(this);

	}

	/**
	 * Only the label changes. The request sent from ll_zan carries no like or unlike flag, so the
	 * server decides which way it toggles.
	 */
	private void initZainIcon() {
		if (isZan)
			((TextView) findViewById(R.id.tv_zan)).setText("取消");
		else
			((TextView) findViewById(R.id.tv_zan)).setText("赞");
	}

	/**
	 * The reply comes back in onSucceed as LookPhotoAndContent, which then calls setData.
	 */
	private void request() {

		EBusinessType.LookPhotoAndContent.createModel(this)
				.putReqParam("friendid", selfData.getString("friend"))
				.putReqParam("photoid", selfData.getString("photoid")).batching()
				.requestData();
	}

	/**
	 * Sends only the photo id; the confirm dialog says the whole group posted with the photo is
	 * removed.
	 */
	private void requestDelPhoto() {

		EBusinessType.DeletePhotoDetail.createModel(this)
				.putReqParam("photoid", selfData.getString("photoid")).batching()
				.requestData();
	}

	private void requestPrivace() {

		EBusinessType.SimiSetting.createModel(this)
				.putReqParam("friendid", selfData.getString("friend"))
				.putReqParam("photoid", selfData.getString("photoid")).batching()
				.requestData();

	}

	private void requestPhotoZanManage() {

		EBusinessType.PhotoZanManage.createModel(this)
				.putReqParam("friendid", selfData.getString("friend"))
				.putReqParam("photoid", selfData.getString("photoid")).batching()
				.requestData();
	}

	/**
	 * Needs photoInfo and its bigimglist to be present. It runs again after each refresh, so every
	 * view state is set explicitly here.
	 */
	private void setData() {

		images = photoInfo.optJSONArray("bigimglist");
		issimi = photoInfo.optInt("issimi") == 1 ? true : false;

		tv_album_content.setText(photoInfo.optString("content"));

		// A private post hides the like button and both counts, and shows the private flag.
		if (issimi) {

			findViewById(R.id.ll_zan).setVisibility(View.INVISIBLE);
			iv_simi_flag.setVisibility(View.VISIBLE);
			ll_zan.setVisibility(View.INVISIBLE);
			ll_comment.setVisibility(View.VISIBLE);
			findViewById(R.id.hor_line).setVisibility(View.VISIBLE);
			tv_comment_count.setVisibility(View.GONE);
			tv_zan_count.setVisibility(View.GONE);

		} else {

			// The divider line is hidden only when a public post has empty text.
			if (photoInfo.optString("content").equals("")) {
				findViewById(R.id.hor_line).setVisibility(View.GONE);
			} else {
				findViewById(R.id.hor_line).setVisibility(View.VISIBLE);
			}
			findViewById(R.id.ll_zan).setVisibility(View.VISIBLE);
			ll_comment.setVisibility(View.VISIBLE);
			ll_zan.setVisibility(View.VISIBLE);
			iv_simi_flag.setVisibility(View.GONE);

		}

		// Cleared first so that refreshes do not append duplicate URLs.
		imageUrls.clear();
		for (int i = 0; i < images.length(); i++) {
			imageUrls.add(images.optJSONObject(i).optString("bigimgurl"));
		}

		// The index comes from selfData, not from the page being viewed. For example, opened at
		// index 2 of 5 and swiped to page 4, a like refresh puts the viewer back on index 2 with
		// the title "3/5".
		int index = selfData.getInt("index");
		bigImageScanWidget = new BigImageScanWidget(this, imageUrls,
				R.drawable.familycard_smallhead, this, ImageView.ScaleType.FIT_CENTER,
				this);
		bigImageScanWidget.setCurrentItem(selfData.getInt("index"));
		// A single image shows only the time. Otherwise a counter is added below it, for example
		// index 0 of 3 gives "1/3".
		if (images.length() == 1) {
			Log.i("单张照片显示时间", formatTime);
			tv_title.setText(formatTime);
		} else {
			tv_title.setText(formatTime + "\n" + (selfData.getInt("index") + 1)
					+ "/" + images.length());
		}
		imgaeId = images.optJSONObject(index).optString("imgid");
		imgUrl = images.optJSONObject(index).optString("bigimgurl");
		// Drops the previous widget's view before adding the new one.
		ll_icon_container.removeAllViews();
		ll_icon_container.addView(bigImageScanWidget.getView());
		bigImageScanWidget.setIPageChangeListener(this);

		isZan = photoInfo.optInt("iszan") == 1 ? true : false;
		initZainIcon();
		// A count shows only when it is above zero and the post is public; zancount 0 hides it.
		if (photoInfo.optInt("zancount") > 0 && !issimi) {

			tv_zan_count.setVisibility(View.VISIBLE);
			tv_zan_count.setText(photoInfo.optInt("zancount") + "");
		} else {

			tv_zan_count.setVisibility(View.GONE);
		}

		if (photoInfo.optInt("commentcount") > 0 && !issimi) {

			tv_comment_count.setVisibility(View.VISIBLE);
			tv_comment_count.setText(photoInfo.optInt("commentcount") + "");
		} else {

			tv_comment_count.setVisibility(View.GONE);
		}

	}

	/**
	 * Also receives taps from the more, confirm and share dialogs, which are given this activity
	 * as their listener.
	 */
	@Override
	public void onClick(View viewId) {

		switch (viewId.getId()) {

		case R.id.back:

			finish();

			break;

		case R.id.more:

			if (isSelf) {
				new MoreDialogUtil(this, 1).showDialog(this, issimi);

			} else {
				new MoreDialogUtil(this, 2).showDialog(this, issimi);
			}

			break;

		case R.id.ll_zan: // 赞

			requestPhotoZanManage();

			break;
		case R.id.ll_comment: // 评论

			// Parameters are filled for the comment page, with type 1, before navigating there.
			PageParams params = PageRouter
					.paramsFor(PageDataKey.textAlbumActivity);
			params.put("albumid_s", selfData.getString("photoid"));
			params.put("friendid", selfData.getString("friend"));
			params.put("type", 1);
			PageNavigator.toPageKeepSelf(PageDataKey.textAlbumActivity);

			break;

		case R.id.tv_set: // 设为私密

			requestPrivace();

			break;
		case R.id.tv_delete:

			// 删除
			(new SureDialogUtil(this)).showDialog("与这张照片同时发布的一组照片都会被删除",
					this);
			break;
		case R.id.btn_ok: // delete confirmed in the dialog

			requestDelPhoto();

			break;
		case R.id.tv_send_friend:

			// Forwarding works only once the current bitmap has loaded; the bitmap is passed on as
			// bytes.
			Bitmap bitmap = bigImageScanWidget.getCurrentBitmap(bigImageScanWidget.getCurrentItem());
			if (bitmap != null) {
				PageParams sendParams = PageRouter
						.paramsFor(PageDataKey.selectContact);
				sendParams.put("pagefrom",
						PageDataKey.imageAndTextAlbumActivity);
				sendParams.put("showbottom", 1);
				sendParams.put("singleselect", 1);
				sendParams.put("srcType_i", 0);
				sendParams.put("bitmap", Util
						.convertBitmapToByte(bitmap));
				PageNavigator.toPageKeepSelf(PageDataKey.selectContact);
			}

			break;
		case R.id.tv_save_phone:

		{
			Bitmap currentBitmap = bigImageScanWidget.getCurrentBitmap(bigImageScanWidget.getCurrentItem());
			if (currentBitmap != null) {
				PhotoUtil.saveImage(this, currentBitmap);
				Toast.makeText(this, R.string.save_sucess, 200).show();
			}
		}

			break;
		case R.id.tv_favorite:

			this.requestFavouriteNews();

			break;

		default:
			break;

		}

	}

	/**
	 * Sends an empty photoid, the current image id as favorcontent, and type 3.
	 */
	private void requestFavouriteNews() {

		EBusinessType.FavouriteNews.createModel(ImageAndTextAlbumActivity.this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("photoid", "")
				.putReqParam("favorcontent", imgaeId).putReqParam("type", 3)
				.requestData();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_text_album);

		month = getResources().getStringArray(R.array.month);
		isSelf = selfData.getString("friend").equals(LocalBusiness.getUserId());
		TextView tv = new TextView(this);
		// FomatTime writes into a throwaway TextView, so the formatted time is read back from its
		// text.
		FomatTime.setTitle(tv, selfData.getString("time"));
		formatTime = tv.getText().toString();
		initView();
		initTitle();
		request();

	}

	/**
	 * Runs after the base handling and branches on which request has answered.
	 */
	@Override
	public void onSucceed(EBusinessType type, boolean isFromCache,
			JSONObject response, Object data) {

		super.onSucceed(type, isFromCache, response, data);

		switch (type) {

		case LookPhotoAndContent:

			photoInfo = response.optJSONObject("photocontentinfo");
			// The value 10, set after a privacy change succeeds, becomes 1 once the refreshed data
			// has loaded.
			if (Constants.IF_REFRESH == 10)
				Constants.IF_REFRESH = 1;
			setData();

			break;

		case FavouriteNews:
			if (response.optInt("response") == 1) {

				Toast.makeText(ImageAndTextAlbumActivity.this, "收藏成功", 200).show();

			} else {

				Toast.makeText(ImageAndTextAlbumActivity.this,
						response.optString("failmsg"), 300).show();

			}
			break;

		case PhotoZanManage:
			if (response.optInt("response") == 1) {

				request();

			} else {
				Toast.makeText(this, response.optString("failmsg"), 300).show();
			}

			break;

		case SimiSetting:

			if (response.optInt("response") == 1) {

				request();
				Toast.makeText(ImageAndTextAlbumActivity.this, R.string.set_split_photo_success, 300).show();
				// Set after request is called, so the next LookPhotoAndContent reply sees 10 and
				// turns it into 1.
				Constants.IF_REFRESH = 10;
			} else {

				Toast.makeText(this, response.optString("failmsg"), 300).show();
			}

			break;

		case DeletePhotoDetail:
			if (response.optInt("response") == 1) {

				// Flags a refresh before leaving, since the photo group no longer exists.
				Constants.IF_REFRESH = 1;
				PageNavigator.goBack();

			} else {

				Toast.makeText(this, response.optString("failmsg"), 300).show();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Any pause ends this activity, so coming back to this screen means opening it again.
	 */
	@Override
	protected void onPause() {

		super.onPause();

		Log.i("pictureback", "111");
		finish();

	}

	/**
	 * Page is zero-based; page 1 of 4 shows "2/4" and makes that entry the current image.
	 */
	@Override
	public void pageChange(int page) {

		if (images != null) {

			tv_title.setText(formatTime + "\n" + (page + 1) + "/"
					+ images.length());
			imgaeId = images.optJSONObject(page).optString("imgid");
			imgUrl = images.optJSONObject(page).optString("bigimgurl");
		}

	}

	/**
	 * Long and single taps on an image are passed to this activity but do nothing here.
	 */
	@Override
	public void onLongClick(int paramInt, Bitmap paramBitmap) {
	}

	@Override
	public void onSingleClick() {
	}

}
