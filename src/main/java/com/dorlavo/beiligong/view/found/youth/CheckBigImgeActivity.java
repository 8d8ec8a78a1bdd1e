/*
 * Shows a set of photos full screen, lets the user page through them, and lets them like, comment
 * on, favourite, save, send or delete the current photo. onCreate reads the friend id, time and
 * photo id from selfData, formats the title time, binds the views and requests
 * LookPhotoAndContent. The reply reaches onSucceed, which stores photocontentinfo in photoInfo,
 * and setData then rebuilds the pager widget, the page dots, the title and the like and comment
 * counts. Page changes from the widget keep the title, the dots and imgaeId in step with the
 * visible image. A successful like or privacy request reloads the whole page by calling request
 * again.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

/**
 * 照片-----查看大图
 */
public class CheckBigImgeActivity extends BaseActivity implements
		IOnLongClickListener, IPageChangeListener, OnSingleClickListener {

	/**
	 * 图片文件集合
	 */
	private List<String> imageUrls = new ArrayList<String>();

	/**
	 * 图片大图显示控件
	 */
	private BigImageScanWidget bigImageScanWidget;

	/**
	 * 页数指示图标
	 */
	private ImageView[] iconViews;

	/**
	 * 底层ICON对应的图片数据
	 */
	private JSONArray imageData;
	
	/**
	 * Holds the page-indicator dots; initIconView clears and refills it.
	 */
	private LinearLayout iconLayout;

	/**
	 * 标题
	 */
	private TextView tv_title;
	
	private LinearLayout ll_zan,ll_comment;
	
	private LinearLayout ll_bottom;
	
	private ImageView iv_zan;
	
	private TextView tv_zan_count,tv_comment_count;
	
	private ImageView iv_simi_flag;
	
	private TextView tv_album_content;
	
	/**
	 * The bigimglist array from the latest response; it stays null until the first load succeeds,
	 * and pageChange checks for that.
	 */
	private JSONArray images;
	
	/**
	 * issimi is true only when the server sent issimi == 1. It decides whether the like button is
	 * hidden and is passed to the more dialog.
	 */
	private boolean issimi = false,isZan=false;
	
	 /**
	  * Computed once in onCreate from selfData "time" and reused in every title update.
	  */
	 private String formatTime="";
	
	/**
	 * Replaced on each successful LookPhotoAndContent reply.
	 */
	JSONObject photoInfo;
	
	private String[] month;
	
	/**
	 * True when the shown friend id equals the logged-in user's id.
	 */
	private boolean isSelf=false;
	
	private String imgUrl;
	
	private LinearLayout ll_icon_container;
	
	private Date today = new Date();
	
	/**
	 * Id of the image currently on screen; the favourite request sends it as favorcontent.
	 */
	private String imgaeId;
	private SimpleDateFormat otherFormat = new SimpleDateFormat("MM-dd HH:mm");

	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	/**
	 * Reads the default display's metrics on every call. Multiply a dp size by the result to get
	 * pixels, e.g. 6 × 2.0 = 12 px.
	 */
	public static float getDensity(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.density;// 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
	}

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_group);
		month = getResources().getStringArray(R.array.month_eg);
		// selfData must carry a "friend" string, because equals is called on it directly.
		isSelf = selfData.getString("friend").equals(LocalBusiness.getUserId());
		// The time is formatted before any data arrives because setData and pageChange build their
		// titles from formatTime.
		formatTime = setTitle(selfData.getString("time"));
		initView();
		initTitle();
		// The request is sent only after the views are bound, so setData finds them when the reply
		// comes back.
		request();
	}

	/**
	 * Highlights the dot at num and resets every other dot. A num outside the array leaves all
	 * dots plain.
	 */
	private void changeIcon(int num) {
		for (int i = 0; i < iconViews.length; i++) {
			if (i == num) {
				iconViews[i].setImageResource(R.drawable.shape_circle_on);
			} else {
				iconViews[i].setImageResource(R.drawable.shape_cycle);
			}
		}
	}

	/**
	 * 初始化底层icon
	 * 
	 * @param images
	 */
	private void initIconView(JSONArray images) {
		// 移除以前所有的view
		iconLayout.removeAllViews();
		
		this.imageData=images;

		// Sized to the image array so changeIcon's page index maps one-to-one onto dots.
		iconViews = new ImageView[this.imageData.length()];

		for (int i = 0; i < this.imageData.length(); i++) {
			ImageView imageView = new ImageView(this);
			// Each dot is a 6 dp square with 2 dp on each side; at density 1.5 that gives 9 px
			// dots with 3 px margins.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (6 * getDensity(this)),
					(int) (6 * getDensity(this)));
			params.setMargins((int) (2 * getDensity(this)), 0,
					(int) (2 * getDensity(this)), 0);
			imageView.setLayoutParams(params);
			imageView.setImageResource(R.drawable.shape_circle_on);
			iconViews[i] = imageView;
			iconLayout.addView(imageView);
		}
		// The first highlighted dot is the start index from selfData, the same page the pager
		// opens on.
		changeIcon(selfData.getInt("index"));
	}

	/**
	 * 设置标题
	 */
	private void initTitle() {
		// 向右的全屏图标
		((ImageView) findViewById(R.id.iv_right_screen))
				.setImageResource(R.drawable.icon_full_screen_normal);
		((ImageView) findViewById(R.id.iv_right_screen))
				.setVisibility(View.GONE);
		// The icon is hidden, but its click still opens the more dialog in onClick.
		findViewById(R.id.iv_right_screen).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_user_name);

		findViewById(R.id.tv_name_or_share).setVisibility(View.GONE);

	}

	/**
	 * 初始化view
	 */
	private void initView() {
		//评论
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		iconLayout = (LinearLayout) findViewById(R.id.ll_icon_container_bottom);
		ll_bottom.setVisibility(View.GONE);
		ll_comment.setOnClickListener(this);
		ll_icon_container = (LinearLayout) findViewById(R.id.ll_icon_container);
		ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
		ll_zan.setOnClickListener(this);
		tv_album_content = (TextView) findViewById(R.id.tv_content);
		tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
		tv_zan_count = (TextView) findViewById(R.id.tv_zan_count);
		iv_zan = (ImageView) findViewById(R.id.iv_zan);
		iv_simi_flag = (ImageView) findViewById(R.id.iv_simi_flag);
		
		findViewById(R.id.ll_zan).setOnClickListener(this);
	}
	
	/**
	 * Shows the cancel label when isZan is set, otherwise the like label.
	 */
	private void initZainIcon(){
		if (isZan) {
			((TextView) findViewById(R.id.tv_zan)).setText("取消");
			
		} else {
			((TextView) findViewById(R.id.tv_zan)).setText("赞");
		}
	}
		
	/** 请求数据 */
	private void request() {
		// Fetches the photo detail for the friend and photo id passed in; the reply is handled
		// under LookPhotoAndContent in onSucceed.
		EBusinessType.LookPhotoAndContent.createModel(this)
		.putReqParam("friendid", selfData.getString("friend"))
		.putReqParam("photoid", selfData.getString("photoid"))
		.batching()
		.requestData();
	}
	
	/**
	 * 收藏
	 */
	private void requestFavouriteNews(){
		// Sends the user id and token, an empty photoid, the current image id and type 3.
		EBusinessType.FavouriteNews.createModel(this)
		.putReqParam("userid", LocalBusiness.getUserId())
		.putReqParam("token", LocalBusiness.getUserToken())
		.putReqParam("photoid", "")
		.putReqParam("favorcontent", imgaeId)
		.putReqParam("type", 3)
		.requestData();
	}
	
	/**
	 * 设为私密
	 */
	private void requestPrivace(){
		// Sent from the ll_zan_icon click; on success onSucceed reloads the page data and shows a
		// toast.
		EBusinessType.SimiSetting.createModel(this)
		.putReqParam("friendid", selfData.getString("friend"))
		.putReqParam("photoid", selfData.getString("photoid"))
		.batching()
		.requestData();
	}
	
	//赞列表管理
	private void requestPhotoZanManage(){
		// Sent from the like button; on success the page is requested again, so isZan and the
		// counts refresh from the server.
		EBusinessType.PhotoZanManage.createModel(this)
		.putReqParam("friendid", selfData.getString("friend"))
		.putReqParam("photoid", selfData.getString("photoid"))
		.batching()
		.requestData();
	}

	/**
	 * 设置界面数据
	 */
	private void setData() {
		//显示底层图标
		images = photoInfo.optJSONArray("bigimglist");
		// Dots are rebuilt only for a non-empty list, so an empty list keeps the previous dots.
		if(images!=null&&images.length()>0){
			initIconView(images);
		}
		// A missing issimi field reads as 0, so the photo counts as not private.
		issimi = photoInfo.optInt("issimi")==1?true:false;
		tv_album_content.setText(photoInfo.optString("content"));
		// For a private photo the like button is made INVISIBLE, so it keeps its space, and the
		// private flag is shown.
		if(issimi){
			findViewById(R.id.ll_zan).setVisibility(View.INVISIBLE);
			iv_simi_flag.setVisibility(View.VISIBLE);
			ll_zan.setVisibility(View.INVISIBLE);
			ll_comment.setVisibility(View.VISIBLE);
			findViewById(R.id.rl_no_use_view).setVisibility(View.GONE);
		}else {
			if(photoInfo.optString("content").equals("")){
				findViewById(R.id.rl_no_use_view).setVisibility(View.GONE);
			}else {
				findViewById(R.id.rl_no_use_view).setVisibility(View.GONE);
			}
			findViewById(R.id.ll_zan).setVisibility(View.VISIBLE);
			ll_comment.setVisibility(View.VISIBLE);
			ll_zan.setVisibility(View.VISIBLE);
			iv_simi_flag.setVisibility(View.GONE);
		}

		// When bigimglist is missing, the whole pager block is skipped and the title and current
		// image ids keep their old values.
		if(images!=null){
		// Cleared first so a reload does not append the URLs a second time.
		imageUrls.clear();
		for (int i = 0; i < images.length(); i++) {
			
			imageUrls.add(images.optJSONObject(i).optString("bigimgurl"));
		}
		// The old pager view is removed before a new one is built, so reloads do not stack pagers
		// in the container.
		if(bigImageScanWidget!=null){
			ll_icon_container.removeView(bigImageScanWidget.getView());
		}
		//初始化图片组件
		bigImageScanWidget = new BigImageScanWidget(this, imageUrls, -1,this, ImageView.ScaleType.FIT_CENTER, this);
		//设置当前显示的图片
		bigImageScanWidget.setCurrentItem(selfData.getInt("index"));
		
		// With several images the page count goes on a second line; index 1 of 4 shows formatTime,
		// then "2/4".
		if(images.length()==1){
			Log.i("单张照片显示时间", formatTime);
			tv_title.setText(formatTime);
		}else {
			tv_title.setText(formatTime+"\n"+(selfData.getInt("index")+1)+"/"+images.length());
		}
		// The start index must lie within images, or optJSONObject returns null and the optString
		// call throws.
		imgaeId = images.optJSONObject(selfData.getInt("index")).optString("imgid");
		imgUrl = images.optJSONObject(selfData.getInt("index")).optString("bigimgurl");
		ll_icon_container.addView(bigImageScanWidget.getView());

		// 设置监听
		bigImageScanWidget.setIPageChangeListener(this);
		}
		
		isZan = photoInfo.optInt("iszan")==1?true:false;
		initZainIcon();
		// The counts show only when above zero; zero or a missing field hides them.
		if (photoInfo.optInt("zancount") > 0) {
			tv_zan_count.setVisibility(View.VISIBLE);
			tv_zan_count.setText(photoInfo.optInt("zancount") + "");
		} else {
			tv_zan_count.setVisibility(View.GONE);
		}
		if (photoInfo.optInt("commentcount") > 0) {
			tv_comment_count.setVisibility(View.VISIBLE);
			tv_comment_count.setText(photoInfo.optInt("commentcount") + "");
		} else {
			tv_comment_count.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Splits on a space, then the date on '/' and the time on ':', and builds month 月 day 日, then
	 * hour:minute; any seconds are dropped. Null or empty input gives an empty string. Input
	 * without a space, '/' or ':' throws an index error.
	 */
	private String setTitle(String time){
		String MM_dd_HH_mm="";
		if(time!=null&&!time.equals("")){
			String str[] = time.split(" ");
			String str_time_YMD[] = str[0].split("/");
			String str_time_HM[] = str[1].split(":");
			MM_dd_HH_mm = str_time_YMD[1]+"月"+str_time_YMD[2]+"日 "+" "+str_time_HM[0]+":"+str_time_HM[1];
		}
		return MM_dd_HH_mm;
	}

	/**
	 * 点击事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		PageParams params;
		switch (v.getId()) {
		// 返回
		case R.id.iv_back:
			finish();
			break;
		// 赞
		case R.id.ll_zan:
			requestPhotoZanManage();
			break;
		// Opens the comment page for this photo and friend with type 1, keeping this page on the
		// stack.
		case R.id.ll_comment:
			//进入评论贴
			params = PageRouter
			.paramsFor(PageDataKey.textAlbumActivity);
			params.put("albumid_s", selfData.getString("photoid"));
			params.put("friendid", selfData.getString("friend"));
			params.put("type", 1);
			PageNavigator.toPageKeepSelf(PageDataKey.textAlbumActivity);
			break;
		//设为私密
		case R.id.ll_zan_icon:
			requestPrivace();
			break;

		case R.id.iv_right_screen:
			// Shows the same more dialog as a long press, in mode 2, with the current private
			// state.
			new MoreDialogUtil(CheckBigImgeActivity.this, 2).showDialog(CheckBigImgeActivity.this,issimi);
			break;
		case R.id.tv_favorite://收藏
			requestFavouriteNews();
			break;
		case R.id.tv_save_phone:
			// Saves only when the current page's bitmap is loaded; otherwise nothing happens and
			// no toast appears.
			Bitmap bitmap1 = bigImageScanWidget.getCurrentBitmap(
					bigImageScanWidget.getCurrentItem());
			if (bitmap1 != null) {
				PhotoUtil.saveImage(this, bitmap1);
				Toast.makeText(this, R.string.save_success,
						200).show();
			}
			break;
		case R.id.btn_delete_photo:
			// This activity is passed as the dialog's listener; the btn_sure case below sends the
			// delete.
			new SureDialogUtil(this).showDialog("确认删除图片", this);
			break;
			//确认删除
		case R.id.btn_sure:
			requestDelPhoto();
			break;
			//发送给好友
		case R.id.tv_send_friend:
			 // Sends the current bitmap as bytes to the single-select contact picker, marked as
			 // coming from this page.
			 Bitmap bitmap_sdcard = bigImageScanWidget.getCurrentBitmap(bigImageScanWidget.getCurrentItem());
			 if(null!=bitmap_sdcard){
					byte[] bytes = Util.convertBitmapToByte(bitmap_sdcard);
					PageParams data=PageRouter.paramsFor(PageDataKey.selectContact);
					data.put("pagefrom", PageDataKey.CheckBigImgeActivity);
					data.put("showbottom", 1);
					data.put("singleselect", 1);
					data.put("srcType_i", 0);
					data.put("bitmap", bytes);
					PageNavigator.toPageKeepSelf(PageDataKey.selectContact);
				}
			break;
		default:
			break;
		}
	}

	/**
	 * 长按监听回调
	 */
	@Override
	public void onLongClick(int position, Bitmap view) {
		// A long press on any image opens the more dialog for the current photo.
		new MoreDialogUtil(CheckBigImgeActivity.this, 2).showDialog(CheckBigImgeActivity.this,issimi);
	}

	/**
	 * 页面切换监听回调
	 */
	@Override
	public void pageChange(int page) {
		// Ignores page changes that arrive before data has loaded.
		if(images!=null){
			tv_title.setText(formatTime+"\n"+(page+1)+"/"+images.length());
			// Keeps imgaeId on the visible page, so a favourite targets the image being viewed.
			imgaeId = images.optJSONObject(page).optString("imgid");
			imgUrl = images.optJSONObject(page).optString("bigimgurl");
			changeIcon(page);
		}
	}

	/**
	 * 单击监听回调
	 */
	@Override
	public void onSingleClick() {

		// A single tap on the image leaves the page.
		PageNavigator.goBack();
	}
	
	private void requestDelPhoto(){
		// Deletes by the photo id from selfData; on success onSucceed navigates back.
		EBusinessType.DeletePhotoDetail.createModel(this)
		.putReqParam("photoid", selfData.getString("photoid"))
		.batching()
		.requestData();
		
	}
	
	/**
	 *成功回调 
	 */
	@Override
	public void onSucceed(com.dorlavo.beiligong.business.EBusinessType type, boolean isFromHttp, final org.json.JSONObject json, Object extra)
	{
		// The base class handles the reply first, then each type is dispatched here.
		super.onSucceed(type, isFromHttp, json, extra);
		
		switch (type) {
		case LookPhotoAndContent:
			// Runs on every load, including reloads after a like or privacy change, so setData
			// must handle a pager that already exists.
			photoInfo = json.optJSONObject("photocontentinfo");
			setData();
			break;
		case PhotoZanManage:
			// A response of 1 means success; any other value shows the server's failmsg.
			if(json.optInt("response")==1){
				request();
			}else {
				Toast.makeText(this, json.optString("failmsg"), 300).show();
			}
			break;
		case SimiSetting:
			if(json.optInt("response")==1){
				request();
				Toast.makeText(this, R.string.setprivace_suc, 300).show();
			}else {
				Toast.makeText(this, json.optString("failmsg"), 300).show();
			}
			break;
		case DeletePhotoDetail:
			if(json.optInt("response")==1){
				PageNavigator.goBack();
			}else {
				Toast.makeText(this, json.optString("failmsg"), 300).show();
			}
			break;
		case FavouriteNews:
			if(json.optInt("response")==1){
				Toast.makeText(this, "收藏成功", 200).show();
			}else {
				Toast.makeText(this, json.optString("failmsg"), 300).show();
			}
			break;
		default:
			break;
		}
	}
}
