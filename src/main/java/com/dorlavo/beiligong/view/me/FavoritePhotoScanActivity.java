/*
 * Shows one favorited photo-news item whose fields (publish time, title, icon, type, favorid and
 * an image URL list) come from selfData, and offers actions on it. onCreate looks up the avatar
 * view and then runs initWidget, which fills the header and starts loading the first image URL
 * into the main view, keeping the decoded Bitmap in bm. A slide-up panel opened by the more button
 * offers send, save and cancel-favorite. Send and save both use bm. Cancel-favorite sends a
 * DelFavouriteNews request, whose success reply in onSucceed leaves the page.
 */
package com.dorlavo.beiligong.view.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.PhotoUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.interf.IOnLongClickListener;
import com.dorlavo.jcom.interf.IPageChangeListener;
import com.dorlavo.jcom.view.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

/**
 * @Description: 图刊收藏浏览
 */
public class FavoritePhotoScanActivity extends BaseActivity implements IOnLongClickListener, IPageChangeListener {

    /**
     * Action panel: iv_more shows it, and the close, collect, send and save actions hide it.
     */
    private RelativeLayout show_dialog;
    private TextView tv_photo_time;
    private TextView tv_photo_title;
    private CircleImageView iv_icon;
    private ImageView img;
    private ArrayList<String> imgs;
    /**
     * Decoded first image, set only when the image loader reports completion; it stays null until
     * then, and both send and save read it.
     */
    Bitmap bm;
    String iconUrl;

    /**
     * @Title: initWidget
     * @Description: 初始化控件
     */
    private void initWidget() {
        ((TextView) findViewById(R.id.topbar_tv_title)).setText("详情");
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.topbar_iv_left).setOnClickListener(this);
        findViewById(R.id.rl_collect).setOnClickListener(this);
        findViewById(R.id.rl_send).setOnClickListener(this);
        findViewById(R.id.rl_save).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.rl_cancle_collection).setOnClickListener(this);

        tv_photo_time = (TextView) findViewById(R.id.tv_photo_time);
        show_dialog = (RelativeLayout) findViewById(R.id.show_dialog);
        tv_photo_title = (TextView) findViewById(R.id.tv_photo_title);
        tv_photo_time.setText((String) selfData.get("publishtime"));
        String newstitle = (String) selfData.get("newstitle");
        tv_photo_title.setText(newstitle);

        // The icon URL is read for every item, but it is loaded only for type 3; any other type
        // gets the bundled teacher drawable.
        iconUrl = selfData.getString("icon");
        if (selfData.getInt("type") == 3) {
            ImageLoader.getInstance().displayImage(iconUrl, iv_icon, MyApplication.headPic);
        } else {
            iv_icon.setBackgroundResource(R.drawable.teacher);
        }

        img = (ImageView) findViewById(R.id.iv_photo_scan);
        img.setOnClickListener(this);
        // Only the first URL is shown here; get(0) needs at least one entry in the list.
        imgs = (ArrayList<String>) selfData.get("imgurl");
        ImageLoader.getInstance().displayImage(imgs.get(0), img, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {

            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                // Keep the decoded bitmap so send and save can reuse it without reloading the
                // image.
                bm = arg2;
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {

            }
        });
    }

    /**
     * @Title: cancleCollection
     * @Description: 取消收藏
     * @param url
     */
    public void cancleCollection(String url) {
        // Removes this favorite, using favorid and type from selfData together with the current
        // user's id and token; the reply arrives in onSucceed.
        EBusinessType.DelFavouriteNews.createModel(this).putReqParam("userid", LocalBusiness.getUserId())
                .putReqParam("token", LocalBusiness.getUserToken()).putReqParam("favorid", (String) selfData.get("favorid"))
                .putReqParam("type", selfData.get("type")).requestData();
    }

    @Override
    public void pageChange(int index) {

    }

    @Override
    public void onSucceed(EBusinessType eBusinessType, boolean isLocalData, JSONObject response, Object target) {
        // Only the delete result is handled: on success the page navigates back and the action
        // panel is hidden.
        if (eBusinessType == EBusinessType.DelFavouriteNews) {
            PageNavigator.goBack();
            show_dialog.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_photo_scan);
        // iv_icon must be found before initWidget runs, because initWidget displays the icon into
        // it.
        iv_icon = (CircleImageView) findViewById(R.id.iv_icon);
        initWidget();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close and collect both fall through to the same branch, which only hides the panel.
            case R.id.iv_close:
            case R.id.rl_collect:
                show_dialog.setVisibility(View.GONE);
                break;
            case R.id.topbar_iv_left:
                finish();
                break;
            case R.id.rl_send:
                show_dialog.setVisibility(View.GONE);
                // The parameter object is fetched and filled before navigating, so the contact
                // page can read the bitmap and options on entry.
                PageParams params = PageRouter.paramsFor(PageDataKey.selectContact);
                params.put("want_to_send_resource_s", bm);
                params.put("xuanChuLiFangShi", 2);
                params.put("src_type", 2);
                // A list holding only the current user's id is passed as banSelectIds.
                ArrayList<String> ban_ids = new ArrayList<String>();
                ban_ids.add(LocalBusiness.getUserId());
                params.put("banSelectIds", ban_ids);
                PageNavigator.toPageKeepSelf(PageDataKey.selectContact);
                break;
            case R.id.rl_save:
                show_dialog.setVisibility(View.GONE);
                // Saves whatever bitmap has loaded so far, then shows the success toast.
                PhotoUtil.saveImage(FavoritePhotoScanActivity.this, bm);

                ToastHelper.show(this, "保存成功");
                break;
            case R.id.iv_more:
                show_dialog.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_photo_scan://单张图片浏览
                PageParams paramss = PageRouter.paramsFor(PageDataKey.bigimagescanone);
                // The whole URL list is passed with index 0, so the viewer opens at the image
                // shown here.
                paramss.put("imageurl", imgs);
                paramss.put("index", 0);
                paramss.put("type",3);//收藏
                PageNavigator.toPageKeepSelf(PageDataKey.bigimagescanone);
                break;
            case R.id.rl_cancle_collection:
                cancleCollection(imgs.get(0));
                break;
            default:
                break;
        }
    }

    @Override
    public void onLongClick(int position, Bitmap bitmap) {

    }

}
