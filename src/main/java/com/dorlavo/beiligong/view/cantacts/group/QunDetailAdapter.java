/*
 * Binds a list of group posts (DynamicBean) to list rows and handles the server replies for
 * actions started from those rows. getView reuses a Holder kept in the row's tag, and setData
 * fills the avatar, texts, image grid, like names, like count and comment lines, then attaches
 * listeners that either navigate through PageRouter/PageNavigator or pass this adapter to separate
 * listener classes. Likes, post deletion, comment add/delete and the share-link fetch are sent
 * through EBusinessType models with this adapter as the IBusinessHandle, and onSucceed routes each
 * reply by its type. The fields iTemPosition, commentPostion, iZanlistiTEM, iCommentItem,
 * dynamicId and commentBy must be set before the matching request, because the reply handler reads
 * them to decide which row and list to change.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.found.bank.city.ListUtil;
import com.dorlavo.beiligong.view.found.youth.YouthSmileyParser;
import com.dorlavo.beiligong.view.widget.GridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * Adapter and request callback in one object: the same instance is both the data source for the
 * rows and the receiver of every reply, so row state and pending-request state live side by side
 * in its fields.
 */
public class QunDetailAdapter extends BaseAdapter implements IBusinessHandle {

	ImageButton camera;

	public LayoutInflater inflater;

	public QunDetailActivity qunact;

	/**
	 * mComment2 is stored as given; list is kept as the live backing list, so removals in
	 * onSucceed change the caller's list too.
	 */
	public QunDetailAdapter(QunDetailActivity activity,
			ArrayList<DynamicBean> list, ArrayList<Integer> mComment2) {

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		qunact = activity;
		listBean = list;
		this.icontext = activity;
		parser = YouthSmileyParser.getInstance();
		mComment = mComment2;
	}

	// accessor for the listener classes
	static void access$7(QunDetailAdapter adapter, int i) {
	}

	ArrayList<DynamicBean> listBean;

	Context icontext;

	YouthSmileyParser parser;

	/**
	 * Holder of the row most recently bound by getView; setShare and the like reply read this
	 * field rather than a parameter, so they act on whichever row was bound last.
	 */
	QunDetailAdapter.Holder holder = null;

	protected static final String TAG = "QunDetailAdapter";

	public String detailUrl;

	/**
	 * A recycled convertView keeps its Holder in the tag; a fresh one gets a new Holder before the
	 * views are looked up.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new QunDetailAdapter.Holder();
			convertView = inflater.inflate(R.layout.item_group_dynamic_list,
					null);
			convertView.setTag(holder);
		} else {
			holder = (QunDetailAdapter.Holder) convertView.getTag();
		}

		// Lookups run on every bind, fresh or recycled, so the Holder always points at this
		// convertView's children.
		initView(holder, convertView);

		setData(holder, position);

		// 隐藏评论
		holder.lay_bottom.setVisibility(View.GONE);
		// The bottom area is hidden for every row after setData has filled it.
		return convertView;
	}

	private void setViewAble(int position) {
	}

	/**
	 * 设置动态图片
	 */
	private void initImage(QunDetailAdapter.Holder holder, int position) {

		// The grid gets a new ImageAdapter on each bind; with no thumbnail URLs the whole image
		// block is hidden instead.
		DynamicBean bean = listBean.get(position);
		ArrayList<String> urls = bean.trumbimgurls;
		ImageAdapter adapter = new ImageAdapter(icontext, bean, urls);
		if (urls.size() == 0) {
			holder.rl_dynamicIcon.setVisibility(View.GONE);
		} else {
			holder.rl_dynamicIcon.setVisibility(View.VISIBLE);
			holder.gv_dynamicIcon.setAdapter(adapter);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView(QunDetailAdapter.Holder holder, View convertView) {
		// Every field in Holder is refilled here, so the Holder works even if it was created
		// empty.
		holder.iv_user_icon = (ImageView) convertView
				.findViewById(R.id.iv_user_icon);
		holder.tv_user_name = (TextView) convertView
				.findViewById(R.id.tv_user_name);

		holder.tv_create_time = (TextView) convertView
				.findViewById(R.id.tv_create_time);

		holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.tv_content = (TextView) convertView
				.findViewById(R.id.tv_content);

		holder.ll_showDetail = (LinearLayout) convertView
				.findViewById(R.id.ll_showDetail);
		holder.ll_zan = (LinearLayout) convertView.findViewById(R.id.ll_zan);

		holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
		holder.image_zan = (ImageView) convertView.findViewById(R.id.image_zan);
		holder.ll_comment = (LinearLayout) convertView
				.findViewById(R.id.ll_comment);

		holder.iv_comment_first_icon = (ImageView) convertView
				.findViewById(R.id.iv_comment_first_icon);

		holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
		holder.lay_bottom = (RelativeLayout) convertView
				.findViewById(R.id.lay_bottom);
		holder.image_zan1 = (ImageView) convertView
				.findViewById(R.id.image_zan1);
		holder.tv_zan1 = (TextView) convertView.findViewById(R.id.tv_zan1);
		holder.lay_line = (LinearLayout) convertView
				.findViewById(R.id.lay_line);

		holder.layout_comment = (LinearLayout) convertView
				.findViewById(R.id.layout_comment);

		holder.gv_dynamicIcon = (GridView) convertView
				.findViewById(R.id.gv_dynamicIcon);

		holder.ll_share = (LinearLayout) convertView
				.findViewById(R.id.ll_share);

		holder.rl_dynamicIcon = (RelativeLayout) convertView
				.findViewById(R.id.rl_dynamicIcon);

	}

	/**
	 * 设置数据
	 */
	private void setData(QunDetailAdapter.Holder holder, final int position) {

		// 绑定图片
		initImage(holder, position);

		final DynamicBean bean = listBean.get(position);
		// MyApplication.headPic is passed as the display options for the avatar image.
		ImageLoader.getInstance().displayImage(bean.iconimg, holder.iv_user_icon, MyApplication.headPic);
		// 点击头像跳转个人信息界面
		holder.iv_user_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageRouter.paramsFor(PageDataKey.peopleInfo).put(
						"srcPeopleFriendId", bean.userid);
				PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
			}
		});
		holder.tv_user_name.setText(bean.username);
		holder.tv_create_time.setText(bean.createTime);
		holder.tv_title.setText(bean.title);
		holder.tv_content.setText(bean.content);
		// Post text is cut to five lines in the list; the full text is reached through
		// ll_showDetail or ll_comment.
		holder.tv_content.setMaxLines(5);
		// Both the detail area and the comment button open the same postDetail page keyed by
		// dynamicId.
		holder.ll_showDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageRouter.paramsFor(PageDataKey.postDetail).put(
						"dynamicid", bean.dynamicId);
				PageNavigator.toPageKeepSelf(PageDataKey.postDetail);
			}
		});
		holder.ll_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				PageRouter.paramsFor(PageDataKey.postDetail).put(
						"dynamicid", bean.dynamicId);
				PageNavigator.toPageKeepSelf(PageDataKey.postDetail);

			}
		});

		// The row index is parked in the share button's tag so setShare, which takes no arguments,
		// can read it back.
		holder.ll_share.setTag(position);

		// 设置点赞内容
		setZanList(holder, position);

		// 设置中间View
		setCenterViewData(holder, position);

		// 设置评论视图
		setCommentView(holder, position);

		// 设置分享
		setShare();
	}

	String dynamicId = "";

	String commentBy = "";

	/**
	 * Must run after getView has set the holder field and after setData has tagged ll_share; it
	 * reads the position from that tag.
	 */
	private void setShare() {

		int position = (Integer) holder.ll_share.getTag();

		final DynamicBean bean = listBean.get(position);
		holder.ll_share.setOnClickListener(new QunDetailAdapterShareClickListener(this, position, bean));
	}

	private void setZanAndCommentView(QunDetailAdapter.Holder holder,
			int position) {
	}

	/**
	 * 设置评论视图
	 */
	private void setCommentView(QunDetailAdapter.Holder holder,
			int position) {

		// Colours are read on each bind; names are drawn blue and the rest black.
		DynamicBean bean = listBean.get(position);
		int blue = icontext.getResources().getColor(R.color.text_blue);
		int black = icontext.getResources().getColor(R.color.text_black);
		if (bean.commentlist.size() == 0) {
			holder.layout_comment.setVisibility(View.GONE);
		} else {
			// The container stays hidden in both branches; the item views built below get text and
			// listeners.
			holder.layout_comment.setVisibility(View.GONE);
			holder.layout_comment.removeAllViews();
			for (int i = 0; i < bean.commentlist.size(); i++) {
				final CommentList iCommentItem = bean.commentlist.get(i);
				View layout_comment_item = inflater.inflate(
						R.layout.comment_myview, null);
				inflater.inflate(2130903367, null);
				TextView comment_content = (TextView) layout_comment_item
						.findViewById(R.id.comment_content);
				TextView comment_user_name = (TextView) layout_comment_item
						.findViewById(R.id.comment_user_name);
				TextView come_lun = (TextView) layout_comment_item
						.findViewById(R.id.come_lun);
				TextView come_user_name = (TextView) layout_comment_item
						.findViewById(R.id.come_user_name);
				TextView tv_delete = (TextView) layout_comment_item
						.findViewById(R.id.tv_delete);

				String commentBy = iCommentItem.commentByName;
				String comName = iCommentItem.userName;
				String comContent = iCommentItem.commentContent;

				tv_delete.setVisibility(View.GONE);
				// Span build, e.g. comName "ab", commentBy "cd", comContent "hi": "ab" blue 0–2,
				// "回复" black 2–4, "cd" blue 4–6, ": hi" black 6–10; with empty commentBy only "ab"
				// blue and ": hi" black.
				SpannableStringBuilder ssb2 = new SpannableStringBuilder();
				if (TextUtils.isEmpty(commentBy)) {
					ssb2.append(comName);
					int len = ssb2.length();
					ssb2.setSpan(new ForegroundColorSpan(blue), 0, len,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					ssb2.append(": " + comContent);
					ssb2.setSpan(new ForegroundColorSpan(black), len,
							ssb2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// 字段传参
					comment_user_name.setText(comName);
					come_lun.setText("");
					come_user_name.setText("");

				} else {
					ssb2.append(comName);
					int len = ssb2.length();
					ssb2.setSpan(new ForegroundColorSpan(blue), 0, len,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb2.append("回复");
					ssb2.setSpan(new ForegroundColorSpan(black), len,
							ssb2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					int len2 = ssb2.length();
					ssb2.append(commentBy);
					ssb2.setSpan(new ForegroundColorSpan(blue), len2,
							ssb2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					int len3 = ssb2.length();
					ssb2.append(": " + comContent);
					ssb2.setSpan(new ForegroundColorSpan(black), len3,
							ssb2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// 字段传参
					comment_user_name.setText(comName);
					come_lun.setText("回复");
					come_user_name.setText(commentBy);

				}

				// When a smiley parser exists its returned builder replaces ssb2 as the shown
				// text.
				if (parser != null) {
					SpannableStringBuilder addSmileySpans = parser
							.addSmileySpans(ssb2);
					comment_content.setText(addSmileySpans);
				} else {
					comment_content.setText(ssb2);
				}

				// 字段设置点击事件
				comment_user_name.setOnClickListener(new QunDetailAdapterCommenterNameClickListener(this, position, iCommentItem));
				// Each listener gets the row position and the CommentList item, so the click
				// handlers know both the post and the comment.
				come_user_name.setOnClickListener(new QunDetailAdapterRepliedUserNameClickListener(this, position, iCommentItem));

				layout_comment_item.setOnClickListener(new QunDetailAdapterCommentItemClickListener(this, iCommentItem, position, tv_delete));

				// The delete listener receives the comment's index i inside commentlist, which
				// becomes commentPostion when deletion is confirmed.
				tv_delete.setOnClickListener(new QunDetailAdapterDeleteCommentClickListener(this, iCommentItem, i));
			}
		}

	}

	/**
	 * 判断是否点赞
	 */
	private void setCenterViewData(QunDetailAdapter.Holder holder,
			final int position) {
		// The like name list is rebuilt here as well; setZanList clears tv_zan1 first, so the
		// second call does not duplicate names.
		final DynamicBean bean = listBean.get(position);
		setZanList(holder, position);
		// Both branches show the same count, zanlist.size(); only the icon differs by whether the
		// current user has liked.
		if (bean.meZan) {
			System.out.println("--------------==" + bean.zanlist.size());
			holder.tv_zan.setText(bean.zanlist.size() + "");
			holder.image_zan.setImageResource(R.drawable.likelist2);
		} else {
			System.out.println("-------------" + bean.zanlist.size());
			holder.tv_zan.setText(bean.zanlist.size() + "");
			holder.image_zan.setImageResource(R.drawable.like2);
		}
		// The click listener gets position and bean so the like reply can find the row through
		// iTemPosition.
		holder.ll_zan.setOnClickListener(new QunDetailAdapterZanClickListener(this, position, bean));
	}

	/**
	 * 设置点赞列表
	 */
	private void setZanList(QunDetailAdapter.Holder holder,
			final int position) {
		// The like name views start hidden on each bind.
		final DynamicBean bean = listBean.get(position);

		int size = bean.zanlist.size();
		holder.image_zan1.setVisibility(View.GONE);
		holder.tv_zan1.setVisibility(View.GONE);
		holder.lay_line.setVisibility(View.GONE);
		// Clearing before the appends keeps recycled rows from carrying names over.
		holder.tv_zan1.setText("");
		// Joins names with commas only between entries, e.g. three likes give "a,b,c"; one like
		// gives "a"; none leaves the text empty.
		for (int i = 0; i < bean.zanlist.size(); i++) {
			if (i == bean.zanlist.size() - 1) {
				holder.tv_zan1.append(setZanAction(holder.tv_zan1, bean.zanlist
						.get(i)));
			} else {
				holder.tv_zan1.append(setZanAction(holder.tv_zan1, bean.zanlist
						.get(i)));
				holder.tv_zan1.append(",");

			}

		}
		// Required for the ClickableSpan on each name to receive taps.
		holder.tv_zan1.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * 设置点赞动作
	 * 
	 * @param textView
	 * @param zanList
	 * @return
	 */
	private SpannableStringBuilder setZanAction(TextView textView,
			ZanList zanList) {

		// The whole username is one clickable span built from QunDetailClickableSpan and this
		// adapter; textView is not used in building it.
		SpannableStringBuilder spanStr = new SpannableStringBuilder(
				zanList.username);
		spanStr.setSpan(new QunDetailClickableSpan(this, zanList), 0,
				zanList.username.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		return spanStr;

	}

	/**
	 * Plain view cache stored in each row's tag; holds references only, no data.
	 */
	static class Holder {
		// 动态卡片上边
		ImageView iv_user_icon;
		TextView tv_user_name;
		TextView tv_create_time;

		// 中间
		TextView tv_title;
		TextView tv_content;
		RelativeLayout rl_dynamicIcon;
		LinearLayout ll_showDetail;
		GridView gv_dynamicIcon;

		// 赞和评论
		TextView tv_zan;
		ImageView image_zan;
		LinearLayout ll_zan;
		LinearLayout ll_comment;
		LinearLayout ll_share;

		// 第一位评论人的图标
		ImageView iv_comment_first_icon;
		TextView tv_comment;
		ImageView image_zan1;
		TextView tv_zan1;
		RelativeLayout lay_bottom;
		LinearLayout lay_line;
		LinearLayout layout_comment;
	}

	@Override
	public Object getItem(int arg0) {

		// Returns the DynamicBean at arg0.
		return listBean.get(arg0);
	}

	@Override
	public long getItemId(int position) {

		// The row index doubles as the id, so ids change when rows are removed.
		return position;
	}

	@Override
	public int getCount() {

		// Row count follows listBean directly, including removals made in onSucceed.
		return listBean.size();
	}

	@Override
	public Context getContext() {
		// Context used by the EBusinessType models to reach this handler's screen.
		return icontext;
	}

	@Override
	public void onCancel(EBusinessType type, Object bundleData) {

	}

	@Override
	public void onErrorResult(EBusinessType type, String responseString,
			String url, Object bundle) {
		// Same message for every failed request type; no row or field state is changed.
		AndroidUtils.Toast(icontext, "请求失败，请重新操作");

	}

	/**
	 * Row index the next reply applies to; -1 means none set, and onSucceed's listBean.get calls
	 * need a valid index.
	 */
	public int iTemPosition = -1;

	/**
	 * Index inside commentlist of row iTemPosition, set when a comment deletion is confirmed.
	 */
	public int commentPostion = -1;// 评论点击事件

	/**
	 * Replies with a null resultObject are ignored entirely.
	 */
	@Override
	public void onSucceed(EBusinessType type, boolean isSuccess,
			JSONObject resultObject, Object outObject) {
		if (resultObject != null) {
			if (EBusinessType.DynamicPraiseManage.equals(type)) {

				// 删除赞
				if (listBean.get(iTemPosition).meZan) {
					Toast.makeText(icontext, "取消成功", Toast.LENGTH_SHORT).show();
					holder.image_zan.setImageResource(R.drawable.like2);
					listBean.get(iTemPosition).meZan = false;
					// Passes the row's zanlist and the current user id to
					// ListUtil.removeListElement5.
					ListUtil.removeListElement5(
							listBean.get(iTemPosition).zanlist,
							LocalBusiness.getUserId());

				} else {
					listBean.get(iTemPosition).meZan = true;
					Toast.makeText(icontext, "赞", Toast.LENGTH_SHORT).show();
					holder.image_zan.setImageResource(R.drawable.likelist2);

					listBean.get(iTemPosition).zanlist.add(iZanlistiTEM);
				}
				// Rebinding redraws icon and count from meZan and zanlist, overriding the direct
				// image change on the shared holder.
				this.notifyDataSetChanged();

			} else if (EBusinessType.DeleteDynamic.equals(type)) {

				// response 1 means success; failmsg is shown in both cases.
				int response = resultObject.optInt("response");
				String message = resultObject.optString("failmsg");
				if (response == 1) {// 成功
					// Removes the row at iTemPosition, shifting later rows up, then tells the
					// activity via message 6.
					listBean.remove(iTemPosition);
					Toast.makeText(icontext, message, Toast.LENGTH_SHORT).show();
					QunDetailActivity.handler.sendEmptyMessage(6);

					this.notifyDataSetChanged();
				} else {
					Toast.makeText(icontext, message, Toast.LENGTH_SHORT).show();
				}

			} else if (EBusinessType.AddDynamicComment.equals(type)) {

				int response = resultObject.optInt("response");
				String message = resultObject.optString("failmsg");

				if (response == 1) {// 成功
					AndroidUtils.Toast(icontext, message);

					// On success the input bar is reset: flag set, bottom bar and smiley panel
					// hidden, keyboard closed.
					inputTag = true;
					rl_bottom.setVisibility(View.GONE);
					// 隐藏软键盘
					InputMethodManager iMManager = (InputMethodManager) icontext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					Activity act = (Activity) icontext;
					iMManager.hideSoftInputFromWindow(act.getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					simle_lay.setVisibility(View.GONE);

					// The saved text is read from the EditText now, before it is cleared below,
					// and stored on iCommentItem with the server's commentid.
					iCommentItem.commentContent = contentEditText.getText()
							.toString();
					iCommentItem.commentId = resultObject
							.optString("commentid");

					// iCommentItem must have been prepared before sendComment; it is appended to
					// the row at iTemPosition.
					listBean.get(iTemPosition).commentlist.add(iCommentItem);

					notifyDataSetChanged();
					// 清空数据
					contentEditText.setText("");
				} else {
					AndroidUtils.Toast(icontext, message);
				}

			} else if (EBusinessType.DeleteDynamicComment.equals(type)
					|| "ShareAddress".equals(outObject)) {
				int response = resultObject.optInt("response");
				String message = resultObject.optString("failmsg");
				// Comment deletion success removes commentPostion from row iTemPosition and sends
				// message 7 to the activity.
				if (!"ShareAddress".equals(outObject) && response == 1) {// 成功
					listBean.get(iTemPosition).commentlist
							.remove(commentPostion);

					Toast.makeText(icontext, message, Toast.LENGTH_SHORT).show();
					QunDetailActivity.handler.sendEmptyMessage(7);


					notifyDataSetChanged();
				} else {
					if ("ShareAddress".equals(outObject)) {
						// 获取分享动态详细内容
						Log.i("rsd", resultObject.toString());

						// Builds shareContent from the "android" and "ios" arrays, each entry
						// followed by " , ", e.g. ["x","y"] gives "x , y , ".
						JSONArray andrOridData = resultObject
								.optJSONArray("android");
						JSONArray iosData = resultObject.optJSONArray("ios");

						StringBuilder sb = new StringBuilder();

						sb.append("示例圈，示例学院自己的校友封闭社交平台。android版：");
						int len = andrOridData.length();
						for (int i = 0; i < len; i++) {
							sb.append(andrOridData.optString(i) + " , ");
						}
						sb.append(" [^] [^]");
						sb.append(",ios版：");
						int len2 = iosData.length();
						for (int i = 0; i < len2; i++) {
							sb.append(iosData.optString(i) + " , ");
						}

						sb.append("[^] [^]");
						sb.append(",赶快下载体验吧！");

						// Share text is stored silently; the return skips the toast below.
						shareContent = sb.toString();
						return;

					}
					Toast.makeText(icontext, message, Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * Sends the post id; iTemPosition must already point at that post's row.
	 */
	public void requestDelDynamic(String dynamicId) {
		EBusinessType.DeleteDynamic.createModel(QunDetailAdapter.this)
				.putReqParam("id", dynamicId).batching().requestData();
	}

	/**
	 * 请求发表点赞数据
	 * 
	 * @param dynamicId
	 */
	public void requestDynamicZanManage(String dynamicId) {
		// Same request for like and unlike; the server reply plus meZan decide which happened.
		EBusinessType.DynamicPraiseManage
				.createModel(QunDetailAdapter.this)
				.putReqParam("dynamicid", dynamicId).batching()
				.requestData();
	}

	/**
	 * Filled asynchronously by the ShareAddress reply; stays null until it arrives.
	 */
	public String shareContent;

	/**
	 * 请求分享地址
	 */
	private void requestLoadUrl() {
		// The "ShareAddress" tag passed to requestData comes back as outObject, which is how
		// onSucceed recognizes this reply.
		EBusinessType.ShareAddress
				.createModel(this)
				.putReqParam("_@isShowLoading", Boolean.FALSE)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData("ShareAddress");
	}

	/**
	 * Confirmation for post deletion; nothing is sent on "否".
	 */
	private void showDeleteDialog(final int position, final DynamicBean bean) {
		new AlertDialog.Builder(icontext).setTitle("提示：")
				.setMessage("是否确认删除？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Row index is recorded before the request so the reply removes the right
						// row.
						iTemPosition = position;
						requestDelDynamic(bean.dynamicId);
						dialog.dismiss();
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();

	}

	/**
	 * Set through setUserInfo.
	 */
	private String userName;
	String userId;
	RelativeLayout rl_bottom;
	boolean inputTag;
	EditText contentEditText;
	RelativeLayout simle_lay;

	/**
	 * 设置评论的名字和id
	 *
	 * @param userName2
	 * @param userId2
	 */
	public void setUserInfo(String userName2, String userId2) {
		// Stores the values only; no view is updated.
		this.userId = userId2;
		this.userName = userName2;
	}

	/**
	 * 设置是否是管理员
	 *
	 * @param b
	 */
	public void setIsAdmain(boolean b) {
		// Stored flag only; the shown binding code does not branch on it.
		this.isAdmain = b;
	}

	/**
	 * 设置是否是会员
	 *
	 * @param isMember2
	 */
	public void setIsMember(boolean isMember2) {
		// Stored flag; defaults to true until set.
		this.isMember = isMember2;

	}

	/**
	 * Stores the target post and the name being replied to for the next sendComment, after closing
	 * the keyboard.
	 */
	public void setComment(String dynamicId,String commentBy) {
		InputMethodManager iMManager = (InputMethodManager) icontext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		Activity act = (Activity) icontext;
		iMManager.hideSoftInputFromWindow(act.getCurrentFocus()
						.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		this.dynamicId = dynamicId;this.commentBy = commentBy;

	}

	/**
	 * Sent as the imgs parameter with every comment; stays empty here.
	 */
	String imgs = "";
	boolean isAdmain;

	boolean isMember = true;
	ArrayList<Integer> mComment;

	/**
	 * Like entry appended on a successful like; set before requestDynamicZanManage.
	 */
	ZanList iZanlistiTEM;
	CommentAdapter commentAdapter;

	/**
	 * 设置需要传递的控制输入法布局
	 */
	public void setView(RelativeLayout rl_bottom, boolean inputTag,
			EditText contentEditText, ImageButton camera2,
			RelativeLayout simle_lay) {
		// setView must run before sendComment and before the comment reply, which use these
		// widgets.
		UIUtils.log("执行到serview---->" + inputTag);
		this.rl_bottom = rl_bottom;
		this.inputTag = inputTag;
		this.contentEditText = contentEditText;
		this.camera = camera2;
		this.simle_lay = simle_lay;
		// Loading the share link starts as soon as the input widgets are handed over.
		requestLoadUrl();

	}

	String commentcontent_s;
	/**
	 * Only the exact empty string is rejected; whitespace-only text is sent.
	 */
	public void sendComment() {

		// 内容
		this.commentcontent_s = contentEditText.getText().toString();

		// 空数据校验
		if ("".equals(commentcontent_s)) {
			Toast.makeText(icontext, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}

		// Uses dynamicId and commentBy from setComment; an empty commentBy sends a plain comment.
		EBusinessType.AddDynamicComment.createModel(this)
				.putReqParam("dynamicid", dynamicId)
				.putReqParam("commentcomtent", commentcontent_s)
				.putReqParam("commentby", commentBy)
				.putReqParam("imgs", imgs).batching().requestData();

	}

	/**
	 * 删除评论
	 * 
	 * @param commentId
	 */
	final void requestDelComment(String commentId) {
		// Sent without batching; commentPostion must be set first so the reply knows which entry
		// to drop.
		EBusinessType.DeleteDynamicComment.createModel(this)
				.putReqParam("id", commentId).requestData();
	}

	/**
	 * 删除对话筐
	 */
	final void showDeleteCommentDialog(final CommentList iCommentList,
			final int position) {
		// position here is the comment's index in commentlist, not the row index.
		new AlertDialog.Builder(icontext).setTitle("提示：")
				.setMessage("是否确认删除？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						commentPostion = position;
						requestDelComment(iCommentList.commentId);
						dialog.dismiss();
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();

	}

	/**
	 * Only value 2 changes the hint, to a reply prompt with the name; 1 and any other value leave
	 * it as is.
	 */
	final void setEditextHit(int i, String userName2) {
		switch (i) {
		case 1:// 评论
			break;
		case 2:// 回复
			contentEditText.setHint("回复" + userName2 + ":");
			break;
		default:
			break;
		}
	}

	/**
	 * Comment object completed and appended to the row when AddDynamicComment succeeds.
	 */
	CommentList iCommentItem;

}
