/*
 * Pulls older messages into the chat list on pull-to-refresh. It then keeps the view on the
 * message the user was reading.
 */
package com.dorlavo.beiligong.view.huihua;

import com.dorlavo.beiligong.ChatEntity;

class ChatActivityLoadMoreHistoryRefreshListener implements ChatListView.OnRefreshListener {
  final ChatActivity activity;

  ChatActivityLoadMoreHistoryRefreshListener(ChatActivity paramChatActivity) {
    this.activity = paramChatActivity;
  }

  @Override
  public void onRefresh() {
    int i = 0;
    // The old size is saved so that the jump below can skip past the rows that were just added.
    activity.postion = activity.chatList.size();
    activity.listHistoryCache.getMore(activity.chatList);
    for (int j = 0; j < activity.chatList.size(); j++) {
      ChatEntity localChatEntity = activity.chatList.get(j);
      // Messages from imId get friendUrl as their avatar, and the loop covers the whole list, old
      // rows included.
      if (localChatEntity.getFromId().equals(activity.imId))
        localChatEntity.setUserImage(activity.friendUrl);
    }
    activity.chatListView.onRefreshComplete();
    activity.chatAdapter.notifyDataSetChanged();
    if (activity.chatList != null)
      i = activity.chatList.size() - activity.postion;
    activity.chatListView.setSelection(i);
  }
}
