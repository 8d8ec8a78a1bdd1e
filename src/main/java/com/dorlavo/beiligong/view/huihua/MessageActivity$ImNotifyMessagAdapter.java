package com.dorlavo.beiligong.view.huihua;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.DESUtil;
import com.dorlavo.beiligong.utils.TimeUtil;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupImageUtil;
import com.dorlavo.jcom.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LogUtil;
import unnamed.StringUtil;

/**
 * 全部消息适配器
 */
class MessageActivity$ImNotifyMessagAdapter extends BaseAdapter {

	private JSONArray mJsonArray;
	final MessageActivity activity;
	private Context mContext;
	private final LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private ImageHelper pool;

	public MessageActivity$ImNotifyMessagAdapter(MessageActivity activity, Context context) {
		this.activity = activity;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();
		pool = new ImageHelper(mContext);
	}

	public int getCount() {
		return mJsonArray == null ? 0:mJsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		return mJsonArray.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageActivity$ImNotifyMessagAdapter$ViewHolder holder = new MessageActivity$ImNotifyMessagAdapter$ViewHolder(this);
		convertView = mInflater.inflate(R.layout.item_systemmessage_layout, null);
		holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		holder.imag = (CircleImageView) convertView.findViewById(R.id.imag);
		holder.tvNum = (TextView) convertView.findViewById(R.id.tv_activityNum);
		holder.group_fellow_class = (TextView) convertView.findViewById(R.id.group_fellow_class);

		convertView.setTag(holder);
				JSONObject item = mJsonArray.optJSONObject(position);
				String chatToId = item.optString("mchattoid");
				LogUtil.error("chattoId:"+chatToId);
				int count = item.optInt("mcount");
				CircleImageView imageView = holder.imag;
				TimeUtil.Util2(item.optString("mtime"), TimeUtil.getTimeToUnixDate(), holder.tv_time);
				String imageString = "";
				String recordString = "";
				recordString = item.optString("mrecord");

				String type = item.optString("type");
				LogUtil.error("type:"+type);
				pool.setLoadingImage(R.drawable.doc_user_info_personicon);
				RelativeLayout linearImag = (RelativeLayout) convertView.findViewById(R.id.rlyHeadUrl);
				linearImag.setVisibility(View.GONE);
				if(type.equals("3"))
				{
					// 单聊会话
					JSONObject object = activity.getFriendById(chatToId);
					
					if (null != object) {
						try {
							imageString = DESUtil.doDecrypt("CHANGEME", object
									.optString("iconimg"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						holder.tvName.setText(object.optString("username"));
						imageView.setImageResource(R.drawable.doc_user_info_personicon);
					}
					
				}else if (type.equals("4")||type.equals("5")) {
					
					JSONObject object = null;
					if(type.equals("4"))
					{
						// 群组会话
						object = activity.searchLocalCacheGroup(chatToId,0);
						pool.setLoadingImage(R.drawable.defaulticon);
					}else {
						object = activity.searchLocalCacheGroup(chatToId,1);
						pool.setLoadingImage(R.drawable.cantcat_default_icon);
					}

					if (null != object) {
						try {
							item.put(activity.groupItemKey, object);
							imageString = DESUtil.doDecrypt("CHANGEME", object
									.optString("groupiconurl"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						holder.tvName.setText(object.optString("groupname"));
					} else {
						imageString = "";
					}

					linearImag.setBackgroundResource(R.drawable.cantcat_default_icon);
					if(type.equals("5"))
					{
						linearImag.setVisibility(View.VISIBLE);
						imageView.setVisibility(View.GONE);

						if(object!=null)
						{
							GroupImageUtil.showGroupImage(object.optString("groupid"), mContext, (ListView)parent, position, linearImag, null);
						}
						

					}else {
						linearImag.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);

					}

				}

				
				String[] strings = recordString.split("###");
				String recordText="";
				if (null != strings && strings.length == 5) {
					if (StringUtil.isBlank(strings[1])) {
						recordText = strings[0] + strings[2];
					} else {
						recordText = strings[0] + strings[1] + "\n"
								+ strings[2];
					}
				} else {
					recordText = recordString;
				}

				holder.group_fellow_class.setText(recordText);
		
				
				
				if (count > 0) {
					holder.tvNum.setVisibility(View.VISIBLE);
					if (count >= 100) {
						holder.tvNum.setText("99+");
					} else {
						holder.tvNum.setText(count + "");
					}
				} else {
					holder.tvNum.setVisibility(View.GONE);
				}
				imageView.setTag(Integer.valueOf(position));
					pool.display(imageString, imageView);

		return convertView;
	}

	public void setData(JSONArray array) {
		mJsonArray = array;
		notifyDataSetChanged();
	}


}
