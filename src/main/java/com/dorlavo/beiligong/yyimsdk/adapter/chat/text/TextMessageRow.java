/*
 * Binds text messages. A message that splits on "###" into exactly five parts is shown as its
 * title and URL lines, and tapping it opens a page chosen by its type part. Any other message is
 * shown whole. Both kinds pass through IMHelper.ToDBC before display. A long press opens the
 * options dialog and consumes the press. The tap handler uses the split parts captured when the
 * row was bound.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.text;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.BaseMessageRow;
import com.dorlavo.beiligong.yyimsdk.util.IMHelper;
import com.galnovex.sns.im.entity.YYMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.StringUtil;

public abstract class TextMessageRow extends BaseMessageRow {

    public TextMessageRow(Context context) {
        super(context);
    }

    @Override
    public View bindView(View view, final YYMessage message) {
        Object tag = view.getTag();
        if (tag instanceof TextRowViewHolder) {
            TextRowViewHolder textMessage = (TextRowViewHolder) tag;
            // shared content: "###"-separated fields title, url, type, id
            final String[] ss = message.getChatContent().getMessage().split("###");
            // split never returns null, so only the length test chooses the format, and ss[0] is
            // never read. Trailing empty parts are dropped by split, so "a###b###c###d###" gives
            // four parts and is shown whole. Example: "x###Job###u1###2###17" gives five parts and
            // shows "Job", a newline, then "u1".
            if (ss != null && ss.length == 5) {
                // If the title is blank, only the ss[2] line is shown, with no leading newline.
                String s = StringUtil.isBlank(ss[1]) ? ss[2] : ss[1] + "\n"
                        + ss[2];
                textMessage.textMessage.setText(IMHelper.ToDBC(s));
            } else {
                textMessage.textMessage.setText(IMHelper
                        .ToDBC(message.getChatContent().getMessage()));
            }
            textMessage.textMessage.setVisibility(View.VISIBLE);
            textMessage.viewFrame
                    .setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showOpMessageDialog(message, true, true, false);
                            // Returning true consumes the long press, so the frame's click
                            // listener does not also fire when the finger lifts.
                            return true;
                        }
                    });
            // The click listener is replaced on every bind, so a recycled view acts on the parts
            // of the message it currently shows.
            textMessage.viewFrame.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Messages without exactly five parts do nothing when tapped.
                    if (ss == null || ss.length != 5)
                        return;
                    String s = ss[3];
                    // The same object holding id, title and URL is built for every type, but only
                    // types "1" and "2" pass it on.
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("newsid", ss[4]);
                        jo.put("newstitle", ss[1]);
                        jo.put("detailurl", ss[2]);
                    } catch (JSONException e) {
                        // A put failure is only logged, and navigation still goes ahead with
                        // whatever keys were stored.
                        LogUtil.logError("ChatAdapter", e);
                    }
                    // Each branch fills the parameters for one page key and then navigates to that
                    // same key. Any type other than "1" to "4" leaves the tap with no effect.
                    if ("1".equals(s)) {
                        PageRouter.paramsFor(PageDataKey.zixunDetail).put(
                                "data", jo);
                        PageNavigator
                                .toPageKeepSelf(PageDataKey.zixunDetail);
                    } else if ("2".equals(s)) {
                        PageParams pars = PageRouter
                                .paramsFor(PageDataKey.PostionDetilActivity);
                        pars.put("postionlist_jo", jo);
                        pars.put("shoucang", 1);
                        PageNavigator
                                .toPageKeepSelf(PageDataKey.PostionDetilActivity);
                    } else if ("3".equals(s)) {
                        PageParams pars = PageRouter
                                .paramsFor(PageDataKey.peopleInfo);
                        // Type "3" passes ss[2], the URL part, as the friend id.
                        pars.put("srcPeopleFriendId", ss[2]);
                        PageNavigator
                                .toPageKeepSelf(PageDataKey.peopleInfo);
                    } else if ("4".equals(s)) {
                        PageParams pars = PageRouter
                                .paramsFor(PageDataKey.postDetail);
                        // Type "4" passes only ss[4], the id part, and ignores the built JSON
                        // object.
                        pars.put("dynamicid", ss[4]);
                        PageNavigator
                                .toPageKeepSelf(PageDataKey.postDetail);
                    }
                }
            });
        }
        return view;
    }

}
