/*
 * Builds the favorite-positions list page as a plain view holder rather than an Activity, and acts
 * as the business callback for its own requests. The constructor inflates the layout, wires
 * refresh and load-more, binds an empty adapter and asks for the user's profile. That profile
 * reply triggers requestFirstPage, and each list reply replaces album_datas with the server's
 * newslist and binds a fresh adapter. Tapping a row opens its detail page. Long-pressing asks to
 * delete the row, and a confirmed delete reloads the first page.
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
import com.dorlavo.jcom.view.RefreshListView.OnLoadListener;
import com.dorlavo.jcom.view.RefreshListView.OnRefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * @Description: 我的收藏 职位收藏
 */
public class FavoritePostionView implements OnItemClickListener, OnItemLongClickListener, IBusinessHandle {

    private static final String TAG = "FavoriteAlbumView";

    private View retView;
    private RefreshListView lv_content;
    private LayoutInflater inflater;
    private FavPostionAdapter adapter;
    private Context context;
    private JSONObject user;

    /**
     * Page counter: pull-to-refresh resets it to 1, load-more increments it, and a cancelled or
     * failed request steps it back, never below 1.
     */
    int page = 1;

    private JsonArrayHelper datasHelp;

    private JSONArray datas;
    private JSONArray album_datas;
    private JSONObject delete_obj;
    private String delete_favorid;
    private AlertDialog dialog;

    public FavoritePostionView(Context context) {
        super();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        retView = inflater.inflate(R.layout.fragment_my_relaease, null);
        lv_content = (RefreshListView) retView.findViewById(R.id.lv_content);
        user = new JSONObject();
        datas = new JSONArray();
        datasHelp = new JsonArrayHelper(datas);
        album_datas = new JSONArray();

        // Refresh always restarts at page 1 before asking for the first page.
        lv_content.setonRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestFirstPage();
            }
        });

        // The counter is advanced before the request, so a failure must undo it.
        lv_content.setonLoadListener(new OnLoadListener() {

            @Override
            public void onLoad() {
                page++;
                requestOtherPage();
            }
        });
        // The list is not requested directly; the profile reply in onSucceed starts the first page
        // load.
        requestUserInfo();
        lv_content.setPageCount(20);
        // Starts with an empty array; list replies later swap in a new adapter over the returned
        // array.
        adapter = new FavPostionAdapter(album_datas, context);
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(this);
        lv_content.setOnItemLongClickListener(this);
    }

    /**
     * @Title: requestDelete
     * @Description: 删除收藏请求
     * @return void
     */
    final void requestDelete() {
        // Deletes the favorite chosen by the last long-press, sending type 2 with the stored
        // favorid.
        EBusinessType.DelFavouriteNews.createModel(this).putReqParam("userid", LocalBusiness.getUserId())
                .putReqParam("token", LocalBusiness.getUserToken()).putReqParam("type", 2)
                .putReqParam("favorid", delete_favorid).requestData("DelFavouriteNews");
    }

    /**
     * @Title: requestOtherPage
     * @Description: 收藏分页加载
     * @return void
     */
    final void requestOtherPage() {
        // Load-more request, sent as GetFavouriteList with only user id and token; its reply takes
        // the same branch as the first page.
        EBusinessType.GetFavouriteList.createModel(this).putReqParam("userid", LocalBusiness.getUserId())
                .putReqParam("token", LocalBusiness.getUserToken()).requestData("GetAlbumOtherPage");
    }

    private void showDialog() {
        // The dialog is built once and reused; the Yes button always acts on the current
        // delete_favorid, so a later long-press changes what it deletes.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).setTitle("提示：").setMessage("是否确认删除该收藏？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            requestDelete();
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).create();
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
    public void onCancel(EBusinessType eBusinessType, Object target) {
        // Both spinners are stopped and the counter rolls back, e.g. a failed load of page 3
        // leaves page at 2 so the next load-more asks for 3 again.
        lv_content.onLoadComplete(page);
        lv_content.onRefreshComplete(page);
        if (page > 1) page--;
    }

    @Override
    public void onErrorResult(EBusinessType eBusinessType, String status, String failMsg, Object target) {
        lv_content.onLoadComplete(page);
        lv_content.onRefreshComplete(page);
        if (page > 1) page--;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        PageParams params = PageRouter.paramsFor(PageDataKey.PostionDetilActivity);
        // The list position is shifted by one to index album_datas, so position 1 maps to entry 0;
        // position 0 gives -1, for which optJSONObject returns null.
        params.put("postionlist_jo", album_datas.optJSONObject(position - 1));
        params.put("shoucang", 1);
        PageNavigator.toPageKeepSelf(PageDataKey.PostionDetilActivity);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        delete_obj = null;
        // Same shift as a tap; an out-of-range position yields null and no dialog is shown.
        delete_obj = album_datas.optJSONObject(position - 1);
        if (delete_obj != null) {
            delete_favorid = delete_obj.optString("favorid");
            showDialog();
        }
        // Returning true consumes the long-press so it does not also fire a tap.
        return true;
    }

    @Override
    public void onSucceed(EBusinessType eBusinessType, boolean isLocalData, JSONObject response, Object target) {
        Log.e("fan", "我的收藏 职位收藏" + response);
        // A null reply is ignored, which leaves any spinner running.
        if (response == null) {
            return;
        }
        // 以下是正常的业务处理逻辑
        if (eBusinessType == EBusinessType.GetFavouriteList2 || eBusinessType == EBusinessType.GetFavouriteList) {
            // The reply replaces the whole list instead of appending to it; a missing newslist
            // becomes an empty array so the adapter never receives null.
            album_datas = response.optJSONArray("newslist");
            if (album_datas == null) {
                album_datas = new JSONArray();
            }
            if (album_datas != null) {
                adapter = new FavPostionAdapter(album_datas, context);
                lv_content.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            lv_content.onLoadComplete(page);
            lv_content.onRefreshComplete(page);
        } else if (eBusinessType == EBusinessType.DelFavouriteNews) {
            // The server marks success with response == 1; on success the list is reloaded from
            // the first page instead of removing the row locally.
            if (response.optInt("response") == 1) {
                Toast.makeText(context, "删除收藏成功！", 200).show();
                adapter.notifyDataSetChanged();
                requestFirstPage();
            } else {
                Toast.makeText(context, response.optString("failmsg"), 200).show();
            }
        }
        // The profile reply is stored in user and then starts the first list load, completing the
        // chain begun in the constructor.
        if (eBusinessType == EBusinessType.GetPersonalInfo) {
            this.user = response;
            requestFirstPage();
        }
    }

    /**
     * @Description: 请求职位收藏列表第一页
     */
    public void requestFirstPage() {
        // 请求第一页时候使用
        EBusinessType.GetFavouriteList2.createModel(this).putReqParam("userid", LocalBusiness.getUserId())
                .putReqParam("token", LocalBusiness.getUserToken()).putReqParam("type", 2).requestData("GetAlbumFirstPage");

    }

    public void requestUserInfo() {

        // Asks for the current user's own profile by passing the user's id as both userid and
        // otherid.
        EBusinessType.GetPersonalInfo.createModel(this).putReqParam("userid", LocalBusiness.getUserId())
                .putReqParam("token", LocalBusiness.getUserToken()).putReqParam("otherid", LocalBusiness.getUserId())
                .requestData();
    }
}
