/*
 * Binds the ChatActivity's shared message list to a ListView, using one row layout for incoming
 * messages and another for outgoing ones. getView reuses or inflates a row of the matching
 * direction, hides every optional view, and then reveals the ones the entity needs: image, voice
 * or text. After that it shows the send state of outgoing rows and the read indicator of incoming
 * voice rows. It also fills the time header by comparing the row with the previous entity and
 * loads the avatars. The context must be a ChatActivity, because it is cast to one for the resend
 * helper, the list view and the click listeners. The static isHasLookList set is shared with the
 * broadcast receiver, which replaces it when audio arrives.
 */
package com.dorlavo.beiligong.view.huihua;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.resend.IsHasLookManage;
import com.dorlavo.beiligong.im.resend.ResendChatHelper;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.utils.TimeUtil;
import com.dorlavo.jcom.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.StringUtil;

/**
 * 聊天适配器
 */
public class ChatAdapter extends BaseAdapter {
	Context context = null;
	private List<ChatEntity> chatList = null;
	private LayoutInflater inflater = null;
	/**
	 * These values are returned by getItemViewType, so they must stay within 0 to
	 * getViewTypeCount()-1.
	 */
	private int COME_MSG = 0;
	private int TO_MSG = 1;
	SmileyParser parser = SmileyParser.getInstance();
	private String friendUrl;
	/**
	 * Holds message ids whose voice rows show the indicator icon; it is static, so every adapter
	 * instance and the receiver see the same set.
	 */
	public static Set<String> isHasLookList = new HashSet<String>();

	public ChatAdapter(Context context, List<ChatEntity> chatList,
			String friendUrl, String imId) {
		super();
		this.context = context;
		this.chatList = chatList;
		this.inflater = LayoutInflater.from(this.context);
		this.friendUrl = friendUrl;
		// Throws ClassCastException unless the adapter is created with a ChatActivity as context.
		iResendChatManage = ((ChatActivity) this.context).getResendChatHelper();
		isHasLookList = IsHasLookManage.getHasLookList(IsHasLookManage.ChatType.chat, imId);
	}

	ResendChatHelper iResendChatManage = null;

	@Override
	public int getViewTypeCount() {
		// Two view types let the ListView recycle incoming and outgoing rows separately, so a
		// convertView always has the layout for the entity's direction.
		return 2;
	}

	/**
	 * 显示菜单(重发)
	 * 
	 * @param imageView
	 */
	final void showDialog(final ImageView imageView) {

		System.err.println("this is finish88");
		// The tag is the entity that getView attached to the error icon.
		final ChatEntity tag = (ChatEntity) imageView.getTag();
		AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage("重发该消息?").setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // After resending, the icon is hidden, and the refresh redraws the row from the
                // entity's updated state.
                iResendChatManage.resend((ChatActivity) context, tag);

				imageView.setVisibility(View.GONE);
				notifyDataSetChanged();
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which){}
        }).create();
		alertDialog.show();

	}

	// [获取数量]
	@Override
	public int getCount() {
		return this.chatList.size();
	}

	// [获取项]
	@Override
	public Object getItem(int position) {
		return this.chatList.get(position);
	}

	// [获取项Id]
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever rows are inserted before it.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return this.chatList.get(position).isComeMsg() ? this.COME_MSG
				: this.TO_MSG;
	}

	// [获取视图]
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (this.chatList != null) {
			final ChatEntity entity = this.chatList.get(position);
			// The entity records its current row position each time it is bound.
			entity.setPosition(position);
			ChatEntity temp = null;
			// This gets the previous entity for the time header. At position 0, get(-1) throws,
			// and the catch substitutes an entity with an empty chat time; a single-item list
			// takes the else branch to the same result.
			if (this.chatList.size() > 1) {
				try {
					temp = this.chatList.get(position - 1);
				} catch (Exception e) {
					temp = new ChatEntity();
					temp.setChatTime("");
				}
			} else {
				temp = new ChatEntity();
				temp.setChatTime("");
			}

			ChatHolder holder = null;

			// A row is inflated only when none is recycled, choosing the layout by direction.
			if (convertView == null) {
				if (entity.isComeMsg()) {
					convertView = this.inflater.inflate(
							R.layout.chatting_item_from, null);
				} else {
					convertView = this.inflater.inflate(
							R.layout.chatting_item_to, null);
				}
				holder = new ChatHolder();

				holder.content_lay1 = (RelativeLayout) convertView
						.findViewById(R.id.content_lay1);
				holder.content_lay = (RelativeLayout) convertView
						.findViewById(R.id.content_lay);
				holder.timeTextView = (TextView) convertView
						.findViewById(R.id.time);
				holder.nameTextView = (TextView) convertView
						.findViewById(R.id.name);
				// The name label is hidden on every row.
				holder.nameTextView.setVisibility(View.GONE);
				holder.contentTextView = (TextView) convertView
						.findViewById(R.id.content);
				holder.userImageView = (CircleImageView) convertView
						.findViewById(R.id.user_image);
				holder.sendImage = (ImageView) convertView
						.findViewById(R.id.image);
				holder.sendVoice = (ImageView) convertView
						.findViewById(R.id.send_voice);
				holder.sendResultError = (ImageView) convertView
						.findViewById(R.id.sedd_result_error);
				holder.sendResultSuccess = (TextView) convertView
						.findViewById(R.id.sedd_result);
				holder.pb = (ProgressBar) convertView.findViewById(R.id.pb);
				holder.progresss_new = (ProgressBar) convertView
						.findViewById(R.id.progresss_new);
				holder.isHasLookIv = (ImageView) convertView
						.findViewById(R.id.is_has_look_iv);
				convertView.setTag(holder);
			} else {
				holder = (ChatHolder) convertView.getTag();
			}

			// Recycled rows keep the previous entity's visibility, so every optional view is reset
			// before the type-specific branch.
			holder.sendResultError.setVisibility(View.GONE);
			holder.sendResultSuccess.setVisibility(View.GONE);
			holder.pb.setVisibility(View.GONE);
			holder.sendImage.setVisibility(View.GONE);
			holder.contentTextView.setVisibility(View.GONE);
			holder.sendVoice.setVisibility(View.GONE);
			holder.isHasLookIv.setVisibility(View.GONE);
			holder.progresss_new.setVisibility(View.GONE);
			if (entity.isImag()) {
				holder.sendImage.setVisibility(View.VISIBLE);
				holder.progresss_new.setVisibility(View.VISIBLE);
				final ImageView imageView = holder.sendImage;
				final ProgressBar bar = holder.progresss_new;
				Bitmap sendBitmap = entity.getSendBitmap();
				if (sendBitmap != null) {
					// The image height keeps the bitmap's aspect ratio against the layout width.
					// For example, a 200x100 bitmap in a 150-wide view gives 0.5*150 = 75.
					float widthPicHeight = (float) sendBitmap.getHeight()
							/ (float) sendBitmap.getWidth();
					holder.sendImage.getLayoutParams().height = (int) (widthPicHeight * (holder.sendImage
							.getLayoutParams().width));
					holder.sendImage.setImageBitmap(sendBitmap);
					bar.setVisibility(View.GONE);
					// Only binding the last row scrolls the list to the bottom.
					if (position == getCount() - 1) {
						((ChatActivity) context).chatListView
								.setSelection(getCount());
					}
				} else {
					// The thumbnail loads asynchronously; the progress bar is hidden on completion
					// or failure but stays visible if loading is cancelled.
					ImageLoader.getInstance().displayImage(
							entity.getThumbImgUrl(), imageView,
							new ImageLoadingListener() {
								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {
								}
								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
									bar.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {
									bar.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {
								}
							});
				}
				holder.sendImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the image viewer with a one-item list at index 0; the parameters
						// must be stored before navigating.
						if (entity.getBigImagUrl() != null) {
							Log.e("fan", "点击查看大图：：" + entity.getBigImagUrl());
							PageParams pageParams = PageRouter
									.paramsFor(PageDataKey.bigimagescan);
							pageParams.put("index", 0);
							ArrayList<String> bigImageList = new ArrayList<String>();
							bigImageList.add(entity.getBigImagUrl());
							pageParams.put("imageurl", bigImageList);
							PageNavigator.toPageKeepSelf(PageDataKey.bigimagescan);
						}
					}
				});
			} else if (entity.isVoice()) {
				int voiceTime = entity.getVoiceTime();
				// The bubble grows 10 per second from 70 at one second (5 s gives 110) and is
				// capped at 170, reached at 11 s, with both values passed through
				// AndroidUtils.px2px.
				int wl = AndroidUtils.px2px(context, (voiceTime - 1) * 10 + 70);
				if (wl > (AndroidUtils.px2px(context, 170.0F))) {
					wl = AndroidUtils.px2px(context, 170.0F);
				}
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wl,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				// This replaces content_lay's layout params outright, keeping only vertical
				// centering.
				holder.content_lay.setLayoutParams(lp);
				holder.sendVoice.setVisibility(View.VISIBLE);
			} else {
				holder.contentTextView.setVisibility(View.VISIBLE);

				String content = entity.getContent();
				// Content made of five "###"-separated parts is reformatted. A blank part 1 shows
				// part 2; a part 3 equal to "3" shows part 1 alone; otherwise part 1, a newline
				// and part 2 are shown. So "a###T###B###1###x" becomes "T\nB". Any other part
				// count is shown unchanged.
				String[] msgs = content != null ? content.split("###") : null;
				if ((msgs != null) && (msgs.length == 5)) {
					if (StringUtil.isBlank(msgs[1])) {
						content = msgs[2];
					} else {
						if (msgs[3].equals("3")) {
							content = msgs[1];
						} else {
							content = msgs[1] + "\n" + msgs[2];
						}
					}

				}

				if (parser != null) {
					CharSequence span = parser.addSmileySpans(content);
					holder.contentTextView.setText(span);
				} else {
					holder.contentTextView.setText(content);
				}
			}

			if (!entity.isComeMsg()) {
				// Step 0 marks a delivered outgoing message; voice rows also show their duration,
				// so 7 is shown as 7".
				if ((entity.getStep() == 0)) {
					holder.sendResultError.setVisibility(View.GONE);
					holder.pb.setVisibility(View.GONE);
					if (entity.isVoice()) {
						holder.sendResultSuccess.setVisibility(View.VISIBLE);
						holder.sendResultSuccess.setText(entity.getVoiceTime()
								+ "\"");
					} else {
						holder.sendResultSuccess.setVisibility(View.GONE);
					}
				} else {
					// A pending message older than 15 seconds shows the resend icon; a younger one
					// shows the spinner. The receiver's timestamp of -1 forces the icon.
					if ((System.currentTimeMillis() - entity.getTimestamp()) > 15000) {
						holder.sendResultSuccess.setVisibility(View.GONE);
						holder.sendResultError.setVisibility(View.VISIBLE);
						holder.pb.setVisibility(View.GONE);
					} else {
						holder.pb.setVisibility(View.VISIBLE);
					}
				}

				final ImageView imageView = holder.sendResultError;
				// showDialog reads this tag to know which entity to resend.
				imageView.setTag(entity);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("fan", "chongfan208 ");
						showDialog(imageView);
					}
				});

			} else {
				if (entity.isVoice()) {
					holder.sendResultSuccess.setVisibility(View.VISIBLE);
					holder.sendResultSuccess.setText(entity.getVoiceTime()
							+ "\"");
					// An incoming voice row shows the indicator only if its message id is in the
					// shared set.
					if (ChatAdapter.isHasLookList.contains(entity.getMsid())) {
						holder.isHasLookIv.setVisibility(View.VISIBLE);
					} else {
						holder.isHasLookIv.setVisibility(View.GONE);
					}
				}
				holder.progresss_new.setVisibility(View.GONE);
			}


			// TimeUtil.Util receives this row's and the previous row's chat times and writes to
			// the time label; its exceptions are ignored.
			if (entity != null && entity.getChatTime() != null) {
				try {
					TimeUtil.Util(entity.getChatTime(), temp.getChatTime(),
							holder.timeTextView);
				} catch (Exception e) {
				}
			}

			CircleImageView circleImageView = holder.userImageView;
			if (!entity.isComeMsg()) {
				// The user's own avatar loads only when a stored picture address is non-empty.
				if (!TextUtils.isEmpty(LocalBusiness.getUserPic(context))) {
					Log.e("fan", "这只头像");
					ImageLoader.getInstance().displayImage(
							LocalBusiness.getUserPic(context),
							circleImageView, MyApplication.headPic);
				}
			} else {
				// This uses the friendUrl captured at construction, not the activity field that
				// the receiver updates.
				ImageLoader.getInstance().displayImage(friendUrl,
						circleImageView, MyApplication.headPic);
			}

			holder.userImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The profile parameter is stored before navigating: ChatActivity.friendId for
					// incoming rows, the local user's id otherwise.
					PageRouter.paramsFor(PageDataKey.peopleInfo).put(
							"srcPeopleFriendId",
							entity.isComeMsg() ? ChatActivity.friendId
									: LocalBusiness.getUserId());
					PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
				}
			});

			// The tags form a chain: content_lay1 carries the indicator view, which carries the
			// entity, so the activity's click handlers can reach both.
			holder.isHasLookIv.setTag(entity);
			holder.content_lay1.setTag(holder.isHasLookIv);
			holder.content_lay1.setOnClickListener((ChatActivity) this.context);
			holder.content_lay1
					.setOnLongClickListener((ChatActivity) this.context);
			holder.sendImage.setTag(entity);
			holder.sendImage
					.setOnLongClickListener((ChatActivity) this.context);
		} else {
			// Without a list, null is returned as the row.
			convertView = null;
		}

		return convertView;
	}

	/**
	 * Caches each row's views; getView calls methods on them without null checks, so most ids must
	 * exist in both row layouts.
	 */
	static class ChatHolder {
		TextView timeTextView;
		TextView nameTextView;
		TextView contentTextView;
		CircleImageView userImageView;
		RelativeLayout content_lay1;
		RelativeLayout content_lay;
		ImageView sendImage;
		TextView sendResultSuccess;
		ImageView sendResultError;
		ProgressBar pb;
		ProgressBar progresss_new;
		ImageView sendVoice;// 语音
		ImageView isHasLookIv;

		/**
		 * [构造函数]
		 */
		ChatHolder(){
			super();
		}
	}
}
