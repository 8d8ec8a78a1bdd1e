/*
 * Shows the current user's favorited album entries (list request type 3) in a pull-to-refresh list
 * and lets the user delete one. The constructor wires the refresh and load-more listeners but only
 * asks for the user's profile. When that profile arrives, onSucceed stores it, requests the first
 * page and installs the adapter and click listeners. Each list response clears both arrays when
 * its tag marks a first page, then hands the new entries to both array helpers. A long press
 * records the entry's favorid and type and opens a confirm dialog, which sends the delete request.
 * A successful delete removes the entry locally and reloads the first page.
 */
package com.dorlavo.beiligong.view.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.jcom.view.RefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.JsonArrayHelper;

public class FavoriteAlbumView implements OnItemClickListener,OnItemLongClickListener ,IBusinessHandle{
	
	private static final String TAG="FavoriteAlbumView";
	
	private View retView;
	private Context context;
	private LayoutInflater inflater;
	private RefreshListView lv_content;
	
	/**
	 * Starts at 1. It is reset to 1 on pull-down and incremented before a load-more request. It
	 * steps back by one on cancel or error when above 1, and it is passed to both list completion
	 * calls.
	 */
	int page=1;//记录当前页面
	
	/**
	 * Empty until the profile response arrives. That response object then replaces it and is
	 * handed to every adapter built afterwards.
	 */
	private JSONObject user;
	
	/**
	 * Collects every entry received since the last first-page response; album_datas below is the
	 * array the adapter shows and that click positions index into.
	 */
	private JSONArray getdatas;//相册的缓存
	private JsonArrayHelper datasHelp;
	
	private JSONArray album_datas;//相册当前页面的数据
	private JsonArrayHelper album_datasHelp;
	
	private FavoritePhototAdapter iAdapter;//相册适配器
	
	//删除相关
	private String delete_favorid;
	/**
	 * Set together with delete_favorid and type_i on a long press. They are read when the dialog
	 * confirms and when the delete response arrives, so a newer long press overwrites them.
	 */
	private JSONObject delete_obj;//记录要删除的对象
    /**
     * Built on first use and reused for every later confirmation.
     */
    private AlertDialog dialog;
    private int type_i = 0;
	public FavoriteAlbumView(Context c)
	{
		context=c;
		inflater=(LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		retView=inflater.inflate(R.layout.refresh_listview_layout, null);
		lv_content=(RefreshListView) retView.findViewById(R.id.lv_content);
		
		user=new JSONObject();
		
		
		//相册
		getdatas=new JSONArray();
		datasHelp=new JsonArrayHelper(getdatas);
		album_datas=new JSONArray();
		album_datasHelp=new JsonArrayHelper(album_datas);
		
		lv_content.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				//重置page为1
				page=1;
				//转态为第一页
				requestFirstPage();
			}
		});
		
		
		// page is advanced before the request so the completion calls and the rollback in
		// onCancel/onErrorResult see the new value.
		lv_content.setonLoadListener(new RefreshListView.OnLoadListener() {
			public void onLoad() {
				//转态为下一页
				page++;
				requestOtherPage();
			}
		});
		
		// The list is not requested here; it waits until GetPersonalInfo succeeds, so the adapter
		// is built with the profile in hand.
		requestUserInfo();
		
	}
	//请求删除数据
	final void requestDelete(){
		// Sends the type taken from the long-pressed entry along with its favorid.
		EBusinessType.DelFavouriteNews.createModel(this)
			.putReqParam("userid", LocalBusiness.getUserId())
			.putReqParam("token", LocalBusiness.getUserToken())
			.putReqParam("type", type_i)
			.putReqParam("favorid", delete_favorid)
			.requestData("DelFavouriteNews");
	}
	
	/**
	 * The tag differs from "GetAlbumFirstPage", so onSucceed appends the results without clearing
	 * the arrays.
	 */
	final void requestOtherPage(){
		EBusinessType.GetFavouriteList2
		.createModel(this)
		.putReqParam("userid", LocalBusiness.getUserId())
		.putReqParam("token", LocalBusiness.getUserToken())
		.putReqParam("type", 3)
		.requestData("GetAlbumOtherPage");
	}
	private void showDialog(){
        // Reusing one dialog works because requestDelete reads the delete fields at click time,
        // not when the dialog was built.
        if(dialog == null){
            dialog = new AlertDialog.Builder(context)
                    .setTitle("提示：")
                    .setMessage("是否确认删除该收藏？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							requestDelete();
						}
					})
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
                    .create();
        }
        dialog.show();
	}
	@Override
	public Context getContext() {
		return context;
	}

	public View getView() {
		return retView;
	}

	@Override
	public void onCancel(EBusinessType type, Object tag) {
		//当是列表时，上拉或下拉列表要进行结束操作，以及page要恢复
		lv_content.onLoadComplete(page);
		lv_content.onRefreshComplete(page);	
		if (page > 1) page--;
	}

	@Override
	public void onErrorResult(EBusinessType type, String errorCode,
			String errorMessage, Object tag) {
		//当是列表时，上拉或下拉列表要进行结束操作，以及page要恢复
		lv_content.onLoadComplete(page);
		lv_content.onRefreshComplete(page);	
		if (page > 1) page--;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		//收藏图片
		PageParams params=PageRouter.paramsFor(PageDataKey.favorite_photo_scan);
		
		ArrayList<String> imgurl=new ArrayList<String>();
		
		// Row 0 of the list is its header, so list position 1 maps to album_datas index 0.
		JSONObject jb=album_datas.optJSONObject(position-1);
		String temp=jb.optString("imgurl");
		
		imgurl.add(temp);
		
		
		//包括缩略图和大图
		params.put("imgurl", imgurl);
		params.put("detailurl", imgurl);
		params.put("photoid", jb.optString("newsid"));
		params.put("newstitle", jb.optString("newstitle"));
		params.put("favorid", jb.optString("favorid"));
		params.put("publishtime", jb.optString("publishtime"));
		params.put("type", jb.optInt("type"));
		params.put("icon",jb.optString("usericon").trim());
		PageNavigator.toPageKeepSelf(PageDataKey.favorite_photo_scan);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int position,
			long id) {
		
		//位置减1，因为加入了第0行，用listview来进行上拉和下拉加载更多
		delete_obj=null;
		// optJSONObject returns null for an index out of range. Pressing the header (position 0 →
		// index -1) therefore leaves delete_obj null and opens no dialog.
		delete_obj=album_datas.optJSONObject(position-1);
		if(delete_obj!=null){
			delete_favorid=delete_obj.optString("favorid");
			type_i=delete_obj.optInt("type");
			showDialog();
			
		}
		
		
		// Returning true consumes the long press so onItemClick does not also fire.
		return true;
	}
/**
	 * 请求个人资料
	 */
	public void requestUserInfo(){
		// otherid is the signed-in user's own id, so this fetches that user's own profile.
		EBusinessType.GetPersonalInfo.createModel(this)
			.putReqParam("userid", LocalBusiness.getUserId())
			.putReqParam("token", LocalBusiness.getUserToken())
			.putReqParam("otherid", LocalBusiness.getUserId())
			.requestData();
	}
	@Override
	public void onSucceed(EBusinessType type, boolean cached, JSONObject data,
			Object tag) {
		
		Log.i("fan", "相册"+data);
		if(data!=null){
			if (type==EBusinessType.GetFavouriteList2) {
				//相册
				//判断是否是第一页的请求
				if(tag.equals("GetAlbumFirstPage")){
					album_datasHelp.clear();
					datasHelp.clear();
				}
				// If the response has no newslist, the arrays are left as they were, but the
				// adapter is still rebuilt and both completion calls still run.
				JSONArray newslist=data.optJSONArray("newslist");
				if(newslist!=null){
					datasHelp.addAllFrom(newslist);//数据缓存
					
					album_datasHelp.fill(newslist);
				}
				iAdapter=new FavoritePhototAdapter(context,album_datas, user);
				lv_content.setAdapter(iAdapter);
				iAdapter.notifyDataSetChanged();
				lv_content.onLoadComplete(page);
				lv_content.onRefreshComplete(page);
				
				
			}
			else if(type==EBusinessType.DelFavouriteNews){
				if(data.optInt("response")==1){
					
					// After the local removal, the first page is requested again, so the list is
					// reloaded from the server.
					Toast.makeText(context, "删除收藏成功！", 200).show();
					album_datasHelp.remove(delete_obj);
					
					iAdapter.notifyDataSetChanged();
					requestFirstPage();
				
				}else{
					Toast.makeText(context, data.optString("failmsg"), 200).show();
				}
			}
			
			
			// A separate if rather than else-if, checked after the two branches above. Here the
			// profile replaces user before the first-page request and adapter setup use it.
			if (type==EBusinessType.GetPersonalInfo) {

				user=data;
				
				requestFirstPage();
				lv_content.setPageCount(20);
				iAdapter=new FavoritePhototAdapter(context,album_datas, user);
				lv_content.setAdapter(iAdapter);
				lv_content.setOnItemClickListener(this);
				lv_content.setOnItemLongClickListener(this);
			}
		}
		
	}

	/**
	 * 请求第一页
	 */
	public void requestFirstPage(){
		EBusinessType.GetFavouriteList2.createModel(this)
			.putReqParam("userid", LocalBusiness.getUserId())
			.putReqParam("token", LocalBusiness.getUserToken())
			.putReqParam("type", 3)
			.requestData("GetAlbumFirstPage");
	}
}
