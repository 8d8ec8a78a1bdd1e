/*
 * Fills group lists, choosing layout and binding by a mode passed to the constructor. Mode 0 lists
 * the groups plus one trailing fixed entry and loads icons through ImageHelper. Modes 2 and 3 list
 * only the groups and load one icon URL each with Universal Image Loader. Mode 1 reads
 * groupiconurl as an array of URLs and shows a composite picture, taken from GroupImageStoreUtil
 * when a cached bitmap exists and otherwise built by GroupImageUtil. showData holds one JSONObject
 * per group and is read by position in every mode.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupImageStoreUtil;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupImageUtil;
import com.dorlavo.beiligong.view.widget.GroupImageLoad;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageHelper;
import unnamed.Md5Util;

public class CantactsGroupAdapter extends BaseAdapter {
	private Context context;
	private List<JSONObject> showData;//显示数据内容

	/**
	 * Loads mode 0 icons and shows tab_friend_morentu2 while an image loads.
	 */
	private ImageHelper listImgPool;

	public CantactsGroupAdapter(Context context, List<JSONObject> showData,
			int mytype) {
		this.context = context;
		this.showData = showData;
		// Both loaders are set up whatever the mode. imageLoad draws group images at size 48 with
		// the same default picture.
		listImgPool = new ImageHelper(context);
		listImgPool.setLoadingImage(R.drawable.tab_friend_morentu2);
		imageLoad = new GroupImageLoad(context);
		imageLoad.setDefaultBitmap(R.drawable.tab_friend_morentu2);
		imageLoad.setSize(48);
		this.type = mytype;
	}

	@Override
	public int getCount() {
		// Mode 0 adds one row for the trailing entry, and other modes show exactly the data.
		// Example: five groups give 6 rows in mode 0 and 5 in any other mode, while a null list
		// gives 1 or 0.
		return showData == null ? type == 0 ? 1 : 0 : type == 0 ? showData
				.size() + 1 : showData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
/**
 * Set once in the constructor, it picks both the row count in getCount and the row builder in
 * getView.
 */
private int type;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Modes 0 and 3 share getGroup and its layout, mode 1 uses getZu, mode 2 uses getGroup2,
		// and any other value returns null.
		return (type == 0 ? getGroup(position, convertView, parent)
				: type == 1 ? getZu(position, convertView, parent) : type == 2 ? getGroup2(
						position, convertView, parent) : type == 3 ? getGroup(
						position, convertView, parent) : null);
	}

	public void setData(List<JSONObject> showData) {
		// Only swaps the reference, so the caller must call notifyDataSetChanged for the list to
		// redraw.
		this.showData = showData;
	}

	class Holder {
		TextView tv_name, tv_group_count;
		ImageView iv_image, iv_image_qun;
		RelativeLayout rel_image;
	}

	class QunHolder {
		ImageView imageView;
		TextView name;

		public QunHolder(View view) {
			this.imageView = (ImageView) view
					.findViewById(R.id.cants_item_adapter_group_image);
			this.name = (TextView) view
					.findViewById(R.id.cants_item_adapter_group_name);
		}
	}

	class QunHolder2 {
		ImageView imageView;
		TextView name;

		public QunHolder2(View view) {
			this.imageView = (ImageView) view
					.findViewById(R.id.cants_item_adapter_group_image2);
			this.name = (TextView) view
					.findViewById(R.id.cants_item_adapter_group_name2);
		}
	}

	/**
	 * Pairs a group id and its URL array with the target views, so load can request the group
	 * image through imageLoad.
	 */
	class LoadEntry {
		private String id;
		private JSONArray array;
		private ImageView iv_image;
		View rel_image;

		public LoadEntry(String id, ImageView iv_image, JSONArray array,
				View rel_image) {
			this.id = id;
			this.iv_image = iv_image;
			this.array = array;
			this.rel_image = rel_image;
		}

		public void load() {
			imageLoad.loadIdImage(id, iv_image, array,
					new GroupImageLoad.CallBack() {
						@Override
						public boolean complete(String[] idUrl, Bitmap bitmap) {
							// Without a bitmap, the frame gets the default background and the
							// inner image is cleared to transparent. With a bitmap, only the frame
							// background changes.
							if (bitmap == null) {
								rel_image
										.setBackgroundResource(R.drawable.quehsengtouxiang);
								ImageView iv_image = (ImageView) rel_image
										.findViewById(R.id.iv_image);
								iv_image.setImageDrawable(new ColorDrawable(0));
								iv_image.setBackgroundDrawable(new ColorDrawable(
										0));
							} else {
								rel_image
										.setBackgroundResource(R.drawable.tab_friend_com_bg7_02);
							}
							return false;
						}
					});
		}
	}

	GroupImageLoad imageLoad;

	private View getGroup(int position, View convertView, ViewGroup parent) {
		QunHolder qunHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_list_group_item, null);
			qunHolder = new QunHolder(convertView);
			convertView.setTag(qunHolder);
		} else {
			qunHolder = (QunHolder) convertView.getTag();
		}//只加载一次
		// Mode 3 has no trailing entry, so every position maps to a group.
		if (type == 3) {
			JSONObject jo = showData.get(position);
			qunHolder.name.setText(jo.optString("groupname"));
			String s=jo.optString("groupiconurl");
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage (s, qunHolder.imageView, MyApplication.groupPic);
		} else {
			// In mode 0 the last row is the extra entry with a fixed label and icon, not a group,
			// so it must not read showData.
			if (position == getCount() - 1) {
				qunHolder.name.setText("创建群组");
				qunHolder.imageView.setImageResource(R.drawable.tab_friend_chuangjian2);
			} else {
				JSONObject jo = showData.get(position);
				qunHolder.name.setText(jo.optString("groupname"));
				JSONArray array = jo.optJSONArray("masterids");
				String s=jo.optString("groupiconurl");
				listImgPool.display(s, qunHolder.imageView, position);
			}
		}
		return convertView;
	}

	private View getGroup2(int position, View convertView, ViewGroup parent) {
		QunHolder2 qunHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_list_group_item2, null);
			qunHolder = new QunHolder2(convertView);
			convertView.setTag(qunHolder);
		} else {
			qunHolder = (QunHolder2) convertView.getTag();
		} //只加载一次
		JSONObject jo = showData.get(position);
		qunHolder.name.setText(jo.optString("groupname"));
		String s=jo.optString("groupiconurl");
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage (s, qunHolder.imageView, MyApplication.groupPic);
		return convertView;
	}

	/**
	 * Joins the trimmed entries into one string and writes "empty" for blank ones, so a blank
	 * still changes the result. Example: ["a", " ", "b"] gives "aemptyb", while ["a", "b"] gives
	 * "ab".
	 */
	private String getUrls(JSONArray array) {
		String s = "";
		for (int i = 0; i < array.length(); i++) {
			if (array.optString(i).trim().length() == 0) {
				s += "empty";
			} else {
				s += array.optString(i).trim();
			}
		}
		return s;
	}

	private View getZu(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_list_zu_item, null);
			holder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_image);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.rel_image = (RelativeLayout) convertView
					.findViewById(R.id.rel_image);
			holder.iv_image_qun = (ImageView) convertView
					.findViewById(R.id.iv_image_qun);
			holder.tv_group_count = (TextView) convertView
					.findViewById(R.id.tv_group_count);
			// Hidden once at inflation, and nothing in this adapter shows it again.
			holder.tv_group_count.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		JSONObject jo = showData.get(position);
		holder.tv_name.setText(jo.optString("groupname"));
		holder.iv_image_qun.setVisibility(View.VISIBLE);
		// INVISIBLE hides rel_image but keeps its space in the layout. It is handed to
		// GroupImageUtil below.
		holder.rel_image.setVisibility(View.INVISIBLE);

		// The default icon is set first, so a recycled row does not keep the previous group's
		// picture while this one resolves.
		holder.iv_image_qun.setImageResource(R.drawable.quehsengtouxiang);
		JSONArray array = jo.optJSONArray("groupiconurl");
		// Arrays of two entries or fewer keep the default icon, and only three or more go on to
		// the composite picture.
		if (array == null || array.length() <= 2) {
			holder.iv_image_qun.setImageResource(R.drawable.quehsengtouxiang);
		} else {
			// The cache key is the MD5 of getUrls, so the same URL list in the same order always
			// maps to the same key.
			if (GroupImageStoreUtil.getBitmap(Md5Util.md5(getUrls(array))) != null) {
				holder.iv_image_qun.setVisibility(View.VISIBLE);
				holder.iv_image_qun.setImageBitmap(GroupImageStoreUtil
						.getBitmap(Md5Util.md5(getUrls(array))));
			} else {
				// On a cache miss the work goes to GroupImageUtil with the position and views.
				// parent is cast to ListView, so mode 1 must be attached to one.
				GroupImageUtil.showGroupImage(context, (ListView) parent,
						position, holder.rel_image, array, holder.iv_image_qun);
			}
		}
		return convertView;
	}
}
