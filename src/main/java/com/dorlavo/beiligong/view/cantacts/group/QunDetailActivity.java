/*
 * Shows a group's detail page: a header with the group icon, cover, description, member grid and
 * privacy label, above a pull-to-refresh list that switches between the group's posts and its
 * activities. onCreate builds the views, then sends the group-detail business request, the
 * GetAtCoterie activity request, the StickAtDa pinned-items request and the first page of
 * GetDynamicList. The GroupDetail reply arrives in onSucceed and is rendered by setQunData, while
 * setDynamicAdapter, setActivityData and setDynamicData fill the list and the counters. setQunData
 * also decides membership and admin rights, which gate chat, posting, management and joining.
 * Other screens steer this one through the static handler and the Constants flags: IF_REFRESH is
 * read in onRestart, and IS_THREAD_RUN is switched around the worker thread in onResume and
 * onPause.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.K;
import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.DensityUtils;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.utils.StringTools;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.ImageLoadFactory;
import com.dorlavo.beiligong.view.cantacts.entity.QunDetailView;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupBroadcast;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupReserver;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.QunDetailHanlder;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.QunDetailPoppupWindow;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.ShareHanlder;
import com.dorlavo.beiligong.view.found.youth.SmileAddAction;
import com.dorlavo.beiligong.view.huihua.ChatPagerAdapter;
import com.dorlavo.beiligong.view.huihua.SimleyAdapter;
import com.dorlavo.beiligong.yyimsdk.YYIMChatActivity;
import com.dorlavo.jcom.view.CircleImageView;
import com.dorlavo.jcom.view.RefreshListView;
import com.dorlavo.share.control.Facade4Share;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.RequestParams;
import unnamed.PageRouter;
import unnamed.PageNavigator;
import unnamed.JsonArrayHelper;
import unnamed.PageParams;
import unnamed.ImageHelper;
import unnamed.ToastHelper;

/**
 * Every findViewById lookup on topView only works after onCreate has inflated topView, and that
 * happens before initView runs.
 */
public class QunDetailActivity extends BaseActivity {

	/**
	 * Page number handed to the list's load and refresh completion calls; onErrorResult and
	 * onCancel reset it to 1.
	 */
	int page = 1;
	private RefreshListView tiezi_listView;// 自定义的刷新控件
	String mTest = "test";
	/**
	 * Five indicator dots, one per emoji page, recolored by setBottom.
	 */
	ImageView imag[] = new ImageView[5];
	/**
	 * True while the comment bar is in keyboard mode and false while the emoji panel is open; the
	 * iv_face click and the back key flip it.
	 */
	boolean inputTag = true;
	private QunMemberAdapter1 adapter;
	/**
	 * Member list backing the member grid adapter; dataArrayHelp clears and refills it in place.
	 */
	private JSONArray dataArray = new JSONArray();
	private JsonArrayHelper dataArrayHelp = new JsonArrayHelper(dataArray);
	/**
	 * Group type sent with the detail request; initData fills it, and sendJoinRequest overwrites
	 * it with 2.
	 */
	public int type = 2;
	/**
	 * Sent unchanged as the "type" parameter of every GetDynamicList request.
	 */
	private String type_q = "0";
	private QunDetailPoppupWindow popwindow;
	private ImageView addPopupWindow;
	private GroupBroadcast broadcast;
	String groupId;
	private String groupName;
	
	String groupHolderid;
	private Dialog imageDialog;
	private View imageDialogView;
	private ImageLoadFactory imageFactory = new ImageLoadFactory();
	QunzuHuodongAdapter qunzuHuodongAdapter;
	QunDetailHanlder qunDetailHanlder;
	ArrayList<DynamicBean> listBean = new ArrayList<DynamicBean>();
	/**
	 * Set only by setQunData, when isExist is "1" and the member list is non-empty; it gates chat,
	 * posting, management and the join button.
	 */
	private boolean isMember = false;
	/**
	 * Becomes true when the current user id appears in masterids; nothing in this class sets it
	 * back to false.
	 */
	private boolean isGroupAdmin = false;
	private boolean isDel = false;
	String postUrl;
	private TextView tvDondTai, tvHuoDong;
	private TextView tvDondTai2, tvHuoDong2;

	private TextView mLine1, mLine2;
	private TextView mTContext1, mTContext2, mTContext3;
	private TextView mTstyle1, mTstyle2, mTstyle3;
	private LinearLayout lv_zhiding;
	private View mInclude1, mInclude2, mInclude3;
	private List<View> mListViews;
	/**
	 * Static so that code outside this instance can post to the MyHanlder created in onCreate;
	 * each new instance replaces it.
	 */
	public static Handler handler;
	private EditText contentEditText;
	RelativeLayout rl_bottom;
	RelativeLayout simle_lay;
	Button btn_send;
	private ImageButton smile, camera;
	private GridView gridView1, gridView2, gridView3, gridView4, gridView5;
	private ViewPager myViewPager;
	public static boolean refeshTag = true;
	private ChatPagerAdapter myAdapter;

	private com.dorlavo.beiligong.view.widget.GridView gv_list;
	// 群头像
	private CircleImageView iv_qun_icon;
	private ImageView iv_title_right;
	private ImageView qun_cover;
	private RelativeLayout rl_add;
	private TextView tv_qun_name;
	// 群介绍
	private TextView tv_qun_introduce;
	private TextView tv_membercount;
	private TextView tv_issecret;
	private LinearLayout ll_dynamic;
	private LinearLayout ll_activity;
	private ListView lv_activity;
	private LinearLayout show_all_activity;
	private View view_all;
	private Button bt_join;
	private LinearLayout mDongtaidianji, mHuodongdianji;
	private LinearLayout mDongtaidianji2, mHuodongdianji2;
	/**
	 * Copy of the type read from selfData in initData; the intent fallback and sendJoinRequest do
	 * not change it, and it is what setBundle and memberManger pass on.
	 */
	private int mType;
	private RelativeLayout rl_qun_bg;
	/**
	 * Activity count shown on the activity tab; setActivityData renders it and updateNavigation
	 * decrements it.
	 */
	int mAtCount;
	private String groupyyimid;

	/**
	 * Admin ids from masterids as strings, rebuilt on every setQunData and passed to the group
	 * manager page.
	 */
	private ArrayList<String> mAnages;
	private String mAnage;
	/**
	 * Last GroupDetail response; memberManger and setBundle serialize it, so they need a detail
	 * reply to have arrived first.
	 */
	private JSONObject data;
	PageParams bean;
	View topView;
	private byte[] imageBytes;
	private String isSecret;
	private String isExist;
	private boolean showLoading;
	private String pagesize;
	private Thread workerThread;
	JSONArray commentlist, dynamiclist;
	Bundle bundle;
	JSONArray dynamicArray, activityArray, adminDataArray;

	QunDetailAdapter dynamicAdapter;
	List<QunDetailView> topRView;

	private String dynamicid;
	/**
	 * Post count parsed in setDynamicAdapter; a response code of 2 forces it to 0.
	 */
	private int dynamicCount;

	/**
	 * Group holder id, taken from the first entry of masterids and parsed as an int.
	 */
	int QunZhuid;

	private String description;
	public ShareHanlder share;

	public IWXAPI api;
	private Bitmap bitmap;
	/**
	 * Comma-separated names of the fields a joiner must fill in, taken from verifyparams in
	 * setQunData; an empty string means joining needs no form.
	 */
	private String validateParams;
	private String groupiconurl;
	private String mId;
	/**
	 * Value sent with the join request; cleared to "" when no validation form is shown.
	 */
	String verifyparams;
	
	/**
	 * Inflates a layout with no parent, so the returned view is not attached until the caller adds
	 * it.
	 */
	private View addView(int id){
		LayoutInflater inflate=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=inflate.inflate(id, null);
		return view;
	}

	/**
	 * Reads the page parameters. This must run after initView, because it writes the group name
	 * into tv_qun_name.
	 */
	private void initData() {

		groupId = selfData.getString("groupId");
		groupName = selfData.getString("groupName");
		type = selfData.getInt("type");
		// mType keeps this first type, even if the intent fallback below replaces type.
		mType = type;
		LogUtils.i("获取群类型----->" + type);
		source = selfData.getInt("source");

		// An empty groupId in the page data means the page was opened by a plain Intent, so all
		// identifiers come from the extras, with type defaulting to 2.
		if ("".equals(groupId)) {
			groupId = getIntent().getStringExtra("groupId");
			type = getIntent().getIntExtra("type", 2);
			groupName = getIntent().getStringExtra("groupName");
			groupyyimid = getIntent().getStringExtra("groupyyid");
			LogUtils.i("获取群类型groupId----->" + type);
		}
		tv_qun_name.setText(groupName);
	}

	/**
	 * Builds the photo-source dialog once. Its three buttons route to onClick as iv_photo,
	 * iv_image and iv_cancel.
	 */
	private void initDialog() {

		inflater = getLayoutInflater();
		imageDialogView = inflater.inflate(R.layout.dialog_advise_photo, null);
		imageDialog = Util.createDialog(QunDetailActivity.this, imageDialogView);
		imageDialogView.findViewById(R.id.iv_photo).setOnClickListener(this);
		imageDialogView.findViewById(R.id.iv_image).setOnClickListener(this);
		imageDialogView.findViewById(R.id.iv_cancel).setOnClickListener(this);
	}

	/**
	 * Builds the five emoji pages in a ViewPager and wires each grid to insert into
	 * contentEditText. It must run after contentEditText is looked up, which is why initView calls
	 * it only after finding edit_text.
	 */
	private void initSimleView() {

		imag[0] = (ImageView) findViewById(R.id.iv_circle);
		imag[1] = (ImageView) findViewById(R.id.iv_circle1);
		imag[2] = (ImageView) findViewById(R.id.iv_circle2);
		imag[3] = (ImageView) findViewById(R.id.iv_circle3);
		imag[4] = (ImageView) findViewById(R.id.iv_circle4);

		// Each page has its own layout and its own grid id, so the pages are built one by one.
		View view1 = addView(R.layout.facechat1);
		View view2 = addView(R.layout.facechat2);
		View view3 = addView(R.layout.facechat3);
		View view4 = addView(R.layout.facechat4);
		View view5 = addView(R.layout.facechat5);

		myViewPager = (ViewPager) findViewById(R.id.myviewpager);
		mListViews = new ArrayList<View>();
		// The adapter keeps the mListViews list, which is filled only after this call and before
		// setAdapter.
		myAdapter = new ChatPagerAdapter(mListViews);

		gridView1 = (GridView) view1.findViewById(R.id.grid_view1);
		SimleyAdapter adapter1 = new SimleyAdapter(QunDetailActivity.this, 1);
		gridView1.setAdapter(adapter1);

		gridView2 = (GridView) view2.findViewById(R.id.grid_view2);
		SimleyAdapter adapter2 = new SimleyAdapter(QunDetailActivity.this, 2);
		gridView2.setAdapter(adapter2);

		gridView3 = (GridView) view3.findViewById(R.id.grid_view3);
		SimleyAdapter adapter3 = new SimleyAdapter(QunDetailActivity.this, 3);
		gridView3.setAdapter(adapter3);

		gridView4 = (GridView) view4.findViewById(R.id.grid_view4);
		SimleyAdapter adapter4 = new SimleyAdapter(QunDetailActivity.this, 4);
		gridView4.setAdapter(adapter4);

		gridView5 = (GridView) view5.findViewById(R.id.grid_view5);
		SimleyAdapter adapter5 = new SimleyAdapter(QunDetailActivity.this, 5);
		gridView5.setAdapter(adapter5);

		// 添加各个view
		mListViews.add(view1);
		mListViews.add(view2);
		mListViews.add(view3);
		mListViews.add(view4);
		mListViews.add(view5);
		// Starts on page 0; the page-change listener receives this activity so it can update the
		// indicator dots.
		myViewPager.setAdapter(myAdapter);
		myViewPager.setCurrentItem(0);
		myViewPager.setOnPageChangeListener(new QunDetailActivityEmojiPageChangeListener(this));
		// 添加点击事件
		SmileAddAction action = new SmileAddAction();

		// Each grid gets the same edit text and its own integer argument for SmileAddAction, in
		// page order.
		action.addAction(gridView1, contentEditText, 0);
		action.addAction(gridView2, contentEditText, 23);
		action.addAction(gridView3, contentEditText, 46);
		action.addAction(gridView4, contentEditText, 72);
		action.addAction(gridView5, contentEditText, 95);
		// The touch listener on the edit text is a separate class that receives this activity.
		contentEditText.setOnTouchListener(new QunDetailActivityCommentInputTouchListener(this));
	}

	/**
	 * Looks up and wires every view on the page. topView becomes the list header and void_layout
	 * the footer, so header controls are found through topView.
	 */
	private void initView() {

		// Helper objects that take this activity; onCliks and the popup button use them.
		qunDetailHanlder = new QunDetailHanlder(this);
		popwindow = new QunDetailPoppupWindow(this);

		findViewById(R.id.iv_title_left).setOnClickListener(this);
		iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
		iv_title_right.setOnClickListener(this);
		rl_qun_bg = (RelativeLayout) topView.findViewById(R.id.rl_qun_bg);
		rl_qun_bg.setOnClickListener(this);
		qun_cover = (ImageView) topView.findViewById(R.id.iv_qun_backgroup);
		// 获取控件
		iv_qun_icon = (CircleImageView) topView.findViewById(R.id.iv_qun_icon);
		iv_qun_icon.setOnClickListener(this);
		tv_qun_introduce = (TextView) topView.findViewById(R.id.tv_qun_introduce);
		// 标题
		tv_qun_name = (TextView) findViewById(R.id.tv_title);
		// 群成员
		gv_list = (com.dorlavo.beiligong.view.widget.GridView) topView.findViewById(R.id.gv_list);
		// 计算gridview的长度
		ViewGroup.LayoutParams params = gv_list.getLayoutParams();
		// The member grid is 61dp per column. dataArray is still empty here, so the first layout
		// has width 0 and no columns until setMemberListData resizes it.
		params.width = DensityUtils.dip2px(this, 61) * (dataArray.length());
		gv_list.setLayoutParams(params);
		gv_list.setNumColumns(dataArray.length());
		gv_list.setAdapter(adapter);
		// 成员数量
		tv_membercount = (TextView) topView.findViewById(R.id.tv_membercount);
		// 群是否公开
		tv_issecret = (TextView) topView.findViewById(R.id.tv_issecret);
		// 动态和活动的布局
		ll_dynamic = (LinearLayout) topView.findViewById(R.id.ll_dynamic);
		ll_activity = (LinearLayout) topView.findViewById(R.id.ll_activity);
		lv_activity = (ListView) topView.findViewById(R.id.lv_activity);
		show_all_activity = (LinearLayout) topView.findViewById(R.id.ll_show_all_activity);
		show_all_activity.setOnClickListener(this);
		bt_join = (Button) findViewById(R.id.bt_join);
		bt_join.setOnClickListener(this);
		tiezi_listView = (RefreshListView) this.findViewById(R.id.tiezi_listView);
		// A negative top padding of 10dp pulls the list and its header up.
		tiezi_listView.setPadding(0, -DensityUtils.dip2px(this, 10), 0, 0);
		// The header must be added before setAdapter is called on the list further down.
		tiezi_listView.addHeaderView(topView);
		// 底部布局

		view_all = inflater.inflate(R.layout.void_layout, null);
		// The footer's click action is replaced by selectDynamic and selectSign to match the
		// chosen tab.
		tiezi_listView.addFooterView(view_all);
		// 话题管理员置顶的布局
		lv_zhiding = (LinearLayout) findViewById(R.id.lv_zhiding);
		mLine1 = (TextView) findViewById(R.id.tv_line1);
		mLine2 = (TextView) findViewById(R.id.tv_line2);

		mInclude1 = findViewById(R.id.include1);
		mTstyle1 = (TextView) mInclude1.findViewById(R.id.tv_style);
		mTContext1 = (TextView) mInclude1.findViewById(R.id.tv_Context);
		RelativeLayout mRL1 = (RelativeLayout) mInclude1.findViewById(R.id.rl_backgroud);
		// Replaces the layout id of the first pinned row with 0, which is case 0 in onCliks; the
		// next two rows get 1 and 2.
		mRL1.setId(0);

		mInclude2 = findViewById(R.id.include2);
		mTstyle2 = (TextView) mInclude2.findViewById(R.id.tv_style);
		mTContext2 = (TextView) mInclude2.findViewById(R.id.tv_Context);
		RelativeLayout mRL2 = (RelativeLayout) mInclude2.findViewById(R.id.rl_backgroud);
		mRL2.setId(1);

		mInclude3 = findViewById(R.id.include3);
		mTstyle3 = (TextView) mInclude3.findViewById(R.id.tv_style);
		mTContext3 = (TextView) mInclude3.findViewById(R.id.tv_Context);
		RelativeLayout mRL3 = (RelativeLayout) mInclude3.findViewById(R.id.rl_backgroud);
		mRL3.setId(2);

		// Groups the three pinned rows with their style, text and divider views, in the order 0,
		// 1, 2 used by onCliks; the third entry also uses mLine2.
		topRView = new ArrayList<QunDetailView>();
		topRView.add(new QunDetailView(mInclude1, mTstyle1, mTContext1, mLine1));
		topRView.add(new QunDetailView(mInclude2, mTstyle2, mTContext2, mLine2));
		topRView.add(new QunDetailView(mInclude3, mTstyle3, mTContext3, mLine2));
		((LinearLayout) topView.findViewById(R.id.ll_dongtaidianji)).setOnClickListener(this);
		((LinearLayout) topView.findViewById(R.id.ll_huodongdianji)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_add_dongtai)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_add_huodong)).setOnClickListener(this);

		tvDondTai = (TextView) topView.findViewById(R.id.tv_dongtai_number);
		tvHuoDong = (TextView) topView.findViewById(R.id.tv_huodong_number);
		// Both counters start at "0", with the post tab highlighted green and the activity tab
		// grey, until the replies arrive.
		tvDondTai.setText("0");
		tvHuoDong.setText("0");
		tvHuoDong.setTextColor(Color.rgb(201, 201, 201));
		tvDondTai.setTextColor(Color.rgb(30, 163, 100));

		tvDondTai.setBackgroundResource(R.drawable.btn_hdalpha);

		((TextView) findViewById(R.id.tv_show_dynamic)).setTextColor(Color.rgb(49, 178, 111));// 动态
		((TextView) findViewById(R.id.tv_show_dynamic2)).setTextColor(Color.rgb(49, 178, 111));// 动态

		tvDondTai2 = (TextView) findViewById(R.id.tv_dongtai_number2);
		tvHuoDong2 = (TextView) findViewById(R.id.tv_huodong_number2);
		tvDondTai2.setText("0");
		tvHuoDong2.setText("0");
		tvHuoDong2.setTextColor(Color.rgb(201, 201, 201));
		tvDondTai2.setTextColor(Color.rgb(30, 163, 100));
		tvDondTai2.setBackgroundResource(R.drawable.btn_hdalpha);

		((TextView) findViewById(R.id.tv_show_dynamic2)).setTextColor(Color.rgb(49, 178, 111));// 动态

		view_all.setOnClickListener(new QunDetailActivityViewAllDynamicClickListener(this));
		// The list is told to expect 10 items per page; refresh and load-more go to listener
		// classes that receive this activity.
		tiezi_listView.setPageCount(10);
		tiezi_listView.setonRefreshListener(new QunDetailActivityRefreshListener(this));
		tiezi_listView.setonLoadListener(new QunDetailActivityDynamicLoadMoreListener(this));
		// Ends any loading and refreshing state on the list before the first request is sent.
		tiezi_listView.onLoadComplete(page);
		tiezi_listView.onRefreshComplete(page);

		// mCommentSize is a field initializer, so it already exists here even though it is
		// declared lower down; the adapter gets both listBean and mCommentSize.
		dynamicAdapter = new QunDetailAdapter(this, listBean, mCommentSize);

		tiezi_listView.setAdapter(dynamicAdapter);

		// 初始化动态评论框
		contentEditText = (EditText) findViewById(R.id.edit_text);
		simle_lay = (RelativeLayout) findViewById(R.id.bottom);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		camera = (ImageButton) findViewById(R.id.bt_camera);
		smile = (ImageButton) findViewById(R.id.iv_smile);
		camera.setOnClickListener(this);
		// Gives the post adapter the comment bar, the current inputTag, the edit text, the camera
		// button and the emoji panel, so tapping a post can open the bar.
		dynamicAdapter.setView(rl_bottom, inputTag, contentEditText, camera, simle_lay);
		initSimleView();
		tiezi_listView.setOnTouchListener(new QunDetailActivityListTouchHideInputListener(this));
		// The comment bar starts hidden.
		rl_bottom.setVisibility(View.GONE);
		addPopupWindow = (ImageView) findViewById(R.id.iv_add_popup_window);
		addPopupWindow.setOnClickListener(this);

	}

	/**
	 * Creates the WeChat API object, registers the app, and passes the launching intent to
	 * share.handle so a share result that arrives at launch is processed. onNewIntent and
	 * onActivityResult depend on api and share being set here.
	 */
	private void initWeiChat() {
		share = new ShareHanlder();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");

		api.handleIntent(getIntent(), share.handle);
	}

	// 请求群活动数据
	final void requestActivityData() {
		// Asks for page 1 of the group's activities with an empty user, secrecy and cost filter;
		// QunDetailActivityGetAtCoterieResponseHandler handles the reply.
		RequestParams params = new RequestParams();
		params.put("UserID", "");
		params.put("pageIndex", 1);
		params.put("IsSecret", "");
		params.put("GroupID", groupId);
		params.put("CostType", "");
		SIKJHttp.getInstance().post(UrlConst.getPortUrl() + "GetAtCoterie", params,
				new QunDetailActivityGetAtCoterieResponseHandler(this));
	}

	// 获取动态列表信息
	final void requestDynamicData(int page) {

		// The page argument is separate from the page field, so loading page 3 does not change
		// what the completion calls receive.
		RequestParams params = new RequestParams();
		params.put("groupid", groupId);
		params.put("type", type_q);
		params.put("page", page);

		SIKJHttp.getInstance().post(UrlConst.getPortUrl() + "GetDynamicList", params,
				new QunDetailActivityGetDynamicListResponseHandler(this));

	}

	/**
	 * Switches both copies of the tab bar, the header one and the one with the "2" ids, to the
	 * post tab and puts dynamicAdapter back on the list.
	 */
	private void selectDynamic() {// 选中动态标题
		mSignType = 0;
		((TextView) findViewById(R.id.tv_show_signactivity)).setTextColor(Color.GRAY);
		((TextView) findViewById(R.id.tv_show_dynamic)).setTextColor(Color.rgb(49, 178, 111));

		((TextView) findViewById(R.id.tv_dongtai_number)).setBackgroundResource(R.drawable.btn_hdalpha);
		((TextView) findViewById(R.id.tv_dongtai_number)).setTextColor(Color.rgb(30, 163, 100));

		((TextView) findViewById(R.id.tv_huodong_number)).setBackgroundResource(R.drawable.btn_hd);
		((TextView) findViewById(R.id.tv_huodong_number)).setTextColor(Color.rgb(201, 201, 201));

		((TextView) findViewById(R.id.tv_show_signactivity2)).setTextColor(Color.GRAY);
		((TextView) findViewById(R.id.tv_show_dynamic2)).setTextColor(Color.rgb(49, 178, 111));

		((TextView) findViewById(R.id.tv_dongtai_number2)).setBackgroundResource(R.drawable.btn_hdalpha);
		((TextView) findViewById(R.id.tv_dongtai_number2)).setTextColor(Color.rgb(30, 163, 100));

		((TextView) findViewById(R.id.tv_huodong_number2)).setBackgroundResource(R.drawable.btn_hd);
		((TextView) findViewById(R.id.tv_huodong_number2)).setTextColor(Color.rgb(201, 201, 201));

		((TextView) view_all.findViewById(R.id.tv_viewClick)).setText("查看全部动态");// 底部更新

		// The empty-state layout is hidden whenever dynamicArray is non-null, even if it holds no
		// posts.
		if (dynamicArray != null)// 动态不为空的情况下
		{
			ll_dynamic.setVisibility(View.GONE);// 隐藏动态

		} else {// 动态为空的情况

			ll_dynamic.setVisibility(View.VISIBLE);
		}
		// This undoes the adapter swap that selectSign made.
		tiezi_listView.setAdapter(dynamicAdapter);

		ll_activity.setVisibility(View.GONE);
		lv_activity.setVisibility(View.GONE);
		findViewById(R.id.tv_no_activity).setVisibility(View.GONE);
		// The footer now opens all posts; selectSign points it at activities instead.
		view_all.setOnClickListener(new QunDetailActivityDynamicTabViewAllClickListener(this));

		((TextView) findViewById(R.id.tv_dynamic_line)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_sign_line)).setVisibility(View.GONE);

		((TextView) findViewById(R.id.tv_dynamic_line2)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_sign_line2)).setVisibility(View.GONE);
	}

	/**
	 * Switches both tab bars to activities and builds a new QunzuHuodongAdapter from the last
	 * GetAtCoterie data. The admin ids are passed as a string, with the text "null" when absent,
	 * the same way memberManger does it.
	 */
	final void selectSign() {// 活动标题的事件
		mSignType = 1;

		/** 活动 */
		((TextView) findViewById(R.id.tv_show_dynamic)).setTextColor(Color.GRAY);
		((TextView) findViewById(R.id.tv_show_dynamic2)).setTextColor(Color.GRAY);

		((TextView) findViewById(R.id.tv_show_signactivity)).setTextColor(Color.rgb(49, 178, 111));

		((TextView) findViewById(R.id.tv_huodong_number)).setTextColor(Color.rgb(30, 163, 100));
		((TextView) findViewById(R.id.tv_huodong_number)).setBackgroundResource(R.drawable.btn_hdalpha);

		((TextView) findViewById(R.id.tv_dongtai_number)).setTextColor(Color.rgb(201, 201, 201));
		((TextView) findViewById(R.id.tv_dongtai_number)).setBackgroundResource(R.drawable.btn_hd);

		/** 集合布局里的 活动 */

		((TextView) findViewById(R.id.tv_show_signactivity2)).setTextColor(Color.rgb(49, 178, 111));

		((TextView) findViewById(R.id.tv_huodong_number2)).setTextColor(Color.rgb(30, 163, 100));
		((TextView) findViewById(R.id.tv_huodong_number2)).setBackgroundResource(R.drawable.btn_hdalpha);

		((TextView) findViewById(R.id.tv_dongtai_number2)).setTextColor(Color.rgb(201, 201, 201));
		((TextView) findViewById(R.id.tv_dongtai_number2)).setBackgroundResource(R.drawable.btn_hd);

		// When activityArray is null, a toast is shown and the list keeps whatever adapter it had.
		if (activityArray != null) {
			ll_dynamic.setVisibility(View.GONE);
			qunzuHuodongAdapter = new QunzuHuodongAdapter(this, activityArray, new String("主页面活动"), groupId,
					adminDataArray == null ? "null" : adminDataArray.toString());// 初始化适配器

			tiezi_listView.setAdapter(qunzuHuodongAdapter);
		} else {
			Toast.makeText(this, "网络连接不稳定请重试..", Toast.LENGTH_SHORT).show();
		}

		// Unlike the post tab, the empty-state layout is also shown for an empty activity array.
		if (activityArray == null || activityArray.length() == 0) {
			ll_dynamic.setVisibility(View.VISIBLE);
		}
		((TextView) view_all.findViewById(R.id.tv_viewClick)).setText("查看全部活动");// 底部更新

		// Taps on list items are handled as activity items from here on.
		tiezi_listView.setOnItemClickListener(new QunDetailActivityHuodongItemClickListener(this));
		view_all.setOnClickListener(new QunDetailActivityViewAllHuodongClickListener(this));
		((TextView) findViewById(R.id.tv_dynamic_line)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_sign_line)).setVisibility(View.VISIBLE);

		((TextView) findViewById(R.id.tv_dynamic_line2)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_sign_line2)).setVisibility(View.VISIBLE);
		
	}

	final void sendJoinRequest() {

		// The assignment type = 2 sends 2 and also leaves the type field at 2, so later detail
		// requests send 2 as well. groupyyimid and verifyparams must already be set.
		com.dorlavo.beiligong.business.EBusinessType.JoinGroup.createModel(this).batching()
				.putReqParam("groupid", groupId).putReqParam("type", type = 2).putReqParam("groupyyid", groupyyimid)
				.putReqParam("verifyparams", verifyparams).requestData();

	}

	/**
	 * Business request for group details; the reply arrives in onSucceed or onErrorResult.
	 */
	private void sendRequset() {
		com.dorlavo.beiligong.business.EBusinessType.GroupDetail.createModel(this).batching()
				.putReqParam("groupid", groupId).putReqParam("type", type).requestData();
	}

	/**
	 * Shows the activity count in both tab bars and resets the activity counters to the btn_hd
	 * background. The empty-activity layout is shown only when mAtCount is 0.
	 */
	final void setActivityData() {

		// For example, mAtCount 0 shows ll_activity and the label "0", while mAtCount 4 hides it
		// and shows "4".
		if (mAtCount == 0) {
			ll_activity.setVisibility(View.VISIBLE);

		} else {
			ll_activity.setVisibility(View.GONE);
		}
		// 底部填充数据
		((TextView) findViewById(R.id.tv_huodong_number)).setText(mAtCount + "");// 主体框里的数据
		((TextView) findViewById(R.id.tv_huodong_number)).setBackgroundResource(R.drawable.btn_hd);

		((TextView) findViewById(R.id.tv_sign_line)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_dynamic_line)).setVisibility(View.VISIBLE);
		View view = LayoutInflater.from(this).inflate(R.layout.porint_layout, null);
		TextView tv_point = (TextView) view.findViewById(R.id.tv_point);
		tv_point.setVisibility(View.GONE);
		/** 集合布局里的 活动 */
		((TextView) findViewById(R.id.tv_huodong_number2)).setText(mAtCount + "");// 集合里面的数据

		((TextView) findViewById(R.id.tv_huodong_number2)).setBackgroundResource(R.drawable.btn_hd);

		((TextView) findViewById(R.id.tv_sign_line2)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_dynamic_line2)).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qun_detail);
		// The member adapter must exist before initView, because initView puts it on gv_list.
		adapter = new QunMemberAdapter1(this, dataArray, 0);
		broadcast = new GroupBroadcast(this);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// topView and inflater must be ready before initView, which looks up header views in
		// topView and uses inflater for the footer.
		topView = inflater.inflate(R.layout.qun_detail_top, null);
		// The receiver is unregistered in onDestroy.
		registerReceiver(broadcast, GroupReserver.filter("groupbroadcast"));
		handler = new MyHanlder(this, this);
		// initView must come before initData and initDialog, because those write to views and
		// click listeners that initView prepares.
		initView();
		initData();
		initDialog();
		// The four requests go out together; each reply updates only its own part of the page.
		sendRequset();
		// 获取活动数据
		requestActivityData();
		setZhiding();
		// 获取动态数据
		requestDynamicData(1);

		initWeiChat();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver in onCreate.
		unregisterReceiver(broadcast);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the getIntent calls below return the new intent rather than the one that
		// launched the page.
		setIntent(intent);
		api.handleIntent(getIntent(), share.handle);
		Facade4Share.getInstance().getiSinahelper().getWeiboAPI().responseListener(getIntent(), share.response);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any exception from the WeChat or Sina callbacks is caught and dropped, so a share result
		// never ends this method abnormally.
		try {
			api.handleIntent(getIntent(), share.handle);
			Facade4Share.getInstance().getiSinahelper().onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Setting IS_THREAD_RUN to 0 and interrupting the thread stops the worker started in
		// onResume. onResume always runs before onPause, so workerThread is set by then.
		Constants.IS_THREAD_RUN = 0;
		workerThread.interrupt();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// IF_REFRESH is set elsewhere to name one part to reload: 1 the details, 2 the posts, 3
		// the activities, 4 the pinned items, 5 activities and pinned items together. Codes 3 and
		// 5 also set ifcheck to 1 before asking for activities.
		if (Constants.IF_REFRESH != 0) {

			if (Constants.IF_REFRESH == 1) {
				sendRequset();

			} else if (Constants.IF_REFRESH == 2) {

				requestDynamicData(1);
			} else if (Constants.IF_REFRESH == 3) {
				ifcheck = 1;
				requestActivityData();
			} else if (Constants.IF_REFRESH == 4) {

				setZhiding();
			} else if (Constants.IF_REFRESH == 5) {
				ifcheck = 1;
				requestActivityData();

				setZhiding();
			}

			// The flag is cleared after use, so each request for a reload is acted on only once.
			Constants.IF_REFRESH = 0;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume starts a new worker thread with the run flag set to 1; onPause stops it.
		Constants.IS_THREAD_RUN = 1;
		workerThread = new Thread(new MyThread(this));
		workerThread.start();
		// "".equals is checked first, so a null groupId is also caught and the page closes.
		if ("".equals(groupId) || groupId == null) {
			finish();
		}
	}

	/**
	 * GroupDetail replies are stored in data and drawn by setQunData. JoinGroup replies only show
	 * failmsg as a toast.
	 */
	@Override
	public void onSucceed(com.dorlavo.beiligong.business.EBusinessType type, boolean isFromNet,
			JSONObject resultObject, Object extra) {
		super.onSucceed(type, isFromNet, resultObject, extra);
		if (com.dorlavo.beiligong.business.EBusinessType.GroupDetail == type) {
			Log.i("GroupDetail", resultObject.toString());
			// mFlagMember is set by memberGroup when data was missing; the flag is consumed here,
			// so the member screen opens once the reply arrives.
			if (mFlagMember) {
				mFlagMember = false;
				data = resultObject;
				setBundle();
			} else {
				data = resultObject;
			}
			setQunData();
		} else if (com.dorlavo.beiligong.business.EBusinessType.JoinGroup == type) {

			int resultCode = resultObject.optInt("response");

			// The toast shows failmsg whatever the response code is.
			ToastHelper.show(this, resultObject.optString("failmsg"));

		}
	}

	/**
	 * 0 while the post tab is selected and 1 while the activity tab is selected.
	 */
	private int mSignType = 0;
	private boolean mFlagMember = false;

	/**
	 * Any failed request shows a toast and ends the list's loading and refreshing state, then puts
	 * page back to 1.
	 */
	@Override
	public void onErrorResult(com.dorlavo.beiligong.business.EBusinessType type, String msg, String errorCode,
			Object extra) {
		super.onErrorResult(type, msg, errorCode, extra);
		Toast.makeText(this, "操作失败,请重试", Toast.LENGTH_SHORT).show();
		tiezi_listView.onLoadComplete(page);
		tiezi_listView.onRefreshComplete(page);
		page = 1;
	}

	/**
	 * A cancelled request ends the list's loading state the same way as an error, but shows no
	 * toast.
	 */
	@Override
	public void onCancel(com.dorlavo.beiligong.business.EBusinessType type, Object extra) {
		tiezi_listView.onLoadComplete(page);
		tiezi_listView.onRefreshComplete(page);
		page = 1;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// The back key closes one layer per press: first the emoji panel, then the comment
			// bar, and only then the page. Returning true stops the default back handling.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				// If both are visible, the first press hides only the emoji panel; a second press
				// hides the comment bar.
				if (simle_lay.getVisibility() == View.VISIBLE) {
					inputTag = true;
					simle_lay.setVisibility(View.GONE);
				} else if (rl_bottom.getVisibility() == View.VISIBLE) {
					inputTag = true;
					rl_bottom.setVisibility(View.GONE);
					simle_lay.setVisibility(View.GONE);
				} else {
					PageNavigator.goBack();
				}
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Ids 0, 1 and 2 belong to the pinned rows that initView renumbered; each opens
	 * goDynamicAndSign with its row index and postUrl.
	 */
	public void onCliks(View v) {
		// 置顶条目的 id 在 initView 中被设为 0、1、2
		switch (v.getId()) {

		case 0:
			qunDetailHanlder.goDynamicAndSign(0, groupId, postUrl);
			break;
		case 1:
			qunDetailHanlder.goDynamicAndSign(1, groupId, postUrl);
			break;
		case 2:
			qunDetailHanlder.goDynamicAndSign(2, groupId, postUrl);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	/**
	 * Button handling for the whole page, including the photo dialog rows and the tab headers.
	 */
	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_left:

			PageNavigator.goBack();
			break;
		case R.id.iv_title_right:

			// Group chat opens only for members, using the IM group id taken from the detail
			// reply.
			if (isMember) {
				Intent intent = new Intent(this, YYIMChatActivity.class);
				intent.putExtra("EXTRA_CHAT_GROUP_ID", groupyyimid);
				intent.putExtra("EXTRA_CHAT_GROUP_TYPE", "groupchat");
				startActivity(intent);
			} else {
				ToastHelper.show(this, "你不是群成员，请点击申请加入吧");
			}

			break;

		case R.id.bt_join:
			// 加群
			if (isMember) {
				ToastHelper.show(this, "您已是该群成员");
			} else {
				// With validateParams set to two names separated by a comma, split gives a
				// two-entry array and the dialog shows two input rows.
				if (!"".equals(validateParams)) {

					showValidateDialog(validateParams.split(","));

				} else {

					// With no form to fill, the request is sent with an empty verifyparams value.
					verifyparams = "";
					sendJoinRequest();

				}
			}
			break;

		case R.id.iv_add_popup_window:

			popwindow.setContentView();

			break;

		case R.id.iv_face:

			// While inputTag is true, this opens the emoji panel and hides the keyboard. Otherwise
			// it closes the panel and shows the keyboard again for contentEditText.
			if (inputTag) {
				simle_lay.setVisibility(View.VISIBLE);
				btn_send.setVisibility(View.VISIBLE);

				inputTag = false;
				InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				inputTag = true;
				simle_lay.setVisibility(View.GONE);
				btn_send.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) contentEditText.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(contentEditText, 0);
			}
			break;

		case R.id.btn_send:
		case R.id.btn_send_comment:// 发送动态评论

			dynamicAdapter.sendComment();
			break;

		// Both photo options fill the editImage page parameters before navigating. They differ
		// only in type_i, 2 here and 1 below, and both close the dialog.
		case R.id.iv_photo:
			PageParams params = PageRouter.paramsFor(PageDataKey.editImage);
			params.put(K.data.editImage.type_i, 2);
			params.put(K.data.editImage.catagray_i, 2);
			PageNavigator.toPageKeepSelf(PageDataKey.editImage);
			imageDialog.dismiss();
			break;
		case R.id.iv_image:
			PageParams params2 = PageRouter.paramsFor(PageDataKey.editImage);
			params2.put(K.data.editImage.type_i, 1);
			params2.put(K.data.editImage.catagray_i, 2);
			PageNavigator.toPageKeepSelf(PageDataKey.editImage);
			imageDialog.dismiss();
			break;
		case R.id.iv_cancel:// 取消
			imageDialog.dismiss();
			break;

		case R.id.ll_add_dongtai:// 查看群动态

			selectDynamic();

			break;

		case R.id.ll_dongtaidianji:// 查看群动态

			selectDynamic();

			break;

		case R.id.ll_add_huodong:// 查看群活动
			selectSign();

			break;

		case R.id.ll_huodongdianji:// 查看群活动

			selectSign();

			break;

		}

	}

	/**
	 * 发送群签到<br/>
	 * 
	 */
	public void sendSing() {

		// Non-members get a toast. Members open the add-activity page with the group's id, name,
		// icon, secrecy and a fromGroup marker.
		if (isMember) {

			bean = PageRouter.paramsFor(PageDataKey.addAction);
			bean.put("groupId", groupId);
			bean.put("groupName", groupName);
			bean.put("groupiconurl", groupiconurl);
			bean.put("isSecret", isSecret);
			bean.put("isFrom", "fromGroup");

			PageNavigator.toPageKeepSelf(PageDataKey.addAction);
		} else {
			ToastHelper.show(this, "你不是群成员，请点击申请加入吧");
		}

	}

	/**
	 * 发送群动态<br/>
	 * 
	 */
	public void sendDongTai() {
		// Non-members get a toast. Members open the add-post page with only the group id.
		if (isMember) {

			bean = PageRouter.paramsFor(PageDataKey.addDongtai);
			bean.put("groupId", groupId);

			PageNavigator.toPageKeepSelf(PageDataKey.addDongtai);
		} else {
			ToastHelper.show(this, "你不是群成员，请点击申请加入吧");
		}

	}

	private int source;

	/**
	 * Code 1 takes one off the post count and code 2 takes one off the activity count, never going
	 * below 0. For example, dynamicCount 3 becomes 2 and shows "2". Only the header labels
	 * tvDondTai and tvHuoDong change.
	 */
	public void updateNavigation(int code) {

		if (code == 1) {
			UIUtils.log("dynamicCount--" + dynamicCount);
			if (dynamicCount > 0) {
				dynamicCount -= 1;
				tvDondTai.setText(dynamicCount + "");
			} else {
				tvDondTai.setText("0");
			}

		} else if (code == 2) {
			UIUtils.log("mAtCount--" + mAtCount);
			if (mAtCount > 0) {
				mAtCount -= 1;
				tvHuoDong.setText("" + mAtCount);
			} else {
				tvHuoDong.setText("0");
			}
		}

	}

	/**
	 * Opens the group manager page. It reads data.toString(), so a GroupDetail reply must have
	 * been stored first.
	 */
	public void memberManger() {
		if (isMember) {
			bean = PageRouter.paramsFor(PageDataKey.groupManager);
			bean.put("groupId", groupId);
			bean.put("isAdmin", isGroupAdmin);
			// When there are no admin ids, the text "null" is sent, the same as in selectSign.
			if (adminDataArray == null) {
				bean.put("adminArray", "null");
			} else {
				bean.put("adminArray", adminDataArray.toString());
			}
			bean.put("type", mType);
			bean.put("QunZhuid", QunZhuid);
			bean.put("anages", mAnages);
			bean.put("allData", data.toString());
			bean.put("groupyyid", groupyyimid);
			LogUtils.i("群组管理groupid >>>>>>" + groupId);
			PageNavigator.toPageKeepSelf(PageDataKey.groupManager);

		} else {
			ToastHelper.show(QunDetailActivity.this, "你不是群成员，请点击申请加入吧");
		}

	}

	/**
	 * When the details are already loaded, the member screen opens at once. Otherwise a new detail
	 * request is sent and onSucceed opens the screen when the reply arrives.
	 */
	public void memberGroup() {

		if (data != null) {
			setBundle();
		} else {
			mFlagMember = true;
			sendRequset();
		}

	}

	/**
	 * Opens MemberActivity with the group id, mType and the whole detail reply as a JSON string.
	 */
	public void setBundle() {
		LogUtils.i("要传的值--type-->" + mType + "---groupId--->" + groupId);
		Bundle bundle = new Bundle();
		bundle.putString("groupId", groupId);
		bundle.putInt("mtype", mType);
		bundle.putString("allData", data.toString());

		openActivity(MemberActivity.class, bundle);
	}

	/**
	 * Set to 1 by onRestart before activities are reloaded for IF_REFRESH codes 3 and 5.
	 */
	int ifcheck = 0;

	String allDataString = null;

	String imageUrl = null;
	private JSONObject qunInfo = new JSONObject();

	/**
	 * Marks dot pos with the solid drawable and every other dot with the outline. For pos 2, only
	 * imag[2] is solid; a pos outside 0 to 4 leaves all five as outlines.
	 */
	final void setBottom(ImageView imag[], int pos) {
		Log.e("kk", "选中" + pos);
		for (int i = 0; i < imag.length; i++) {
			if (pos == i) {
				imag[i].setImageDrawable(getResources().getDrawable(R.drawable.blue_point_solid));
			} else {
				imag[i].setImageDrawable(getResources().getDrawable(R.drawable.blue_point));
			}
		}

	}

	/**
	 * 获取群组数据
	 * 
	 */

	final void setQunData() {

		// Renders a stored GroupDetail reply. When data is null, nothing happens.
		if (data != null) {

			groupyyimid = data.optString("groupyyid");
			groupiconurl = data.optString("groupiconurl");
			description = data.optString("description");
			
			// The icon shows default_round while it loads; the cover is loaded with the display
			// options in MyApplication.qunConver.
			ImageHelper imageHelper = new ImageHelper(this);
			imageHelper.setLoadingImage(R.drawable.default_round);
			imageHelper.display(groupiconurl, iv_qun_icon);

			String cover_url = data.optString("cover");
			ImageLoader.getInstance().displayImage(cover_url, qun_cover, MyApplication.qunConver);

			// 获取群信息
			tv_qun_name.setText(data.optString("groupname"));

			tv_qun_introduce.setText(data.optString("description"));

			// The first entry of masterids is the group holder. Any id in the list that equals the
			// current user id makes this user an admin.
			adminDataArray = data.optJSONArray("masterids");

			groupHolderid = adminDataArray.optString(0);
			QunZhuid = Integer.parseInt(groupHolderid);

			int count = adminDataArray.length();
			String userId = LocalBusiness.getUserId();
			for (int i = 0; i < count; i++) {
				if (adminDataArray.optString(i).equals(userId)) {
					isGroupAdmin = true;

					break;
				}
			}

			// Rebuilt as a new list on each call, so admin ids from an earlier reply do not pile
			// up.
			mAnages = new ArrayList<String>();
			try {
				JSONArray adminArr = data.getJSONArray("masterids");
				for (int i = 0; i < adminArr.length(); i++) {
					mAnage = adminArr.optString(i);
					mAnages.add(mAnage);
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}

			isSecret = data.optString("isSecret");
			isExist = data.optString("isExist");
			// 获取活动数据
			requestActivityData();
			// 显示成员
			JSONArray datas = data.optJSONArray("memberlist");

			// The loop never reads the member object. It sets isMember from isExist alone and
			// stops at the first pass, so an empty member list leaves isMember false.
			for (int i = 0; i < datas.length(); i++) {
				JSONObject memberObj = datas.optJSONObject(i);
				if (isExist.equals("1")) {
					isMember = true;

					break;
				}

			}
			isSecret = data.optString("isSecret");
			if ("1".equals(isSecret)) {
				tv_issecret.setText("私密");
			} else if ("0".equals(isSecret)) {
				tv_issecret.setText("公开");
			}

			// The member count shown is the length of memberlist.
			tv_membercount.setText(String.valueOf(datas.length()) + "人");

			// This runs after isGroupAdmin and isMember are decided, because setMemberListData
			// uses both to size and set up the grid.
			setMemberListData(datas);

			// Non-members see the join button and bottom_bt but not the add popup. Members see the
			// reverse, with the join button kept in the layout as INVISIBLE.
			if (!isMember) {

				bt_join.setVisibility(View.VISIBLE);
				findViewById(R.id.bottom_bt).setVisibility(View.VISIBLE);

				addPopupWindow.setVisibility(View.GONE);
			} else {
				findViewById(R.id.bottom_bt).setVisibility(View.GONE);

				bt_join.setVisibility(View.INVISIBLE);
				addPopupWindow.setVisibility(View.VISIBLE);
			}
			// This is read when the join button is tapped.
			validateParams = data.optString("verifyparams");

		}
	}

	/**
	 * Replaces the grid's members with datas and resizes the grid to one 61dp column per item.
	 */
	private void setMemberListData(JSONArray datas) {

		if (adapter == null) {
			dataArrayHelp.clear();
			dataArrayHelp.addAllFrom(datas);
			adapter.setGroupId(groupId);
			adapter.setmTyep(type);
			adapter.notifyDataSetChanged();

		} else {
			// dataArray is cleared and refilled through dataArrayHelp, and the adapter is
			// notified.
			dataArrayHelp.clear();
			dataArrayHelp.addAllFrom(datas);
			adapter.setGroupId(groupId);
			adapter.notifyDataSetChanged();
			ViewGroup.LayoutParams params = gv_list.getLayoutParams();
			// Admins get two columns more than the member count, and others get one. For example,
			// 4 members and an admin gives 6 columns, 6 × dip2px(61) wide.
			if (isGroupAdmin) {
				params.width = DensityUtils.dip2px(this, 61) * (dataArray.length() + 2);
				gv_list.setNumColumns(dataArray.length() + 2);
			} else {
				params.width = DensityUtils.dip2px(this, 61) * (dataArray.length() + 1);
				gv_list.setNumColumns(dataArray.length() + 1);
			}

			gv_list.setLayoutParams(params);
			// The adapter gets the latest admin, member, type and holder values before it is set
			// on the grid again.
			adapter.setIsGroupAdmin(isGroupAdmin);
			adapter.setGroupId(groupId);
			adapter.setIsMember(isMember);
			adapter.setmTyep(type);
			adapter.setGroupHolderid(groupHolderid);
			gv_list.setAdapter(adapter);
		}

	}

	/**
	 * Switches the member grid into or out of delete mode and redraws both adapters.
	 */
	public void updataAdapter(boolean b) {
		adapter.setIsDel(b);
		adapter.notifyDataSetChanged();
		dynamicAdapter.notifyDataSetChanged();
	}

	public void updataData() {
		sendRequset();
	}

	/**
	 * 获取动态列表
	 */
	final void setDynamicAdapter(String allData) {

		// Parses a GetDynamicList reply body, updates the post counters, and rebuilds the post
		// list when result.error_code is 200.
		try {
			JSONObject datas = new JSONObject(allData);
			String error_code = datas.getJSONObject("result").optString("error_code");

			String dynamicCountData = datas.optString("dynamicCount");
			dynamicArray = datas.optJSONArray("dynamiclist");
			// dynamicCount changes only when the text passes getCheckNumber and is not empty;
			// otherwise it keeps its earlier value.
			boolean isCount = StringTools.getCheckNumber(dynamicCountData);
			if (isCount && !TextUtils.isEmpty(dynamicCountData)) {
				dynamicCount = Integer.parseInt(datas.optString("dynamicCount"));
			}

			// A response code of 2 sets the count to 0, whatever dynamicCount said.
			if (datas.optInt("response") == 2) {
				dynamicCount = 0;
			}
			// The counters are redrawn before the error code is checked, so they update even when
			// the list is not rebuilt.
			setDynamicData();

			// Both lists were given to dynamicAdapter when it was built, so they are cleared and
			// refilled in place rather than replaced.
			listBean.clear();
			mCommentSize.clear();

			if (Integer.parseInt(error_code) == 200) {
				JSONArray jArray = datas.getJSONArray("dynamiclist");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject activityObj = jArray.getJSONObject(i);
					JSONObject activityList = activityObj.getJSONObject("activitylist");
					DynamicBean bean = new DynamicBean(activityList);
					// The comment count for each post is stored at the same index as its bean. For
					// example, two posts with 3 and 0 comments give [3, 0].
					mCommentSize.add(activityList.getJSONArray("commentlist").length());

					listBean.add(bean);
				}
				LogUtils.i("CommentSize >>>>>" + mCommentSize);

				tiezi_listView.setAdapter(dynamicAdapter);
				dynamicAdapter.notifyDataSetChanged();
			} else {
				LogUtils.i("动态列表请求失败>>>>>>" + error_code);
				Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// These calls run even after a JSONException, so the list never stays in its loading
		// state.
		tiezi_listView.onLoadComplete(page);
		tiezi_listView.onRefreshComplete(page);

	}

	/**
	 * Writes dynamicCount into both post counters, marks the post tab as selected in both tab
	 * bars, and shows the empty-state layout only when dynamicArray is null.
	 */
	final void setDynamicData() {

		((TextView) findViewById(R.id.tv_dongtai_number)).setText(dynamicCount + "");
		((TextView) findViewById(R.id.tv_dongtai_number)).setTextColor(Color.rgb(30, 163, 100));
		((TextView) findViewById(R.id.tv_dongtai_number)).setBackgroundResource(R.drawable.btn_hdalpha);

		/** 集合布局里的 动态 */
		((TextView) findViewById(R.id.tv_dongtai_number2)).setText(dynamicCount + "");

		((TextView) findViewById(R.id.tv_dongtai_number2)).setTextColor(Color.rgb(30, 163, 100));
		((TextView) findViewById(R.id.tv_dongtai_number2)).setBackgroundResource(R.drawable.btn_hdalpha);

		((TextView) findViewById(R.id.tv_show_dynamic)).setTextColor(Color.rgb(49, 178, 111));
		((TextView) findViewById(R.id.tv_show_dynamic2)).setTextColor(Color.rgb(49, 178, 111));

		((TextView) findViewById(R.id.tv_sign_line)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_dynamic_line)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_sign_line2)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_dynamic_line2)).setVisibility(View.VISIBLE);

		// 没有就显示空布局
		if (dynamicArray != null) {
			ll_dynamic.setVisibility(View.GONE);
		} else {
			ll_dynamic.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Asks StickAtDa for the group's pinned items with device 0;
	 * QunDetailActivityTopDataResponseHandler handles the reply.
	 */
	final void setZhiding() {

		RequestParams params = new RequestParams();
		params.put("groupId", groupId);
		params.put("device", 0);

		SIKJHttp.getInstance().post(UrlConst.getPortUrl() + "StickAtDa", params,
				new QunDetailActivityTopDataResponseHandler(this));
	}

	/**
	 * Comment counts for each post, kept at the same index as listBean and shared with
	 * dynamicAdapter.
	 */
	private ArrayList<Integer> mCommentSize = new ArrayList<Integer>();

	/**
	 * Builds the join form, one row per field name, and hands the rows to the confirm listener,
	 * which sends the join request.
	 */
	private void showValidateDialog(String[] validateArr) {

		View container = inflater.inflate(R.layout.dialog_valida_info, null);
		LinearLayout ll_add_info = (LinearLayout) container.findViewById(R.id.ll_add_info);
		// The dialog layout is inflated again on every call, and the container is emptied before
		// rows are added.
		ll_add_info.removeAllViews();
		// 设置内容文本
		Map<String, TextView> textViewMap;
		List<Map<String, TextView>> validaMap = new ArrayList<Map<String, TextView>>();
		View view;
		// Each row is tagged with its index. Its map holds the label under "name" and the
		// EditText, which is also a TextView, under "value".
		for (int i = 0; i < validateArr.length; i++) {

			textViewMap = new HashMap<String, TextView>();
			view = inflater.inflate(R.layout.item_valida, null);

			view.setTag(i);
			ll_add_info.addView(view);

			TextView textView = (TextView) view.findViewById(R.id.tv_name);
			textViewMap.put("name", textView);

			EditText editText = (EditText) view.findViewById(R.id.et_content);
			textViewMap.put("value", editText);

			textView.setText(validateArr[i]);

			validaMap.add(textViewMap);
		}

		// The confirm listener gets validaMap to read the values that were typed in; cancel goes
		// to its own listener class.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("填写入群信息：").setView(container)
				.setPositiveButton("确定", new QunDetailActivityJoinValidateConfirmListener(this, validaMap))
				.setNegativeButton("取消", new QunDetailActivityJoinValidateCancelListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
