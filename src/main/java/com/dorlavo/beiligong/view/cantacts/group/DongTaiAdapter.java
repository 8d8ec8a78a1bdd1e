/*
 * Binds a JSON array of posts to list rows showing avatar, name, title, relative time, description
 * and a photo grid, plus a pin toggle. The toggle is visible only when the logged-in user id
 * equals groupHolderid. While binding a row, the adapter records that position's post id and pin
 * flag in two parallel lists. The toggle's click handler gets only the position from the view tag,
 * so it looks both values up there. On click it fills the object from GroupBean.getInstans() and
 * passes it to GroupBeanHanlder. The returned list replaces the stored pin flags.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.view.cantacts.entity.GroupBean;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupBeanHanlder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;

public class DongTaiAdapter extends BaseAdapter{

    private Context context;
    private JSONArray array;
    HoldView holdView;
    int groupId;
    private DongHuoZhidingAdapter dhzAdapter;
    private String titleId;
    private String istop;
    private boolean bistop;
    private int flag_dong = 0;
    private boolean flag_dong_zhiding=false;
    private int groupHolderid;
    private boolean isGroupAdmin;
    private String mTest = "test";
    List<String> list;
    List<String> list_istop;
    private int type = 0;
    
    //行为标记
    private boolean isOne = true;
    //动态更新置顶
    public static final int UPDATE_ZHI_DING = 0;
    
    public DongTaiAdapter() {
	
    }
    
    public DongTaiAdapter(Context context, JSONArray array,
	    int groupHolderid, int groupId
	    ) {
	super();
	this.context = context;
	this.array = array;
	this.groupHolderid = groupHolderid;
	this.groupId = groupId;
	list = new ArrayList<String>();
	list_istop = new ArrayList<String>();
    }
    
    /**
     * Builds a summary of image count, views, comments, then likes; both praiselist and
     * commentlist must be present as arrays.
     */
    private String getRecord(JSONObject object) {
	int size1 = object.optJSONArray("praiselist").length();
	int size2 = object.optJSONArray("commentlist").length();
	String str = object.optString("imgcount") + "图." + object.optString("skimcount")
		+ "浏览." + size2 + "评论." + size1 + "赞.";
	return str;
    }
    
    private ArrayList<String> getimgs(JSONArray array){
	ArrayList<String> list = new ArrayList<String>();
	for (int i = 0; i < array.length(); i++) {
	   // Takes photoimg from each entry in order; an entry without it contributes an empty string.
	   String str = array.optJSONObject(i).optString("photoimg");
	   list.add(str);
        }
	return list;
    }

    @Override
    public int getCount() {
	// A null array counts as an empty list.
	return array==null?0:array.length();
    }

    public Boolean getIstop(String istop) {
	// Case-sensitive, so only exactly "True" gives false; "true" or "1" give true.
	return !istop.equals("True");
    }
    
    @Override
    public JSONObject getItem(int position) {
	// Each array element wraps its post under activitylist.
	JSONObject object = array.optJSONObject(position).optJSONObject("activitylist");
	return object;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	// A holder is made only when a view is inflated and is kept in its tag, so recycled views skip
	// the lookups.
	if (convertView == null) {
	    convertView = LayoutInflater.from(context).inflate(R.layout.item_group_dongtai, null);
	    holdView = new HoldView(convertView);
	    convertView.setTag(holdView);
	}else {
	    holdView=(HoldView) convertView.getTag();
	}
	JSONObject object = getItem(position);
	ImageLoader.getInstance().displayImage(
		object.optString("iconimg"),
		holdView.head,
		MyApplication.headPic);
	holdView.name.setText(object.optString("username"));
	holdView.title.setText(object.optString("title"));
	holdView.time.setText(AndroidUtils.formatDuring(object.optString("createTime")));
	holdView.content.setText(object.optString("description"));
	holdView.gridView.setAdapter(new ImageAdapter(context, null, getimgs(object.optJSONArray("photos"))));
	
	// A flag of "1" shows the pinned label; any other value, including empty when IsTop is absent,
	// shows the unpinned one.
	istop = object.optString("IsTop");
	// Rows can be bound out of order while scrolling, so values are written by position rather
	// than appended.
	putAt(list_istop, position, istop);
	
	String titleId = object.optString("dynamicid");
	
	putAt(list, position, titleId);
	
	// The position is stored on the button so the listener reads this row's entries at click time,
	// even after the view is recycled.
	holdView.tv_tongdai_zhiding.setTag(position);
	if (istop.equals("1")) {
	    Log.i(mTest, "已置顶>>>>>>>");
	    holdView.tv_tongdai_zhiding
	    .setText("已置顶");
	    bistop = true;
	}else {
	    Log.i(mTest, "置顶>>>>>>>");
	    holdView.tv_tongdai_zhiding
	    .setText("置顶");
	    bistop = false;
	}
	
	    // The logged-in user id must parse as an integer, or binding throws NumberFormatException.
	    if (Integer.parseInt(LocalBusiness.getUserId())==groupHolderid
		    ) {
		holdView.tv_tongdai_zhiding.setVisibility(View.VISIBLE);
		
		holdView.tv_tongdai_zhiding.setOnClickListener(new View.OnClickListener() {
		    
		    @Override
		    public void onClick(View v) {
			
			//从adapter中拿到当前tag
			int tag_position = (Integer) v.getTag();
			//获取上面list集合对应位置的add的上的数据
			String titleId = list.get(tag_position);
			String istop = list_istop.get(tag_position);
			    GroupBean.getInstans().setData(list_istop);
			    GroupBean.getInstans().setGroupID(String.valueOf(groupId));
			    GroupBean.getInstans().setTitleID(titleId);
			    //动态置顶
			    GroupBean.getInstans().setType("0");
			    GroupBean.getInstans().setV(v);
			    GroupBean.getInstans().setPosition(tag_position);
			    // The stored flag decides the action: "1" cancels the pin and sets the unpinned
			    // label text, and anything else pins.
			    if (istop.equals("1")) {
				
				GroupBean.getInstans().setFlag(
					"置顶");
				// The returned list replaces list_istop, so later putAt calls write into that
				// list.
				list_istop = GroupBeanHanlder.canceltopAtDd(GroupBean.getInstans());
			    }
			    else {
				GroupBean.getInstans().setFlag(
					"已置顶");
				
				list_istop = GroupBeanHanlder.StickAtDa(GroupBean.getInstans());
			    }
		    }
		});
			
	    } else {
		holdView.tv_tongdai_zhiding.setVisibility(View.GONE);
	    }
	    
	return convertView;
    }
    
    /**
     * For example, with size 2 and position 4, empty strings are added at 2, 3 and 4, and then
     * index 4 is set.
     */
    private void putAt(List<String> target, int position, String value) {
	while (target.size() <= position) {
	    target.add("");
	}
	target.set(position, value);
    }

    public void setArray(JSONArray array, int type) {
	this.array = array;
	// The second argument is stored as groupHolderid, so it changes who sees the pin toggle.
	groupHolderid = type;
	notifyDataSetChanged();
    }

    class HoldView
    {
	ImageView head;
	TextView name;
	TextView time;
	TextView title;
	TextView content;
	TextView tv_tongdai_zhiding;
	GridView gridView;

	public HoldView(View v) {
	    head = (ImageView) v.findViewById(R.id.iv_group_dongtai_head);
	    name = (TextView) v.findViewById(R.id.tv_group_dongtai_name);
	    time = (TextView) v.findViewById(R.id.tv_group_dongtai_time);
	    title = (TextView) v.findViewById(R.id.tv_group_dongtai_title);
	    content = (TextView) v.findViewById(R.id.tv_group_dongtai_content);
	    gridView = (GridView) v.findViewById(R.id.gv_group_dongtai_pic);
	    tv_tongdai_zhiding = (TextView) v.findViewById(R.id.tv_tongdai_zhiding);
	    // The photo grid is made non-clickable and disabled, leaving it display-only within the
	    // row.
	    gridView.setClickable(false);
	    gridView.setPressed(false);
	    gridView.setEnabled(false);
	}
    }
}
