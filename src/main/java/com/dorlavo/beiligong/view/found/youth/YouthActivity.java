/*
 * Shows a paged feed of posts under a header with the user's profile and a new-messages banner,
 * plus a bottom comment bar with a five-page smiley picker. Each resume asks for the red-point
 * count and, unless a click cleared refeshTag, reloads page 1; it also uploads any image bytes
 * left in the router params. Every network reply comes back through onSucceed, which branches on
 * the business type. The list load shares the page field with the refresh and load-more listeners.
 * The image change runs in a fixed order: file upload, then a second request with the returned
 * URL, then loading that URL into the header background.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.K;
import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.found.FoundActivity;
import com.dorlavo.beiligong.view.huihua.ChatPagerAdapter;
import com.dorlavo.beiligong.view.huihua.SimleyAdapter;
import com.dorlavo.beiligong.view.widget.PublishDialog;
import com.dorlavo.jcom.view.CircleImageView;
import com.dorlavo.jcom.view.RefreshListView;
import com.dorlavo.jcom.view.RefreshListView.OnLoadListener;
import com.dorlavo.jcom.view.RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.ImageLoadListener;
import unnamed.ImageLoadQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * Also acts as the click listener for the header, the title bar, the comment bar and any dialog
 * built with it. That is why onClick handles ids that are never bound in this class.
 */
public class YouthActivity extends BaseActivity {

	private TextView iv_title_right2;
	private RefreshListView youth_listview;
	private View topView;
	TextView btn_go_camera, btn_go_photo;
	private Bitmap bitmap;
	String changeUrl;
	private Dialog imageDialog;
	private View imageDialogView;
	/**
	 * Page the next list reply belongs to. The value 1 means replace the list, and any higher
	 * value means append to it. Refresh, resume, cancel and error set it back to 1. Load-more
	 * raises it before sending the request.
	 */
	int page = 1;
	ImageView iv_to_youth_bg;
	CircleImageView iv_user_icon;
	private TextView tv_user_name, tv_user_sign;
	private JSONObject personinfo_jo;
	LinearLayout ll_new_news;
	private ImageLoadQueue imageLoadStackManage = ImageLoadQueue
			.getInstance();
	/**
	 * Backing list handed to every adapter built in onSucceed. Page-1 replies clear and refill it,
	 * and later pages add to it in place.
	 */
	private ArrayList<YouthBean> listBean = new ArrayList<YouthBean>();
	private String userName, userId;
	/**
	 * Static, so it lives across activity instances. Clicks that open the profile page set it
	 * false so the next onResume skips the reload. onResume always sets it back to true
	 * afterwards.
	 */
	public static boolean refeshTag = true;
	/**
	 * True only until the first requestData call. Only that first page-1 request can show the
	 * loading indicator.
	 */
	private boolean showLoading = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youth);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header is inflated before initView, because initView looks up views inside topView
		// and adds it to the list.
		topView = inflater.inflate(R.layout.view_youth_head, null);
		ll_new_news = (LinearLayout) topView.findViewById(R.id.ll_new_news);
		ll_new_news.setOnClickListener(this);
		initView();
	}

	private void initView() {
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		iv_title_right2 = (TextView) findViewById(R.id.iv_title_right2);
		iv_title_right2.setVisibility(View.VISIBLE);
		iv_title_right2.setTextColor(getResources().getColor(
				R.color.oldred));
		iv_title_right2.setOnClickListener(this);
		iv_title_right2.setBackgroundResource(R.drawable.bn_xinzeng);
		((TextView) findViewById(R.id.tv_title)).setText("校友圈");

		iv_to_youth_bg = (ImageView) topView.findViewById(R.id.iv_to_youth_bg);
		iv_to_youth_bg.setOnClickListener(this);
		iv_user_icon = (CircleImageView) topView
				.findViewById(R.id.iv_user_icon);
		iv_user_icon.setOnClickListener(this);
		tv_user_sign = (TextView) topView.findViewById(R.id.tv_user_sign);
		tv_user_name = (TextView) topView.findViewById(R.id.tv_user_name);
		tv_user_name.setOnClickListener(this);

		youth_listview = (RefreshListView) findViewById(R.id.youth_listview);

		imageDialogView = inflater.inflate(R.layout.view_change_image, null);
		imageDialog = Util.createDialog(YouthActivity.this, imageDialogView);
		btn_go_camera = (TextView) imageDialogView.findViewById(R.id.btn_go_camera);
		btn_go_photo = (TextView) imageDialogView.findViewById(R.id.btn_go_photo);
		btn_go_camera.setOnClickListener(this);
		btn_go_photo.setOnClickListener(this);
		youth_listview.addHeaderView(topView);
		youth_listview.setPageCount(20);
		youth_listview.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {

				// page is set after the request is sent. onSucceed reads page to choose between
				// replace and append, so it has to be 1 by the time the reply is handled.
				requestData(1);
				page = 1;
			}
		});
		youth_listview.setonLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				// The page is raised before the request. Example: after page 1 has loaded,
				// load-more asks for page 2, and onSucceed appends because page is no longer 1.
				page++;
				requestData(page);
			}
		});

		youth_listview.setPageCount(20);
		youth_listview.onLoadComplete(page);
		youth_listview.onRefreshComplete(page);

		contentEditText = (EditText) findViewById(R.id.et_sendmessage);
		camera = (ImageButton) findViewById(R.id.expression_button);
		btn_send = (Button) findViewById(R.id.btn_send);
		camera.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		simle_lay = (RelativeLayout) findViewById(R.id.simle_lay);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		initSimleView();
		// Touching the list closes the comment bar, the smiley panel and the soft keyboard. It
		// sets inputTag back so the next expression tap opens the panel. It returns false so the
		// list still scrolls.
		youth_listview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rl_bottom.setVisibility(View.GONE);
				simle_lay.setVisibility(View.GONE);
				inputTag = true;
				InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(
						v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				simle_lay.setVisibility(View.GONE);

				return false;
			}
		});
		rl_bottom.setVisibility(View.GONE);

	}

	/**
	 * Builds the list request with the stored user id and token. Page 1 asks for cache then
	 * network and shows loading only while showLoading is still true. Later pages never show
	 * loading. showLoading is cleared after every call, so refreshes after the first are silent.
	 */
	final void requestData(int bpage) {
		BaseModel model = EBusinessType.ZhiqingchunList.createModel(this);
		model.putReqParam("userid", LocalBusiness.getUserId());
		model.putReqParam("token", LocalBusiness.getUserToken());
		if (bpage == 1) {
			model.putReqParam("_@cacheType", CacheType.ShowCacheAndNet);
			model.setisShowLoading(showLoading);
		}else{
			model.setisShowLoading(false);
		}
		model.putReqParam("page", bpage);
		model.requestData();
		showLoading = false;
	}

	/**
	 * Converts the bitmap to bytes and sends it as a file upload with filetype 1 and apptype 1.
	 * The FileUpload branch of onSucceed handles the reply.
	 */
	private void requestImage(Bitmap bitmap2) {
		EBusinessType.FileUpload.createModel(this)
				.addImageByteParam(Util.convertBitmapToByte(bitmap2))
				.putReqParam("filetype", 1).putReqParam("apptype", 1)
				.requestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The red-point count is requested on every resume, whether or not the list reloads.
		requestNewsNum();
		if (refeshTag) {
			page = 1;
			requestData(1);
		}
		refeshTag = true;

		// The edit-image page stores its result under the myInfo params. The bytes are removed
		// after they are read so a later resume does not upload them again.
		PageParams pam = PageRouter.paramsFor(PageDataKey.myInfo);
		if (pam.getByteArray(K.data.editImage.image_b) != null) {
			byte[] imageDate = pam.getByteArray(K.data.editImage.image_b);
			bitmap = BitmapFactory.decodeByteArray(imageDate, 0,
					imageDate.length);
			pam.remove(K.data.editImage.image_b);

			requestImage(bitmap);
		}
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache,
			JSONObject response, Object tag) {

		// Every reply is logged and handed to the base class before this class branches on the
		// type.
		super.onSucceed(type, isCache, response, tag);
		Log.i("skyhttp致青春返回数据", response.toString());

		if (EBusinessType.ZhiqingchunList == type) {
			photolist = new JSONArray();
			photolist = response.optJSONArray("photolist");

			// A page-1 reply rebuilds the list and binds a new adapter. Any other page only
			// appends. Example: a page-2 reply with 20 items takes listBean from 20 to 40 entries,
			// and the existing adapter is then notified.
			if (page == 1) {
				listBean.clear();
				for (int i = 0; i < photolist.length(); i++) {
					JSONObject optJSONObject = photolist.optJSONObject(i);
					YouthBean youthBean = new YouthBean(optJSONObject);
					listBean.add(youthBean);
				}

				int size = listBean.size();
				
				youth_listview.setVisibility(View.VISIBLE);

				iadapter = new YouthAdaper(YouthActivity.this, this, listBean);
				youth_listview.setAdapter(iadapter);

			} else {
				for (int i = 0; i < photolist.length(); i++) {
					JSONObject optJSONObject = photolist.optJSONObject(i);
					YouthBean youthBean = new YouthBean(optJSONObject);
					listBean.add(youthBean);
				}

			}

			// personinfo may be missing, and setData does nothing when it is null. The name and id
			// it stores are handed to the adapter just below.
			personinfo_jo = response.optJSONObject("personinfo");
			setData();

			// The adapter gets the comment-bar views and the cache flag on every list reply, so
			// the send button can work through it later.
			iadapter.setView(rl_bottom, isCache, contentEditText, camera,
					simle_lay);
			iadapter.setUserInfo(userName, userId);
			iadapter.notifyDataSetChanged();
			// Reports the current page so the list can end its load-more and pull-to-refresh
			// states.
			youth_listview.onLoadComplete(page);
			youth_listview.onRefreshComplete(page);

		} else if (EBusinessType.FileUpload == type) {
			// A response value of 1 means success. The first returned URL is kept in changeUrl
			// because the FenmianUpload branch loads that same URL once the second request
			// succeeds.
			int response2 = response.optInt("response");
			JSONArray fileurls = response.optJSONArray("fileurls");
			if (response2 == 1) {
				changeUrl = fileurls.optString(0);
				requestFenmianUpload(changeUrl);
			}
		} else if (EBusinessType.FenmianUpload == type) {
			int response2 = response.optInt("response");
			if (response2 == 1) {
				imageLoadStackManage.loadImage(changeUrl, new ImageLoadListener() {

					@Override
					public void onLoadSuccee(String url, Bitmap bm) {
						if (bm != null) {
							iv_to_youth_bg.setScaleType(ScaleType.CENTER_CROP);
							iv_to_youth_bg.setImageBitmap(bm);
						}
					}
				});
			}
		} else if (EBusinessType.RedPointNotice == type) {
			// The count and icon URL go straight to setNews, which hides the banner when the count
			// is zero or less.
			int dongtaicount = response.optInt("dongtaicount");
			String friendicon = response.optString("friendicon");

			setNews(dongtaicount, friendicon);
		}
	}

	@Override
	public void onCancel(EBusinessType type, Object tag) {
		Log.d("fan", "取消");
		// Ends both list states and sets page back to 1. Example: if a page-3 load is cancelled,
		// the next load-more raises page to 2 and asks for page 2.
		youth_listview.onLoadComplete(page);
		youth_listview.onRefreshComplete(page);
		page = 1;
	}

	@Override
	public void onErrorResult(EBusinessType type, String errorCode,
			String errorDesc, Object tag) {
		Log.d("fan", "出错");

		// The same reset as onCancel, plus a short failure toast for any request type, including
		// the image upload and the red-point count.
		Toast.makeText(this, "操作失败,请重试", Toast.LENGTH_SHORT).show();
		youth_listview.onLoadComplete(page);
		youth_listview.onRefreshComplete(page);
		page = 1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_name:
			// Clearing refeshTag keeps the feed as it is when the user comes back from the profile
			// page.
			refeshTag = false;
			PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId",
					LocalBusiness.getUserId());

			PageNavigator.toPageKeepSelf(PageDataKey.myPhoto);
			break;
		case R.id.iv_to_youth_bg:
			// Passing this makes the dialog's buttons report their clicks to onClick, which is
			// where the tv_camera and tv_photo cases are handled.
			new ChangeBgDialog(YouthActivity.this).showDialog(this);
			break;
		case R.id.iv_user_icon:
			refeshTag = false;
			PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId", LocalBusiness.getUserId());
			
			PageNavigator.toPageKeepSelf(PageDataKey.myPhoto);
			break;
		case R.id.iv_title_right2:// 发布
			PublishDialog p = new PublishDialog(this);
			p.showDialog(this);
			break;
		case R.id.tv_camera:
			// The edit-image page reads type_i: 1 is sent from tv_camera and 2 from tv_photo. The
			// edited bytes come back through onResume.
			PageRouter.paramsFor(PageDataKey.editImage).put(
					K.data.editImage.type_i, 1);
			PageNavigator.toPageKeepSelf(PageDataKey.editImage);
			break;
		case R.id.tv_photo:
			PageRouter.paramsFor(PageDataKey.editImage).put(
					K.data.editImage.type_i, 2);
			PageNavigator.toPageKeepSelf(PageDataKey.editImage);
			break;
		case R.id.btn_send:
			// Sending the comment goes through the adapter, which holds the comment-bar views it
			// was given in onSucceed.
			iadapter.requestComment();
			break;
		case R.id.iv_title_left:
			// After going back, the found screen's static scroll view is shown again if it exists.
			// The back-key path in dispatchKeyEvent does the same.
			PageNavigator.goBack();
			if (FoundActivity.lay_scrollview != null) {
				FoundActivity.lay_scrollview.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ll_new_news:
			PageNavigator.toPageKeepSelf(PageDataKey.newsActivity);
			break;
		case R.id.tv_publish_content:
			PageNavigator.toPageKeepSelf(PageDataKey.publicTextActivity);
			break;
		case R.id.tv_publish_img:
			PageNavigator.toPageKeepSelf(PageDataKey.addPhotoActivity);
			break;

		case R.id.expression_button:
			// 显示或隐藏表情页
			if (inputTag) {
				simle_lay.setVisibility(View.VISIBLE);
				btn_send.setVisibility(View.VISIBLE);
				inputTag = false;
				InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(
						v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

			} else {
				inputTag = true;
				simle_lay.setVisibility(View.GONE);
				btn_send.setVisibility(View.VISIBLE);
				InputMethodManager inputManager = (InputMethodManager) contentEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(contentEditText, 0);
			}
			break;
		}
	}

	// 发表说说部分

	private EditText contentEditText = null;
	private ImageButton camera;
	Button btn_send;
	/**
	 * Five page-indicator dots, one per smiley grid page, updated by setBottom.
	 */
	ImageView[] imag = new ImageView[5];
	private GridView gridView1; // 表情GridView
	private ChatPagerAdapter myAdapter;
	private ViewPager myViewPager;
	private GridView gridView2;
	private GridView gridView3;
	private GridView gridView4;
	private GridView gridView5;
	private List<View> mListViews;
	/**
	 * True means the next expression tap opens the smiley panel. Touch listeners and the back key
	 * reset it to true.
	 */
	boolean inputTag = true;
	RelativeLayout simle_lay, rl_bottom;
	JSONArray photolist;

	private YouthAdaper iadapter;

	/**
	 * Builds five grid pages, each with its own SimleyAdapter numbered 1 to 5. It puts them in the
	 * pager in order and keeps the indicator dots in step with the selected page. Each grid is
	 * then wired to insert into the comment box.
	 */
	private void initSimleView() {
		imag[0] = (ImageView) findViewById(R.id.iv_1);
		imag[1] = (ImageView) findViewById(R.id.iv_2);
		imag[2] = (ImageView) findViewById(R.id.iv_3);
		imag[3] = (ImageView) findViewById(R.id.iv_4);
		imag[4] = (ImageView) findViewById(R.id.iv_5);

		View m1 = addView(R.layout.view_grid_simle1);
		View m2 = addView(R.layout.view_grid_simle2);
		View m3 = addView(R.layout.view_grid_simle3);
		View m4 = addView(R.layout.view_grid_simle4);
		View m5 = addView(R.layout.view_grid_simle5);

		myViewPager = (ViewPager) findViewById(R.id.vPager);
		mListViews = new ArrayList<View>();
		myAdapter = new ChatPagerAdapter(mListViews);
		gridView1 = (GridView) m1.findViewById(2131559955);
		SimleyAdapter mGridAdapter1 = new SimleyAdapter(this, 1);
		gridView1.setAdapter(mGridAdapter1);

		gridView2 = (GridView) m2.findViewById(2131559956);
		SimleyAdapter mGridAdapter2 = new SimleyAdapter(this, 2);
		gridView2.setAdapter(mGridAdapter2);

		gridView3 = (GridView) m3.findViewById(2131559957);
		SimleyAdapter mGridAdapter3 = new SimleyAdapter(this, 3);
		gridView3.setAdapter(mGridAdapter3);

		gridView4 = (GridView) m4.findViewById(2131559958);
		SimleyAdapter mGridAdapter4 = new SimleyAdapter(this, 4);
		gridView4.setAdapter(mGridAdapter4);

		gridView5 = (GridView) m5.findViewById(2131559959);
		SimleyAdapter mGridAdapter5 = new SimleyAdapter(this, 5);
		gridView5.setAdapter(mGridAdapter5);

		mListViews.add(m1);
		mListViews.add(m2);
		mListViews.add(m3);
		mListViews.add(m4);
		mListViews.add(m5);
		// The adapter is attached only after all five views are in mListViews, because the adapter
		// wraps that same list.
		myViewPager.setAdapter(myAdapter);
		myViewPager.setCurrentItem(0);

		myViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				Log.d("k", "onPageScrollStateChanged - " + state);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Log.d("kk", "onPageScrolled - " + position);

			}

			@Override
			public void onPageSelected(int position) {
				Log.d("kk", "onPageSelected - " + position);
				setBottom(imag, position);
			}
		});
		SmileAddAction action = new SmileAddAction();
		action.addAction(gridView1, contentEditText, 0);
		action.addAction(gridView2, contentEditText, 23);
		action.addAction(gridView3, contentEditText, 46);
		action.addAction(gridView4, contentEditText, 72);
		action.addAction(gridView5, contentEditText, 95);

		// Touching the comment box closes the smiley panel and resets inputTag. It returns false
		// so the EditText still takes focus and opens the keyboard.
		contentEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				simle_lay.setVisibility(View.GONE);
				btn_send.setVisibility(View.VISIBLE);
				inputTag = true;
				return false;
			}
		});
	}

	/**
	 * Inflates the layout with no parent. The pager adds the view to its own container later.
	 */
	private View addView(int model) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(model, null);
		return view;
	}

	/**
	 * Turns the dot at position green and every other dot gray. A position outside 0 to 4 leaves
	 * all of them gray.
	 */
	final void setBottom(ImageView[] ivs, int position) {
		Log.e("kk", "选中" + position);
		for (int i = 0; i < ivs.length; i++) {
			if (position == i) {
				ivs[i].setImageDrawable(getResources().getDrawable(
						R.drawable.wenku_banner_green));
			} else {
				ivs[i].setImageDrawable(getResources().getDrawable(
						R.drawable.wenku_banner_gray));
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (simle_lay.getVisibility() == View.VISIBLE) {
				inputTag = true;
				simle_lay.setVisibility(View.GONE);
			} else {
				if (rl_bottom.getVisibility() == View.VISIBLE) {
					inputTag = true;
					rl_bottom.setVisibility(View.GONE);
					simle_lay.setVisibility(View.GONE);
				} else {
					PageNavigator.goBack();
					if (FoundActivity.lay_scrollview != null) {
						FoundActivity.lay_scrollview.setVisibility(View.VISIBLE);
					}
				}
			}
			return true;
		} else
			return super.dispatchKeyEvent(event);
	}

	/**
	 * Sends the URL returned by the file upload as iconurl. On success, onSucceed loads changeUrl
	 * into the header background.
	 */
	public void requestFenmianUpload(String changeUrl2) {
		EBusinessType.FenmianUpload.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("iconurl", changeUrl2).requestData();
	}

	/**
	 * Asks for the new-message count without a loading indicator. The reply goes to setNews
	 * through onSucceed.
	 */
	public void requestNewsNum() {
		EBusinessType.RedPointNotice.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.setisShowLoading(false).requestData();
	}

	/**
	 * An empty signature is replaced by placeholder text, so the sign view is always shown.
	 * faceurl loads into the header background and iconimg into the avatar. Each image is applied
	 * only if its bitmap is not null.
	 */
	public void setData() {

		if (personinfo_jo != null) {
			if (personinfo_jo.optString("qianming") == null
					|| personinfo_jo.optString("qianming").equals("")) {
				tv_user_sign.setVisibility(View.VISIBLE);
				tv_user_sign.setText("这家伙很懒,什么也没留下");
			} else {
				tv_user_sign.setVisibility(View.VISIBLE);
				tv_user_sign.setText(personinfo_jo.optString("qianming"));
			}
			userName = personinfo_jo.optString("username");
			userId = personinfo_jo.optString("userid");
			tv_user_name.setText(userName);

			imageLoadStackManage.loadImage(personinfo_jo.optString("faceurl"),
					new ImageLoadListener() {

						@Override
						public void onLoadSuccee(String url, Bitmap bm) {
							if (bm != null) {
								iv_to_youth_bg
										.setScaleType(ScaleType.CENTER_CROP);
								iv_to_youth_bg.setImageBitmap(bm);
							}
						}
					});
			imageLoadStackManage.loadImage(personinfo_jo.optString("iconimg"),
					new ImageLoadListener() {

						@Override
						public void onLoadSuccee(String url, Bitmap bm) {
							if (bm != null) {
								iv_user_icon.setScaleType(ScaleType.CENTER_CROP);
								iv_user_icon.setImageBitmap(bm);
							}
						}
					});
		}
	}

	/**
	 * A count above zero shows the banner with the count text and loads the icon URL with the
	 * headPic display options. A count of zero or less hides the banner.
	 */
	public void setNews(int i, String url) {
		if (i > 0) {
			ll_new_news.setVisibility(View.VISIBLE);

			((TextView) topView.findViewById(R.id.tv_new_news)).setText(i
					+ "条新消息");
			CircleImageView iv_user_icon = (CircleImageView) topView
					.findViewById(2131559424);
			ImageLoader.getInstance().displayImage(url, iv_user_icon,
					MyApplication.headPic);
		} else {
			ll_new_news.setVisibility(View.GONE);
		}
	}
}
