/*
 * Builds a share text from the activity's news_title, news_url and news_id, choosing a numeric
 * type by the page key the navigator currently shows. It records the text through act.send and
 * sends it as a text message through YYIMChatManager. It then updates the chat's stored message
 * state, refreshes the main screen's message note, dismisses the dialog and navigates back.
 */
package com.dorlavo.beiligong.view.cantacts;

import android.content.DialogInterface;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.view.MainActivity;
import com.dorlavo.beiligong.view.cantacts.group.PostDetail;
import com.dorlavo.beiligong.view.cantacts.group.QunDetailActivity;
import com.dorlavo.beiligong.view.huihua.ChatActivity;
import com.dorlavo.beiligong.yyimsdk.YYIMChatActivity;
import com.galnovex.sns.im.core.YYIMChatManager;

import unnamed.PageNavigator;

class CantactsSelectActivitySendShareConfirmListener implements DialogInterface.OnClickListener {

	final CantactsSelectActivity act;

	CantactsSelectActivitySendShareConfirmListener(CantactsSelectActivity activity) {
		act = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// If the current page key matches none of the four branches, s stays empty and that empty
		// text still goes through send and sendTextMessage.
		String s = "";
		if (PageNavigator.getCurrentPageKey().equals(
				PageDataKey.zixunDetail)) {
			// The text has the form "###title###url###type###id". For example, title T, url U and
			// id 7 give "###T###U###1###7".
			s = (new StringBuilder()).append("###").append(
					act.news_title).append("###").append(
					act.news_url).append("###1###")
					.append(act.news_id).toString();
		} else if (PageNavigator.getCurrentPageKey().equals(
				PageDataKey.PostionDetilActivity)) {
			s = (new StringBuilder()).append("###").append(
					act.news_title).append("###").append(
					act.news_url).append("###2###")
					.append(act.news_id).toString();
		} else if (PageNavigator.getCurrentPageKey().equals(
				ChatActivity.class.getName())
				|| PageNavigator
						.getCurrentPageKey()
						.equals(YYIMChatActivity.class
								.getName())) {
			// A card shared from a chat page puts friendId where the url goes and appends "'s card
			// (tap to view details)" to the title. It uses type 3.
			s = (new StringBuilder()).append("###").append(
					act.news_title).append("的名片(点击查看详情)").append(
					"###").append(act.friendId).append("###3###")
					.append(act.news_id).toString();
			// This runs after the text is built, so the text keeps the old friendId. The send and
			// the database update below go to news_id instead.
			act.friendId = act.news_id;
		} else if (PageNavigator.getCurrentPageKey().equals(
				PostDetail.class.getName())
				|| PageNavigator.getCurrentPageKey().equals(
						QunDetailActivity.class.getName())) {
			s = (new StringBuilder()).append("###").append(
					act.news_title).append("###").append(
					act.news_url).append("###4###")
					.append(act.news_id).toString();
		}
		act.send(act.getTime(), s);
		// Only the exact value "groupchat" sends as a group message. Any other chatType sends as
		// "chat".
		if (act.chatType.equals("groupchat")) {
			YYIMChatManager.getInstance().sendTextMessage(
					act.friendId, s, "groupchat", null);
		} else {
			YYIMChatManager.getInstance().sendTextMessage(
					act.friendId, s, "chat", null);
		}
		Facade4db.updateChatMesStateByChatoId(act.friendId);
		MainActivity.instance.manageMsgNote();
		dialog.dismiss();
		PageNavigator.goBack();
	}
}
