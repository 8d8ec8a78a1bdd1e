/*
 * Shows three club tabs inside one frame container, and a title button that opens search for the
 * tab on screen. On create it requests the area, work-type and education lists, sending the
 * timestamps saved last time. It caches any non-empty list with its timestamp, then opens the
 * first tab. On cancel or error it shows a toast and leaves the page. Each tab page is built the
 * first time it is chosen, added to the container once, and after that only shown or hidden.
 * `currentId` records the chosen tab and decides which type and data the search page receives.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * @Description 校友社区布局的框架
 */
public class SchoolFriendsActivity extends BaseActivity {

    /**
     * `mSchoolFriendsCommon1` backs tab index 1 and `mSchoolFriendsCommon2` backs index 2,
     * matching the number passed to each constructor. Each stays null until its tab is first
     * opened.
     */
    private ViewSchoolFriendsCommon mSchoolFriendsCommon1, mSchoolFriendsCommon2;
    private ViewOfficalClubList mViewOfficalClubList;
    /**
     * Tab pages by index: 0 is the official club list, 1 the area tab and 2 the job tab. An entry
     * stays null until its tab is first shown, and each view is added to the container exactly
     * once.
     */
    private View[] views = new View[3];
    private FrameLayout fl_view_container;
    private TextView[] tv_tabs;

    /**
     * Holds the view id of the chosen tab; -1 means no tab has been chosen yet.
     */
    private int currentId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_schoolfriends);

        initTitle();

        initView();

        // Must run after `initView`, because the success callback calls `toSchoolfriendsclub`,
        // which uses `tv_tabs` and `fl_view_container`.
        requestArea();
    }

    private void initTitle() {
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_middle)).setText("分类查找");
        ((TextView) findViewById(R.id.tv_title_right)).setVisibility(View.VISIBLE);
        // The right title button opens the search page for the current tab.
        findViewById(R.id.tv_title_right).setOnClickListener(this);
    }

    private void initView() {
        fl_view_container = (FrameLayout) findViewById(R.id.fl_view_container);
        // The tab order here must match the indices of `views`.
        tv_tabs = new TextView[3];
        tv_tabs[0] = (TextView) findViewById(R.id.tv_schoolfriendsclub);
        tv_tabs[1] = (TextView) findViewById(R.id.tv_areafriendsclub);
        tv_tabs[2] = (TextView) findViewById(R.id.tv_jobfriendsclub);
        tv_tabs[0].setOnClickListener(this);
        tv_tabs[1].setOnClickListener(this);
        tv_tabs[2].setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_title_left: // 返回
                PageNavigator.goBack();
                break;
            case R.id.tv_schoolfriendsclub:
                toSchoolfriendsclub();
                break;
            case R.id.tv_areafriendsclub:
                toAreafriendsclub();
                break;
            case R.id.tv_jobfriendsclub:
                toJobfriendsclub();
                break;
            case R.id.tv_title_right:
                // The search page's parameter object is filled here, before `toPageKeepSelf` opens
                // that page.
                PageParams middre = PageRouter.paramsFor(PageDataKey.schoolClubSearch);
                // If no tab has been chosen yet (`currentId` is -1), the search page gets type -1
                // and null data.
                int type = -1;
                JSONArray dataArray = null;

                // The type sent equals the tab index. The chosen tab's page object is non-null
                // here, because choosing a tab creates its page.
                if (currentId == R.id.tv_schoolfriendsclub) {
                    type = 0;
                    dataArray = mViewOfficalClubList.getDatas();
                } else if (currentId == R.id.tv_areafriendsclub) {
                    type = 1;
                    dataArray = mSchoolFriendsCommon1.getDatas();
                } else if (currentId == R.id.tv_jobfriendsclub) {
                    type = 2;
                    dataArray = mSchoolFriendsCommon2.getDatas();
                }
                middre.put("type", type);
                middre.put("data", dataArray);

                PageNavigator.toPageKeepSelf(PageDataKey.schoolClubSearch);
                break;
        }
    }

    /**
     * Sends the three timestamps stored from the last successful fetch, plus `_@isShowLoading` set
     * to false.
     */
    private void requestArea() {
        EBusinessType.CheckAreaAndWorktype.createModel(new IBusinessHandle() {

            @Override
            public Context getContext() {
                return SchoolFriendsActivity.this;
            }

            @Override
            public void onCancel(EBusinessType object, Object option) {
                Toast.makeText(SchoolFriendsActivity.this, "访问网络错误！", 300).show();
                PageNavigator.goBack();
            }

            @Override
            public void onErrorResult(EBusinessType businessType,
                                      String errorCode, String message, Object option) {
                Toast.makeText(SchoolFriendsActivity.this, "访问网络错误！", 300).show();
                PageNavigator.goBack();
            }

            @Override
            public void onSucceed(EBusinessType object, boolean isSuccess, JSONObject responseJson, Object option) {
                // A null response skips all caching, but the first tab is still opened below.
                if (responseJson != null) {
                    JSONArray jsonArray = responseJson.optJSONArray("arealist");
                    // Each list is saved only when it is present and non-empty, and its timestamp
                    // is saved with it. For example, if `arealist` comes back as [], the old area
                    // cache and `areastamp` stay as they were, so the next request sends the same
                    // `areatimestamp`.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        LocalBusiness.saveLongStamp(SchoolFriendsActivity.this, "areastamp", responseJson.optLong("areatimestamp"));
                        LocalBusiness.saveAreaOrWorkType(SchoolFriendsActivity.this, "area", responseJson.optJSONArray("arealist").toString());
                    }
                    if (responseJson.optJSONArray("worktypelist") != null && responseJson.optJSONArray("worktypelist").length() > 0) {
                        LocalBusiness.saveLongStamp(SchoolFriendsActivity.this, "worktypestamp", responseJson.optLong("worktypetimestamp"));
                        LocalBusiness.saveAreaOrWorkType(SchoolFriendsActivity.this, "worktype", responseJson.optJSONArray("worktypelist").toString());
                    }
                    if (responseJson.optJSONArray("educationlist") != null && responseJson.optJSONArray("educationlist").length() > 0) {
                        LocalBusiness.saveAreaOrWorkType(SchoolFriendsActivity.this, "education", responseJson.optJSONArray("educationlist").toString());
                        LocalBusiness.saveLongStamp(SchoolFriendsActivity.this, "educationstamp", responseJson.optLong("educationtimestamp"));
                    }
                }
                // The first tab opens only after a successful response has been handled.
                toSchoolfriendsclub();
            }

        }).putReqParam("areatimestamp", LocalBusiness.getLoneStamp(this, "areastamp"))
                .putReqParam("worktypetimestamp", LocalBusiness.getLoneStamp(this, "worktypestamp"))
                .putReqParam("educationtimestamp", LocalBusiness.getLoneStamp(this, "educationstamp"))
                .putReqParam("_@isShowLoading", false)
                .requestData();
    }

    /**
     * Sets every tab to the default colour, so the caller can then highlight only the chosen one.
     */
    private void resetColor() {
        for (int i = 0; i < tv_tabs.length; i++) {
            tv_tabs[i].setTextColor(getResources().getColor(R.color.color_333_000000));
        }
    }

    private void toAreafriendsclub() {
        // Clicking the tab that is already chosen does nothing: no recolouring and no rebuild.
        if (currentId == R.id.tv_areafriendsclub) {
            return;
        } else {
            currentId = R.id.tv_areafriendsclub;
            resetColor();
            tv_tabs[1].setTextColor(getResources().getColor(R.color.color_orage_FE7443));
            // The page is built and added only once; on later visits the same view is shown again
            // with its state kept.
            if (views[1] == null) {
                mSchoolFriendsCommon1 = new ViewSchoolFriendsCommon(1, this);
                views[1] = mSchoolFriendsCommon1.getView();
                fl_view_container.addView(views[1]);
            }
            if (views[1] != null) {
                views[1].setVisibility(View.VISIBLE);
            }
            // The other pages are made invisible but stay in the container.
            if (views[0] != null) {
                views[0].setVisibility(View.INVISIBLE);
            }
            if (views[2] != null) {
                views[2].setVisibility(View.INVISIBLE);
            }
        }
    }

    private void toJobfriendsclub() {
        if (currentId == R.id.tv_jobfriendsclub)
            return;
        else {
            currentId = R.id.tv_jobfriendsclub;
            resetColor();
            tv_tabs[2].setTextColor(getResources().getColor(R.color.color_orage_FE7443));
            if (views[2] == null) {
                mSchoolFriendsCommon2 = new ViewSchoolFriendsCommon(2, this);
                views[2] = mSchoolFriendsCommon2.getView();
                fl_view_container.addView(views[2]);
            }
            if (views[2] != null) {
                views[2].setVisibility(View.VISIBLE);
            }
            if (views[1] != null) {
                views[1].setVisibility(View.INVISIBLE);
            }
            if (views[0] != null) {
                views[0].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reached from both `onClick` and the success callback of `requestArea`.
     */
    final void toSchoolfriendsclub() {
        if (currentId == R.id.tv_schoolfriendsclub)
            return;
        else {
            currentId = R.id.tv_schoolfriendsclub;
            resetColor();
            tv_tabs[0].setTextColor(getResources().getColor(R.color.color_orage_FE7443));
            if (views[0] == null) {
                mViewOfficalClubList = new ViewOfficalClubList(this);
                views[0] = mViewOfficalClubList.getView();
                fl_view_container.addView(views[0]);
            }
            // No null check is needed, because `views[0]` was created just above if it was
            // missing.
            views[0].setVisibility(View.VISIBLE);
            if (views[1] != null) {
                views[1].setVisibility(View.INVISIBLE);
            }
            if (views[2] != null) {
                views[2].setVisibility(View.INVISIBLE);
            }
        }
    }

}
