/*
 * Lists application notices from the local database and keeps that list current. setData rebuilds
 * it on resume, on each NEW_MESSAGE broadcast, and after any deletion. setData marks each notice
 * with mstate 1 as 3, skips records whose mrecord is not valid JSON, builds a fresh adapter and
 * asks MainActivity to update its message marker. A long press deletes one notice after
 * confirmation, and the right toolbar button deletes them all. The receiver is registered in
 * onCreate and unregistered in onDestroy, so refreshes also arrive while the page is paused.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DialogUtil;
import unnamed.LogUtil;
import unnamed.PageNavigator;

public class FriendToApplyActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {
    private TextView             tv_title;
    private ImageView            btn_back;
    private ListView             friendApplyList;
    private BroadcastReceiver    receiver;
    /**
     * The raw array last read from the database; it can hold more entries than the adapter when
     * some records are skipped.
     */
    private JSONArray            friendApplyData;
    /**
     * Replaced on every setData call, so list positions always refer to the filtered result.
     */
    private FriendToApplyListAdapter listAdapter;
    private ImageView            btn_right;

    private void init() {
        tv_title = (TextView) findViewById(R.id.title_text);
        btn_back = (ImageView) findViewById(R.id.left_iv);
        friendApplyList = (ListView) findViewById(R.id.lv_applyList);
        friendApplyList.setOnItemLongClickListener(this);
        tv_title.setText(R.string.string_xwtixing);
        btn_back.setOnClickListener(this);
        btn_right = (ImageView) findViewById(R.id.right_iv);
        // The right button is shown as a delete icon and handled by the right_iv case in onClick.
        btn_right.setOnClickListener(this);
        btn_right.setImageResource(R.drawable.navigation_bar_delete);
        btn_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_iv:
                PageNavigator.goBack();
                break;
            case R.id.right_iv:
                // Clears the stored system messages, then reloads so the list and the message
                // marker reflect the empty state.
                Facade4db.deleteAllSysMes("0");
                setData();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friend_toapply);
        init();
        // Each broadcast triggers a full reload rather than an incremental update.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.errorWithTag("MessageActivity", "MessageFreshUI");
                setData();
            }
        };
        IntentFilter filterMsg = new IntentFilter();
        filterMsg.addAction("com.dorlavo.beiligong.im.NEW_MESSAGE");
        // Listens for this single action only; other broadcasts do not refresh the list.
        registerReceiver(receiver, filterMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowId) {
        // Read from the adapter, not from friendApplyData. Example: if the second of three records
        // has bad mrecord JSON, the adapter holds two items, and position 1 is the third record.
        JSONObject jsonObject = (JSONObject) listAdapter.getItem(position);
        String mid = jsonObject.optString("id");
        final String id = mid;
        DialogUtil.showAlert(this, getString(R.string.string_shanchu),
                getString(R.string.string_shifoushanchu), getString(R.string.string_qd),
                getString(R.string.string_qx), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by the notice's own id, then reloads so the removed row
                        // disappears.
                        Facade4db.deleteChatMsg(id);
                        setData();
                    }
                });
        // Returning false reports the long press as not consumed.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up state changes made on other pages, such as the detail page
        // updating mstate.
        setData();
    }

    public void setData() {
        List<JSONObject> listData = new ArrayList<JSONObject>();
        JSONArray result = new JSONArray();
        friendApplyData = Facade4db.getShenqingMsgList();
        for (int j = 0; j < friendApplyData.length(); j++) {
            JSONObject chatData = friendApplyData.optJSONObject(j);

            int fromtype = chatData.optInt("mstate");
            int id = chatData.optInt("id");
            // Showing the list changes stored state: a notice read with mstate 1 is saved as 3,
            // while this pass still adds the copy it read, which has the old value.
            if (fromtype == 1) {
                Facade4db.updateShengqingMesState(id + "", 3);
            }
            String mrecordJson = chatData.optString("mrecord");
            JSONObject mrecord = null;
            try {
                mrecord = new JSONObject(mrecordJson);
            } catch (JSONException e) {
                e.printStackTrace();
                // Records with unparsable mrecord are left out of the list, though their mstate
                // may already have been updated above.
                continue;
            }
            JSONObject personinfo = mrecord.optJSONObject("personinfo"); // 申请人
            JSONObject notifyinfo = mrecord.optJSONObject("notifyinfo"); // 信息
            notifyinfo.optString("type");
            personinfo.optString("userid");//申请人ID

            result.put(chatData);
        }
        // A new adapter is built each time, so a previous selection or scroll state is not carried
        // over.
        listAdapter = new FriendToApplyListAdapter(this, result);
        friendApplyList.setAdapter(listAdapter);
        // Relies on MainActivity.instance being set; it refreshes the message marker after the
        // state updates above.
        MainActivity.instance.manageMsgNote();
    }

}
