/*
 * Shows one user's text or photo post in detail. The list header holds the author, the text, the
 * thumbnails and the avatars of users who liked it, and the rows below are comments, with a smiley
 * input bar at the bottom. onCreate reads the photo and friend ids from selfData, builds the
 * header, the list and the five smiley pages in that order, then calls request(). Every server
 * reply arrives in onSucceed: PhotoDetail fills the shared arrays and the header, while like,
 * comment, privacy and delete results mostly trigger request() again. setHeadData sets the type,
 * simiFlag, isSimi and isToGroupPage flags, which the click handlers and the PhotoDetail branch
 * then read.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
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
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.utils.FomatTime;
import com.dorlavo.beiligong.utils.SetPrivateDialogUtil;
import com.dorlavo.beiligong.utils.SureDialogUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.CommentAdapter;
import com.dorlavo.beiligong.view.found.youth.YouthSmileyParser;
import com.dorlavo.beiligong.view.huihua.ChatPagerAdapter;
import com.dorlavo.beiligong.view.huihua.SimleyAdapter;
import com.dorlavo.beiligong.view.widget.ImageAdapter;
import com.dorlavo.beiligong.view.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Receives clicks from the header views, the title bar, the input bar and the dialogs it opens
 * through onClick. Clicks on the thumbnail grid, the liker grid and the comment list arrive
 * through onItemClick, which tells the three apart by parent id.
 */
public class TextAlbumActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	EditText et_input_comment;
	RelativeLayout simle_lay;
	XListView lv_comments;
	private LinearLayout ll_bottom;
	private View footView;
	private CommentAdapter adapter;
	private View headView;
	private JSONObject albumData;
	private GridView gridView1;
	private GridView gridView2;
	private GridView gridView3;
	private GridView gridView4;
	private GridView gridView5;
	private List<View> mListViews;
	private ViewPager viewpagerLayout;
	private ChatPagerAdapter mChatPagerAdapter;
	/**
	 * Both ids are read from selfData in onCreate and sent with every request; an empty string
	 * means onCreate has not run yet.
	 */
	private String albumId = "";
	private String friendId = "";
	private ImageView tv_biaoqing;
	/**
	 * Liker entries from zanlist. The same array object is passed to CommentAdapter, so zanHelp's
	 * clear and fill change what the adapter sees.
	 */
	private JSONArray zanArray = new JSONArray();
	private JsonArrayHelper zanHelp = new JsonArrayHelper(zanArray);
	/**
	 * Comment rows, handed to CommentAdapter as the same array object and changed only through
	 * datasHelp; indexes into it come from list item ids in onItemClick.
	 */
	private JSONArray datas = new JSONArray();
	private ImageAdapter imageAdapter;
	/**
	 * imageUrls and userIds are parallel lists, index i of each coming from the same zanlist
	 * entry, and both are owned by imageAdapter.
	 */
	private List<String> imageUrls = new ArrayList<String>();
	private List<String> albumIcons = new ArrayList<String>();
	private List<String> userIds = new ArrayList<String>();
	private JsonArrayHelper datasHelp = new JsonArrayHelper(datas);
	private Head head;
	private ImageAdapter albumImageAdapter;
	/**
	 * Computed in onCreate by comparing friendid with the logged-in user id, so it is fixed for
	 * the life of the screen.
	 */
	private int type = 0;

	private View addView(int layoutId) {
		return ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(layoutId, null);
	}

	/**
	 * Acts like a backspace that removes a whole smiley code at once. If the text ends in "]",
	 * characters are dropped until the last one is "[", and that "[" goes too: "ab[smile]" becomes
	 * "ab". Text with a "]" but no "[" before it is emptied completely. Any other last character
	 * is removed alone, so "abc" becomes "ab". The remaining text is run through the smiley parser
	 * again and the cursor goes to its end; empty input is left untouched.
	 */
	public static void deleteString(EditText editText) {
		String deleteString = editText.getText().toString();
		if (deleteString.length() > 0) {
			String t = deleteString.substring(
					deleteString.toString().length() - 1,
					deleteString.toString().length());
			boolean a = true;
			// t keeps the original last character, so once it is "]" every pass strips one more
			// character until a "[" is exposed or the text runs out.
			while (a && deleteString.length() > 0) {
				if (t.equals("]")) {
					if (deleteString.length() != 0) {
						deleteString = deleteString.substring(0,
								deleteString.toString().length() - 1);
						if (deleteString.length() > 0) {
							if (!deleteString.substring(
									deleteString.toString().length() - 1,
									deleteString.toString().length())
									.equals("[")) {
								continue;
							}
						} else {
							break;
						}
					} else {
						break;
					}
				}
				deleteString = deleteString.substring(0,
						deleteString.toString().length() - 1);
				a = false;
			}

			CharSequence text = YouthSmileyParser.getInstance()
					.addSmileySpans(deleteString);
			editText.setText(text);
			editText.setSelection(text.length());
		}

	}

	/**
	 * Replaces the thumbnail URLs in place, because albumImageAdapter holds the albumIcons list
	 * itself and must see the new contents.
	 */
	private void fillAlbumIcons(JSONArray images) {
		albumIcons.clear();
		for (int i = 0; i < images.length(); i++) {

			albumIcons.add(images.optString(i));
		}
		albumImageAdapter.notifyDataSetChanged();
	}

	private void fillImageUrl(JSONArray images) {
		imageUrls.clear();
		userIds.clear();
		for (int i = 0; i < images.length(); i++) {

			imageUrls.add(images.optJSONObject(i).optString("iconimg"));
			userIds.add(images.optJSONObject(i).optString("userid"));
		}
		// With no likes the whole liker strip is hidden rather than shown empty.
		if (images.length() == 0) {
			head.ll_zan_container.setVisibility(View.GONE);
		} else {
			head.ll_zan_container.setVisibility(View.VISIBLE);
		}
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the two adapters on the lists the fill methods change later. It inflates the header
	 * and the private-post footer that initView adds to the list, so it has to run before
	 * initView. The album adapter gets an empty user-id list because thumbnails have no owner id.
	 */
	private void initHead() {
		imageAdapter = new ImageAdapter(imageUrls, this,
				R.layout.gridview_iamge_item, userIds);
		ArrayList<String> d = new ArrayList<String>();
		albumImageAdapter = new ImageAdapter(albumIcons, this,
				R.layout.gridview_interate_image_item, d);
		headView = this.getLayoutInflater().inflate(
				R.layout.fragment_comment_list_head, null);
		footView = this.getLayoutInflater().inflate(
				R.layout.you_secret_on_bottom, null);
		head = new Head(this);

		head.iv_simi_flag = (ImageView) headView.findViewById(R.id.iv_simi_flag);
		head.iv_simi_flag.setOnClickListener(this);
		head.gv_album_icons = (GridView) headView.findViewById(R.id.gv_images);
		head.gv_album_icons.setAdapter(albumImageAdapter);
		head.gv_album_icons.setOnItemClickListener(this);
		head.iv_user_icon = (ImageView) headView.findViewById(R.id.usricon);
		head.iv_zan = (ImageView) headView.findViewById(R.id.iv_zan);
		head.iv_user_icon.setOnClickListener(this);
		head.iv_zan.setOnClickListener(this);
		head.tv_user_name = (TextView) headView.findViewById(R.id.tv_user_name);
		head.tv_album_content = (TextView) headView
				.findViewById(R.id.tv_simi_state);
		head.tv_publish_time = (TextView) headView
				.findViewById(R.id.tv_publish_time);
		head.tv_zan_count = (TextView) headView.findViewById(R.id.tv_simi_flag);
		head.ll_zan_container = (LinearLayout) headView
				.findViewById(R.id.ll_zan_container);
		head.gv_users = (GridView) headView.findViewById(R.id.gv_users);
		head.gv_users.setAdapter(imageAdapter);
		head.gv_users.setOnItemClickListener(this);
		head.ll_zan = (LinearLayout) headView.findViewById(R.id.ll_zan);
		head.ll_zan.setOnClickListener(this);
		head.ll_comment = (LinearLayout) headView.findViewById(R.id.ll_comment);
		head.ll_comment.setOnClickListener(this);
		head.btn_delete = (TextView) headView.findViewById(R.id.btn_delete);
		head.btn_delete.setOnClickListener(this);

	}

	private void initTitle() {
		findViewById(R.id.btn_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("详情");

	}

	/**
	 * Pull-to-refresh is on and load-more is off because the full comment list comes with each
	 * detail response. The footer starts hidden and is shown only for a private post of your own.
	 */
	private void initView() {
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		lv_comments = (XListView) findViewById(R.id.lv_comments);
		lv_comments.addHeaderView(headView);
		lv_comments.addFooterView(footView);
		footView.setVisibility(View.GONE);
		lv_comments.setPullRefreshEnable(true);
		lv_comments.setPullLoadEnable(false);
		iv_translate = (ImageView) findViewById(R.id.iv_translate);
		iv_translate.setOnClickListener(this);
		lv_comments.setXListViewListener(new TextAlbumActivityCommentsRefreshListener(this),
				1);
		// The adapter is given the same datas and zanArray objects that datasHelp and zanHelp
		// wrap, so refreshing the detail only needs notifyDataSetChanged.
		adapter = new CommentAdapter(datas, this, zanArray, albumId);
		if (datas.length() > 0) {
			head.ll_zan_container
					.setBackgroundResource(R.drawable.bg_comment_header);
			headView.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
		}

		lv_comments.setAdapter(adapter);
		lv_comments.setOnItemClickListener(this);
		findViewById(R.id.tv_biaoqing).setOnClickListener(this);
	}

	private ImageView iv_translate;
	/**
	 * Set in onCreate and used only to reach the input method service when the input's close
	 * button is tapped.
	 */
	Context icontext;

	private void requestComment() {

		// Blank or whitespace-only input sends nothing; otherwise the text goes out untrimmed.
		if (!et_input_comment.getText().toString().trim().equals("")) {

			if (et_input_comment.getHint().toString()
					.equals(getString(R.string.dong_tai_pinglun))) {
			} else {
			}

			// commentid is empty unless a comment row was tapped to reply; onSucceed clears it
			// after any Comment or SimiSetting response.
			EBusinessType.Comment.createModel(this)
					.putReqParam("commentcontent",
							et_input_comment.getText().toString())
					.putReqParam("friendid", friendId)
					.putReqParam("photoid", albumId)
					.putReqParam("commentid", commentId).batching()
					.requestData();
		}
	}

	private void requestDelPhoto() {

		EBusinessType.DeletePhotoDetail.createModel(this)
				.putReqParam("photoid", albumId).batching().requestData();
	}

	private void requestPhotoZanManage() {
		EBusinessType.PhotoZanManage.createModel(this)
				.putReqParam("friendid", friendId)
				.putReqParam("photoid", albumId).batching().requestData();

	}

	/**
	 * True only for your own non-private post that is limited to groups; tapping the label then
	 * opens the visible-groups page.
	 */
	private boolean isToGroupPage = false;

	private void requestSimiSetting() {
		EBusinessType.SimiSetting.createModel(this)
				.putReqParam("friendid", friendId)
				.putReqParam("photoid", albumId).batching().requestData();

	}

	/**
	 * Fills the header from personinfo and sets the like button text from iszan. sicretdetail is
	 * read only when type is 1: issimi takes priority over isfenzu. A private post hides comment
	 * and like, shows the footer, hides the input bar and empties the comment list. For other
	 * users' posts the label is hidden and the delete button is made invisible but keeps its
	 * space.
	 */
	private void setHeadData(JSONObject photodetail) {
		JSONObject personinfo = photodetail.optJSONObject("personinfo");
		ImageLoader.getInstance().displayImage(personinfo.optString("iconimg"), head.iv_user_icon,
				MyApplication.gerenImg);
		head.tv_user_name.setText(personinfo.optString("username"));
		String time = personinfo.optString("time");
		FomatTime.setTitle(head.tv_publish_time, time);
		head.tv_album_content.setText(personinfo.optString("content"));
		String s = personinfo.optString("time");

		if (personinfo.optInt("iszan") == 1) {
			head.tv_zan_count.setText("取消");
		} else {
			head.tv_zan_count.setText("赞");
		}
		JSONObject sicretdetail = photodetail.optJSONObject("sicretdetail");
		Log.e("keke", "type----------------=" + type);

		// type=0是他人说说，1是自己的说说
		if (type == 1) {
			head.btn_delete.setVisibility(View.VISIBLE);

			// The simiFlag set here is what the PhotoDetail branch reads right after this call, to
			// decide whether to fill comments and likes.
			simiFlag = sicretdetail.optInt("issimi") == 1;
			if (sicretdetail.optInt("issimi") == 1) {
				head.iv_simi_flag.setImageResource(R.drawable.bg_label_puber);
				head.iv_simi_flag.setVisibility(View.VISIBLE);
				isSimi = true;
				head.ll_comment.setVisibility(View.GONE);
				head.ll_zan.setVisibility(View.GONE);
				footView.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.GONE);
				head.ll_zan_container.setVisibility(View.GONE);
				datasHelp.clear();
				adapter.notifyDataSetChanged();
				isToGroupPage = false;
			} else {
				if (sicretdetail.optInt("isfenzu") == 1) {
					head.iv_simi_flag.setImageResource(R.drawable.bg_label_em);
					head.iv_simi_flag.setVisibility(View.VISIBLE);
					isToGroupPage = true;
				} else {
					head.iv_simi_flag.setVisibility(View.GONE);
					isToGroupPage = false;
				}
				isSimi = false;
				head.ll_comment.setVisibility(View.VISIBLE);
				head.ll_zan.setVisibility(View.VISIBLE);
				footView.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.VISIBLE);
			}
		} else if (type == 0) {
			head.iv_simi_flag.setVisibility(View.GONE);
			footView.setVisibility(View.GONE);
			head.ll_comment.setVisibility(View.VISIBLE);
			head.ll_zan.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
			head.btn_delete.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Stays false for other users' posts, since setHeadData writes it only when type is 1.
	 */
	private boolean simiFlag = false;

	private String commentId = "";
	/**
	 * Page indicator dots under the five smiley pages; setBottom highlights one of them.
	 */
	ImageView imag[] = new ImageView[5];
	/**
	 * Passed to the privacy dialog so it can reflect the current state; it also changes only when
	 * type is 1.
	 */
	private boolean isSimi = false;
	private String time = "";

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.iv_simi_flag:
			// The label is also shown for private posts, but tapping it does nothing then, because
			// isToGroupPage is false.
			if (isToGroupPage) {
				PageRouter
						.paramsFor(PageDataKey.checkPhotoVisibleGroup)
						.put("datas",
								albumData.optJSONObject("sicretdetail")
										.optJSONArray("photogrouplist"));
				PageNavigator.toPageKeepSelf(PageDataKey.checkPhotoVisibleGroup);
			}

			break;
		case R.id.tv_biaoqing:

			// Hides the keyboard before showing the smiley panel so the two don't cover each
			// other; getCurrentFocus() must not return null here.
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			simle_lay.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_delete:
			// The confirm dialog is given this activity as its listener, and its confirm button is
			// handled by the btn_ok case below.
			new SureDialogUtil(this).showDialog(getString(R.string.str_astatus),
					this);
			break;
		case R.id.ll_zan:
			requestPhotoZanManage();
			break;
		case R.id.ll_comment:
			// The keyboard is raised after a 200 ms delay by a runnable, and the hint is reset to
			// the plain comment prompt.
			et_input_comment.postDelayed(new TextAlbumActivityCommentKeyboardRunnable(this), 200);
			et_input_comment.setHint(R.string.dong_tai_pinglun);
			break;
		case R.id.btn_left:
			finish();
			break;
		case R.id.iv_translate:// 输入框x按钮
			iv_translate.setVisibility(View.GONE);
			InputMethodManager imm  = (InputMethodManager)icontext.getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(et_input_comment.getWindowToken(),0);
			break;

		case R.id.btn_ok:// 删除说说
			requestDelPhoto();
			break;
		case R.id.usricon:// 说主头像
			// The friend id goes to the photo list page through PageRouter, yet the page is
			// started with a plain Intent instead of PageNavigator.
			PageRouter.paramsFor(PageDataKey.myPhoto).put("friendid", friendId);
			startActivity(new Intent(TextAlbumActivity.this,
					PhotoListActivity.class));
			break;
		case R.id.tv_set_private:
			requestSimiSetting();
			break;

		// btn_calm opens the privacy dialog, whose tv_set_private button leads to the SimiSetting
		// request in the case above.
		case R.id.btn_calm:
			new SetPrivateDialogUtil(this).showDialog(this, isSimi);
			break;

		case R.id.btn_send:
			requestComment();
			break;

		default:
			break;
		}
	}

	/**
	 * The order matters: initHead must come before initView, the grids must exist before addAction
	 * wires their listeners, and request() comes last so its reply finds the adapters and header
	 * ready.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		icontext=this.getContext();
		setContentView(R.layout.text_album_acitivity);
		YouthSmileyParser.init(this, getResources().getDisplayMetrics());
		albumId = selfData.getString("albumid_s");
		friendId = selfData.getString("friendid");
		// type becomes 1 when the post owner is the logged-in user, and 0 otherwise.
		type = selfData.getString("friendid").equals(LocalBusiness.getUserId()) ? 1
				: 0;
		initTitle();
		initHead();
		initView();
		simle_lay = (RelativeLayout) findViewById(R.id.simile_lay);
		mListViews = new ArrayList<View>();

		imag[0] = (ImageView) findViewById(R.id.imag1);
		imag[1] = (ImageView) findViewById(R.id.imag2);
		imag[2] = (ImageView) findViewById(R.id.imag3);
		imag[3] = (ImageView) findViewById(R.id.imag4);
		imag[4] = (ImageView) findViewById(R.id.imag5);

		// Five smiley pages are inflated one after another; each GridView gets a SimleyAdapter
		// numbered 1 to 5, and the views are added to mListViews in the same order so page i shows
		// set i+1.
		View local1_simley = addView(R.layout.gzh_simley_1);
		View local1_simley2 = addView(R.layout.gzh_simley_2);
		View local1_simley3 = addView(R.layout.gzh_simley_3);
		View local1_simley4 = addView(R.layout.gzh_simley_4);
		View local1_simley5 = addView(R.layout.gzh_simley_5);
		findViewById(R.id.btn_send).setOnClickListener(this);
		gridView1 = (GridView) local1_simley.findViewById(R.id.gridview);
		SimleyAdapter simleyAdapter1 = new SimleyAdapter(this, 1);
		gridView1.setAdapter(simleyAdapter1);
		gridView2 = (GridView) local1_simley2.findViewById(2131559956);
		SimleyAdapter simleyAdapter2 = new SimleyAdapter(this, 2);
		gridView2.setAdapter(simleyAdapter2);
		gridView3 = (GridView) local1_simley3.findViewById(2131559957);
		SimleyAdapter simleyAdapter3 = new SimleyAdapter(this, 3);
		gridView3.setAdapter(simleyAdapter3);
		gridView4 = (GridView) local1_simley4.findViewById(2131559958);
		SimleyAdapter simleyAdapter4 = new SimleyAdapter(this, 4);
		gridView4.setAdapter(simleyAdapter4);
		gridView5 = (GridView) local1_simley5.findViewById(2131559959);
		SimleyAdapter simleyAdapter5 = new SimleyAdapter(this, 5);
		gridView5.setAdapter(simleyAdapter5);

		viewpagerLayout = (ViewPager) findViewById(R.id.layout_viewpager);
		viewpagerLayout
				.setOnPageChangeListener(new TextAlbumActivityEmojiPageChangeListener(this));

		mListViews.add(local1_simley);
		mListViews.add(local1_simley2);
		mListViews.add(local1_simley3);
		mListViews.add(local1_simley4);
		mListViews.add(local1_simley5);
		addAction();
		et_input_comment = (EditText) findViewById(R.id.et_input_comment);
		mChatPagerAdapter = new ChatPagerAdapter(mListViews);
		viewpagerLayout.setAdapter(mChatPagerAdapter);
		viewpagerLayout.setCurrentItem(0);
		et_input_comment.setOnTouchListener(new TextAlbumActivityCommentInputTouchListener(this));

		request();
	}

	/**
	 * Highlights dot a and resets the rest; with five dots and a = 2, only tv[2] gets bg_page_cur.
	 * An a outside 0..length-1 leaves every dot unhighlighted.
	 */
	final void setBottom(ImageView tv[], int a) {
		Log.e("kk", "选中" + a);
		for (int i = 0; i < tv.length; i++) {
			if (a == i) {
				tv[i].setImageDrawable(getResources().getDrawable(
						R.drawable.bg_page_cur));
			} else {
				tv[i].setImageDrawable(getResources().getDrawable(
						R.drawable.bg_page));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		switch (parent.getId()) {
		case R.id.gv_images:
			// Does nothing until the first PhotoDetail reply has set albumData.
			if (albumData == null) {
				return;
			}
			PageParams pp = PageRouter.paramsFor(PageDataKey.bigimagescan);
			friendId = selfData.getString("friendid");
			ArrayList<String> bigimgurls = new ArrayList<String>();
			JSONArray bigimglist = albumData.optJSONArray("bigimglist");
			for (int i = 0; i < bigimglist.length(); i++) {
				bigimgurls.add(bigimglist.optJSONObject(i).optString(
						"bigimgurl"));
			}
			pp.put("imageurl", bigimgurls);
			// The start index comes from the item id, while imgid is read from bigimglist at
			// position.
			pp.put("index", (int) id);
			pp.put("type", 1);
			pp.put("imgid", bigimglist.optJSONObject(position).optString("imgid"));
			PageNavigator.toPageKeepSelf(PageDataKey.bigimagescan);// 大图

			break;
		case R.id.lv_comments:
			// optJSONObject returns null for an index past the end, so a tap on a row with no
			// matching comment is ignored.
			if (datas == null || datas.optJSONObject((int) id) == null) {
				return;
			}
			// Tapping your own comment does nothing; tapping someone else's turns the next send
			// into a reply.
			if (datas.optJSONObject((int) id).optString("commentpeopleid")
					.equals(LocalBusiness.getUserId())) {
				break;
			}
			et_input_comment
					.setHint("@"
							+ datas.optJSONObject((int) id).optString(
									"commentpeoplename") + ",");

			// Kept until the next Comment or SimiSetting response, so requestComment sends it as
			// commentid.
			commentId = datas.optJSONObject((int) id).optString("commentid");
			et_input_comment.postDelayed(new TextAlbumActivityReplyKeyboardRunnable(this), 200);
			iv_translate.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean result, JSONObject jData,
			Object extra) {
		super.onSucceed(type, result, jData, extra);
		// The pull-to-refresh spinner is stopped for every response, even one with no body.
		lv_comments.stopRefresh();
		if (jData == null) {
			return;
		}
		switch (type) {

		case PhotoDetail:
			// Both helpers are emptied first, so a private post ends with no comments and no
			// likes, because the fills below are skipped when simiFlag is set.
			datasHelp.clear();
			zanHelp.clear();
			Log.i("zanlist", jData.toString());
			albumData = jData.optJSONObject("photodetail");
			setHeadData(jData.optJSONObject("photodetail"));
			JSONArray images = jData.optJSONObject("photodetail").optJSONArray(
					"zanlist");
			fillImageUrl(images);
			if (!simiFlag) {
				datasHelp.fill(jData.optJSONObject("photodetail").optJSONArray(
						"commentlist"));
				zanHelp.fill(images);
			}

			// The header background is set only when there are both comments and likes.
			if (datas.length() > 0 && images.length() > 0) {
				head.ll_zan_container
						.setBackgroundResource(R.drawable.bg_comment_header);
			}

			fillAlbumIcons(jData.optJSONObject("photodetail").optJSONArray(
					"smallimglist"));
			jData.optJSONObject("photodetail");
			// Private posts hide the liker strip again, since fillImageUrl may have just made it
			// visible.
			if (simiFlag) {
				head.ll_zan_container.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			break;
		case PhotoZanManage:
			// The reply carries no new like state, so the detail is fetched again to update the
			// avatars and the button text.
			if (jData.optInt("response") == 1) {
				request();
			} else {
				Toast.makeText(this, jData.optString("failmsg"), 300).show();
			}
			break;

		case DeletePhotoDetail: {
			if (jData.optInt("response") == 1) {
				Toast.makeText(this, R.string.delete_success, 200).show();
				// Sets the global refresh flag and returns to the photo list page, with the
				// current user as friendId.
				Constants.IF_REFRESH = 1;
				PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId",LocalBusiness.getUserId());
				PageNavigator.goBackByPageKey(PageDataKey.myPhoto);
			} else {
				Toast.makeText(this, jData.optString("failmsg"), 200).show();
			}
			break;
		}
		// On success this reloads and then falls through into the Comment branch, which clears
		// commentId and, if response is 1, reloads again and resets the input.
		case SimiSetting:
			if (jData.optInt("response") == 1) {
				Toast.makeText(this, R.string.setting_simi_success, 300).show();
				request();
			}
			// 继续执行 Comment 分支
		case Comment: {
			// Cleared on every response, success or not, so a failed reply does not stay aimed at
			// the old comment.
			commentId = "";
			if (jData.optInt("response") == 1) {
				request();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				simle_lay.setVisibility(View.GONE);
				et_input_comment.setText("");
				et_input_comment.setHint(R.string.dong_tai_pinglun);
			}
		}

		default:
			break;
		}
	}

	/**
	 * 设置表情
	 */
	public void addAction() {
		gridView1.setOnItemClickListener(new TextAlbumActivityFirstSmileyGridClickListener(this));
		gridView2.setOnItemClickListener(new TextAlbumActivitySecondSmileyGridClickListener(this));
		gridView3.setOnItemClickListener(new TextAlbumActivityThirdSmileyGridClickListener(this));
		gridView4.setOnItemClickListener(new TextAlbumActivityFourthSmileyGridClickListener(this));
		gridView5.setOnItemClickListener(new TextAlbumActivityFifthSmileyGridClickListener(this));
	}

	/**
	 * Holds the header's views, filled in by initHead. The constructor ignores its context.
	 */
	class Head {
		ImageView iv_user_icon;
		TextView tv_user_name;
		TextView tv_publish_time;
		TextView tv_album_content;
		TextView tv_zan_count;
		TextView btn_delete;
		ImageView iv_simi_flag;
		LinearLayout ll_zan_container;
		GridView gv_album_icons;
		GridView gv_users;
		LinearLayout ll_zan;
		LinearLayout ll_comment;
		ImageView iv_zan;

		Head(final Context context) {
		}
	}

	/**
	 * Clears the comment rows right away so old rows don't stay on screen during the reload. Asks
	 * for the cached detail plus a network refresh, with no loading indicator; the reply comes
	 * back through the PhotoDetail branch of onSucceed.
	 */
	public void request() {
		datasHelp.clear();
		EBusinessType.PhotoDetail.createModel(this)
				.putReqParam("friendid", friendId)
				.putReqParam("photoid", albumId)
				.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
				.putReqParam("_@isShowLoading", false).batching()
				.requestData();
	}
}
