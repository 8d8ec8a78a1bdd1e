/*
 * Draws member rows for the detail list: each row takes a Content's JSON object for avatar, name,
 * department line and call button, plus a letter header shown only where the letter differs from
 * the row above. The activity passes its list in the constructor or by setData and then calls
 * notifyDataSetChanged. A tap on the call button asks for confirmation and calls the number stored
 * in its tag; a tap on a clickable avatar opens the profile page for the user id in its tag.
 * getPositionForSection lets a side bar jump to the first row with a given letter.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.cantacts.ImageLoadFactory;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.jcom.view.CircleImageView;

import java.util.List;

import org.json.JSONObject;

import unnamed.ImageHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

/***
 * 班级，团体，学院详情列表适配器
 * 
 */
public class BanjiDetailAdapter extends BaseAdapter implements View.OnClickListener, SectionIndexer {
	Context context;
	private List<Content> showData;
	private ImageLoadFactory imageFactory = new ImageLoadFactory();

	/** 是否搜索状态 */
	private boolean isSearchState;

	/** 0班级，1团体，2社团，3官方组织 */
	private int type;

	/**
	 * Loads member avatars, with a default image shown while loading.
	 */
	private ImageHelper pool;

	public BanjiDetailAdapter(Context context, List<Content> data, int type) {
		super();
		this.context = context;
		this.showData = data;
		this.type = type;
		pool = new ImageHelper(context);
		pool.setLoadingImage(R.drawable.image_bg_default);
	}

	public void setData(List<Content> data, int type) {
		this.showData = data;
		this.type = type;
	}

	/** 搜索状态 */
	public void setSearchState(boolean isSearchState) {
		this.isSearchState = isSearchState;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return showData == null ? 0 : showData.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return showData.get(position).getObject();
	}

	/**
	 * Views of one row, kept in the row's tag so a recycled row skips the lookups.
	 */
	class Holder {
		CircleImageView iv_image;
		TextView tv_name;// 成员名字
		TextView tv_introduce;// 简介
		TextView tv_Letter;
		LinearLayout lin_call;
	};

	private void setBanJiData(JSONObject data, Holder holder, int position) {
		pool.display(data.optString("iconimg"), holder.iv_image);
		holder.tv_name.setText(data.optString("username"));
		holder.tv_introduce.setText(data.optString("classname"));
		switch (type) {
		case 1:
			holder.tv_introduce.setText(data.optString("classname"));
			break;
		case 2:
			holder.tv_introduce.setText(data.optString("classname"));
			break;
		case 3:
			holder.tv_introduce.setText(data.optString("classname"));
			break;
		default:
			break;
		}

		// A member whose type is 1 has no introduction line; otherwise the line shows the
		// department name, replacing the class name set above.
		if (data.optInt("type") == 1) {
			holder.tv_introduce.setVisibility(View.GONE);
		} else {
			holder.tv_introduce.setVisibility(View.VISIBLE);
			holder.tv_introduce.setText(data.optString("departmentname"));
		}

		// Tags carry the phone number and user id to onClick.
		holder.lin_call.setTag(data.optString("mobile"));
		holder.iv_image.setTag(data.optString("userid"));
		int isFriend = data.optInt("isfriend");
		// The call button hides when isvisible is 0, but a friend always gets it back below.
		boolean isVisible = data.optInt("isvisible") == 0 ? false : true;
		if (!isVisible) {
			holder.lin_call.setVisibility(View.GONE);
		} else {
			holder.lin_call.setVisibility(View.VISIBLE);
		}
		// Non-friend avatars are not clickable, so only friends' avatars open the profile page.
		if (isFriend == 0) {// 非好友
			holder.iv_image.setClickable(false);
		} else {
			holder.iv_image.setClickable(true);
			holder.lin_call.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(R.layout.banji_detail_item, null);
			// Listeners are set once per inflated row; the tags rewritten on each bind tell
			// onClick which member was tapped.
			view.findViewById(R.id.item_line).setBackgroundResource(R.color.list_line);
			holder.iv_image = (CircleImageView) view.findViewById(R.id.iv_image);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
			holder.lin_call = (LinearLayout) view.findViewById(R.id.lin_call);
			holder.lin_call.setOnClickListener(this);
			holder.iv_image.setOnClickListener(this);

			holder.tv_Letter = (TextView) view.findViewById(R.id.catalog);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		Content content = showData.get(position);
		JSONObject data = content.getObject();
		setBanJiData(data, holder, position);
		// Rows arrive sorted, so comparing with the previous row's letter shows a header only on
		// the first row of each letter; letters A, A, B give headers on rows 0 and 2.
		if (position != 0) {
			Content pre_content = showData.get(position - 1);
			String pre_Catalog = pre_content.getLetter();
			if (content.getLetter().equals(pre_Catalog)) {
				holder.tv_Letter.setVisibility(View.GONE);
			} else {
				holder.tv_Letter.setVisibility(View.VISIBLE);
				holder.tv_Letter.setText(content.getLetter());
			}
		} else {
			holder.tv_Letter.setVisibility(View.VISIBLE);
			holder.tv_Letter.setText(content.getLetter());
		}
		if (isSearchState) {
			holder.tv_Letter.setVisibility(View.GONE);
		}
		// The signed-in user's own row never offers a call, overriding the friend rule above.
		if (data.optString("userid").equals(LocalBusiness.getUserId())) {// 自己，不能显示打电话
			holder.lin_call.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lin_call) {// 点击电话
			final String telNum = (String) v.getTag();
			// An empty number shows a toast instead of the dialog.
			if (telNum.length() == 0) {
				ToastHelper.show(context, context.getString(R.string.message_tel_null));

			} else {
				Util.showDialog(context, context.getString(R.string.call_tel), telNum,
						context.getString(R.string.cancel), context.getString(R.string.call), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Only after the user confirms does ACTION_CALL start the call to
								// the number.
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNum));
								context.startActivity(intent);
							}
						}, null);
			}
		} else {
			String id = (String) v.getTag();
			PageParams params = PageRouter.paramsFor(PageDataKey.peopleInfo);
			params.put("srcPeopleFriendId", id);
			PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int section) {
		// The '!' section maps to the top; for any other letter the loop finds the first row whose
		// upper-cased letter matches and returns its index plus one, so a first B at index 2 gives
		// 3, or -1 when none match.
		if (section == '!') {
			return 0;
		} else {
			for (int i = 0; i < getCount(); i++) {
				String sortStr = showData.get(i).getLetter();
				sortStr = sortStr.toUpperCase();
				char firstChar = sortStr.charAt(0);
				if (firstChar == section) {
					return i + 1;
				}
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int arg0) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
