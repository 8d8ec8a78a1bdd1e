/*
 * Shows a group's activities as list rows, each built from the JSON object under "activitylist" in
 * one array element. getView fills a cached HoldView with the icon, title, address, date range,
 * description and relative creation time. When the group holder id equals the current user's id,
 * each row also gets a pin button whose state is kept per position in two SparseBooleanArrays.
 * setArray swaps in new data and redraws the list.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.AndroidUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.RequestParams;
import unnamed.StringResponseHandler;

public class ActivityAdapter extends BaseAdapter {

	/**
	 * Scratch values rewritten by each pin click; the per-position state lives in the two arrays
	 * below.
	 */
	boolean flag_huo=false;
	boolean flag_huo_zhiding=false;
	/**
	 * Pin toggle per position; a missing key counts as true, meaning "not pinned yet".
	 */
	private final SparseBooleanArray huoFlags = new SparseBooleanArray();
	/**
	 * Whether a pin request has been sent for a position; a missing key counts as false.
	 */
	private final SparseBooleanArray huoZhidingFlags = new SparseBooleanArray();

	private JSONArray array;
	Context context;
	private int groupHolderid;
	private DongHuoZhidingAdapter dhzAdapter;

	public ActivityAdapter(Context context, JSONArray array, int groupHolderid) {//构造
		this.context = context;
		this.array = array;
		this.groupHolderid = groupHolderid;
	}

	/**
	 * Keeps the text before the first space, e.g. "x 10:00" gives "x"; a value with no space makes
	 * substring throw.
	 */
	private String getDate(String as) {
		return as.substring(0, as.indexOf(" "));
	}

	@Override
	public int getCount() {
		return array == null ? 0 : array.length();//返回列表长度 如果数组为空返回0 否则返回列表中有多少个item（关于活动的Json对象数组）
	}

	@Override
	public JSONObject getItem(int position) {
		// Each array element wraps the activity under "activitylist"; that inner object is what
		// the row is built from.
		return array.optJSONObject(position).optJSONObject("activitylist");//得到每一个item的JSOn对象
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {//负责显示每个item
		
		final HoldView holder;
		// Rows are inflated only when the list has no recycled view to reuse.
		if (convertView == null) {//为空说明是第一次加载页面，那么创建
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cantacts_group_item_qunzuhuodong, null);//加载视图

			holder = new HoldView(convertView);//创建holder对象
			convertView.setTag(holder);//保存数据，以后加载重用

		} else {
			holder = (HoldView) convertView.getTag();//从缓存中获得holder
		}											//convertView.getTag():获取存储在位置中的数据
		JSONObject itemObject = getItem(position);

		ImageLoader.getInstance().displayImage(
				itemObject.optString("iconimg"),
				holder.icon, MyApplication.zhiqingchunOption);//从JSONObject中取出对应名字下的值,将图片显示在加载项上
		holder.title.setText(itemObject.optString("title"));
		holder.address.setText(itemObject.optString("address"));
		holder.date.setText(getDate(itemObject.optString("starttime"))
				+ "-"
				+ getDate(itemObject.optString("endtime")));
		holder.theme.setText(itemObject.optString("description"));
		holder.time.setText(AndroidUtils.formatDuring(itemObject
				.optString("createTime")));

		// parseInt throws if the stored user id is not numeric; only the group holder sees the pin
		// button.
		if (groupHolderid == Integer.parseInt(LocalBusiness.getUserId())) {//是自己的群才会有置顶  
			holder.tv_huodong_zhiding.setVisibility(View.VISIBLE);
			final int pos = position;//活动置顶
			// An untouched position reads true, so it shows "置顶".
			holder.tv_huodong_zhiding.setText(huoFlags.get(pos, true) ? "置顶" : "已置顶");
			holder.tv_huodong_zhiding
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							//在onCLick中取反，默认一开始为true，所以点击过后flag_huo置位false，为false时下面会请求网络
							flag_huo = !huoFlags.get(pos, true);
							huoFlags.put(pos, flag_huo);
							flag_huo_zhiding = huoZhidingFlags.get(pos, false);
							if (!flag_huo) {//flag_huo为false请求网络
								flag_huo_zhiding = true;
								huoZhidingFlags.put(pos, true);
								holder.tv_huodong_zhiding.setText("已置顶");
								
							  	RequestParams params = new RequestParams();
							  	params.put("groupId", "groupId");
							  	params.put("titleId", "titleId");
							  	params.put("type", "type");

									unnamed.KJHttp netClient = SIKJHttp.getInstance();
									System.out.println("99999999999999999"+"StickAtDa".toString());
									netClient.post(UrlConst.getPortUrl()+"StickAtDa", params,
							          new StringResponseHandler() {
							              @Override
							              public void onSuccess(String response) {
							            	  System.out.println("-------------"+response.toString());
							            	  Toast.makeText(context, "置顶成功", Toast.LENGTH_SHORT).show();
							              }
							              @Override
							              public void onFailure(int statusCode, String error) {
							            
							          }
							      });

							}
							
							// Only reached with both true after a pin was sent earlier and the
							// toggle has just flipped back.
							if(flag_huo&&flag_huo_zhiding){

								holder.tv_huodong_zhiding.setText("置顶");//如果继续取反后，flag_huo为true时if条件成立了，就置位
							}
						}
					});
		} else {
			holder.tv_huodong_zhiding.setVisibility(View.GONE);
		}

		return convertView;//得到整个adapter的Item然后返回
	}

	/**
	 * Flags are keyed by position and are not cleared here, so a new array keeps the pin states at
	 * the same positions.
	 */
	public void setArray(JSONArray array, int groupHolderid2) {
		this.array = array;
		this.groupHolderid = groupHolderid2;
		notifyDataSetChanged();
	}

	/**
	 * Looks up each row's child views once per inflated row, so recycled rows skip findViewById.
	 */
	class HoldView {
		ImageView icon;
		TextView title, address, date, theme, price, time, tv_huodong_zhiding;

		public HoldView(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			title = (TextView) convertView.findViewById(R.id.tv_title);
			address = (TextView) convertView.findViewById(R.id.tv_address);
			date = (TextView) convertView.findViewById(R.id.tv_date);
			theme = (TextView) convertView.findViewById(R.id.tv_theme);
			price = (TextView) convertView.findViewById(R.id.tv_price);
			time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_huodong_zhiding = (TextView) convertView
					.findViewById(R.id.tv_huodong_zhiding);
		}
	}
}
