/*
 * Shows a paged list of nearby alumni fetched from the server using coordinates stored in
 * preferences, together with a banner for new greeting messages read from the local database. The
 * page counter is shared by request(), the list's load and refresh listeners, and onSucceed():
 * page 1 replaces the list data and later pages are appended. The greeting banner is rebuilt by
 * freshDazhaohu() on resume, on pull-to-refresh and when a new-message broadcast arrives. A bottom
 * menu, opened from the title's right button, leads to the greeting page or to clearing the user's
 * location, which asks for confirmation first and leaves the page once the server confirms.
 */
package com.dorlavo.beiligong.view.found;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.DESUtil;
import com.dorlavo.beiligong.utils.PreferenceHelper;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.NearbyAlumeAdapter;
import com.dorlavo.jcom.view.CircleImageView;
import com.dorlavo.jcom.view.RefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertCallBack;
import unnamed.CacheType;
import unnamed.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

public class NearbyAlumeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "NearbyAlumeActivity";
    /**
     * Pull-to-refresh list showing the alumni; its load and refresh callbacks drive the page
     * counter.
     */
    private RefreshListView rvl_nearby_alume;
    private NearbyAlumeAdapter nearbyAlumeAdapter;
    /**
     * Helper built over nearbyAlumeArrays; onSucceed rebuilds it whenever page 1 replaces the
     * array, so appends go to the array currently shown.
     */
    JsonArrayHelper datasHelp;
    private String lat;
    private String lng;
    private double latitude;
    private double longitude;
    private RelativeLayout rl_title_left;
    private ImageView iv_title_left;
    private ImageView iv_title_right;
    private TextView tv_nearby_dazhaohu;
    private TextView tv_clear_locale;
    /**
     * One-based page number sent with each request; 1 means "replace", anything higher means
     * "append".
     */
    int page = 1;
    private JSONArray nearbyAlumeArrays = new JSONArray();
    private RelativeLayout rl_title_right;
    private RelativeLayout rl_buttom;
    private TextView tv_cancel;
    private BroadcastReceiver receiver;
    //大招呼
    private RelativeLayout rl_dazhaohu;
    private LinearLayout ll_dazhaohu;
    private CircleImageView iv_dazhaohu;
    private TextView tv_dazhaohu_count;

    /**
     * Called once from onCreate after the layout is set, so every findViewById here resolves
     * against activity_nearby_alume.
     */
    private void init() {
        // Registers the broadcast receiver first; onDestroy unregisters the same instance.
        initReceive();
        rl_buttom = (RelativeLayout) findViewById(R.id.rl_buttom);
        tv_nearby_dazhaohu = (TextView) findViewById(R.id.tv_nearby_dazhaohu);
        tv_clear_locale = (TextView) findViewById(R.id.tv_clear_locale);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        rl_buttom.setOnClickListener(this);
        tv_nearby_dazhaohu.setOnClickListener(this);
        tv_clear_locale.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_right = (RelativeLayout) findViewById(R.id.rl_title_right);
        rl_title_left.setOnClickListener(this);
        rl_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setImageResource(R.drawable.icon_more);
        rl_title_right.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.tv_title_text);
        textView.setText("附近校友");
        //大打招呼
        rl_dazhaohu = (RelativeLayout) findViewById(R.id.rl_dazhaohu);
        ll_dazhaohu = (LinearLayout) findViewById(R.id.ll_dazhaohu);
        ll_dazhaohu.setOnClickListener(this);
        tv_dazhaohu_count = (TextView) findViewById(R.id.tv_dazhaohu_count);
        iv_dazhaohu = (CircleImageView) findViewById(R.id.iv_dazhaohu);

        //附近校友列表
        rvl_nearby_alume = (RefreshListView) findViewById(R.id.rvl_nearby_alume);
        datasHelp = new JsonArrayHelper(nearbyAlumeArrays);
        lat = PreferenceHelper.readString(getApplicationContext(), "ibeiligong", "lat");
        lng = PreferenceHelper.readString(getApplicationContext(), "ibeiligong", "lng");
        // A coordinate missing from preferences leaves its double at 0.0; a stored "39.96" becomes
        // 39.96.
        if (lat != null) {
            latitude = Double.parseDouble(lat);
        }
        if (lng != null) {
            longitude = Double.parseDouble(lng);
        }
        // Scrolling to the end moves to the next page and requests it, for example page 2 after
        // the first load.
        rvl_nearby_alume.setonLoadListener(new RefreshListView.ILoadListener() {
            @Override
            public void onLoad() {
                page++;
                request();
            }
        });

        // Pull-to-refresh goes back to page 1 and also rebuilds the greeting banner.
        rvl_nearby_alume.setonRefreshListener(new RefreshListView.IRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                request();
                freshDazhaohu();
            }
        });
        nearbyAlumeAdapter = new NearbyAlumeAdapter(nearbyAlumeArrays, this);
        // Tells the list that a full page holds 10 items.
        rvl_nearby_alume.setPageCount(10);
        rvl_nearby_alume.setAdapter(nearbyAlumeAdapter);
        // Reports page 1 to the list before the first request is sent.
        rvl_nearby_alume.onLoadComplete(page);
        rvl_nearby_alume.onRefreshComplete(page);
        rvl_nearby_alume.setOnItemClickListener(this);
        request();
    }


    /**
     * Rebuilds the greeting banner whenever the new-message action is broadcast while this
     * activity exists.
     */
    private void initReceive() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("com.dorlavo.beiligong.im.NEW_MESSAGE".equals(action)) {
                    //收到大招呼
                    freshDazhaohu();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorlavo.beiligong.im.NEW_MESSAGE");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_alume);
        // Location sharing is marked on when the page opens; a successful clear marks it off
        // again.
        LocalBusiness.setOpenLocale(true);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Resets to page 1 and empties the shown list each time the page returns to the foreground,
     * then refreshes the greeting banner from the database.
     */
    @Override
    protected void onResume() {
        super.onResume();
        freshDazhaohu();
        page = 1;
        datasHelp.clear();
        nearbyAlumeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the bottom menu when the page is no longer visible, so it is not still open on
        // return.
        rl_buttom.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_title_left:
                PageNavigator.goBack();
                break;
            case R.id.rl_title_right:
                // The title's right button only opens the bottom menu; each menu action closes it
                // again.
                rl_buttom.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_nearby_dazhaohu:
                // src_from_i is 1 when the greeting page is opened from the menu and 0 when it is
                // opened from the banner.
                PageRouter.paramsFor(PageDataKey.dazhaohu).put("src_from_i", 1);
                PageNavigator.toPageKeepSelf(PageDataKey.dazhaohu);
                rl_buttom.setVisibility(View.GONE);
                break;
            case R.id.tv_clear_locale:
                DialogUtil.showAlert(this, "提示", "清除位置信息后，校友将不能查看到你", getString(R.string.ok), getString(R.string.cancel),
                        new AlertCallBack() {
                            @Override
                            public boolean onClick(boolean ok) {
                                if (ok) {
                                    // The clear request runs only on confirm; its result arrives
                                    // in onSucceed under ClearLocale.
                                    LocalBusiness.getClearLocale().requestData();
                                }
                                return false;
                            }
                        });
                break;
            case R.id.tv_cancel:
                rl_buttom.setVisibility(View.GONE);
                break;
            //大招呼打开
            case R.id.ll_dazhaohu:
                PageRouter.paramsFor(PageDataKey.dazhaohu).put("src_from_i", 0);
                PageNavigator.toPageKeepSelf(PageDataKey.dazhaohu);
                // Opening the greetings hides the banner until freshDazhaohu shows it again.
                rl_dazhaohu.setVisibility(View.GONE);
                rl_buttom.setVisibility(View.GONE);
                break;
            case R.id.rl_buttom:
                rl_buttom.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onSucceed(EBusinessType businessType, boolean isCache, JSONObject responceStatus, Object businessObj) {
        super.onSucceed(businessType, isCache, responceStatus, businessObj);
        JSONArray array = null;
        switch (businessType) {
            case NearbyXiaoyou:
                if (responceStatus != null) {
                    array = responceStatus.optJSONArray("xiaoyoulist");
                    // A missing or empty xiaoyoulist means there are no more results, so the
                    // list's "more" footer is hidden instead of the data being changed.
                    if (array != null && array.length() > 0) {
                        if (page == 1) {
                            nearbyAlumeArrays = array;
                            datasHelp = new JsonArrayHelper(nearbyAlumeArrays);
                        } else {
                            datasHelp.addAllFrom(array);
                        }
                        // The adapter is pointed at the current array again because a page-1
                        // result swaps in a new array object.
                        nearbyAlumeAdapter.array = nearbyAlumeArrays;
                        nearbyAlumeAdapter.notifyDataSetChanged();
                    } else {
                        //没有数据了
                        rvl_nearby_alume.hideMoreView();
                    }
                    // Both completion calls run for every answer that has a body, whether or not
                    // it held data.
                    rvl_nearby_alume.onLoadComplete(page);
                    rvl_nearby_alume.onRefreshComplete(page);
                }

                break;
            case ClearLocale:
                Toast.makeText(this, "地理位置已清除", Toast.LENGTH_LONG).show();
                // After the server confirms the clear, location sharing is marked off and the page
                // closes.
                LocalBusiness.setOpenLocale(false);
                PageNavigator.goBack();
                break;
        }

    }

    @Override
    public void onErrorResult(EBusinessType businessType, String responceStatus, String msg, Object business) {
        super.onErrorResult(businessType, responceStatus, msg, business);
        // On failure the refresh completion gets a page number decremented first, so page is left
        // one lower.
        rvl_nearby_alume.onLoadComplete(page);
        rvl_nearby_alume.onRefreshComplete(--page);
        rvl_nearby_alume.hideMoreView();
    }

    final void request() {
        // Without a network, a toast is shown and nothing is sent, leaving page as the caller set
        // it.
        if (!ToastHelper.isNetworkAvailable((Context) this)) {
            Toast.makeText(NearbyAlumeActivity.this, "网络不可用", 500).show();
            return;
        }
        // Coordinates and page are sent as request parameters; the results come back through
        // onSucceed or onErrorResult.
        BaseModel model = EBusinessType.NearbyXiaoyou.createModel(this).batching();
        model.putReqParam("latitude", latitude);
        model.putReqParam("page", page);
        model.putReqParam("longitude", longitude);
        model.putReqParam("_@isShowLoading", false);
        // Only the first page asks for cached data to be shown along with the network result;
        // later pages go to the network only.
        if (page == 1) {
            model.putReqParam("_@cacheType", CacheType.ShowCacheAndNet);
        }
        model.requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one before indexing, so list position 1 opens the
        // first alumnus in the array.
        JSONObject json_friend = nearbyAlumeArrays.optJSONObject(position - 1);
        PageParams p = PageRouter.paramsFor(PageDataKey.peopleInfo);
        // srcFrom 1 tells the profile page it was opened from the nearby list, and the alumnus's
        // userid is passed with it.
        p.put("srcFrom", 1);//1:附近校友
        p.put("srcPeopleFriendId", json_friend.optString("userid"));
        PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
    }

    /**
     * 刷新大招呼
     */
    final void freshDazhaohu() {
        // Shows the banner only when the database reports a count above zero and also returns a
        // list; otherwise the banner is hidden.
        int dazhaohuCount = Facade4db.getNewDazhaohuMsgCount();
        JSONArray dazhaohuList = Facade4db.getNewDazhaohuMsgList();
        if (dazhaohuList != null && dazhaohuCount > 0) {//有大招呼
            rl_dazhaohu.setVisibility(View.VISIBLE);
            JSONObject recordObj = null;
            // Only the first message is used: its mrecord string is parsed as JSON to reach
            // personinfo.
            String record = dazhaohuList.optJSONObject(0).optString("mrecord");
            try {
                recordObj = new JSONObject(record);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject personinfo = recordObj == null ? null : recordObj.optJSONObject("personinfo");
            String headPic = "";
            // If parsing failed, personinfo is null, and the resulting exception is caught here,
            // leaving headPic as "" for the image loader.
            try {
                // The iconimg value is decrypted with DESUtil before it is used as the avatar
                // image URI.
                headPic = DESUtil.doDecrypt("YOUR_KEY", personinfo.optString("iconimg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ImageLoader.getInstance().displayImage(headPic, iv_dazhaohu, MyApplication.headPic);
            // The count goes straight into the text, for example 3 gives "您收到3条新的打招呼".
            tv_dazhaohu_count.setText("您收到" + dazhaohuCount + "条新的打招呼");
        } else {//没有大招呼消息
            rl_dazhaohu.setVisibility(View.GONE);
        }
    }
}
