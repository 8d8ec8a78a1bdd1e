/*
 * Pages through the image URLs passed in the page data under "imageUrl", starting at "index", and
 * shows an "n/total" indicator and a long-press action sheet. BigImageScanWidget renders the
 * pages, reports page changes to pageChange and reports long presses to onLongClick. onLongClick
 * stores the pressed bitmap and its URL, and the sheet's save, send and favourite actions use
 * those stored values. Favourite sends a FavouriteNews request whose reply arrives in onSucceed.
 * Tapping the container, a single tap inside the widget, and the back key each go back.
 */
package com.dorlavo.beiligong.view.found;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.PhotoUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.interf.IOnLongClickListener;
import com.dorlavo.jcom.interf.IPageChangeListener;
import com.dorlavo.jcom.widget.BigImageScanWidget;
import com.dorlavo.jcom.widget.imagehandle.OnSingleClickListener;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

public class SchoolPictrueScanActivity extends BaseActivity implements
		IOnLongClickListener, IPageChangeListener {

	private RelativeLayout ll_image_container;
	private BigImageScanWidget bigImageScanView;
	private TextView indicator;
	private ArrayList<String> imgs;
	private RelativeLayout show_dialog;
	private Bitmap bm;
	private String collectUrl;
	private String album_id;

	/**
	 * Marks the image as a favourite with type 1, sending album_id as photoid and the long-pressed
	 * image URL as favorcontent; the outcome is shown in onSucceed.
	 */
	private void collectRequest(String favorContent) {
		EBusinessType.FavouriteNews.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("photoid", album_id)
				.putReqParam("favorcontent", favorContent)
				.putReqParam("type", 1).requestData();
	}

	private void initWidgets() {
		// 保存图片
		findViewById(R.id.tv_save).setOnClickListener(this);
		// 发给朋友
		findViewById(R.id.tv_sendto).setOnClickListener(this);
		// 收藏
		findViewById(R.id.tv_favorite).setOnClickListener(this);
		// 取消
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		// 超出区域
		findViewById(R.id.rl_dialog_out).setOnClickListener(this);
		// Every action in the sheet hides show_dialog before it does its own work.
		show_dialog = (RelativeLayout) findViewById(R.id.rl_show_dialog);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_image_container:
			PageNavigator.goBack();
			break;
		case R.id.tv_save:
			show_dialog.setVisibility(View.GONE);
			// bm is the bitmap from the latest long press; the sheet only becomes visible after a
			// non-null one is stored.
			PhotoUtil.saveImage(this, bm);
			ToastHelper.show(this, "保存成功");
			break;
		case R.id.tv_sendto:
			show_dialog.setVisibility(View.GONE);
			PageParams router = PageRouter.paramsFor(PageDataKey.selectContact);
			// Passes the bitmap itself to the contact picker and lists the current user's id under
			// banSelectIds.
			router.put("want_to_send_resource_s", bm);
			router.put("xuanChuLiFangShi", 2);
			router.put("src_type", 2);
			ArrayList<String> ban_select_ids = new ArrayList<String>();
			ban_select_ids.add(LocalBusiness.getUserId());
			router.put("banSelectIds", ban_select_ids);
			PageNavigator.toPageKeepSelf(PageDataKey.selectContact);

			break;
		case R.id.tv_favorite:
			show_dialog.setVisibility(View.GONE);
			collectRequest(collectUrl);
			break;
		case R.id.tv_cancel:
			show_dialog.setVisibility(View.GONE);
			break;
		case R.id.rl_dialog_out:
			show_dialog.setVisibility(View.GONE);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_pictrue);
		ll_image_container = (RelativeLayout) findViewById(R.id.ll_image_container);
		indicator = (TextView) findViewById(R.id.indicator);
		ll_image_container.setOnClickListener(this);
		// This list is the one the album detail page built from the tapped link.
		imgs = (ArrayList<String>) selfData.get("imageUrl");
		album_id = selfData.getString("album_id");
		bigImageScanView = new BigImageScanWidget(this, imgs,
				R.drawable.imageloding1, new OnSingleClickListener() {

					@Override
					public void onSingleClick() {
						PageNavigator.goBack();
					}
				}, ImageView.ScaleType.FIT_CENTER, this);
		// index is zero-based: index 0 of five images shows "1/5".
		bigImageScanView.setCurrentItem(selfData.getInt("index"));
		ll_image_container.addView(bigImageScanView.getView());
		bigImageScanView.setIPageChangeListener(this);
		indicator.setText(new StringBuilder()
				.append(selfData.getInt("index") + 1).append("/")
				.append(imgs.size()).toString());

		initWidgets();
	}

	@Override	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The repeat-count check makes a held back key go back only once.
		if (keyCode == KeyEvent.KEYCODE_BACK

		&& event.getRepeatCount() == 0) {
			PageNavigator.goBack();
		}

		return false;
	}

	@Override
	public void onLongClick(int position, Bitmap bitmap) {
		// A null bitmap, meaning the image is not available, is ignored, so the sheet never opens
		// without something to save or send.
		if (bitmap != null) {
			bm = bitmap;
			Log.d("PictureScan", "arg0" + position);
			// position indexes imgs in the same order the widget was given.
			collectUrl = imgs.get(position);
			show_dialog.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onSucceed(EBusinessType eBusinessType, boolean isSucceed,
			JSONObject response, Object realTag) {
		super.onSucceed(eBusinessType, isSucceed, response, realTag);

		// Only a "response" value of 1 counts as success; a missing field makes optInt return 0,
		// which shows the failure toast.
		if (response.optInt("response") == 1) {// 收藏成功
			ToastHelper.show(this, "收藏成功");
		} else {
			ToastHelper.show(this, "收藏失败");
		}

	}

	@Override
	public void pageChange(int position) {
		// position is zero-based, so 1 is added for display.
		indicator.setText(new StringBuilder().append(position + 1).append("/")
				.append(imgs.size()).toString());

	}
}
