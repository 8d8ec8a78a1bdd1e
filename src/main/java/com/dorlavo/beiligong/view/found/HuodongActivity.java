/*
 * Shows an activity list split into tabs, with a keyword search that can replace the list on the
 * current tab. onCreate binds the views and posts a request whose success callback builds one
 * HuoDongFragment per menu tab and gives them to the ViewPager. Tab clicks move the pager, and the
 * pager's listener recolours the tabs and records the current page in ps. Search results and the
 * clear button both push data into page ps through huodongPageAdapter.setUpdate, so they do
 * nothing until the first request has built that adapter.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.beiligong.HotActivityAdapter;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;
import com.dorlavo.jcom.interf.IOnFresh;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import unnamed.PageNavigator;
import unnamed.PageRouter;
import unnamed.RequestParams;
import unnamed.StringResponseHandler;

public class HuodongActivity extends FragmentActivity implements OnClickListener, OnFocusChangeListener,IBusinessHandle,IOnFresh,OnPageChangeListener {
	private TextView tv_title;
	private LinearLayout ll_huodong_main;
	private LinearLayout iv_title_right2;
	private ListView lv_search_result;//活动搜索结果列表
	private LinearLayout ll_huodong_menu;//标题栏
	ViewPager vp_huodong_list;//item跟随滑动改变
	private HorizontalScrollView hsv_huodong_top;//标题栏的滚动视图
	private TextView[] tv_menu;//标题
	private View[] views;//中间部分，包含上部的分类
	/**
	 * One third of the screen width in pixels, used as the width of each tab built by
	 * initTitleType.
	 */
	private int width;
	private int selectColor;
	private int unselectColor;
	private int index = 0;//控制当前处于标题哪个
	private EditText et_search;
	private Button btn_search;
	private JSONArray huodongData;
	private RelativeLayout iv_clear_find;//清除按钮
	ArrayList<Fragment> arrayfragment;//fragment视图
	/**
	 * Number of tab views declared in the layout's menu; it sets how many fragments are created
	 * and how many tabs are recoloured.
	 */
	int childCount;
	int fuse;
	int i=0;
	HuodongPageAdapter huodongPageAdapter;
	/**
	 * Full list from the GetAtCoterie response, kept so the clear button can restore it after a
	 * search.
	 */
	JSONArray arr1;
	/**
	 * Index of the page currently shown, updated by the pager listener in menuClick; search
	 * results and restores go to this page.
	 */
	int ps=0;
	TextView[] textViews;
	private JSONArray infoType;
	private HotActivityAdapter adapter;
	String postUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong);
		width = this.getResources().getDisplayMetrics().widthPixels / 3;
		selectColor = this.getResources().getColor(R.color.title_bk_color);
		unselectColor = this.getResources().getColor(R.color.unselect_title);
		fuse=this.getResources().getColor(R.color.title_bk_color);
		init();
		// The request runs asynchronously, and its success callback reads arrayfragment and
		// childCount, which are assigned on the next two lines.
		requestInfoType();
		arrayfragment=new ArrayList<Fragment>();
		childCount = ll_huodong_menu.getChildCount();
		menuClick();
	}
	public void hidebord() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * Wires each static menu TextView to a pager page and keeps the tab colours in step with the
	 * pager; it needs init() to have run first.
	 */
	private void menuClick() {
		textViews=new TextView[ll_huodong_menu.getChildCount()];
		for(i=0;i<childCount;i++){
			textViews[i]=(TextView) ll_huodong_menu.getChildAt(i);
			textViews[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtils.i("click-i>>>>>>"+i);
					LogUtils.i("getid>>>"+v.getId());
					// Each known tab id maps to a fixed page 0 to 7, so the menu must hold at
					// least eight TextViews in this order for these indexes to exist.
					switch (v.getId()) {
					case R.id.tv_rec:
						textViews[0].setTextColor(fuse);
						vp_huodong_list.setCurrentItem(0);
						break;
					case R.id.tv_xian:
						textViews[1].setTextColor(fuse);
						vp_huodong_list.setCurrentItem(1);
						break;

					case R.id.tv_com:
						textViews[2].setTextColor(fuse);
						vp_huodong_list.setCurrentItem(2);
						break;
					case R.id.tv_sch_unio:
						textViews[3].setTextColor(fuse);
						vp_huodong_list.setCurrentItem(3);
						break;
					case R.id.tv_stu_gov:
						textViews[4].setTextColor(fuse);
						vp_huodong_list.setCurrentItem(4);
						break;
					case R.id.tv_student:
						textViews[5].setTextColor(fuse);
						vp_huodong_list.setCurrentItem(5);
						break;
					case R.id.tv_schchild:
						textViews[6].setTextColor(fuse);
						vp_huodong_list.setCurrentItem(6);
						break;
					case R.id.tv_mes:
						textViews[7].setTextColor(fuse);
						vp_huodong_list.setCurrentItem(7);
						break;
					}	
				}
			});
			textViews[0].setTextColor(fuse);
		}
		vp_huodong_list.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				ps=position;
				for (int i = 0; i < childCount; i++) {
					textViews[i].setTextColor(Color.GRAY);
				}
				textViews[position].setTextColor(fuse);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				UIUtils.log("22222onPageSelected 滑动>>>"+state);

			}
		});
	}
	/**
	 * Fetches the activity list and builds the pager. A non-200 error_code, or any parse failure
	 * (including a missing error_code, which makes parseInt throw), is caught and leaves the pager
	 * without an adapter.
	 */
	private void requestInfoType() {
		RequestParams params = new RequestParams();
		params.put("pageIndex", 1);
		params.put("IsSecret", 0);
		String url = UrlConst.getPortUrl()+"GetAtCoterie";
		SIKJHttp.getInstance().post(url, params, new StringResponseHandler(){
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject redata=new JSONObject(response);
					JSONObject result=redata.optJSONObject("result");
					int error_code = Integer.parseInt(result.optString("error_code"));
					if(error_code==200){		
						arr1=redata.getJSONArray("atlist");
						postUrl=redata.optString("PostUrl");
						// Each fragment gets the same full array plus its tab index i and the
						// PostUrl, so any per-tab filtering is left to the fragment.
						for (int i = 0; i < childCount; i++) {
							    arrayfragment.add(new HuoDongFragment(HuodongActivity.this,arr1,i,postUrl));		
						}	
						huodongPageAdapter=new HuodongPageAdapter(getSupportFragmentManager(), arrayfragment);
						vp_huodong_list.setAdapter(huodongPageAdapter);	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	public void init() {
		lv_search_result = (ListView) findViewById(R.id.lv_search_result);
		ll_huodong_main = (LinearLayout) findViewById(R.id.ll_huodong_main);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("活动");
		findViewById(R.id.iv_title_left2).setOnClickListener(this);
		iv_title_right2 = (LinearLayout) findViewById(R.id.iv_title_right2);
		iv_title_right2.setVisibility(View.GONE);
		iv_title_right2.setOnClickListener(this);
		hsv_huodong_top = (HorizontalScrollView) findViewById(R.id.hsv_huodong_top);
		ll_huodong_menu = (LinearLayout) findViewById(R.id.ll_huodong_menu);
		vp_huodong_list=(ViewPager) findViewById(R.id.vp_huodong_list);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setOnFocusChangeListener(this);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		iv_clear_find = (RelativeLayout) findViewById(R.id.iv_clear_find);
		iv_clear_find.setOnClickListener(this);
	 }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left2:// 中间部分内容的返回键
			finish();
			break;
		case R.id.iv_title_right2:// 日历按钮
			PageRouter.paramsFor(PageDataKey.riliActivity).put("which", 0);
			PageNavigator.toPageKeepSelf(PageDataKey.riliActivity);
			break;
		case R.id.btn_search:// 搜索按钮
			huodongSearch();
			break;
		// Resets the search box and puts the unfiltered arr1 back into the current page, then
		// hides the keyboard.
		case R.id.iv_clear_find:// 清除按钮
			iv_clear_find.setVisibility(View.GONE);
			btn_search.setVisibility(View.GONE);
			et_search.setText(null);
			et_search.setSelected(false);
			et_search.clearFocus();
			if (huodongPageAdapter != null) {
				huodongPageAdapter.setUpdate(arr1,ps);
			}
			hidebord();
			break;
		}
	}

	public void huodongSearch() {
		// Only an empty string is rejected; text made only of spaces is still sent as a search.
		if (et_search.getText().toString().equals("")) {
			UIUtils.showToast("搜索内容不能为空！");
		} else {
			requestSearch(et_search.getText().toString());
		}	
	}
	/**
	 * Rebuilds the menu from the type array: one fixed-width tab per entry with a divider image
	 * after each, removing the last divider. For example, 4 types give 4 tabs and 3 dividers, so 7
	 * children. The first tab starts in selectColor and the rest in unselectColor.
	 */
	public void initTitleType(JSONArray type) {
		ll_huodong_menu.removeAllViews();
		tv_menu = new TextView[type.length()];

		// 添加控件
		TextView tv;
		ImageView view;
		LayoutParams params = new LayoutParams(width,
				LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		for (int i = 0; i < type.length(); i++) {
			tv = new TextView(this);
			tv.setTextSize(16);
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(params);
			if (i == 0) {
				tv.setTextColor(selectColor);
			} else {
				tv.setTextColor(unselectColor);
			}
			tv.setText(type.optJSONObject(i).optString("typename"));
			ll_huodong_menu.addView(tv);

			view = new ImageView(this);
			view.setImageResource(R.drawable.title_gap);
			ll_huodong_menu.addView(view);

			tv_menu[i] = tv;
			if (i == type.length() - 1) {
				ll_huodong_menu.removeView(view);
			}
		}
		for (int i = 0; i < tv_menu.length; i++) {
			// The tag stores the tab's position so a click handler can read it back as an Integer.
			tv_menu[i].setTag(i);
			tv_menu[i].setOnClickListener(listener);
		}

	}
	/**
	 * Builds one ItemHuodong view per entry of infoType; it does nothing while infoType is still
	 * null.
	 */
	public void initViews() {
		if (infoType != null) {
			views = new View[infoType.length()];
			for (int i = 0; i < views.length; i++) {
				views[i] = new ItemHuodong(this, infoType.optJSONObject(i))
						.getView();
			}
		}
	}

	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();				
		}
	};

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * Moves the highlight in tv_menu from the old index to the new position. It needs tv_menu to
	 * have been built by initTitleType, and position must be within its length.
	 */
	@Override
	public void onPageSelected(int position) {
	    tv_menu[index].setTextColor(unselectColor);
		this.index = position;
		tv_menu[index].setTextColor(selectColor);
	}

	@Override
	public Context getContext() {
		return this;
	}

	public View getToastView() {
		final LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.view_toast_front, null);
		return view;
	}

	/**
	 * Handles two business replies: HuodongTypes shows the main area and rebuilds the tabs from
	 * huodongtypes; KeyWordsSearchAt loads objdata into the current page, or shows a toast when it
	 * is missing or empty. A null object is ignored.
	 */
	@Override
	public void onSucceed(EBusinessType type, boolean isSucceent,
			JSONObject object, Object data) {
		if (object != null) {
			if (type == EBusinessType.HuodongTypes) {
				ll_huodong_main.setVisibility(View.VISIBLE);
				lv_search_result.setVisibility(View.GONE);	
				infoType = object.optJSONArray("huodongtypes");// 在范围内找出各分组的json字段
				initTitleType(infoType);
			} else if(type==EBusinessType.KeyWordsSearchAt) {
				huodongData=null;
				huodongData=object.optJSONArray("objdata");
				if (huodongData == null || huodongData.length()==0) {
					UIUtils.showToast("没有找到搜索结果");
				}else{
					hidebord();
					if (huodongPageAdapter != null) {
						huodongPageAdapter.setUpdate(huodongData,ps);
					}
				}
			}
		}		
	}

	@Override
	public void onErrorResult(EBusinessType type, String errorCode,
			String errorMessage, Object data) {

	}

	@Override
	public void onCancel(EBusinessType type, Object data) {

	}

	/**
	 * Sends a keyword search for the first page along with the stored user id and token; onSucceed
	 * handles the reply under type KeyWordsSearchAt.
	 */
	public void requestSearch(String searchKey) {
		EBusinessType.KeyWordsSearchAt.createModel(this)
				.putReqParam("KeyWords", searchKey)
				.putReqParam("pageIndex", "1")
				.putReqParam("Condition", "")
				.putReqParam("pageSize", "")
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData("KeyWordsSearchAt");
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// While the box has focus the search and clear buttons show; after it loses focus they
		// stay visible only if text is present.
		if(hasFocus){
			btn_search.setVisibility(View.VISIBLE);
			iv_clear_find.setVisibility(View.VISIBLE);	
		}else{
		   if(et_search.getText()== null || et_search.getText().toString().equals("")){
				btn_search.setVisibility(View.GONE);
				iv_clear_find.setVisibility(View.GONE);
		    }else{
				btn_search.setVisibility(View.VISIBLE);
				iv_clear_find.setVisibility(View.VISIBLE);	
			}
		}
		
	}
	@Override
	public void onFresh() {

	}
}
