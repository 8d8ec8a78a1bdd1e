/*
 * Shows a user's profile header (name, signature, avatar and cover image) and lets the user
 * replace the cover. onCreate wires the views and the photo-source dialog, then sends the
 * ZhiqingchunList request, whose reply fills the header through setData. Tapping the cover opens
 * the dialog, which leads to the editImage page. On return, onResume reads the edited bytes from
 * the myInfo page parameters and uploads them with FileUpload. The FileUpload reply loads the new
 * cover into the view and sends its URL with FenmianUpload, and onSucceed handles every reply by
 * branching on the business type.
 */
package com.dorlavo.beiligong.view.found;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.K;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageLoadListener;
import unnamed.ImageLoadQueue;
import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * 给青春页面
 */
public class ToYouthActivity extends BaseActivity implements
		View.OnClickListener, IBusinessHandle {

	private static final String TAG = "ToYouthActivity";
	private LayoutInflater inflater;
	private View imageDialogView;
	private Dialog imageDialog;
	
	private TextView tv_user_name, tv_user_sign;
	ImageView iv_to_youth_bg;
	CircleImageView iv_user_icon;
	private LinearLayout ll_left, ll_right, ll_new_news;
	private ListView lv_to_youth;
	
	private ToYouthAdapter adapter;
	
	private JSONObject personinfo_jo;
	private JSONArray photolist_ja;
	
	private Bitmap bitmap;
	
	/**
	 * Page number sent with the list request; it starts at 1 and is not changed in this class.
	 */
	private int page = 1;
	
	/**
	 * Shared image loader; each loadImage call hands its bitmap to a listener, and every listener
	 * here ignores a null bitmap.
	 */
	private ImageLoadQueue imageLoadStackManage = ImageLoadQueue.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_to_youth);
		
		initView();
		requestData();
	}
	
	
	/**
	 * 初始化页面
	 */
	public void initView(){
		
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_left.setOnClickListener(this);
		
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		ll_right.setOnClickListener(this);
		
		ll_new_news = (LinearLayout) findViewById(R.id.ll_new_news);
		ll_new_news.setOnClickListener(this);
		
		iv_to_youth_bg = (ImageView) findViewById(R.id.iv_to_youth_bg);
		iv_to_youth_bg.setOnClickListener(this);
		
		iv_user_icon = (CircleImageView) findViewById(R.id.iv_user_icon);
		iv_user_icon.setOnClickListener(this);
		
		tv_user_sign = (TextView) findViewById(R.id.tv_user_sign);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		
		lv_to_youth = (ListView) findViewById(R.id.lv_to_youth);
		
		inflater = getLayoutInflater();
		// The dialog layout is inflated once, and this activity listens to both of its options, so
		// onClick handles them along with the page's own views.
		imageDialogView = inflater.inflate(R.layout.dialog_myinfo, null);
		imageDialogView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
		imageDialogView.findViewById(R.id.tv_take_from_gallery).setOnClickListener(this);
		imageDialog = Util.createDialog(ToYouthActivity.this,
				imageDialogView);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The edited image comes back through the myInfo page parameters. The key is removed after
		// decoding so that coming back to this page again does not upload the same image twice.
		if (PageRouter.paramsFor(PageDataKey.myInfo).getByteArray(K.data.editImage.image_b) != null) {
			byte[] buffer = PageRouter.paramsFor(PageDataKey.myInfo).getByteArray(K.data.editImage.image_b);
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
			PageRouter.paramsFor(PageDataKey.myInfo).remove(K.data.editImage.image_b);
			requestImage(bitmap);
		}
	}
	
	private void requestImage(Bitmap bitmap) {
		// Sends the bitmap as bytes with filetype 1 and apptype 1; the FileUpload branch of
		// onSucceed handles the reply.
		EBusinessType.FileUpload.createModel(this).addImageByteParam(Util.convertBitmapToByte(bitmap)).putReqParam("filetype", 1).
		putReqParam("apptype", 1).requestData();
	}
	
	
	/**
	 * 请求数据
	 */
	public void requestData(){
		// Sends the user id, token and current page; the reply's personinfo object and photolist
		// array are stored and shown by setData.
		EBusinessType.ZhiqingchunList.createModel(this).putReqParam("userid", LocalBusiness.getUserId())
		.putReqParam("token", LocalBusiness.getUserToken()).putReqParam("page", page).
			requestData();
	}
	
	/**
	 * 上传封面
	 */
	public void requestFenmianUpload(String url){
		// Sends the uploaded file URL as the cover; its reply reaches the FenmianUpload branch of
		// onSucceed, which has no statements.
		EBusinessType.FenmianUpload.createModel(this).putReqParam("userid", LocalBusiness.getUserId())
		.putReqParam("token", LocalBusiness.getUserToken()).putReqParam("iconurl", url).
		requestData();
	}
	
	
	@Override
	public void onSucceed(EBusinessType ebusinessType, boolean isSucceed, JSONObject JO, Object object) {
		
		// 个人信息列表
		if (EBusinessType.ZhiqingchunList == ebusinessType){
			// optJSONObject and optJSONArray return null for a missing key, and setData then
			// leaves the header unchanged.
			personinfo_jo = JO.optJSONObject("personinfo");
			photolist_ja = JO.optJSONArray("photolist");
			setData();
		}
		
		// 请求红点数量
		if (EBusinessType.RedPointNotice == ebusinessType){
			int zhiqingchunMsg = JO.optInt("dongtaicount");
			setNews(zhiqingchunMsg);
		}
		
		// 图片上传
		if (EBusinessType.FileUpload == ebusinessType){
			// Only a response value of 1 counts as success; any other value leaves the cover as it
			// is and sends no cover request.
			if(JO.optInt("response")==1){
				// 封面上传
        		JSONArray fileurls_ja = JO.optJSONArray("fileurls");
        		// The first entry in fileurls is taken as the uploaded image's URL.
        		final String url = fileurls_ja.optString(0);
        		imageLoadStackManage.loadImage(url, new ImageLoadListener() {
		    		@Override
		    		public void onLoadSuccee(String imgUrl, Bitmap bitmap) {
		    			if (bitmap != null) {
		    				iv_to_youth_bg.setScaleType(ScaleType.CENTER_CROP);
		    				iv_to_youth_bg.setImageBitmap(bitmap);
		    			}
		    		}
        		});
        		// The cover request is sent at once, without waiting for the image load above.
        		requestFenmianUpload(url);
			}
		}
		
		// 封面上传
		if (EBusinessType.FenmianUpload == ebusinessType){
			
		}
	}
	
	
	/**
	 * 设置数据
	 */
	public void setData(){
		if (personinfo_jo != null){
			// optString gives an empty string for a missing key, so an absent or empty signature
			// hides the signature line.
			if (personinfo_jo.optString("qianming") != null && !personinfo_jo.optString("qianming").equals("")){
				tv_user_sign.setVisibility(View.VISIBLE);
				tv_user_sign.setText(personinfo_jo.optString("qianming"));
			}else {
				tv_user_sign.setVisibility(View.GONE);
			}
			tv_user_name.setText(personinfo_jo.optString("username"));
			
			// The faceurl image goes into the cover view, and the iconimg image below goes into
			// the round avatar.
			imageLoadStackManage.loadImage(personinfo_jo.optString("faceurl"), new ImageLoadListener() {
	    		@Override
	    		public void onLoadSuccee(String imgUrl, Bitmap bitmap) {
	    			if (bitmap != null) {
	    				iv_to_youth_bg.setScaleType(ScaleType.CENTER_CROP);
	    				iv_to_youth_bg.setImageBitmap(bitmap);
	    			}
	    		}
	    		
	    	});
			
			imageLoadStackManage.loadImage(personinfo_jo.optString("iconimg"), new ImageLoadListener() {
	    		@Override
	    		public void onLoadSuccee(String imgUrl, Bitmap bitmap) {
	    			if (bitmap != null) {
	    				iv_user_icon.setScaleType(ScaleType.CENTER_CROP);
	    				iv_user_icon.setImageBitmap(bitmap);
	    			}
	    		}
	    		
	    	});
		}
	}
	
	
	/**
	 * 请求新动态数量
	 */
	public void requestNewsNum() {
		EBusinessType.RedPointNotice.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData();
	}

	
	/**
	 * 设置新通知条目
	 */
	public void setNews(int zhiqingchunMsg){
		// Zero or a negative count hides the notice row; a count of 3 shows the row with "3"
		// followed by the fixed suffix text.
		if(zhiqingchunMsg > 0){
			ll_new_news.setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.tv_news_tips)).setText(zhiqingchunMsg+"条新消息");
		} else {
			ll_new_news.setVisibility(View.GONE);
		}
	}
	

	@Override
	public void onClick(View v) {
		// The two dialog entries differ only in the type value stored for editImage: tv_take_photo
		// stores 2 and tv_take_from_gallery stores 1. Both dismiss the dialog after starting
		// navigation.
		switch (v.getId()) {
		case R.id.ll_left:// 屏幕左边区域被点击
			PageNavigator.goBack();
			break;
		case R.id.ll_right:// 屏幕右边区域被点击
			
			PageNavigator.toPageKeepSelf(PageDataKey.foundYouthDialog);
			break;
		case R.id.iv_to_youth_bg:
			imageDialog.show();
			break;
		case R.id.iv_user_icon:
			// The current user's id is put into the peopleInfo page parameters before navigating,
			// so that page opens on this user.
			PageRouter.paramsFor(PageDataKey.peopleInfo).put("userid", LocalBusiness.getUserId());
			PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
			break;
		case R.id.tv_take_photo:
			PageRouter.paramsFor(PageDataKey.editImage)
					.put(K.data.editImage.type_i, 2);
			PageNavigator.toPageKeepSelf(PageDataKey.editImage);
			imageDialog.dismiss();
			break;
		case R.id.tv_take_from_gallery:
			PageRouter.paramsFor(PageDataKey.editImage)
					.put(K.data.editImage.type_i, 1);
			PageNavigator.toPageKeepSelf(PageDataKey.editImage);
			imageDialog.dismiss();
			break;
		case R.id.ll_new_news:
			PageNavigator.toPageKeepSelf(PageDataKey.newsActivity);
			break;
		default:
			break;
		
		}
	}
	
}
