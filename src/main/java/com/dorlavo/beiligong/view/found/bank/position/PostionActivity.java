/*
 * Lets the user pick job types from a two-level list that is read from local storage, with the
 * picks held in the static BankActivity.zhiweiList that this screen shares with its caller.
 * onCreate builds the views, loads the groups and children, and snapshots the current picks into
 * remember. PostionAdapter gets the refeshView handler so it can ask for the chip row of up to
 * five picks to be redrawn. Each chip's remove icon clears that pick in both the list data and the
 * shared list. Back restores the snapshot; the 完成 button leaves with the edits kept.
 */
package com.dorlavo.beiligong.view.found.bank.position;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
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

/**
 * 选择职位类型
 */
public class PostionActivity extends BaseActivity {

	private TextView iv_title_right2;
	private LinearLayout lay_line2;
	/**
	 * A new list holding the same SelectBean objects that were in BankActivity.zhiweiList on
	 * entry, so later adds and removes on the shared list do not change it.
	 */
	private ArrayList<SelectBean> remember;// 纪录选取的职位
	private ArrayList<SelectBean> copyList;

	public TextView tx_select1;
	public TextView tx_select2;
	public TextView tx_select3;
	public TextView tx_select4;
	public TextView tx_select5;
	public ImageView image_select1;
	public ImageView image_select2;
	public ImageView image_select3;
	public ImageView image_select4;
	public ImageView image_select5;

	public ImageView arrowup_down;
	LinearLayout layout_select;
	private RelativeLayout layout_top;
	private TextView tx_selectnum;

	/**
	 * True while layout_select is hidden, so the next tap on layout_top shows it; every branch
	 * that shows or hides the panel also sets this flag and the arrow image.
	 */
	boolean selectViewshowTag = false;

	/**
	 * Copies element by element into a fresh list rather than keeping the reference, because the
	 * caller's list is edited in place while this screen is open.
	 */
	private void addList(ArrayList<SelectBean> list) {// 把当前选过的职位加到边找的list上
		remember = new ArrayList<SelectBean>();
		for (int i = 0; i < list.size(); i++) {
			SelectBean selectBean = list.get(i);
			remember.add(selectBean);
		}
	}

	/**
	 * Parallel lists: childList.get(i) holds the children of groupList.get(i), so both are only
	 * ever appended together.
	 */
	public ArrayList<SelectBean> groupList = new ArrayList<SelectBean>();public ArrayList<ArrayList<SelectBean>> childList = new ArrayList<ArrayList<SelectBean>>();
	PostionAdapter iAdapter;
	private ExpandableListView lv_eplist;
	private JSONArray workTypes;

	/**
	 * Needs lv_eplist from initView and fills groupList and childList from the stored JSON. Each
	 * child is pre-checked when its name matches a name in BankActivity.zhiweiList, and the
	 * adapter is then built over both lists.
	 */
	private void initData() {
		addList(BankActivity.zhiweiList);
		try {
			workTypes = new JSONArray(LocalBusiness.getAreaOrWorkType(PostionActivity.this, "zhiweiList"));
			System.out.println(workTypes.toString());
			for (int x = 0; x < workTypes.length(); x++) {
				JSONObject jsonObj = workTypes.optJSONObject(x);
				String name = jsonObj.optString("parentname");
				String parentId = jsonObj.optString("parentid");
				
				JSONArray arr = jsonObj.optJSONArray("childlist");
				
				SelectBean selectBean = new SelectBean(name, parentId, false);
				ArrayList<SelectBean> childral = new ArrayList<SelectBean>();
				// A group whose childlist is missing or empty still gets one child, which copies
				// the group's own name and id, so that single-level types stay selectable.
				if(arr!=null && arr.length()>0){
					for (int y = 0; y < arr.length(); y++) {
						JSONObject chidObj = arr.optJSONObject(y);
						if(chidObj!=null){
							String chidName = chidObj.optString("childname");
							String childId = chidObj.optString("childid");
							SelectBean selectChild = new SelectBean(chidName, childId, false);
							for (int i = 0; i < BankActivity.zhiweiList.size(); i++) {
								SelectBean remenberBean = BankActivity.zhiweiList.get(i);
								// Matching is by name, not id, so any child sharing a picked name
								// is shown as checked, even in several groups.
								if (selectChild.name.equals(remenberBean.name)) {
									selectChild.selectTag = true;
								}
							}
							childral.add(selectChild);
						}
					}
				}
				else{//没有二级目录，则直接添加
					SelectBean childSel = new SelectBean(name, parentId, false);
					for (int i = 0; i < BankActivity.zhiweiList.size(); i++) {
						SelectBean remenberBean = BankActivity.zhiweiList.get(i);
						if (childSel.name.equals(remenberBean.name)) {
							childSel.selectTag = true;
						}
					}
					childral.add(childSel);
				}
				// Groups with an empty parentname are skipped together with their children, which
				// keeps the two lists aligned.
				if(selectBean.name.length() > 0){
					groupList.add(selectBean);
					childList.add(childral);
				}
			}
		} catch (JSONException e1) {
			// On a parse error the lists keep whatever groups were added before the failure, and
			// the adapter below is still built over them.
			e1.printStackTrace();
		}
		
		// The adapter gets refeshView so that its own selection changes can redraw the chip row
		// here.
		iAdapter = new PostionAdapter(PostionActivity.this, groupList, childList,refeshView);
		lv_eplist.setAdapter(iAdapter);
		
		// 让ExpandableListView的所有组都处于展开状态
		int groupCount = iAdapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			lv_eplist.expandGroup(i);
		}
		lv_eplist.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the group click, so groups expanded above cannot be
				// collapsed.
				return true;
			}
		});
	}
	
	private void initView() {

		findViewById(R.id.title_left).setOnClickListener(this);

		iv_title_right2 = (TextView) findViewById(R.id.title_right_ImageView);
		iv_title_right2.setVisibility(View.VISIBLE);
		iv_title_right2.setText("完成");
		iv_title_right2.setTextSize(14);
		iv_title_right2.setTextColor(getResources().getColor(R.color.Red));
		iv_title_right2.setOnClickListener(this);
		TextView title = ((TextView) findViewById(R.id.title_center));
		title.setText("职位类型");

		layout_top = (RelativeLayout) findViewById(R.id.layout_top);
		layout_select = (LinearLayout) findViewById(R.id.layout_select);
		tx_selectnum = (TextView) findViewById(R.id.tx_selectnum);
		layout_top.setOnClickListener(this);

		lv_eplist = (ExpandableListView) findViewById(R.id.lv_list);
		// 去掉ExpandableListView默认的下小箭头
		lv_eplist.setGroupIndicator(null);
	}

	private void initViewLay2() {
		lay_line2 = (LinearLayout) findViewById(R.id.lay_line2);
		lay_line2.setVisibility(View.GONE);// 下面计算后在打开
		tx_select1 = (TextView) findViewById(R.id.tx_select1);
		tx_select2 = (TextView) findViewById(R.id.tx_select2);
		tx_select3 = (TextView) findViewById(R.id.tx_select3);
		tx_select4 = (TextView) findViewById(R.id.tx_select4);
		tx_select5 = (TextView) findViewById(R.id.tx_select5);

		image_select1 = (ImageView) findViewById(R.id.image_select1);
		image_select1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removal goes by the chip's displayed text, which setLay2ViewAble fills from
				// zhiweiList in order, so chip n matches element n-1.
				String name = tx_select1.getText().toString();
				removeCityOrPro(name);
			}
		});
		image_select2 = (ImageView) findViewById(R.id.image_select2);
		image_select2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = tx_select2.getText().toString();
				removeCityOrPro(name);
			}
		});
		image_select3 = (ImageView) findViewById(R.id.image_select3);
		image_select3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = tx_select3.getText().toString();
				removeCityOrPro(name);
			}
		});
		image_select4 = (ImageView) findViewById(R.id.image_select4);
		image_select4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = tx_select4.getText().toString();
				removeCityOrPro(name);
			}
		});
		image_select5 = (ImageView) findViewById(R.id.image_select5);
		image_select5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = tx_select5.getText().toString();
				removeCityOrPro(name);
			}
		});

	}

	/**
	 * Puts a fresh copy of the entry snapshot back as BankActivity.zhiweiList, dropping every
	 * change made here; calling it again gives the same result because remember is never changed.
	 */
	private void rememberList() {// 记忆改变前的职位，恢复到BankActivity
		copyList = new ArrayList<SelectBean>();
		for (int i = 0; i < remember.size(); i++) {
			SelectBean selectBean = remember.get(i);
			copyList.add(selectBean);
		}
		BankActivity.zhiweiList = copyList;
	}

	/**
	 * Unchecks every child with this name in all groups, removes the name from the shared list,
	 * and then refreshes both the list and the chip row.
	 */
	final void removeCityOrPro(String name) {
		for(int x=0; x<childList.size(); x++){
			ArrayList<SelectBean> childral = childList.get(x);
			for (int i = 0; i < childral.size(); i++) {
				SelectBean selectBean = childral.get(i);
				if (selectBean.name.equals(name)) {
					selectBean.selectTag = false;
				}
			}
		}
		
		ListUtil.removeListElement3(BankActivity.zhiweiList, name);
		if (iAdapter != null) {
			iAdapter.notifyDataSetChanged();
		}
		refeshView.sendEmptyMessage(0);
	}

	final void setLay2Data() {
		// The counter shows the pick count out of a fixed five, e.g. three picks give "3/5" and
		// chips 1 to 3. When the size is above five, none of the branches runs and the chips keep
		// their earlier state.
		tx_selectnum.setText(BankActivity.zhiweiList.size() + "/" + 5);
		if (BankActivity.zhiweiList.size() == 0) {
			setLay2ViewAble(0);
		} else if (BankActivity.zhiweiList.size() == 1) {
			setLay2ViewAble(1);
		} else if (BankActivity.zhiweiList.size() == 2) {
			setLay2ViewAble(2);
		} else if (BankActivity.zhiweiList.size() == 3) {
			setLay2ViewAble(3);
		} else if (BankActivity.zhiweiList.size() == 4) {
			setLay2ViewAble(4);
		} else if (BankActivity.zhiweiList.size() == 5) {
			setLay2ViewAble(5);
		}
		// The panel opens whenever there is at least one pick and closes when there are none, with
		// the flag and the arrow kept in step.
		if (BankActivity.zhiweiList.size() > 0) {
			layout_select.setVisibility(View.VISIBLE);
			selectViewshowTag = false;
			arrowup_down.setImageResource(R.drawable.arrowup1);

		} else {
			layout_select.setVisibility(View.GONE);
			selectViewshowTag = true;
			arrowup_down.setImageResource(R.drawable.arrowdown1);

		}
	}

	/**
	 * Shows chip texts 1..count filled from zhiweiList in order, plus their remove icons. Unused
	 * texts are INVISIBLE (GONE for the fifth when count is 4) while unused icons are GONE, and
	 * lay_line2 is shown only for count 5. Any other count changes nothing.
	 */
	private void setLay2ViewAble(int count) {
		if (count == 0) {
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
		} else if (count == 1) {
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.INVISIBLE);
			tx_select3.setVisibility(View.INVISIBLE);
			tx_select4.setVisibility(View.INVISIBLE);
			tx_select5.setVisibility(View.INVISIBLE);
			tx_select1.setText(BankActivity.zhiweiList.get(0).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.GONE);
			image_select3.setVisibility(View.GONE);
			image_select4.setVisibility(View.GONE);
			image_select5.setVisibility(View.GONE);
			lay_line2.setVisibility(View.GONE);
		} else if (count == 2) {
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.VISIBLE);
			tx_select3.setVisibility(View.INVISIBLE);
			tx_select4.setVisibility(View.INVISIBLE);
			tx_select5.setVisibility(View.INVISIBLE);
			tx_select1.setText(BankActivity.zhiweiList.get(0).name);
			tx_select2.setText(BankActivity.zhiweiList.get(1).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.VISIBLE);
			image_select3.setVisibility(View.GONE);
			image_select4.setVisibility(View.GONE);
			image_select5.setVisibility(View.GONE);
			lay_line2.setVisibility(View.GONE);
		} else if (count == 3) {
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.VISIBLE);
			tx_select3.setVisibility(View.VISIBLE);
			tx_select4.setVisibility(View.INVISIBLE);
			tx_select5.setVisibility(View.INVISIBLE);
			tx_select1.setText(BankActivity.zhiweiList.get(0).name);
			tx_select2.setText(BankActivity.zhiweiList.get(1).name);
			tx_select3.setText(BankActivity.zhiweiList.get(2).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.VISIBLE);
			image_select3.setVisibility(View.VISIBLE);
			image_select4.setVisibility(View.GONE);
			image_select5.setVisibility(View.GONE);
			lay_line2.setVisibility(View.GONE);
		} else if (count == 4) {
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.VISIBLE);
			tx_select3.setVisibility(View.VISIBLE);
			tx_select4.setVisibility(View.VISIBLE);
			tx_select5.setVisibility(View.GONE);
			tx_select1.setText(BankActivity.zhiweiList.get(0).name);
			tx_select2.setText(BankActivity.zhiweiList.get(1).name);
			tx_select3.setText(BankActivity.zhiweiList.get(2).name);
			tx_select4.setText(BankActivity.zhiweiList.get(3).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.VISIBLE);
			image_select3.setVisibility(View.VISIBLE);
			image_select4.setVisibility(View.VISIBLE);
			image_select5.setVisibility(View.GONE);
			lay_line2.setVisibility(View.GONE);
		} else if (count == 5) {
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.VISIBLE);
			tx_select3.setVisibility(View.VISIBLE);
			tx_select4.setVisibility(View.VISIBLE);
			tx_select5.setVisibility(View.VISIBLE);
			tx_select1.setText(BankActivity.zhiweiList.get(0).name);
			tx_select2.setText(BankActivity.zhiweiList.get(1).name);
			tx_select3.setText(BankActivity.zhiweiList.get(2).name);
			tx_select4.setText(BankActivity.zhiweiList.get(3).name);
			tx_select5.setText(BankActivity.zhiweiList.get(4).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.VISIBLE);
			image_select3.setVisibility(View.VISIBLE);
			image_select4.setVisibility(View.VISIBLE);
			image_select5.setVisibility(View.VISIBLE);
			lay_line2.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Runs on the thread that created the activity; every message, whatever its content, redraws
	 * the counter, the chips and the panel state from the shared list.
	 */
	private Handler refeshView = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setLay2Data();
			if (BankActivity.zhiweiList.size() > 0) {
				layout_select.setVisibility(View.VISIBLE);
				selectViewshowTag = false;
				arrowup_down.setImageResource(R.drawable.arrowup1);
			} else {
				layout_select.setVisibility(View.GONE);
				selectViewshowTag = true;
				arrowup_down.setImageResource(R.drawable.arrowdown1);
			}
		};
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Runs for every back key event that reaches the activity, whatever its action, and
		// restores the entry snapshot before normal back handling goes on.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			rememberList();
		}
		return super.dispatchKeyEvent(event);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postion_activity);

		// This order is needed: initData uses lv_eplist from initView, and setLay2Data uses the
		// chip views from initViewLay2 as well as arrowup_down, which is looked up just before it.
		initView();
		initData();
		initViewLay2();
		arrowup_down = (ImageView) findViewById(R.id.arrowup_down);
		setLay2Data();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_top:
			// Toggles the panel by hand: if hidden, show it with the up arrow; otherwise hide it
			// with the down arrow.
			if (selectViewshowTag) {
				layout_select.setVisibility(View.VISIBLE);
				selectViewshowTag = false;
				arrowup_down.setImageResource(R.drawable.arrowup1);

			} else {
				selectViewshowTag = true;
				layout_select.setVisibility(View.GONE);
				arrowup_down.setImageResource(R.drawable.arrowdown1);

			}
			break;
		case R.id.title_right_ImageView: // 完成
			// 完成按钮，关闭当前页面
			PageNavigator.goBack();
			break;
		case R.id.title_left: // 返回
			rememberList();// 恢复进入页面前选择的条目
			PageNavigator.goBack();
			break;
		default:
			break;
		}
	}

}
