/*
 * Shows a group's posts as a paged list. On create it reads group and admin data from the intent
 * extras and requests the first page from GetDynamicList; each load-more then appends the next
 * page. The array field gathers all pages and is shared with DongTaiAdapter, which is created on
 * the first non-empty page and updated after that. A tap opens a post. A long press by the poster
 * or a listed admin opens a delete/edit menu. A detail result flagged as updated reloads from page
 * one.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.view.widget.XListView;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageRouter;
import unnamed.RequestParams;
import unnamed.StringResponseHandler;
import unnamed.ToastHelper;

public class DongtaiListActivity extends Activity{

    int type;
    private TextView title;
    private ImageView back;
    int page = 1;
    private XListView listView;
    private JSONArray array;
    private String masterlist;
    private JSONArray masters;
    DongTaiAdapter adapter;
    String clickid;
    int clickPosition;
    /**
     * The order matters: the menu index 0 deletes and 1 edits.
     */
    private String[] items = { "删除", "编辑"};
	
    private String groupId;
    private String groupHolderid;
    //群主 id
    private int QunZhuid;
    ProgressDialog dialog;
    Dialog deleteDialog ;
    private View.OnClickListener clickListener = new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.iv_titlebar_leftbutton:
		finish();
		break;

	    default:
		break;
	    }
	    
	}
    };
    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	    // The row id is used rather than arg2 because the adapter's ids are its own positions,
	    // which stay correct when the list adds header rows.
	    int position=(int) arg3;
	    String id = adapter.getItem(position).optString("dynamicid");
	    switch (type) {
	    case 0:
		PageRouter.paramsFor(PageDataKey.postDetail).put("dynamicid", id);
		PageNavigator.toPageKeepSelf(PageDataKey.postDetail);
		break;

	    case 1:
		openDynamic(id,1,false);
		break;
	    default:
		break;
	    }
	    
	}
    };
    private AdapterView.OnItemLongClickListener longClickListener=new AdapterView.OnItemLongClickListener() {

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
		int arg2, long arg3) {
	    int position=(int) arg3;
	    Log.i("管理动态id", adapter.getItem(position).optString("userid")+","+LocalBusiness.getUserId());
	    if (isMaster(adapter.getItem(position).optString("userid"))) {
		clickPosition = position;
		clickid=adapter.getItem(position).optString("dynamicid");
		deleteDialog.show();
	    }
	    // Returning true consumes the long press, so the item click does not also fire.
	    return true;
	}
    };
    private XListView.IXListViewListener xListener=new XListView.IXListViewListener() {

	@Override
	public void onRefresh(int id) {
	    
	}

	@Override
	public void onLoadMore(int id) {
	    // Each load-more requests the current page, which advances only after a successful
	    // response.
	    getList();
	    
	}
    };
    
    
    private void init(){
	back=(ImageView) findViewById(R.id.iv_titlebar_leftbutton);
	title=(TextView) findViewById(R.id.tv_titlebar_title);
	listView=(XListView) findViewById(R.id.dongtai_listView);
	listView.setOnItemLongClickListener(longClickListener);
	listView.setOnItemClickListener(itemClickListener);
	listView.setPullRefreshEnable(false);
	listView.setPullLoadEnable(true);
	//根据ID名来刷新进行分辨
	listView.setXListViewListener(xListener,0);
	back.setOnClickListener(clickListener);
	// The intent must carry extras; groupId must parse as an integer when the adapter is built.
	Bundle bundle=getIntent().getExtras();
	groupId=bundle.getString("groupId");
	type=bundle.getInt("type");
	masterlist=bundle.getString("masterlist");
	groupHolderid = bundle.getString("groupHolderid");
	QunZhuid=bundle.getInt("QunZhuid");
	Log.i("动态-masterlist>>>>", masterlist);
	if (type==0) {
	    title.setText("帖子");
	}else if (type==1) {
	    title.setText("动态");
	}
	getList();
    }
    private void initDialog(){
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setItems(items, new DialogInterface.OnClickListener() {

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
		    //删除
		    delete();
		    break;
		case 1:
		    //编辑
		    //判断是否本人
		    if (LocalBusiness.getUserId().equals(adapter.getItem(clickPosition).optString("userid"))) {
			openDynamic(clickid,type,true);
		    } else {
			ToastHelper.show(getApplicationContext(), "不能修改别人的动态哦！");
		    }
		    break;
		}
	    }
	});
	deleteDialog = builder.create();
	}
    
    final void delete(){
	RequestParams params = new RequestParams();
	params.put("id", clickid);
	// ondelete runs on any successful response; the body is not inspected.
	SIKJHttp.getInstance().post(UrlConst.getPortUrl() + "DeleteDynamic",
		params, new StringResponseHandler() {

		    @Override
		    public void onSuccess(String response) {
			super.onSuccess(response);
			ondelete();
		    }

		});
    }
    final void openDynamic(String id,int type,boolean update){
	Intent intent = new Intent(this, DynamicDetailActivity.class);
	intent.putExtra("id", id);
	intent.putExtra("type", type);
	intent.putExtra("groupId", groupId);
	intent.putExtra("update",update);
	// Request code 200 is what onActivityResult matches.
	startActivityForResult(intent, 200);
    }
    final boolean isMaster(String str){
	try {
	    // masterlist is parsed first, so if it is not valid JSON even the poster check is skipped
	    // and the result is false.
	    masters=new JSONArray(masterlist);
	    String id=LocalBusiness.getUserId();
	    if (str.equals(id)) {
		return true;
	    }
	    for (int i = 0; i < masters.length(); i++) {
		if (masters.optString(i).equals(id)) {
		    return true;
                }
	    }
	} catch (JSONException e) {
	    
	    e.printStackTrace();
	}
	return false;
    }
    private void setResults(){
	try {
	    JSONArray a = new JSONArray(masterlist);
	    addList(a);
	} catch (JSONException e) {
	    
	    e.printStackTrace();
	}
    }
    final void ondelete(){
	Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
	Constants.IF_REFRESH = 2;
	try {
	// The entry is removed locally instead of refetching, then setArray redraws; reflection errors
	// are caught, so the toast still appears.
	JsonArrayRemove(clickPosition);
	adapter.setArray(array, QunZhuid);
	} catch (Exception e){
	    e.printStackTrace();
	}
    }
    final void addList(JSONArray a){
	// An empty page only shows a toast, and page has already advanced, so the next load-more asks
	// for the following page.
	if (a==null||a.length()==0) {
	    Toast.makeText(this, "暂无内容", Toast.LENGTH_SHORT).show();
	    return;
        }
	// The first non-empty page creates the adapter around the same array instance that later pages
	// extend.
	if (array==null) {
	    array = a;
	   adapter = new DongTaiAdapter(
		   this,
		   array,
		   QunZhuid,
		   Integer.parseInt(groupId));
	   listView.setAdapter(adapter);
	} else {
	    for (int i = 0; i < a.length(); i++) {
		array.put(a.optJSONObject(i));
	    }
	    adapter.setArray(array, QunZhuid);
	}
    }
    
    final void getList(){
	// The progress dialog can be cancelled by the user and is dismissed in both callbacks.
	dialog=ProgressDialog.show(this, null, "正在加载",true,true);
	RequestParams params=new RequestParams();
	params.put("groupid", groupId);
	// This overwrites the type read from the intent before each request; the item-click branch and
	// edit calls use this value.
	type=0;
	params.put("type", type);
	params.put("page", page);
	SIKJHttp.getInstance().post(UrlConst.getPortUrl()+"GetDynamicList", params, new StringResponseHandler(){
	    @Override
	    public void onFailure(int statusCode, String error) {
		super.onFailure(statusCode, error);
		dialog.dismiss();
		Toast.makeText(DongtaiListActivity.this, "加载失败", 2000).show();
	    }

	    @Override
	    public void onSuccess(String response) {
		super.onSuccess(response);
		LogUtils.i("内部的活动回调>>>" + response);
		dialog.dismiss();
		try {
		    JSONObject json=new JSONObject(response);
		    JSONObject result=json.optJSONObject("result");
		    String code=result.optString("error_code");
		    // error_code is compared as the string "200"; only then do page and the list advance.
		    if (code.equals("200")) {
			page++;
			JSONArray array=json.optJSONArray("dynamiclist");
			addList(array);
		    }
		} catch (JSONException e) {
		    
		    e.printStackTrace();
		}
	    }
	});
    }
    
    /**
     * Reaches the private values list of org.json.JSONArray by reflection and removes in place, so
     * the array shared with the adapter shrinks. Positions out of range are ignored.
     */
    public void JsonArrayRemove(int pos) throws IllegalAccessException, NoSuchFieldException{
	if (pos < 0){
	    return;
	}
	Field valuesField = org.json.JSONArray.class.getDeclaredField ("values");
	valuesField.setAccessible(true);
	@SuppressWarnings("unchecked")
	    List<Object> values = (List<Object>) valuesField.get(array);
	if (pos >= values.size()){
	    return;
	}
	values.remove(pos);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Both the request code and the result code must be 200.
	if (requestCode == 200
		&& resultCode == 200) {
	    if (data != null && data.getBooleanExtra("isupdate", false)) {
		// Clearing array makes addList build a new adapter from page one instead of appending.
		page = 1;
		array = null;
		getList();
	    }
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.act_dongtai_list);
	// init starts loading before initDialog runs, but deleteDialog exists before any long press
	// can reach it.
	init();
	initDialog();
    }
    
}
