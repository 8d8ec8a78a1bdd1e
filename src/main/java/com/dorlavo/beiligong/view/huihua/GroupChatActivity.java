/*
 * Runs one group or discussion-group chat screen: it shows stored history, lets the user compose
 * text, emoji, photos, contact cards and press-to-talk voice, and sends each outgoing message over
 * the IM connection. Every outgoing message is first built as a ChatEntity, appended to chatList,
 * written to the database with Facade4db.writeTalk and shown through iGroupChatAdapter. Text goes
 * straight into a ReqUpGrpMsg. Images and voice are first uploaded with ImUpload, and a callback
 * is handed the entity. Each send and upload method registers the entity with iResendChatManage
 * before acting. onStart rebuilds chatList and the adapter and onResume then fills them from
 * ListHistoryCache, so onResume depends on onStart having run.
 */
package com.dorlavo.beiligong.view.huihua;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.business.VoiceLoadQueueManage;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.db.ListHistoryCache;
import com.dorlavo.beiligong.im.Donsonim;
import com.dorlavo.beiligong.im.ImConnect;
import com.dorlavo.beiligong.im.ImUpload;
import com.dorlavo.beiligong.im.resend.IChat4Resend;
import com.dorlavo.beiligong.im.resend.IChatSend;
import com.dorlavo.beiligong.im.resend.IsHasLookManage;
import com.dorlavo.beiligong.im.resend.ResendChatHelper;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.utils.PhotoUtil;
import com.dorlavo.beiligong.utils.log.SaveLog;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.LogUtil;
import unnamed.StringUtil;

/**
 * The send and upload methods overridden at the end of the class come from IChat4Resend and
 * IChatSend. The touch listener is the press-to-talk button and the long-click listener opens the
 * message action dialog.
 */
public class GroupChatActivity extends BaseActivity implements View.OnClickListener,

IChat4Resend, IChatSend,
		View.OnLongClickListener,View.OnTouchListener {

	/**
	 * Message codes for handler; when the finger lifts, onTouch removes any pending messages with
	 * codes 0 and 1.
	 */
	public static final int RECORDERTIME = 0;
	public static final int RECORDERVOLUMN = 1;
	public static final int REFRESHDATA = 2;

	private ImageView  right_iv,back;

	private TextView title;

	/**
	 * Set in onCreate: false when the item type is 2 or 3, true otherwise; chooses the detail page
	 * opened by right_iv and the ResendChatHelper chat type.
	 */
	private boolean isTaolunzu;

	private ImageButton  voice;
	private ImageButton camera = null;
	private Button sendButton = null;
	EditText contentEditText = null;
	/**
	 * True while the text box is shown and false while the talk button is shown.
	 * setView_Talk_Write flips it, and the emoji, send and camera clicks set it back to true.
	 */
	private boolean istalk = true;
	public ChatListView chatListView = null;
	/**
	 * Raw type read from myGroupItem_jo; passed on unchanged to the group detail page.
	 */
	private int mType;

	List<ChatEntity> chatList = null;
	GroupChatAdapter iGroupChatAdapter = null;


	private GridView gridView1;
	private GridView gridView2;
	private GridView gridView3;
	private GridView gridView4;
	private GridView gridView5;

	private ImageView bianqing_new;
	private ImageView mingpian;

	private ImageView photo;

	private ImageView carmer;

	private List<View> mListViews;

	private ChatPagerAdapter myAdapter;
	RelativeLayout simle_lay;
	private ViewPager myViewPager;

	LinearLayout camer_postion;
	/**
	 * True while the emoji panel is hidden. camer_tag below plays the same role for the camera
	 * panel, and the back key only leaves the screen when both are true.
	 */
	private boolean tag = true;
	boolean camer_tag = true;
	ImageButton simile;
	/**
	 * Five page dots under the emoji pager, one per emoji page, highlighted by setBottom.
	 */
	ImageView[] imag = new ImageView[5];

	/**
	 * 1 for groups and 2 for discussion groups. It is the kind passed to Facade4db.writeTalk and
	 * ListHistoryCache, and the send methods map it to request type 0 or 1.
	 */
	int type;

	// 录音相关
	private BroadcastReceiver receiver;

	ImageView record_tipIv;
	TextView toastTv;

	Record record;
	/**
	 * Set during ACTION_MOVE when the finger is more than 30 px above where it went down; passed
	 * to record.stopRecorder on release and then reset.
	 */
	boolean isCancel = false;

	private View addView(int Id) {
		LayoutInflater flater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return flater.inflate(Id, null);
	}

	private JSONObject itemBean;

	/**
	 * Static, so it is shared by every instance and readable from other classes. The send methods
	 * parse it with Integer.valueOf, so it must hold a decimal number or sending throws
	 * NumberFormatException.
	 */
	public static String groupId;
	private Button talk_bt;
	public String groupName;

	/**
	 * Returned by getGroupChatActivity and cleared to null in onDestroy.
	 */
	public static GroupChatActivity iGroupChatActivity = null;

	/**
	 * When true, the next ACTION_UP skips stopping the recorder and only clears this flag.
	 */
	boolean isOutTime;

	/**
	 * Reset to 10 on every release of the talk button.
	 */
	int lastTime = 10;

	public ResendChatHelper iResendChatManage;

	/**
	 * Raw screen Y of the ACTION_DOWN on the talk button; baseline for the slide-up-to-cancel
	 * check.
	 */
	private float mStartRowY = 0;

	ListHistoryCache listHistoryCache;
	/**
	 * When true, release of the talk button does not call stopRecorder; it is reset to false on
	 * that release.
	 */
	boolean isStopRecorder = false;

	int postion = 0;

	public boolean isShowComplete = false;

	/**
	 * Members picked for an @ mention, read from selfData key xuanzheMemberList_ja. It is used to
	 * expand the input text on request 3 and to fill atuserid in sendMessage_Im.
	 */
	private List<JSONObject> xuanzheMemberList = new ArrayList<JSONObject>();
	String lastEditText = "";
	/**
	 * The callback handles the recorder's messages; the same handler also runs the countdown and
	 * tip-hiding runnables.
	 */
	Handler handler = new Handler(new GroupChatActivityRecordHandlerCallback(this));

	/**
	 * Request 2 is the camera, 1 the gallery and 3 the @ member picker. For a photo, send_Imag
	 * with a null bitmap appends an image entity before decoding starts, because send_Imag with a
	 * bitmap later updates the last entry of chatList.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && new File(PhotoUtil.getCurrentPhotoPath()).exists()) {
			if (data == null) {
				send_Imag(getTime(), null);
				PhotoUtil.getBitmapFromData(this, requestCode, resultCode, data, new GroupChatActivityCameraPhotoCallback(this));
			}
		} else if (data != null && requestCode == 1) {
			send_Imag(getTime(), null);
			PhotoUtil.getBitmapFromData(this, requestCode, resultCode, data,

			new GroupChatActivityGalleryPhotoCallback(this));
		} else if (requestCode == 3) {
			// Mentions are only expanded when the box holds exactly "@". Example: members with
			// usernames u1 and u2 and text "@" give "@u1 @u2 ". Any other text leaves str empty
			// and the box is reset to "@".
			xuanzheMemberList = (List<JSONObject>) selfData.get("xuanzheMemberList_ja");
			String str = "";
			if ("@".equals(contentEditText.getText().toString()) && xuanzheMemberList != null && xuanzheMemberList.size() > 0) {
				for (int i = 0; i < xuanzheMemberList.size(); i++) {
					str += "@" + xuanzheMemberList.get(i).opt("username") + " ";
				}
				contentEditText.setText(str);
			} else {
				contentEditText.setText("@");
			}
			// This final branch decides the text that stays: "@" when nothing was collected,
			// otherwise the joined mentions.
			if ("".equals(str)) {
				contentEditText.setText("@");
			} else {
				contentEditText.setText(str);
			}
			// The cursor moves to the end and the keyboard is shown from a runnable posted 10 ms
			// later.
			contentEditText.setSelection(contentEditText.getText().length());
			contentEditText.requestFocus();
			contentEditText.postDelayed(new GroupChatActivityShowKeyboardRunnable(this), 10);
		}
	}

	/**
	 * Re-runs onStart and onResume directly, which builds a new chatList and adapter and then
	 * reloads history into them. The order matters because onResume uses the adapter that onStart
	 * creates.
	 */
	final void freshList() {
		onStart();
		onResume();
	}

	private GroupChatActivity$Group_Chat_Receive_BroadCastReceiver groupchat_Receiver;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			// Marks this group's messages as read and refreshes the main screen's message note
			// before leaving.
			Facade4db.updateChatMesStateByChatoId(groupId);
			MainActivity.instance.manageMsgNote();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The hide-keyboard-and-go-back runnable is posted 20 ms later, and only when the
			// input manager and the text box's window token exist.
			if (imm != null && contentEditText.getWindowToken() != null) {
				contentEditText.postDelayed(new GroupChatActivityHideKeyboardGoBackRunnable(this, imm), 20);
			}
			break;

		// Toggles the emoji panel. When tag is true the panel opens and the button shows the
		// keyboard icon; otherwise the panel closes, the keyboard is raised on the text box and
		// the smile icon returns. The camera panel is hidden in both cases.
		case R.id.bianqing_new:

			contentEditText.setVisibility(View.VISIBLE);
			talk_bt.setVisibility(View.GONE);
			istalk = true;
			sendButton.setVisibility(View.VISIBLE);
			/* 隐藏软键盘 */
			System.err.println("aaaaaaa" + tag);

			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			if (tag) {

				simle_lay.setVisibility(View.VISIBLE);
				camer_postion.setVisibility(View.GONE);
				simile.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_chat_keyboard));
				tag = false;
			}

			else {
				tag = true;
				simle_lay.setVisibility(View.GONE);
				camer_postion.setVisibility(View.GONE);
				// 让软键盘弹出来
				contentEditText.setFocusable(true);
				contentEditText.setFocusableInTouchMode(true);
				contentEditText.requestFocus();
				inputMethodManager = (InputMethodManager) contentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(contentEditText, 0);
				simile.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_simle));
			}

			// Scrolls to position chatList.size(), the end of the list, or to 0 before any list
			// exists.
			chatListView.setSelection(chatList == null ? 0 : chatList.size());

			break;

		case R.id.mingpian:
			sendCard();
			break;

		// Switches between the text box and the talk button, then scrolls to the end.
		case R.id.voice_btn_id:
			setView_Talk_Write();
			chatListView.setSelection(chatList != null ? chatList.size() : 0);
			break;

		// 点击发送按钮
		case R.id.sendBtn:
			contentEditText.setVisibility(View.VISIBLE);
			talk_bt.setVisibility(View.GONE);
			istalk = true;
			sendButton.setVisibility(View.VISIBLE);
			// send() stores the entity with the raw text. The word-filtered text is set on it
			// afterwards and is what sendMessage_Im transmits. The box is cleared only after
			// sending, and an empty box only shows a toast.
			if (!contentEditText.getText().toString().equals("")) {
				String str = AndroidUtils.wordFilter(this, contentEditText);
				ChatEntity chatEntity = send(getTime(), contentEditText.getText().toString());
				chatEntity.setContent(str);
				sendMessage_Im(chatEntity);
				Log.e("send", "发送按钮点击时间" + contentEditText.getText().toString());
				contentEditText.setText("");

				if (chatList != null) {
					chatListView.postDelayed(new GroupChatActivityScrollAfterSendRunnable(this), 50);
				}

			} else {
				Toast.makeText(this, "请输入消息", Toast.LENGTH_SHORT).show();
			}
			break;
		// Toggles the camera panel in the same way as the emoji panel, using camer_tag. It also
		// restores the text box and the smile and recorder icons, and always hides the emoji
		// panel.
		case R.id.camer_bianqing:
			contentEditText.setVisibility(View.VISIBLE);
			talk_bt.setVisibility(View.GONE);
			istalk = true;
			simile.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_simle));
			sendButton.setVisibility(View.VISIBLE);
			voice.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_recorder));
			inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			if (camer_tag) {

				camer_postion.setVisibility(View.VISIBLE);
				simle_lay.setVisibility(View.GONE);
				camer_tag = false;
			}

			else {
				camer_postion.setVisibility(View.GONE);
				simle_lay.setVisibility(View.GONE);
				camer_tag = true;
			}
			chatListView.setSelection(chatList != null ? chatList.size() : 0);

			break;
		case R.id.photo:
			PhotoUtil.goPhoto(this);
			break;
		case R.id.carmer:
			PhotoUtil.goCarmer(this);
			break;

		case R.id.content_lay1:

			// The clicked row's tag is the unread-marker ImageView, and that view's tag is the
			// ChatEntity.
			ImageView iv = (ImageView) v.getTag();
			ChatEntity chat = (ChatEntity) iv.getTag();
			if (chat.isVoice()) {
				ImageView playIv = (ImageView) v.findViewById(R.id.GroupChatItem_voice);
				// An incoming voice message is downloaded when no local file exists for its URL.
				// Otherwise its unread marker is cleared from both the in-memory list and
				// IsHasLookManage, and it plays with the incoming animation. An outgoing one plays
				// only when its recorded file still exists.
				if (chat.isComeMsg()) {
					String path = AndroidUtils.isExistPath(chat.getUrl());
					if (path == null) {
						downloadVoice(v);
					} else {
						if (iv.getVisibility() == View.VISIBLE) {
							GroupChatAdapter.isHasLookList.remove(chat.getMsid());
							IsHasLookManage.removeObject(IsHasLookManage.ChatType.groupChat, groupId,
									chat.getMsid());
							iv.setVisibility(View.GONE);
						}
						chat.setVoiceFilePath(path);
						playIv.setTag(chat);
						playIv.setBackgroundResource(R.anim.chat_voice_from);
						RecordPlayer.getMediaPlayer(playIv);
					}
				} else {
					String path = chat.getVoiceFilePath();
					if (path != null && new File(path).exists()) {
						playIv.setTag(chat);
						playIv.setBackgroundResource(R.anim.chat_voice);
						RecordPlayer.getMediaPlayer(playIv);
					}
				}
			} else if (!chat.isImag()) {
				String content = null;
				// A shared link is stored as five "###"-separated parts: title at 1, URL at 2,
				// kind at 3, id at 4. Example: "x###T###U###1###42" builds newsid 42, newstitle T,
				// detailurl U, and kind 1 opens the news detail page. Kind 2 opens the position
				// detail page instead. Any other part count does nothing.
				String[] chatContent = chat.getContent().split("###");
				if ((chatContent != null && chatContent.length == 5) && !StringUtil.isBlank(chatContent[1])) {
					content = chatContent[1] + "\n" + chatContent[2];
				}
				if (chatContent != null && chatContent.length == 5) {
					String jsonType = chatContent[3];
					JSONObject json = new JSONObject();
					try {
						json.put("newsid", chatContent[4]);
						json.put("newstitle", chatContent[1]);
						json.put("detailurl", chatContent[2]);
					} catch (JSONException e) {
						LogUtil.logError("ChatAdapter", e);
					}
					if ("1".equals(jsonType)) {
						PageRouter.paramsFor(PageDataKey.zixunDetail).put("data", json);
						PageNavigator.toPageKeepSelf(PageDataKey.zixunDetail);
					} else if ("2".equals(jsonType)) {
						PageParams p = PageRouter.paramsFor(PageDataKey.PostionDetilActivity);
						p.put("postionlist_jo", json);
						p.put("shoucang", 1);
						PageNavigator.toPageKeepSelf(PageDataKey.PostionDetilActivity);
					}
				}
			}
			break;
		case R.id.GroupChatItem_voice:
			RecordPlayer.getMediaPlayer((ImageView) v);
			break;

		case R.id.right_iv:
			// Discussion groups open the group detail page with type 1; groups open the group
			// detail variant with the raw mType. Both also pass the id, name and source_i from
			// selfData.
			if (isTaolunzu) {
				PageParams p = PageRouter.paramsFor(PageDataKey.groupDetail);
				p.put("groupId", groupId);
				p.put("source", selfData.getInt("source_i"));
				p.put("groupName", groupName);
				p.put("type", 1);
				PageNavigator.toPageKeepSelf(PageDataKey.groupDetail);
			} else {
				PageParams params = PageRouter.paramsFor(PageDataKey.qunDetail);
				params.put("groupId", groupId);
				params.put("groupName", groupName);
				params.put("source", selfData.getInt("source_i"));
				params.put("type", mType);
				PageNavigator.toPageKeepSelf(PageDataKey.qunDetail);
			}
			break;
		default:

			break;
		}
	}
	/**
	 * Opens the contact picker, reusing the news fields to carry this group's id and name and an
	 * empty URL.
	 */
	private void sendCard() {
		PageParams p = PageRouter
				.paramsFor(PageDataKey.selectContact);
		p.put("newsId_s", groupId);
		p.put("newsTitle_s", groupName);
		String url = "";
		p.put("newsUrl_s", url);
		PageNavigator.toPageKeepSelf(PageDataKey.selectContact);
	}
	/**
	 * Current time in milliseconds since the epoch as a decimal string; it is used as the message
	 * time and the file time stamp.
	 */
	final String getTime() {
		Date now = new Date();
		return new StringBuilder(String.valueOf(now.getTime())).toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_inputplane_layout);

		toastTv = (TextView) findViewById(R.id.voice_rcd_hint_text);
		record_tipIv = (ImageView) findViewById(R.id.voice_rcd_hint_bg);

		// The group item must be present in selfData; its type decides between group (2 or 3) and
		// discussion group.
		itemBean = selfData.getJSONObject("myGroupItem_jo");
		groupId = itemBean.optString("groupid");
		groupName = itemBean.optString("groupname");
		mType = itemBean.optInt("type");
		// 类型2、3为群，其余为讨论组
		if (mType == 2 || mType == 3) {
			isTaolunzu = false;
			type = 1;
		} else {
			isTaolunzu = true;
			type = 2;
		}

		// Both receivers registered in this method are unregistered in onDestroy, so they live
		// exactly as long as the activity.
		IntentFilter intentFilter = new IntentFilter("com.dorlavo.beiligong.im.BD_IM_inform");
		groupchat_Receiver = new GroupChatActivity$Group_Chat_Receive_BroadCastReceiver(this);
		registerReceiver(groupchat_Receiver, intentFilter);

		talk_bt = (Button) findViewById(2131558757);
		photo = (ImageView) findViewById(R.id.photo);
		carmer = (ImageView) findViewById(R.id.carmer);
		bianqing_new = (ImageView) findViewById(R.id.bianqing_new);
		mingpian = (ImageView) findViewById(R.id.mingpian);
		mingpian.setOnClickListener(this);
		bianqing_new.setOnClickListener(this);
		photo.setOnClickListener(this);
		carmer.setOnClickListener(this);
		right_iv = (ImageView) findViewById(R.id.right_iv);
		right_iv.setOnClickListener(this);

		right_iv.setVisibility(View.VISIBLE);
		right_iv.setImageResource(R.drawable.c_buttoni);

		title = (TextView) findViewById(R.id.groupdetail_title);
		title.setText(groupName);
		camer_postion = (LinearLayout) findViewById(R.id.camer_postion);
		talk_bt.setOnTouchListener(this);
		simle_lay = (RelativeLayout) findViewById(R.id.simle_lay);

		back = (ImageView) findViewById(R.id.back);

		back.setOnClickListener(this);
		imag[0] = (ImageView) findViewById(R.id.sign1);
		imag[1] = (ImageView) findViewById(R.id.sign2);
		imag[2] = (ImageView) findViewById(R.id.sign3);
		imag[3] = (ImageView) findViewById(R.id.sign4);
		imag[4] = (ImageView) findViewById(R.id.sign5);
		final View mLayout1 = addView(R.layout.simle1);
		final View mLayout2 = addView(R.layout.simle2);
		final View mLayout3 = addView(R.layout.simle3);
		final View mLayout4 = addView(R.layout.simle4);
		final View mLayout5 = addView(R.layout.simle5);
		myViewPager = (ViewPager) findViewById(R.id.viewpager);
		mListViews = new ArrayList<View>();
		// The resend helper's chat type follows the group kind decided above.
		if (isTaolunzu) {
			iResendChatManage = new ResendChatHelper(ResendChatHelper.ChatType.taolunzu);
		} else {
			iResendChatManage = new ResendChatHelper(ResendChatHelper.ChatType.group);
		}
		myAdapter = new ChatPagerAdapter(mListViews);

		gridView1 = (GridView) mLayout1.findViewById(R.id.gridView1);
		// Each SimleyAdapter gets its page number, 1 to 5. The pages are added to mListViews in
		// the same order, so page i matches dot imag[i].
		SimleyAdapter simley1 = new SimleyAdapter(this, 1);
		gridView1.setAdapter(simley1);

		gridView2 = (GridView) mLayout2.findViewById(R.id.gridView2);
		SimleyAdapter simley2 = new SimleyAdapter(this, 2);
		gridView2.setAdapter(simley2);

		gridView3 = (GridView) mLayout3.findViewById(R.id.gridView3);
		SimleyAdapter simley3 = new SimleyAdapter(this, 3);
		gridView3.setAdapter(simley3);

		gridView4 = (GridView) mLayout4.findViewById(R.id.gridView4);
		SimleyAdapter simley4 = new SimleyAdapter(this, 4);
		gridView4.setAdapter(simley4);

		gridView5 = (GridView) mLayout5.findViewById(R.id.gridView5);
		SimleyAdapter simley5 = new SimleyAdapter(this, 5);
		gridView5.setAdapter(simley5);

		mListViews.add(mLayout1);
		mListViews.add(mLayout2);
		mListViews.add(mLayout3);
		mListViews.add(mLayout4);
		mListViews.add(mLayout5);

		myViewPager.setAdapter(myAdapter);
		myViewPager.setCurrentItem(0);
		myViewPager.setOnPageChangeListener(new GroupChatActivityEmojiPageChangeListener(this));

		contentEditText = (EditText) findViewById(R.id.editText);

		contentEditText.setOnTouchListener(new GroupChatActivityEditTextHidePanelsTouchListener(this));

		contentEditText.addTextChangedListener(new GroupChatActivityAtMemberTextWatcher(this));
		sendButton = (Button) findViewById(R.id.sendBtn);
		camera = (ImageButton) findViewById(R.id.camer_bianqing);
		simile = (ImageButton) findViewById(R.id.simle_camer);
		camera = (ImageButton) findViewById(R.id.camer_bianqing);
		voice = (ImageButton) findViewById(R.id.voice_btn_id);

		voice.setOnClickListener(this);

		chatListView = (ChatListView) findViewById(R.id.pc_platformCord_list);

		simile.setOnClickListener(this);

		sendButton.setOnClickListener(this);

		camera.setOnClickListener(this);

		// The Record object is created once per activity and is stopped through
		// record.stopRecorder when the talk button is released.
		record = new Record(this);

		receiver = new GroupChatActivityNewMessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorlavo.beiligong.im.NEW_MESSAGE");
		registerReceiver(receiver, filter);
		// Must run after the views above are found, since it attaches listeners to chatListView
		// and the five emoji grids.
		addAction();
	}

	/*************************** 事件 ************************************/

	final void setBottom(ImageView[] images, int sign) {
		// Shows dot sign in white and the rest as translucent; a sign outside 0..length-1 leaves
		// every dot dimmed.
		Log.e("kk", "选中" + sign);
		for (int i = 0; i < images.length; i++) {
			if (sign == i) {
				images[i].setImageDrawable(getResources().getDrawable(R.drawable.sign_white));
			} else {
				images[i].setImageDrawable(getResources().getDrawable(R.drawable.sign_alpth));
			}
		}
	}

	// 语音 文字 输入框切换
	private void setView_Talk_Write() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		// Both panels close and tag is reset so the emoji button's next click opens the panel
		// again.
		tag = true;
		simle_lay.setVisibility(View.GONE);
		camer_postion.setVisibility(View.GONE);

		if (istalk) {
			istalk = !istalk;
			contentEditText.setVisibility(View.GONE);
			talk_bt.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
			voice.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_chat_keyboard));
		} else {
			// istalk is false in this branch, so it becomes true and text mode returns.
			istalk = istalk ? false : true;
			contentEditText.setVisibility(View.VISIBLE);
			talk_bt.setVisibility(View.GONE);
			voice.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_recorder));
			sendButton.setVisibility(View.VISIBLE);

		}
	}

	// 刷新及表情点击监听
	public void addAction() {
		// Pulling the list down loads older history; each emoji grid gets its own item listener.
		chatListView.setonRefreshListener(new GroupChatActivityLoadMoreHistoryRefreshListener(this));
		gridView1.setOnItemClickListener(new GroupChatActivityFirstSmileyGridClickListener(this));
		gridView2.setOnItemClickListener(new GroupChatActivitySecondSmileyGridClickListener(this));
		gridView3.setOnItemClickListener(new GroupChatActivityThirdSmileyGridClickListener(this));
		gridView4.setOnItemClickListener(new GroupChatActivityFourthSmileyGridClickListener(this));
		gridView5.setOnItemClickListener(new GroupChatActivityFifthSmileyGridClickListener(this));
	}

	/*************************** 方法 ************************************/
	// 清除聊天记录
	public void clearListData() {
		// Does nothing before onStart has created the list. It also resets the history cache's all
		// field, the same field onStart sets to null.
		if (chatList != null) {
			chatList.clear();
			listHistoryCache.all = null;
			iGroupChatAdapter.notifyDataSetChanged();
		}
	}

	public static GroupChatActivity getGroupChatActivity() {
		return iGroupChatActivity;
	}

	// 将数据结构中的内容转换为UI上的数据
	private ChatEntity send(String time, String content) {
		// Builds an outgoing text entity, appends it, refreshes and scrolls, then writes it to the
		// database. The caller sends it afterwards.
		ChatEntity ui = new ChatEntity();
		ui.setGroupId(groupId);
		ui.setChatTime(time);
		ui.setComeMsg(false);
		ui.setImag(false);
		ui.setName(LocalBusiness.getUserScreenName(GroupChatActivity.this));
		chatList.add(ui);
		ui.setContent(content);

		iGroupChatAdapter.notifyDataSetChanged();
		chatListView.setSelection(chatList != null ? chatList.size() : 0);
		Facade4db.writeTalk(type, ui);
		return ui;
	}

	// 图像
	final ChatEntity send_Imag(String time, Bitmap bitmpa) {
		// A null bitmap appends a new outgoing image entity whose content is the current input
		// text. A non-null bitmap attaches the picture to the last entry of chatList, which must
		// not be empty. Both paths write to the database and scroll to the end.
		ChatEntity ui;
		if (bitmpa == null) {
			ui = new ChatEntity();
			ui.setName(LocalBusiness.getUserScreenName(this));
			ui.setGroupId(groupId);
			ui.setChatTime(getTime().toString());
			ui.setComeMsg(false);
			ui.setImag(true);
			ui.setContent(contentEditText.getText().toString());
			chatList.add(ui);
		} else {
			ui = chatList.get(chatList.size() - 1);
			ui.setSendBitmap(bitmpa);
		}

		Facade4db.writeTalk(type, ui);
		iGroupChatAdapter.notifyDataSetChanged();
		chatListView.setSelection(chatList != null ? chatList.size() : 0);
		return ui;
	}

	// 语音
	public ChatEntity send_voice(String time, int dec) {
		// Voice entity carrying the duration dec and the path of the last recorded file,
		// Record.currentRecordFile.
		ChatEntity ui = new ChatEntity();
		ui.setGroupId(groupId);
		ui.setChatTime(getTime().toString());
		ui.setComeMsg(false);
		ui.setVoice(true);
		ui.setName(LocalBusiness.getUserScreenName(GroupChatActivity.this));
		ui.setVoiceTime(dec);
		ui.setVoiceFilePath(Record.currentRecordFile);
		chatList.add(ui);
		iGroupChatAdapter.notifyDataSetChanged();
		chatListView.setSelection(chatList != null ? chatList.size() : 0);
		Facade4db.writeTalk(type, ui);
		return ui;
	}

	/**
	 * 显示录音提示
	 */
	@Override
	public void showTip() {
		// Shows the "too short" image and posts a runnable 10 ms later on handler.
		record_tipIv.setVisibility(View.VISIBLE);
		record_tipIv.setImageResource(R.drawable.voice_to_short);
		handler.postDelayed(new GroupChatActivityHideRecordTipRunnable(this), 10);

	};

	/**
	 * 下载语音
	 */
	private void downloadVoice(View v) {
		// The row's tag is the unread marker whose tag is the entity. The download listener
		// receives the entity, that marker and the row's voice view.
		final ImageView playIv = (ImageView) v.getTag();
		final ChatEntity ui_data = (ChatEntity) playIv.getTag();
		final ImageView loading = (ImageView) v.findViewById(R.id.GroupChatItem_voice);
		VoiceLoadQueueManage.getInstance().loadFile(ui_data, new GroupChatActivityVoiceDownloadListener(this, ui_data, playIv, loading));
	}

	@Override
	protected void onDestroy() {
		// Unregisters the two receivers registered in onCreate and clears the static instance
		// reference.
		super.onDestroy();
		unregisterReceiver(groupchat_Receiver);
		unregisterReceiver(receiver);
		chatList.clear();

		iGroupChatActivity = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves only when both panels are hidden, after marking the group read and updating
		// the main screen note if it exists. Otherwise it just closes both panels. Other keys go
		// to superOnKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tag && camer_tag) {
				Facade4db.updateChatMesStateByChatoId(groupId);
				if (MainActivity.instance != null) {
					MainActivity.instance.manageMsgNote();
				}
				PageNavigator.goBack();
			} else {
				tag = true;
				simle_lay.setVisibility(View.GONE);
				camer_postion.setVisibility(View.GONE);
				camer_tag = true;
			}
		} else
			return superOnKeyDown(keyCode, event);
		return true;
	}

	@Override
	public boolean onLongClick(View v) {

		// The entity comes from the unread marker's tag for a text or voice row, or directly from
		// the image view's tag. The item list is the voice list, the image list or the text list,
		// in that order of checks.
		AlertDialog alertDialog;
		ChatEntity chatInitiation = null;

		switch (v.getId()) {
		case R.id.content_lay1:
			ImageView iv = (ImageView) v.getTag();
			chatInitiation = (ChatEntity) iv.getTag();
			break;
		case R.id.GroupChatItem_image:
			chatInitiation = (ChatEntity) v.getTag();

			break;
		}

		int items_id = R.array.its_items;
		String title = "群组会议";
		if (chatInitiation.isVoice()) {
			items_id = R.array.its_voice_items;
		} else if (chatInitiation.isImag()) {
			items_id = R.array.its_img_items;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(items_id, new GroupChatActivityDeleteCopyDialogClickListener(this, chatInitiation));

		alertDialog = builder.create();
		alertDialog.show();

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stops the shared player so voice playback ends when the screen is paused.
		MediaPlayer m = RecordPlayer.mediaPlayer;
		if (m != null) {
			m.stop();
		}
	}

	@Override
	protected void onResume() {
		// Reloads history into the list onStart created and scrolls to the newest message.
		super.onResume();
		isShowComplete = false;
		if (listHistoryCache != null) {
			listHistoryCache.getMore(chatList);
		}

		iGroupChatAdapter.notifyDataSetChanged();
		chatListView.setSelection(chatList != null ? chatList.size() : 0);
	}

	@Override
	protected void onStart() {
		// Each start replaces chatList and the adapter, so history is reloaded from scratch by the
		// onResume that follows.
		super.onStart();
		LogUtil.errorWithTag("evan", "GroupChat:+onStart");
		if (itemBean != null) {
			listHistoryCache = new ListHistoryCache(0, groupId, type);
			listHistoryCache.all = null;
		}
		chatList = new ArrayList<ChatEntity>();
		iGroupChatAdapter = new GroupChatAdapter(this, chatList, groupId);
		chatListView.setAdapter(iGroupChatAdapter);

		chatListView.setOnTouchListener(new GroupChatActivityListHideKeyboardTouchListener(this));

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isSuc, JSONObject jresult, Object realResult) {
		super.onSucceed(type, isSuc, jresult, realResult);

	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		switch (arg1.getAction()

		) {
		case MotionEvent.ACTION_DOWN:

			// Press: a countdown runnable is posted 50000 ms (50 s) later. Recording starts into
			// the beiligong/.voice directory with handler receiving its messages, and the
			// amplitude tip is shown.
			handler.removeMessages(0);
			handler.postDelayed(new GroupChatActivityRecordCountdownRunnable(this), 50000);
			mStartRowY = arg1.getRawY();
			Record.getMediaRecorder("beiligong/.voice", handler);
			record_tipIv.setImageResource(R.drawable.chat_amplitude1);
			record_tipIv.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_MOVE:

			// 上滑超过30像素即取消录音
			if (arg1.getRawY() < (mStartRowY - 30)) {
				// Example: pressing at raw Y 800, a move to 765 is above the 770 threshold and
				// marks cancel, while a move to 775 does not.
				record_tipIv.setImageResource(R.drawable.chat_amplitude_cancel);
				isCancel = true;
			}

			else {
				record_tipIv.setImageResource(R.drawable.chat_amplitude1);
				isCancel = false;
			}

			break;
		case MotionEvent.ACTION_UP:
			// Release: hides the tips, drops pending codes 0 and 1, resets lastTime and stops the
			// recorder, sending or cancelling according to isCancel, unless it was already
			// stopped.
			if (!isOutTime) {
				toastTv.setVisibility(View.GONE);
				record_tipIv.setVisibility(View.INVISIBLE);
				handler.removeMessages(0);
				handler.removeMessages(1);
				lastTime = 10;
				if (!isStopRecorder) {
					record.stopRecorder(isCancel);
				}

				isCancel = false;
				isStopRecorder = false;

			} else {
				isOutTime = false;
			}

			break;
		}
		// Returns false so the button's own touch handling still runs.
		return false;
	}

	// 发送语音请求
	@Override
	public int sendVoiceReq(int dec) {
		// Appends the voice entity and starts its upload; always returns 0.
		ChatEntity c = send_voice(getTime(), dec);
		Log.e("fan", "群----821发送语音 813");
		upLoadVoice(c);
		return 0;

	}

	// 发送语音IM消息
	@Override
	public void sendVoice_im(ChatEntity c) {
		// Sends the uploaded audio URL as a single audio RichMsg. Request type 0 is used for
		// groups (type 1) and 1 for discussion groups, and the IM command is keyed by the entity
		// id.
		iResendChatManage.inSendVoice_im(c);
		Log.e("fan", "群发送825 语音IM");
		Donsonim.ReqUpGrpMsg.Builder req = Donsonim.ReqUpGrpMsg.newBuilder();
		Donsonim.Msg.Builder builderMsg = Donsonim.Msg.newBuilder();
		Donsonim.RichMsg.Builder panel = Donsonim.RichMsg.newBuilder();
		panel.setMsg(c.getUrl());
		panel.setType(Donsonim.MsgType.Msg_Audio);
		if (type == 1) {
			req.setType(0);
		} else {
			req.setType(1);
		}
		builderMsg.addMessages(panel.build());
		builderMsg.setIconimg(LocalBusiness.getUserPic(GroupChatActivity.this));

		builderMsg.setUsername(LocalBusiness.getUserScreenName(GroupChatActivity.this));
		req.setMsg(builderMsg.build());
		req.setGrpid(Integer.valueOf(groupId));
		Donsonim.ReqUpGrpMsg msgObj = req.build();
		Log.e("fan", "群发送给id：" + groupId);
		ImConnect.getInstance().sendImInfo(Donsonim.Cmd.CMD_UPGRPMSG, c.getId(), msgObj);
		SaveLog.Save("CMD_UPGRPMSG", msgObj.toString());
	}

	// 发送文本信息
	@Override
	public void sendMessage_Im(ChatEntity c) {
		// Builds a text RichMsg with the sender's icon and screen name and fills atuserid from the
		// chosen members.
		iResendChatManage.inSendMessage_Im(c);
		Log.e("fan", "群发送1047");
		Donsonim.ReqUpGrpMsg.Builder req = Donsonim.ReqUpGrpMsg.newBuilder();
		Donsonim.Msg.Builder builderMsg = Donsonim.Msg.newBuilder();
		Donsonim.RichMsg.Builder panel = Donsonim.RichMsg.newBuilder();
		panel.setMsg(c.getContent());
		panel.setType(Donsonim.MsgType.Msg_Text);
		builderMsg.addMessages(panel.build());
		builderMsg.setIconimg(LocalBusiness.getUserPic(GroupChatActivity.this));

		builderMsg.setUsername(LocalBusiness.getUserScreenName(GroupChatActivity.this));
		req.setMsg(builderMsg.build());
		xuanzheMemberList = (List<JSONObject>) selfData.get("xuanzheMemberList_ja");
		// 收集消息中被@成员的userid，以逗号分隔
		String atMemberString = "";
		if (xuanzheMemberList != null && xuanzheMemberList.size() > 0) {
			for (int i = 0; i < xuanzheMemberList.size(); i++) {
				String name = xuanzheMemberList.get(i).optString("username");
				if (c.getContent().contains(name)) {
					atMemberString += "," + xuanzheMemberList.get(i).optString("userid");
				}
			}
		}
		if (atMemberString != null && !"".equals(atMemberString)) {
			req.setAtuserid(atMemberString.substring(1));
		}
		if (type == 1) {
			req.setType(0);
		} else {
			req.setType(1);
		}
		req.setGrpid(Integer.valueOf(groupId));
		Donsonim.ReqUpGrpMsg msgObj = req.build();
		Log.e("fan", "群发送给id：" + groupId);
		ImConnect.getInstance().sendImInfo(Donsonim.Cmd.CMD_UPGRPMSG, c.getId(), msgObj);
		// The chosen member list is cleared after sending so the next message carries no mentions.
		selfData.put("xuanzheMemberList_ja", null);
		SaveLog.Save("CMD_UPGRPMSG", msgObj.toString());
	}

	// 发送图像IM信息
	@Override
	public void sendMessage_PNG_IM(ChatEntity c) {
		// Same request as text but with the uploaded image URL as a picture RichMsg and no
		// mentions.
		iResendChatManage.inSendMessage_PNG_IM(c);
		Log.e("fan", "群发送1087 图片IM");
		Donsonim.ReqUpGrpMsg.Builder req = Donsonim.ReqUpGrpMsg.newBuilder();
		Donsonim.Msg.Builder builderMsg = Donsonim.Msg.newBuilder();
		Donsonim.RichMsg.Builder panel = Donsonim.RichMsg.newBuilder();
		panel.setMsg(c.getUrl());
		panel.setType(Donsonim.MsgType.Msg_Pic);
		builderMsg.addMessages(panel.build());
		builderMsg.setIconimg(LocalBusiness.getUserPic(GroupChatActivity.this));

		builderMsg.setUsername(LocalBusiness.getUserScreenName(GroupChatActivity.this));
		req.setMsg(builderMsg.build());
		if (type == 1) {
			req.setType(0);
		} else {
			req.setType(1);
		}
		req.setGrpid(Integer.valueOf(groupId));
		Donsonim.ReqUpGrpMsg msgObj = req.build();
		Log.e("fan", "群发送给id：" + groupId);
		ImConnect.getInstance().sendImInfo(Donsonim.Cmd.CMD_UPGRPMSG, c.getId(), msgObj);
		SaveLog.Save("CMD_UPGRPMSG", msgObj.toString());
	}

	// 上传并发送图片
	@Override
	public void sendMessage_PNG(ChatEntity c) {
		// Uploads the entity's bitmap under the current user id; the callback receives the entity
		// to continue the send.
		iResendChatManage.inSendMessage_PNG(c);

		ImUpload.uploadPNG(c.getSendBitmap(), LocalBusiness.getUserId(), 0, new GroupChatActivityImageUploadCallback(this, c));
	}

	// 上传语音
	@Override
	public void upLoadVoice(ChatEntity c) {
		// Uploads the recorded AMR file at the entity's voice path; the callback receives the
		// entity to continue the send.
		iResendChatManage.inUpLoadVoice(c);
		ImUpload.uploadAMR(c.getVoiceFilePath(), LocalBusiness.getUserId(), 0, new GroupChatActivityVoiceUploadCallback(this, c));
	}

	/**
	 * Exposes the helper that each send method registers its entity with.
	 */
	@Override
	public ResendChatHelper getResendChatHelper() {
		return iResendChatManage;
	}

}
