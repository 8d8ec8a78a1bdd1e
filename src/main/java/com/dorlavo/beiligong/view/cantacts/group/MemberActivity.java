/*
 * Shows a group's members from the group JSON passed in the "allData" intent extra. The list is
 * ordered by username through SortListViewUtil and shown in a ListView with a group header view
 * and a letter side bar. onCreate wires the views, inflates the header and parses the JSON;
 * getData or setData then rebuild sourseData, a fresh SelectHanlder and showData. Most redraws go
 * through updataListData, which posts a message that MyHandler turns into UpdateListener. The
 * click listeners, the confirm dialog and the network callbacks share type, isEdit, isJunst and
 * itemOption: type picks the request kind and itemOption indexes showData for the member being
 * changed. Server replies land in onSucceed and onErrorResult, which refresh the group details,
 * drop a deleted member or repeat the selection call.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.utils.SortListViewUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.SideBar;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.CantactViewHanlder;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupBroadcast;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupReserver;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.MemberHanlder;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.SelectHanlder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

/**
 * 全部群成员界面
 *
 * @ClassName: MemberActivity
 */
public class MemberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 头布局控件
     */
    private ImageView groupImg, back, addFriend;
    /**
     * groupName and createTime live in the header view and are bound in setTopView, not in init;
     * letter is the side bar's popup letter view.
     */
    private TextView groupName, createTime, letter, title, tv_right;
    private EditText search_edt;
    private RelativeLayout rl_author, rl_assign;
    /**
     * Outside search state the list carries topView as a header, so a list position there is the
     * adapter index plus one.
     */
    ListView listView;
    View topView;
    private ImageView search_del;
    private Button search_btn;
    QunMemberAdater adapter;
    private GroupBroadcast broadcast;
    /**
     * True from the first touch on the search box until clearSearch runs. While it is true the
     * header is removed, so list positions equal adapter indexes.
     */
    boolean isSearchState;
    MemberHanlder memberHanlder;
    public SelectHanlder selectHanlder;
    private SideBar sideBar;
    CantactViewHanlder cantactViewHanlder;
    boolean isMember;
    /**
     * The rows currently on screen. Rebuilds and searches replace it with a new list; only the
     * delete reply removes a single entry in place.
     */
    List<Content> showData;
    public String groupId;
    private JSONArray adminDataArray;
    /**
     * Ids taken from masterids after index 0, which is the owner. setGroupInfo appends to this
     * list, and getData and setData seed each new SelectHanlder from it.
     */
    List<String> adminIds = new ArrayList<String>();
    /**
     * Raw memberlist array from the latest group JSON. setData rebuilds from it, removeMember
     * edits it, and toSelectCantacts derives the ids to ban from it.
     */
    JSONArray arrayData;
    private JSONObject groupInfo;
    /**
     * 当前用户是否群主
     */
    boolean isGroupHolder = false;
    /**
     * 是否处于设置状态
     */
    boolean isEdit = false;
    /**
     * 是否设置权限管理员
     */
    int isJunst = 1;
    /**
     * 操作请求类型
     */
    public int type = 2;
    /**
     * Created in init on the thread that runs onCreate, so its messages run UpdateListener on that
     * thread.
     */
    public MyHandler myHandler;
    /**
     * String form of each memberlist entry, filled by setQunData.
     */
    List<String> mAnages;
    /**
     * Member objects in memberlist order, unsorted. searchData filters this list, and removeMember
     * keeps it in step with arrayData.
     */
    private List<JSONObject> sourseData;
    /***
     * 当前操作对象上层传给我的位置
     */
    public int itemPsition;
    /***
     * 在list里面的位置
     */
    int itemOption = -1;

    private String validateParams;
    /**
     * 圈主id
     */
    int QunZhuId;
    /**
     * Set in initOper when the "from" extra equals "personcard", which is what PersonCardActivity
     * sends.
     */
    private boolean fromPersonCard;
    public String groupyyid;

    private String mAnage;


    /**
     * Called only from MyHandler. On the first call it creates the adapter and attaches it. Later
     * calls push the current showData, isEdit and selectHanlder into it, because getData and
     * setData replace those objects instead of changing them.
     */
    final void UpdateListener() {

        if (null == adapter) {
            Log.i("skyhttp", showData.toString());
            adapter = new QunMemberAdater(this, showData, selectHanlder);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {

            adapter.setShowData(showData);
            adapter.setIsEdit(isEdit);
            adapter.setSelectHanlder(selectHanlder);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Leaves search state. It re-adds the header, or inflates it if it was never created, hides
     * the keyboard and clears the text. isSearchState must be false before setData runs, so that
     * setData shows the full list instead of calling onSearch again.
     */
    final void clearSearch() {
        if (null != topView) {
            LogUtils.i("执行addHeaderView----");
            listView.addHeaderView(topView);
        } else {
            LogUtils.i("执行setTopView----");
            setTopView();
        }

        cantactViewHanlder.hideKeyboard(search_edt);
        cantactViewHanlder.chargeSearchState(false);
        findViewById(R.id.notice_hint).setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        search_edt.setText("");
        isSearchState = false;
        setData();
        // Refills the header widgets from the cached group JSON; this call also appends masterids
        // to adminIds again.
        setGroupInfo(groupInfo);
    }

    //过滤数据
    private void getData(JSONArray jsonArray) {
        // A null array leaves every field unchanged. Otherwise this rebuilds sourseData, creates a
        // SelectHanlder seeded from adminIds, builds showData and schedules a redraw.
        if (null != jsonArray) {
            sourseData = SortListViewUtil.toJSONArrayList(jsonArray);
            //筛选初始选择数据
            selectHanlder = new SelectHanlder(sourseData);

            // Only ids not yet in getSelectIds go to chargeState, so an id that appears twice in
            // adminIds is passed once per rebuild.
            for (int i = 0; i < adminIds.size(); i++) {
                if (!selectHanlder.getSelectIds().contains(adminIds.get(i))) {
                    selectHanlder.chargeState(adminIds.get(i));
                }
            }
            //将JsonObject变成集合
            showData = SortListViewUtil.toListContent(SortListViewUtil.sortListForPingYin(
                    new ArrayList<JSONObject>(sourseData), "username"), "username");

            //首先要判断自己是不是家族或社团成员
            isMember = memberHanlder.judgeIsMember(showData);
            // The invite icon is shown only when memberHanlder judges the local user to be in
            // showData; its click goes to toSelectCantacts.
            if (isMember) {
                //显示邀请成员图标
                addFriend = (ImageView) findViewById(R.id.iv_right_top);
                addFriend.setVisibility(View.VISIBLE);
                addFriend.setBackgroundResource(R.drawable.qun_member_add);
                addFriend.setOnClickListener(clickListener);
            }
            updataListData();
        }
    }

    //初始化界面控件
    private void init() {
        // Must run before initOper and setTopView. It creates the helpers and myHandler that every
        // refresh uses, and finds the views that those methods wire.
        cantactViewHanlder = new CantactViewHanlder(this);
        memberHanlder = new MemberHanlder(this);
        myHandler = new MyHandler(this);
        back = (ImageView) findViewById(R.id.imgv_back);
        title = (TextView) findViewById(R.id.tv_top_title);
        listView = (ListView) findViewById(R.id.mem_listview);
        search_edt = (EditText) findViewById(R.id.et_search_edt);
        search_del = (ImageView) findViewById(R.id.et_search_del);
        search_btn = (Button) findViewById(R.id.search_btn);
        letter = (TextView) findViewById(R.id.catalog);
        sideBar = (SideBar) findViewById(R.id.sideBar);
    }

    /**
     * Reads groupId and mtype from the intent extras, so it needs a non-null extras Bundle. type
     * becomes 0 when mtype is absent, because Bundle.getInt defaults to 0.
     */
    private void initOper() {
        back.setOnClickListener(clickListener);
        search_btn.setOnClickListener(clickListener);
        search_del.setOnClickListener(clickListener);
        // The touch listener switches the page into search state on the first touch.
        search_edt.setOnTouchListener(onTouchListener);
        title.setText("成员");
        groupId = getIntent().getExtras().getString("groupId");

        type = getIntent().getExtras().getInt("mtype");

        listView.setOnItemClickListener(onItemClickListener);// listview点击事件
        listView.setOnItemLongClickListener(onItemLongClickListener);//设置成员长按事件
        sideBar.setTextView(letter);//设置侧边栏布局
        sideBar.setOnTouchingLetterChangedListener(sideBarListener);//侧边栏选择事件监听
        if ("personcard".equals(getIntent().getStringExtra("from"))) {//是否个人通讯录进入
            fromPersonCard = true;
        }


    }

    /**
     * Shows the no-result hint in place of the list only when text was typed and nothing matched.
     * With empty text, searchData only shows a toast, and whatever showData already holds stays
     * visible.
     */
    final void onSearch() {
        cantactViewHanlder.hideKeyboard(search_edt);
        searchData();
        if ((null == showData || showData.size() == 0) && search_edt.length() != 0) {
            findViewById(R.id.notice_hint).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.notice_hint).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses "allData" as the group JSON; a JSONException is only printed, which leaves the header
     * and list empty. setGroupInfo runs before getData so that adminIds is filled before the new
     * SelectHanlder is seeded from it.
     */
    private void requireData() {
        try {
            String str = getIntent().getExtras().getString("allData");
            groupInfo = new JSONObject(str);
            arrayData = groupInfo.optJSONArray("memberlist");
            groupyyid = groupInfo.optString("groupyyid");
            setGroupInfo(groupInfo);
            getData(arrayData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters sourseData on username with the typed text, then sorts and wraps the matches the
     * same way as the full list. Empty text shows a toast and leaves showData unchanged.
     */
    private void searchData() {
        if (search_edt.length() == 0) {
            ToastHelper.show(this, R.string.cc_null);
        } else {
            showData = SortListViewUtil.toListContent(
                    SortListViewUtil.sortListForPingYin(SortListViewUtil.searchList(
                            search_edt.getText().toString(), sourseData, "username"), "username"),
                    "username");
            updataListData();

        }
    }

    /**
     * Sends JoinGroup with verifyparams and sets the shared type field to 2 first, which later
     * handlers also read.
     */
    private void sendJoinRequest() {
        BaseModel model = EBusinessType.JoinGroup.createModel(this).batching()
                .putReqParam("groupid", groupId);
        //类型2：加入
        type = 2;
        model.putReqParam("type", type).putReqParam("verifyparams",
                verifyparams).requestData();
    }

    /**
     * Invites the ids picked on the contact page. It sends the current type, the local user id and
     * groupyyid from the group JSON; a successful reply triggers a fresh GroupDetail request.
     */
    private void sendRequest3(JSONArray uids) {
        BaseModel model = EBusinessType.InviteToJoinGroup.createModel(this).batching()
                .putReqParam("groupid", groupId).putReqParam("type", type)
                .putReqParam("userid", LocalBusiness.getUserId())
                .putReqParam("groupyyid", groupyyid);
        model.putReqParam("idlist", uids);
        model.requestData();
    }

    /**
     * Rebuilds from arrayData like getData but respects search state. During a search the new
     * sourseData is filtered again through onSearch, so the user keeps seeing their results.
     */
    private void setData() {
        if (null != arrayData) {
            sourseData = SortListViewUtil.toJSONArrayList(arrayData);


            //筛选初始选择数据
            selectHanlder = new SelectHanlder(sourseData);
            for (String adminId : adminIds) {
                if (!selectHanlder.getSelectIds().contains(adminId)) {
                    selectHanlder.chargeState(adminId);
                }
            }
            if (isSearchState) {
                onSearch();
            } else {
                //将JsonObject变成集合
                showData = SortListViewUtil.toListContent(SortListViewUtil.sortListForPingYin(
                        new ArrayList<JSONObject>(sourseData), "username"), "username");
                updataListData();
            }
        }
    }

    /**
     * Fills the header from the group JSON. An empty createtime returns early and skips the owner
     * and admin logic. In masterids, index 0 is the owner and the later entries are admins.
     * Example: masterids ["7","9","12"] with local user "7" sets isGroupHolder and shows both
     * owner rows, and adds "9" and "12" to adminIds.
     */
    private void setGroupInfo(JSONObject resultData) {
        if (null != resultData) {
            ImageLoader.getInstance().displayImage(resultData.optString("groupiconurl"), groupImg,
                    MyApplication.groupPic);
            groupName.setText(resultData.optString("groupname"));

            String time = resultData.optString("createtime");
            if (null == time || time.equals("")) {
                return;
            }
            // Keeps only the text before the first space of createtime.
            createTime.setText(time.substring(0, time.indexOf(" ")));
            JSONArray jsonArray = resultData.optJSONArray("masterids");
            String localId = LocalBusiness.getUserId();
            String qunId = jsonArray.optString(0);
            for (int i = 1; i < jsonArray.length(); i++) {
                adminIds.add(jsonArray.optString(i));
            }
            if (localId.equals(qunId)) {
                isGroupHolder = true;
            }
            if (isGroupHolder) {
                rl_author.setVisibility(View.VISIBLE);
                rl_assign.setVisibility(View.VISIBLE);
            } else {
                rl_author.setVisibility(View.GONE);
                rl_assign.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 群长按删除
     */
    public boolean deleteMember(int position) {
        // itemPsition is the adapter index of the member to delete. position counts the header, so
        // one is subtracted here, and the long-click handler adds one in search state to keep that
        // mapping. memberHanlder shows the confirm dialog with the name and userid, and the
        // DelGroupMember reply later removes showData[itemPsition]. Returns true so the long click
        // is consumed.
        itemPsition = position - 1;

        memberHanlder.getAdapter(adapter);
        memberHanlder.deleteMember("", "确定要删除  " + adapter.getItem(position - 1).getObject().optString("username")
                + "  成员吗", "确定删除", "取消删除",
                adapter.getItem(position - 1).getObject().optString("userid"), 1);
        return true;
    }

    /**
     * Holds the activity through a WeakReference, so a queued message keeps no strong reference to
     * it; a message that arrives after the activity has been collected is dropped.
     */
    public static class MyHandler extends Handler {
        private static final int LISTDATA_CHANGE = 2;

        private final WeakReference<MemberActivity> reference;

        MyHandler(MemberActivity activity) {
            reference = new WeakReference<MemberActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MemberActivity activity = reference.get();
            // 刷新成员列表
            if (activity != null && msg.what == LISTDATA_CHANGE) {
                activity.UpdateListener();
            }
        }
    }

    /**
     * 切换数据
     */
    public void updataListData() {
        // Posts the refresh instead of running it, so UpdateListener runs after the current
        // handler returns, with whatever showData and isEdit hold by then.
        myHandler.sendEmptyMessage(MyHandler.LISTDATA_CHANGE);
    }

    //初始化头布局
    private void setTopView() {
        // Inflates the header and binds its widgets. It must run before setGroupInfo, which writes
        // to groupImg, groupName, createTime and the two owner rows.
        LayoutInflater inflater = LayoutInflater.from(this);
        topView = inflater.inflate(R.layout.qun_top_view, null);
        groupImg = (ImageView) topView.findViewById(R.id.group_img);
        groupName = (TextView) topView.findViewById(R.id.group_name);
        createTime = (TextView) topView.findViewById(R.id.time_show);
        rl_author = (RelativeLayout) topView.findViewById(R.id.rl_author);
        rl_assign = (RelativeLayout) topView.findViewById(R.id.rl_assign);
        rl_author.setOnClickListener(clickListener);
        rl_assign.setOnClickListener(clickListener);
        // 将头布局添加到ListView中
        listView.addHeaderView(topView);
    }

    //设置群主权限提示
    final void showConfirmDialog() {
        // type selects the message: 1 grants admin rights, 2 transfers group ownership, and 3
        // revokes admin rights; any other value leaves the message empty. Confirm sends SetManager
        // for showData[itemOption]. Cancel with type 1 or 3 calls chargeState again for that
        // member, matching the call made when the row was tapped.
        String message = "";

        if (type == 1) {
            message = "确定授予此管理员权限？";
        } else if (type == 2) {
            message = "确定要转让群主？";
        } else if (type == 3) {
            message = "确定解除此管理员权限？";
        }
        DialogInterface.OnClickListener dialogSureListner =
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        sendRequest();
                        dialog.dismiss();

                    }
                };

        DialogInterface.OnClickListener dialogCancelListner =
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (type == 1 || type == 3) {
                            JSONObject item = showData.get(itemOption).getObject();
                            selectHanlder.chargeState(item.optString("userid"), item.optString("iconimg"));
                            updataListData();

                        }
                        dialog.dismiss();

                    }
                };


        // The dialog cannot be cancelled, so one of the two buttons always runs and the selection
        // stays in step with what was sent.
        new AlertDialog.Builder(MemberActivity.this).setTitle("提示：").setCancelable(false)
                .setMessage(message).setPositiveButton("确定", dialogSureListner)
                .setNegativeButton("取消", dialogCancelListner).create().show();


    }

    /**
     * Only the owner, or an admin according to memberHanlder.getAdmin, can start a delete, and
     * never on their own row. Returning false otherwise leaves the long click unconsumed.
     */
    AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,//删除数据
                                       long id) {
            //判断是否管理员
            boolean isDel = false;
            // Search state has no header, so position is raised by one to match the header-based
            // indexing that judgeIsMe and deleteMember expect. Example: the first search row,
            // position 0, becomes 1, and deleteMember then uses adapter index 0.
            if (isSearchState) position++;
            LogUtils.i("onItemLongClickListener----" + (position - 1) + "--------" + position
                            + "---judgeIsMe---------" + memberHanlder.judgeIsMe(adapter, position));
            // Outside search, position 0 is the header, and this check skips it.
            if ((position - 1) >= 0) {
                //群主和管理员长按可删除除自己外的群成员
                if (isGroupHolder && !memberHanlder.judgeIsMe(adapter, position)) {
                    isDel = deleteMember(position);
                } else if (memberHanlder.getAdmin(adminIds, arrayData)
                        && !memberHanlder.judgeIsMe(adapter, position)) {
                    isDel = deleteMember(position);
                }
            }
            return isDel;
        }
    };

    /**
     * 侧边栏选择事件监听
     */
    private SideBar.OnTouchingLetterChangedListener sideBarListener = new SideBar.OnTouchingLetterChangedListener() {

        @Override
        public void onTouchingLetterChanged(String s) {
            // Jumps to the first adapter row whose letter equals the touched letter's first
            // character in upper case; getFirstPosition returns -1 when no row has that letter.
            listView.setSelection(adapter.getFirstPosition(s.substring(0, 1).toUpperCase()));
        }
    };

    /**
     * 监听(点击)
     **/
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.et_search_del:
                    clearSearch();
                    break;
                case R.id.search_btn:
                    onSearch();
                    break;
                case R.id.imgv_back:
                    // deleteFlag is set after a delete or a successful invite; the page then
                    // broadcasts groupbroadcast with 100 before it closes.
                    if (adapter.deleteFlag) {
                        GroupReserver.sendResiver("groupbroadcast", MemberActivity.this, 100);
                    }
                    finish();
                    break;
                case R.id.iv_right_top://邀请新成员

                    if (isMember) {
                        toSelectCantacts();
                    }
                    LogUtils.i("点击邀请好友");
                    break;
                case R.id.rl_author://设置群权限

                    // The admin-rights row turns edit mode on with isJunst 2, and a second tap
                    // turns it off. If edit mode was entered from the transfer row (isJunst 3), a
                    // tap here keeps edit mode on and sets isJunst to 1. In every case type
                    // becomes 1.
                    if (isEdit)// 判断是否处于设置状态
                    {
                        if (isJunst == 3) {
                            isEdit = true;
                            isJunst = 1;
                        } else {
                            isEdit = false;
                        }
                    } else {
                        isEdit = true;
                        isJunst = 2;
                    }
                    type = 1;
                    updataListData();
                    break;
                case R.id.rl_assign://转让群主
                    // Mirrors the admin-rights row: the transfer row turns edit mode on with
                    // isJunst 3, leaves it on with isJunst 1 when edit mode came from the admin
                    // row (isJunst 2), and otherwise turns it off. type becomes 2.
                    if (isEdit)// 判断是否处于设置状态
                    {
                        if (isJunst == 2) {
                            isEdit = true;
                            isJunst = 1;
                        } else {
                            isEdit = false;
                        }
                    } else {
                        isEdit = true;
                        isJunst = 3;
                    }
                    type = 2;
                    updataListData();
                    break;
                default:
                    break;
            }

        }
    };

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The first touch enters search state: it empties the list, removes the header and
            // switches the search UI. Later touches change nothing here. Returning false lets the
            // EditText still handle the touch itself.
            if (!isSearchState) {
                showData = new ArrayList<Content>();
                updataListData();
                isSearchState = true;
                listView.removeHeaderView(topView);
                cantactViewHanlder.chargeSearchState(true);
            }
            return false;
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {//list点击事件

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Outside search, position 0 is the header and is ignored.
            if (isSearchState || position != 0) {

                // In edit mode a tap picks the target member for the pending type and records its
                // showData index in itemOption; tapping your own row does nothing.
                if (isEdit)// 判断是否处于设置状态
                {
                    if (null != showData) {
                        JSONObject item;
                        if (isSearchState) {
                            item = adapter.getItem(position).getObject();
                            itemOption = position;
                        } else {
                            // 非搜索状态下列表带有头布局
                            item = adapter.getItem(position - 1).getObject();
                            itemOption = position - 1;
                        }
                        if (LocalBusiness.getUserId().equals(item.optString("userid"))) {
                            return;
                        }

                        // For admin changes the type is decided by the member's current selection.
                        // Example: tapping a member whose id is in getSelectIds sets type 3, and
                        // the dialog asks to revoke; any other member gets type 1, a grant.
                        if (type == 1 || type == 3) {

                            if (selectHanlder.getSelectIds().contains(item.optString("userid"))) {
                                type = 3;
                            } else {
                                type = 1;
                            }
                            if (null != selectHanlder) {
                                selectHanlder.chargeState(item.optString("userid"),item.optString("iconimg"));
                            }

                            updataListData();
                        }
                        showConfirmDialog();
                    }
                } else {

                    // Outside edit mode a tap opens the member's profile page, subtracting one for
                    // the header unless in search state.
                    PageRouter.paramsFor(PageDataKey.peopleInfo)
                            .put("srcPeopleFriendId", adapter.getItem(isSearchState ? position : position - 1)
                                    .getObject().optString("userid"));
                    PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
                }
            }
        }
    };

    //跳转到邀请家族或社团成员包
    final void toSelectCantacts() {

        // Opens the contact picker with current member ids banned from selection. The picked ids
        // come back through SelectHanlder's temp result, and onResume sends them as an invite.
        PageParams params = PageRouter.paramsFor(PageDataKey.selectContact);

        params.put("xuanChuLiFangShi",0);
        params.put("src_type",1);
        params.put("banSelectIds",memberHanlder.getExistId(arrayData));
        PageNavigator.toPageKeepSelf(PageDataKey.selectContact);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: init creates the helpers and views, initOper reads groupId and type,
        // setTopView adds the header, and requireData fills the header and list.
        setContentView(R.layout.member_activity);
        init();
        initOper();
        setTopView();
        requireData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onErrorResult(EBusinessType type, String code, String msg,
                              Object obj) {
        super.onErrorResult(type, code, msg, obj);
        // For a failed admin grant or revoke with a chosen member, calls chargeState again for
        // that member, as the dialog's cancel does, and redraws. Every failure shows a toast.
        if ((this.type == 1 || this.type == 3) && itemOption >= 0) {
            JSONObject item = showData.get(itemOption).getObject();
            selectHanlder.chargeState(item.optString("userid"), item.optString("iconimg"));
            updataListData();

        }
        ToastHelper.show(this, "操作失败！");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends an invite whenever SelectHanlder reports a temp result from the contact picker.
        // The page closes if groupId is null or empty.
        if (SelectHanlder.isExistTempRezult) {
            List<String> selectId = SelectHanlder.getTempRezult();
            sendRequest3(new JSONArray(selectId));
        }
        if ("".equals(groupId) || null == groupId) {
            finish();
        }

    }

    @Override
    public void onSucceed(EBusinessType type, boolean flag,
                          JSONObject jsonObject, Object obj) {
        super.onSucceed(type, flag, jsonObject, obj);
        Log.i("skyhttp群管理返回", jsonObject.toString());
        // Every successful reply sets the shared Constants.IF_REFRESH flag.
        Constants.IF_REFRESH = 1;
        if (EBusinessType.SetManager == type) {
            int response = jsonObject.optInt("response");
            // After a successful ownership transfer (type 2), the user loses owner rights, edit
            // mode ends and the details are fetched again. On success the failmsg text is shown
            // for every type; a response other than 1 shows nothing here.
            if (response == 1) {
                if (this.type == 2) {
                    isEdit = false;
                    isGroupHolder = false;
                    LogUtils.i("type==" + response);
                    rl_author.setVisibility(View.GONE);
                    rl_assign.setVisibility(View.GONE);
                    sendRequset();//重新数据请求

                }
                ToastHelper.show(this, jsonObject.optString("failmsg"));
            }
        } else if (EBusinessType.InviteToJoinGroup == type) {
            int response = jsonObject.optInt("response");
            if (response == 1) {
                ToastHelper.show(this, getString(R.string.add_success));
                // Setting deleteFlag makes the back button broadcast a refresh.
                adapter.setDeleteFlag(true);
                sendRequset();
            } else {
                ToastHelper.show(this, jsonObject.optString("failmsg"));
            }
        } else if (EBusinessType.JoinGroup == type) {
            int response = jsonObject.optInt("response");
            if (response == 1) {
                ToastHelper.show(this, jsonObject.optString("failmsg"));
            } else {
                ToastHelper.show(this, jsonObject.optString("failmsg"));
            }
        } else if (EBusinessType.GroupDetail == type) {
            // Caches the reply as the new group info and rebuilds the list from it.
            this.groupInfo = jsonObject;
            setQunData(jsonObject);

        }else if (EBusinessType.DelGroupMember == type){
            adapter.setDeleteFlag(true);

            try{
                LogUtils.i("arg2-------------->"+jsonObject.toString());
            }catch(Exception e){
                LogUtils.i("arg1-------------->"+flag);
                e.printStackTrace();
            }


            // Removes the row at itemPsition, which deleteMember set. It then drops the same
            // userid from arrayData and sourseData, so a later rebuild or search does not bring
            // the row back.
            Content removed = showData.remove(itemPsition);
            removeMember(removed.getObject().optString("userid"));
            adapter.notifyDataSetChanged();
        }

        else {
            // Any other business type is reported as a load failure.
            ToastHelper.show(this, "获取数据失败" + jsonObject.optString("failmsg"));
        }
    }

    /**
     * memberidlist holds only the userid of showData[itemOption]; type tells the server whether
     * this is a grant, a transfer or a revoke.
     */
    public void sendRequest() {
        BaseModel model = EBusinessType.SetManager.createModel(this).batching()
                .putReqParam("type", type).putReqParam("groupid", groupId)
                .putReqParam("memberidlist", showData.get(itemOption).getObject().optString("userid"));
        model.requestData();
    }

    /**
     * Requests fresh group details; onSucceed passes the GroupDetail reply to setQunData.
     */
    public void sendRequset() {
        BaseModel model = EBusinessType.GroupDetail.createModel(this).batching()
                .putReqParam("groupid", groupId).putReqParam("type", type);
        model.requestData();

    }


    /**
     * Copies the reply into groupInfo, takes memberlist and masterids, and sets isGroupAdmin when
     * the local id appears anywhere in masterids. It then rebuilds the list through getData.
     * setGroupInfo is not called here, so the header and adminIds keep their earlier values.
     */
    private void setQunData(JSONObject jsonObject) {
        try {
            groupInfo = new JSONObject("{}");
            arrayData = new JSONArray("[]");
            // Parsing the reply's text makes groupInfo a separate object from the reply passed in.
            groupInfo = new JSONObject(jsonObject.toString());
            arrayData = groupInfo.optJSONArray("memberlist");
            adminDataArray = groupInfo.optJSONArray("masterids");
            QunZhuId = Integer.parseInt(adminDataArray.optString(0));
            int admincounts = adminDataArray.length();
            String loaclId = LocalBusiness.getUserId();
            for (int i = 0; i < admincounts; i++) {
                if (adminDataArray.optString(i).equals(loaclId)) {
                    isGroupAdmin = true;
                    break;
                }
            }

            mAnages = new ArrayList<String>();
            for (int i = 0; i < arrayData.length(); i++) {
                mAnage = arrayData.optString(i);
                mAnages.add(mAnage);
            }

            getData(arrayData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks both lists from the end, so a removal never shifts an index still to be visited; every
     * entry with a matching userid is removed.
     */
    private void removeMember(String userId) {
        for (int i = arrayData.length() - 1; i >= 0; i--) {
            JSONObject o = arrayData.optJSONObject(i);
            if (o != null && userId.equals(o.optString("userid"))) {
                arrayData.remove(i);
            }
        }
        for (int i = sourseData.size() - 1; i >= 0; i--) {
            if (userId.equals(sourseData.get(i).optString("userid"))) {
                sourseData.remove(i);
            }
        }
    }

    /**
     * Sent as verifyparams by sendJoinRequest.
     */
    private String verifyparams = "";

    /**
     * Set by setQunData when the local user appears in masterids.
     */
    private boolean isGroupAdmin = false;

}
