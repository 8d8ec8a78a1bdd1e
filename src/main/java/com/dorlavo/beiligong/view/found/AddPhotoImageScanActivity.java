/*
 * Shows a full-screen pager preview of the image URLs stored under imageurl, opening at the
 * position stored under index, with an i/n counter in the title. onPageSelected keeps currentIndex
 * in step with the pager so the delete action knows which entry to drop. Delete asks for
 * confirmation first, and its OK button reaches onClick. The OK handler removes the entry,
 * rebuilds the pager adapter and moves to a neighbouring page, or leaves the page when nothing is
 * left.
 */
package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.SureDialogUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.CustomerViewPager;
import com.dorlavo.beiligong.view.widget.ViewPagerAdapter;

import java.util.List;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import unnamed.PageNavigator;

/**
 * 图片预览界面
 */
public class AddPhotoImageScanActivity extends BaseActivity implements
		OnPageChangeListener {
	private List<String> imageUrls;
	private CustomerViewPager cvp_image_scan;
	private TextView tv_title;
	private ViewPagerAdapter adapter;
	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addphoto_imagescan);
		initView();
	}

	private void initView() {
		ImageView iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
		iv_title_right.setImageResource(R.drawable.ic_detail_del);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_title_right.setOnClickListener(this);

		cvp_image_scan = (CustomerViewPager) findViewById(R.id.cvp_leaderinfo);
		imageUrls = selfData.getStringList("imageurl");
		currentIndex = selfData.getInt("index");
		tv_title.setText((currentIndex + 1) + "/" + imageUrls.size());
		adapter = new ViewPagerAdapter(imageUrls, 1, this);
		cvp_image_scan.setAdapter(adapter);
		cvp_image_scan.setOnPageChangeListener(this);
		findViewById(R.id.iv_backbutton).setOnClickListener(this);
		cvp_image_scan.setCurrentItem(currentIndex);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		currentIndex = index;
		tv_title.setText((currentIndex + 1) + "/" + imageUrls.size());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_right:
			SureDialogUtil sdu = new SureDialogUtil(this);
			sdu.showDialog(getString(R.string.deletephoto), this);
			break;
		case R.id.btn_ok: // confirm in the delete dialog
			// Removing an entry shifts the later entries down, so the pager gets a new adapter
			// built over the shortened list.
			imageUrls.remove(currentIndex);
			if (imageUrls.size() == 0) {
				PageNavigator.goBack();
			} else {
				cvp_image_scan.setAdapter(new ViewPagerAdapter(imageUrls, 1,
						this));
				// After deleting any image but the first, the pager steps back one page. With four
				// images and index 2 deleted, three remain, the title reads 2/3 and the pager
				// shows index 1. Deleting index 0, or leaving a single image, shows the first page
				// instead.
				if (currentIndex > 0 && imageUrls.size() > 1) {
					tv_title.setText(currentIndex + "/"
							+ imageUrls.size());
					currentIndex = currentIndex - 1;
					cvp_image_scan.setCurrentItem(currentIndex);
				} else {
					tv_title.setText("1/" + imageUrls.size());
					currentIndex = 0;
					cvp_image_scan.setCurrentItem(0);
				}

			}
			break;
		case R.id.iv_backbutton:
			PageNavigator.goBack();
			break;
		default:
			break;
		}
	}
}
