/*
 * Shows a pager of full-screen images taken from the list stored in selfData under "imageurl",
 * opening at the page given by "index". A single tap on an image calls PageNavigator.goBack(), as
 * does a click on any view that reports to onClick. A long press on an image with a non-null
 * bitmap opens a confirmation dialog whose positive button saves that bitmap through PhotoUtil.
 * The dialog is built once and reused, and its positive button is rebound to the newest bitmap
 * each time it opens.
 */
package com.dorlavo.beiligong.view.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.PhotoUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.interf.IOnLongClickListener;
import com.dorlavo.jcom.interf.IPageChangeListener;
import com.dorlavo.jcom.widget.BigImageScanWidget;
import com.dorlavo.jcom.widget.imagehandle.OnSingleClickListener;

import java.util.ArrayList;

import unnamed.PageNavigator;

public class BigImageScanOneActivity extends BaseActivity implements IOnLongClickListener, IPageChangeListener {
    private static final String TAG = "BigImageScanActivity";
    private BigImageScanWidget bigImageScanView;
    /**
     * Url list read from selfData and handed to the widget, which pages through it.
     */
    private ArrayList<String> imgs;
    private LinearLayout ll_image_container;
    /**
     * Null until the first long press; it is then kept and reused, with only its positive button
     * replaced between uses.
     */
    private AlertDialog saveDialog;

    /**
     * Tap handler paired with the large placeholder when type is 2; it does the same as the mobile
     * variant.
     */
    class LargeImageSingleClickListener implements OnSingleClickListener {
        final BigImageScanOneActivity activity;

        LargeImageSingleClickListener(BigImageScanOneActivity bigImageScanOneActivity) {
            this.activity = bigImageScanOneActivity;
        }

        @Override
        public void onSingleClick() {
            PageNavigator.goBack();
        }
    }

    class MobileImageSingleClickListener implements OnSingleClickListener {
        final BigImageScanOneActivity activity;

        MobileImageSingleClickListener(BigImageScanOneActivity bigImageScanOneActivity) {
            this.activity = bigImageScanOneActivity;
        }

        @Override
        public void onSingleClick() {
            PageNavigator.goBack();
        }
    }

    /**
     * Holds the bitmap that was long-pressed, so the dialog saves the image shown at press time.
     */
    class SaveImageClickListener implements DialogInterface.OnClickListener {
        private final Bitmap bitmap;
        final BigImageScanOneActivity activity;

        SaveImageClickListener(BigImageScanOneActivity bigImageScanOneActivity, Bitmap bitmap) {
            this.activity = bigImageScanOneActivity;
            this.bitmap = bitmap;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Saves first, then closes the dialog, then shows a toast.
            PhotoUtil.saveImage(this.activity, this.bitmap);
            dialog.dismiss();
            Toast.makeText(this.activity, "图片保存成功！", 200).show();
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        final BigImageScanOneActivity activity;

        CancelClickListener(BigImageScanOneActivity bigImageScanOneActivity) {
            this.activity = bigImageScanOneActivity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    private void showSaveDialog(Bitmap bitmap) {
        if (this.saveDialog == null) {
            this.saveDialog = new AlertDialog.Builder(this).setTitle("提示：").setMessage("是否确认保存该图片？").setPositiveButton("保存", new SaveImageClickListener(this, bitmap)).setNegativeButton("取消", new CancelClickListener(this)).create();
        }
        // Needed because the dialog is cached: without this rebinding the positive button would
        // keep saving the bitmap from the first long press.
        this.saveDialog.setButton(DialogInterface.BUTTON_POSITIVE, "保存", new SaveImageClickListener(this, bitmap));
        this.saveDialog.show();
    }

    @Override
    public void pageChange(int position) {
    }

    @Override
    public void onLongClick(int position, Bitmap bitmap) {
        // Long presses that arrive with a null bitmap are ignored and open no dialog.
        if (bitmap != null) {
            showSaveDialog(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        PageNavigator.goBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigimage_scan);
        this.ll_image_container = (LinearLayout) findViewById(R.id.ll_image_container);
        // Raw cast: the value stored under "imageurl" must be a list of url strings.
        this.imgs = (ArrayList) this.selfData.get("imageurl");
        Toast.makeText(this, "长按图片开始保存！", 200).show();
        // Type 2 selects the large placeholder drawable; every other value selects the mobile
        // placeholder.
        if (this.selfData.getInt("type") == 2) {
            this.bigImageScanView = new BigImageScanWidget(this, this.imgs, R.drawable.default_image_large, new LargeImageSingleClickListener(this), ImageView.ScaleType.FIT_CENTER, this);
        } else {
            this.bigImageScanView = new BigImageScanWidget(this, this.imgs, R.drawable.mobile_img_default, new MobileImageSingleClickListener(this), ImageView.ScaleType.FIT_CENTER, this);
        }
        // The start page is set from "index" before the widget's view joins the container.
        this.bigImageScanView.setCurrentItem(this.selfData.getInt("index"));
        this.ll_image_container.addView(this.bigImageScanView.getView());
        // pageChange is empty, so page moves reported here change nothing.
        this.bigImageScanView.setIPageChangeListener(this);
    }
}
