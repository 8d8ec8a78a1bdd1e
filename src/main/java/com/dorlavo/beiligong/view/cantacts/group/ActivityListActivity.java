/*
 * Lists a group's activities, lets the user open one, and lets the publisher or a group admin
 * delete or edit it. onCreate reads the group id, admin list and flag from the intent extras, then
 * loadData posts to GetAtCoterie. The callback keeps "atlist" and "PostUrl", and getData builds a
 * new QunzuHuodongAdapter. A long click checks isMaster, records the row and its publisher, and
 * shows a two-item dialog. Delete posts DelAtCoterie and reloads; edit opens AddActivityActivity.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.view.beiligong.HotActivityDetail;
import com.dorlavo.beiligong.view.widget.XListView;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestParams;
import unnamed.StringResponseHandler;
import unnamed.ToastHelper;

/**
 * 群组的活动列表界面
 */
public class ActivityListActivity extends Activity {
    private JSONArray array;
    private ImageView back;
    private TextView title;
    private XListView listView;
    /**
     * Null until the first successful load; getData checks this to decide between building the
     * list and a waiting toast.
     */
    JSONArray adapterArray;
    QunzuHuodongAdapter qunzuHuodongAdapter;
    Dialog deleteDialog;
    /**
     * Taken from the last load response and passed to the detail screen.
     */
    String postUrl;
    String clickId;//被长按活动的发布者Id
    int clickPosition; //点击处的角标
    String groupId;
    /**
     * Rebuilt from masterlist on every isMaster call.
     */
    private JSONArray masters;
    private String masterlist;
    private String flag;
    private ProgressDialog dialog;
    /**
     * Order matters: the dialog callback maps index 0 to delete and 1 to edit.
     */
    private String[] items = {"删除", "修改"};

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;
            }
        }
    };

    /**
     * The intent must carry extras with "groupId", "masterlist" and "flag"; a missing extras
     * bundle or "flag" makes the calls below throw.
     */
    private void init() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title_text);
        listView = (XListView) findViewById(R.id.listView);
        //不支持下拉刷新和上拉加载
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        back.setOnClickListener(clickListener);
        title.setText("活动");
        groupId = getIntent().getExtras().getString("groupId");
        masterlist = getIntent().getExtras().getString("masterlist");
        listView.setOnItemClickListener(onItemClickListener);
        listView.setOnItemLongClickListener(longClickListener);

        //校友活动：设置添加按钮可见
        if (getIntent().getExtras().getString("flag").equals("校友活动")) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.title, null);
            // The add icon is looked up in this screen's own layout, not in the view inflated
            // above.
            View viewById = findViewById(R.id.title_add_icon);
            viewById.setVisibility(View.VISIBLE);

        }

        //获取给定群组的管理员列表
        masterlist = getIntent().getExtras().getString("masterlist");
    }

    //判断当前用户Id是否是群管理员
    final boolean isMaster(String id) {
        try {
            masters = new JSONArray(masterlist);
            String userId = LocalBusiness.getUserId();
            if (id.equals(userId)) {//活动是当前用户发布的
                return true;
            }
            for (int i = 0; i < masters.length(); i++) {
                if (masters.optString(i).equals(userId)) {
                    return true;//是群管理员，用户群管理列表中，就是群管理员
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Asks only for page 1, since pull-to-load is turned off in init.
     */
    final void loadData() {//加载活动列表数据
        RequestParams params = new RequestParams();
        params.put("UserID", "");//请求参数
        params.put("pageIndex", 1);//请求参数
        params.put("IsSecret", "");//请求参数
        params.put("GroupID", groupId);//请求参数
        params.put("CostType", "");//请求参数

        SIKJHttp.getInstance().post(
                UrlConst.getPortUrl() + "GetAtCoterie",
                params,
                new StringResponseHandler() {
                    @Override//接收回调
                    public void onSuccess(String s) {
                        super.onSuccess(s);

                        LogUtils.i(">>>>>>>>>>>活动回调" + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // getJSONArray throws if "atlist" is missing, so adapterArray keeps
                            // its earlier value.
                            JSONArray jsonArray = object.getJSONArray("atlist");//活动列表
                            adapterArray = jsonArray;//得到活动数组
                            LogUtils.i("adapterarray ? null >>>>>>>" + (adapterArray != null));
                            postUrl = object.optString("PostUrl");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a parse error, so the user still sees either the list or
                        // the waiting toast.
                        getData();
                    }
                });
        LogUtils.i("flag>>>>>" + getIntent().getExtras().getString("flag"));
    }

    //设置界面图形数据
    final void getData() {//加载数据，显示页面
        // Any flag other than "校友活动" is replaced by the fixed string "heh" before it reaches the
        // adapter.
        if (getIntent().getExtras().getString("flag").equals("校友活动")) {
            flag = "校友活动";
        } else {
            flag = "heh";
        }
        if (adapterArray != null) {
            if (adapterArray.length() == 0) {//显示无活动
                Toast.makeText(this, "无活动", Toast.LENGTH_SHORT).show();
            }
            // A new adapter is built on every load, so a reload after a delete replaces the whole
            // list.
            qunzuHuodongAdapter = new QunzuHuodongAdapter(this, adapterArray, flag, groupId, masterlist);
            listView.setAdapter(qunzuHuodongAdapter);
        } else {//显示正在请求
            Toast.makeText(this, "正在请求 请稍后..", Toast.LENGTH_SHORT).show();
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override//item点击事件
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The row id, not i, is used as the adapter index; each item must hold an "AtInfoList"
            // object with UserID and Id.
            int pos = (int) l;
            try {
                Intent intent = new Intent(ActivityListActivity.this, HotActivityDetail.class);
                intent.putExtra("UserID", ((JSONObject) qunzuHuodongAdapter.getItem(pos)).getJSONObject("AtInfoList").optString("UserID"));
                intent.putExtra("groupid", groupId);
                intent.putExtra("Id", ((JSONObject) qunzuHuodongAdapter.getItem(pos)).getJSONObject("AtInfoList").optString("Id"));
                intent.putExtra("PostUrl", postUrl);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override//item长按事件
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Returning true on every path consumes the long press, so no item click follows;
            // non-admins simply get no dialog.
            int pos = (int) l;
             try {
                 if(!isMaster(((JSONObject) qunzuHuodongAdapter.getItem(pos)).getJSONObject("AtInfoList").optString("UserID"))){
               return true;
                 }
                // Kept in fields because the dialog callbacks run later and read the row from
                // them.
                clickPosition = pos;//被点击处的角标
                clickId = ((JSONObject) qunzuHuodongAdapter.getItem(pos)).getJSONObject("AtInfoList").optString("UserID");
                initDialog();//初始长按后出现dilog
                deleteDialog.show();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    /**
     * A fresh dialog is built on every long press, so its callbacks always see the latest
     * clickPosition and clickId.
     */
    final void initDialog() {//初始长按后出现dilog
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityListActivity.this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override//dialog点击监听
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0://删除
                        try {
                            // ApplyCount is read from the item's top level, not from AtInfoList;
                            // only the exact text "0" allows a delete.
                            if (((JSONObject) qunzuHuodongAdapter.getItem(clickPosition)).optString("ApplyCount").equals("0")) {
                                deleteActivity();
                            } else {
                                ToastHelper.show(getApplicationContext(), "已有人参加，不能删除此活动！");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 1://修改
                        // Admins who did not publish the activity can delete it but not edit it.
                        if (clickId.equals(LocalBusiness.getUserId())) {//当前点击的活动我自己发布的才能修改
                            String id = "";//活动id
                            try {
                                id = ((JSONObject) qunzuHuodongAdapter.getItem(clickPosition)).getJSONObject("AtInfoList").optString("Id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(ActivityListActivity.this, AddActivityActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isEdit", true);//编辑模式
                            bundle.putString("activityId", id);//活动ID
                            bundle.putString("isFrom", "fromGroup");//来自群活动界面
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        } else {
                            Toast.makeText(ActivityListActivity.this, "不能修改别人的活动哦", Toast.LENGTH_SHORT).show();
                        }
                }
            }
        });
        deleteDialog = builder.create();

    }

    @Override//创建
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dorlavo_activity_layout);
        init();
        loadData();
    }

    /**
     * Deletes the activity at clickPosition, so it must run before another long press changes that
     * field.
     */
    final void deleteActivity() {//删除活动界面联网请求
        RequestParams params = new RequestParams();
        String id = "";
        try {
            id = ((JSONObject) qunzuHuodongAdapter.getItem(clickPosition)).getJSONObject("AtInfoList").optString("Id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("activityId", id);
        SIKJHttp.getInstance().post(UrlConst.getPortUrl() + "DelAtCoterie",
                params, new StringResponseHandler() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            Log.i("deleteActivity", s);
                            JSONObject object = new JSONObject(s);
                            String response = object.optString("response");
                            if (response.equals("1")) {
                                JSONObject result = object.optJSONObject("result");
                                // A missing "result" object throws here, and the catch below
                                // swallows it with no toast.
                                if (result.optString("error_code").equals("200")) {

                                    Toast.makeText(ActivityListActivity.this, "删除成功", 2000).show();
                                    // Sets the shared Constants.IF_REFRESH value before reloading
                                    // this list.
                                    Constants.IF_REFRESH = 5;
                                    loadData();
                                } else {
                                    Toast.makeText(ActivityListActivity.this, "删除失败", 2000).show();
                                }
                            } else {
                                Toast.makeText(ActivityListActivity.this, "删除失败", 2000).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    //通过反射从JSON数组中移除指定位置的元素
    public void JsonArrayRemove(int index) throws IllegalAccessException, NoSuchFieldException {
        if (index < 0) {
            return;
        }
        Field field = JSONArray.class.getDeclaredField("values");
        field.setAccessible(true);
        List<Object> list = (List<Object>) field .get(array);//get返回指定成员变量在obj对象中的当前值

        if (index < list.size()) {
            list.remove(index);//移除
        }
    }
}
