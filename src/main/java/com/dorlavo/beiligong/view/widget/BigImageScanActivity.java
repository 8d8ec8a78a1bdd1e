/*
 * Full-screen image viewer that reads a list of image URLs, a start index and a display type from
 * selfData, then places a swipeable BigImageScanWidget in a container. A "n/total" counter is kept
 * in step with page changes through pageChange. Long-pressing a loaded image opens a
 * MoreDialogUtil dialog. onClick handles the send, save and favourite actions on the bitmap or
 * image currently shown. The favourite request's reply is handled in onSucceed.
 */
package com.dorlavo.beiligong.view.widget;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.MoreDialogUtil;
import com.dorlavo.beiligong.utils.PhotoUtil;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.interf.IOnLongClickListener;
import com.dorlavo.jcom.interf.IPageChangeListener;
import com.dorlavo.jcom.widget.BigImageScanWidget;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class BigImageScanActivity extends BaseActivity implements
		IOnLongClickListener, IPageChangeListener {

	private static final String TAG = "BigImageScanActivity";
	private LinearLayout ll_image_container;
	private BigImageScanWidget bigImageScanView;
	private ArrayList<String> imgs;
	private AlertDialog saveDialog;
	private TextView tv_img_num;

	private MoreDialogUtil dialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send_friend:
			// Looks up the bitmap of the page now visible; if it is still null (not loaded), the
			// action is skipped silently.
			Bitmap bitmap = bigImageScanView
					.getCurrentBitmap(bigImageScanView.getCurrentItem());
			if (bitmap != null) {
				// Parameters are filled in under the selectContact key before navigating, and the
				// bitmap travels as a byte array. toPageKeepSelf leaves this viewer open
				// underneath the picker.
				PageParams p = PageRouter.paramsFor(PageDataKey.selectContact);
				p.put("pagefrom", PageDataKey.bigImageScanActivity);
				p.put("showbottom", 1);
				p.put("singleselect", 1);
				p.put("srcType_i", 0);
				p.put("bitmap", Util.convertBitmapToByte(bitmap));
				PageNavigator.toPageKeepSelf(PageDataKey.selectContact);
			}
			break;
		case R.id.tv_save_phone:
			bitmap = bigImageScanView.getCurrentBitmap(bigImageScanView
					.getCurrentItem());
			if (bitmap != null) {
				PhotoUtil.saveImage(BigImageScanActivity.this, bitmap);
				Toast.makeText(BigImageScanActivity.this, R.string.more_dialog_save_phone_success, 200).show();
			}
			break;
		case R.id.tv_favorite:
			requestFavouriteNews();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bigimagescanlayout);
		tv_img_num = (TextView) findViewById(R.id.tv_img_num);
		ll_image_container = (LinearLayout) findViewById(R.id.ll_image_container);

		// imgs is assumed non-null here, since its size is read below and again on every page
		// change.
		imgs = (ArrayList<String>) selfData.get("imageurl");
		// Type 2 selects the ic_launcher placeholder and the icon back-click listener; any other
		// type uses the default image placeholder and the image back-click listener.
		if (selfData.getInt("type") == 2) {
			bigImageScanView = new BigImageScanWidget(this, imgs,
					R.drawable.ic_launcher, new BigImageScanActivityIconBackClickListener(this),
					ImageView.ScaleType.FIT_CENTER, this);
		} else {
			bigImageScanView = new BigImageScanWidget(this, imgs,
					R.drawable.lactancy_img_default, new BigImageScanActivityImageBackClickListener(this),
					ImageView.ScaleType.FIT_CENTER, this);
		}
		// The index is zero-based, so index 0 with 3 images shows "1/3" in the counter below.
		bigImageScanView.setCurrentItem(selfData.getInt("index"));
		ll_image_container.addView(bigImageScanView.getView());
		bigImageScanView.setIPageChangeListener(this);
		if (imgs.size() > 1) {
			tv_img_num.setText((selfData.getInt("index") + 1) + "/"
					+ imgs.size());
		} else {
			// With one image the counter is hidden; INVISIBLE keeps its layout space.
			tv_img_num.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// After finishing, the event is still passed to the superclass.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLongClick(int position, Bitmap data) {
		// A null bitmap means the image has not loaded, so no dialog is shown. A new dialog
		// replaces the field on each long press.
		if (data != null) {
			dialog=new MoreDialogUtil(this, 4);
			dialog.showDialog(this);
		}
	}

	private void requestFavouriteNews() {
		// Uses the imgid from selfData as the favourite content, with type 3 and an empty photoid;
		// the reply arrives in onSucceed.
		EBusinessType.FavouriteNews.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("photoid", "")
				.putReqParam("favorcontent",
						selfData.getString("imgid"))
				.putReqParam("type", 3).requestData();
	}

	@Override
	public void onSucceed(EBusinessType business, boolean isLocalData,
			JSONObject originData, Object data) {
		super.onSucceed(business, isLocalData, originData, data);
		switch (business) {
		case FavouriteNews:
			// A response of 1 counts as success; anything else shows the server's failmsg text.
			if (originData.optInt("response") == 1) {
				Toast.makeText(this, "收藏成功", 200).show();
			} else {
				Toast.makeText(this, originData.optString("failmsg"), 300)
						.show();
			}
			break;
		}

	}

	@Override
	public void pageChange(int position) {
		// Position is zero-based: position 2 of 5 images shows "3/5".
		tv_img_num.setText((position + 1) + "/" + imgs.size());
	}
}
