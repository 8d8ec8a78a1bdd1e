/*
 * Binds a list of posts (DynamicBean) to rows that show the author, text, image grid, like names
 * and comments. getView reuses each row's Holder, looks up its views again in initView, and
 * setData then fills the row through four helpers that each read the same bean. Tapping like or
 * delete stores the row index in iTemPosition and sends a business request with this adapter as
 * handler. onSucceed then changes listBean and calls notifyDataSetChanged so every row is bound
 * again. setUserInfo and setView should be called before rows are bound, because each row's
 * CommentAdapter gets their values as they stand at bind time.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.dorlavo.beiligong.view.found.bank.city.ListUtil;
import com.dorlavo.beiligong.view.found.youth.YouthSmileyParser;
import com.dorlavo.beiligong.view.widget.GridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageNavigator;
import unnamed.PageRouter;

public class CopyOfQunDetailAdapter extends BaseAdapter implements IBusinessHandle{
	
	protected static final String TAG = "QunDetailAdapter";

	public LayoutInflater inflater;

	Context icontext;

	YouthSmileyParser parser;

	/**
	 * Held by reference, so removing a post in onSucceed also changes the caller's list.
	 */
	ArrayList<DynamicBean> listBean;
	
	/**
	 * Reassigned on every getView call, so it points at the most recently bound row.
	 */
	Holder holder = null;
	
	RelativeLayout rl_bottom;//输入框
	boolean inputTag;
	EditText contentEditText;
	ImageButton camera;
	RelativeLayout simle_lay;
	
	private String userName; //当前用户名
	private String userId;//当前用户id
	ZanList iZanlistiTEM;
	
	/**
	 * Row index of the last like or delete tap, read by onSucceed when the reply arrives; -1 until
	 * the first tap.
	 */
	public int iTemPosition=-1;
	/**
	 * Replaced each time a row's comments are bound, so it belongs to the most recently bound row.
	 */
	CommentAdapter commentAdapter;

	public CopyOfQunDetailAdapter(Context context, ArrayList<DynamicBean> listBean) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.listBean = listBean;
		this.icontext = context;
		parser = YouthSmileyParser.getInstance();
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
		// Position doubles as the id, so ids shift when a post is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//1.初始化话对象
		if(convertView==null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.list_item_qun_detail,
					null);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}

		// Views are looked up on every bind, including recycled rows, so the Holder tag only
		// avoids allocating a new Holder.
		initView(holder, convertView);
		setData(holder, position);
		return convertView;
	}

	// 初始化动态图片显示
	private void initImage(Holder holder, final int position) {
		// A fresh ImageAdapter is built on each bind so a recycled grid never keeps another post's
		// images.
		DynamicBean currentBean = listBean.get(position);
		ArrayList<String> trumbimgurls = currentBean.trumbimgurls;
	
		ImageAdapter adapter = new ImageAdapter(icontext, currentBean,
				trumbimgurls);
		holder.gv_dynamicIcon.setAdapter(adapter);
	}

	private void initView(Holder holder, View convertView) {
		holder.iv_user_icon = (ImageView) convertView.findViewById(R.id.iv_user_icon);

		holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
		holder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
		holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

		holder.ll_showDetail = (LinearLayout) convertView.findViewById(R.id.ll_showDetail);

		holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);

		holder.ll_zan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
		holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
		holder.image_zan = (ImageView) convertView.findViewById(R.id.image_zan);

		holder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
		holder.iv_comment_first_icon = (ImageView) convertView.findViewById(R.id.iv_comment_first_icon);
		holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);

		holder.lay_bottom = (RelativeLayout) convertView.findViewById(R.id.lay_bottom);
		holder.image_zan1 = (ImageView) convertView.findViewById(R.id.image_zan1);
		holder.tv_zan1 = (TextView) convertView.findViewById(R.id.tv_zan1);
		holder.lay_line = (LinearLayout) convertView.findViewById(R.id.lay_line);

		holder.slv_comment = (ListView) convertView.findViewById(R.id.slv_comment);

		holder.gv_dynamicIcon = (GridView) convertView.findViewById(R.id.gv_dynamicIcon);
	}

	/**
	 * Navigation follows one pattern throughout: put parameters with PageRouter.newParams, then
	 * call PageNavigator.go with the same key.
	 */
	private void setData(Holder holder, final int i) {
		final DynamicBean bean = listBean.get(i);

		// 用户信息
		ImageLoader.getInstance().display(bean.iconimg, holder.iv_user_icon, MyApplication.gerenImg);
		holder.iv_user_icon.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// 跳转用户空间
				PageRouter.newParams(PageDataKey.myPhoto).put("friendId", bean.userid);
				PageNavigator.go(PageDataKey.myPhoto);
			}
		});
		holder.tv_user_name.setText(bean.username);
		holder.tv_create_time.setText(bean.createTime);

		// 动态信息
		holder.tv_title.setText(bean.title);
		// 限制最多5行
		holder.tv_content.setText(bean.content);
	    // The limit of 5 lines is applied on every bind, so recycled rows never keep another
	    // limit.
	    holder.tv_content.setMaxLines(5);
		holder.ll_showDetail.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// 跳转显示详情页面
				PageRouter.newParams(PageDataKey.postDetail).put("dynamicid", bean.dynamicId);
				PageNavigator.go(PageDataKey.postDetail);
			}
		});

		initImage(holder, i);

		// 处理点赞和评论View
		setZanAndCommentView(holder, i);

		// 显示赞列表
		setZanList(holder, i);

		// 显示中部动作
		setCenterViewData(holder, i);

		// ListView显示底部评论
		setCommentView(holder, i);

	}

	/**
	 * The whole bottom area is hidden only when the post has neither likes nor comments.
	 */
	private void setZanAndCommentView(Holder holder, final int i) {
		DynamicBean bean = listBean.get(i);
		if (bean.zanlist.size() == 0 && bean.commentArray.length() == 0) {
			holder.lay_bottom.setVisibility(View.GONE);
		} else {
			holder.lay_bottom.setVisibility(View.VISIBLE);
			
		}
	}

	private void setZanList(Holder holder, final int i) {
		DynamicBean bean = listBean.get(i);
		if (bean.zanlist.size() == 0) {
			holder.image_zan1.setVisibility(View.GONE);
			holder.tv_zan1.setVisibility(View.GONE);
			holder.lay_line.setVisibility(View.GONE);
		} else {
			holder.image_zan1.setVisibility(View.VISIBLE);
			holder.tv_zan1.setVisibility(View.VISIBLE);
			holder.lay_line.setVisibility(View.VISIBLE);
	
		}
		// Cleared first because a recycled row would otherwise keep and extend the previous post's
		// names.
		holder.tv_zan1.setText("");
		// Names are joined with commas and no trailing comma; for likers A, B and C the text
		// becomes "A,B,C", and each name is a separate clickable span.
		for (int j = 0; j < bean.zanlist.size(); j++) {
			if (j == bean.zanlist.size() - 1) {
				
				holder.tv_zan1.append(setZanAction(holder.tv_zan1, bean.zanlist.get(j)));
			} else {
				holder.tv_zan1.append(setZanAction(holder.tv_zan1, bean.zanlist.get(j)));
				holder.tv_zan1.append(",");
			}
		}

		
		// Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans.
		holder.tv_zan1.setMovementMethod(LinkMovementMethod.getInstance());//设置超链接可以点击的响应个事件

	}

	/**
	 * Makes a liker's name open that user's photo page; each span keeps its own ZanList entry, so
	 * the click uses that user's id.
	 */
	class CustomizedClickableSpan extends ClickableSpan {
		private ZanList item;
		
		public CustomizedClickableSpan(ZanList listItem) {
			super();
			this.item = listItem;
		}
		@Override
		public void onClick(View widget) {
			PageRouter.newParams(PageDataKey.myPhoto).put("friendId", item.userid);
			PageNavigator.go(PageDataKey.myPhoto);
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(icontext.getResources().getColor(R.color.blue_color_text));
			ds.setAlpha(200);
		}
	}

	private SpannableStringBuilder setZanAction(TextView textView, ZanList listItem) {
		
		SpannableStringBuilder builder = new SpannableStringBuilder(
				listItem.username);
		
		// The span covers the whole name, from 0 to its length.
		builder.setSpan(new CustomizedClickableSpan(listItem), 0,
				listItem.username.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		
		return builder;
	}

	


	private void setCenterViewData(Holder holder, final int i) {
		final DynamicBean bean = listBean.get(i);
		// meZan decides both the button label and its icon: cancel-like with the filled icon when
		// the current user already liked the post, like otherwise.
		if (bean.meZan) {
			holder.tv_zan.setText("取消赞");
			holder.image_zan.setImageResource(R.drawable.comment_parised);
			
		} else {
			holder.tv_zan.setText("赞");
			holder.image_zan.setImageResource(R.drawable.comment_praise);
		}

		// The delete button is shown only on posts whose author id equals the logged-in user's id.
		if (bean.userid.equals(LocalBusiness.getUserId())) {
			holder.tv_delete.setVisibility(View.VISIBLE);
		} else {
			holder.tv_delete.setVisibility(View.GONE);
		}

		holder.tv_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 弹出对话框
				showDeleteDialog(i, bean);
			}
		});

		holder.ll_zan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//requestDynamicZanManage一条动态
				iTemPosition = i;
				// The row index and a ZanList entry for the current user are saved before the
				// request because onSucceed needs them to update the row.
				iZanlistiTEM = new ZanList();
				iZanlistiTEM.userid = LocalBusiness.getUserId();
				iZanlistiTEM.username = LocalBusiness.getUserName();
				requestDynamicZanManage(bean.dynamicId);
			}
		});

		holder.ll_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 评论动态
				PageRouter.newParams(PageDataKey.answerDongtai).put("dynamicid", bean.dynamicId);
				PageNavigator.go(PageDataKey.answerDongtai);
			}
		});
	}

	final void showDeleteDialog(
			final int i, final DynamicBean bean) {
		new AlertDialog.Builder(icontext)
				.setTitle("提示：")
				.setMessage("是否确认删除？")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									int which) {
								
								// The index is saved only after the user confirms, so choosing "否"
								// leaves iTemPosition untouched.
								iTemPosition = i;
								requestDelDynamic(bean.dynamicId);
								dialog.dismiss();
							}
						})
				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	private void setCommentView(Holder holder, final int i) {
		ArrayList<CommentList> listZuiPiao = new ArrayList<CommentList>();
		ArrayList<CommentList> listNoZuiPiao = new ArrayList<CommentList>();
		DynamicBean bean = listBean.get(i);
		// 按CommentBy将所有的评论分类
		
		JSONArray array = bean.commentArray;
		
		// Comments are split by their CommentBy field: "0" goes to the first list and any other
		// value, including a missing one, to the second.
		for (int j = 0; j < array.length(); j++) {
			JSONObject j_item = array.optJSONObject(j);
			CommentList c = new CommentList(j_item);
			if ("0".equals(j_item.optString("CommentBy"))) {
				listZuiPiao.add(c);
			} else {
				listNoZuiPiao.add(c);
			}
		}
		// Visibility depends only on the first list; INVISIBLE keeps the list's space in the
		// layout.
		if (listZuiPiao.size() == 0) {
			holder. slv_comment.setVisibility(View.INVISIBLE);
		} else {
			holder. slv_comment.setVisibility(View.VISIBLE);
		}
		commentAdapter = new CommentAdapter(icontext, listZuiPiao,
				listNoZuiPiao);

		// Passes on the values last given to setUserInfo and setView; nulls are passed if those
		// were never called.
		commentAdapter.setUserInfo(userName, userId);
		commentAdapter.setView(rl_bottom,
				inputTag, contentEditText, camera, simle_lay);
		holder. slv_comment.setAdapter(commentAdapter);
	}

	/**
	 * Call before the list is shown; the values reach only the CommentAdapters created on later
	 * binds.
	 */
	public void setUserInfo(String userName, String userId) {
		this.userId = userId;
		this.userName = userName;
	}

	public void setView(RelativeLayout rl_bottom,
			boolean inputTag, EditText contentEditText, ImageButton camera, RelativeLayout simle_lay) {
		this.rl_bottom = rl_bottom;
		this.inputTag = inputTag;
		this.contentEditText = contentEditText;
		this.camera = camera;
		this.simle_lay = simle_lay;
	}
	


	/**
	 * Caches one row's views; it is stored as the row view's tag and reused when the row is
	 * recycled.
	 */
	public static class Holder {
		//用户信息
		ImageView iv_user_icon;// 头像
		TextView tv_user_name; // 昵称
		TextView tv_create_time; // 创建时间
		// 动态内容
		TextView tv_title; // 标题
		TextView tv_content; // 具体内容

		LinearLayout ll_showDetail;

		// 图片Grid
		GridView gv_dynamicIcon;

		// 下方功能列表
		TextView tv_delete;
		LinearLayout ll_zan;
		TextView tv_zan;
		ImageView image_zan;
		LinearLayout ll_comment;
		ImageView iv_comment_first_icon;
		TextView tv_comment;

		RelativeLayout lay_bottom; // 底部widget
		ImageView image_zan1;
		TextView tv_zan1; // 赞的朋友
		LinearLayout lay_line;
		ListView slv_comment;
	}
	
	/**
	 * The same request toggles the like: the server reply does not say which way, so onSucceed
	 * infers it from the row's current meZan.
	 */
	public void requestDynamicZanManage(String dynamicId) {
		EBusinessType.DynamicPraiseManage.createModel(this).putReqParam("dynamicid",dynamicId).batching()
				.requestData();
	}

	public void requestDelDynamic(String dynamicId){
		EBusinessType.DeleteDynamic.createModel(this).putReqParam("id", dynamicId).batching().requestData();
	}
	
	@Override
	public Context getContext() {
		return icontext;
	}

	@Override
	public void onCancel(EBusinessType businessType, Object ext) {
		
	}

	/**
	 * Both request types share iTemPosition, so each reply is applied to the row tapped last.
	 */
	@Override
	public void onSucceed(EBusinessType businessType, boolean isBatching,
			JSONObject reponse, Object ext) {
		if (reponse == null) {
			return;
		}
		
		// Any non-null reply counts as success here: a liked post loses the current user's entry
		// from its like list, and an unliked one gains the entry saved at tap time.
		if(EBusinessType.DynamicPraiseManage.equals(businessType)){
			
			if(listBean.get(iTemPosition).meZan)
			{
				Toast.makeText(icontext, "取消成功", Toast.LENGTH_SHORT).show();
				holder.image_zan.setImageResource(R.drawable.comment_praise);
				listBean.get(iTemPosition).meZan = false;
				ListUtil.removeListElement5(listBean.get(iTemPosition).zanlist, LocalBusiness.getUserId());
			}
			else
			{
				
				listBean.get(iTemPosition).meZan = true;
				Toast.makeText(icontext, "赞", Toast.LENGTH_SHORT).show();
				holder.image_zan.setImageResource(R.drawable.comment_parised);
				
				listBean.get(iTemPosition).zanlist.add(iZanlistiTEM);
			}
				
			// Rebinding every row brings the label, icon and like names back into line with the
			// changed bean.
			notifyDataSetChanged();
	
		} 
		else if(EBusinessType.DeleteDynamic.equals(businessType)){
			int response = reponse.optInt("response");
			String failmsg = reponse.optString("failmsg");

			// Only a response of 1 removes the post; any other value shows the server's failmsg
			// text.
			if (response == 1) {
				listBean.remove(iTemPosition);
				Toast.makeText(icontext, "删除成功", Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
			} else {
				Toast.makeText(icontext, failmsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onErrorResult(EBusinessType businessType,
			String pageRequestData, String tip, Object ext) {
		
	    // Every failure, whatever the request type, shows the same generic retry message.
	    AndroidUtils.Toast(icontext, "请求失败，请重新操作");
	}
	
	/**
	 * Forwards to the CommentAdapter of the most recently bound row, so call it only after at
	 * least one row has been bound.
	 */
	public void sendComment() {
		commentAdapter.sendComment();
	}

}
