/*
 * Loads older history on a pull-to-refresh and keeps the view anchored. It records the list size,
 * asks listHistoryCache to add more entries to chatList, ends the refresh, redraws, and selects
 * the row at the count of newly added entries.
 */
package com.dorlavo.beiligong.view.huihua;

class GroupChatActivityLoadMoreHistoryRefreshListener implements ChatListView.OnRefreshListener {

    final GroupChatActivity activity;

    GroupChatActivityLoadMoreHistoryRefreshListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.postion = activity.chatList.size();
        activity.listHistoryCache.getMore(activity.chatList);
        activity.chatListView.onRefreshComplete();
        activity.iGroupChatAdapter.notifyDataSetChanged();
        // For example, 20 rows before and 35 after gives selection 15, the first row that was
        // shown before loading.
        activity.chatListView.setSelection(activity.chatList == null ? 0 : activity.chatList
                .size() - activity.postion);
    }
}
