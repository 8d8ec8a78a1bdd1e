/*
 * Binds notification records from a JSONArray to list rows. For each position getView reads the
 * element's "mrecord" string, parses it as JSON, and uses notifyinfo.type to pick which sub-object
 * (systeminfo, personinfo or groupinfo) supplies the icon and the text. The icon value goes
 * through DESUtil.doDecrypt, and the result is handed to the shared ImageLoader, whose callback
 * fills the row's image once a bitmap arrives. Type 11 rows also get a click handler that opens
 * the peopleInfo page for a non-blank userid.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.DESUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageRouter;
import unnamed.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * This is to display the system messages
 */
public class SystemMessageListAdapter extends BaseAdapter {

	/**
	 * Public and read on every getCount and getView call, so the adapter always reflects this
	 * array's current contents.
	 */
	public JSONArray dataArray;
	private LayoutInflater lInflater;
	private ImageLoader imageLoader;

	public SystemMessageListAdapter(Context context, JSONArray jsonarray) {
		lInflater = LayoutInflater.from(context);

		dataArray = jsonarray;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		int count = dataArray.length();
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		// opt returns null for an index outside the array instead of throwing.
		return dataArray.opt(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so the holder lives
		// only for this call. It is final so the image callback below can reach iv_pic.
		final ViewHolder holder = new ViewHolder();

		convertView = lInflater.inflate(R.layout.list_item_hui_hua_xi_tong,
				null);
		
		holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		holder.tv_title = (TextView) convertView.findViewById(R.id.tv_msg_title);
		holder.tv_news_content = (TextView) convertView
				.findViewById(R.id.tv_news_content);
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		holder.iv_pic.setTag(position);

		JSONObject mrecordjson = dataArray.optJSONObject(position);

		// mrecord holds the record as a JSON string rather than a nested object, so it is parsed
		// separately. If parsing fails, the freshly inflated row is returned with no data filled
		// in.
		String mrecord = mrecordjson.optString("mrecord");

		JSONObject mrecordItem = null;
		try {
			mrecordItem = new JSONObject(mrecord);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return convertView;
		}
		JSONObject notifyinfo = mrecordItem.optJSONObject("notifyinfo");

		String iconimg = null;
		// optInt yields 0 when type is missing. Type 0, or any type not listed below, matches no
		// branch: iconimg stays null and neither the title nor the content is set.
		final int type = notifyinfo.optInt("type");
		if (type == 11) {
			JSONObject systeminfo = mrecordItem.optJSONObject("systeminfo");
			iconimg = systeminfo.optString("iconimg");
			holder.tv_news_content.setText(systeminfo.optString("content"));
			
			final String userId = systeminfo.optString("userid");
			// A non-blank userid gives the job-application title and a blank one gives the general
			// notice title. The click handler repeats the same test, so tapping a blank-id row
			// does nothing.
			if(!StringUtil.isBlank(userId)){
				holder.tv_title.setText("职位申请通知");
			}else{
				holder.tv_title.setText("示例大学人通知");
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!StringUtil.isBlank(userId)){
						// The target page's parameters are filled before navigation, so the
						// peopleInfo page opens with this userid.
						PageRouter.paramsFor(PageDataKey.peopleInfo).put("srcPeopleFriendId", userId);
						PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
					}
				}
			});
		} else if (type == 2) {
			JSONObject personinfo = mrecordItem.optJSONObject("personinfo");
			iconimg = personinfo.optString("iconimg");
			holder.tv_title.setText(personinfo.optString("content"));
		} else if (type == 3) {
			JSONObject personinfo = mrecordItem.optJSONObject("personinfo");
			String content = personinfo.optString("username") + "和你解除了好友关系。";
			iconimg = personinfo.optString("iconimg");
			holder.tv_title.setText(content);
			
		} else if (type == 4) {
			JSONObject personinfo = mrecordItem.optJSONObject("groupinfo");
			iconimg = personinfo.optString("iconimg");
			holder.tv_title.setText(personinfo.optString("content"));
		} else if (type == 5) {
			JSONObject personinfo = mrecordItem.optJSONObject("groupinfo");
			iconimg = personinfo.optString("iconimg");
			holder.tv_title.setText(personinfo.optString("content"));
		} else if (type == 6) {
			JSONObject personinfo = mrecordItem.optJSONObject("groupinfo");
			iconimg = personinfo.optString("iconimg");
			holder.tv_title.setText(personinfo.optString("content"));
		} else if (type == 7) {
			JSONObject personinfo = mrecordItem.optJSONObject("groupinfo");
			iconimg = personinfo.optString("iconimg");
			holder.tv_title.setText(personinfo.optString("content"));
		} else if (type == 8) {
			JSONObject personinfo = mrecordItem.optJSONObject("groupinfo");
			iconimg = personinfo.optString("iconimg");
			holder.tv_title.setText(personinfo.optString("content"));
		} else if (type == 14) {
			JSONObject personinfo = mrecordItem.optJSONObject("personinfo");
			iconimg = personinfo.optString("iconimg");
			holder.tv_title.setText(personinfo.optString("content"));
		} else if (type == 16) {
			JSONObject personinfo = mrecordItem.optJSONObject("systeminfo");
			iconimg = personinfo.optString("iconimg");
			holder.tv_title.setText(personinfo.optString("content"));
		}
		// If doDecrypt throws, the exception is only printed, and dataaa keeps its initial value
		// when loadImage runs.
		String dataaa = "";
		try {
			dataaa = DESUtil.doDecrypt("DES_KEY_PLACEHOLDER", iconimg);
		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.tv_time.setText(notifyinfo.optString("time"));

		// loadImage runs asynchronously and is bound to no view, so the row's image is set only in
		// onLoadingComplete. The other callbacks leave iv_pic unchanged.
		imageLoader.loadImage(dataaa, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				
				
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				
				
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				if (arg2 != null) {
						holder.iv_pic.setImageBitmap(arg2);
				}
				
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
				
			}
		});

		return convertView;
	}

	static class ViewHolder {
		ImageView iv_pic;			//头像
		ImageView iv_arrow;		//箭头图片
		TextView tv_title;		//标题
		TextView tv_count;		//标签消息数
		TextView tv_time;		//消息发布时间
		TextView tv_news_content;	//最新消息内容
	}
}
