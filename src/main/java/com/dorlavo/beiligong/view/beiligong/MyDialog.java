/*
 * Wraps a non-cancelable share dialog that shows a title and a web page, and sends text chat
 * messages to one recipient. setDate fills the dialog and stores the recipient id that send and
 * sendMessage_Im read, so it must be called before either. send writes an outgoing entity to the
 * local chat store. sendMessage_Im registers an entity with the resend helper and posts it as an
 * upstream message through ImConnect. The close icon dismisses the dialog.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.Donsonim;
import com.dorlavo.beiligong.im.ImConnect;
import com.dorlavo.beiligong.im.resend.ResendChatHelper;
import com.dorlavo.beiligong.utils.Util;

import java.util.Date;

public class MyDialog implements View.OnClickListener {
	private static final String TAG = "MyDialog";

	private Context context;
	private LayoutInflater inflater;
	private Dialog dialog;
	private View shareView;
	private String newsId;
	private TextView tv_share_news_title;
	private WebView wv_share_news_content;
	private EditText et_share_news_content;

	private ResendChatHelper iResendChatManage;
	private String friendId;

	public MyDialog(Context context, LayoutInflater inflater,
			ResendChatHelper iResendChatManage) {
		super();
		this.context = context;
		this.inflater = inflater;
		this.iResendChatManage = iResendChatManage;
		initShareDialog();
	}

	/**
	 * Current time as epoch milliseconds in decimal text.
	 */
	private String getTime() {
		Date now = new Date();
		return now.getTime() + "";
	}

	// 初始化分享dialog
	private void initShareDialog() {
		shareView = inflater.inflate(R.layout.share_layout, null);
		dialog = Util.createDialog(context, shareView);
		// Back presses and outside touches leave the dialog open; the close icon or dismiss()
		// closes it.
		dialog.setCancelable(false);

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();// 获取Dialog窗口属性
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setGravity(Gravity.CENTER);

		tv_share_news_title = (TextView) shareView
				.findViewById(R.id.tv_share_news_title);
		wv_share_news_content = (WebView) shareView
				.findViewById(R.id.wv_share_news_content);
		et_share_news_content = (EditText) shareView
				.findViewById(R.id.et_share_news_content);

		shareView.findViewById(R.id.iv_share_close).setOnClickListener(this);
		shareView.findViewById(R.id.tv_share_send).setOnClickListener(this);
	}

	// 生成本地聊天记录并写入数据库
	private ChatEntity send(String sendTime, String str) {
		ChatEntity entity = new ChatEntity();
		// friendId comes from setDate and is null until that has run.
		entity.setFromId(friendId);
		entity.setChatTime(sendTime);
		entity.setComeMsg(false);
		entity.setImag(false);
		entity.setContent(str);

		Facade4db.writeTalk(0, entity);

		return entity;
	}

	public void dismiss() {
		dialog.dismiss();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_share_close:
			dialog.dismiss();
			break;
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param entity
	 */
	public void sendMessage_Im(ChatEntity entity) {
		// The entity is handed to the resend helper before anything is sent on the connection.
		iResendChatManage.inSendMessage_Im(entity);
		Log.e("fan", "发送1047");
		Donsonim.ReqUpMsg.Builder builder = Donsonim.ReqUpMsg.newBuilder();
		Donsonim.Msg.Builder msgbuild = Donsonim.Msg.newBuilder();
		Donsonim.RichMsg.Builder richbuild = Donsonim.RichMsg.newBuilder();
		richbuild.setMsg(entity.getContent());
		richbuild.setType(Donsonim.MsgType.Msg_Text);
		msgbuild.addMessages(richbuild.build());

		msgbuild.setIconimg(LocalBusiness.getUserPic(context));
		msgbuild.setUsername(LocalBusiness.getUserScreenName(context));
		builder.setMsg(msgbuild.build());
		// Integer.valueOf throws NumberFormatException when friendId is null or not a decimal
		// integer, so setDate needs a numeric talkId such as "10452".
		builder.setTouin(Integer.valueOf(friendId));
		Donsonim.ReqUpMsg upmsg = builder.build();
		// The entity id travels with the CMD_UPMSG command alongside the built request.
		ImConnect.getInstance().sendImInfo(Donsonim.Cmd.CMD_UPMSG,
				entity.getId(), upmsg);
	}

	public void setDate(String newsTitle, String urlCon, String talkId,
			String id, int type) {
		tv_share_news_title.setText(newsTitle);
		wv_share_news_content.loadUrl(urlCon);
		// talkId becomes the recipient for both send and sendMessage_Im.
		this.friendId = talkId;
		this.newsId = id;
	}

	public void show() {
		dialog.show();
	}

}
