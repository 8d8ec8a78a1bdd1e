/*
 * Shows a chat's detail page: a titled bar with a back arrow, an entry for adding members and a
 * remove action, all routed through onClick. Adding fills parameters for the contact picker, which
 * hide the current user and the chat partner, then opens the picker while keeping this page.
 * Removing asks for confirmation and only then deletes the conversation and its message state from
 * the local database.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class ChatDetailActivity extends BaseActivity {
    /**
     * Registers this activity as the tap handler, so both entries end up in onClick.
     */
    private void initView() {
        findViewById(R.id.rl_add_talk_member).setOnClickListener(this);
        findViewById(R.id.tv_remove).setOnClickListener(this);
    }

    /**
     * Wires the back arrow to onClick and sets the fixed chat-detail title.
     */
    private void setTitle() {
        findViewById(R.id.left_iv).setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.title_text);
        tv_title.setText(getString(R.string.titlebar_liaotianxiangqing));
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every tap, before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_add_talk_member:
                // The parameters are keyed to the selectContact page, the same key used to open it
                // below.
                PageParams params2 = PageRouter.paramsFor(PageDataKey.selectContact);
                params2.put("xuanChuLiFangShi", 4);// 表示添加成员到讨论组
                params2.put("src_type", 1);
                // Ids the picker must leave out: the signed-in user and the friend id held in the
                // page data, so neither can be added again.
                List<String> banSelectIds = new ArrayList<String>();
                banSelectIds.add(LocalBusiness.getUserId());
                banSelectIds.add(selfData.getString("src_FriendId_s"));
                params2.put("banSelectIds", banSelectIds);// 标识在显示选择人员列表中，要屏蔽掉的人员id
                params2.put("useBanSelectIds", 2);
                PageNavigator.toPageKeepSelf(PageDataKey.selectContact);
                break;
            case R.id.tv_remove:
                // Declared final so the dialog listener below can capture it; the same id keys
                // both deletions.
                final String friendid = selfData.getString("src_id");

                // Given as the left-button listener; the other listener is null, so nothing is
                // deleted unless the user confirms.
                DialogInterface.OnClickListener btnLeftOnClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the conversation for this user first, then the stored message
                        // state for the same chat id.
                        Facade4db.deletePeopleTalk(true, friendid, LocalBusiness.getUserId());
                        Facade4db.deleteChatMesStateByChatoId(friendid);
                    }
                };

                Util.showDialog(ChatDetailActivity.this, R.string.remove_promot_12, R.string.remove_conversation,
                                R.string.sure, R.string.cancel, btnLeftOnClickListener, null);
                break;
            case R.id.left_iv:
                PageNavigator.goBack();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView and setTitle, because both look up views in it.
        setContentView(R.layout.activity_talk_detail);
        initView();
        setTitle();
    }

}
