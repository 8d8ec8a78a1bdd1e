/*
 * Shows the user's favourited news in a pull-to-refresh list and lets them delete entries with a
 * long press. The constructor builds the list, wires its refresh and load-more listeners and sends
 * the first request. Both page requests go out as GetFavouriteList2, and onSucceed rebuilds the
 * cache and the displayed array from each reply. A long press records the chosen item and asks for
 * confirmation. A confirmed delete, once it succeeds, removes that item and broadcasts that its
 * favourite state changed. The page counter is shared between the list callbacks and the error and
 * cancel handlers, which step it back.
 */
package com.dorlavo.beiligong.view.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.dorlavo.beiligong.view.beiligong.BeiligongActivity;
import com.dorlavo.jcom.view.RefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.JsonArrayHelper;

public class FavoriteNewsView implements OnItemClickListener,OnItemLongClickListener, IBusinessHandle{

	private static final String TAG="FavoriteAlbumView";
	
	
	private Context context;
	private LayoutInflater inflater;
	
	private View retView;
	
	private RefreshListView lv_content;
	
	/**
	 * Refresh resets this to 1 and load-more increments it. A failed or cancelled request steps it
	 * back, but never below 1. It is handed to the list's completion calls.
	 */
	int page=1;//记录当前页面
	
	
	/**
	 * Holds every entry of the last reply's newslist, of any type.
	 */
	private JSONArray datas;//新闻缓存
	private JsonArrayHelper datasHelp;
	
	/**
	 * Filled by onSucceed with only the entries whose type is 0. The adapter is built on it and
	 * the long-press and click handlers index into it.
	 */
	private JSONArray news_datas;//新闻当前页
	private JsonArrayHelper news_datasHelp;

	
	private FavoriteNewsAdapter adapter;//新闻适配器
	
	
	//删除相关
	private String delete_favorid;
	/**
	 * Set on each long press and read later by requestDelete and the delete success branch.
	 */
	private String delete_newsid;
	private JSONObject delete_obj;//记录要删除的对象
    private AlertDialog dialog;
	public FavoriteNewsView(Context c){
		this.context=c;
		inflater=(LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		retView=inflater.inflate(R.layout.refresh_listview_layout, null);
		lv_content=(RefreshListView) retView.findViewById(R.id.lv_content);
		
		//新闻
		datas=new JSONArray();
		datasHelp=new JsonArrayHelper(datas);
		news_datas=new JSONArray();
		news_datasHelp=new JsonArrayHelper(news_datas);
		//显示
		lv_content.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				//重置page为1
				page=1;
				//转态为第一页
				requestFirstPage();
			}
		});
		
		lv_content.setonLoadListener(new RefreshListView.OnLoadListener() {
			public void onLoad() {
				//转态为下一页
				page++;
				requestOtherPage();
			}
		});
		
		lv_content.setPageCount(20);
		// The adapter receives news_datas, the same array onSucceed clears and refills.
		adapter=new FavoriteNewsAdapter(c, news_datas);
		lv_content.setAdapter(adapter);
		lv_content.setOnItemClickListener(this);
		lv_content.setOnItemLongClickListener(this);
		
		requestFirstPage();
	}
	//请求删除数据
	final void requestDelete(){
		// Uses the favorid recorded by the most recent long press. The reply arrives in the
		// DelFavouriteNews branch of onSucceed.
		EBusinessType.DelFavouriteNews.createModel(this)
			.putReqParam("userid", LocalBusiness.getUserId())
			.putReqParam("token", LocalBusiness.getUserToken())
			.putReqParam("favorid", delete_favorid)
			.requestData("DelFavouriteNews");
	}
	final void requestOtherPage(){
		// Sends the same parameters as requestFirstPage, with no page number, so the reply
		// replaces the whole list.
		EBusinessType.GetFavouriteList2
		.createModel(this)
		.putReqParam("userid", LocalBusiness.getUserId())
		.putReqParam("token", LocalBusiness.getUserToken())
		.putReqParam("type", 0)
		.requestData("GetNewsOtherPage");
	}
	/**
	 * The only caller passes state 0, marking the news item as no longer favourited.
	 */
	private void sendBrocast(int state,String newsid){
		
		Intent intent = new Intent(BeiligongActivity.STATE_CHANGE_ACTION);
		intent.putExtra("state",state);
		intent.putExtra("id",newsid);
		context.sendBroadcast(intent);
	}
	
	private void showDialog(){
        // Built once and reused. The positive button calls requestDelete, which reads the delete
        // fields when clicked, so it always acts on the latest long-pressed item.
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
		
		// Both completions are called because either a refresh or a load-more may be pending.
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
		//条转到资讯详情页
		PageParams params=PageRouter.paramsFor(PageDataKey.zixunDetail);
		// Row 0 is the list's own header, so tapping the first news row (position 1) reads index
		// 0.
		params.put("data", news_datas.optJSONObject(position-1));
		//2为收藏
		params.put("come", 2);
		PageNavigator.toPageKeepSelf(PageDataKey.zixunDetail);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int position,
			long id) {
		//位置减1，因为加入了第0行，用listview来进行上拉和下拉加载更多
		delete_favorid=null;
		delete_newsid=null;
		// Long-pressing the header gives index -1, and optJSONObject returns null, so no dialog is
		// shown.
		delete_obj=news_datas.optJSONObject(position-1);
		if(delete_obj==null){
			return true;
		}
		delete_favorid=delete_obj.optString("favorid");
		delete_newsid=delete_obj.optString("newsid");
		if(delete_favorid!=null&&delete_newsid!=null){
			showDialog();
		}
		// Returning true consumes the long press, so the item click does not also fire.
		return true;
	}

	@Override
	public void onSucceed(EBusinessType type, boolean cached, JSONObject data,
			Object tag) {
		
		if(data!=null){
			
			if (type==EBusinessType.GetFavouriteList2) {

				//新闻
				//接口不分页，每页请求都返回全部收藏
				datasHelp.clear();
				news_datasHelp.clear();
				// Both arrays were just cleared, so start is 0 and the loop scans the whole reply.
				// For example, 5 entries of which 3 have type 0 leave 3 rows shown.
				int start=datas.length();
				datasHelp.addAllFrom(data.optJSONArray("newslist"));//数据缓存
				
				JSONObject jb;
				for(int i=start;i<datas.length();i++){
					jb=datas.optJSONObject(i);
					if(jb.optInt("type")==0){
						
						news_datas.put(jb);
					}
				}
				adapter.notifyDataSetChanged();
				lv_content.onLoadComplete(page);
				lv_content.onRefreshComplete(page);
				
			}
			else if(type==EBusinessType.DelFavouriteNews){
				// A response of 1 counts as success. Any other value shows the server's failmsg
				// and leaves the list unchanged.
				if(data.optInt("response")==1){
					
					Toast.makeText(context, "删除成功！", 200).show();
					//通知删除状态改变, 0未收藏
					sendBrocast(0, delete_newsid);
					// Removes the exact object taken from news_datas at long press.
					news_datasHelp.remove(delete_obj);
						adapter.notifyDataSetChanged();
				
				}else{
					Toast.makeText(context, data.optString("failmsg"), 200).show();
				}
			}
			
			
			
			
		}
		
	}
	/**
	 * 请求第一页
	 */
	public void requestFirstPage(){
		// The reply is handled in the same GetFavouriteList2 branch of onSucceed as
		// requestOtherPage's.
		EBusinessType.GetFavouriteList2.createModel(this)
			.putReqParam("userid", LocalBusiness.getUserId())
			.putReqParam("token", LocalBusiness.getUserToken())
			.putReqParam("type", 0)
			.requestData("GetNewsFirstPage");
	}

}
