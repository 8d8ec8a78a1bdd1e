/*
 * Shows one post in full and lets the user like, comment on, delete or share it. onCreate inflates
 * a header and a footer, wires the views, reads the post id and then sends a share-address request
 * and a post-info request. onSucceed dispatches each response by EBusinessType: post info becomes
 * a DynamicBean that setData spreads over the header, the photo list and the footer, while like,
 * comment and delete responses update that same bean and its views. The shared state (bean,
 * iCommentItem, iZanlistiTEM, commentPostion, inputTag) must be set by the click paths before the
 * matching response arrives.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.PostDetailHanlder;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.ShareHanlder;
import com.dorlavo.beiligong.view.found.bank.city.ListUtil;
import com.dorlavo.beiligong.view.found.youth.SmileAddAction;
import com.dorlavo.beiligong.view.found.youth.YouthSmileyParser;
import com.dorlavo.beiligong.view.huihua.ChatPagerAdapter;
import com.dorlavo.beiligong.view.huihua.SimleyAdapter;
import com.dorlavo.share.control.Facade4Share;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageNavigator;

public class PostDetail extends BaseActivity {

	private static final String TAG = "DongtaiDetail";
	/**
	 * Photos array from the last GetDynamicInfo response; it is still null when onCreate builds
	 * the first ImgsAdapter.
	 */
	private JSONArray photoArray;
	private JSONObject data;

	/**
	 * The message what sent to the handler after a like request succeeds.
	 */
	public static final int UPDATE_ZAN = 1;
	public static final int UPDATE_TITLE_BACKGROUD = 2;

	/**
	 * Set by setVisible: true while the alpha passed in lies strictly between 0 and 20.
	 */
	private boolean flag;

	private LinearLayout ll_zan, ll_comment, ll_share, act_dongtai_ll;
	private RelativeLayout lay_bottom;
	RelativeLayout simle_lay;

	ImageView image_back, iv_delete;
	private ImageView image_zan, lay_line, iv_dynamic_toplay, iv_userImg,
			image_zan1, image_zan02, iv_show;
	private TextView tv_zan, tv_comment, tv_content, dynamic_title,
			dynamic_other, tv_zan1, tv_zan02;

	private LinearLayout layout_comment;

	private RelativeLayout rl_delete, iv_back;
	public View footView02;
	private LinearLayout ll_zan02, ll_comment02, ll_share02;
	LinearLayout act_dongtai_ll02;

	/**
	 * Read from selfData's "dynamicid" in onCreate and sent by both requestDate and sendComment.
	 */
	private String dynamicId;
	/**
	 * imgs is sent as the imgs parameter of each new comment and starts empty; commentBy is stored
	 * by setComment, and comment() sets it to "0".
	 */
	String imgs = "", commentBy = "";

	/**
	 * Decides what the camera button does next: true means the next tap opens the emoji panel,
	 * false means it closes the panel and shows the keyboard.
	 */
	boolean inputTag = true;
	/**
	 * Index that onSucceed removes from bean.commentlist after a delete succeeds; it must hold a
	 * valid index by then, because remove(-1) throws.
	 */
	public int commentPostion = -1;
	private ListView lv_imageDetail;
	RelativeLayout rl_bottom, titleBackgrund;

	public ShareHanlder share;

	private ImgsAdapter adapter;

	private RelativeLayout dynamic_toplay; // 话题

	private ImageButton camera;

	/**
	 * Header and footer of the photo list, inflated in onCreate before initView, which looks up
	 * many child views inside them.
	 */
	View topView, footView;

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	Button btn_send;
	EditText contentEditText = null;
	/**
	 * Five indicator images, one for each emoji page; setBottom marks one of them as selected.
	 */
	ImageView[] imag = new ImageView[5];
	private ViewPager myViewPager;
	private GridView gridView1;
	private GridView gridView2;
	private GridView gridView3;
	private GridView gridView4;
	private GridView gridView5;
	private ChatPagerAdapter myAdapter;
	private List<View> mListViews;

	/**
	 * Builds five emoji grid pages, gives each a SimleyAdapter for pages 1 to 5 and puts them in
	 * the ViewPager. contentEditText must already be found, because SmileAddAction binds every
	 * grid to it; initView looks it up before calling here.
	 */
	private void initSimleView() {
		imag[0] = (ImageView) findViewById(R.id.ep_image1);
		imag[1] = (ImageView) findViewById(R.id.ep_image2);
		imag[2] = (ImageView) findViewById(R.id.ep_image3);
		imag[3] = (ImageView) findViewById(R.id.ep_image4);
		imag[4] = (ImageView) findViewById(R.id.ep_image5);
		View view01 = addView(R.layout.gridview1);
		View view02 = addView(R.layout.gridview2);
		View view03 = addView(R.layout.gridview3);
		View view04 = addView(R.layout.gridview4);
		View view05 = addView(R.layout.gridview5);
		myViewPager = (ViewPager) findViewById(R.id.vPager);
		mListViews = new ArrayList<View>();
		myAdapter = new ChatPagerAdapter(mListViews);
		gridView1 = (GridView) view01.findViewById(2131559955);
		SimleyAdapter adapter1 = new SimleyAdapter(PostDetail.this, 1);
		gridView1.setAdapter(adapter1);
		gridView2 = (GridView) view02.findViewById(2131559956);
		SimleyAdapter adapter2 = new SimleyAdapter(PostDetail.this, 2);
		gridView2.setAdapter(adapter2);
		gridView3 = (GridView) view03.findViewById(2131559957);
		SimleyAdapter adapter3 = new SimleyAdapter(PostDetail.this, 3);
		gridView3.setAdapter(adapter3);
		gridView4 = (GridView) view04.findViewById(2131559958);
		SimleyAdapter adapter4 = new SimleyAdapter(PostDetail.this, 4);
		gridView4.setAdapter(adapter4);
		gridView5 = (GridView) view05.findViewById(2131559959);
		SimleyAdapter adapter5 = new SimleyAdapter(PostDetail.this, 5);
		gridView5.setAdapter(adapter5);
		mListViews.add(view01);
		mListViews.add(view02);
		mListViews.add(view03);
		mListViews.add(view04);
		mListViews.add(view05);
		myViewPager.setAdapter(myAdapter);
		myViewPager.setCurrentItem(0);
		myViewPager.setOnPageChangeListener(new PostDetailEmojiPageChangeListener(this));
		// Each grid is bound to the input box with its own start offset.
		SmileAddAction add = new SmileAddAction();
		add.addAction(gridView1, contentEditText, 0);
		add.addAction(gridView2, contentEditText, 23);
		add.addAction(gridView3, contentEditText, 46);
		add.addAction(gridView4, contentEditText, 72);
		add.addAction(gridView5, contentEditText, 95);
		contentEditText.setOnTouchListener(new PostDetailCommentInputTouchListener(this));
	}

	/**
	 * Gives d2_3 to the image at selectId and d2_4 to every other image. For example, selectId 2
	 * marks the third image; a selectId outside 0..length-1 leaves all five unselected.
	 */
	final void setBottom(ImageView[] myImag, int selectId) {
		Log.e("kk", "选中" + selectId);
		for (int i = 0; i < myImag.length; i++) {
			if (selectId == i) {
				myImag[i].setImageDrawable(getResources().getDrawable(
						R.drawable.d2_3));
			} else {
				myImag[i].setImageDrawable(getResources().getDrawable(
						R.drawable.d2_4));
			}
		}
	}

	/**
	 * Looks up the second action bar in the activity layout, the header views in topView and the
	 * footer views in footView, then builds the emoji panel. The header and footer are added here,
	 * before setData sets the adapter, which older Android versions require for ListView.
	 */
	private void initView() {
		postDetailHanlder = new PostDetailHanlder(this);

		titleBackgrund = (RelativeLayout) findViewById(R.id.rl_title);
		iv_back = (RelativeLayout) findViewById(R.id.rl_back);
		image_back = (ImageView) findViewById(R.id.back);
		iv_delete = (ImageView) findViewById(R.id.iv_shan);
		image_zan02 = (ImageView) findViewById(R.id.iv_21);
		tv_zan02 = (TextView) findViewById(R.id.zan);
		ll_share02 = (LinearLayout) findViewById(R.id.share_lay);
		ll_comment02 = (LinearLayout) findViewById(R.id.comment2_lay);
		ll_zan02 = (LinearLayout) findViewById(R.id.zan2_lay);
		act_dongtai_ll02 = (LinearLayout) findViewById(R.id.act_dongtai_ll02);

		dynamic_toplay = (RelativeLayout) topView
				.findViewById(R.id.activity_dynamic_toplayRel);
		iv_dynamic_toplay = (ImageView) topView
				.findViewById(R.id.iv_dynamic_phote); // 话题图片
		iv_userImg = (ImageView) topView.findViewById(R.id.iv_masstate_pic);// 头像
		dynamic_other = (TextView) topView
				.findViewById(R.id.tv_activity_type); // 话题发起人名
		dynamic_title = (TextView) topView.findViewById(R.id.tv_title); // 话题名称标题
		tv_content = (TextView) topView.findViewById(R.id.tv_desc); // 话题内容
		rl_delete = (RelativeLayout) findViewById(R.id.rl_right); // 删除
		ll_zan = (LinearLayout) footView.findViewById(R.id.zan_lay);
		image_zan = (ImageView) footView.findViewById(R.id.iv_11);
		tv_zan = (TextView) footView.findViewById(R.id.tv_zan);
		ll_share = (LinearLayout) footView.findViewById(R.id.share_lay_);
		ll_comment = (LinearLayout) footView.findViewById(R.id.comment_lay);
		act_dongtai_ll = (LinearLayout) footView
				.findViewById(R.id.act_dongtai_ll);
		iv_comment_first_icon = (ImageView) footView
				.findViewById(R.id.iv_comment);
		tv_comment = (TextView) footView.findViewById(R.id.tv_comment);
		lay_bottom = (RelativeLayout) footView
				.findViewById(R.id.lay_dongtaidetail_bottom);
		image_zan1 = (ImageView) footView.findViewById(R.id.image_zan11);
		tv_zan1 = (TextView) footView.findViewById(R.id.tv_zan11);
		lay_line = (ImageView) footView.findViewById(R.id.lay_line);
		layout_comment = (LinearLayout) footView.findViewById(R.id.layout);

		contentEditText = (EditText) findViewById(R.id.et_content);
		simle_lay = (RelativeLayout) findViewById(R.id.simle_lay);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		btn_send = (Button) findViewById(R.id.btn_send);
		camera = (ImageButton) findViewById(R.id.ib_camera);
		initSimleView();

		lv_imageDetail = (ListView) findViewById(R.id.lv_company);
		lv_imageDetail.addHeaderView(topView);
		lv_imageDetail.addFooterView(footView);

		// The input bar stays hidden until comment() calls setViewAble(1).
		rl_bottom.setVisibility(View.GONE);
		initListViewScorView();
	}

	/**
	 * 为listview添加滑动监听
	 **/
	private void initListViewScorView() {
		// Each scroll event of the list goes to PostDetailListScrollListener.
		lv_imageDetail.setOnScrollListener(new PostDetailListScrollListener(this));
	}

	/**
	 * The post now shown; it is null until the first GetDynamicInfo response, which is why
	 * clickLick and comment return early while it is null.
	 */
	private DynamicBean bean;
	private ImageView iv_comment_first_icon;

	/**
	 * Fills the header from the bean, points the photo adapter at the new photoArray, then
	 * refreshes the footer's visibility, the likers, the like and delete controls, and the
	 * comments, in that order.
	 */
	private void setData(DynamicBean bean) {
		ImageLoader.getInstance().displayImage(bean.iconimg, iv_userImg,
				MyApplication.gerenImg);
		dynamic_title.setText(bean.title);
		ImageLoader.getInstance().displayImage(bean.cover, iv_dynamic_toplay,
				MyApplication.qunConver);
		iv_dynamic_toplay.setScaleType(ImageView.ScaleType.CENTER_CROP);
		dynamic_other.setText("By " + bean.username + "  " + bean.createTime);
		tv_content.setText(bean.content);
		// onCreate already creates the adapter with a null array, so in practice this takes the
		// else branch and hands over the received photos.
		if (adapter == null) {
			adapter = new ImgsAdapter(this, photoArray);
		} else {
			adapter.setArrayDate(photoArray);
		}
		lv_imageDetail.setAdapter(adapter);
		setZanAndCommentView(bean);
		setZanList(bean);
		setCenterViewData(bean);
		setCommentView(bean);
	}

	public String shareUrl;

	/**
	 * Makes the bean the current one, sets the like label and icon on both action bars ("已赞"
	 * liked, "点赞" like), shows delete only to the post's author and builds the share link.
	 */
	private void setCenterViewData(final DynamicBean bean) {
		this.bean = bean;
		if (bean.meZan) {
			bean.meZan = true;
			tv_zan.setText("已赞");
			image_zan.setImageResource(R.drawable.a2);
			tv_zan02.setText("已赞");
			image_zan02.setImageResource(R.drawable.a2);
		} else {
			bean.meZan = false;
			tv_zan.setText("点赞");
			image_zan.setImageResource(R.drawable.a1);
			tv_zan02.setText("点赞");
			image_zan02.setImageResource(R.drawable.a1);
		}
		// bean.userid must be non-null, because equals is called on it.
		if (bean.userid.equals(LocalBusiness.getUserId())) {
			rl_delete.setVisibility(View.VISIBLE);
		} else {
			rl_delete.setVisibility(View.GONE);
		}
		rl_delete.setOnClickListener(new PostDetailDeleteDynamicClickListener(this, bean));
		// Share link built from the port URL and the post id; onClick hands it to the share
		// handler.
		shareUrl = UrlConst.getPortUrl() + "Detail/ActivityDynamicShare?"
				+ "dynamicid=" + bean.dynamicId
				+ "&from=singlemessage&isappinstalled=1&n&n";
	}

	/**
	 * 评论列表
	 * 
	 * @param bean
	 */
	@SuppressWarnings("deprecation")
	private void setCommentView(DynamicBean bean) {
		// Rebuilds the comment rows from scratch on every call; removeAllViews keeps repeated
		// refreshes from adding duplicate rows.
		final int blueColor = getResources().getColor(R.color.blue);
		int grayColor = getResources().getColor(R.color.gray);

		// With no comments, both the comment block and its divider line are hidden.
		if (bean.commentlist.size() == 0) {
			layout_comment.setVisibility(View.GONE);
			lay_line.setVisibility(View.GONE);
		} else {
			lay_line.setVisibility(View.VISIBLE);
			layout_comment.setVisibility(View.VISIBLE);
			layout_comment.removeAllViews();
			for (int i = 0; i < bean.commentlist.size(); i++) {
				CommentList comment = bean.commentlist.get(i);
				View view = inflater.inflate(R.layout.item_comment_detail,
						null);
				inflater.inflate(R.layout.item_comment_detail_first, null);
				layout_comment.addView(view);

				TextView tv_mycomment = (TextView) view
						.findViewById(2131559766);
				TextView tv_name = (TextView) view
						.findViewById(R.id.tv_comment_name);
				TextView tv_by_name = (TextView) view
						.findViewById(R.id.tv_comment_name_by);
				TextView tv_comment_name_by_name = (TextView) view
						.findViewById(R.id.tv_comment_name_by_name);
				TextView tv_delete = (TextView) view
						.findViewById(R.id.iv_shan1);
				TextView tv_first_name = (TextView) view
						.findViewById(R.id.tv);
				ImageView img_icon = (ImageView) view
						.findViewById(R.id.iv_user_img);
				String scomment_name_by = comment.commentByName;
				String scomment_name = comment.userName;
				String scomment = comment.commentContent;
				String commentdt = comment.commentDate;
				String urlicon = comment.userIconUrl;
				// The delete label starts hidden; the row's click listener receives it together
				// with the first-name view.
				tv_delete.setVisibility(View.GONE);
				// The name is colored blue and the text gray. For a reply, name A to B with text
				// "hi" gives "A回复B: hi", with blue on 0-1, gray on 1-3, blue on 3-4 and gray on
				// 4-8.
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				if (TextUtils.isEmpty(scomment_name_by)) {
					ssb.append(scomment_name);
					int l1 = ssb.length();
					ssb.setSpan(new ForegroundColorSpan(blueColor), 0, l1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append("\n" + scomment);
					ssb.setSpan(new ForegroundColorSpan(grayColor), l1,
							ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_name.setText(scomment_name);
					tv_by_name.setText("");
					tv_comment_name_by_name.setText("");
				} else {
					ssb.append(scomment_name);
					int l1 = ssb.length();
					ssb.setSpan(new ForegroundColorSpan(blueColor), 0, l1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append("回复");
					ssb.setSpan(new ForegroundColorSpan(grayColor), l1,
							ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					int l2 = ssb.length();
					ssb.append(scomment_name_by);
					ssb.setSpan(new ForegroundColorSpan(blueColor), l2,
							ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					int l3 = ssb.length();
					ssb.append(": " + scomment);
					ssb.setSpan(new ForegroundColorSpan(grayColor), l3,
							ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_name.setText(scomment_name);
					tv_by_name.setText("回复");
					tv_comment_name_by_name.setText(scomment_name_by);
				}

				// urlicon must be non-null, since it is logged and equals is called on it; an
				// empty URL falls back to the default icon.
				Log.i("skyurl", urlicon);
				if (urlicon.equals("")) {
					img_icon.setImageResource(R.drawable.default_icon);
				} else {
					ImageLoader.getInstance().displayImage(urlicon, img_icon);
				}
				// parser is assigned in onCreate before requestDate, so emoji codes in the text
				// are turned into image spans.
				if (parser != null) {
					tv_mycomment.setText(parser.addSmileySpans(ssb));
				} else {
					tv_mycomment.setText(ssb);
				}

				tv_name.setOnClickListener(new PostDetailCommenterNameClickListener(this, comment));
				tv_comment_name_by_name
						.setOnClickListener(new PostDetailRepliedUserNameClickListener(this, comment));
				view.setOnClickListener(new PostDetailCommentItemClickListener(this, comment,
						tv_delete, tv_first_name));
				tv_delete.setOnClickListener(new PostDetailDeleteCommentClickListener(this,
						comment, i));
				img_icon.setOnClickListener(new PostDetailCommenterIconClickListener(this, comment));
			}
		}
	}

	/**
	 * Asks "是否确认删除？" (delete?); "是" passes the row index and the comment to the confirm listener,
	 * and "否" only dismisses.
	 */
	final void showDeleteCommentDialog(final CommentList final_comment,
			final int id) {
		new AlertDialog.Builder(this)
				.setTitle("提示：")
				.setMessage("是否确认删除？")
				.setPositiveButton("是",
						new PostDetailDeleteCommentConfirmListener(this, id, final_comment))
				.setNegativeButton("否", new PostDetailDeleteCommentCancelListener(this))
				.create().show();
	}

	final void showDeleteDialog(final DynamicBean item) {
		new AlertDialog.Builder(this)
				.setTitle("提示：")
				.setMessage("是否确认删除？")
				.setPositiveButton("是", new PostDetailDeleteDynamicConfirmListener(this, item))
				.setNegativeButton("否", new PostDetailDeleteDynamicCancelListener(this))
				.create().show();
	}

	/**
	 * The result arrives in onSucceed's DeleteDynamicComment branch, which removes the entry at
	 * commentPostion.
	 */
	final void requestDelComment(String iId) {
		EBusinessType.DeleteDynamicComment.createModel(this)
				.putReqParam("id", iId).requestData();
	}

	/**
	 * On response 1, onSucceed shows the server message and leaves the screen.
	 */
	public void requestDelDynamic(String id) {
		EBusinessType.DeleteDynamic.createModel(this).putReqParam("id", id)
				.batching().requestData();
	}

	/**
	 * Draft of the user's own comment, built by comment(). onSucceed fills in its text and server
	 * id and appends it, so it must be set before an AddDynamicComment response arrives.
	 */
	CommentList iCommentItem;

	/**
	 * Wraps the liker's whole name in a clickable span tied to that ZanList entry.
	 */
	private SpannableStringBuilder setZanAction(TextView tv, ZanList bean) {
		SpannableStringBuilder spanString = new SpannableStringBuilder(
				bean.username);
		spanString.setSpan(new PostDetailClickableSpan(this, bean),
				0, bean.username.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanString;
	}

	/**
	 * Clears the likers' text, then appends each name as a clickable span with a comma between
	 * names: likers A, B and C give "A,B,C". LinkMovementMethod is what lets those spans receive
	 * taps.
	 */
	private void setZanList(DynamicBean bean) {
		if (bean.zanlist.size() == 0) {
			image_zan1.setVisibility(View.GONE);
			tv_zan1.setVisibility(View.GONE);
		} else {
			image_zan1.setVisibility(View.VISIBLE);
			tv_zan1.setVisibility(View.VISIBLE);
		}
		tv_zan1.setText("");
		for (int i = 0; i < bean.zanlist.size(); i++) {
			if (i == bean.zanlist.size() - 1) {
				tv_zan1.append(setZanAction(tv_zan1, bean.zanlist.get(i)));
			} else {
				tv_zan1.append(setZanAction(tv_zan1, bean.zanlist.get(i)));
				tv_zan1.append(",");
			}
		}
		tv_zan1.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * The footer block is hidden only when there are no likes and no comments.
	 */
	private void setZanAndCommentView(DynamicBean bean) {
		UIUtils.log("bean.zanlist.size()--" + bean.zanlist.size()
				+ "---bean.commentlist.size()--" + bean.commentlist.size());
		if (bean.zanlist.size() == 0 && bean.commentlist.size() == 0) {
			lay_bottom.setVisibility(View.GONE);
		} else {
			lay_bottom.setVisibility(View.VISIBLE);
		}
	}

	// 返回键先关闭表情面板和输入框
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled in stages: the first press closes the emoji panel, the next closes the
		// input bar, and only then does the screen navigate back. Only the first down event counts
		// (repeat 0); returning true stops the default back handling from also running.
		boolean flag;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (simle_lay.getVisibility() == View.VISIBLE) {
				inputTag = true;
				simle_lay.setVisibility(View.GONE);
			} else if (rl_bottom.getVisibility() == View.VISIBLE) {
				inputTag = true;
				rl_bottom.setVisibility(View.GONE);
				simle_lay.setVisibility(View.GONE);
			} else {
				PageNavigator.goBack();// 返回
			}
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	/**
	 * Switches which action bar is shown. For example, alpha 10 hides the footer bar and the top
	 * bar; alpha 0 or 25 hides the footer bar and shows the top bar; exactly 20, or a negative
	 * value, matches neither test and changes nothing.
	 */
	public void setVisible(float alpha) {
		if (alpha < 20 && alpha > 0) {
			flag = true;
			act_dongtai_ll.setVisibility(View.INVISIBLE);
			act_dongtai_ll02.setVisibility(View.GONE);
		}
		if (alpha > 20 | alpha == 0) {
			flag = false;
			act_dongtai_ll.setVisibility(View.GONE);
			act_dongtai_ll02.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the keyboard and stores the target that the next sendComment will use; a view must
	 * have focus, since getCurrentFocus() is dereferenced.
	 */
	public void setComment(String commentBy) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		this.commentBy = commentBy;
	}

	/**
	 * 设定输入框提示语
	 * 
	 * @param flag
	 * @param what
	 *            回复时的用户名字
	 */
	final void setEditextHit(int flag, String what) {
		// Flag 1 clears the hint and flag 2 shows "回复name:" (reply to name); any other value
		// leaves the hint as it was.
		if (flag == 1) {
			contentEditText.setHint("");
		} else if (flag == 2) {
			contentEditText.setHint("回复" + what + ":");
		}
	}

	/**
	 * 设定输入框显示与隐藏
	 * 
	 * @param flag
	 */
	final void setViewAble(int flag) {
		// Flag 1 shows the bar and posts the keyboard request on a Handler with a 100 ms delay;
		// any other value hides the bar and sets inputTag to false.
		if (flag == 1) {
			rl_bottom.setVisibility(View.VISIBLE);
			inputTag = true;
			new Handler().postDelayed(new PostDetailShowKeyboardRunnable(this), 100L);

			contentEditText.setFocusable(true);
		} else {
			rl_bottom.setVisibility(View.GONE);
			inputTag = false;
		}
	}

	/**
	 * 点赞
	 */
	private void clickLick() {
		// Builds the current user's liker entry before sending the request, so that updateZan can
		// append it on success. Nothing happens before the post has loaded.
		if (bean == null) {
			return;
		}
		iZanlistiTEM = new ZanList();
		iZanlistiTEM.userid = LocalBusiness.getUserId();
		iZanlistiTEM.username = LocalBusiness.getUserName();
		requestDynamicZanManage(bean.dynamicId);

	}

	/**
	 * 评论
	 */
	private void comment() {
		// Starts a top-level comment: commentBy is "0" and the target fields are empty. It opens
		// the input bar, records "0" as the target and clears the hint.
		if (bean == null) {
			return;
		}
		setViewAble(1);
		iCommentItem = new CommentList();
		iCommentItem.commentBy = "0";
		iCommentItem.commentById = "";
		iCommentItem.commentByName = "";
		iCommentItem.commentDate = "";
		iCommentItem.dynamicId = bean.dynamicId;
		iCommentItem.userId = LocalBusiness.getUserId();
		iCommentItem.userName = LocalBusiness.getUserName();
		setComment("0");
		setEditextHit(1, "");
	}

	// 做点赞请求
	public void requestDynamicZanManage(String dynamicID) {
		// The same request is sent whether the user is liking or unliking; on success, updateZan
		// decides locally which way to flip.
		EBusinessType.DynamicPraiseManage.createModel(this)
				.putReqParam("dynamicid", dynamicID).batching().requestData();
	}

	private void requestDate() {
		// Also called after a comment is added or deleted, to reload the post; the cache type asks
		// for cached data as well as network data.
		EBusinessType.GetDynamicInfo.createModel(this)
				.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
				.putReqParam("id", dynamicId).requestData();
	}

	/**
	 * Flips meZan and both like labels. On unlike, it removes the current user's entry by user id;
	 * on like, it appends iZanlistiTEM. getCount includes the header and footer, so the final
	 * selection scrolls to the footer.
	 */
	public void updateZan() {
		if (bean.meZan) {
			tv_zan.setText("点赞");
			image_zan.setImageResource(R.drawable.a1);
			tv_zan02.setText("点赞");
			image_zan02.setImageResource(R.drawable.a1);
			bean.meZan = false;
			ListUtil.removeListElement5(bean.zanlist,
					LocalBusiness.getUserId());
		} else {
			bean.meZan = true;
			tv_zan.setText("已赞");
			image_zan.setImageResource(R.drawable.a2);
			tv_zan02.setText("已赞");
			image_zan02.setImageResource(R.drawable.a2);
			bean.zanlist.add(iZanlistiTEM);
		}
		setZanAndCommentView(bean);
		setZanList(bean);
		lv_imageDetail.setSelection(lv_imageDetail.getCount() - 1);
	}

	private ZanList iZanlistiTEM = null;
	public IWXAPI api;

	private void initoper() {
		// Both action bars route like, comment and share taps to onClick, where the two bars' ids
		// lead to the same actions.
		iv_back.setOnClickListener(this);
		camera.setOnClickListener(this);
		btn_send.setOnClickListener(this);

		ll_comment02.setOnClickListener(this);
		ll_share02.setOnClickListener(this);
		ll_zan02.setOnClickListener(this);

		ll_zan.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		ll_comment.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.rl_back:// 返回
			PageNavigator.goBack();
			break;
		case R.id.ib_camera:// 表情
			// The first tap shows the emoji panel and hides the keyboard; the next tap hides the
			// panel and brings the keyboard back.
			if (inputTag) {
				simle_lay.setVisibility(View.VISIBLE);
				btn_send.setVisibility(View.VISIBLE);
				inputTag = false;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				inputTag = true;
				simle_lay.setVisibility(View.GONE);
				btn_send.setVisibility(View.VISIBLE);
				// 显示软键盘
				InputMethodManager imm = (InputMethodManager) contentEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(contentEditText, 0);
			}
			break;
		case R.id.btn_send:// 发送按钮评论
			sendComment();
			break;
		case R.id.share_lay:
			// Sharing is skipped until the post has loaded, because the share call reads the
			// bean's fields.
			if (bean == null) {
				break;
			}
			share.getInstans(bean.dynamicId, bean.content, shareUrl,
					bean.cover, PostDetail.this, api, 1);
			break;
		case R.id.comment2_lay:
			comment();
			break;
		case R.id.zan2_lay:
			clickLick();
			break;
		case R.id.zan_lay:
			clickLick();
			break;
		case R.id.share_lay_:
			share.getInstans(bean.dynamicId, bean.content, shareUrl,
					bean.cover, PostDetail.this, api, 1);
			break;
		case R.id.comment_lay:
			comment();
			break;
		default:
			break;
		}
	}

	public void sendComment() {
		// Only an exactly empty text is refused, with the "请输入内容" (enter content) toast; text made
		// only of spaces is still sent.
		commentcontent_s = contentEditText.getText().toString();
		if ("".equals(commentcontent_s)) {
			Toast.makeText(PostDetail.this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			EBusinessType.AddDynamicComment.createModel(this)
					.putReqParam("dynamicid", dynamicId)
					.putReqParam("commentcomtent", commentcontent_s)
					.putReqParam("commentby", commentBy)
					.putReqParam("imgs", imgs).batching().requestData();
		}

	}

	/**
	 * Text of the last comment sent.
	 */
	String commentcontent_s;
	PostDetailHanlder postDetailHanlder;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the header and footer are inflated before initView reads them, the views
		// exist before initoper sets their listeners, and the requests go out last so their
		// responses find the views ready.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongtai_detail);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		topView = inflater.inflate(R.layout.activity_postdetail_top, null);
		footView = inflater.inflate(R.layout.activity_postdetail_buttom, null);
		footView02 = inflater.inflate(R.layout.community_rongzhi_top, null);
		adapter = new ImgsAdapter(this, photoArray);
		handler = new PostDetailHandler(this, this);
		initView();
		initoper();
		// selfData must carry "dynamicid" before requestDate runs below.
		dynamicId = selfData.getString("dynamicid");
		parser = YouthSmileyParser.getInstance();
		initWeiChat();
		requestLoadUrl();
		requestDate();
	}

	/**
	 * Creates the share handler and the WeChat API and passes the launch intent to the handler;
	 * onClick, onActivityResult and onNewIntent all depend on both.
	 */
	private void initWeiChat() {
		share = new ShareHanlder();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), share.handle);
	}

	private void requestLoadUrl() {
		// The "ShareAddress" tag is what onSucceed's last branch matches against.
		EBusinessType.ShareAddress.createModel(this)
				.putReqParam("_@isShowLoading", false)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData("ShareAddress");
	}

	@Override
	public void onCancel(EBusinessType arg0, Object arg1) {
		super.onCancel(arg0, arg1);
	}

	/**
	 * Forwards the result to the WeChat API and the Sina helper; any exception from either is
	 * caught and dropped.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			api.handleIntent(getIntent(), share.handle);
			Facade4Share.getInstance().getiSinahelper()
					.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}
	}

	@Override
	public void onErrorResult(EBusinessType arg0, String arg1, String arg2,
			Object arg3) {
		super.onErrorResult(arg0, arg1, arg2, arg3);
	}

	/**
	 * Every response that changes data sets Constants.IF_REFRESH to 2, and a null data object is
	 * ignored.
	 */
	@Override
	public void onSucceed(EBusinessType eBusinessType, boolean arg1,
			JSONObject data, Object object) {
		super.onSucceed(eBusinessType, arg1, data, object);
		if (null == data) {
			return;
		}
		if (EBusinessType.GetDynamicInfo.equals(eBusinessType)) {
			// The response must contain "activitylist", or optJSONObject returns null and the next
			// call throws.
			photoArray = data.optJSONObject("activitylist").optJSONArray(
					"photos");
			bean = new DynamicBean(data.optJSONObject("activitylist"));
			setData(bean);
		} else if (EBusinessType.DynamicPraiseManage.equals(eBusinessType)) {// 点赞
			Constants.IF_REFRESH = 2;
			handler.sendEmptyMessage(UPDATE_ZAN);
		} else if (EBusinessType.DeleteDynamic.equals(eBusinessType)) {// 删除
			Constants.IF_REFRESH = 2;
			int response = data.optInt("response");
			String failmsg = data.optString("failmsg");
			switch (response) {
			// Response 1 is success: the server message is shown and the screen closes.
			case 1:
				Toast.makeText(this, failmsg, Toast.LENGTH_SHORT).show();
				PageNavigator.goBack();
				break;
			default:
				Toast.makeText(this, failmsg, Toast.LENGTH_SHORT).show();
				break;
			}
		} else if (EBusinessType.AddDynamicComment.equals(eBusinessType)) {// 评论
			Constants.IF_REFRESH = 2;
			int response = data.optInt("response");
			String failmsg = data.optString("failmsg");
			switch (response) {
			case 1:
				AndroidUtils.Toast(this, failmsg);
				// On success, the input bar, keyboard and emoji panel are closed. The draft gets
				// its text before the box is cleared and its id from "commentid", then it is added
				// and the post is reloaded.
				inputTag = true;
				rl_bottom.setVisibility(View.GONE);
				// 关闭软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				simle_lay.setVisibility(View.GONE);
				iCommentItem.commentContent = contentEditText.getText()
						.toString();
				String strCommentId = data.optString("commentid");
				iCommentItem.commentId = strCommentId;
				bean.commentlist.add(iCommentItem);
				contentEditText.setText("");
				requestDate();
				break;
			default:
				AndroidUtils.Toast(this, failmsg);
				break;
			}
		} else if (EBusinessType.DeleteDynamicComment.equals(eBusinessType)) {
			Constants.IF_REFRESH = 2;
			int response = data.optInt("response");
			String failmsg = data.optString("failmsg");
			switch (response) {
			case 1:
				// Removes the deleted row locally, then reloads the post from the server.
				bean.commentlist.remove(commentPostion);
				Toast.makeText(this, failmsg, Toast.LENGTH_SHORT).show();
				requestDate();
				break;
			default:
				Toast.makeText(this, failmsg, Toast.LENGTH_SHORT).show();
				break;
			}
		} else if (object.equals("ShareAddress")) {
			Log.i("rsd", data.toString());
			JSONArray array_android = data.optJSONArray("android");
			JSONArray array_ios = data.optJSONArray("ios");
			StringBuilder b = new StringBuilder();
			b.append("示例人，示例学院自己的校友封闭社交平台。android版：");
			for (int i = 0; i < array_android.length(); i++) {
				String title = array_android.optString(i);
				b.append(title + " , ");
			}
			b.append(" [^] [^],ios版：");
			for (int i = 0; i < array_ios.length(); i++) {
				String title = array_ios.optString(i);
				b.append(title + " , ");
			}
			b.append("[^] [^],赶快下载体验吧！");
			shareContent = b.toString();
		}
	}

	/**
	 * Share text built from the ShareAddress response; it stays null until that response arrives.
	 */
	public String shareContent;

	/**
	 * setIntent makes getIntent return the new intent before it is passed to the WeChat and Weibo
	 * response handlers.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(getIntent(), share.handle);
		Facade4Share.getInstance().getiSinahelper().getWeiboAPI()
				.responseListener(getIntent(), share.response);
	}

	/**
	 * Inflates a layout with no parent, for use as an emoji page.
	 */
	private View addView(int layout) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View ll_chart_188 = inflater.inflate(layout, null);
		return ll_chart_188;
	}

	/**
	 * Emoji parser singleton, assigned in onCreate.
	 */
	YouthSmileyParser parser;
}
