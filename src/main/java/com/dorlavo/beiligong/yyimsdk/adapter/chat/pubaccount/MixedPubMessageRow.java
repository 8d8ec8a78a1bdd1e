/*
 * Renders a chat-list row for a public-account message that carries several content items. getView
 * inflates the row layout once and keeps a MixedPubRowViewHolder in the view's tag, so it must run
 * before bindView, which reads that tag. bindView shows the date and takes the first item flagged
 * with a cover picture as the header, with its title and a cached thumbnail. It hands the
 * remaining items to a PubMixAdapter in a nested ListView, whose height is then fixed to the total
 * of its children.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.pubaccount;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.BaseMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;
import com.dorlavo.beiligong.yyimsdk.util.BitmapCacheManager;
import com.dorlavo.beiligong.yyimsdk.util.TimeUtil;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.entity.YYMessagePubContent;
import com.galnovex.sns.im.log.YYIMLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MixedPubMessageRow extends BaseMessageRow {

	public MixedPubMessageRow(Context context) {
		super(context);
		localBitmapCacheManager = new BitmapCacheManager(getContext(), false, 0,
				120);
		localBitmapCacheManager
				.setDefaultImage(R.drawable.messageimagedefaulticon);
		localBitmapCacheManager.generateBitmapCacheWork();
	}

	private BitmapCacheManager localBitmapCacheManager;

	@Override
	public int getRowType() {
		return MessageEnum.MIXED_PUB_MESSAGE_ENUM.ordinal();
	}

	@Override
	public View getView(View contentView, ViewGroup container) {
		if (contentView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(getContext());
			contentView = layoutInflater.inflate(
					R.layout.listview_message_row_pubmix_content, container,
					false);
			// Recycled views keep this holder, and bindView only fills a view whose tag is this
			// holder type; any other view is returned unchanged.
			contentView.setTag(new MixedPubRowViewHolder(contentView));
		}
		return contentView;
	}

	@Override
	public View bindView(View contentView, final YYMessage message) {
		Object viewHolder = contentView.getTag();
		if (viewHolder instanceof MixedPubRowViewHolder) {
			MixedPubRowViewHolder pubViewHolder = (MixedPubRowViewHolder) viewHolder;
			pubViewHolder.textDate.setText(TimeUtil.parseTimeExplicit(message
					.getDate()));
			// The items are copied into a local list so the removal below changes only this list,
			// not the collection the message returned.
			List<YYMessagePubContent> chatMessagePubContentItems = new ArrayList<YYMessagePubContent>();
			chatMessagePubContentItems.addAll(message.getChatContent()
					.getPubContentMap());
			// the first item with a cover picture becomes the header, the rest go to the list
			for (YYMessagePubContent item : chatMessagePubContentItems) {
				if (item.isShowCoverPic()) {
					pubViewHolder.pubMixedMessageTitle.setText(item
							.getTitle());
					try {
						if (!TextUtils.isEmpty(message.getRes_local())) {
							// res_local is read as a JSON object keyed by cover thumb id;
							// optString yields an empty string for a missing key. When res_local
							// is empty, no image is loaded into the icon.
							JSONObject jsonObject = new JSONObject(
									message.getRes_local());
							localBitmapCacheManager.loadFormCache(
									jsonObject.optString(item
											.getCoverThumbId()),
									pubViewHolder.pubMixedMessageIcon);
							pubViewHolder.pubMixedMessageIcon
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
										}
									});
						}
					} catch (JSONException e) {
						YYIMLogger.d(MixedPubMessageRow.class.getSimpleName(),
								e);
					}
					// Removing from the list inside the for-each is only workable because the
					// break follows at once; another iteration would throw
					// ConcurrentModificationException.
					chatMessagePubContentItems.remove(item);
					break;
				}
			}
			// If no item has a cover picture, the nested list receives every item.
			PubMixAdapter pubMixAdapter = new PubMixAdapter(message,
					chatMessagePubContentItems, getContext());
			pubViewHolder.pubMixedMessageList.setAdapter(pubMixAdapter);
			// This runs after setAdapter because the height is computed from the adapter's
			// children.
			setListViewHeightBasedOnChildren(pubViewHolder.pubMixedMessageList);
			pubViewHolder.pubMixedMessageList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
						}
					});
			pubViewHolder.pubMixedMessageContent
					.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							showOpMessageDialog(message, false, false, false);
							// Returning false leaves the long press unconsumed after the dialog is
							// shown.
							return false;
						}
					});
		}
		return contentView;
	}

	/**
	 * 计算listView的高度
	 * 
	 * @param listView
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listView的适配器
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes an UNSPECIFIED spec in both directions, so each child reports
			// its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, three children of 100 px with a 2 px divider give 300 + 2 * 2 = 304 px,
		// since dividers sit only between items.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符的高度
		// params.height设置listView的最终高度
		listView.setLayoutParams(params);
	}

	@Override
	public boolean isBindCommonView() {
		return false;
	}
}
