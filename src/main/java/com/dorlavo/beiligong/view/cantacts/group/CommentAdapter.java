/*
 * Shows a list of top-level comments and, under each, the replies whose commentBy matches that
 * comment's commentId. It also runs the reply and delete actions for those comments. Tapping the
 * reply icon, or another user's reply, shows the bottom input area given through setView, sets its
 * hint and stores the target dynamicId and commentId. sendComment later posts those ids as an
 * AddDynamicComment request. Deleting goes through a confirmation dialog and a
 * DeleteDynamicComment request, and both results come back through the IBusinessHandle callbacks,
 * which read the shared iTemPosition. setView must be called before any reply tap, because
 * setViewAble and setEditextHit use the views it stores.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.view.found.youth.YouthSmileyParser;

import java.util.ArrayList;

import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageNavigator;
import unnamed.PageRouter;

public class CommentAdapter extends BaseAdapter implements IBusinessHandle {
	protected static final String TAG = "CommentAdapter";
	/**
	 * Top-level comments, one list row each; a successful delete removes the entry at iTemPosition
	 * from this list.
	 */
	ArrayList<CommentList> listBean;
	/**
	 * Replies for all rows; each is drawn under the row whose commentId equals its commentBy, so a
	 * reply with no matching parent is never shown.
	 */
	ArrayList<CommentList> secondListBean;
	Context icontext;
	String userId;
	private String userName;

	/**
	 * Reassigned on every getView call, so it only holds the row currently being bound.
	 */
	Holder holder = null;
	/**
	 * Index of the row last tapped or confirmed for deletion, -1 until then; onSucceed removes
	 * this index after a delete, so it must still point at the same row when the response arrives.
	 */
	public int iTemPosition = -1;

	// 这两个成员变量是用来回评的
	String commentId = ""; // 被回复的评论的id
	/**
	 * Target of the next reply; set by setComment and sent by sendComment as the "dynamicid"
	 * parameter.
	 */
	String dynamicId = "";
	/**
	 * Sent unchanged as the "imgs" request parameter by sendComment.
	 */
	String imgs = ""; // 该回评的图片信息

	public LayoutInflater inflater;

	YouthSmileyParser parser;

	/**
	 * Rebuilt on each reply tap with the dynamicId and commentId of the comment being answered.
	 */
	CommentList iSecondCommentItem;
	// 底部输入区域的控件，通过setView传入
	RelativeLayout rl_bottom;
	/**
	 * True while setViewAble has the bottom input area shown, false after it hides it.
	 */
	boolean inputTag;
	EditText contentEditText;
	ImageButton camera;
	RelativeLayout simle_lay;
	/**
	 * Text read from contentEditText by the last sendComment call.
	 */
	String commentcontent_s;

	/**
	 * The two lists are stored by reference, so changes the caller makes to them show up after
	 * notifyDataSetChanged without calling this again.
	 */
	public CommentAdapter(Context context, ArrayList<CommentList> beans, ArrayList<CommentList> secondlistBean) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listBean = beans;
		secondListBean = secondlistBean;
		icontext = context;
		parser = YouthSmileyParser.getInstance();
	}

	/**
	 * Caches the views of one row layout; it is attached to the row view as its tag so recycled
	 * rows can reuse it.
	 */
	public static class Holder {
		ImageView image_icon;
		TextView tx_name;
		TextView tx_time;
		TextView tx_content;
		LinearLayout lay_center;
		TextView tx_showall;
		TextView tx_delete;
		ImageView image_comment;
		RelativeLayout lay_bottom;
		LinearLayout layout_comment;
	}

	private void initView(Holder holder, View view) {
		holder.image_icon = (ImageView) view.findViewById(R.id.image_icon);

		holder.tx_name = (TextView) view.findViewById(R.id.tx_name);
		holder.tx_time = (TextView) view.findViewById(R.id.tx_time);
		holder.tx_content = (TextView) view.findViewById(R.id.tx_content);
		holder.lay_center = (LinearLayout) view.findViewById(R.id.lay_center);
		holder.tx_showall = (TextView) view.findViewById(R.id.tx_showall);
		holder.tx_delete = (TextView) view.findViewById(R.id.tx_delete);
		holder.image_comment = (ImageView) view.findViewById(R.id.image_comment);
		holder.lay_bottom = (RelativeLayout) view.findViewById(R.id.lay_bottom);
		holder.layout_comment = (LinearLayout) view.findViewById(R.id.layout_comment);

	}

	@Override
	public Context getContext() {
		return icontext;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row brings its own Holder through the tag, and only a new row gets a freshly
		// inflated layout.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.friendscircle_comment_adapter, null);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The views are looked up again on every call, even for recycled rows, so Holder never
		// refers to views from another row.
		initView(holder, convertView);
		setData(holder, position);

		return convertView;
	}

	/**
	 * 设置数据,并给头像设置点击监听
	 * 
	 * @param holder
	 * @param position
	 */
	private void setData(Holder holder, final int position) {
		final CommentList item = listBean.get(position);
		// Loads the avatar asynchronously, with MyApplication.headPic passed as the display
		// options.
		ImageLoader.getInstance().displayImage(item.userIconUrl, holder.image_icon, MyApplication.headPic);
		holder.image_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开对应的人的个人信息界面
				PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId", item.userId);
				PageNavigator.toPageKeepSelf(PageDataKey.myPhoto);

			}
		});

		holder.tx_name.setText(item.userName);
		holder.tx_time.setText(item.commentDate);
		holder.tx_content.setText(item.commentContent);// 设置主要的评论内容

		// 设置删除和回复按钮
		setCenterViewData(holder, position);

		// 设置二级评论
		setCommentView(holder, position);

	}

	/**
	 * 为每条评论的删除和回复按钮设置数据和监听
	 * 
	 * @param holder
	 * @param position
	 */
	private void setCenterViewData(Holder holder, final int position) {
		final CommentList item = listBean.get(position);
		// 是否显示删除按钮
		if (item.userId.equals(LocalBusiness.getUserId())) {
			holder.tx_delete.setVisibility(View.VISIBLE);
		} else {
			holder.tx_delete.setVisibility(View.GONE);
		}
		// 删除的文字监听
		holder.tx_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog(position, item);
			}

		});
		// 回复的监听
		holder.image_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts a reply to the top-level comment: remembers the row, shows the input
				// area, stores the target ids for sendComment and clears the hint.
				iTemPosition = position;
				setViewAble(1);
				iSecondCommentItem = new CommentList();
				iSecondCommentItem.dynamicId = listBean.get(position).dynamicId;
				iSecondCommentItem.commentId = listBean.get(position).commentId;
				setComment(item.dynamicId, item.commentId);
				setEditextHit(1, "");
			}
		});
	}

	/**
	 * 添加二级回评的布局
	 * 
	 * @param holder
	 * @param position
	 */
	private void setCommentView(Holder holder, final int position) {
		// Scans all of secondListBean for every bound row. For example, a reply with commentBy "7"
		// lands under the row whose commentId is "7".
		ArrayList<CommentList> seconList = new ArrayList<CommentList>();
		for (CommentList second : secondListBean) {
			if (listBean.get(position).commentId.equals(second.commentBy))
				seconList.add(second);
		}
		final int finalColor = icontext.getResources().getColor(R.color.font_comment_green);
		final int finalColor2 = icontext.getResources().getColor(R.color.font_comment_deep);
		if (0 == seconList.size()) {
			// With no replies the whole reply area is hidden. Old child views left in
			// layout_comment stay hidden with it.
			holder.lay_bottom.setVisibility(View.GONE);
		} else {
			holder.lay_bottom.setVisibility(View.VISIBLE);
			// A recycled row still holds the reply views of the row it showed before; without
			// clearing them, replies would pile up or appear under the wrong comment.
			holder.layout_comment.removeAllViews();

			for (int i = 0; i < seconList.size(); i++) {
				final CommentList finalItem = seconList.get(i);
				View hfview = inflater.inflate(R.layout.comment_item_view_single_new, null);
				inflater.inflate(R.layout.comment_item_delete, null);
				holder.layout_comment.addView(hfview);
				TextView tv_commentname = (TextView) hfview.findViewById(R.id.tv_commentname);
				final TextView hf_people_nickName = (TextView) hfview.findViewById(R.id.hf_people_nickName);
				TextView hf_hfperson = (TextView) hfview.findViewById(R.id.hf_hfperson);
				TextView hf_hfname = (TextView) hfview.findViewById(R.id.hf_hfname);
				final TextView tv_delete = (TextView) hfview.findViewById(R.id.tv_delete);
				String nameString_hf = finalItem.commentByName;
				String nameString_findhf = finalItem.userName;
				String content = finalItem.commentContent;
				// Every reply starts with its delete text hidden; clicking a reply of one's own
				// toggles it.
				tv_delete.setVisibility(View.GONE);// 隐藏删除的文字按钮，点击该条评论才会出现
				SpannableStringBuilder spannableString = new SpannableStringBuilder();
				// Without a replied-to name the line reads "name: content". With one it reads
				// "name回复target: content". For example, "Ann", "Bob" and "hi" give "Ann回复Bob: hi",
				// coloured green over 0–3, deep over 3–5, green over 5–8 and deep from 8 to the
				// end.
				if (TextUtils.isEmpty(nameString_hf)) {
					spannableString.append(nameString_findhf);
					int len = spannableString.length();
					spannableString.setSpan(new ForegroundColorSpan(finalColor), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.append(": " + content);
					spannableString.setSpan(new ForegroundColorSpan(finalColor2), len, spannableString.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					hf_people_nickName.setText(nameString_findhf);
					hf_hfperson.setText("");
					hf_hfname.setText("");
				} else {
					spannableString.append(nameString_findhf);
					int len = spannableString.length();
					spannableString.setSpan(new ForegroundColorSpan(finalColor), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.append("回复");
					spannableString.setSpan(new ForegroundColorSpan(finalColor2), len, spannableString.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					int len2 = spannableString.length();
					spannableString.append(nameString_hf);
					spannableString.setSpan(new ForegroundColorSpan(finalColor), len2, spannableString.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					int len3 = spannableString.length();
					spannableString.append(": " + content);
					spannableString.setSpan(new ForegroundColorSpan(finalColor2), len3, spannableString.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					hf_people_nickName.setText(nameString_findhf);
					hf_hfperson.setText("回复");
					hf_hfname.setText(nameString_hf);
				}

				// The parser adds its smiley spans on top of the colour spans built above.
				if (parser != null) {
					tv_commentname.setText(parser.addSmileySpans(spannableString));
				} else {
					tv_commentname.setText(spannableString);
				}

				// 点击原评论人的名字
				hf_people_nickName.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Records the parent row's index, not the index of the reply within it.
						iTemPosition = position;
						// 打开评论人的个人主页
						PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId", finalItem.userId);
						PageNavigator.toPageKeepSelf(PageDataKey.myPhoto);
					}
				});

				// 点击被评论的人的名字
				hf_hfname.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						iTemPosition = position;
						// 打开被回复的人的个人主页
						Log.e("comment_debug", "点击被回复的人" + finalItem.commentById + "------finalItem.beihuifupeoplename" + finalItem.commentByName);
						// Opens the profile of the replied-to person by commentById, not the
						// author of the reply.
						PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId", finalItem.commentById);
						PageNavigator.toPageKeepSelf(PageDataKey.myPhoto);
					}
				});

				// 点击该条评论
				hfview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("CommentAdapter", "finalItem.commentpeopleid" + finalItem.userId + "userId" + userId);
						iTemPosition = position;
						// A reply of one's own only toggles its delete text. Any other reply
						// starts a reply to it, with the hint "回复<author>:".
						if (finalItem.userId.equals(LocalBusiness.getUserId())) {
							// 这是自己的评论，切换删除按钮的显示
							if (tv_delete.getVisibility() == View.GONE) {
								tv_delete.setVisibility(View.VISIBLE);
							} else {
								tv_delete.setVisibility(View.GONE);
							}
						} else {
							// 回复
							tv_delete.setVisibility(View.GONE);
							setViewAble(1);
							iSecondCommentItem = new CommentList();
							iSecondCommentItem.dynamicId = listBean.get(position).dynamicId;
							// The tapped reply's own commentId, not its parent's, becomes the
							// target sent as "commentby".
							iSecondCommentItem.commentId = finalItem.commentId;
							setComment(listBean.get(position).dynamicId, finalItem.commentId);
							setEditextHit(2, finalItem.userName);
						}
					}
				});

				// 点击删除文字按钮
				tv_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

			}

		}

	}

	/**
	 * 切换回复评论的提示词效果
	 * 
	 * @param state
	 *            1表示回复动态 2表示回复 二级评论
	 * @param secondUserName
	 *            ：二级用户姓名
	 */
	final void setEditextHit(int state, String secondUserName) {
		// State 1 clears the hint, state 2 shows the target name, and any other value leaves the
		// hint as it is.
		if (state == 1) {
			contentEditText.setHint("");
		} else if (state == 2) {
			contentEditText.setHint("回复" + secondUserName + ":");
		}
	}

	/**
	 * 设置控件布局显示效果
	 * 
	 * @param state
	 *            :1表示显示
	 */
	final void setViewAble(int state) {
		// State 1 shows the input area, and any other value hides it.
		if (state == 1) {
			rl_bottom.setVisibility(View.VISIBLE);
			inputTag = true;
			// The Handler is created on the calling thread, here the click handler's, and forces
			// the keyboard open and requests focus 100 ms later, after the visibility change has
			// been posted.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) icontext.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
					contentEditText.setFocusable(true);
					contentEditText.requestFocus();
				}
			}, 100);
			contentEditText.setFocusable(true);

		} else {
			rl_bottom.setVisibility(View.GONE);
			inputTag = false;
		}

	}

	/**
	 * 显示是否确认删除提示
	 * 
	 * @param position
	 * @param itemDelete
	 */
	final void showDeleteDialog(final int position, CommentList itemDelete) {
		// On "是" the id sent is read from listBean at position again rather than taken from
		// itemDelete, and iTemPosition is set first so onSucceed removes the same row.
		new AlertDialog.Builder(icontext).setTitle("提示：").setMessage("是否确认删除？").setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				iTemPosition = position;
				requestDelComment(listBean.get(position).commentId);
				dialog.dismiss();
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * 请求服务器删除动态评论
	 * 
	 * @param commentid
	 */
	final void requestDelComment(String commentid) {
		// Asynchronous; the result reaches onSucceed or onErrorResult of this adapter, which is
		// passed as the handler.
		EBusinessType.DeleteDynamicComment.createModel(this).putReqParam("id", commentid).requestData();
	}

	@Override
	public void onCancel(EBusinessType ebtype, Object defineKey) {
	}

	@Override
	public void onErrorResult(EBusinessType ebtype, String errorCode, String key, Object defineKey) {
		// The same toast is shown for failed delete and failed add requests.
		AndroidUtils.Toast(icontext, "操作失败，请重新操作");
	}

	/**
	 * 处理删除评论和添加评论的结果
	 */
	@Override
	public void onSucceed(EBusinessType ebtype, boolean isCaching, JSONObject result, Object defineKey) {
		// A "response" of 1 counts as success. Both outcomes show the server's "failmsg" text, and
		// only a successful delete changes the data.
		if (EBusinessType.DeleteDynamicComment.equals(ebtype)) {
			if (result.optInt("response") == 1) {
				AndroidUtils.Toast(icontext, result.optString("failmsg"));
				// Only the top-level entry is removed. Its replies stay in secondListBean but stop
				// being drawn, because no row matches their commentBy any more.
				listBean.remove(iTemPosition);
				notifyDataSetChanged();
			} else {
				AndroidUtils.Toast(icontext, result.optString("failmsg"));
			}
			// 添加评论动态
		} else if (EBusinessType.AddDynamicComment.equals(ebtype)) {
			if (result.optInt("response") == 1) {
				AndroidUtils.Toast(icontext, result.optString("failmsg"));
				// Nothing is added to listBean or secondListBean here; the list only redraws from
				// what they already hold.
				notifyDataSetChanged();
			} else {
				AndroidUtils.Toast(icontext, result.optString("failmsg"));
			}
		}
	}

	/**
	 * 回复方法,评论评论。
	 */
	public void sendComment() {
		commentcontent_s = contentEditText.getText().toString();
		// Only an exactly empty string is rejected, so whitespace-only text is still sent.
		if ("".equals(commentcontent_s)) {
			Toast.makeText(icontext, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			EBusinessType.AddDynamicComment.createModel(this)
					.putReqParam("dynamicid", dynamicId)
					.putReqParam("commentcomtent", commentcontent_s)
					.putReqParam("commentby", commentId) // 被回复的评论id
					.putReqParam("imgs", imgs).batching()
					.requestData();
		}

	}

	/**
	 * 设置回复
	 * 
	 * @param dynamicId
	 * @param commentId
	 */
	public void setComment(String dynamicId, String commentId) {
		// 关闭键盘
		Activity activity1 = (Activity) icontext;
		// The context must be an Activity that has a focused view, because the window token is
		// read from getCurrentFocus() without a check.
		InputMethodManager imm1 = (InputMethodManager) icontext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm1.hideSoftInputFromWindow(activity1.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		this.dynamicId = dynamicId;
		this.commentId = commentId;

	}

	/**
	 * 设置用户
	 * 
	 * @param userName
	 * @param userId
	 */
	public void setUserInfo(String userName, String userId) {
		// The stored userId is used only in a log message; the ownership checks use
		// LocalBusiness.getUserId() instead.
		this.userId = userId;
		this.userName = userName;
	}

	/**
	 * 声明；控件：获取到底部的控件
	 * 
	 * @param rl_bottom
	 * @param inputTag
	 * @param contentEditText
	 * @param camera
	 * @param simle_lay
	 */
	public void setView(RelativeLayout rl_bottom, boolean inputTag, EditText contentEditText, ImageButton camera, RelativeLayout simle_lay) {
		// inputTag is only a starting value; setViewAble overwrites it each time the input area is
		// shown or hidden.
		this.rl_bottom = rl_bottom;
		this.inputTag = inputTag;
		this.contentEditText = contentEditText;
		this.camera = camera;
		this.simle_lay = simle_lay;
	}
}
