/*
 * Binds a list of Content entries, each wrapping a person's JSON record and an index letter, to
 * contact rows with an avatar, name, department line, letter header and call button. getView
 * reuses rows through Holder and fills them through setViewData, which stores the mobile number
 * and user id as view tags. onClick reads those tags back to confirm and place a phone call, or to
 * open the person's profile page. getPositionForSection lets a letter index jump to the first row
 * with a matching letter.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.cantacts.entity.Content;

import java.util.List;

import org.json.JSONObject;

import unnamed.ImageListLoader;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

public class TeacherAdapter extends BaseAdapter implements View.OnClickListener,SectionIndexer{
    Context context;
    /**
     * Rows are read straight from this list; setData swaps it without notifying, so callers must
     * call notifyDataSetChanged afterwards.
     */
    private List<Content> showData;
    private ImageListLoader listImgPool = new ImageListLoader();
    
    public TeacherAdapter(Context context,List<Content> data) {
        super();
        this.context=context;
        this.showData=data;
    }
    @Override
    public int getCount() {

        return showData==null?0:showData.size();
    }

    @Override
    public Object getItem(int position) {
        
        return showData.get(position);
    }

    @Override
    public long getItemId(int position) {
        
        return position;
    }
    private void setViewData(Holder hold,JSONObject item, View view,int postion) {
	    // Resets to the placeholder first so a recycled row does not keep the previous person's
	    // avatar until the new image arrives.
	    hold.iv_image.setImageResource(R.drawable.img_default);
		listImgPool.display(item.optString("iconimg"), hold.iv_image,postion);
		
		hold.tv_name.setText(item.optString("username"));
		String introduce=item.optString("department");
		// optString yields an empty string for a missing key, so a missing or empty department
		// hides the line.
		if(introduce.length()==0){
		    hold.tv_introduce.setVisibility(View.GONE);
		}else{
		    hold.tv_introduce.setVisibility(View.VISIBLE);
		}
		hold.tv_introduce.setText(introduce);
		// onClick receives only the clicked view, so these tags are how it gets the mobile number
		// and user id.
		hold.lin_call.setTag(item.optString("mobile"));
		hold.iv_image.setTag(item.optString("userid"));
		int isFriend = item.optInt("isfriend");// 0：不是好友 1：是好友
		if (item.optInt("isvisible") == 0) {// 0 不显示拨打电话图标 1显示拨打电话图标
		    hold.lin_call.setVisibility(View.GONE);
		} else {
		    hold.lin_call.setVisibility(View.VISIBLE);
		}
		
		// Runs after the isvisible check, so a friend's call button is shown even when isvisible
		// is 0. Setting the avatar's click listener made it clickable, and setClickable(false)
		// here turns clicks off again for non-friends.
		if (isFriend == 0) {
			hold.iv_image.setClickable(false);
		} else {
			hold.iv_image.setClickable(true);
			hold.lin_call.setVisibility(View.VISIBLE);
		}

	}
   
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder hold=null;
        if(convertView==null){
            hold=new Holder();
            // Listeners are attached once per inflated row, with this adapter handling clicks for
            // every row.
            convertView=LayoutInflater.from(context).inflate(R.layout.item_contact_person, null);
            convertView.findViewById(R.id.ll_all).setBackgroundResource(R.drawable.team_item_bg);
            hold.iv_image=(ImageView) convertView.findViewById(R.id.iv_person_logo);
            hold.tv_name=(TextView) convertView.findViewById(R.id.tv_contact_name);
            hold.tv_introduce=(TextView) convertView.findViewById(R.id.tv_introduce);
            hold.tv_Letter=(TextView) convertView.findViewById(R.id.catalog);
            hold.lin_call = (LinearLayout) convertView.findViewById(R.id.lin_call);
			hold.lin_call.setOnClickListener(this);
			hold.iv_image.setOnClickListener(this);
            convertView.setTag(hold);
        }else{
            hold=(Holder) convertView.getTag();
        }
        Content content = showData.get(position);
        setViewData(hold, content.getObject(), convertView, position);
        // The letter header appears only where the letter changes: for letters A, A, B it shows on
        // rows 0 and 2 and is hidden on row 1.
        if(position!=0){
            String letter = showData.get(position-1).getLetter();
            if(content.getLetter().equals(letter)){
                hold.tv_Letter.setVisibility(View.GONE);
            }else{
                hold.tv_Letter.setVisibility(View.VISIBLE);
                hold.tv_Letter.setText(content.getLetter());
            }
        }else{
            hold.tv_Letter.setVisibility(View.VISIBLE);
            hold.tv_Letter.setText(content.getLetter());
        }
        
        // Applied after setViewData, so the signed-in user's own row never shows a call button,
        // even when that row is a friend.
        if(content.getObject().optString("userid").equals(LocalBusiness.getUserId())){
            hold.lin_call.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    class Holder{
        ImageView iv_image;
        TextView tv_name,tv_introduce,tv_Letter;
        LinearLayout lin_call;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_call:
		    final String phone=(String) v.getTag();
		    // A missing mobile arrives here as an empty string and gives a toast instead of the
		    // dialog.
		    if(phone.length()==0){
				ToastHelper.show(context, context.getString(R.string.Nophone));
				return;
			}
			String tv_1 = context.getString(R.string.dialog_call);
			String tv_2 = context.getString(R.string.OK);
			String tv_3 = context.getString(R.string.Cancel);
			Util.showDialog(context, tv_1, phone, tv_2, tv_3, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// ACTION_CALL dials at once rather than opening the dialer, and
							// Android requires the CALL_PHONE permission for it.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
							context.startActivity(intent);
						}
					}, null);
			break;

		default:
		    // Any view other than the call button lands here; the avatar carries the user id tag.
		    String userid=(String) v.getTag();
            PageParams params = PageRouter.paramsFor(PageDataKey.peopleInfo);
            params.put("srcPeopleFriendId", userid);
            PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
		}
	}

	public void setData(List<Content> data2) {
	    this.showData=data2;
	}
    @Override
    public int getPositionForSection(int sectionIndex) {
        // A section index of 33 maps to the top row.
        if(sectionIndex==33){
            return 0;
        }
        // The section index is compared with the character code of each row's uppercased first
        // letter, so each letter must be non-empty or charAt throws. For index 66 ('B') and a
        // first 'b' row at index 4 the result is 5; with no match it is -1.
        for (int i = 0; i < getCount(); i++) {
            String  letter = showData.get(i).getLetter().toUpperCase();
            char section= letter.charAt(0);
            if (section == sectionIndex) {
                return i+1;
            }
        }
        return -1;
    }
    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
    @Override
    public Object[] getSections() {
        return null;
    }
}
