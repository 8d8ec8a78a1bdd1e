/*
 * Shows the image chat messages passed in the launching Intent as swipeable, zoomable full-screen
 * pages, opening on the message whose id matches the id extra. The pager adapter builds each page
 * with initView and keeps it in viewCache through a soft reference. The download-overlay helpers
 * and changeToOriginalImage find pages by position in that cache, so they do nothing for a page
 * that is not cached. Bitmaps are decoded on a worker pool and handed back to the UI thread.
 * Missing images are fetched by ResourceDownloadTask, a long press opens a save dialog, and a tap
 * closes the activity.
 */
package com.dorlavo.beiligong.yyimsdk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.yyimsdk.photoview.PhotoView;
import com.dorlavo.jcom.widget.imagehandle.PhotoViewAttacher;
import com.dorlavo.beiligong.yyimsdk.photoview.PhotoViewPager;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.util.common.DensityUtils;
import com.galnovex.sns.im.util.common.FileUtils;
import com.galnovex.sns.im.util.common.LocalBigImageUtil;
import com.galnovex.sns.im.util.common.ToastUtil;
import com.galnovex.sns.im.util.common.YMStorageUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.support.v4.view.PagerAdapter;

public class ImagePagerActivity extends BaseActivity {
	// 界面
	PhotoViewPager viewPager;
	/**
	 * Five worker threads shared by showImage and changeToOriginalImage for file decoding; every
	 * decoded bitmap is posted back with runOnUiThread before it touches a view.
	 */
	private ExecutorService updateImageTask = Executors.newFixedThreadPool(5);
	// 要显示的图片聊天消息列表
	List<YYMessage> imageChats;
	/**
	 * Id of the message to open first; getIntExtra makes it -1 when the extra is absent, and
	 * onCreate compares it with each message's get_id() using equals.
	 */
	private Integer curId;

	/**
	 * The intent extra under this key must hold a Serializable List of YYMessage, because onCreate
	 * casts it that way.
	 */
	public static final String EXTRA_IMAGE_CHATS = "EXTRA_IMAGE_CHATS";
	public static final String EXTRA_IMAGE_CURID = "EXTRA_IMAGE_CURID";
	// viewCache用于保存已加载过的view
	SparseArray<SoftReference<View>> viewCache = new SparseArray<SoftReference<View>>();

	/**
	 * 视图适配器
	 */
	class ImagePagerAdapter extends PagerAdapter {

		final ImagePagerActivity activity;

		ImagePagerAdapter(ImagePagerActivity activity) {
			this.activity = activity;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = null;
			// A page is removed from the container only while its soft reference still holds the
			// view; clear() then empties that reference, so the next instantiateItem for this
			// position builds a fresh page.
			if (viewCache.get(position) == null) {
				view = null;
			} else {
				view = viewCache.get(position).get();
			}
			if (view != null) {
				container.removeView(view);
				viewCache.get(position).clear();
			}
		}

		@Override
		public int getCount() {
			// imageChats is assigned in onCreate before the adapter is set, so it is in place by
			// the time the pager first asks for the count.
			return imageChats.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			// A cached view is returned as it is, while a new one is built, added to the container
			// and cached, so each position's page is inflated again only after its reference is
			// cleared or collected.
			if (viewCache.get(position) == null) {
				view = null;
			} else {
				view = viewCache.get(position).get();
			}
			if (view == null) {
				view = initView(position);
				container.addView(view);
				viewCache.put(position, new SoftReference<View>(view));
			}
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page View itself, so the pager's key object and the view
			// are the same instance.
			return view == object;
		}

	}

	/**
	 * 隐藏下载进度视图
	 * 
	 * @param position
	 */
	final void hideDownLoadView(int position) {
		View v = null;
		// Does nothing when the page for this position is not cached or its view has been
		// collected.
		if (viewCache.get(position) == null) {
			v = null;
		} else {
			v = viewCache.get(position).get();
		}
		if (v != null) {
			v.findViewById(R.id.download).setVisibility(View.GONE);
			((TextView) v.findViewById(R.id.progress)).setText("");
		}
	}

	/**
	 *  更新进度
	 * @param t
	 * @param position
	 */
	final void changeProgress(String t, int position) {
		View v = null;
		if (viewCache.get(position) == null) {
			v = null;
		} else {
			v = viewCache.get(position).get();
		}
		if (v != null) {
			((TextView) v.findViewById(R.id.progress)).setText(t);
		}

	}

	/**
	 * 初始化查看大图数据
	 * 
	 * @return
	 */
	final View initView(final int position) {
		View v = LayoutInflater.from(this).inflate(R.layout.image_pager_view,
				null);
		// Returning true makes the download overlay consume every touch it receives while it is
		// visible.
		v.findViewById(R.id.download)
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
		Button downButton = ((Button) v.findViewById(R.id.imageDownButton));
		downButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDownLoadView(position);
				// The third argument is false here, while the automatic downloads below pass true;
				// ResourceDownloadTask forwards it to the download and its callback.
				new ResourceDownloadTask(ImagePagerActivity.this).execute(imageChats.get(position),position,false);
			}
		});
		final PhotoView zoomImage = (PhotoView) v
				.findViewById(R.id.image_view_item);
		zoomImage.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// One dialog instance is shared by all pages, so it is shown only if it is not
				// already up; returning false leaves the long press unconsumed.
				if (imageDialog.isShowing()) {

				} else {
					imageDialog.show();
				}
				return false;
			}
		});
		zoomImage.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				ImagePagerActivity.this.finish();
			}
		});
		// When getOriginal() is 1 and no original is stored locally, the download button is shown;
		// the page then shows res_local or, if that is empty, the thumbnail plus an automatic
		// download. With an original stored locally, that file is shown with rotation handling. In
		// every other case the button is hidden and the same res_local-or-thumbnail rule applies.
		if (imageChats.get(position).getChatContent().getOriginal() == 1) {
			if (TextUtils.isEmpty(imageChats.get(position).getRes_original_local())){
				downButton.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(imageChats.get(position).getRes_local())) {
					showImage(imageChats.get(position).getRes_thumb_local(),
							zoomImage, false);
					showDownLoadView(position);
					new ResourceDownloadTask(this).execute(imageChats.get(position),position,true);
				} else {
					showImage(imageChats.get(position).getRes_local(), zoomImage,
							false);
				}
			} else {
				downButton.setVisibility(View.GONE);
				showImage(imageChats.get(position).getRes_original_local(),
						zoomImage, true);
			}
		} else {
			downButton.setVisibility(View.GONE);
			if (TextUtils.isEmpty(imageChats.get(position).getRes_local())) {
				showImage(imageChats.get(position).getRes_thumb_local(),
						zoomImage, false);
				showDownLoadView(position);
				new ResourceDownloadTask(this).execute(imageChats.get(position),position,true);
			} else {
				showImage(imageChats.get(position).getRes_local(), zoomImage,
						false);
			}
		}
		return v;
	}
	/**
	 * Built once by initshowImageDialog at the end of onCreate and shown by the long press on any
	 * page.
	 */
	Dialog imageDialog;
	// 保存图片
	private void initshowImageDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(R.string.imgage_save_title);
		builder.setMessage(R.string.imgage_save_message);
		builder.setPositiveButton(R.string.comfirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Saves the page that is current when the user confirms, read from the
						// pager rather than from the page that was pressed.
						final YYMessage msg = imageChats.get(viewPager
								.getCurrentItem());
						String rootDir = YMStorageUtil.getExternalDir()
								.getPath() + File.separator + "galnovexIM";
						String path = null;
						// Prefers the locally stored original and falls back to res_local; when
						// both are empty or null nothing is copied and no message appears.
						if (!TextUtils.isEmpty(msg.getRes_original_local())) {
							path = msg.getRes_original_local();
						} else {
							path = msg.getRes_local();
						}
						if (path != null && !"".equals(path)) {
							if (YMStorageUtil.checkDirPath(rootDir
									+ File.separator + "image")) {
								File f = new File(path);
								String name = f.getName();
								// The copy keeps the source file name, so a source path ending in
								// abc.jpg becomes rootDir/image/abc.jpg.
								final String newpath = rootDir
										+ File.separator + "image"
										+ File.separator + name;
								if (FileUtils.copyFile(path, newpath)) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtil.showShort(
													ImagePagerActivity.this,
													"图片已保存到：" + newpath);

											Intent intent = new Intent(
													Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
											Uri uri = Uri
													.parse("file://" + newpath);
											intent.setData(uri);
											sendBroadcast(intent);
										}
									});
								}
							}
						}
					}
				});

		builder.setNegativeButton(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		imageDialog = builder.create();
	}

	/**
	 * 显示下载进度视图
	 * 
	 * @param position
	 */
	final void showDownLoadView(int position) {
		// Shows the progress overlay with empty text and hides the download button, so the button
		// cannot start a second download while one is running; it does nothing if the page is not
		// cached.
		View v = null;
		if (viewCache.get(position) == null) {
			v = null;
		} else {
			v = viewCache.get(position).get();
		}
		if (v != null) {
			v.findViewById(R.id.download).setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.progress)).setText("");
			((Button) v.findViewById(R.id.imageDownButton))
					.setVisibility(View.GONE);
		}
	}

	/**
	 * 切换原图和压缩图显示
	 * 
	 * @param localPath
	 * @param position
	 * @param b
	 */
	final void changeToOriginalImage(final String localPath,final int position,
			final boolean b) {
		View v = null;
		if (viewCache.get(position) == null) {
			v = null;
		} else {
			v = viewCache.get(position).get();
		}
		if (v != null) {
			// The PhotoView is looked up from the cached page on the calling thread, before
			// decoding starts on the pool.
			final PhotoView zoomImage = (PhotoView) v
					.findViewById(R.id.image_view_item);
			updateImageTask.submit(new Runnable() {
				@Override
				public void run() {
					int w = DensityUtils.getScreenWidth(ImagePagerActivity.this);
					int h = DensityUtils.getScreenHeight(ImagePagerActivity.this);
					final Bitmap ct = TextUtils.isEmpty(localPath) ? null
							: LocalBigImageUtil.getBitmapFromFile(localPath,
									w, h);
					// When b is false or the stored degree is 0 or less, the bitmap is shown as
					// decoded; otherwise it is rotated by that degree, for example 90. A null
					// decode leaves the view's current image in place.
					if (ct != null && (!b || LocalBigImageUtil.readPictureDegree(localPath) <= 0)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								zoomImage.setImageBitmap(ct);
							}
						});
					}else if (ct != null) {
						int rotate = LocalBigImageUtil
								.readPictureDegree(localPath);
						if (rotate > 0) {
							final Bitmap bb = LocalBigImageUtil
									.rotateBitmap(ct, rotate);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									zoomImage.setImageBitmap(bb);
								}
							});
						}
					}
				}
			});
		}
	}

	/**
	 * 后台下载图片资源
	 */
	class ResourceDownloadTask extends
	AsyncTask<Object, Integer, String> {
		final ImagePagerActivity activity;

		ResourceDownloadTask(ImagePagerActivity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(Object... params) {
			// The parameters must come in the order message, Integer position, Boolean flag, as at
			// every execute call in this class; another order fails on these casts.
			final YYMessage msg = (YYMessage) params[0];
			final int position = (Integer)params[1];
			final boolean isCompress = (Boolean)params[2];
			// The position, flag and the size from the chat content go to the callback, which
			// receives the download's results; doInBackground itself returns null.
			int fileSize = msg.getChatContent().getSize();
			ResourceUtil.doResourceAsyncDownLoad(activity, msg, isCompress,
					new ImagePagerActivityResourceDownloadTaskCallback(this, position, isCompress, fileSize));
			return null;
		}

	}
	/**
	 * 加载一张图片
	 * 
	 * @param localPath
	 * @param zoomImage
	 * @param isOriginal
	 */
	private void showImage(final String localPath,
			final PhotoView zoomImage, final boolean isOriginal) {
		// Screen width and height bound the decode size for both the loading placeholder and the
		// real image.
		final int w = DensityUtils.getScreenWidth(this);
		final int h = DensityUtils.getScreenHeight(this);
		Bitmap bm = LocalBigImageUtil.getBitmapFromResource(getResources(),
				R.drawable.icon_loading, w, h);
		// The loading placeholder is set at once on the calling thread, and the real bitmap
		// replaces it when the worker finishes.
		zoomImage.setImageBitmap(bm);
		updateImageTask.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap ct = TextUtils.isEmpty(localPath) ? null
						: LocalBigImageUtil.getBitmapFromFile(localPath,
								w, h);
				// Rotation is read only when isOriginal is true, which initView passes just for
				// the locally stored original.
				if (ct != null && (!isOriginal || LocalBigImageUtil.readPictureDegree(localPath) <= 0)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							zoomImage.setImageBitmap(ct);
						}
					});
				} else if (ct != null) {
					int rotate = LocalBigImageUtil.readPictureDegree(localPath);
					if (rotate > 0) {
						final Bitmap bb = LocalBigImageUtil.rotateBitmap(ct,
								rotate);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								zoomImage.setImageBitmap(bb);
							}
						});
					}
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_pagers);
		viewPager = (PhotoViewPager) findViewById(R.id.viewpager);
		imageChats = (List<YYMessage>) getIntent().getSerializableExtra(
				EXTRA_IMAGE_CHATS);
		curId = getIntent().getIntExtra(EXTRA_IMAGE_CURID, -1);
		int index = -1;
		// Finds the first message whose id equals curId; with ids 7, 9 and 12 and curId 9, index
		// becomes 1. If nothing matches, index stays -1 and the pager opens on page 0.
		for (int i = 0; i < imageChats.size(); i++) {
			YYMessage msg = imageChats.get(i);
			if (curId.equals(msg.get_id())) {
				index = i;
				break;
			}
		}

		viewPager.setAdapter(new ImagePagerAdapter(this));
		// Passing false jumps straight to the page without a scroll animation.
		viewPager.setCurrentItem(index < 0 ? 0 : index, false);
		initshowImageDialog();
	}

}
