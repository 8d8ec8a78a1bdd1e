/*
 * Binds a JSON array of photo comments into list rows showing the commenter's avatar, name, time
 * and text, with a leading "@name," reply prefix shown in color. Tapping a row toggles a delete
 * button, but only on the signed-in user's own comments. Confirming deletion sends a
 * DeletePhotoComment request and records the row index in position. onSucceed then removes that
 * index through help and asks the hosting TextAlbumActivity to reload. Row backgrounds depend on
 * whether zanArray is empty and on the row's place in the list, and tapping an avatar opens
 * PhotoListActivity for that user.
 */
package com.dorlavo.beiligong.view.cantacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.FomatTime;
import com.dorlavo.beiligong.utils.SureDialogUtil;
import com.dorlavo.beiligong.utils.TextUtil;
import com.dorlavo.beiligong.view.found.youth.YouthSmileyParser;
import com.dorlavo.beiligong.view.me.PhotoListActivity;
import com.dorlavo.beiligong.view.me.TextAlbumActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.JsonArrayHelper;
import unnamed.PageRouter;

/**
 * Serves as the list adapter, as the avatar click listener, and as the callback for its own delete
 * requests.
 */
public class CommentAdapter extends BaseAdapter implements OnClickListener,
		IBusinessHandle {

	/**
	 * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	static class Holder {
		final CommentAdapter adapter;
		ImageView iv_user_icon;
		TextView tv_comment_persion;
		TextView tv_comment_time;
		TextView tv_comment_content;
		TextView tv_comment_delete;
		RelativeLayout rl_comment_item;

		Holder(CommentAdapter adapter) {
			this.adapter = adapter;
		}
	}

	Context icontext;
	private JSONArray datas;
	private JSONArray zanArray;
	private LayoutInflater inflater;
	private JsonArrayHelper help;
	private int color = Color.WHITE;
	String albumId;
	/**
	 * Index of the row whose deletion was last confirmed; onSucceed removes this index.
	 */
	int position = 0;
	private Date today = new Date();
	private SimpleDateFormat simpleFormat = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat otherFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Adapter-wide toggle shared by every row, not one per row; true means the next tap on an own
	 * comment shows the delete button.
	 */
	boolean isdelete = true;

	public CommentAdapter() {
		super();
	}

	/**
	 * The context must be a TextAlbumActivity, because onSucceed casts it to one. datas and
	 * zanArray must be non-null, since getView and getCount call length() on them.
	 */
	public CommentAdapter(JSONArray array, Context context, JSONArray zan,
			String albumId) {
		this.datas = array;
		this.zanArray = zan;
		inflater = LayoutInflater.from(context);
		this.albumId = albumId;
		this.icontext = context;
		color = context.getResources().getColor(R.color.class_title);
		help = new JsonArrayHelper(datas);
	}

	private boolean isTotay(Date date) {
		if (date.getYear() == today.getYear()
				&& date.getMonth() == today.getMonth()
				&& date.getDay() == today.getDay()) {
			return true;
		}
		return false;
	}

	/**
	 * getView passes albumId as photoid here. The result arrives in onSucceed or onErrorResult,
	 * with this adapter as the handler.
	 */
	final void requestDelete(String commentid, String photoid) {
		EBusinessType.DeletePhotoComment.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("photoid", photoid)
				.putReqParam("commentid", commentid).requestData();
	}

	@Override
	public Context getContext() {
		return this.icontext;
	}

	@Override
	public int getCount() {
		// Needs datas, which only the four-argument constructor sets.
		return datas.length();
	}

	@Override
	public Object getItem(int index) {
		return datas.optString(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		View view = convertView;
		Holder holder = null;
		// Each entry must be a JSON object; optJSONObject returns null otherwise, and data is
		// dereferenced on the next line.
		final JSONObject data = datas.optJSONObject(index);
		final String commentPeopleId = data.optString("commentpeopleid");
		final String commentId = data.optString("commentid");
		if (view == null) {
			view = inflater.inflate(R.layout.cantacts_me_phtoto_comment_item,
					null);
			holder = new Holder(this);
			holder.iv_user_icon = (ImageView) view
					.findViewById(R.id.iv_user_icon);
			holder.tv_comment_content = (TextView) view
					.findViewById(R.id.tv_comment_content);
			holder.tv_comment_time = (TextView) view
					.findViewById(R.id.tv_comment_time);
			holder.tv_comment_persion = (TextView) view
					.findViewById(R.id.tv_comment_persion);
			holder.tv_comment_delete = (TextView) view
					.findViewById(R.id.tv_comment_delete);
			holder.tv_comment_delete.setVisibility(View.GONE);
			holder.rl_comment_item = (RelativeLayout) view
					.findViewById(R.id.rl_comment_item);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		final TextView tv_comment_delete = holder.tv_comment_delete;

		// Listeners are set again on every bind, so recycled views capture the current row's ids
		// rather than the ids of the row they first showed.
		holder.rl_comment_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (commentPeopleId.equals(LocalBusiness.getUserId())) {
					// Because isdelete is shared, a tap on one row flips the state that the next
					// tap on any own row sees.
					if (isdelete) {
						tv_comment_delete.setVisibility(View.VISIBLE);
						isdelete = false;
					} else {
						tv_comment_delete.setVisibility(View.GONE);
						isdelete = true;
					}
				}

			}
		});

		holder.tv_comment_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				new SureDialogUtil(icontext).showDialog("确认删除该评论", "删除", "取消",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								// Only the dialog's OK button triggers the request; any other
								// button id does nothing.
								case R.id.btn_ok:
									requestDelete(commentId, albumId);
									// Saved so onSucceed knows which row to drop once the server
									// confirms.
									position = index;
									break;
								default:
									break;
								}
							}
						});

			}
		});
		// The tv_comment label shows only on the first row. INVISIBLE keeps its space on the other
		// rows, so they stay aligned.
		if (index == 0) {
			view.findViewById(R.id.tv_comment).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.tv_comment).setVisibility(View.INVISIBLE);
		}
		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.ll_padding);
		// With zanArray empty, a single comment gets a fully rounded background and the first of
		// several gets a rounded top. Otherwise the last row gets a rounded bottom and other rows
		// a flat color. If zanArray is not empty and there is one comment, row 0 is also the last
		// row, so it takes the bottom style.
		if (zanArray.length() == 0 && index == 0 && datas.length() == 1) {
			linearLayout
					.setBackgroundResource(R.drawable.class_group_white_round);
			view.findViewById(R.id.img_divider_2).setVisibility(View.INVISIBLE);
		} else if (zanArray.length() == 0 && index == 0) {
			linearLayout
					.setBackgroundResource(R.drawable.class_group_white_top_normal);
			view.findViewById(R.id.img_divider_2).setVisibility(View.INVISIBLE);

		} else if (index == datas.length() - 1) {
			linearLayout
					.setBackgroundResource(R.drawable.class_group_white_bottom_normal);
			view.findViewById(R.id.img_divider_2).setVisibility(View.VISIBLE);
		} else {
			linearLayout.setBackgroundColor(Color.parseColor("#d9eae8"));
			view.findViewById(R.id.img_divider_2).setVisibility(View.VISIBLE);
		}
		
		ImageLoader.getInstance().displayImage(data.optString("commentpeopleiconimg"),
				holder.iv_user_icon, MyApplication.gerenImg);
		holder.tv_comment_persion.setText(data.optString("commentpeoplename"));
		String comment_time = data.optString("commenttime");
		holder.iv_user_icon.setOnClickListener(this);
		// The commenter id stored here is read back in onClick to choose whose photos to open.
		holder.iv_user_icon.setTag(data.optString("commentpeopleid"));
		FomatTime.setTitle(holder.tv_comment_time, comment_time);
		String content;
		// A non-empty beihuifupeoplename makes the text a reply of the form "@name,content".
		if (!"".equals(data.optString("beihuifupeoplename"))) {
			content = "@" + data.optString("beihuifupeoplename") + ","
					+ data.optString("commentcontent");
		} else {
			content = data.optString("commentcontent");
		}

		// highlight the "@name" part of a reply
		int at1 = content.startsWith("@") ? 0 : -1;
		if (at1 != -1) {
			// For "@Li,hi", at2 is 3 and str is "@Li", so only that prefix is colored. Content
			// that itself starts with "@" is colored up to its first comma too. With no comma,
			// smileys are still parsed but nothing is colored.
			int at2 = content.indexOf(",", at1);
			if (at2 != -1) {
				String str = content.substring(at1, at2);
				holder.tv_comment_content
						.setText(YouthSmileyParser.getInstance()
								.addSmileySpans(TextUtil.changeColor(content, color, str)));
			} else {
				holder.tv_comment_content
						.setText(YouthSmileyParser.getInstance()
								.addSmileySpans(content));
			}
		} else {
			holder.tv_comment_content.setText(YouthSmileyParser.getInstance()
					.addSmileySpans(content));
		}
		// Hides the delete button on every bind, so a recycled row never shows a button left over
		// from another comment.
		holder.tv_comment_delete.setVisibility(View.GONE);

		return view;
	}

	@Override
	public void onCancel(EBusinessType type, Object requestArg) {

	}

	@Override
	public void onClick(View v) {
		// Only avatar clicks are handled; the avatar's tag holds the user id set in getView.
		if (v.getId() == R.id.iv_user_icon) {
			String uerId = (String) v.getTag();
			PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId", uerId);
			this.icontext.startActivity(new Intent(this.icontext,
					PhotoListActivity.class));
		}
	}

	@Override
	public void onErrorResult(EBusinessType type, String errCode,
			String errMsg, Object requestArg) {

	}

	@Override
	public void onSucceed(EBusinessType type, boolean resultCode,
			JSONObject result, Object requestArg) {
		if (EBusinessType.DeletePhotoComment == type) {
			// Drops the confirmed row through the helper built over datas, then triggers a reload
			// on the hosting activity.
			help.remove(position);
			((TextAlbumActivity) icontext).request();
			Toast.makeText(icontext, "删除成功", 200)
					.show();
		}

	}

}
