/*
 * Lists the user's groups in a grid, loaded by a GetGroupList request, and lets the user search
 * them locally by group name. arrayData holds the latest server list and showData the list bound
 * to the adapter: all groups normally, or the matches while isSearchState is set. The list is
 * requested on every onResume and on each NEW_MESSAGE broadcast, and a success or a "304" error
 * both run setData, which redraws and saves the list locally. Tapping the search box enters search
 * mode; the back button, back key or clear icon leave it and restore the full list.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.SortListViewUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.CantactViewHanlder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

public class CantactsQunActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;
    private GridView gv_list;
    private ListView lv_list;
    private CantactsGroupAdapter adapter;
    private ImageView iv_clear_find;
    /**
     * onItemClick indexes this list, so it must match what the adapter shows.
     */
    private List<JSONObject> showData;
    /**
     * Last grouplist from the server; the source for both the full list and the search, and saved
     * locally on each setData.
     */
    private JSONArray arrayData;
    private boolean isSearchState;
    private EditText et_search;
    private Button btn_search;
    private CantactViewHanlder cantactViewHanlder;
    private ImageView img_right;

    /**
     * The flag is cleared before setData so that setData rebuilds the full list instead of
     * re-running the search.
     */
    private void clearSearch() {
        cantactViewHanlder.chargeSearchState(false);
        et_search.setText("");
        findViewById(R.id.ll_notfind).setVisibility(View.GONE);
        gv_list.setVisibility(View.VISIBLE);
        isSearchState = false;
        setData();
    }

    private void initView() {
        lv_list = (ListView) findViewById(R.id.lv_cantacts);
        gv_list = (GridView) findViewById(R.id.gv_cantacts);
        lv_list.setVisibility(View.GONE);
        gv_list.setVisibility(View.VISIBLE);
        gv_list.setOnItemClickListener(this);
        btn_search = (Button) findViewById(R.id.btn_search_find);
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_search.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search_find);
        et_search.setOnClickListener(this);
        iv_clear_find = (ImageView) findViewById(R.id.iv_clear_find);
        iv_clear_find.setOnClickListener(this);
        img_right = (ImageView) findViewById(R.id.iv_right);
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(R.drawable.xinjianqunzu);
        img_right.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_right.setOnClickListener(this);
    }

    private void onSearch() {
        // searchData returns early on an empty query, so the "not found" panel shows only when the
        // query is non-empty and has no matches; e.g. a query matching no group hides the grid and
        // shows the panel.
        cantactViewHanlder.hideKeyboard(et_search);
        searchData();
        if ((showData == null) || (showData.size() == 0)) {
            if (et_search.length() != 0) {
                findViewById(R.id.ll_notfind).setVisibility(View.VISIBLE);
                gv_list.setVisibility(View.GONE);
                return;
            }
        }
        findViewById(R.id.ll_notfind).setVisibility(View.GONE);
        gv_list.setVisibility(View.VISIBLE);
    }

    /**
     * 搜索数据
     */
    private void searchData() {
        if (et_search.length() == 0) {
            // An empty query shows a hint and leaves showData as it was.
            ToastHelper.show(this, R.string.find_cantact_hint);
            return;
        }
        List<JSONObject> sourceArray = SortListViewUtil.toJSONArrayList(arrayData);
        // Matches the query against each group's "groupname" field.
        showData = SortListViewUtil.searchList(et_search.getText().toString(), sourceArray, "groupname");
        updataListData();
    }

    /**
     * 请求群列表
     */
    final void sendRequset(boolean cache) {
        // Asks for the list with type 2 and cache mode ShowCacheAndNet; results come to onSucceed,
        // and a "304" comes to onErrorResult.
        EBusinessType.GetGroupList.createModel(this).batching().putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
                .putReqParam("type", 2).requestData();
    }

    private void setData() {
        // In search mode, new data re-runs the current query so results follow the refreshed list;
        // the local save happens either way.
        if (isSearchState) {
            onSearch();
        } else {
            List<JSONObject> jsonArrayList = SortListViewUtil.toJSONArrayList(arrayData);
            showData = jsonArrayList;
            updataListData();
        }
        LocalBusiness.saveQun(arrayData);
    }

    private void setNetFrientReceiver() {
        receiver = new BroadcastReceiver(){

            @Override
            public void onReceive(Context context, Intent intent) {
                sendRequset(false);
            }
        };
        IntentFilter filter = new IntentFilter();
        // Any NEW_MESSAGE broadcast triggers a fresh list request.
        filter.addAction("com.dorlavo.beiligong.im.NEW_MESSAGE");
        registerReceiver(receiver, filter);
    }

    private void setTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.cantacts_qun));
    }

    private void updataListData() {
        // The adapter is created on the first data and reused afterwards, with the list swapped
        // and the grid redrawn.
        if (adapter == null) {
            adapter = new CantactsGroupAdapter(this, showData, 0);
            gv_list.setAdapter(adapter);
        } else {
            adapter.setData(showData);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                if (isSearchState) {
                    clearSearch();
                } else {
                    PageNavigator.goBack();
                }
                break;
            case R.id.et_search_find:
                if (!isSearchState) {
                    // Entering search mode empties the grid until a search is run.
                    showData = new ArrayList<JSONObject>();
                    updataListData();
                    isSearchState = true;
                    cantactViewHanlder.chargeSearchState(true);
                }
                break;
            case R.id.btn_search_find:
                onSearch();
                break;
            case R.id.iv_clear_find:
                cantactViewHanlder.hideKeyboard(et_search);
                clearSearch();
                break;
            case R.id.iv_right:
                startActivity(new Intent(this, FindGroupActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_cantacts_activity);
        cantactViewHanlder = new CantactViewHanlder(this);
        initView();
        setTitle();
        setNetFrientReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onErrorResult(EBusinessType eBusinessType, String failCode, String failMsg, Object data) {
        super.onErrorResult(eBusinessType, failCode, failMsg, data);
        // A "304" failure redraws from the current arrayData instead of leaving the grid
        // unchanged.
        if (failCode.equals("304")) {
            setData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position one past the last group opens the create-group page rather than a group.
        if (position == showData.size()) {
            PageNavigator.toPageKeepSelf(PageDataKey.createQun);
        } else {
            JSONObject obj = showData.get(position);
            JSONObject object = new JSONObject();
            try {
                object.put("groupid", obj.optString("groupid"));
                object.put("groupiconurl", obj.optString("groupiconurl"));
                object.put("groupname", obj.optString("groupname"));
                object.put("imid", obj.optString("imid"));
                object.put("type", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The detail page gets the group's id, name and masterids, type 2, and the "source_i"
            // value passed on from this page's own data.
            PageParams pageParams2 = PageRouter.paramsFor(PageDataKey.qunDetail);
            pageParams2.put("groupId", obj.optString("groupid"));
            pageParams2.put("groupName", obj.optString("groupname"));
            pageParams2.put("source", selfData.get("source_i"));
            pageParams2.put("type", 2);
            pageParams2.put("masterids", obj.optString("masterids"));
            PageNavigator.toPageKeepSelf(PageDataKey.qunDetail);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In search mode the back key leaves search and returns false without calling super,
            // so the page stays open.
            if (isSearchState) {
                // 隐藏软键盘
                cantactViewHanlder.hideKeyboard(et_search);
                // 清除搜索状态
                clearSearch();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is requested again each time the page comes to the foreground.
        sendRequset(true);
    }

    @Override
    public void onSucceed(EBusinessType eBusinessType, boolean isCache, JSONObject object, Object data) {
        super.onSucceed(eBusinessType, isCache, object, data);
        // Replaces the stored list with the response's grouplist before redrawing.
        arrayData = object.optJSONArray("grouplist");
        setData();
    }
}
