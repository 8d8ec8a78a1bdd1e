/*
 * Shows one club's detail page with two tabs, notices and members, sharing a single frame
 * container. The club's id and its `belong` flag come from `selfData`. When `belong` is 0, the
 * notice tab, its divider and the publish button are hidden, and only the member list is shown;
 * otherwise the notices open first. A tab page is built the first time it is needed, and each
 * switch clears the container and puts the chosen page back in. While the member list is in search
 * state, the back key clears the search instead of passing the event on.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;
import unnamed.PageRouter;

public class SchoolFriendsClubDetailActivity extends BaseActivity {

    /**
     * Index 0 is the notice tab and index 1 the member tab, matching `views`.
     */
    private TextView[] tv_tabs = new TextView[2];
    private View[] views = new View[2];
    private int currentId = -1;
    private FrameLayout fr_view_container;
    /**
     * Kept as a field so that `dispatchKeyEvent` can check its search state; it stays null until
     * the member tab is first shown.
     */
    private ViewmemberList mvViewmemberList;
    private ImageView line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_schoolclubdetail);
        initView();
    }

    private void initView() {
        line = (ImageView) findViewById(R.id.line);
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_middle)).setText("校友分会");
        fr_view_container = (FrameLayout) findViewById(R.id.fl_view_container_detail);
        tv_tabs[0] = (TextView) findViewById(R.id.tv_publicnotice);
        tv_tabs[1] = (TextView) findViewById(R.id.tv_clubmenber);
        tv_tabs[0].setOnClickListener(this);
        tv_tabs[1].setOnClickListener(this);
        findViewById(R.id.tv_title_right).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.tv_title_right)).setText("发布公告");

        ((TextView) findViewById(R.id.tv_title_right)).setTextSize(12);

        findViewById(R.id.tv_title_right).setOnClickListener(this);
        // When `belong` is 0, only the member tab remains, so it is centred with zero padding and
        // the publish button is hidden.
        if (0 == selfData.getInt("belong")) {// 是否是自己得分会
            tv_tabs[0].setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            tv_tabs[1].setGravity(Gravity.CENTER);
            tv_tabs[1].setPadding(0, 0, 0, 0);
            findViewById(R.id.tv_title_right).setVisibility(View.GONE);
            showMember();
        } else {
            showNotice();
        }
    }

    private void showMember() {
        // Returns early when the member tab is already showing, so the container is not rebuilt.
        if (currentId == R.id.tv_clubmenber)
            return;
        else {
            if (views[1] == null) {
                mvViewmemberList = new ViewmemberList(this,
                        selfData.getString("id"), 0);
                views[1] = mvViewmemberList.getView();
            }
            if (views[1] != null) {
                // The container holds one page at a time. The page removed here is still kept in
                // `views` and is added back on a later switch.
                fr_view_container.removeAllViews();
                fr_view_container.addView(views[1]);
            }
            currentId = R.id.tv_clubmenber;
            tv_tabs[1].setTextColor(getResources().getColor(
                    R.color.color_tab_selected));
            tv_tabs[0].setTextColor(getResources().getColor(
                    R.color.color_333_000000));
        }
    }

    private void showNotice() {
        if (currentId == R.id.tv_publicnotice)
            return;
        else {
            if (views[0] == null) {
                // Only the notice view itself is kept; the `NoticeView` object is not stored.
                views[0] = new NoticeView(this, selfData.getString("id"))
                        .getView();
            }
            if (views[0] != null) {
                fr_view_container.removeAllViews();
                fr_view_container.addView(views[0]);
            }
            currentId = R.id.tv_publicnotice;
            tv_tabs[0].setTextColor(getResources().getColor(
                    R.color.color_tab_selected));
            tv_tabs[1].setTextColor(getResources().getColor(
                    R.color.color_333_000000));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_title_left: // 返回
                PageNavigator.goBack();
                break;
            case R.id.tv_publicnotice:
                showNotice();
                break;
            case R.id.tv_clubmenber:
                showMember();
                break;
            case R.id.tv_title_right:
                // Passes this club's id as `organizationid` to the notice publishing page.
                PageRouter.paramsFor(PageDataKey.noticePublishActivity).put("organizationid", selfData.getString("id"));
                PageNavigator.toPageKeepSelf(PageDataKey.noticePublishActivity);
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the member list is in search state, back hides the keyboard and clears the search,
        // and the event is not passed on to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && mvViewmemberList != null
                && mvViewmemberList.isSearchState) {
            mvViewmemberList.hideKeyboard();
            mvViewmemberList.clearSearch();
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
