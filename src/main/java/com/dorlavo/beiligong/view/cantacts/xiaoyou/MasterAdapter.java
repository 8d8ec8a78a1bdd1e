/*
 * Binds a list of member JSON objects to rows that show an avatar, a name, a position and a class
 * or department, plus a call button and a tappable avatar. The adapter itself is the click
 * listener for both. The call button carries the mobile number in its tag and, after a confirm
 * dialog, places a direct call. The avatar carries the userid and opens the person info page. Each
 * row's data decides which controls are shown and whether the avatar reacts.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.jcom.view.CircleImageView;

import java.util.List;

import org.json.JSONObject;

import unnamed.ImageHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

public class MasterAdapter extends BaseAdapter implements View.OnClickListener {

	class Holder {
		CircleImageView iv_user_icon;
		TextView tv_user_name, tv_user_class, tv_user_master;
		ImageView iv_call;
	}

	private LayoutInflater inflater;
	private List<JSONObject> datas;
	Context context;
	private ImageHelper pool;

	public MasterAdapter(List<JSONObject> datas, Context context) {
		super();
		this.datas = datas;
		this.context = context;
		// ImageHelper shows header_man_bg as the placeholder while avatars load.
		pool = new ImageHelper(context);
		this.inflater = LayoutInflater.from(context);
		pool.setLoadingImage(R.drawable.header_man_bg);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.cantacts_xiaoyou_item_master_list, null);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Child views are looked up on every call, for new and recycled rows alike.
		holder.iv_user_icon = (CircleImageView) convertView.findViewById(R.id.iv_user_icon);
		holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
		holder.tv_user_class = (TextView) convertView.findViewById(R.id.tv_user_class);
		holder.tv_user_master = (TextView) convertView.findViewById(R.id.tv_user_master);
		holder.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);
		holder.iv_call.setOnClickListener(this);
		holder.iv_user_icon.setOnClickListener(this);

		JSONObject item = datas.get(position);

		// Hides the call button on the user's own row; the isvisible and isfriend checks further
		// down set its visibility again.
		if (item.optString("userid").equals(LocalBusiness.getUserId())) {
			holder.iv_call.setVisibility(View.GONE);
		}

		pool.display(item.optString("iconimg"), holder.iv_user_icon, position);
		holder.tv_user_name.setText(item.optString("username"));
		holder.tv_user_master.setText(item.optString("organizationposition") + "");
		holder.tv_user_class.setText(item.optString("classname") + "");
		// The tags carry the per-row values to onClick, since one listener serves every row.
		holder.iv_call.setTag(item.optString("mobile"));
		holder.iv_user_icon.setTag(item.optString("userid"));

		int isFriend = item.optInt("isfriend");
		int isVisible = item.optInt("isvisible");
		// For type 1 the class line is hidden; otherwise departmentname replaces the classname set
		// above.
		if (item.optInt("type") == 1) {
			// 老师
			holder.tv_user_class.setVisibility(View.GONE);
		} else {
			holder.tv_user_class.setVisibility(View.VISIBLE);
			holder.tv_user_class.setText(item.optString("departmentname"));
		}
		// The resulting rule for the call button is that it shows when isfriend or isvisible is
		// non-zero and hides only when both are 0; optInt also gives 0 for a missing field.
		if (isVisible == 0) {
			holder.iv_call.setVisibility(View.GONE);
		} else {
			holder.iv_call.setVisibility(View.VISIBLE);
		}
		// setOnClickListener makes a view clickable, so setClickable(false) has to come after it
		// to stop taps on a non-friend's avatar.
		if (isFriend == 0) {
			holder.iv_user_icon.setClickable(false);
		} else {
			holder.iv_user_icon.setClickable(true);
			holder.iv_call.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_call:
			final String tag = (String) view.getTag();
			// optString gives "" for a missing mobile, which lands here and shows a toast instead
			// of the dialog.
			if (tag.length() == 0) {
				ToastHelper.show(context, context.getString(R.string.no_user_tel));
			} else {
				Util.showDialog(context, context.getString(R.string.alert_notice_dilog), tag, context.getString(R.string.alert_ok), context.getString(R.string.alert_cancle), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// ACTION_CALL dials without showing the dialer screen and needs the
						// CALL_PHONE permission at runtime.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tag)); // 直接拨打该号码
						context.startActivity(intent);
					}
				}, null);
			}
			break;
		case R.id.iv_user_icon:
			String userid = (String) view.getTag();
			PageParams params = PageRouter.paramsFor(PageDataKey.peopleInfo);
			// The clicked userid goes to the person info page as srcPeopleFriendId.
			params.put("srcPeopleFriendId", userid);
			PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
			break;
		default:
			break;
		}
	}

}
