/*
 * Renders GroupChatActivity's message list, using an incoming or outgoing row layout for each
 * entry and showing it as image, voice or text. Rows are recycled through a ChatHolder kept in the
 * view tag, so getView first resets every toggled widget and then turns on the ones the entry
 * needs. An outgoing row shows a success label, a spinner or a resend mark, chosen from the
 * entry's step and timestamp. Tapping the mark opens showDialog, which passes the entry to the
 * activity's ResendChatHelper. Clicks and long clicks on bubbles and images go to the activity
 * itself, which finds the entry through view tags.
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
import android.view.View.OnClickListener;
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
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.resend.IsHasLookManage;
import com.dorlavo.beiligong.im.resend.ResendChatHelper;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.utils.TimeUtil;
import com.dorlavo.jcom.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class GroupChatAdapter extends BaseAdapter {
    
    
	Context context=null;
	private List<ChatEntity> chatList=null;
	private LayoutInflater inflater=null;
	/**
	 * Both view-type values must lie in 0 to getViewTypeCount()-1, so recycled views always come
	 * from the same layout family.
	 */
	private int COME_MSG=0;
	private int TO_MSG=1;
	private ImageLoader loader=ImageLoader.getInstance();
	ResendChatHelper iResendChatManage;
	/**
	 * Static and shared with the receiver, which reloads it after a voice message arrives; getView
	 * shows the voice mark only for message ids in this set.
	 */
	public static Set<String> isHasLookList = new HashSet<String>();//语音消息查看记录（消息id）
	
	public GroupChatAdapter(Context context,List<ChatEntity> chatList,String groupId) {
		this.context=context;
		this.chatList=chatList;
		this.inflater=LayoutInflater.from(this.context);
		// The context must be a GroupChatActivity; the cast here and in getView fails otherwise.
		iResendChatManage = ((GroupChatActivity) context).getResendChatHelper();
		isHasLookList = IsHasLookManage.getHasLookList(IsHasLookManage.ChatType.groupChat, groupId);
	}
	final void showDialog(final ImageView imageView) {
        System.err.println("this is finish88");
         // The entry is the one getView stored in this error view's tag.
         final ChatEntity chatEntity=(ChatEntity) imageView.getTag();
         AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(
                 "重发该消息?");
         builder.setPositiveButton("是",
                 new android.content.DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog,
                             int which) {
                        // The mark is hidden before the resend starts so it cannot be tapped
                        // twice, and the list is refreshed afterwards.
                        imageView.setVisibility(View.GONE);
                        iResendChatManage.resend(((GroupChatActivity) context), chatEntity);
                        notifyDataSetChanged();
                        
                     }
                 }).setNegativeButton("否",
                 new android.content.DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog,
                             int which) {
                     }
                 });
         builder.create().show();
     }


	@Override
	public int getCount() {
		return chatList.size();
	}

	@Override
	public Object getItem(int position) {
		return chatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids shift when entries are inserted before a
		// row.
		return position;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		// The flag picks the layout type so that a convertView passed in always matches the row's
		// direction.
		boolean isComeMsg=chatList.get(position).isComeMsg();
		return isComeMsg?COME_MSG:TO_MSG;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(chatList!=null){
			final ChatEntity entity=chatList.get(position);
			entity.setPosition(position);
			// The previous entry's time is passed to TimeUtil below; when no previous entry
			// exists, a placeholder with an empty time is used.
			ChatEntity getLast=null;
			if(chatList.size()>1){
				try{
					// At position 0 this reads index -1 and throws, and the catch supplies the
					// empty-time placeholder.
					getLast=chatList.get(position-1);
				}catch(Exception e){
					getLast=new ChatEntity();
					getLast.setChatTime("");
				}
				
			}else{
				getLast=new ChatEntity();
				getLast.setChatTime("");
			}
			boolean iscomMsg=entity.isComeMsg();
			View view=null;
			ChatHolder holder=null;
			if(convertView==null){
				if(iscomMsg){
					view=inflater.inflate(R.layout.come_msg_item, null);
				}else{
					view=inflater.inflate(R.layout.to_msg_item, null);
				}
				holder=new ChatHolder();
				holder.content_lay=(RelativeLayout) view.findViewById(R.id.content_lay);
				holder.content_lay1=(RelativeLayout) view.findViewById(R.id.content_lay1);
				holder.timeTextView=(TextView) view.findViewById(R.id.ChatTimename);
				holder.nameTextView=(TextView) view.findViewById(R.id.GroupChatItem_name);
				holder.contentTextView=(TextView) view.findViewById(R.id.GroupChatItem_content);
				holder.userImageView=(CircleImageView)view.findViewById(R.id.GroupChatItem_Userimage);
				holder.sendImage=(ImageView) view.findViewById(R.id.GroupChatItem_image);
				holder.sendResultError=(ImageView) view.findViewById(R.id.sendResult_error);
				holder.sendResultSuccess=(TextView) view.findViewById(R.id.sendResult_success);
				holder.pb=(ProgressBar) view.findViewById(R.id.chatItem_pb);
				holder.progresss_new=(ProgressBar) view.findViewById(R.id.progress_new);
				holder.sendVoice=(ImageView) view.findViewById(R.id.GroupChatItem_voice);
				holder.isHasLookIv=(ImageView) view.findViewById(R.id.isHasLook_gifIv);
				view.setTag(holder);
			}else{
				view=convertView;
				holder=(ChatHolder) view.getTag();
			}
			//设置成功标志
			holder.sendResultError.setVisibility(View.GONE);
			holder.sendResultSuccess.setVisibility(View.VISIBLE);
			holder.pb.setVisibility(View.GONE);
			holder.sendImage.setVisibility(View.GONE);
			holder.contentTextView.setVisibility(View.GONE);
			holder.sendVoice.setVisibility(View.GONE);
			holder.isHasLookIv.setVisibility(View.GONE);
			if(entity.isImag()){//显示图片
				holder.sendImage.setVisibility(View.VISIBLE);
				holder.progresss_new.setVisibility(View.GONE);
				// The cover spinner is hidden first; loadCompressImage either shows a local bitmap
				// or loads the thumbnail.
				loadCompressImage(context, holder.sendImage, holder.progresss_new, holder.pb, entity);
				holder.sendImage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Tapping opens the big-image viewer with a one-item list, and only when a
						// full-size url exists.
						if(entity.getBigImagUrl()!=null){
							PageParams pageParams = PageRouter.paramsFor(PageDataKey.bigimagescan);
							pageParams.put("index", 0);
							List<String> urls=new ArrayList<String>();
							urls.add(entity.getBigImagUrl());
							pageParams.put("imageurl", urls);
							PageNavigator.toPageKeepSelf(PageDataKey.bigimagescan); 
						}
					}
				});
				
			}else if(entity.isVoice()){

				int time=entity.getVoiceTime();
				// The bubble width grows by 10 for each second after the first, starting at 70,
				// and is capped at the 170 value. For example, 3 seconds gives 90, and 12 seconds
				// gives 180, which is capped.
				int width=AndroidUtils.px2px(context, 70+(time-1)*10);
				
				if(width>AndroidUtils.px2px(context, 170.0F))
					width=AndroidUtils.px2px(context, 170.0F);
				
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						width, RelativeLayout.LayoutParams.WRAP_CONTENT);
				holder.content_lay.setLayoutParams(layoutParams);
				if(entity.isComeMsg()){
					holder.sendVoice.setVisibility(View.VISIBLE);
				}else{
					holder.pb.setVisibility(View.VISIBLE);
					holder.sendVoice.setVisibility(View.VISIBLE);
				}

			}else {
				holder.contentTextView.setVisibility(View.VISIBLE);
				
				SmileyParser parser = SmileyParser.getInstance();
				
				String temp_str = entity.getContent();
				
				String str = temp_str;
				// A text with exactly five "###" parts is shown as its second and third parts, so
				// "a###b###c###d###e" shows "b", a newline and "c". If the second part is blank,
				// only the third part is shown. Any other text is shown unchanged.
				String[] split = str!=null ? str.split("###") : null;
				if (split!=null&&split.length==5) {
					if(StringUtil.isBlank(split[1]))
						str = split[2];
					else
						str = split[1]+"\n"+split[2];
				}
				
				if(entity.getContent()!=null){
					if (parser !=null) {
						CharSequence info=parser.addSmileySpans(str);
						holder.contentTextView.setText(info);
					}else {
						holder.contentTextView.setText(str);
					}
				}
				
				
			}
			if(!iscomMsg){
				// Step 0 means the server accepted the message. Any other step is still pending,
				// or failed if the receiver set the timestamp to -1.
				if( entity.getStep() == 0 ){
					holder.sendResultError.setVisibility(View.GONE);//隐藏失败标记
					holder.pb.setVisibility(View.GONE);
					if(entity.isVoice()){//显示语音时长
						holder.sendResultSuccess.setVisibility(View.VISIBLE);
						holder.sendResultSuccess.setText(entity.getVoiceTime()+"\"");
					}else{
						holder.sendResultSuccess.setVisibility(View.GONE);
					}
				}else{
					// Pending rows older than 15000 ms show the resend mark. A row sent 20 s ago
					// gives 20000, which is above the limit, while one sent 5 s ago keeps the
					// spinner.
					final long hasUsedTime = System.currentTimeMillis()-entity.getTimestamp();
					if(hasUsedTime>15*1000){//超时了，显示失败标记
						holder.sendResultSuccess.setVisibility(View.GONE);
						holder.sendResultError.setVisibility(View.VISIBLE);
					}
					else{
						holder.pb.setVisibility(View.VISIBLE);//显示进度条
					}
				}
			}else{
				if(entity.isVoice()){//显示语音时长
					holder.sendResultSuccess.setVisibility(View.VISIBLE);
					holder.sendResultSuccess.setText(entity.getVoiceTime()+"\"");
					if(isHasLookList.contains(entity.getMsid())){//判断是否阅读过语音消息
						holder.isHasLookIv.setVisibility(View.VISIBLE);
					}else{
						holder.isHasLookIv.setVisibility(View.GONE);
					}
					
				}
			}
			
			final ImageView errorImageView=holder.sendResultError;
			// The entry goes into the tag so showDialog can find it when the mark is tapped.
			errorImageView.setTag(entity);
			errorImageView.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View v) {
				    Log.e("fan", "chongfan208 ");
					showDialog(errorImageView);
				}

				
			});
			
			holder.timeTextView.setText(entity.getChatTime());
			// The previous row's time goes to TimeUtil so it can compare this entry with the one
			// above; the first row is compared with an empty time.
			if(entity!=null&&entity.getChatTime()!=null)
				TimeUtil.Util(entity.getChatTime(),getLast.getChatTime(), holder.timeTextView);
			
			final CircleImageView imageView=holder.userImageView;//设置名字和头像
			try{
				String  userImage="";
				String userName="";
				JSONObject ui;
				// Incoming rows look up the sender's cached info; outgoing rows look up the
				// logged-in user.
				if(entity.isComeMsg())
					ui = Facade4db.readUserInfo(entity.getFromId());
				else
					ui = Facade4db.readUserInfo(LocalBusiness.getUserId());
				if(ui!=null)
					userImage =ui.optString("userImage");
				// A cached avatar wins, and the avatar carried on the entry is the fallback.
				if(StringUtil.isBlank(userImage))
					userImage = entity.getUserImage();
				userName = entity.getName();
				holder.nameTextView.setText(userName);
				if(!iscomMsg){//头像要设置
					// An outgoing row only gets a new avatar when the user picture is set, so
					// otherwise a recycled row can keep the previous image.
					if(!TextUtils.isEmpty(LocalBusiness.getUserPic(context))){
						Log.e("fans","这只头像");
						loader.displayImage(LocalBusiness.getUserPic(context),imageView,MyApplication.headPic);
					}
				}else{
					loader.displayImage(userImage,imageView,MyApplication.headPic);
				}
			}catch(Exception e){
				
			}
			holder.userImageView.setOnClickListener(new OnClickListener() {  //头像
				
			    
				@Override
				public void onClick(View v) {
					PageParams pageParams = PageRouter.paramsFor(PageDataKey.peopleInfo);//一个参数,是保存用户的信息
					if(entity.isComeMsg()){
						String fromId=entity.getFromId();
						// Incoming entries without a sender id do nothing when the avatar is
						// tapped.
						if(fromId==null||"".equals(fromId)){
							return;
						}
						pageParams.put("srcPeopleFriendId", fromId);
						PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo); 
					}else{
						pageParams.put("srcPeopleFriendId",LocalBusiness.getUserId());
						PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
					}
					
				}
			});
			holder.isHasLookIv.setTag(entity);
			// The activity's listeners go from the clicked bubble to the voice mark, and from the
			// mark's tag to the entry.
			holder.content_lay1.setTag(holder.isHasLookIv);
			holder.content_lay1.setOnClickListener((GroupChatActivity)context);
			holder.content_lay1.setOnLongClickListener((GroupChatActivity)context);
			holder.sendImage.setTag(entity);
			holder.sendImage.setOnLongClickListener((GroupChatActivity)context);
			
			return view;
		}
		// The list only becomes null if the constructor was given null, and then no row is built.
		return null;
	}
	
	/**
	 * 加载消息图片：有本地发送的图片时直接显示，否则加载缩略图
	 * @param context
	 * @param show_preview
	 * @param progress_new
	 * @param pb
	 * @param chatEntity
	 */
	private void loadCompressImage(final Context context,final ImageView show_preview,final ProgressBar progress_new,final ProgressBar pb,final ChatEntity chatEntity){
	    
		Bitmap sendBitmap = chatEntity.getSendBitmap();
		if(sendBitmap!=null){
			// 按图片宽高比设置控件高度
			float ratio=(float) sendBitmap.getHeight()/sendBitmap.getWidth();
			show_preview.getLayoutParams().height=(int) (ratio*show_preview.getLayoutParams().width);
			show_preview.setImageBitmap(sendBitmap);
			// Rows are numbered by the position that getView stored. When the last row shows its
			// local bitmap, the list scrolls to the end so the image stays visible after its
			// height changes.
			if(chatEntity.getPosition()==getCount()-1)
				((GroupChatActivity) context).chatListView.setSelection(getCount());
		}else{
			loader.displayImage(chatEntity.getThumbImgUrl(), show_preview, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
					// The cover spinner is only hidden on success; on failure or cancel it keeps
					// the state getView set.
					progress_new.setVisibility(View.GONE);
					
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		}
		
	}
	
	/**
	 * Holds one row's widget references so a recycled view does not repeat findViewById; getView
	 * stores it as the view tag.
	 */
	class ChatHolder{
		TextView timeTextView;
		TextView nameTextView;
		TextView contentTextView;
		CircleImageView userImageView;
		ImageView sendImage;
		ImageView sendResultError;
		TextView sendResultSuccess;
		ProgressBar pb;
		ProgressBar progresss_new;// 消息图片封面图进度条
		ImageView sendVoice;
		RelativeLayout content_lay;
		RelativeLayout content_lay1;
		ImageView isHasLookIv;
		
	}
}
