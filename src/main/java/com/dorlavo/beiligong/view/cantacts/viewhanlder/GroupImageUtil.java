/*
 * Builds a group's composite icon from up to four member portraits. The first overload asks the
 * server for the group's icon URLs, and the second turns the returned JSON array into strings. The
 * third keys the icon by the MD5 of the joined URLs and shows a stored bitmap when it passes a
 * pixel check. Otherwise it loads the portraits into four ImageViews, and once every started load
 * has reported back it captures the container's drawing cache and stores it under that key.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import unnamed.Md5Util;

public class GroupImageUtil {

	public static void showGroupImage(String src_groupId, Context context,
			ListView listView, int position, View groupImageView,
			ImageView yoursView) {

		// Nothing is requested without a group id and a container view.
		if (src_groupId != null && groupImageView != null) {
			LinearLayout tagView = (LinearLayout) groupImageView.findViewById(R.id.tag);

			tagView.setVisibility(View.GONE);

			IBusinessHandle handle = new IBusinessHandle() {

				@Override
				public void onSucceed(EBusinessType type, boolean whetherCache,
						JSONObject data, Object customData) {
					// Only the first list entry's groupiconurl array is used; an empty or missing
					// list leaves the view unchanged with its tag hidden.
					JSONArray array = data.optJSONArray("list");

					if (array == null || array.length() == 0) {
						return;
					} else {
						JSONObject jsonArray = array.optJSONObject(0);
						JSONArray groupiconurl = jsonArray
								.optJSONArray("groupiconurl");
						showGroupImage(context, listView, position,
								groupImageView, groupiconurl, yoursView);
					}
				}

				@Override
				public Context getContext() {
					return context;
				}

				@Override
				public void onErrorResult(EBusinessType type, String errorCode,
						String errorMsg, Object customData) {

				}

				@Override
				public void onCancel(EBusinessType type, Object customData) {

				}
			};

			// The group id is sent as a one-element JSON array, and the same id is also passed to
			// requestData.
			JSONArray groupIdJson = new JSONArray();
			groupIdJson.put(src_groupId);
			EBusinessType.DiscussIcon.createModel(handle)
					.putReqParam("userid", LocalBusiness.getUserId())
					.putReqParam("token", LocalBusiness.getUserToken())
					.putReqParam("groupid", groupIdJson)
					.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
					.requestData(src_groupId);
		}
	};

	public static void showGroupImage(Context context, ListView listView,
			int position, View groupImageView, JSONArray imageUrls,
			ImageView yoursView) {
		if (imageUrls != null && groupImageView != null) {
			LinearLayout tagView = (LinearLayout) groupImageView.findViewById(R.id.tag);
			tagView.setVisibility(View.GONE);
			// optString gives an empty string for a missing entry, which sortUrls later replaces.
			String[] urls = new String[imageUrls.length()];
			for (int i = 0; i < urls.length; i++) {
				urls[i] = imageUrls.optString(i);
			}
			showGroupImage(context, listView, position, groupImageView, urls,
					yoursView);
		}
	}

	public static void showGroupImage(final Context context,
			ListView listView, final int position, final View groupImageView,
			final String[] urls, final ImageView yoursView) {
		if (urls == null) {
			return;
		}
		// sortUrls keeps the order and replaces empty URLs with "empty"; the key is the MD5 of the
		// joined result, so ["a", ""] becomes md5("aempty").
		final String[] soutUrls = sortUrls(urls);
		final String md5 = Md5Util.md5(mergeUrls(soutUrls));
		final LinearLayout tagView = (LinearLayout) groupImageView.findViewById(R.id.tag);
		// INVISIBLE rather than GONE keeps the tag's space in the layout while loading.
		tagView.setVisibility(View.INVISIBLE);
		// Resets the top margin; the cast requires the tag to sit in a RelativeLayout.
		if (tagView.getLayoutParams() != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagView
					.getLayoutParams();
			params.topMargin = 0;
			tagView.setLayoutParams(params);
		}
		Bitmap temp = GroupImageStoreUtil.getBitmap(md5);

		if (temp != null) {
			try {
				// For a 120x120 bitmap the sample point is (30, 30). The y coordinate subtracts a
				// quarter of the width, so a bitmap less than half as tall as it is wide gives a
				// negative y; getPixel then throws, and the empty catch falls through to a fresh
				// load.
				int with = temp.getWidth();
				int height = temp.getHeight();
				// 取样点为空白、黑色或默认底色时视为缓存无效，重新加载
				int centerColor = temp.getPixel(with / 2 - with / 4, height / 2
						- with / 4);

				// -16777216 is opaque black (0xFF000000) and 0 is fully transparent; these three
				// colors break out and reload, while any other color shows the stored bitmap and
				// returns.
				switch (centerColor) {
				case 0:
				case -16777216:
				case -1379085:
					break;

				default:

					// A given ImageView shows the bitmap; without one, the bitmap becomes the
					// container's background.
					if (yoursView != null) {
						yoursView.setImageBitmap(temp);
						yoursView.setVisibility(View.VISIBLE);
					} else {
						groupImageView.setVisibility(View.VISIBLE);
						groupImageView.setBackgroundDrawable(new BitmapDrawable(
								temp));
					}
					return;
				}
			} catch (Exception e) {

			}

		}

		ImageLoader imageLoader = ImageLoader.getInstance();

		ImageView one = (ImageView) groupImageView
				.findViewById(R.id.portrait_one);
		ImageView two = (ImageView) groupImageView
				.findViewById(R.id.portrait_two);
		ImageView three = (ImageView) groupImageView
				.findViewById(R.id.portrait_three);
		ImageView four = (ImageView) groupImageView
				.findViewById(R.id.portrait_four);

		// The same default drawable is shown while loading, on failure and for an empty URI.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageForEmptyUri(R.drawable.image_loader_default);
		builder.showImageOnFail(R.drawable.image_loader_default);
		builder.showImageOnLoading(R.drawable.image_loader_default);
		DisplayImageOptions options = builder.build();

		// One listener serves all loads, so count totals completions, failures and cancellations
		// across the whole group.
		SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
			private int count = 0;

			@Override
			public void onLoadingFailed(String imgUri, final View v,
					FailReason reason) {
				count++;
				Log.e("load", "" + count + "         " + urls.length
						+ "        " + this.toString());
				// Runs once, when count reaches the number of loads started, min(urls.length, 4);
				// with 6 URLs that is the 4th callback. A failed portrait still shows the default
				// drawable, so it is captured that way.
				if (count == Math.min(urls.length, 4)) {
					groupImageView
							.setBackgroundResource(R.drawable.zixun_icon_tuxiang);
					((LinearLayout) groupImageView.findViewById(R.id.tag)).setVisibility(
							View.VISIBLE);
					// The drawing cache must be enabled before getDrawingCache returns the
					// container's rendered bitmap.
					groupImageView.setDrawingCacheEnabled(true);
					Bitmap groupBitmap = groupImageView
							.getDrawingCache();
					GroupImageStoreUtil.addBitmap(md5, groupBitmap);
					if (yoursView != null) {
						yoursView.setImageBitmap(groupBitmap);
					}

				}

			}

			@Override
			public void onLoadingCancelled(String imgUri, View v) {
				super.onLoadingCancelled(imgUri, v);
				// A cancellation counts like a finished load, so the group is still captured when
				// loads are cancelled.
				count++;
				Log.e("load", "" + count + "         " + urls.length
						+ "        " + this.toString());
				if (count == Math.min(urls.length, 4)) {
					groupImageView.setBackgroundResource(R.drawable.zixun_icon_tuxiang);
					((LinearLayout) groupImageView.findViewById(R.id.tag)).setVisibility(View.VISIBLE);
					groupImageView.setDrawingCacheEnabled(true);
					Bitmap groupBitmap = groupImageView.getDrawingCache();
					GroupImageStoreUtil.addBitmap(md5,
							groupBitmap);
					if (yoursView != null) {
						yoursView.setImageBitmap(groupBitmap);
					}

				}

			}

			@Override
			public void onLoadingComplete(String imgUri, final View v,
					Bitmap loadBitmap) {
				count++;
				Log.e("load", "" + count + "         " + urls.length
						+ "        " + this.toString());
				if (count == Math.min(urls.length, 4)) {
					groupImageView
							.setBackgroundResource(R.drawable.zixun_icon_tuxiang);
					((LinearLayout) groupImageView.findViewById(R.id.tag)).setVisibility(
							View.VISIBLE);
					groupImageView.setDrawingCacheEnabled(true);
					Bitmap groupBitmap = groupImageView
							.getDrawingCache();
					GroupImageStoreUtil.addBitmap(md5, groupBitmap);
					if (yoursView != null) {
						yoursView.setImageBitmap(groupBitmap);
					}
				}

			}
		};
		// The pad view is shown only when there are four or more URLs.
		int length = urls.length;
		if (length < 4) {
			groupImageView.findViewById(R.id.portrait_group_pad)
					.setVisibility(View.GONE);
		} else {
			groupImageView.findViewById(R.id.portrait_group_pad)
					.setVisibility(View.VISIBLE);
		}
		// Only indices 0 to 3 reach an ImageView, and later URLs are ignored, matching the
		// min(urls.length, 4) count. With no URLs nothing loads, no callback fires and the tag
		// stays invisible.
		for (int i = 0; i < length; i++) {
			switch (i) {
			case 0:
				imageLoader.displayImage(soutUrls[i], one, options, listener);
				break;

			case 1:
				imageLoader.displayImage(soutUrls[i], two, options, listener);

				break;
			case 2:
				imageLoader.displayImage(soutUrls[i], three, options, listener);

				break;
			case 3:
				imageLoader.displayImage(soutUrls[i], four, options, listener);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns a new array in the same order with each empty string replaced by "empty"; a null
	 * array is returned unchanged, and a null element would throw.
	 */
	public static String[] sortUrls(String[] urls) {
		if (urls == null) {
			return urls;
		} else {
			List<String> tempUrls = new ArrayList<String>();
			for (String url : urls) {
				if (url.length() == 0) {
					tempUrls.add("empty");
				} else {
					tempUrls.add(url);
				}
			}
			urls = new String[tempUrls.size()];

			for (int i = 0; i < urls.length; i++) {
				urls[i] = tempUrls.get(i);
			}

		}
		return urls;
	}

	/**
	 * merge urls
	 */
	public static String mergeUrls(String[] urls) {
		// Concatenates with no separator: ["a", "b"] gives "ab".
		String result = "";
		for (String url : urls) {
			result += url;
		}
		return result;
	}
}
