/*
 * Lets the user pick industry categories from a locally stored JSON tree, shown as a fully
 * expanded two-level list, and shows up to five of the picks. The picks live in the static
 * BankActivity.hangyeList, which other screens share. onCreate builds the views and parses the
 * JSON into parallel group and child lists, ticking children whose name is already picked. It then
 * fills five removable chips and an n/5 counter. Removing a chip, or any message to refeshView,
 * redraws the chips and opens or closes the selection panel. A snapshot of the shared list is
 * taken on entry; the title back icon and the Back key put it back, while the Done button keeps
 * the edits.
 */
package com.dorlavo.beiligong.view.found.bank.hangye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.found.bank.BankActivity;
import com.dorlavo.beiligong.view.found.bank.city.ListUtil;
import com.dorlavo.beiligong.view.found.bank.city.SelectBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;

public class HangyeActivity extends BaseActivity{

	private TextView iv_title_right2;
	
	

	/**
	 * Shows the pick count over five, for example 3/5.
	 */
	private TextView tx_selectnum;
	LinearLayout layout_select;
	private RelativeLayout layout_top;
	
     public ImageView arrowup_down;
	/**
	 * True while layout_select is hidden, so the next tap on layout_top shows it. Every place that
	 * changes the panel's visibility updates this flag and the arrow icon together.
	 */
	boolean selectViewshowTag = false;
	
	/**
	 * Parsed category tree: each element carries parentname, parentid and an optional childlist of
	 * objects with childname and childid.
	 */
	private JSONArray workTypes;

	private ExpandableListView lv_eplist;
	/**
	 * groupList.get(i) and childList.get(i) describe the same group. initData appends to both in
	 * the same step, so the indices stay aligned for the adapter.
	 */
	public ArrayList<SelectBean> groupList = new ArrayList<SelectBean>();
	public ArrayList<ArrayList<SelectBean>> childList = new ArrayList<ArrayList<SelectBean>>();
	
	/**
	 * Receives messages from removeCityOrPro and is also handed to HangyeAdapter, so either side
	 * can trigger a redraw. It runs on the main thread's queue after the current call returns. Its
	 * visibility block repeats the end of setLay2Data, so the panel opens whenever there is at
	 * least one pick.
	 */
	private Handler refeshView = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setLay2Data();
			if(BankActivity.hangyeList.size()>0){
				layout_select.setVisibility(View.VISIBLE);
				selectViewshowTag = false;
				arrowup_down.setImageResource(R.drawable.arrow_up);
			}else{
				layout_select.setVisibility(View.GONE);
				selectViewshowTag = true;
				arrowup_down.setImageResource(R.drawable.arrow_down);
				
			}
		}
	};
	
    /**
     * Snapshot of the shared selection taken when the screen opens; it holds the same SelectBean
     * references, not copies of them.
     */
    private ArrayList<SelectBean> remember;
    private ArrayList<SelectBean> copyList;
    
    /**
     * Builds a new list rather than keeping the reference, so later adds or removes on the shared
     * list leave the snapshot unchanged.
     */
    private void addList(ArrayList<SelectBean> list){
    	remember = new ArrayList<SelectBean>();
        for(int i=0;i<list.size();i++){
        	SelectBean information = list.get(i);
        	remember.add(information);
        }
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initData() {
		// Runs before the user can edit anything, since it fixes the state that rememberList
		// restores.
		addList(BankActivity.hangyeList);
		try {
			// If the stored string is not a valid JSON array, this throws and skips to the catch.
			// Both lists then stay empty, and the adapter below is still built and shows nothing.
			workTypes = new JSONArray(LocalBusiness.getAreaOrWorkType(HangyeActivity.this, "hangyeList"));
			System.out.println(workTypes.toString());
			for(int i=0;i<workTypes.length();i++){
				JSONObject itemObject = workTypes.optJSONObject(i);
				String  parentname = itemObject.optString("parentname");
				String parentid = itemObject.optString("parentid");
				JSONArray childlist = itemObject.optJSONArray("childlist");
				SelectBean  groupitem = new SelectBean(parentname,parentid,false);
				
				ArrayList<SelectBean> item2 = new ArrayList<SelectBean>();
				// A group with a missing or empty childlist gets one child built from its own name
				// and id, so it still has a row that can be picked.
				if(childlist!=null&&childlist.length()>0){
					for(int j=0;j<childlist.length();j++){
						JSONObject childItem = childlist.optJSONObject(j);
						if(childItem!=null){
							String  childname = childItem.optString("childname");
							String childid = childItem.optString("childid");
							// Matching against the shared list is by name only, not id, so any
							// child whose name equals a picked name starts ticked.
							SelectBean  childitem = new SelectBean(childname,childid,false);
							// 标记已选中的子项
							for(int a=0;a<BankActivity.hangyeList.size();a++){
								SelectBean tempItem = BankActivity.hangyeList.get(a);
								if(childitem.name.equals(tempItem.name)){
									childitem.selectTag= true;
								}
							}
							item2.add(childitem);
						}
					}
				}else{
					SelectBean  childitem = new SelectBean(parentname,parentid,false);
					//子列表  组名
					for(int a=0;a<BankActivity.hangyeList.size();a++){
						SelectBean tempItem = BankActivity.hangyeList.get(a);
						if(childitem.name.equals(tempItem.name)){
							childitem.selectTag= true;
						}
					}
					item2.add(childitem);
				}
				// Groups with an empty name are dropped together with their children. This
				// includes groups with no parentname, since optString then gives an empty string.
				if(groupitem.name.length()>0){
					groupList.add(groupitem);
					childList.add(item2);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		iAdapter = new HangyeAdapter(
				this, groupList, childList,refeshView);
		lv_eplist.setAdapter(iAdapter);
		// Every group is expanded up front.
		int count = iAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			lv_eplist.expandGroup(i);
		}
		lv_eplist
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {

						// Returning true consumes the group click, so a group cannot be collapsed.
						return true;
					}
				});
	}


	/**
	 * Must run before initData, which needs lv_eplist. Turns the right title text into a Done
	 * button and routes its clicks, the back icon's and layout_top's to onClick.
	 */
	private void initView() {
		findViewById(R.id.iv_title_back).setOnClickListener(this);
		iv_title_right2 = (TextView) findViewById(R.id.iv_title_right);
		iv_title_right2.setVisibility(View.VISIBLE);
		iv_title_right2.setText("完成");
		iv_title_right2.setTextSize(14);
		iv_title_right2.setTextColor(getResources().getColor(R.color.hlbltColorFont3));
		iv_title_right2.setOnClickListener(this);
		
		TextView tvtitle = (TextView) findViewById(R.id.iv_title_name);
		tvtitle.setText("行业类别");

		layout_top = (RelativeLayout) findViewById(R.id.layout_activitypersonlistmessage_selecttop);
		layout_select = (LinearLayout) findViewById(R.id.layout_activitypersonlistmessage_selecttop2);
		tx_selectnum = (TextView) findViewById(R.id.tx_activitypersonlistmessage_selectnum);
		layout_top.setOnClickListener(this);
		lv_eplist = (ExpandableListView) findViewById(R.id.lv_eplist);
		// 去掉分组的图标
		lv_eplist.setGroupIndicator(null);
	}
	
	private LinearLayout lay_line2;
	public TextView tx_select1, tx_select2, tx_select3, tx_select4, tx_select5;
	public ImageView image_select1, image_select2, image_select3, image_select4,
			image_select5;

	/**
	 * Each remove icon passes its own slot's current text to removeCityOrPro, so removal goes by
	 * the displayed name.
	 */
	private void initViewLay2() {
		lay_line2 = (LinearLayout) findViewById(R.id.lay_line2);
		lay_line2.setVisibility(View.GONE);
		tx_select1 = (TextView) findViewById(R.id.tx_select1);
		tx_select2 = (TextView) findViewById(R.id.tx_select2);
		tx_select3 = (TextView) findViewById(R.id.tx_select3);
		tx_select4 = (TextView) findViewById(R.id.tx_select4);
		tx_select5 = (TextView) findViewById(R.id.tx_select5);

		image_select1 = (ImageView) findViewById(R.id.image_select1);
		image_select1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = tx_select1.getText().toString();
				removeCityOrPro(s);
			}
		});
		image_select2 = (ImageView) findViewById(R.id.image_select2);
		image_select2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = tx_select2.getText().toString();
				removeCityOrPro(s);
			}
		});
		image_select3 = (ImageView) findViewById(R.id.image_select3);
		image_select3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = tx_select3.getText().toString();
				removeCityOrPro(s);
			}
		});
		image_select4 = (ImageView) findViewById(R.id.image_select4);
		image_select4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = tx_select4.getText().toString();
				removeCityOrPro(s);
			}
		});
		image_select5 = (ImageView) findViewById(R.id.image_select5);
		 image_select5.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				String s =  tx_select5.getText().toString();
				removeCityOrPro(s);
			 }
		 });
	}

	HangyeAdapter iAdapter;

	
	/**
	 * Puts a fresh list holding the snapshot's items back into BankActivity.hangyeList, discarding
	 * picks made on this screen. Because a new list is built each time, the snapshot itself is
	 * never touched and repeated calls give the same result.
	 */
	private void rememberList(){
    	copyList = new ArrayList<SelectBean>();
    	for(int i=0;i<remember.size();i++){
    		SelectBean information = remember.get(i);
    		copyList.add(information);
    	}
    	BankActivity.hangyeList = copyList;
	}
	
	/**
	 * Unticks every child with this name in all groups, not just the first match. It then updates
	 * the shared list through ListUtil.removeListElement3 with the same name and redraws the list.
	 * The chips refresh later, when the handler message is handled.
	 */
	final void removeCityOrPro(String name){
		for(int i=0;i<childList.size();i++){
			ArrayList<SelectBean> list = childList.get(i);
				for(int j =0;j<list.size();j++){
					SelectBean selectBean = list.get(j);
					if(selectBean.name.equals(name)){
						selectBean.selectTag = false;
					}
				}
		}
		ListUtil.removeListElement3(BankActivity.hangyeList, name);
		if(iAdapter!=null){
			iAdapter.notifyDataSetChanged();
		}
		refeshView.sendEmptyMessage(0);
	}
	
	/**
	 * Needs tx_selectnum, the chip slots and arrowup_down already found. For example, two picks
	 * give 2/5, fill slots one and two, and open the panel. A size above five matches no branch,
	 * so the slots keep what they last showed.
	 */
	final void setLay2Data(){
		tx_selectnum.setText(BankActivity.hangyeList.size()+"/5");
		if(BankActivity.hangyeList.size()==0){
			setLay2ViewAble(0);
		}else if(BankActivity.hangyeList.size()==1){
			setLay2ViewAble(1);
		}else if(BankActivity.hangyeList.size()==2){
			setLay2ViewAble(2);
		}else if(BankActivity.hangyeList.size()==3){
			setLay2ViewAble(3);
		}else if(BankActivity.hangyeList.size()==4){
			setLay2ViewAble(4);
		}else if(BankActivity.hangyeList.size()==5){
			setLay2ViewAble(5);
		}
		if(BankActivity.hangyeList.size()>0){
			layout_select.setVisibility(View.VISIBLE);
			selectViewshowTag = false;
			arrowup_down.setImageResource(R.drawable.arrow_up);
		}else{
			layout_select.setVisibility(View.GONE);
			selectViewshowTag = true;
			arrowup_down.setImageResource(R.drawable.arrow_down);
			
		}
	}
	
	/**
	 * Fills slots from the front in list order. With one to three picks, the unused text slots are
	 * INVISIBLE and keep their space; with four picks, the fifth is GONE. Unused remove icons are
	 * always GONE, and lay_line2 is shown only when all five slots are used.
	 */
	private void setLay2ViewAble(int num) {
		if (num == 0) {
			tx_select1.setVisibility(View.GONE);
			tx_select2.setVisibility(View.GONE);
			tx_select3.setVisibility(View.GONE);
			tx_select4.setVisibility(View.GONE);
			tx_select5.setVisibility(View.GONE);
			image_select1.setVisibility(View.GONE);
			image_select2.setVisibility(View.GONE);
			image_select3.setVisibility(View.GONE);
			image_select4.setVisibility(View.GONE);
			image_select5.setVisibility(View.GONE);
			lay_line2.setVisibility(View.GONE);
		} else if (num == 1) {
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.INVISIBLE);
			tx_select3.setVisibility(View.INVISIBLE);
			tx_select4.setVisibility(View.INVISIBLE);
			tx_select5.setVisibility(View.INVISIBLE);
			tx_select1.setText(BankActivity.hangyeList.get(0).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.GONE);
			image_select3.setVisibility(View.GONE);
			image_select4.setVisibility(View.GONE);
			image_select5.setVisibility(View.GONE);
			lay_line2.setVisibility(View.GONE);
		} else if (num == 2) {
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.VISIBLE);
			tx_select3.setVisibility(View.INVISIBLE);
			tx_select4.setVisibility(View.INVISIBLE);
			tx_select5.setVisibility(View.INVISIBLE);
			tx_select1.setText(BankActivity.hangyeList.get(0).name);
			tx_select2.setText(BankActivity.hangyeList.get(1).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.VISIBLE);
			image_select3.setVisibility(View.GONE);
			image_select4.setVisibility(View.GONE);
			image_select5.setVisibility(View.GONE);
			lay_line2.setVisibility(View.GONE);
		} else if (num == 3) {
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.VISIBLE);
			tx_select3.setVisibility(View.VISIBLE);
			tx_select4.setVisibility(View.INVISIBLE);
			tx_select5.setVisibility(View.INVISIBLE);
			tx_select1.setText(BankActivity.hangyeList.get(0).name);
			tx_select2.setText(BankActivity.hangyeList.get(1).name);
			tx_select3.setText(BankActivity.hangyeList.get(2).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.VISIBLE);
			image_select3.setVisibility(View.VISIBLE);
			image_select4.setVisibility(View.GONE);
			image_select5.setVisibility(View.GONE);
			lay_line2.setVisibility(View.GONE);
		} else if (num == 4) {
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.VISIBLE);
			tx_select3.setVisibility(View.VISIBLE);
			tx_select4.setVisibility(View.VISIBLE);
			tx_select5.setVisibility(View.GONE);
			tx_select1.setText(BankActivity.hangyeList.get(0).name);
			tx_select2.setText(BankActivity.hangyeList.get(1).name);
			tx_select3.setText(BankActivity.hangyeList.get(2).name);
			tx_select4.setText(BankActivity.hangyeList.get(3).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.VISIBLE);
			image_select3.setVisibility(View.VISIBLE);
			image_select4.setVisibility(View.VISIBLE);
			image_select5.setVisibility(View.GONE);
			lay_line2.setVisibility(View.GONE);
		} else if (num == 5) {
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.VISIBLE);
			tx_select3.setVisibility(View.VISIBLE);
			tx_select4.setVisibility(View.VISIBLE);
			tx_select5.setVisibility(View.VISIBLE);
			tx_select1.setText(BankActivity.hangyeList.get(0).name);
			tx_select2.setText(BankActivity.hangyeList.get(1).name);
			tx_select3.setText(BankActivity.hangyeList.get(2).name);
			tx_select4.setText(BankActivity.hangyeList.get(3).name);
			tx_select5.setText(BankActivity.hangyeList.get(4).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.VISIBLE);
			image_select3.setVisibility(View.VISIBLE);
			image_select4.setVisibility(View.VISIBLE);
			image_select5.setVisibility(View.VISIBLE);
			lay_line2.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The Back key reaches here on both press and release, so the snapshot is restored twice.
		// The second run gives the same result because rememberList builds a fresh copy each time.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			rememberList();
		}
		return super.dispatchKeyEvent(event);
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_back:
			// The back icon discards this screen's edits before leaving.
			rememberList();
			PageNavigator.goBack();
			break;
		case R.id.iv_title_right:
			// Done leaves without restoring, so the shared list keeps the current picks.
			PageNavigator.goBack();
			break;
		case R.id.layout_activitypersonlistmessage_selecttop:
			// Tapping the top bar toggles the selection panel and its arrow.
			if(selectViewshowTag){
				layout_select.setVisibility(View.VISIBLE);
				selectViewshowTag = false;
				arrowup_down.setImageResource(R.drawable.arrow_up);
			}else{
				selectViewshowTag = true;
				layout_select.setVisibility(View.GONE);
				arrowup_down.setImageResource(R.drawable.arrow_down);
			}
			
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The order below matters: initData needs lv_eplist from initView. setLay2Data needs the
		 // chips from initViewLay2 and arrowup_down, which is found just before it.
		 setContentView(R.layout.activity_hangye);
		 
		 initView();
		 initData();
		 initViewLay2();
		 
		 arrowup_down = (ImageView) findViewById(R.id.tx_activitypersonlistmessage_arrowup_down);
		 
		 setLay2Data();
	}
	
}
