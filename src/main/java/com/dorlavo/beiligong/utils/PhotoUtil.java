/*
 * Picks or captures an image and turns it into a screen-sized, upright Bitmap or a file path.
 * goPhoto and goCarmer start the gallery picker (request code 1) or the camera (request code 2),
 * and the camera writes to a new file whose path is kept in the static currentPath. The Activity
 * then passes its onActivityResult arguments to getBitmapFromData or getBitmapFromDataByCrop,
 * which resolve the path on an AsyncTask and deliver the result on the main thread through a
 * callback. getBitmapByPath decodes in up to three passes (bounds only, subsampled decode, exact
 * scale) and then applies EXIF rotation.
 */
package com.dorlavo.beiligong.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

public final class PhotoUtil {

	/**
	 * Receives the decoded bitmap on the main thread and is never called with null.
	 */
	public interface PhotoCallback {
		void obtainBitmap(Bitmap result);
	}
	public interface PhotoPathCallback {
		void obtainBitmapPath(String result);
	}
	/**
	 * 保存方法
	 * @param context
	 * @param result
	 */
	public static void saveImage(Context context ,Bitmap result) {
		try {
			// Each call writes a new quality-100 JPEG under sdPath, named by the current time in
			// milliseconds; any failure is only printed.
			File file=new File(sdPath,System.currentTimeMillis()+".jpg");  
			FileOutputStream  out = new FileOutputStream(file);
			result.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public static void ShowPickDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("上传图片")
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						goPhoto(activity);
					}
				})
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						goCarmer(activity);
					}

				}).show();

	}

	/**
	 * Folder on external storage shared by camera output and saved images; createPhotoPath creates
	 * it when it is missing.
	 */
	private static final String sdPath = Environment
			.getExternalStorageDirectory().getPath() + "/beiligong";

	private static String createPhotoPath() {
		File path = new File(sdPath);
		if(!path.exists()) {
			path.mkdirs();
		}
		// Kept in a static field because the camera result arrives later in a separate callback,
		// which reads it back through getCurrentPhotoPath; a second capture before then overwrites
		// it.
		currentPath = sdPath + "/img_"
				+ System.currentTimeMillis() + ".jpg";
		return currentPath;
	}
	private static String currentPath = null;
	/**
	 * 获取当前的图片地址
	 */
	public static String getCurrentPhotoPath() {
		return currentPath;
	}

	/**
	 * 数据处理放在后台线程
	 * 
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @param result
	 */
	public static void getBitmapFromData(final Activity activity,
			final int requestCode, final int resultCode, final Intent data,
			final PhotoCallback result) {
		new AsyncTask<Object, Object, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Object... params) {
				long start = System.currentTimeMillis();
				Log.d("photoUtil", " time = " + start);
				Bitmap bitmap = null;
				boolean lowMemory = false;
				try {
					String path;
					ExifInterface exif;
					// The codes match those passed to startActivityForResult by goPhoto (1) and
					// goCarmer (2); any other code leaves bitmap null, so the callback is skipped.
					switch (requestCode) {
					case 1:
						if (data != null) {
							Log.i("photoUtil", "从相册 返回来 path = "
									+ data.getData().getEncodedPath());
							Uri uri = data.getData();
							String[] pro = { MediaStore.Images.Media.DATA };
							// Resolves the picked content URI to a file path through its DATA
							// column, reading the first row.
							Cursor cursor = activity.managedQuery(uri, pro,
									null, null, null);
							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
							cursor.moveToFirst();
							path = cursor.getString(column_index);
							exif = new ExifInterface(path);
							Log.d("photoUtil",
									"path = " + path + " time = "
											+ (System.currentTimeMillis() - start));
						} else {
							path = null;
							exif = null;
						}
						bitmap = getBitmapByPath(path, exif, lowMemory);
						break;
					case 2:
						// resultCode 0 equals Activity.RESULT_CANCELED, in which case nothing is
						// decoded.
						if (resultCode != 0) {
							path = PhotoUtil.getCurrentPhotoPath();
							exif = new ExifInterface(path);
							Log.i("photoUtil", "从相机 返回来"
									+ PhotoUtil.getCurrentPhotoPath());
						} else {
							path = null;
							exif = null;
						}
						bitmap = getBitmapByPath(path, exif, lowMemory);
						// The scaled and rotated camera image is written again as a new JPEG, next
						// to the original capture file.
						saveImage(activity,bitmap);
						break;
						
					}
				} catch (Exception e) {
					// A failure while resolving or decoding leaves bitmap null, so onPostExecute
					// skips the callback.
					e.printStackTrace();
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap orc) {
				if (result != null && orc != null) {
					result.obtainBitmap(orc);
				}
			}

		}.execute();
	}

	public static Bitmap getBitmapByPath(String path, ExifInterface exif,
			boolean lowMemory) {
		long start;
		start = System.currentTimeMillis();
		Bitmap bitmap = null;
		if (path != null) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			// 第一遍 读 图片的尺寸
			option.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, option);

			Log.d("photoUtil", "src w=" + option.outWidth + " h = "
					+ option.outHeight + " time = "
					+ (System.currentTimeMillis() - start));

			// 目标尺寸
			DisplayMetrics screen = MyApplication.instance.getResources()
					.getDisplayMetrics();
			int dstWidth = screen.widthPixels;
			int dstHeight = screen.heightPixels;

			// Example on a 1080x1920 screen: a 4000x3000 photo has ratio 1.33 > 0.5625, so width
			// drives it, giving inSampleSize 4000/1080 = 3 and dstHeight 3000*1080/4000 = 810. The
			// decoder rounds 3 down to the power of two 2 and decodes 2000x1500, and the third
			// pass scales that to 1080x810.
			if (option.outWidth > dstWidth || option.outHeight > dstHeight) {
				int inSampleSize;
				// 根据宽高比来选择目标x or y缩放比
				if (((float) option.outWidth) / option.outHeight > ((float) dstWidth)
						/ dstHeight) {
					// dst => W
					inSampleSize = option.outWidth / dstWidth;
					dstHeight = option.outHeight * dstWidth / option.outWidth;
				} else {
					// dst => H
					inSampleSize = option.outHeight / dstHeight;
					dstWidth = option.outWidth * dstHeight / option.outHeight;
				}

				option = new BitmapFactory.Options();
				// 内存不足 时候先缩小 select
				if (lowMemory && inSampleSize >= 4) {
					// lowMemory caps subsampling at 3 and later skips the exact scaling pass; the
					// only caller in this class passes false.
					inSampleSize = 3;
				}
				option.inSampleSize = inSampleSize;
				// 第二遍 读 图片
				Bitmap scale = BitmapFactory.decodeFile(path, option);
				if (null == scale) {
					return null;
				}

				Log.d("photoUtil", "src2 w=" + scale.getWidth() + " h = "
						+ scale.getHeight() + " inSampleSize = " + inSampleSize);
				// 内存不足 时候先缩小 select
				if (lowMemory) {
					bitmap = scale;
				} else {
					// 第三遍 缩放 图片
					bitmap = Bitmap.createScaledBitmap(scale, dstWidth,
							dstHeight, true);

					Log.d("photoUtil",
							"dst w=" + bitmap.getWidth() + " h = "
									+ bitmap.getHeight() + " time = "
									+ (System.currentTimeMillis() - start));
					scale.recycle();
				}
			} else {
				// Images that fit within the screen are decoded at full size.
				option = new BitmapFactory.Options();
				option.inSampleSize = 0;
				// 第二遍 读 图片
				bitmap = BitmapFactory.decodeFile(path, option);
			}

			int createWidth = dstWidth;
			int createHeight = dstHeight;
			if (bitmap != null) {
				createWidth = bitmap.getWidth();
				createHeight = bitmap.getHeight();
			}

			// 处理图片方向
			if (exif != null) {
				String orientation = exif
						.getAttribute(ExifInterface.TAG_ORIENTATION);
				// 没有方向信息时不旋转
				int value = orientation != null ? Integer.parseInt(orientation) : 0;
				// A missing orientation tag becomes 0 and matches no case, as does
				// ORIENTATION_NORMAL, so such bitmaps are returned unrotated.
				switch (value) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					Log.i("camera",
							"orientation" + orientation + ", width:"
									+ createWidth + ", height:" + createHeight);
					bitmap = rotaingImageView(90, bitmap, createWidth,
							createHeight);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					Log.i("camera",
							"orientation" + orientation + ", width:"
									+ createWidth + ", height:" + createHeight);
					bitmap = rotaingImageView(180, bitmap, createWidth,
							createHeight);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					Log.i("camera",
							"orientation" + orientation + ", width:"
									+ createWidth + ", height:" + createHeight);
					bitmap = rotaingImageView(270, bitmap, createWidth,
							createHeight);
					break;

				}
			}
		}

		return bitmap;
	}

	/**
	 * One subsampled decode keyed on width alone: 3000 wide with dstWidth 1000 gives inSampleSize
	 * 3, which the decoder rounds down to 2, so the result is 1500 wide, at least dstWidth rather
	 * than exactly it.
	 */
	public static Bitmap getBitmapByWidth(String path, int dstWidth) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, option);
		BitmapFactory.Options decodeOption = new BitmapFactory.Options();
		if (option.outWidth > dstWidth) {
			decodeOption.inSampleSize = option.outWidth / dstWidth;
		} else {
			decodeOption.inSampleSize = 1;
		}

		return BitmapFactory.decodeFile(path, decodeOption);
	}

	/**
	 * Same request-code handling as getBitmapFromData, but only returns the resolved path, with no
	 * decoding or saving; the callback is skipped when no path results.
	 */
	public static void getBitmapFromDataByCrop(final Activity activity,
			final int requestCode, final int resultCode, final Intent data,
			final PhotoPathCallback result) {
		new AsyncTask<Object, Object, String>() {

			@Override
			protected String doInBackground(Object... params) {
				long start = System.currentTimeMillis();
				Log.d("photoUtil", " time = " + start);
				String path = null;
				switch (requestCode) {
				case 1:
					// A pick with no data URI yields no path and no callback.
					if (data != null && data.getData() != null) {
						Log.i("photoUtil", "从相册 返回来 path = "
								+ data.getData().getEncodedPath());
						Uri uri = data.getData();
						String[] pro = { MediaStore.Images.Media.DATA };
						Cursor cursor = activity.managedQuery(uri, pro, null,
								null, null);
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
						cursor.moveToFirst();
						path = cursor.getString(column_index);
						Log.d("photoUtil",
								"path = " + path + " time = "
										+ (System.currentTimeMillis() - start));
					}
					break;
				case 2:
					if (resultCode != 0) {
						path = PhotoUtil.getCurrentPhotoPath();
						Log.i("photoUtil", "从相机 返回来"
								+ PhotoUtil.getCurrentPhotoPath());
					}
					break;
				}

				return path;
			}

			@Override
			protected void onPostExecute(String path) {
				if (result != null && path != null) {
					result.obtainBitmapPath(path);
				}
			}

		}.execute();
	}

	public static void goCarmer(Activity activity) {
		// Capture needs mounted external storage because the output file goes under sdPath.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 判断内存卡是否存在
			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// EXTRA_OUTPUT makes the camera write the full image to this file rather than return
			// it in the result Intent, which is why camera results are read from currentPath.
			intent2.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(createPhotoPath())));

			activity.startActivityForResult(intent2, 2);
		} else {
			Toast.makeText(activity, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	public static void goPhoto(Activity activity) {
		Intent intent1 = new Intent(Intent.ACTION_PICK, null);
		intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		activity.startActivityForResult(intent1, 1);
	}

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap, int width,
			int height) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// The rotation turns about the origin, and createBitmap shifts the result back to start at
		// 0,0, so a 90 or 270 turn swaps width and height.
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		Log.d("photoutil", width + "             " + height);

		// The source is recycled, so callers must not use the bitmap they passed in afterwards.
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return resizedBitmap;
	}

}
