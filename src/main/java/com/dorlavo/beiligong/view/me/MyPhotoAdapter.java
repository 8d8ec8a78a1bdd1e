/*
 * Builds the album timeline. Each outer row is one date key of the SelfList and shows a day/month
 * label above a nested MyListView. That list's MyPhotoChildAdapter shows the album entries stored
 * under the key. Before a child adapter is built, getView puts friendId into the PageRouter params
 * for MyPhotoChildAdapter, and the child's constructor reads it back from there. Clicks in any
 * nested list come back to onItemClick, which puts parameters into PageRouter. It then opens a
 * text-only or an image-and-text album screen, depending on imgcount.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.widget.MyListView;
import com.dorlavo.beiligong.view.widget.SelfList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * 我的相册的适配器Adapter
 */
public class MyPhotoAdapter extends BaseAdapter implements
		android.widget.AdapterView.OnItemClickListener {
	private SelfList datas;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Child adapters cached by outer row position, so rebinding a row reuses its adapter. The
	 * cache is emptied in notifyDataSetChanged, because positions may then map to other keys.
	 */
	private HashMap<Integer, MyPhotoChildAdapter> adapters;
	private String friendId = "";
/* 我的相册的构造方法 */
	public MyPhotoAdapter(SelfList datas, Context context,
			String friendId) {
		this.adapters = new HashMap<Integer, MyPhotoChildAdapter>();
		this.datas = datas;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.friendId = friendId;
	}

	/* 用于保存item项的内容，并重用item项的内容 */
	private class Holder {
		MyListView lv_albums;
		TextView tv_album_data;
		TextView tv_album_month;
	}
/* 格式化时间显示 */
	private String[] formatTime(String string) {
		// The key is expected to begin with a "yyyy/MM/dd" date followed by a space; str[0] is
		// that date part.
		String str[] = string.split(" ");
		Date today = new Date();
		String[] nowDateString = new SimpleDateFormat("yyyy/MM/dd")
				.format(today).split("/");
		Log.i("zeng", "相册发表时间的年月日：" + str[0]);
		String[] timeDateString = str[0].split("/");
		Log.i("zeng", "今天的年月日：" + new SimpleDateFormat("yyyy/MM/dd").format(today));
		Log.i("zeng", "时间比较结果："
				+ new SimpleDateFormat("yyyy/MM/dd").format(today).equals(
						str[0]));
		String[] date = null;
		// Today is matched by exact text or by comparing year, month and day as numbers, so an
		// unpadded "5" still equals "05".
		if (new SimpleDateFormat("yyyy/MM/dd").format(today).equals(str[0])
				|| ((Integer.parseInt(nowDateString[0]) == Integer
						.parseInt(timeDateString[0]))
						&& (Integer.parseInt(nowDateString[1]) == Integer
								.parseInt(timeDateString[1])) && (Integer
						.parseInt(nowDateString[2]) == Integer
						.parseInt(timeDateString[2])))) {
			// A one-element result means today; getView branches on the array length.
			date = new String[1];
			date[0] = "今天";
		} else {
			date = new String[2];
			String strTime[] = str[0].split("/");
			Log.i("zeng", "/分解的字符串长度" + strTime.length);
			String chinese[] = { "一", "二", "三", "四", "五", "六", "七", "八", "九",
					"十", "十一", "十二" };
			// The month number picks its Chinese name: "03" parses to 3, index 2, giving "三月". A
			// month outside 1 to 12 throws an index exception.
			date[0] = new StringBuilder(String.valueOf(chinese[Integer.parseInt(strTime[1])-1])).append("月").toString();
			// The day is kept as the raw text, so a leading zero such as "05" is shown as is.
			date[1] = strTime[2];
		}
		return date;
	}
/* 返回集合长度 */
	@Override
	public int getCount() {
		// One outer row per date key.
		return datas.getKeys().size();
	}
/* 获取对象 */
	@Override
	public Object getItem(int position) {
		return datas.getKeys().get(position);
	}
/* 返回item对应id */
	@Override
	public long getItemId(int position) {
		return position;
	}
/* 获取myPhotoAdapter视图 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_photo_child, null);
			holder = new Holder();
			holder.lv_albums = (MyListView) convertView.findViewById(R.id.lv_albums);
			holder.tv_album_data = (TextView) convertView.findViewById(R.id.tv_album_data);
			holder.tv_album_month = (TextView) convertView.findViewById(R.id.tv_album_month);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if(adapters.containsKey(position)){
			holder.lv_albums.setAdapter(adapters.get(position));
		}else{//为每个listView的item生成上下文
			// This must run before the MyPhotoChildAdapter constructor below, which reads
			// "friendid" from these same params.
			PageParams smap = PageRouter.paramsFor(MyPhotoChildAdapter.class.getName());
			smap.put("friendid", friendId);
			MyPhotoChildAdapter mpChildAdapter = new MyPhotoChildAdapter(datas
					.getValusByKey(datas.getKeys().get(position)), context);
            holder.lv_albums.setAdapter(mpChildAdapter);
            adapters.put(position, mpChildAdapter);
		}
		// The nested list carries its date key as its tag so onItemClick can find the right group.
		holder.lv_albums.setTag(datas.getKeys().get(position));
		Log.i("zeng", "我的相册的item的时间显示："+datas.getKeys().get(position));
		String[] date = formatTime(datas.getKeys().get(position));
		// For today, the day field shows "今天" and the month field is removed from the layout.
		// Otherwise both are shown: day in tv_album_data, month name in tv_album_month.
		if (date.length == 1) {
			holder.tv_album_data.setText("今天");
			holder.tv_album_month.setVisibility(View.GONE);
		} else {
			holder.tv_album_data.setText(date[1]);
			holder.tv_album_month.setVisibility(View.VISIBLE);
			holder.tv_album_month.setText(date[0]);
		}
		// This adapter handles item clicks for every nested list.
		holder.lv_albums.setOnItemClickListener(this);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Emptying the cache makes getView build new child adapters from the current data.
		this.adapters.clear();
		super.notifyDataSetChanged();
	}
    /* item项的点击事件 */
	@Override
	public void onItemClick(AdapterView<?> aview, View view, int position,
			long id) {
		// The date key that getView stored on the nested list.
		String key = (String) aview.getTag();
		// Returns early when the data, the group or the entry is missing. id equals the child
		// position, because MyPhotoChildAdapter.getItemId returns position.
		if (datas == null || datas.getValusByKey(key) == null
				|| datas.getValusByKey(key).get((int) id) == null) {
			return;
		}
		// imgcount 0 marks a text-only album. Parameters go to PageRouter, not to the Intent,
		// which carries no extras.
		if(datas.getValusByKey(key).get((int) id).optInt("imgcount")==0){
			PageParams pageParams=PageRouter.paramsFor(PageDataKey.textAlbumActivity);
			pageParams.put("albumid_s", datas.getValusByKey(key).get((int) id).optString("photoid"));
			pageParams.put("friendid", friendId);
			context.startActivity(new Intent(context, TextAlbumActivity.class));
		}else{
			// The image branch uses the keys "photoid", "friend", "index" (0) and "time", not the
			// text branch's "albumid_s" and "friendid".
			PageParams pageParams=PageRouter.paramsFor(PageDataKey.imageAndTextAlbumActivity);
			pageParams.put("photoid", datas.getValusByKey(key).get((int) id).optString("photoid"));
			pageParams.put("friend", friendId);
			pageParams.put("index", 0);
			pageParams.put("time", datas.getValusByKey(key).get((int) id).optString("time"));
			Log.i("相册时间",datas.getValusByKey(key).get((int) id).optString("time"));
			context.startActivity(new Intent(context, ImageAndTextAlbumActivity.class));
		}
	}
}
