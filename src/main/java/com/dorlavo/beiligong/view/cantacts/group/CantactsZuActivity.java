/*
 * Shows the user's group list, lets the user filter it by group name, and opens a group chat when
 * a row is tapped. onResume sends a GetGroupList request, and onSucceed stores the returned
 * "grouplist" array in arrayData. setData then either shows the whole array or re-runs the active
 * search, and saves the array through LocalBusiness. Tapping the search field enters search state,
 * and back, the clear icon or the back key leaves it. A receiver is registered in onCreate and
 * unregistered in onDestroy, and it re-requests the list whenever the new-message broadcast
 * arrives.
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
import com.dorlavo.beiligong.view.widget.GroupImageLoad;
import com.dorlavo.beiligong.yyimsdk.YYIMChatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

public class CantactsZuActivity extends BaseActivity implements
		AdapterView.OnItemClickListener
{

    private ListView lv_list;

    private CantactsGroupAdapter adapter;

    private CantactViewHanlder cantactViewHanlder;

    private EditText et_search;

    private ImageView iv_clear_find;

    private Button btn_search;

    /**
     * Set to true by tapping the search field and reset only by clearSearch; setData reads it to
     * decide whether fresh data is filtered or shown whole.
     */
    private boolean isSearchState;

    private BroadcastReceiver receiver;

    /**
     * The exact list bound to the adapter; onItemClick indexes it by row position, so it must
     * always be the list last passed to updataListData.
     */
    private List<JSONObject> showData;

    /**
     * Leaving search state also restores the full list, but only once arrayData has loaded,
     * because setData ignores a null array.
     */
    private void clearSearch()
    {
        cantactViewHanlder.chargeSearchState(false);
        et_search.setText("");
        findViewById(R.id.lay_no_search).setVisibility(View.GONE);
        lv_list.setVisibility(View.VISIBLE);
        isSearchState = false;
        setData();

    }

    private void initView()
    {
        lv_list = (ListView) findViewById(R.id.list_group);
        lv_list.setOnItemClickListener(this);
        btn_search = (Button) findViewById(R.id.btn_in_search);
        findViewById(R.id.back2).setOnClickListener(this);
        btn_search.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_in_search);
        et_search.setOnClickListener(this);
        iv_clear_find = (ImageView) findViewById(R.id.iv_clear_find);
        iv_clear_find.setOnClickListener(this);
    }

    /**
     * The no-result panel appears only when the query is non-empty and nothing matched; an empty
     * query keeps the list visible.
     */
    private void onSearch()
    {
        cantactViewHanlder.hideKeyboard(et_search);
        searchData();
        if ((showData == null || showData.size() == 0) && et_search.length() != 0)
        {
            findViewById(R.id.lay_no_search).setVisibility(View.VISIBLE);
            lv_list.setVisibility(View.GONE);
        } else
        {
            findViewById(R.id.lay_no_search).setVisibility(View.GONE);
            lv_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty query only shows a toast and leaves showData unchanged; otherwise rows whose
     * "groupname" matches the typed text become the shown list.
     */
    private void searchData()
    {
        if (et_search.length() == 0)
        {
            ToastHelper.show(CantactsZuActivity.this, R.string.nopeopledata);
        } else
        {
            showData = SortListViewUtil.searchList(et_search.getText()
                    .toString(), SortListViewUtil.toJSONArrayList(arrayData),
                    "groupname");
            updataListData();
        }
    }

    /**
     * Null until the first result arrives; a "304" error sets it to an empty array instead.
     */
    private JSONArray arrayData;

    /**
     * The result is delivered asynchronously to onSucceed or onErrorResult, which update arrayData
     * and redraw.
     */
    final void sendRequset(final boolean showLoadDialog)
    {
        EBusinessType.GetGroupList.createModel(this).batching()
                .putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
                .putReqParam("type", 1).requestData();
    }

    /**
     * Example: in search state with the query "ab", newly arrived data is filtered through
     * onSearch again rather than replacing the filtered view. The array is saved whichever branch
     * runs.
     */
    private void setData()
    {
        if (arrayData != null)
        {
            if (isSearchState)
            {
                onSearch();
            } else
            {
                showData = SortListViewUtil.toJSONArrayList(arrayData);
                updataListData();
            }
            LocalBusiness.saveTaolun(arrayData);
        }
    }

    /**
     * The receiver stays registered until onDestroy, so broadcasts also trigger refreshes while
     * the activity is paused.
     */
    private void setNetFrientReceiver()
    {
        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, final Intent intent)
            {
                GroupImageLoad.forceRefresh();
                sendRequset(false);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorlavo.beiligong.im.NEW_MESSAGE");
        registerReceiver(receiver, filter);
    }

    private void setTitle()
    {
        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText(getString(R.string.contact_yygroup));
        ImageView addnew = (ImageView) findViewById(R.id.right);
        addnew.setImageResource(R.drawable.addzu);
        addnew.setOnClickListener(this);
        addnew.setVisibility(View.VISIBLE);
    }

    /**
     * The first call creates the adapter and later calls swap its data, so the ListView keeps one
     * adapter for its lifetime.
     */
    private void updataListData()
    {
        if (adapter == null)
        {
            adapter = new CantactsGroupAdapter(this, showData, 1);
            lv_list.setAdapter(adapter);
        } else
        {
            adapter.setData(showData);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back2:
                // 搜索状态
                if (isSearchState) {
                    clearSearch();

                } else {
                    PageNavigator.goBack();
                }
                break;
            // Entering search state binds an empty list, so no groups show until the user submits
            // a query.
            case R.id.et_in_search:
                if (!isSearchState) {

                    showData = new ArrayList<JSONObject>();
                    updataListData();

                    isSearchState = true;
                    cantactViewHanlder.chargeSearchState(true);

                }
                break;
            case R.id.iv_clear_find:
                cantactViewHanlder.hideKeyboard(et_search);
                clearSearch();
                break;
            case R.id.btn_in_search:
                onSearch();
                break;
            // Passes the current user's id in "banSelectIds" and opens contact selection while
            // keeping this page on the stack.
            case R.id.right:
                PageParams param = PageRouter.paramsFor(PageDataKey.selectContact);
                param.put("xuanChuLiFangShi", 2);
                param.put("src_type", 2);
                List<String> user = new ArrayList<String>();
                user.add(LocalBusiness.getUserId());
                param.put("banSelectIds", user);
                PageNavigator.toPageKeepSelf(PageDataKey.selectContact);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cantacts);
        cantactViewHanlder = new CantactViewHanlder(this);
        initView();
        setTitle();
        setNetFrientReceiver();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onErrorResult(EBusinessType type, String errCode,
                              String errInfo, Object ext)
    {
        super.onErrorResult(type, errCode, errInfo, ext);
        // Only the "304" code is handled here, and it renders an empty list; any other error
        // leaves the displayed data as it was.
        if (errCode.equals("304"))
        {
            arrayData = new JSONArray();
            setData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The position is valid only because showData is the list the adapter is displaying.
        JSONObject jsonobject = showData.get(i);
        Intent intent = new Intent(CantactsZuActivity.this,
                YYIMChatActivity.class);
        intent.putExtra("EXTRA_CHAT_GROUP_ID", jsonobject.optString("groupyyid"));
        intent.putExtra("EXTRA_CHAT_GROUP_TYPE", "groupchat");
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent)
    {
        // While searching, the back key leaves search state instead of closing the page, and the
        // event is not passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && isSearchState)
        {
            cantactViewHanlder.hideKeyboard(et_search);
            clearSearch();
            return false;
        }
        return super.onKeyDown(keyCode, keyevent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Cached data is redisplayed immediately on return to the page, before the new request
        // completes.
        if (arrayData != null)
        {
            setData();
        }
        sendRequset(true);
    }

    @Override
    public void onSucceed(EBusinessType type, boolean isFromCache,
                          JSONObject resultObj, Object ext)
    {
        super.onSucceed(type, isFromCache, resultObj, ext);
        // optJSONArray yields null when the key is missing or not an array, so setData then does
        // nothing and the previous list stays on screen.
        arrayData = resultObj.optJSONArray("grouplist");
        setData();
    }

}
