/*
 * Shows one photo for decorating: onCreate takes a Bitmap from the intent extra "data", or else
 * the first .jpg in the "test" folder, and initView sets it as the subtitle view's background. One
 * gallery places a yinji overlay as a MyTouchImageView inside fl_normal, and the other builds a
 * processImageTask for the tapped IImageFilter. Two buttons switch which gallery is visible, and
 * the save button stores a screen snapshot without the status bar.
 */
package com.dorlavo.beiligong.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.camera.FileOperateUtil;
import com.dorlavo.beiligong.camera.activity.imagefilter.IImageFilter;
import com.dorlavo.beiligong.camera.activity.mytouchview.MyTouchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityNormal extends Activity implements View.OnClickListener {
	/**
	 * Request code checked in onActivityResult, where any result other than RESULT_OK closes the
	 * activity.
	 */
	private final static int REQUEST_PICK_IMAGE = 1;

	ImageView iv_finish_normal;
	Button button_save_normal;
	TextView tv_subtitle_normal;

	Gallery yinji_normal;
	Gallery galleryFilter_normal;
	FrameLayout fl_normal;
	MyTouchImageView mtiv_normal;

	Button btn_yinji_normal;
	Button btn_filter_normal;
	LinearLayout ll_filter_normal;

	ImageFilterAdapter filterAdapter;
	YinjiFilterAdapter yinjiFilterAdapter;

	Bundle bundle;

	// 印记列表中的图标
	int[] yinjiStrings = { 2130837968, 2130837972, 2130837974, 2130837976,
			2130837978, 2130837980, 2130837982, 2130837984, 2130837986,
			2130837969 };
	// 添加到画面上的印记图片
	int[] yinjiShowStrings = { 2130837958, 2130837959, 2130837960, 2130837961,
			2130837962, 2130837963, 2130837964, 2130837965, 2130837966,
			2130837969 };

	// 印记被选中后的图标
	int[] yinjiClickedStrings = { 2130837971, 2130837973, 2130837975,
			2130837977, 2130837979, 2130837981, 2130837983, 2130837985,
			2130837987, 2130837970 };

	/**
	 * Filled from yinjiStrings in LoadYinjiFilter, so one gallery position indexes yinjiStrings,
	 * yinjiShowStrings and yinjiClickedStrings alike; each array holds ten entries.
	 */
	List<Integer> yinjiList = new ArrayList<Integer>();

	Bitmap originalBitmap;
	Bitmap resultBitmap;

	File testFile;

	/**
	 * Message code 101 shows a short toast; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\u0279\ufffd",
						1000).show();
				break;

			default:
				break;
			}
		}
	};

	private void LoadImageFilter() {
		// gallery
		filterAdapter = new ImageFilterAdapter(this, this);
		galleryFilter_normal.setAdapter(new ImageFilterAdapter(this, this));
		// Starts with the third filter, index 2, selected.
		galleryFilter_normal.setSelection(2);
		galleryFilter_normal.setAnimationDuration(3000);
		galleryFilter_normal
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The filter is looked up in filterAdapter by the clicked position, and
						// each click makes a new task.
						final IImageFilter filter = (IImageFilter) filterAdapter
								.getItem(position);
						processImageTask task = new processImageTask(
								ActivityNormal.this, ActivityNormal.this,
								filter);
						task.execute();
					}
				});
	}

	private void LoadYinjiFilter() {
		// gallery
		for (int i = 0; i < yinjiStrings.length; i++) {
			yinjiList.add(yinjiStrings[i]);
		}

		yinjiFilterAdapter = new YinjiFilterAdapter(this, this, yinjiList);
		yinji_normal.setAdapter(yinjiFilterAdapter);
		yinji_normal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// Only one overlay is kept at a time. For example, tapping position 0 and then
				// position 3 leaves only yinjiShowStrings[3] inside fl_normal.
				if (mtiv_normal != null) {
					fl_normal.removeView(mtiv_normal);
				}
				((ImageView) view).setImageResource(yinjiClickedStrings[position]);
				mtiv_normal = new MyTouchImageView(ActivityNormal.this);
				mtiv_normal.setImageResource(yinjiShowStrings[position]);
				fl_normal.addView(mtiv_normal);
			}
		});
	}

	// 初始化组件以及ui
	private void initView() {
		iv_finish_normal = (ImageView) findViewById(R.id.iv_finish_normal);
		button_save_normal = (Button) findViewById(R.id.button_save_normal);
		tv_subtitle_normal = (TextView) findViewById(R.id.tv_subtitle_normal);

		fl_normal = (FrameLayout) findViewById(R.id.fl_normal);
		btn_yinji_normal = (Button) findViewById(R.id.btn_yinji_normal);
		ll_filter_normal = (LinearLayout) findViewById(R.id.ll_filter_normal);
		yinji_normal = (Gallery) findViewById(R.id.gallery_yinji_normal);

		btn_filter_normal = (Button) findViewById(R.id.btn_filter_normal);
		galleryFilter_normal = (Gallery) findViewById(R.id.gallery_filter_normal);

		iv_finish_normal.setOnClickListener(this);
		button_save_normal.setOnClickListener(this);
		
		// Reads originalBitmap, which is why onCreate loads the bitmap before calling initView.
		// With no bitmap, the subtitle keeps its layout background.
		if (originalBitmap != null) {
			tv_subtitle_normal.setBackground(ImageUtils
					.bitmapToDrawableByBD(originalBitmap));
		}
		btn_yinji_normal.setOnClickListener(this);
		LoadYinjiFilter();
		btn_filter_normal.setOnClickListener(this);
		LoadImageFilter();

	}

	// 保存屏幕快照
	private void saveImage() {
		// Captures the window as shown, overlay included, and saves it under the same name
		// "lucifer.jpg" every time.
		resultBitmap = ScreenUtils.snapShotWithoutStatusBar(ActivityNormal.this);
		ImageUtils.savePic(ActivityNormal.this, resultBitmap, "lucifer.jpg");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_PICK_IMAGE:
			// A cancelled pick or any other non-OK result closes the activity, while an OK result
			// is not handled further here.
			if (resultCode != RESULT_OK) {
				finish();
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_finish_normal:
			finish();
			break;
		case R.id.button_save_normal:
			saveImage();
			break;
		case R.id.btn_yinji_normal:
			// The two buttons are exclusive: showing one gallery sets the other to GONE, so it
			// takes no layout space.
			yinji_normal.setVisibility(View.VISIBLE);
			galleryFilter_normal.setVisibility(View.GONE);
			break;
		case R.id.btn_filter_normal:
			yinji_normal.setVisibility(View.GONE);
			galleryFilter_normal.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903151);

		// Only the first listed .jpg is used, and an empty list leaves testFile null.
		List<File> files = FileOperateUtil.listFiles(
				FileOperateUtil.getFolderPath(this, 2, "test"), ".jpg");
		if (files.size() != 0) {
			testFile = files.get(0);
		}

		bundle = getIntent().getExtras();
		// Extras take priority over the local file. If extras exist but hold no "data" entry,
		// originalBitmap stays null even when testFile is set.
		if (bundle != null) {// 获取拍摄或本地照片
			originalBitmap = (Bitmap) bundle.getParcelable("data");
		} else if (testFile != null) {
			originalBitmap = ImageUtils.getImageFromLocal(testFile
					.getAbsolutePath());
		}
		initView();
	}
}
