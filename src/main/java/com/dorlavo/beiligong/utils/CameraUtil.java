/*
 * Lets an activity take a photo with the camera or pick one from the gallery, then turns the
 * activity result into a bitmap or a file path. The launchers start the picker with request code 2
 * for the camera and 1 for the gallery, and the result handlers switch on those same codes. For
 * the camera, goCarmer first stores the output file in the static currentPath, which the handlers
 * read back later, so it must run before that result is handled. Bitmaps are decoded on an
 * AsyncTask, downscaled to the screen and turned upright from their EXIF orientation before the
 * callback gets them on the main thread.
 */
package com.dorlavo.beiligong.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public final class CameraUtil {
	/**
	 * Folder for camera output on external storage; createPhotoPath creates it on demand.
	 */
	private static final String sdPath = Environment.getExternalStorageDirectory().getPath() + "/emba2";
	/**
	 * Path of the last file handed to the camera. It is shared by every caller and overwritten by
	 * each createPhotoPath call, so only the most recent capture can be read back.
	 */
	private static String currentPath = null;

	/**
	 * 获得图片回调
	 */
	public interface PhotoCallback {

		/**
		 * Called on the main thread by getBitmapFromData, only with a non-null decoded bitmap; it
		 * is not called when decoding yields nothing.
		 */
		public void obtainBitmap(Bitmap bitmap);

	}

	/**
	 * 获得图片路径回调
	 */
	public interface PhotoPathCallback {

		/**
		 * Called on the main thread by getBitmapFromDataByCrop, only with a non-null file path.
		 */
		public void obtainBitmapPath(String path);

	}

	/**
	 * Shows a system alert with two buttons: the negative one opens the gallery (request code 1),
	 * the positive one the camera (request code 2). Each button dismisses the dialog before
	 * launching.
	 */
	public static void ShowPickDialog(final Activity activity) {

		new AlertDialog.Builder(activity).setTitle("上传图片").setNegativeButton("相册", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				goPhoto(activity);
			}
		}).setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				goCarmer(activity);
			}
		}).show();
	}

	/**
	 * Offers the same choice on a caller-supplied layout; cameraId and photoId must name views
	 * inside that layout, since findViewById returns null otherwise and setting the listener then
	 * throws.
	 */
	public static void ShowPickDialog(final Activity activity, int layout, int cameraId, int photoId) {

		View v = LayoutInflater.from(activity).inflate(layout, null);
		final Dialog dialog = new Dialog(activity);
		// A transparent window background lets the inflated layout's own background show instead
		// of the default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(v);
		v.findViewById(photoId).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				goPhoto(activity);
			}
		});
		v.findViewById(cameraId).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				goCarmer(activity);
			}
		});

		dialog.show();
	}

	/**
	 * Builds a unique name as img_<current millis>.jpg in sdPath and stores it in currentPath as a
	 * side effect, which the camera result handlers rely on.
	 */
	private static String createPhotoPath() {
		// 保存路径
		File f = new File(sdPath);

		// Creates the folder and any missing parents the first time a photo is taken.
		if (!f.exists()) {
			f.mkdirs();
		}

		currentPath = sdPath + "/img_" + System.currentTimeMillis() + ".jpg";

		return currentPath;
	}

	/**
	 * Decodes the image file at path, shrinks anything larger than the screen and rotates it
	 * according to the given EXIF data. It returns null when path is null or the file can't be
	 * decoded. With preview false, the result is scaled to fit the screen exactly; with preview
	 * true, it is only subsampled, by a factor of at most 3.
	 */
	public static Bitmap getBitmapByPath(Activity activity, String path, ExifInterface exifInterface, boolean preview) {
		long now = System.currentTimeMillis();
		Bitmap orgBitmap = null;

		if (null != path) {
            // 获得图片的宽高
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // This bounds-only pass fills outWidth and outHeight without allocating pixels, so the
            // size check is cheap.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            Log.d("photoUtil", "src w=" + opts.outWidth + " h = " + opts.outHeight + " time = " + (System.currentTimeMillis() - now));

            // 计算图片缩放比例
            DisplayMetrics displaymetrics = activity.getApplicationContext().getResources().getDisplayMetrics();
            int deviceWidth = displaymetrics.widthPixels;
            int deviceHeight = displaymetrics.heightPixels;

            // Comparing the aspect ratios decides which side limits the fit; the other screen side
            // is then recomputed so the target keeps the image's ratio.
            if (opts.outWidth > deviceWidth || opts.outHeight > deviceHeight) { // 缩放到手机界面大小
                int widthScale = 0;
                int heightScale = 0;
                float imgScale = (float) opts.outWidth / (float) opts.outHeight;
                float deviceScale = (float) deviceWidth / (float) deviceHeight;

                // Example: a 4000x3000 photo on a 1080x1920 screen has a ratio of 1.33 against
                // 0.56, so width limits. widthScale = 4000/1080 = 3 (integer division), and
                // deviceHeight becomes 1080*3000/4000 = 810, giving a 1080x810 target.
                if (imgScale > deviceScale) { // 宽定，调整高度
                    widthScale = opts.outWidth / deviceWidth;
                    deviceHeight = deviceWidth * opts.outHeight / opts.outWidth;
                } else { // 高定，调整宽度
                    // Example: a 1000x3000 image on a 1080x1920 screen gives heightScale =
                    // 3000/1920 = 1 and deviceWidth = 1920*1000/3000 = 640, a 640x1920 target.
                    heightScale = opts.outHeight / deviceHeight;
                    deviceWidth = deviceHeight * opts.outWidth / opts.outHeight;
                }

                // Fresh options reset inJustDecodeBounds to false, so the second decode returns
                // pixels.
                opts = new BitmapFactory.Options();
                // Only one of the two scales was set and the other is still 0, so the larger one
                // is the one computed.
                int scale = widthScale > heightScale ? widthScale : heightScale;
                // For previews, a factor of 4 or more is capped at 3: an 8000x6000 image on a
                // 1080-wide screen gives 7 but decodes with 3. BitmapFactory may round a sample
                // size down to a power of two, so the decoded bitmap can be larger than the factor
                // suggests.
                if(preview && scale >=4){
                    opts.inSampleSize = 3; // 预览图缩放最大为原图的 1/3
                }else {
                    opts.inSampleSize = scale;
                }
                orgBitmap = BitmapFactory.decodeFile(path, opts);
                if (null == orgBitmap) {
                    return null;
                }
                Log.d("photoUtil", "src2 w=" + orgBitmap.getWidth() + " h = " + orgBitmap.getHeight() + " inSampleSize = " + opts.inSampleSize);

                // Full mode stretches the subsampled bitmap to the exact target computed above,
                // e.g. 1080x810.
                if (!preview) {
                    Bitmap srcBitmap = orgBitmap;
                    orgBitmap = Bitmap.createScaledBitmap(srcBitmap, deviceWidth, deviceHeight, true);
                    Log.d("photoUtil", "dst w=" + orgBitmap.getWidth() + " h = " + orgBitmap.getHeight() + " time = " + (System.currentTimeMillis() - now));
                    // 尺寸相同时返回的是同一张图，不能回收
                    if (srcBitmap != orgBitmap) {
                        srcBitmap.recycle();
                    }
                }
            } else { // 不必缩放
                opts = new BitmapFactory.Options();
                // BitmapFactory treats a sample size of 0 like 1, so the image decodes at full
                // size.
                opts.inSampleSize = 0;
                orgBitmap = BitmapFactory.decodeFile(path, opts);
                if (null == orgBitmap) {
                    return null;
                }
            }

            // 获取原图旋转信息
            int width = orgBitmap.getWidth();
            // Width and height are read from the bitmap as decoded and scaled, because
            // rotaingImageView copies exactly that area before rotating.
            int height = orgBitmap.getHeight();

            if (null != exifInterface) {
                String mOrientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
                // 无旋转信息时不旋转
                int orientation = null == mOrientation ? ExifInterface.ORIENTATION_UNDEFINED : Integer.parseInt(mOrientation);

                // Only the three pure rotations are handled; normal, mirrored and undefined
                // orientations leave the bitmap as decoded. A non-numeric tag value makes the
                // parseInt above throw NumberFormatException.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        Log.i("camera", "orientation" + mOrientation + ", width:" + width + ", height:" + height);
                        orgBitmap = rotaingImageView(90, orgBitmap, width, height);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        Log.i("camera", "orientation" + mOrientation + ", width:" + width + ", height:" + height);
                        orgBitmap = rotaingImageView(180, orgBitmap, width, height);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        Log.i("camera", "orientation" + mOrientation + ", width:" + width + ", height:" + height);
                        orgBitmap = rotaingImageView(270, orgBitmap, width, height);
                        break;
                    default:
                        break;
                }
            }
		}

		return orgBitmap;
	}

	/**
	 * Resolves the photo for an activity result, decodes it off the main thread and passes it to
	 * callback. Request code 2 reads the file saved by goCarmer unless the user cancelled. Request
	 * code 1 looks up the gallery URI's file path through MediaStore's DATA column. Any other
	 * code, or a failed lookup, leaves path null, so nothing is decoded and the callback is not
	 * called.
	 */
	public static void getBitmapFromData(final Activity activity, final int requestCode, final int resultCode,
	                                     final Intent data, final PhotoCallback callback) {
		AsyncTask<Object, Object, Bitmap> asyncTask = new AsyncTask<Object, Object, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Object... params) {
				long now = System.currentTimeMillis();
				Bitmap bitmap = null;
				String path = null;
				Log.d("photoUtil", " time = " + now);
				ExifInterface exifInterface = null;

				// Exceptions here are only printed. If one happens after path is set, such as
				// ExifInterface failing to read the file, the image is still decoded, but without
				// rotation.
				try {
					switch (requestCode) {
						case 2: // 相机
							if (resultCode != Activity.RESULT_CANCELED) {
								path = getCurrentPhotoPath();
								exifInterface = new ExifInterface(path);
								Log.i("photoUtil", "从相机 返回来" + getCurrentPhotoPath());

							}
							break;
						case 1: // 相册
							if (data != null) {
								Log.i("photoUtil", "从相册 返回来 path = " + data.getData().getEncodedPath());
								Uri uri = data.getData();

								String[] projection = {MediaColumns.DATA};
								// managedQuery ties the cursor to the activity's lifecycle, so it
								// is not closed here.
								Cursor cusor = activity.managedQuery(uri, projection, null, null, null);
								int column_index = cusor.getColumnIndexOrThrow(MediaColumns.DATA);
								// Only the first row of the query is read.
								cusor.moveToFirst();
								path = cusor.getString(column_index);
								exifInterface = new ExifInterface(path);
								Log.d("photoUtil", "path = " + path + " time = " + (System.currentTimeMillis() - now));
							}

							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 不预览，缩放到屏幕大小
				bitmap = getBitmapByPath(activity, path, exifInterface, false);

				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// Null results are dropped, so the caller hears nothing on cancel or failure.
				if (null != callback && null != result) {
					callback.obtainBitmap(result);
				}
			}

		};

		asyncTask.execute();
	}

	/**
	 * Synchronous variant for pickers that return the image inline. For request codes 1 and 2 it
	 * reads the "data" extra as a Bitmap, which matches goCarmer2 (no output file) and goPhoto2
	 * (return-data true). It returns null for other codes or when there is no data or no extras.
	 */
	public static Bitmap getBitmapFromData2(int requestCode, Intent data) {
		Bitmap bitmap = null;

		if (data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				switch (requestCode) {
					case 2: // 相机
					case 1: // 相册
						bitmap = (Bitmap) extras.get("data");
						break;
				}
			}
		}

		return bitmap;
	}

	/**
	 * Uses the same lookup as getBitmapFromData but returns only the file path, with no decoding
	 * or rotation. The path reaches the caller through PhotoPathCallback on the main thread, and
	 * nothing is delivered when it stays null.
	 */
	public static void getBitmapFromDataByCrop(final Activity activity, final int requestCode, final int resultCode,
	                                           final Intent data, final PhotoPathCallback callback) {
		AsyncTask<Object, Object, String> asyncTask = new AsyncTask<Object, Object, String>() {

			@Override
			protected String doInBackground(Object... params) {
				long now = System.currentTimeMillis();
				String path = null;
				Log.d("photoUtil", " time = " + now);

				switch (requestCode) {
					case 2: // 相机
						if (resultCode != Activity.RESULT_CANCELED) {
							path = getCurrentPhotoPath();
							Log.i("photoUtil", "从相机 返回来" + getCurrentPhotoPath());

						}
						break;
					case 1: // 相册
						// The extra getData check means a gallery result without a URI simply
						// yields no path.
						if (data != null && data.getData() != null) {
							Log.i("photoUtil", "从相册 返回来 path = " + data.getData().getEncodedPath());
							Uri uri = data.getData();

							String[] projection = {MediaColumns.DATA};
							Cursor cusor = activity.managedQuery(uri, projection, null, null, null);
							int column_index = cusor.getColumnIndexOrThrow(MediaColumns.DATA);
							cusor.moveToFirst();
							path = cusor.getString(column_index);
							Log.d("photoUtil", "path = " + path + " time = " + (System.currentTimeMillis() - now));
						}

						break;
				}

				return path;
			}

			@Override
			protected void onPostExecute(String result) {
				if (null != callback && null != result) {
					callback.obtainBitmapPath(result);
				}
			}

		};

		asyncTask.execute();
	}

	/**
	 * Returns the path from the most recent goCarmer call, or null if no camera capture has been
	 * started yet.
	 */
	public static String getCurrentPhotoPath() {
		return currentPath;
	}

	/**
	 * 相机
	 */
	public static void goCarmer(Activity activity) {
		// The capture is started only when external storage is mounted, because the output file
		// lives there; otherwise a toast says the memory card is missing.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT tells the camera app to write the full-size photo to this file instead
			// of returning it in the result; the URI is built from the path just stored in
			// currentPath.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(createPhotoPath())));
			activity.startActivityForResult(intent, 2);
		} else {
			Toast.makeText(activity, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Starts the camera without an output file, so the photo comes back only as the small "data"
	 * extra that getBitmapFromData2 reads. The storage check still applies.
	 */
	public static void goCarmer2(Activity activity) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			activity.startActivityForResult(intent, 2);
		} else {
			Toast.makeText(activity, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 相册
	 */
	public static void goPhoto(Activity activity) {
		// Picks from MediaStore's external images; the request-code-1 branches later resolve the
		// returned URI to a path.
		Intent i = new Intent(Intent.ACTION_PICK, null);
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(i, 1);
	}

	/**
	 * 相册
	 */
	public static void goPhoto2(Activity activity) {
		// Requests a crop through extras: a square aspect ratio, an output size taken from the
		// screen's xdpi and ydpi values, and the image returned inline via return-data for
		// getBitmapFromData2.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		DisplayMetrics displaymetrics = activity.getApplicationContext().getResources().getDisplayMetrics();
		int deviceWidth = (int) displaymetrics.xdpi;
		int deviceHeight = (int) displaymetrics.ydpi;

		intent.putExtra("outputX", deviceWidth);
		intent.putExtra("outputY", deviceHeight);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * 旋转照片
	 */
	private static Bitmap rotaingImageView(int angle, Bitmap orgBitmap, int width, int height) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// Rotates by angle degrees. createBitmap then produces a new bitmap sized to the rotated
		// area, so 90 and 270 swap width and height (1080x810 becomes 810x1080).
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, width, height, matrix, true);

		// The source is recycled once copied, so callers must keep only the returned bitmap.
		if (!orgBitmap.isRecycled()) {
			orgBitmap.recycle();
		}

		return resizedBitmap;
	}
}
