/*
 * Runs a one-to-one chat screen: it shows the stored history and sends text, emoji, photos,
 * recorded voice and contact cards, each as an IM message. onCreate only registers the two
 * broadcast receivers; each onStart rebuilds every view, adapter, chatList and the
 * ResendChatHelper from the page params in selfData, then reloads the history through
 * ListHistoryCache. Each outgoing message follows the same path: a ChatEntity is built, appended
 * to chatList, written with Facade4db.writeTalk, and then sent. Photos and voice are uploaded
 * first through ImUpload; the upload callbacks hold the later steps. The tag, camer_tag and istalk
 * flags are shared by the click, key and panel logic and record which input panel is open.
 */
package com.dorlavo.beiligong.view.huihua;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
 * 聊天信息界面
 */

public class ChatActivity extends BaseActivity implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener,IChat4Resend,IChatSend {

	private Button sendButton = null;
	private ImageButton camera = null;
	/**
	 * Shown in place of contentEditText while voice mode is on; its touch events drive the
	 * recording in onTouch.
	 */
	private Button talk_bt = null; // 长按说话
	private ImageView right_iv = null;
	EditText contentEditText = null;
	public ChatListView chatListView = null;
	List<ChatEntity> chatList = null;
	ChatAdapter chatAdapter = null;
	/**
	 * True while the emoji panel is hidden; toggled by the emoji button and reset by
	 * setView_Talk_Write and by the back key.
	 */
	private boolean tag = true;
	/**
	 * True while the photo/camera/card panel is hidden; the back key leaves the page only when
	 * both this and tag are true.
	 */
	boolean camer_tag = true;
	/**
	 * True while the keyboard input mode is shown rather than the hold-to-talk button;
	 * setView_Talk_Write flips it.
	 */
	private boolean istalk = true;
	private ViewPager myViewPager;
	private ChatPagerAdapter myAdapter;
	private List<View> mListViews;
	LinearLayout camer_postion; //照相，图册位置 选择后更改界面
	// 底部描点ImageView
	ImageView[] imag = new ImageView[5];
	private GridView gridView1;
	private GridView gridView2;
	private GridView gridView3;
	private GridView gridView4;
	private GridView gridView5;
	private ImageView back; // 回退按钮
	private ImageView photo; //本地图片
	private ImageView carmer;//照相
	ImageButton simile; //表情
	private ImageView bianqing_new; //新的表情
	private ImageView mingpian; //名片
	private TextView name_text; //姓名
	ImageView record_tipIv;//录音tip
	RelativeLayout simle_lay; //表情
	/** 声音存放路径 */
	public static final String voiceFolderName = "beiligong/.voice";
	String friendUrl;
	public  String imId;
	/**
	 * Static, so it holds the friend id of the chat screen that ran onStart most recently, even
	 * after that screen is gone.
	 */
	public static String friendId;
	private String name=null; //好友名字
	private ImageButton voice;
	TextView toastTv ;
	ListHistoryCache listHistoryCache;

	/**
	 * Raw screen Y where the talk button was pressed; ACTION_MOVE compares against it to decide
	 * whether to cancel.
	 */
	private float mStartRowY =0;
	/**
	 * Set while the finger is more than 40 px above the press point; passed to stopRecorder on
	 * release.
	 */
	boolean isCancel =false;
	/**
	 * Reset to 10 on each release of the talk button.
	 */
	int lastTime =10;
	/**
	 * When set, the next ACTION_UP only clears it and returns, skipping the stop and tip-hiding
	 * steps.
	 */
	boolean isOutTime;
	
	Record record;
	/**
	 * When set, the next ACTION_UP skips stopRecorder; it is cleared on every release that gets
	 * past the isOutTime check.
	 */
	boolean isStopRecorder=false;
	int postion = 0;
	public boolean isShowComplete =false;
	public  ResendChatHelper iResendChatManage;
	/**
	 * Reloads the screen by calling onStart again, which rebuilds all views and adapters and
	 * reloads the history.
	 */
	private void freshList() {
		onStart();
	}
	
	/**
	 * Receives the recorder's time and volume messages; onTouch removes messages 0 and 1 on
	 * release so stale updates stop.
	 */
	Handler handler = new Handler(new ChatActivityRecordHandlerCallback(this));
	/**录音时间 和 音量变化
	 * 
	 */

	public static final int RECORDERTIME = 0;
	/**
	 * Message "what" codes used with handler: 0 for recording time, 1 for volume.
	 */
	public static final int RECORDERVOLUMN = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat);

		/*
		 * 接收及时信息通知
		 */
		IntentFilter filter = new IntentFilter("com.dorlavo.beiligong.im.BD_IM_inform");
		// The highest priority puts this receiver first when the IM notice is sent as an ordered
		// broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		chat_Receiver = new ChatActivity$Chat_Receive_BroadCastReceiver(this);
		// Both receivers registered here stay registered until onDestroy unregisters them; no view
		// is set up yet, because onStart does that.
		registerReceiver(chat_Receiver, filter);
		
		receiver = new ChatActivityNewMessageReceiver(this);
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("com.dorlavo.beiligong.im.NEW_MESSAGE");
		registerReceiver(receiver, filter1);

	}

	ChatActivity$Chat_Receive_BroadCastReceiver chat_Receiver;
	private BroadcastReceiver receiver;
	private View addView(int layoutId) {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout root's own layout params are not applied until
		// the ViewPager attaches it.
		View view = mInflater.inflate(layoutId, null);
		return view;
	}

	/**
	 * Works like a backspace that removes a whole emoji code: if the text ends in "]", characters
	 * are dropped back through the matching "[", otherwise one character is dropped. For example,
	 * "hi[smile]" becomes "hi" and "hi!" becomes "hi". If there is a "]" but no "[" before it, the
	 * loop empties the text. Empty input leaves the EditText untouched. The result goes back
	 * through SmileyParser so the remaining codes show as images, and the cursor moves to the end.
	 */
	public static 	void deleteString(EditText editText){
		String str = editText.getText().toString();
	boolean isContinue= true; 
	if(str.length()>0)  
	 {  
        //取最后一个字符
        String last=str.substring(str.toString().length()-1,str.toString().length());  
        // last is read once and is not updated, so once the text ended in "]", each pass strips
        // one more character until a "[" is reached or the text is empty.
        while(isContinue){
        	if(str.length()==0){
				isContinue=false;
				continue;
			}

        	 if(last.equals("]")){
        		 
        		 if(str.length() == 0 ){
        			 isContinue=false;
        				continue;
        		 }
        		 
        		 str=str.substring(0,str.toString().length()-1);  
        		 // 一直删到表情的开头 "["
        		 if(!(str.length()>0 && 
        				 str.substring(str.toString().length()-1,str.toString().length()).equals("["))){
        			 continue;
        		 }
        	 }
        	 // Removes either the found "[" or, when the text did not end in "]", the single last
        	 // character.
        	 str=str.substring(0,str.toString().length()-1);  
        	 isContinue=false;
        }
		CharSequence csq =  SmileyParser.getInstance().addSmileySpans(str);
	 	editText.setText(csq);
		editText.setSelection(csq.length());
	 }
}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {

		case R.id.chat_fahuiBtn:
			// Marks this chat's messages read in the database before leaving, and refreshes the
			// main screen's message badge if it exists.
			Facade4db.updateChatMesStateByChatoId(imId);
			if (MainActivity.instance != null)
				MainActivity.instance.manageMsgNote();
			
			PageNavigator.goBack();
			break;
		case R.id.chat_bianqing: {
			contentEditText.setVisibility(View.VISIBLE);
			talk_bt.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
			istalk = true;
			// Choosing emoji always switches back to text mode, so the talk button hides and the
			// input box returns.
			simile.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sliver_pen));

			InputMethodManager imm01 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm01.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			// With tag true, the panel is shown and the keyboard stays hidden; with tag false, the
			// panel is closed and the keyboard is shown on the input box.
			if (tag) {
				simle_lay.setVisibility(View.VISIBLE);
				camer_postion.setVisibility(View.GONE);
				simile.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.key_board_icon));
				tag = false;
			} else {
				tag = true;
				simle_lay.setVisibility(View.GONE);
				camer_postion.setVisibility(View.GONE);

				contentEditText.setFocusable(true);
				contentEditText.setFocusableInTouchMode(true);
				contentEditText.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) contentEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);

				inputManager.showSoftInput(contentEditText, 0);
				simile.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.sliver_pen));
			}
			// Scrolls to the last row, since the panel or keyboard has just changed the list
			// height.
			chatListView.setSelection(chatList.size());
			break;
		}

		case R.id.voiceButton:

			setView_Talk_Write();
			chatListView.setSelection(chatList == null ? 0 : chatList.size());
			break;

		case R.id.chat_send:
			contentEditText.setVisibility(View.VISIBLE);
			talk_bt.setVisibility(View.GONE);
			istalk = true;
			simile.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sliver_pen));
			// Empty text is refused with a toast; nothing is added, stored or sent.
			if (!contentEditText.getText().toString().equals("")) {

				// The filtered text from AndroidUtils.wordFilter replaces the entity content
				// before sendMessage_Im, so the filtered text is what the IM message carries.
				String content = AndroidUtils.wordFilter(this, contentEditText);
				ChatEntity chatData = send(
						getTime().toString(), contentEditText.getText()
								.toString());
				chatData.setContent(content);
				sendMessage_Im(chatData);

				contentEditText.setText("");
				if (chatList != null)
					chatListView.postDelayed(new ChatActivityScrollToBottomRunnable(this), 50);
				break;
			} else {
				Toast.makeText(this, "请输入消息", Toast.LENGTH_SHORT).show();
				break;
			}

		case R.id.chat_photo:
			PhotoUtil.goPhoto(this);
			break;

		case R.id.chat_carmer:

			PhotoUtil.goCarmer(this);
			break;

		case R.id.camera: {
			contentEditText.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			talk_bt.setVisibility(View.GONE);
			istalk = true;
			voice.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.keyboard_switch));
			simile.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sliver_pen));
			InputMethodManager imm01 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm01.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			// camer_tag works like tag for the emoji panel: each press flips the attachment panel,
			// and the emoji panel is always hidden.
			if (camer_tag) {
				camer_postion.setVisibility(View.VISIBLE);
				simle_lay.setVisibility(View.GONE);
				camer_tag = false;
			} else {
				camer_postion.setVisibility(View.GONE);
				simle_lay.setVisibility(View.GONE);
				camer_tag = true;

			}
			// 滚到聊天记录最底部

			chatListView.setSelection(chatList == null ? 0 : chatList.size());

			break;
		}
		case	R.id.chat_send_Card:
			sendCard();
			
		break;

		case R.id.chat_right_iv:
			PageParams params = PageRouter
					.paramsFor(PageDataKey.chatDetail);
			// The detail page takes this chat's IM id and the friend id from this page's own
			// params.
			params.put("src_id", imId);
			params.put("src_FriendId_s",  selfData.getString("src_FriendId_s") );
			PageNavigator.toPageKeepSelf(PageDataKey.chatDetail);
			break;

		case R.id.content_lay1: // the message bubble (ChatAdapter)
		case R.id.voice: { // 语音
			// Two tag levels are used: the clicked view's tag is an ImageView, and that
			// ImageView's tag is the ChatEntity of the row.
			ImageView imageView = (ImageView) v.getTag();
			ChatEntity chatEntity = (ChatEntity) imageView.getTag();
			if (chatEntity.isVoice()) {
				ImageView imageVieww = (ImageView) v
						.findViewById(R.id.chat_voicePlayBtn);
				if (chatEntity.isComeMsg()) { // 接收过来的语音
					String path = AndroidUtils.isExistPath(chatEntity.getUrl());
					// An incoming voice message with no local file is downloaded first; playback
					// is left to the download listener.
					if (path == null) { // 本地文件不存在
						downloadVoice(v);
					} else {
						// A visible tagged ImageView is hidden the first time the voice is played,
						// and its message id is removed from both ChatAdapter.isHasLookList and
						// IsHasLookManage.
						if(imageView.getVisibility()==View.VISIBLE){
							ChatAdapter.isHasLookList.remove(chatEntity.getMsid());
							IsHasLookManage.removeObject(IsHasLookManage.ChatType.chat, imId, chatEntity.getMsid());
							imageView.setVisibility(View.GONE);
						}
						
						chatEntity.setVoiceFilePath(path);
						imageVieww.setTag(chatEntity);
						imageVieww.setBackgroundResource(R.anim.chat_voice_from);
						RecordPlayer.getMediaPlayer(imageVieww);
					}
				} else { // 自己发送的语音
					// A sent voice plays only if its recorded file still exists on disk; otherwise
					// the click does nothing.
					if (chatEntity.getVoiceFilePath() != null
							&& new File(chatEntity.getVoiceFilePath()).exists()) {
						imageVieww.setTag(chatEntity);
						imageVieww.setBackgroundResource(R.anim.chat_voice);
						RecordPlayer.getMediaPlayer(imageVieww);
					}
				}

			} else if (chatEntity.isImag()) {

			} else {
				String contentString = chatEntity.getContent();
				// A shared item is text joined by "###" with exactly five parts: [1] title, [2]
				// link or friend id, [3] type and [4] item id. For example "x###T###U###1###42"
				// opens the news detail with newsid 42, title T and url U. Text with any other
				// number of parts is not acted on.
				String[] content = contentString.split("###");
				String s = "";
				if (content != null && content.length == 5
						&& !StringUtil.isBlank(content[1])) {
					s = content[1] + "\n" + content[2];
				}
				if (content != null && content.length == 5) {

					String type = content[3];
					JSONObject newso = new JSONObject();

					try {
						newso.put("newsid", content[4]);
						newso.put("newstitle", content[1]);
						newso.put("detailurl", content[2]);
					} catch (JSONException e) {
						LogUtil.logError("ChatAdapter", e);
					}
					if ("1".equals(type)) {
						PageRouter.paramsFor(PageDataKey.zixunDetail)
								.put("data", newso);
						PageNavigator.toPageKeepSelf(PageDataKey.zixunDetail);
					} else if ("2".equals(type)) {
						PageParams p = PageRouter
								.paramsFor(PageDataKey.PostionDetilActivity);
						p
								.put(
										"postionlist_jo",
										newso);
						p.put("shoucang", 1);
						PageNavigator.toPageKeepSelf(PageDataKey.PostionDetilActivity);
					} else if ("3".equals(type)) {
						PageRouter
								.paramsFor(PageDataKey.peopleInfo)
								.put(
										"srcPeopleFriendId",
										content[2]);
						PageNavigator
								.toPageKeepSelf(PageDataKey.peopleInfo);
					}
				}
			}
			break;
		}
		case R.id.chat_voicePlayBtn: {// 语音

			// Plays the voice attached to this button; RecordPlayer reads the ChatEntity from the
			// button's tag, which the branch above sets.
			ImageView imageVieww = (ImageView) v;
			RecordPlayer.getMediaPlayer(imageVieww);
			chatListView.setSelection(chatList == null ? 0 : chatList.size());
			break;
		}

		}

	}

	/**
	 * 下载语音文件
	 */
	private void downloadVoice(View v) {
		ImageView imageView = (ImageView) v.getTag();
		ChatEntity chatEntity = (ChatEntity) imageView.getTag();

		ImageView imageViewww = (ImageView) v
				.findViewById(R.id.chat_voicePlayBtn);
		// The queue takes the ChatEntity and both ImageViews so its listener can update the row
		// and start playback after the file arrives.
		VoiceLoadQueueManage.getInstance().loadFile(chatEntity,
				new ChatActivityVoiceDownloadListener(this, chatEntity, imageView, imageViewww));

	}

	/**
	 * Milliseconds since the epoch as a decimal string; every outgoing entity uses it as its chat
	 * time.
	 */
	final String getTime() {
		Date date = new Date();
	

		return date.getTime() + "";

	}

	/**
	 * Creates an outgoing text entity, appends it, refreshes the list, scrolls to the end and
	 * stores it with writeTalk. The caller gets the same instance and may still change its content
	 * before sending.
	 */
	private ChatEntity send(String chatTime, String content) {
		
		ChatEntity chatData = new ChatEntity();
		chatData.setFromId(imId);
		chatData.setChatTime(chatTime);
		chatData.setComeMsg(false);
		chatData.setImag(false);

		chatList.add(chatData);
		chatData.setContent(content);
		chatAdapter.notifyDataSetChanged();
		chatListView.setSelection(chatList == null ? 0 : chatList.size());
		Facade4db.writeTalk(0,chatData);
		return chatData;

	}
	// 发送图片成功后设置图片  拍照图片为null
	final ChatEntity send_Imag(String chatTime,Bitmap bitmap) {
		ChatEntity chatData=null;
		if(bitmap==null){
				chatData = new ChatEntity();
			chatData.setFromId(imId);
			
			chatData.setChatTime(getTime().toString());
			chatData.setComeMsg(false);
			chatData.setImag(true);
			// The placeholder's content is whatever text is currently in the input box.
			chatData.setContent(contentEditText.getText().toString());
			chatList.add(chatData);
		}else{
			chatData = chatList.get(chatList.size()-1);
			chatData.setSendBitmap(bitmap);
		}
		Facade4db.writeTalk(0,chatData);
		chatAdapter.notifyDataSetChanged();
		chatListView.setSelection(chatList == null ? 0 : chatList.size());
		return chatData;

	}

	/**
	 * Shows the dot at currentItem as selected and every other dot as default; for example, with
	 * five dots and currentItem 2, only the third is highlighted.
	 */
	final void setBottom(ImageView[] images, int currentItem) {
		Log.e("kk", "选中" + currentItem);
		for (int i = 0; i < images.length; i++) {
			if (currentItem == i) {
				images[i].setImageDrawable(getResources().getDrawable(
						R.drawable.pageindicator_selected));
			} else {
				images[i].setImageDrawable(getResources().getDrawable(
						R.drawable.pageindicator_default));
			}
		}
	}

	/**
	 * Switches between the hold-to-talk button and the text box. Both panels are always closed,
	 * and tag is reset so the next emoji press opens its panel again.
	 */
	private void setView_Talk_Write() {
		//集合语音键盘输入
		  InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		  imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		tag=true;
		simle_lay.setVisibility(View.GONE);
		camer_postion.setVisibility(View.GONE);
		if (istalk) {// 改变图片
			istalk = !istalk;
			contentEditText.setVisibility(View.GONE);
			talk_bt.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
			voice.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.key_board_icon));
		} else {
			istalk = !istalk;
			contentEditText.setVisibility(View.VISIBLE);
			talk_bt.setVisibility(View.GONE);
			voice.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.keyboard_switch));
			sendButton.setVisibility(View.VISIBLE);
		}
	}

	public void addAction() {
		chatListView.setonRefreshListener(new ChatActivityLoadMoreHistoryRefreshListener(this));
		gridView1.setOnItemClickListener(new ChatActivityFirstSmileyGridClickListener(this));
		gridView2.setOnItemClickListener(new ChatActivitySecondSmileyGridClickListener(this));
		gridView3.setOnItemClickListener(new ChatActivityThirdSmileyGridClickListener(this));
		gridView4.setOnItemClickListener(new ChatActivityFourthSmileyGridClickListener(this));
		gridView5.setOnItemClickListener(new ChatActivityFifthSmileyGridClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 is the camera: it is handled only when the photo file at PhotoUtil's current
		// path exists and no Intent data came back. Request 1 is the gallery and needs the
		// returned data. In both cases a placeholder row is added before decoding, so the callback
		// can attach the bitmap to the last entity.
		if (requestCode == 2 && new File(PhotoUtil.getCurrentPhotoPath()).exists()) {// 照相
			if (data == null) {
				send_Imag(this.getTime().toString(), null);
				PhotoUtil.getBitmapFromData(ChatActivity.this, requestCode, resultCode, data, new ChatActivityCameraPhotoCallback(this));
			}

		} else if (data != null && requestCode == 1) {
			send_Imag(this.getTime().toString(),null);
			PhotoUtil.getBitmapFromData(ChatActivity.this, requestCode, resultCode, data, new ChatActivityGalleryPhotoCallback(this));

		}

	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(chat_Receiver);
		unregisterReceiver(receiver);
		// Clears the shared list the adapter still refers to, so nothing of the history stays in
		// memory after the screen is destroyed.
		chatList.clear();
		
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
	

		if (  KeyCode == KeyEvent.KEYCODE_BACK ){
		// Back leaves the chat only when both panels are closed; otherwise the first press just
		// closes them. It returns true either way, so the default back handling never runs.
		if (tag && camer_tag) {
				Facade4db.updateChatMesStateByChatoId(imId);
				PageNavigator.goBack();
				if (MainActivity.instance != null)
					MainActivity.instance.manageMsgNote();
				
		}else{
				tag = true;
				simle_lay.setVisibility(View.GONE);
				camer_postion.setVisibility(View.GONE);
				camer_tag = true;
			}
		}
		else

		{
			// Every key except back goes to the base class.
			return superOnKeyDown(KeyCode, event);
		}

		return true;
	}

	@Override
	public boolean onLongClick(View v) {
		// The menu defaults to the text menu and switches to the voice or image menu by entity
		// type.
		int resId = R.array.delete_txt;
		ChatEntity chatEntity = null;
		switch (v.getId()) {
		case R.id.content_lay1:
		case R.id.voice:
			// Bubble and voice views keep the entity on their tagged ImageView, while text and
			// image views hold it directly in their own tag.
			ImageView imageView = (ImageView) v.getTag();
			 chatEntity = (ChatEntity) imageView.getTag();
			break;
		case R.id.chat_text:
		case R.id.image: // a picture (ChatAdapter)
			 chatEntity = (ChatEntity) v.getTag();
			break;
		}
		if (chatEntity.isVoice())
			resId = R.array.delete_voiceTxt;
		else if (chatEntity.isImag())
			resId = R.array.delete_imgText;

		AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
		builder.setTitle(name);
		// The listener receives the long-pressed entity so the chosen menu item acts on that
		// message; the dialog title is the friend's name.
		builder.setItems(resId, new ChatActivityMessageMenuClickListener(this, chatEntity));
		AlertDialog dialog = builder.create();
		dialog.show();
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any voice that is playing, so it does not go on after the screen leaves the
		// foreground.
		if (RecordPlayer.mediaPlayer != null) {
			RecordPlayer.mediaPlayer.stop();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Everything below runs on each start, not only the first: the views, adapters, chat list
		// and resend helper are built again, and the history is reloaded.
		record = new Record(this);
		isShowComplete = false;

		// All of the chat partner's data comes from this page's params under the keys ending in
		// "_s".
		friendId = selfData.getString("src_FriendId_s") ;

		imId = 		selfData.getString("src_FriendImId_s");
		// The history cache is keyed by the friend's IM id; getMore below fills chatList from it.
		listHistoryCache = new ListHistoryCache(0, imId, 0);
		 name = selfData.getString("src_FriendName_s");
		friendUrl = selfData.getString("src_FriendIcon_s");
toastTv=(TextView)findViewById(R.id.toastTv);

		name_text = (TextView) findViewById(R.id.chat_title);

		right_iv = (ImageView) findViewById(R.id.chat_right_iv);
		right_iv.setOnClickListener(this);
		right_iv.setVisibility(View.VISIBLE);
		right_iv.setImageResource(R.drawable.profile_self);
		talk_bt = (Button) findViewById(R.id.voiceButtonTalk);
		photo = (ImageView) findViewById(R.id.chat_photo);
		carmer = (ImageView) findViewById(R.id.chat_carmer);
		bianqing_new = (ImageView) findViewById(R.id.chat_bianqing);
		mingpian = (ImageView) findViewById(R.id.chat_send_Card);
		bianqing_new.setOnClickListener(this);
		record_tipIv =(ImageView)findViewById(R.id.record_tip);
		photo.setOnClickListener(this);
		carmer.setOnClickListener(this);
		mingpian.setOnClickListener(this);
		
		talk_bt.setOnTouchListener(this);
		camer_postion = (LinearLayout) findViewById(R.id.chat_postion);
		if (name != null) {

			name_text.setText(name + "对话中...");
		}
		simle_lay = (RelativeLayout) findViewById(R.id.simile_lay);
		back = (ImageView) findViewById(R.id.chat_fahuiBtn);
		back.setOnClickListener(this);
		imag[0] = (ImageView) findViewById(R.id.simile1);
		imag[1] = (ImageView) findViewById(R.id.simile2);
		imag[2] = (ImageView) findViewById(R.id.simile3);
		imag[3] = (ImageView) findViewById(R.id.simile4);
		imag[4] = (ImageView) findViewById(R.id.simile5);

		View view1 = addView(R.layout.chat_simle_pageritem);
		View view2 = addView(R.layout.chat_simle_pageritem2);
		View view3 = addView(R.layout.chat_simle_pageritem3);
		View view4 = addView(R.layout.chat_simle_pageritem4);
		View view5 = addView(R.layout.chat_simle_pageritem5);
		myViewPager = (ViewPager) findViewById(R.id.simle_pager);
		mListViews = new ArrayList<View>();
		myAdapter = new ChatPagerAdapter(mListViews);
		gridView1 = (GridView) view1.findViewById(R.id.gridView1);
		// Each SimleyAdapter gets a page number from 1 to 5, matching the order of the pager pages
		// and of the imag dots.
		SimleyAdapter adapter1 = new SimleyAdapter(this, 1);
		gridView1.setAdapter(adapter1);
		gridView2 = (GridView) view2.findViewById(R.id.gridView2);
		SimleyAdapter adapter2 = new SimleyAdapter(this, 2);
		gridView2.setAdapter(adapter2);
		gridView3 = (GridView) view3.findViewById(R.id.gridView3);
		SimleyAdapter adapter3 = new SimleyAdapter(this, 3);
		gridView3.setAdapter(adapter3);
		gridView4 = (GridView) view4.findViewById(R.id.gridView4);
		SimleyAdapter adapter4 = new SimleyAdapter(this, 4);
		gridView4.setAdapter(adapter4);
		gridView5 = (GridView) view5.findViewById(R.id.gridView5);
		SimleyAdapter adapter5 = new SimleyAdapter(this, 5);
		gridView5.setAdapter(adapter5);
		mListViews.add(view1);
		mListViews.add(view2);
		mListViews.add(view3);
		mListViews.add(view4);
		mListViews.add(view5);
		myViewPager.setAdapter(myAdapter);
		myViewPager.setCurrentItem(0);
		myViewPager.setOnPageChangeListener(new ChatActivityEmojiPageChangeListener(this));
		contentEditText = (EditText) findViewById(R.id.chat_content);
		contentEditText.setOnTouchListener(new ChatActivityEditTextHidePanelsTouchListener(this));
		sendButton = (Button) findViewById(R.id.chat_send);

		camera = (ImageButton) findViewById(R.id.camera);

		simile = (ImageButton) findViewById(R.id.button2);

		voice = (ImageButton) findViewById(R.id.voiceButton);

		voice.setOnClickListener(this);
		chatListView = (ChatListView) findViewById(R.id.chat_list);
		chatList = new ArrayList<ChatEntity>();
		
		// A fresh helper for friend chats; the send methods register each message with it before
		// sending, and getResendChatHelper returns it.
		iResendChatManage = new ResendChatHelper(ResendChatHelper.ChatType.friend);
	
		chatAdapter = new ChatAdapter(this, chatList, friendUrl, imId);
		chatListView.setAdapter(chatAdapter);
		chatListView.setOnTouchListener(new ChatActivityListHideKeyboardTouchListener(this));
		simile.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		camera.setOnClickListener(this);

		// Listeners are attached only after all five grids and the list exist, since addAction
		// uses them.
		addAction();

		listHistoryCache.getMore(chatList);
		
		chatAdapter.notifyDataSetChanged();
		// Starts at the newest message.
		chatListView.setSelection(chatList == null ? 0 : chatList.size());

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void sendCard() {
		// Opens contact selection with this chat's IM id and friend name as the card data; the url
		// is empty.
		PageParams sendpageParams = PageRouter.paramsFor(PageDataKey.selectContact);
		sendpageParams.put("newsId_s", imId);
		sendpageParams.put("newsTitle_s", name);
		sendpageParams.put("newsUrl_s", "");

		PageNavigator.toPageKeepSelf(PageDataKey.selectContact);
	}

	/**
	 * 1.取得开始Y坐标 2.判断松手时Y坐标 3.如果小于开始时Y坐标，执行取消录音
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Pressing starts a recording and schedules the countdown runnable to run 50 seconds
			// later.
			handler.removeMessages(0);
			handler.postDelayed(new ChatActivityRecordCountdownRunnable(this), 50000);
			mStartRowY=event.getRawY();
			// The recorder reports time and volume to handler while the button is held.
			Record.getMediaRecorder(voiceFolderName,handler);//音量通知 按住说话
			 record_tipIv.setImageResource(R.drawable.voice_12); 
			 record_tipIv.setVisibility(View.VISIBLE);

			break;
		case MotionEvent.ACTION_UP:
			if (isOutTime) {
				isOutTime =false;
				return false;
			}
			record_tipIv.setVisibility(View.INVISIBLE);
			toastTv.setVisibility(View.GONE);
			
			handler.removeMessages(0);
			handler.removeMessages(1);
			// The release resets the countdown value and clears any pending time or volume
			// messages before stopping.
			lastTime = 10 ;
			
			if(!isStopRecorder)
			{
			 // stopRecorder gets the cancel flag, so a release after sliding up discards the
			 // recording rather than sending it.
			 record.stopRecorder( isCancel);
			}
			isCancel = false;
			isStopRecorder =false;
			break;
		case MotionEvent.ACTION_MOVE:
			//如果小于起点 取消
			if(event.getRawY() <  mStartRowY - 40 )
			{
				 record_tipIv.setImageResource(R.drawable.voice_switch); 
				 isCancel =true;
			}
			else
			{
				 isCancel =false;
				 record_tipIv.setImageResource(R.drawable.voice_12);
			}
			break;
		}
		// Touches are never consumed here, so the button's own touch handling still runs.
		return false;
	}

	@Override
	public void upLoadVoice(final ChatEntity chatEntity) {
		// Registered with the resend helper before the upload starts. The callback gets the
		// entity, so after a successful upload it can continue with the IM send.
		iResendChatManage.inUpLoadVoice(chatEntity);
		 ImUpload.uploadAMR(chatEntity.getVoiceFilePath(), LocalBusiness.getUserId(), 0, new ChatActivityVoiceUploadCallback(this, chatEntity));
	}

	/**
	 * Builds the outgoing voice entity from the given duration and the file the recorder last
	 * wrote, then appends, shows and stores it like a text message.
	 */
	public ChatEntity send_voice(int voiceTime) {
		ChatEntity chatEntity = new ChatEntity();
		chatEntity.setFromId(imId);
		chatEntity.setChatTime(getTime().toString());
		chatEntity.setComeMsg(false);
		chatEntity.setVoice(true);
		chatEntity.setVoiceTime(voiceTime);
		chatEntity.setVoiceFilePath(Record.currentRecordFile);

		chatList.add(chatEntity);
		chatAdapter.notifyDataSetChanged();
		chatListView.setSelection(chatList == null ? 0 : chatList.size());
		Facade4db.writeTalk(0, chatEntity);
		return chatEntity;
	}

	@Override
	public int sendVoiceReq(final int lastTime) {
		// Creates and stores the voice entity, then starts its upload; the return value is always
		// 0.
		upLoadVoice(send_voice(lastTime));
		return 0;
	}

	@Override
	public void showTip( ) {
		record_tipIv.setVisibility(View.VISIBLE); 
		 record_tipIv.setImageResource(R.drawable.voice_03); 
		// The tip is shown with a fixed image and hidden again by a runnable 10 ms later.
		handler.postDelayed(new ChatActivityHideRecordTipRunnable(this), 10);
	}

	@Override
	public void sendMessage_Im(final ChatEntity c) {
		
		// The message is handed to the resend helper before it goes out, so it can be sent again
		// if no reply comes.
		this.iResendChatManage.inSendMessage_Im(c);
		
		
		Log.e("fan", "发送1047");
		Donsonim.ReqUpMsg.Builder builder = Donsonim.ReqUpMsg.newBuilder();
		Donsonim.Msg.Builder msgBuilder = Donsonim.Msg.newBuilder();
		Donsonim.RichMsg.Builder richMsg = Donsonim.RichMsg.newBuilder();
		richMsg.setMsg(c.getContent());
		richMsg.setType(Donsonim.MsgType.Msg_Text);
		msgBuilder.addMessages(richMsg.build());
		
		
		msgBuilder.setIconimg(LocalBusiness.getUserPic(this));
		msgBuilder.setUsername(LocalBusiness.getUserScreenName(this));
		
		builder.setMsg(msgBuilder.build());
		// The receiver is imId parsed as an int; a non-numeric imId throws NumberFormatException
		// before anything is sent.
		builder.setTouin(Integer.valueOf(imId));
		Donsonim.ReqUpMsg tempObj  = builder.build();
		
		// The entity id goes with the command so the reply can be matched to this message; the
		// built request is also saved to the log.
		ImConnect.getInstance().sendImInfo(Donsonim.Cmd.CMD_UPMSG, c.getId(), tempObj);
		SaveLog.Save("CMD_UPMSG", tempObj.toString());

	}

	@Override
	public void sendMessage_PNG(final ChatEntity c) {
		
		iResendChatManage.inSendMessage_PNG(c);
		// Only the bitmap is uploaded here; the callback, which holds the entity, continues to
		// sendMessage_PNG_IM once the image has a URL.
		ImUpload.uploadPNG(c.getSendBitmap(), LocalBusiness.getUserId(), 0, new ChatActivityImageUploadCallback(this, c));
	}

	@Override
	public void sendMessage_PNG_IM(final ChatEntity c) {
		
		iResendChatManage.inSendMessage_PNG_IM(c);
		
		
		Log.e("fan", "发送1087 图片IM");
		Donsonim.ReqUpMsg.Builder builder = Donsonim.ReqUpMsg.newBuilder();
		Donsonim.Msg.Builder msgBuilder = Donsonim.Msg.newBuilder();
		Donsonim.RichMsg.Builder richMsg = Donsonim.RichMsg.newBuilder();
		// The picture message carries the uploaded image URL, not the image data.
		richMsg.setMsg(c.getUrl());
		richMsg.setType(Donsonim.MsgType.Msg_Pic);
		msgBuilder.addMessages(richMsg.build());
		
		msgBuilder.setIconimg(LocalBusiness.getUserPic(this));
		msgBuilder.setUsername(LocalBusiness.getUserScreenName(this));
		
		Donsonim.Msg temp = msgBuilder.build();
		
		builder.setMsg(temp);
		builder.setTouin(Integer.valueOf(imId));
		Donsonim.ReqUpMsg tempObj  = builder.build();
		
		ImConnect.getInstance().sendImInfo(Donsonim.Cmd.CMD_UPMSG, c.getId(), tempObj);
		
		SaveLog.Save("CMD_UPMSG", tempObj.toString());
	}

	@Override
	public void sendVoice_im(final ChatEntity chatEntity) {
		Log.e("fan", "发送825 语音IM");
		iResendChatManage.inSendVoice_im(chatEntity);
		String contentString = chatEntity.getUrl();
		// Without an uploaded URL nothing is sent, though the entity is still registered with the
		// resend helper above.
		if (contentString != null) {
			Donsonim.ReqUpMsg.Builder builder = Donsonim.ReqUpMsg.newBuilder();
			Donsonim.Msg.Builder msgBuilder = Donsonim.Msg.newBuilder();
			Donsonim.RichMsg.Builder richMsg = Donsonim.RichMsg.newBuilder();
			richMsg.setMsg(contentString);
			richMsg.setType(Donsonim.MsgType.Msg_Audio);
			msgBuilder.addMessages(richMsg.build());
			msgBuilder.setIconimg(LocalBusiness.getUserPic(this));
			msgBuilder.setUsername(LocalBusiness.getUserScreenName(this));
			
			Donsonim.Msg temp = msgBuilder.build();
			
			builder.setMsg(temp);
			builder.setTouin(Integer.valueOf(imId));
			Donsonim.ReqUpMsg tempObj  = builder.build();
			
			ImConnect.getInstance().sendImInfo(Donsonim.Cmd.CMD_UPMSG, chatEntity.getId(), tempObj);
			SaveLog.Save("CMD_UPMSG", tempObj.toString());
		}
	}

	@Override
	public ResendChatHelper getResendChatHelper() {
		
		// Returns the helper created by the last onStart; it is null until onStart first runs.
		return iResendChatManage;
	}
}
