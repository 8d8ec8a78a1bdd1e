/*
 * A list adapter that renders a feed of posts: author avatar and name, time, text with an
 * expand/collapse toggle, up to nine thumbnails in three rows, a line of likers' names and a list
 * of comment rows. Clicks go to separate listener classes that are given this adapter and call
 * back into its package-level methods and request methods. Each request is sent with this adapter
 * as the result handler, so onSucceed edits listBean using iTemPoston, commentPostion,
 * iCommentItem and iZanlistiTEM, which must be set before the request is sent. setView must run
 * before any comment-input call, because the input widgets are assigned only there.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.FomatTime;
import com.dorlavo.beiligong.view.found.bank.city.ListUtil;

import java.util.ArrayList;

import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * Implements IBusinessHandle so that the delete, comment and like requests created here report
 * their results back to this same adapter.
 */
public class YouthAdaper extends BaseAdapter implements IBusinessHandle{

	/**
	 * 表情解析类
	 */
	YouthSmileyParser parser;
	
	/**
	 * 外部上下文
	 */
	Context icontext;
	
	/**
	 * 单项bean对象
	 */
	Commentlist iCommentItem;
	
	/**
	 * The like entry appended to the target post's zanlist when a like request succeeds on a post
	 * that was not yet liked; it must be set before requestPhotoZanManage is called.
	 */
	zanlist iZanlistiTEM;
	
	/**
	 *  布局载入器
	 */
	public LayoutInflater inflater;

	/**
	 * The caller's list object itself, so removals in onSucceed change it for the caller too; a
	 * row position indexes both this list and showAllArrayList.
	 */
	ArrayList<YouthBean> listBean ;
	
	/**
	 * Per-position text state: 0 means not yet classified, 1 means collapsed with the "全文" toggle,
	 * 2 means expanded with the "收起" toggle; the constructor fills it with one 0 for each initial
	 * post.
	 */
	ArrayList<Integer> showAllArrayList;//是否是全文点击了
	
	/**
	 * Set true when setViewAble shows the input bar and false when it hides it; setView and the
	 * comment success branch also overwrite it.
	 */
	boolean inputTag;
	
	/**
	 * The input bar widgets come from setView; setViewAble, setEditextHit, requestComment and the
	 * comment branch of onSucceed all use them.
	 */
	EditText contentEditText;
	ImageButton camera;
	RelativeLayout simle_lay;
	RelativeLayout rl_bottom;
	
	 /**
	  * onSucceed uses userId to take the current user's entry out of a post's zanlist when a like
	  * is cancelled; both values are set by setUserInfo.
	  */
	 String userId ;
	 String userName;
	 
	private YouthPopup mYouthPopup;
	
  /**
   * Position in listBean of the post that the pending request acts on, and the index of the
   * comment to remove inside that post; -1 until a listener sets them.
   */
  public int iTemPoston =-1;
  public int commentPostion = -1;
  
  /**
   * icontext is used for the inflater, resources, dialogs and toasts, and setComment and onSucceed
   * cast it to Activity, so it must be an Activity.
   */
  public YouthAdaper(Activity activity,Context context, ArrayList<YouthBean> listBean) {
    super();
    inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.listBean = listBean;
    showAllArrayList = new ArrayList<Integer>();
    // Starts every post in state 0 so that setData decides on the first bind whether a toggle is
    // needed.
    for(int i=0;i<listBean.size();i++){
    	showAllArrayList.add(i, 0);
    }
    icontext = context;
    
	parser = YouthSmileyParser.getInstance();
	
	// Pixels per dip: the pixel size of 40dip is divided by 40, e.g. on a display with density
	// 2.0, 40dip gives 80px and the factor is 2.0.
	double scaleLength = getRawSize(TypedValue.COMPLEX_UNIT_DIP, 40)*1d/40;
	mYouthPopup = new YouthPopup(activity,scaleLength);
  }
	
	/**
	 * Comment request fields: friendId, toId and commentId are stored by setComment and sent by
	 * requestComment; commentcontent_s holds the text most recently read from the input box.
	 */
	String commentcontent_s="";	
	String friendId="";
	String toId="";
	String commentId="";
	/**
	 * The holder from the most recent getView call; the like branch of onSucceed sets its icon,
	 * and notifyDataSetChanged then rebinds every visible row from bean.meZan.
	 */
	Holder holder = null;

@Override
public int getCount() {
	return listBean.size();
}

@Override
public Object getItem(int position) {
	return listBean.get(position);
}

@Override
public long getItemId(int position) {
	return position;
}

/**
 * Asks for confirmation before deleting one comment; the "是" listener is given the row position,
 * the comment and its post, and the "否" listener is given only the adapter.
 */
final void showDialog(final int position,final Commentlist commentlist,final YouthBean bean){
	new AlertDialog.Builder(icontext)
	.setTitle("提示：")
	.setMessage("是否确认删除该评论？")
	.setPositiveButton("是",new YouthAdaperDeleteCommentConfirmListener(this, position, commentlist, bean))
	.setNegativeButton("否",new YouthAdaperDeleteCommentCancelListener(this)).create().show();
}

/**
 * Same confirmation flow for deleting a whole post; the confirm listener is given the row position
 * and the post.
 */
final void showDialogZhiqingchun(final int position,final YouthBean bean){
	new AlertDialog.Builder(icontext)
	.setTitle("提示：")
	.setMessage("是否确认删除？")
	.setPositiveButton("是",new YouthAdaperDeletePhotoConfirmListener(this, position, bean))
	.setNegativeButton("否",new YouthAdaperDeletePhotoCancelListener(this)).create().show();
}

// 计算某个dip在不同分辨率设备上的真实尺寸
public float getRawSize(int unit, float size) {  
    // Falls back to the system resources when there is no context; the constructor calls this only
    // after icontext has been assigned.
    Context c = icontext;  
    Resources r;  
    if (c == null)  
        r = Resources.getSystem();  
    else  
        r = c.getResources();  
    return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());  
}

@Override
public View getView(int position, View convertView, ViewGroup arg2) {

	// A new row is inflated and gets a Holder only when there is no view to recycle; a recycled
	// row brings back its Holder through the view tag.
	if(convertView==null){
		holder = new Holder();
		convertView =  inflater.inflate(R.layout.youth_content_item, null);
		convertView.setTag(holder);
	}else{
		holder=(Holder) convertView.getTag();
	}

	
	// Runs on every call, so even a recycled row looks up all of its child views again before
	// setData binds them.
	initView(holder, convertView);

	
	setData(holder,position);

	return convertView;
	}
/**
 * 设置数据
 */
private void setData(final Holder holder,final int position){
	
	final YouthBean bean = listBean.get(position);
	
	ImageLoader.getInstance().displayImage(bean.iconimg, holder.image_icon, MyApplication.headPic);
	holder.image_icon.setOnClickListener(new YouthAdaperAvatarClickListener(this, bean));
	holder.tx_name.setText(bean.username);
	holder.tx_name.setOnClickListener(new YouthAdaperNameClickListener(this, bean));
	
	FomatTime.setTime2(holder.tx_time,bean.time);

	// This limit is always replaced further down, by 6 or 20 lines, in every branch.
	holder.tx_content.setMaxLines(7);
	holder.tx_content.setText(bean.content);

	Log.i("fan", "说说的长度"+holder.tx_content.getLineCount());
	

	// Worked cases: a new 300-character post in state 0 is moved to state 1 and shows "全文" with 6
	// lines; a 200-character post hides the toggle and stays in state 0, so it is checked again on
	// each bind; state 2 keeps it expanded at 20 lines.
	if(showAllArrayList.get(position)==1){
		holder.tx_showall.setVisibility(View.VISIBLE);
		holder.tx_content.setMaxLines(6);
		holder.tx_showall.setText("全文");
	}else if(showAllArrayList.get(position)==2){
		holder.tx_showall.setVisibility(View.VISIBLE);
		holder.tx_content.setMaxLines(20);
		holder.tx_showall.setText("收起");
	}else{
		
		// The threshold counts characters in the text, not rendered lines.
		if(bean.content.length() >280){
			showAllArrayList.set(position, 1);
			holder.tx_showall.setVisibility(View.VISIBLE);
			holder.tx_content.setMaxLines(6);
			holder.tx_showall.setText("全文");
		}
		if(bean.content.length() <=280){
			holder.tx_showall.setVisibility(View.GONE);
			holder.tx_content.setMaxLines(6);
		}
	}
	holder.tx_showall.setOnClickListener(new YouthAdaperShowAllClickListener(this, holder, position));

	Log.e("fan", " position = "+ position );
	// setZanList must run before setCommentView, because setCommentView reads image_zan1's
	// visibility to decide whether to add a separator line.
	setImageData(holder, position);
	

	setZanList(holder, position);
	
	
	setCommentView(holder,position);
	
	setCenterViewData(holder,position);
	
	// The whole bottom area is hidden only when a post has neither likes nor comments.
	setZanAndCommentView(holder,position);
}

private void setZanAndCommentView(Holder holder, int position) {
	YouthBean bean = listBean.get(position);
	if(bean.zanlist.size()==0 &&bean.commentlist.size()==0){
		holder.lay_bottom.setVisibility(View.GONE);
	}
	else{
		holder.lay_bottom.setVisibility(View.VISIBLE);
	}
}

/**
 * 为点赞人的名字设置点击事件
 */
private SpannableStringBuilder setZanAction(TextView textView,zanlist zan) {
	// One clickable span covers the whole username, so a tap anywhere on the name opens that
	// liker's home page.
	SpannableStringBuilder builder = new SpannableStringBuilder(zan.username);
	builder.setSpan(new CustomizedClickableSpan(zan),0,zan.username.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	return builder;
}

/**
 * Tag 1 shows the input bar and posts the keyboard runnable 100 ms later on a Handler bound to the
 * calling thread's looper; any other tag hides the bar.
 */
final void setViewAble(int tag){
	if(tag==1){
		rl_bottom.setVisibility(View.VISIBLE);
		inputTag =true;
		new Handler().postDelayed(new YouthAdaperShowKeyboardRunnable(this),100);
		contentEditText.setFocusable(true);
	}else{
		rl_bottom.setVisibility(View.GONE);
		inputTag =false;
	}
}


/**
 * Images fill a grid of three rows of three: row 1 for 1 to 3 images, rows 1 and 2 for 4 to 6, all
 * three rows for 7 or more. For 5 images, rows 1 and 2 are shown, iamge[0..4] visible and iamge[5]
 * gone. Slots in hidden rows are not touched, since their row is hidden.
 */
private void setImageData(final Holder holder,final int position){
	final YouthBean bean = listBean.get(position);

	if(bean.trumbimgurls.size()==0){
		holder.lay_image1.setVisibility(View.GONE);
		holder.lay_image2.setVisibility(View.GONE);
		holder.lay_image3.setVisibility(View.GONE);
	}
	else if(bean.trumbimgurls.size()>0 && bean.trumbimgurls.size()<4){
		holder.lay_image1.setVisibility(View.VISIBLE);
		holder.lay_image2.setVisibility(View.GONE);
		holder.lay_image3.setVisibility(View.GONE);
		if(bean.trumbimgurls.size()==1){
			holder.iamge[0].setVisibility(View.VISIBLE);
			holder.iamge[1].setVisibility(View.GONE);
			holder.iamge[2].setVisibility(View.GONE);
		}
		if(bean.trumbimgurls.size()==2){
			holder.iamge[0].setVisibility(View.VISIBLE);
			holder.iamge[1].setVisibility(View.VISIBLE);
			holder.iamge[2].setVisibility(View.GONE);
		}
		if(bean.trumbimgurls.size()==3){
			holder.iamge[0].setVisibility(View.VISIBLE);
			holder.iamge[1].setVisibility(View.VISIBLE);
			holder.iamge[2].setVisibility(View.VISIBLE);
		}
	}
	else if(bean.trumbimgurls.size()>3 && bean.trumbimgurls.size()<7){
		holder.lay_image1.setVisibility(View.VISIBLE);
		holder.lay_image2.setVisibility(View.VISIBLE);
		holder.lay_image3.setVisibility(View.GONE);
		if(bean.trumbimgurls.size()==4){
			holder.iamge[0].setVisibility(View.VISIBLE);
			holder.iamge[1].setVisibility(View.VISIBLE);
			holder.iamge[2].setVisibility(View.VISIBLE);
			holder.iamge[3].setVisibility(View.VISIBLE);
			holder.iamge[4].setVisibility(View.GONE);
			holder.iamge[5].setVisibility(View.GONE);
		}
		if(bean.trumbimgurls.size()==5){
			holder.iamge[0].setVisibility(View.VISIBLE);
			holder.iamge[1].setVisibility(View.VISIBLE);
			holder.iamge[2].setVisibility(View.VISIBLE);
			holder.iamge[3].setVisibility(View.VISIBLE);
			holder.iamge[4].setVisibility(View.VISIBLE);
			holder.iamge[5].setVisibility(View.GONE);
		}
		if(bean.trumbimgurls.size()==6){
			holder.iamge[0].setVisibility(View.VISIBLE);
			holder.iamge[1].setVisibility(View.VISIBLE);
			holder.iamge[2].setVisibility(View.VISIBLE);
			holder.iamge[3].setVisibility(View.VISIBLE);
			holder.iamge[4].setVisibility(View.VISIBLE);
			holder.iamge[5].setVisibility(View.VISIBLE);
		}
	}
	else if(bean.trumbimgurls.size()>6){
		holder.lay_image1.setVisibility(View.VISIBLE);
		holder.lay_image2.setVisibility(View.VISIBLE);
		holder.lay_image3.setVisibility(View.VISIBLE);
		if(bean.trumbimgurls.size()==7){
			holder.iamge[0].setVisibility(View.VISIBLE);
			holder.iamge[1].setVisibility(View.VISIBLE);
			holder.iamge[2].setVisibility(View.VISIBLE);
			holder.iamge[3].setVisibility(View.VISIBLE);
			holder.iamge[4].setVisibility(View.VISIBLE);
			holder.iamge[5].setVisibility(View.VISIBLE);
			holder.iamge[6].setVisibility(View.VISIBLE);
			holder.iamge[7].setVisibility(View.GONE);
			holder.iamge[8].setVisibility(View.GONE);
		}
		if(bean.trumbimgurls.size()==8){
			holder.iamge[0].setVisibility(View.VISIBLE);
			holder.iamge[1].setVisibility(View.VISIBLE);
			holder.iamge[2].setVisibility(View.VISIBLE);
			holder.iamge[3].setVisibility(View.VISIBLE);
			holder.iamge[4].setVisibility(View.VISIBLE);
			holder.iamge[5].setVisibility(View.VISIBLE);
			holder.iamge[6].setVisibility(View.VISIBLE);
			holder.iamge[7].setVisibility(View.VISIBLE);
			holder.iamge[8].setVisibility(View.GONE);
		}
		if(bean.trumbimgurls.size()==9){
			holder.iamge[0].setVisibility(View.VISIBLE);
			holder.iamge[1].setVisibility(View.VISIBLE);
			holder.iamge[2].setVisibility(View.VISIBLE);
			holder.iamge[3].setVisibility(View.VISIBLE);
			holder.iamge[4].setVisibility(View.VISIBLE);
			holder.iamge[5].setVisibility(View.VISIBLE);
			holder.iamge[6].setVisibility(View.VISIBLE);
			holder.iamge[7].setVisibility(View.VISIBLE);
			holder.iamge[8].setVisibility(View.VISIBLE);
		}
	}

	loadImage(holder,position);
}

private void loadImage(Holder holder,int position){
	YouthBean bean = listBean.get(position);
	
	// The count is capped at nine because the holder has exactly nine image views; e.g. 12 URLs
	// load only the first 9.
	int count = 9;
	if(bean.trumbimgurls.size()>9){
		count = 9;
	}
	else{
		count = bean.trumbimgurls.size();
	}
	
	
	for(int i=0;i<count;i++){
		ImageLoader.getInstance().displayImage(bean.trumbimgurls.get(i),holder.iamge[i] , MyApplication.zhiqingchunOption);
		// Each thumbnail's listener gets the post and the slot index, which is used to open the
		// large-image view at that image.
		holder.iamge[i].setOnClickListener(new YouthAdaperBigImageClickListener(this, bean, i));
	}
}

private void setCenterViewData(final Holder holder,final int position){
	YouthBean bean =  listBean.get(position);
	
	// meZan chooses the like button's label and icon: "取消" with the open icon when the user has
	// already liked the post, "赞" otherwise.
	if(bean.meZan){
		holder.tx_zan.setText("取消");
		holder.image_zan.setImageResource(R.drawable.qinzi_zan_icon_open);
	}else{
		holder.tx_zan.setText("赞");
		holder.image_zan.setImageResource(R.drawable.qinzi_zan_icon);
	}
		
	// The delete control is shown only on the current user's own posts; bean.userid must be
	// non-null for this comparison.
	if(bean.userid.equals(LocalBusiness.getUserId())){
		holder.tx_delete.setVisibility(View.VISIBLE);
	}
	else{
		holder.tx_delete.setVisibility(View.GONE);
	}
	holder.tx_delete.setOnClickListener(new YouthAdaperDeletePhotoClickListener(this, position, bean));

	holder.tx_zan.setOnClickListener(new YouthAdaperZanTextClickListener(this, position, bean));
	holder.image_zan.setOnClickListener(new YouthAdaperZanIconClickListener(this, position, bean));
	
	holder.tx_comment.setOnClickListener(new YouthAdaperCommentTextClickListener(this, position, bean));
	
	holder.image_comment.setOnClickListener(new YouthAdaperCommentIconClickListener(this, position, bean));
}

/**
 * 显示更多简介
 */
final void showMoreIntroduction(final Holder holder,final int position){
	// Switches based on the toggle's current label rather than the state list, and then records
	// the new state (1 or 2) so that a later rebind restores it.
	System.err.println("点击显示更多");
	if(holder.tx_showall.getText().equals("收起")){
		holder.tx_content.setMaxLines(6);
		holder.tx_showall.setText("全文");
		showAllArrayList.set(position, 1);
	}else{
		holder.tx_content.setMaxLines(20);
		holder.tx_showall.setText("收起");
		showAllArrayList.set(position, 2);
	}
}

//更换评论的提示文字
final void setEditextHit(int ha,String name){
	// Mode 1 clears the hint, mode 2 shows a reply prompt with the given name, and any other mode
	// leaves the hint as it is.
	if(ha==1){
		contentEditText.setHint("");
	}else if(ha==2){
		contentEditText.setHint("回复"+name+":");
	}
}

/**
 * Hides the soft keyboard using the window token of the activity's decor view, then stores the ids
 * that requestComment will send.
 */
final void setComment(String friendId,String toId,String commentId){
	
	Activity activity = (Activity)icontext;
	InputMethodManager imm = (InputMethodManager)icontext.getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	
		
		this.friendId = friendId;
		this.toId= toId;
		this.commentId= commentId;
	
}

@Override
public Context getContext() {
	return icontext;
}

/**
 * 查看大图
 */
final void toBiGImage(final String photoid,final String friend,final int index,final String time){
	YouthActivity.refeshTag = false;
	PageParams param=PageRouter.paramsFor(PageDataKey.CheckBigImgeActivity);
	param.put("photoid",photoid);
	param.put("friend",friend);
	param.put("index", index);
	param.put("time", time);
	PageNavigator.toPageKeepSelf(PageDataKey.CheckBigImgeActivity);
}
/**
 * Builds the likers line, e.g. three likers A, B, C become "A,B,C", with each name as its own
 * clickable span.
 */
private void setZanList(Holder holder, int position) {
	YouthBean bean = listBean.get(position);
	
//赞单元的显示
	if(bean.zanlist.size()==0){
		holder.image_zan1.setVisibility(View.GONE);
		holder.tx_zan1.setVisibility(View.GONE);
		holder.lay_line.setVisibility(View.GONE);
	}
	else{
		holder.image_zan1.setVisibility(View.VISIBLE);
		holder.tx_zan1.setVisibility(View.VISIBLE);
		holder.lay_line.setVisibility(View.VISIBLE);
	}
	// Clears the text first so that a recycled row doesn't keep the names of the post it showed
	// before.
	holder.tx_zan1.setText("");
	for(int i=0;i<bean.zanlist.size();i++){
		// Both branches append the name's span; only names before the last one are followed by a
		// comma.
		if(i==bean.zanlist.size()-1){
			holder.tx_zan1.append(setZanAction(holder.tx_zan1, bean.zanlist.get(i)));
		}else{
			holder.tx_zan1.append(setZanAction(holder.tx_zan1, bean.zanlist.get(i)));
			holder.tx_zan1.append(",");
		}
	}
	// LinkMovementMethod is needed for the clickable spans in this TextView to receive taps.
	holder.tx_zan1.setMovementMethod(LinkMovementMethod.getInstance());    
}


/**
 * Rebuilds all comment rows on each bind: the container is cleared and one row is inflated per
 * comment; with no comments the container is simply hidden.
 */
private void setCommentView(final Holder holder, final int position) {
	
	YouthBean bean =  listBean.get(position);
	int color =icontext.getResources().getColor(R.color.youth_comment_name_color);
	int colorContent = icontext.getResources().getColor(R.color.youth_comment_content_color);
//评论内容的显示
		if(bean.commentlist.size()==0){
			holder.layout_comment.setVisibility(View.GONE);
			
		}
		else{
			holder.layout_comment.setVisibility(View.VISIBLE);
			holder.layout_comment.removeAllViews();
			for(int i=0;i<bean.commentlist.size();i++){
				final Commentlist commentlist  = bean.commentlist.get(i);
				final View commentView = inflater.inflate(R.layout.youth_comment_item, null);
				View view = inflater.inflate(R.layout.youth_comment_line_item, null);

	//中间加一条线
				if(holder.image_zan1.getVisibility()==View.GONE && i==0){
					holder.layout_comment.addView(view);
				}
				holder.layout_comment.addView(commentView);
					
				TextView tx_comment_content = (TextView) commentView.findViewById(R.id.tx_comment_content);
				TextView commentpeople = (TextView) commentView.findViewById(R.id.tx_comment_people);
				final TextView tx_read = (TextView) commentView.findViewById(R.id.tx_read);
				final TextView beiPeople = (TextView) commentView.findViewById(R.id.beipeople);
				final TextView tx_delete_makesure = (TextView) commentView.findViewById(R.id.tx_delete_makesure);
				final String beiPeople_s =  commentlist.beihuifupeoplename;
				final String commentPeople_s =   commentlist.commentpeoplename;
				final String commentContent_s =   commentlist.commentcontent;	
				tx_delete_makesure.setVisibility(View.GONE);
				SpannableStringBuilder builder = new SpannableStringBuilder();
				// Two formats. A plain comment is "name: content". A reply is "name回复target:
				// content"; e.g. with name "AB" and target "CD", the spans are 0-2 in the name
				// color, 2-4 ("回复") in the content color, 4-6 in the name color and 6 to the end
				// in the content color.
				if(TextUtils.isEmpty(beiPeople_s)){
					builder.append(commentPeople_s);
					int start = 0;
					int end = builder.length();
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
					builder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
					builder.append(": "+commentContent_s);
		
					int start2 = end;
					ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(colorContent);
					builder.setSpan(foregroundColorSpan2, start2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					commentpeople.setText(commentPeople_s);
					tx_read.setText("");
					beiPeople.setText("");
				}
				else{
					builder.append(commentPeople_s);
					int start = 0;
					int end = builder.length();
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
					builder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
					builder.append("回复");
					int start2 = end;
					ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(colorContent);
					builder.setSpan(foregroundColorSpan2, start2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		
					int start3 = builder.length();
					builder.append(beiPeople_s);
					int end3 = builder.length();
					ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(color);
					builder.setSpan(foregroundColorSpan3, start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					int start4 =end3;
					builder.append(": "+commentContent_s);
					ForegroundColorSpan foregroundColorSpan4 = new ForegroundColorSpan(colorContent);
					builder.setSpan(foregroundColorSpan4, start4, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					commentpeople.setText(commentPeople_s);
					tx_read.setText("回复");
					beiPeople.setText(beiPeople_s);
				}
				
				// When a parser is available, smiley codes in the colored text are replaced with
				// image spans before it is displayed.
				if(parser!=null){
							tx_comment_content.setText(parser.addSmileySpans(builder));
							}
						else{
							tx_comment_content.setText(builder);
				}
			
			
			
			// Tapping the commenter's name or the replied-to name goes to that listener with the
			// row position and the comment.
			commentpeople.setOnClickListener(new YouthAdaperCommentPeopleClickListener(this, position, commentlist));
			
			beiPeople.setOnClickListener(new YouthAdaperRepliedPeopleClickListener(this, position, commentlist));
			
			// Tapping the comment row gets its hidden delete control, so the listener can reveal
			// it for the right row.
			commentView.setOnClickListener(new YouthAdaperCommentReplyClickListener(this, commentlist, position, tx_delete_makesure, bean));
			
			// The delete control's listener gets i, the index of this comment inside the post's
			// commentlist.
			tx_delete_makesure.setOnClickListener(new YouthAdaperDeleteCommentClickListener(this, i, commentlist, bean));
			
		}
	}
}
/**
 * Cancelled requests change nothing.
 */
@Override
public void onCancel(EBusinessType businessType, Object extra) {

}



/**
 * Except for the like branch, a "response" field other than 1 shows "failmsg" in a toast and
 * returns without any change; result types not handled here also return without a refresh.
 */
@Override
public void onSucceed(EBusinessType businessType, boolean isTemporaryData,
		JSONObject response, Object extra) {

	Log.e("fan", "youthad"+response);
	if(EBusinessType.DeletePhotoDetail==businessType){
		int code = response.optInt("response");
		String msg = response.optString("failmsg");
		if(code!=1){
			Toast.makeText(icontext, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		// Removes the post at iTemPoston, which the delete listener must have set before sending
		// the request.
		listBean.remove(iTemPoston);
		Toast.makeText(icontext, "删除成功", Toast.LENGTH_SHORT).show();
	}
	else if(EBusinessType.Comment==businessType){
		int code = response.optInt("response");
		String msg = response.optString("failmsg");
		if(code!=1){
			Toast.makeText(icontext, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(icontext, "评论成功", Toast.LENGTH_SHORT).show();
		
		inputTag =true;
		rl_bottom.setVisibility(View.GONE);
		//收起输入法
		Activity activity = (Activity)icontext;
		InputMethodManager imm = (InputMethodManager)icontext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		simle_lay.setVisibility(View.GONE);

        //预先添加评论
		iCommentItem.commentcontent=contentEditText.getText().toString();
		iCommentItem.commentid=response.optString("commentid");
		listBean.get(iTemPoston).commentlist.add(iCommentItem);
		Log.e("fan", "iCommentItem"+iCommentItem.commentpeopleid+"--被回复的人的--"+iCommentItem.beihuifupeopleid);
		// The comment branch refreshes the list and returns on its own, so the shared refresh at
		// the end is skipped.
		notifyDataSetChanged();
		contentEditText.setText("");
		return;
	}
	else if(EBusinessType.DeletePhotoComment==businessType){
		int code = response.optInt("response");
		String msg = response.optString("failmsg");
		if(code!=1){
			Toast.makeText(icontext, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(icontext, "删除成功", Toast.LENGTH_SHORT).show();
		// Removes the comment at commentPostion in the post at iTemPoston.
		listBean.get(iTemPoston).commentlist.remove(commentPostion);
	}
	else if(EBusinessType.PhotoZanManage==businessType){

		// Any success result for a like request flips meZan: a liked post loses the current user's
		// entry, matched by userId, and an unliked post gains iZanlistiTEM.
		if(listBean.get(iTemPoston).meZan==true){
			Toast.makeText(icontext, "取消成功", Toast.LENGTH_SHORT).show();
			holder.image_zan.setImageResource(R.drawable.qinzi_zan_icon);
			listBean.get(iTemPoston).meZan=false;
			ListUtil.removeListElement4(listBean.get(iTemPoston).zanlist, userId);
		}else{
			listBean.get(iTemPoston).meZan=true;
			Toast.makeText(icontext, "赞", Toast.LENGTH_SHORT).show();
			holder.image_zan.setImageResource(R.drawable.qinzi_zan_icon_open);
			listBean.get(iTemPoston).zanlist.add(iZanlistiTEM);
		}
	}
	else{
		return;
	}
	notifyDataSetChanged();
}

@Override
public void onErrorResult(EBusinessType businessType, String errCode,
		String errDesc, Object extra) {
	Log.e("fan", "youthad" + "onErrorResult"+errDesc);
	// Every failed request shows the same generic toast and leaves the list unchanged.
	Toast.makeText(icontext, "操作失败,请重试", Toast.LENGTH_SHORT).show();
}

private void initView(Holder holder ,View view)
{
	holder.image_icon = (ImageView) view.findViewById(R.id.image_icon);
	holder.tx_name = (TextView) view.findViewById(R.id.tx_name);
	holder.tx_time = (TextView) view.findViewById(R.id.tx_time);
	holder.lay_center = (LinearLayout) view.findViewById(R.id.lay_center);
	holder.tx_content = (TextView) view.findViewById(R.id.tx_content);
	holder.tx_showall = (TextView) view.findViewById(R.id.tx_showall);
	
	holder.lay_image1 = (LinearLayout) view.findViewById(R.id.lay_image1);
	holder.lay_image2 = (LinearLayout) view.findViewById(R.id.lay_image2);
	holder.lay_image3 = (LinearLayout) view.findViewById(R.id.lay_image3);
	// Nine slots, matching the nine ids looked up in initImage and the cap applied in loadImage.
	holder.iamge = new ImageView[9];
	
	initImage(holder, view);
	
	holder.tx_delete = (TextView) view.findViewById(R.id.tx_delete);
	holder.image_zan = (ImageView) view.findViewById(R.id.image_zan);
	holder.tx_zan = (TextView) view.findViewById(R.id.tx_zan);
	holder.image_comment = (ImageView) view.findViewById(R.id.image_comment);
	holder.tx_comment = (TextView) view.findViewById(R.id.tx_comment);
	
	holder.lay_bottom = (RelativeLayout) view.findViewById(R.id.lay_bottom);
	holder.image_zan1 = (ImageView) view.findViewById(R.id.image_zan1);
	holder.tx_zan1 = (TextView) view.findViewById(R.id.tx_zan1);
	holder.lay_line = (LinearLayout) view.findViewById(R.id.lay_line);
	holder.layout_comment = (LinearLayout) view.findViewById(R.id.layout_comment);	
}
private void initImage(Holder holder ,View view){
	holder.iamge[0] =  (ImageView) view.findViewById(R.id.i1);
	holder.iamge[1] =  (ImageView) view.findViewById(R.id.i2);
	holder.iamge[2] =  (ImageView) view.findViewById(R.id.i3);
	holder.iamge[3] =  (ImageView) view.findViewById(R.id.i4);
	holder.iamge[4] =  (ImageView) view.findViewById(R.id.i5);
	holder.iamge[5] =  (ImageView) view.findViewById(R.id.i6);
	holder.iamge[6] =  (ImageView) view.findViewById(R.id.i7);
	holder.iamge[7] =  (ImageView) view.findViewById(R.id.i8);
	holder.iamge[8] =  (ImageView) view.findViewById(R.id.i9);
}

/**
 * 删除说说
 * @param photoid
 */
public void requestDelPhoto(String photoid){
	// The result arrives in onSucceed as DeletePhotoDetail, which removes the post at iTemPoston.
	EBusinessType.DeletePhotoDetail.createModel(this)
	.putReqParam("photoid", photoid)
	.batching()
	.requestData();
}

/**
 * 评论
 */
public void requestComment(){
	// An empty input box stops the request with a toast; otherwise it sends the ids last stored by
	// setComment.
	commentcontent_s = contentEditText.getText().toString();
	if("".equals(commentcontent_s) || commentcontent_s==null){
		Toast.makeText(icontext, "请输入内容", Toast.LENGTH_SHORT).show();
		return;
	}
	else{
		EBusinessType.Comment.createModel(this)
		.putReqParam("commentcontent", commentcontent_s)
		.putReqParam("friendid", friendId)
		.putReqParam("photoid", toId)
		.putReqParam("commentid", commentId)
		.batching().requestData();
	}
}


/**
 * 赞
 * @param friendid
 */
public void requestPhotoZanManage(String friendid,String photoid){
	 // One request type serves both liking and cancelling; onSucceed decides which happened from
	 // the post's current meZan.
	 EBusinessType.PhotoZanManage.createModel(this)
	.putReqParam("friendid", friendid)
	.putReqParam("photoid", photoid)
	.batching()
	.requestData();
}

/**
 * 删除评论
 * @param commentid
 * @param photoid
 */
public void requestDeleteComment(String commentid,String photoid){
	// Also sends the user token and id from LocalBusiness; on success, onSucceed removes the
	// comment at commentPostion.
	EBusinessType.DeletePhotoComment.createModel(this)
	.putReqParam("commentid", commentid)
	.putReqParam("photoid", photoid)
	.putReqParam("token", LocalBusiness.getUserToken())
	.putReqParam("userid", LocalBusiness.getUserId())
	.batching()
	.requestData();
}

public void setUserInfo(String userName,String userId){
	this.userId = userId;
	this.userName = userName;
}

/**
 * Hands over the activity's input bar widgets; this must run before setViewAble, setEditextHit,
 * requestComment or a comment result are used.
 */
public void setView(RelativeLayout rl_bottom,boolean inputTag,EditText contentEditText,ImageButton camera,RelativeLayout simle_lay){
	this.rl_bottom = rl_bottom;
    this.inputTag = inputTag;
    this.contentEditText = contentEditText;
    this.camera = camera;
    this.simle_lay = simle_lay;
}

/**
 * An inner (non-static) class so it can reach icontext for the name color; a tap opens the liker's
 * home page with their userid, the photoid (an empty string when null) and page 0.
 */
class CustomizedClickableSpan extends ClickableSpan{ 
	 private zanlist orgin;
     public CustomizedClickableSpan(zanlist orgin2) {   
            orgin = orgin2;
     }     
     @Override  
     public void onClick(View widget) { 
    	 YouthActivity.refeshTag=false;
    	 String photoid = "";
    	 if(orgin.photoid==null){
    		 photoid = "";
    	 }
    	 else{
    		 photoid = orgin.photoid;
    	 }
         PageParams param=PageRouter.paramsFor(PageDataKey.PsersonHomePage);
 		 param.put("userId",orgin.userid);
 		 param.put("photoid",photoid);
 		param.put("page",0);
 		 PageNavigator.toPageKeepSelf(PageDataKey.PsersonHomePage);
     }
     @Override  
     public void updateDrawState(TextPaint ds) {   
            ds.setColor(icontext.getResources().getColor(R.color.youth_comment_name_color));   
            ds.setUnderlineText(false);// 去掉下划线
     }   
}

/**
 * Static holder caching the child views of one row, stored in the row's tag so a recycled row can
 * be reused.
 */
static class Holder {
	ImageView 	image_icon;
	TextView 	tx_name;
	TextView 	tx_time;
	LinearLayout lay_center ;
	TextView 	tx_content;
	TextView 	tx_showall;
	LinearLayout lay_image1;
	LinearLayout lay_image2;
	LinearLayout lay_image3;
	
	ImageView[] iamge;
	
	TextView tx_delete;
	ImageView image_zan;
	TextView 	tx_zan;
	ImageView 	image_comment;
	TextView 	tx_comment;
	
	RelativeLayout 	lay_bottom;
	ImageView image_zan1;
	TextView 	tx_zan1;
	LinearLayout lay_line;
	LinearLayout layout_comment;
}

}
