/*
 * Searches by keyword for classmates, classes or teachers, depending on the `type` in `selfData`.
 * That type picks the business request, the response field, the hint and the adapter. Results
 * arrive one page at a time and are stored in `datasMap` under their page number. After each
 * response, the list shown is rebuilt from all stored pages and the adapter is notified. The
 * search button and pull-to-refresh reset to page 1 and drop stored pages, while load-more asks
 * for the current page. Tapping a row opens a chat for a friend, otherwise a profile, or the class
 * detail for a class search.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.utils.SortListViewUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.refresh_list.RefreshListView;
import com.dorlavo.refresh_list.RefreshListView.OnLoadListener;
import com.dorlavo.refresh_list.RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.PageParams;
import unnamed.PageNavigator;
import unnamed.PageRouter;
import unnamed.ToastHelper;

/**
 * @Description 搜索
 */
public class SearchActivity extends BaseActivity implements OnItemClickListener {

    private TextView btn_search;
    private EditText et_search;
    private RefreshListView lv_list;
    private BaseAdapter adapter;
    private TextView tv_not_found;

    /**
     * The rows shown and clicked, rebuilt from every stored page by `setData`; `SearchAdapter` is
     * given this same list.
     */
    private List<JSONObject> showData = new ArrayList<JSONObject>();
    /**
     * Maps a page number to that page's result array; a repeated page number replaces the earlier
     * entry.
     */
    HashMap<Integer, JSONArray> datasMap = new HashMap<Integer, JSONArray>();
    /**
     * The page number the next request will send; it starts at 1.
     */
    private int page = 1;
    /**
     * A response with exactly this many items counts as full, which moves `page` on.
     */
    private final int PAGE_COUNT = 100;
    private int type = ALUM_SEARCH;

    EBusinessType businessType = null;
    public static final int ALUM_SEARCH = 0;// 搜同学
    public static final int CLASS_SEARCH = 1;// 搜班级
    public static final int TEACHER_SEARCH = 2;// 搜老师
    public static final int SCHOOL_CLUB_MEMBER_SEARCH = 3;// 校友会成员搜索

    /**
     * `setData` fills `allArray` through this helper and then reads `allArray`; `BanJiAdapter` is
     * given it directly.
     */
    JSONArray allArray = new JSONArray();
    JsonArrayHelper allArrayHelp = new JsonArrayHelper(allArray);
    /**
     * Items built from `showData` by username, given to `TeacherAdapter`.
     */
    List<Content> list = new ArrayList<Content>();

    /**
     * Name of the response field that holds the results, set in `onCreate` from the type.
     */
    String fiel = "";

    private final String searchKey = "keyword";
    private final String page_i = "page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search);
        // The type must be read before `initView`, because `updataListData` picks the adapter from
        // it.
        type = selfData.getInt("type");
        switch (type) {
            case ALUM_SEARCH:
                businessType = EBusinessType.SchoolmateSearch;
                fiel = "list";
                break;
            case CLASS_SEARCH:
                businessType = EBusinessType.GetClassBySearch;
                fiel = "classlist";
                break;
            case TEACHER_SEARCH:
                businessType = EBusinessType.GetTeacherBySearch;
                fiel = "teacherlist";
                break;

        }
        // `initView` runs before `initData`, since `initData` sets the hint on `et_search`.
        initView();
        initData();
    }

    private void initData() {
        switch (type) {
            case ALUM_SEARCH:
                et_search.setHint(R.string.activitycontactslistiactivity_searchhint_schoolfriend);
                break;
            case CLASS_SEARCH:
                et_search.setHint(R.string.activitycontactslistiactivity_searchhint_band);
                break;
            case TEACHER_SEARCH:
                et_search.setHint(R.string.activitycontactslistiactivity_searchhint_teacher);
                break;

        }
    }

    private void initView() {
        lv_list = (RefreshListView) findViewById(R.id.lv_list);
        lv_list.setPageCount(PAGE_COUNT);
        lv_list.onLoadComplete(page);
        lv_list.onRefreshComplete(page);
        lv_list.setonLoadListener(new OnLoadListener() {

            @Override
            public void onLoad() {
                // Load-more does not reset anything. It requests `page`, which has already moved
                // on if the last page was full.
                request(businessType);
            }
        });
        lv_list.setonRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh starts again at page 1 and drops every stored page.
                page = 1;
                datasMap.clear();
                request(businessType);
            }
        });
        lv_list.setOnItemClickListener(this);
        btn_search = (TextView) findViewById(R.id.btn_search);
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        btn_search.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_not_found = (TextView) findViewById(R.id.tv_not_found);
        et_search.setOnClickListener(this);
        updataListData();
    }

    /**
     * The parameter shadows the int field `type`; here it is the business request type. Each call
     * sends the current text and page number.
     */
    final void request(EBusinessType type) {
        type.createModel(this)
                .putReqParam(searchKey,
                        et_search.getText().toString())
                .putReqParam(page_i, page).batching()
                .requestData();
    }

    /*
     * @see
     * com.dorlavo.beiligong.view.BaseActivity#onErrorResult(com.dorlavo.beiligong
     * .business.EBusinessType, java.lang.String, java.lang.String,
     * java.lang.Object)
     */
    @Override
    public void onErrorResult(EBusinessType businessType, String errorCode,
                              String message, Object option) {
        super.onErrorResult(businessType, errorCode, message, option);
        // Both completion calls are made, so whichever indicator is running, load or refresh,
        // stops.
        lv_list.onLoadComplete(page);
        lv_list.onRefreshComplete(page);
        // Error code "304" is treated like an empty result: the not-found text replaces the list.
        if (errorCode.equals("304")) {
            tv_not_found.setVisibility(View.VISIBLE);
            lv_list.setVisibility(View.GONE);
        }
    }

    /*
     * @see com.dorlavo.beiligong.view.BaseActivity#onCancel(com.dorlavo.beiligong
     * .business.EBusinessType, java.lang.Object)
     */
    @Override
    public void onCancel(EBusinessType object, Object option) {
        super.onCancel(object, option);
        // Ends both indicators on cancel, too.
        lv_list.onLoadComplete(page);
        lv_list.onRefreshComplete(page);
    }

    /*
     * @see com.dorlavo.beiligong.view.BaseActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_left: // 返回
                PageNavigator.goBack();
                break;
            case R.id.btn_search:// 执行查询操作
                // The page and stored results are reset before the empty-input check. So an empty
                // search still drops stored results, though the list is not redrawn until the next
                // response.
                page = 1;
                datasMap.clear();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the input check, so it closes even when the toast
                // is shown.
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                if (et_search.length() == 0) {
                    ToastHelper.show(this, R.string.pleaseinputsearchcontent);
                    return;
                }
                request(businessType);
                break;
        }
    }

    /** 数据请求结果相应方法 */
    @Override
    public void onSucceed(EBusinessType businessType, boolean isSuccess,
                          JSONObject responseJson, Object option) {
        super.onSucceed(businessType, isSuccess, responseJson, option);
        lv_list.onLoadComplete(page);
        lv_list.onRefreshComplete(page);
        JSONArray array = responseJson.optJSONArray(fiel);
        // Stored under the page that was requested, before `page` is moved on. For example, page 1
        // returns 100 items, so it is stored at 1 and `page` becomes 2. If page 2 then returns 40
        // items, it is stored at 2 and `page` stays 2. The next load-more asks for page 2 again
        // and replaces that entry.
        datasMap.put(page, array);
        // Visibility depends only on the latest page, so an empty later page hides the list even
        // when earlier pages hold rows.
        if (array == null || array.length() == 0) {
            tv_not_found.setVisibility(View.VISIBLE);
            lv_list.setVisibility(View.GONE);
        } else {
            tv_not_found.setVisibility(View.GONE);
            lv_list.setVisibility(View.VISIBLE);
        }
        if (array != null && array.length() == PAGE_COUNT) {
            page++;
        }
        setData();
    }

    /**
     * Rebuilds the flat results from scratch, joining all stored pages in the map's iteration
     * order.
     */
    private void setData() {
        showData.clear();
        allArrayHelp.clear();

        Set<Integer> keys = datasMap.keySet();
        for (int i : keys) {
            allArrayHelp.addAllFrom(datasMap.get(i));
        }
        // Every type copies all rows into `showData`; only the teacher search also rebuilds
        // `list`.
        switch (type) {
            case ALUM_SEARCH:
                for (int i = 0; i < allArray.length(); i++) {
                    showData.add(allArray.optJSONObject(i));
                }
                break;
            case CLASS_SEARCH:
                for (int i = 0; i < allArray.length(); i++) {
                    showData.add(allArray.optJSONObject(i));
                }
                break;
            case TEACHER_SEARCH:
                for (int i = 0; i < allArray.length(); i++) {
                    showData.add(allArray.optJSONObject(i));
                }
                // `list` is cleared and refilled in place, because `TeacherAdapter` was given this
                // list.
                list.clear();
                list.addAll(SortListViewUtil.toListContent(showData, "username"));
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /** 处理列表点击事件 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row is looked up by the click's id rather than its position.
        JSONObject obJo = showData.get((int) id);
        if (type == ALUM_SEARCH) {
            // Classmate and teacher rows both go through `skipOpt`. A missing `isfriend` reads as
            // 0.
            skipOpt(obJo.optInt("isfriend"), obJo);
        } else if (type == CLASS_SEARCH) {
            String classid = obJo.optString("classid");
            PageParams params = PageRouter.paramsFor(PageDataKey.classDetail);
            params.put("detailId", classid);
            params.put("type", 0);
            PageNavigator.toPageKeepSelf(PageDataKey.classDetail);
        } else if (type == TEACHER_SEARCH) {
            skipOpt(obJo.optInt("isfriend"), obJo);
        }
    }

    /**
     * 跳转方法
     */
    private void skipOpt(int isfriend, JSONObject obJo) {
        // Only `isfriend` equal to 1 opens a chat, passing id, IM id, name and icon. Any other
        // value opens the person's profile with just the user id.
        if (isfriend == 1) {
            PageParams pageParams = PageRouter.paramsFor(PageDataKey.chat);
            pageParams.put("src_FriendId_s", obJo.optString("userid"));
            pageParams.put("src_FriendImId_s", obJo.optString("imid"));
            pageParams.put("src_FriendName_s", obJo.optString("username"));
            pageParams.put("src_FriendIcon_s", obJo.optString("iconimg"));
            PageNavigator.toPageKeepSelf(PageDataKey.chat);
        } else {
            PageParams pageParams = PageRouter.paramsFor(PageDataKey.peopleInfo);
            pageParams.put("srcPeopleFriendId", obJo.optString("userid"));
            PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The adapter depends on the type: classmates use `showData`, classes use `allArray` and
     * teachers use `list`, each filled by `setData`.
     */
    private void updataListData() {
        if (type == ALUM_SEARCH) {
            adapter = new SearchAdapter(this, showData);
        } else if (type == CLASS_SEARCH) {
            adapter = new BanJiAdapter(this, allArray);
        } else if (type == TEACHER_SEARCH) {
            adapter = new TeacherAdapter(this, list);
        }
        lv_list.setAdapter(adapter);
    }
}
