/*
 * Screen for choosing recruitment types from a two-level list, where the chosen entries live in
 * the shared static BankActivity.zhaopinList. On creation it snapshots that list and builds groups
 * and children from the JSON returned by LocalBusiness.getAreaOrWorkType. Children whose names
 * already appear in the shared list are marked, and every group is shown expanded. A bar of up to
 * five slots lists the current choices; tapping a slot's image unselects that name and redraws the
 * list and the bar. The title's right button leaves with the changes kept, while the left button
 * and the back key first put the snapshot back into the shared list.
 */
package com.dorlavo.beiligong.view.found.bank.zhaopin;

import android.os.Bundle;
import android.os.Handler;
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

public class ZhaoPinActivity extends BaseActivity {
	/**
	 * True while layout_select is hidden: each branch that hides the bar sets it true, each that
	 * shows it sets it false, and the layout_top click flips it.
	 */
	boolean selectViewshowTag = false;
	private TextView iv_title_right2;
	private RelativeLayout layout_top;
	// 第二行控件
	public ImageView image_select1;
	public ImageView image_select2;
	public ImageView image_select3;
	public ImageView image_select4;
	public ImageView image_select5;
	public TextView tx_select1;
	public TextView tx_select2;
	public TextView tx_select3;
	public TextView tx_select4;
	public TextView tx_select5;
	public ImageView arrowup_down;
	private TextView tx_selectnum;
	LinearLayout layout_select;
	private LinearLayout lay_line2;
	private ExpandableListView lv_eplist;
	ZhaopingAdapter iAdapter;
	// 准备显示的数据-----
	public ArrayList<SelectBean> groupList = new ArrayList<SelectBean>();
	/**
	 * childList.get(i) holds the children of groupList.get(i); initData adds to both lists in the
	 * same step so their indices stay paired.
	 */
	public ArrayList<ArrayList<SelectBean>> childList = new ArrayList<ArrayList<SelectBean>>();
	private ArrayList<SelectBean> copyList;
	/**
	 * Snapshot of BankActivity.zhaopinList taken on entry, used to restore the selection when the
	 * user cancels.
	 */
	private ArrayList<SelectBean> remember;
	private JSONArray workTypes;

	// 备份进入页面时已选的数据
	private void addList(ArrayList<SelectBean> list) {
		// A new list is built on each call so the snapshot is separate from the shared list; only
		// the bean references are copied, not the beans.
		remember = new ArrayList<SelectBean>();
		for (int i = 0; i < list.size(); i++) {
			SelectBean bean = list.get(i);
			remember.add(bean);
		}

	}
	// -----------------初始化控件-------------------

	private void initView() {
		// Left title button cancels and the right "完成" button confirms; both are handled in
		// onClick.
		findViewById(R.id.btn_title_left).setOnClickListener(this);
		iv_title_right2 = (TextView) findViewById(R.id.iv_title_right2);
		iv_title_right2.setVisibility(View.VISIBLE);
		iv_title_right2.setText("完成");
		iv_title_right2.setTextSize(14f);
		iv_title_right2.setTextColor(getResources().getColor(R.color.red));
		iv_title_right2.setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText("招聘类型");
		layout_top = (RelativeLayout) findViewById(R.id.layout_top);
		layout_select = (LinearLayout) findViewById(R.id.layout_select);
		tx_selectnum = (TextView) findViewById(R.id.tx_selectnum);
		layout_top.setOnClickListener(this);
		lv_eplist = (ExpandableListView) findViewById(R.id.lv_eplist);
		// Removes the default expand arrow; initData keeps every group open anyway.
		lv_eplist.setGroupIndicator(null);
	}

	private void initData() {
		// The snapshot must be taken before anything edits the shared list, or cancelling could
		// not restore the entry state.
		addList(BankActivity.zhaopinList);
		try {
			// Expects an array of groups, each with parentname, parentid and an optional childlist
			// of childname/childid objects; a parse failure jumps to the catch and keeps whatever
			// groups were added so far.
			workTypes = new JSONArray(
					LocalBusiness.getAreaOrWorkType(this, "zhaopinList"));
			System.out.println(workTypes.toString());
			for (int i = 0; i < workTypes.length(); i++) {
				JSONObject jb = workTypes.optJSONObject(i);
				String parentname = jb.optString("parentname");
				String parentid = jb.optString("parentid");

				JSONArray jbarr = jb.optJSONArray("childlist");

				// Group beans always start unselected; only children carry a selection mark.
				SelectBean abean = new SelectBean(parentname, parentid, false);
				// 二级类型集合
				ArrayList<SelectBean> clildlist = new ArrayList<SelectBean>();
				// A missing or empty childlist takes the else branch, which makes the parent its
				// own single child: {parentname:"A", parentid:"7"} yields group A holding one
				// child A with id 7, so it can still be picked.
				if (jbarr != null && jbarr.length() > 0) {
					for (int j = 0; j < jbarr.length(); j++) {
						JSONObject templist = jbarr.optJSONObject(j);

						// optJSONObject gives null for entries that are not objects; these are
						// skipped.
						if (templist != null) {
							String childname = templist.optString("childname");
							String childid = templist.optString("childid");

							SelectBean cbean = new SelectBean(childname,
									childid, false);
							// 已选中的项标记为选中
							for (int k = 0; k < BankActivity.zhaopinList.size(); k++) {
								SelectBean temp = BankActivity.zhaopinList
										.get(k);
								if (cbean.name.equals(temp.name)) {
									cbean.selectTag = true;
								}
							}

							clildlist.add(cbean);
						}
					}
				} else {
					// 没有子项时，父项自身作为唯一子项
					SelectBean cbean = new SelectBean(parentname, parentid,
							false);
					// 已选中的项标记为选中
					for (int k = 0; k < BankActivity.zhaopinList.size(); k++) {
						SelectBean temp = BankActivity.zhaopinList.get(k);
						if (cbean.name.equals(temp.name)) {
							cbean.selectTag = true;
						}
					}
					clildlist.add(cbean);
				}

				// optString gives "" when parentname is missing, so such a group is dropped along
				// with its children; both lists are added to together to keep them aligned.
				if (abean.name.length() > 0) {
					groupList.add(abean);
					childList.add(clildlist);
				}
			}
		} catch (JSONException e) {
			// On bad JSON the adapter below is still built, from the groups parsed so far.
			e.printStackTrace();
		}
		// The adapter holds the same lists this class edits, so notifyDataSetChanged in
		// removeCityOrPro shows their new selectTag values.
		iAdapter = new ZhaopingAdapter(this, groupList, childList, refeshView);
		lv_eplist.setAdapter(iAdapter);
		int count = iAdapter.getGroupCount();

		// 展开所有元素
		for (int i = 0; i < count; i++) {
			// Groups exist only once the adapter is set, so expansion has to follow setAdapter.
			lv_eplist.expandGroup(i);
		}
		lv_eplist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View view,
					int groupPosition, long id) {
				// Returning true consumes the tap, so ExpandableListView never toggles a group and
				// every group stays open.
				return true;
			}
		});
	}

	// -----------------初始化控件2-------------------
	private void initViewLay2() {
		lay_line2 = (LinearLayout) findViewById(R.id.lay_line2);
		// Stays hidden unless there are five choices; setLay2ViewAble shows it only for a count of
		// 5.
		lay_line2.setVisibility(View.GONE);
		tx_select1 = (TextView) findViewById(R.id.tx_select1);
		tx_select2 = (TextView) findViewById(R.id.tx_select2);
		tx_select3 = (TextView) findViewById(R.id.tx_select3);
		tx_select4 = (TextView) findViewById(R.id.tx_select4);
		tx_select5 = (TextView) findViewById(R.id.tx_select5);
		image_select1 = (ImageView) findViewById(R.id.image_select1);
		// Each of the five delete images removes the name currently shown in its paired text view.
		image_select1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String selectName = tx_select1.getText().toString();
				removeCityOrPro(selectName);
			}
		});
		image_select2 = (ImageView) findViewById(R.id.image_select2);
		image_select2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String selectName = tx_select2.getText().toString();
				removeCityOrPro(selectName);
			}
		});
		image_select3 = (ImageView) findViewById(R.id.image_select3);
		image_select3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String selectName = tx_select3.getText().toString();
				removeCityOrPro(selectName);
			}
		});
		image_select4 = (ImageView) findViewById(R.id.image_select4);
		image_select4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String selectName = tx_select4.getText().toString();
				removeCityOrPro(selectName);
			}
		});
		image_select5 = (ImageView) findViewById(R.id.image_select5);
		image_select5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String selectName = tx_select5.getText().toString();
				removeCityOrPro(selectName);
			}
		});
	}

	private void rememberList() {
		// Copies into a fresh list and replaces the shared reference, so the calling screen sees
		// the selection as it was on entry while remember itself stays untouched.
		copyList = new ArrayList<SelectBean>();
		for (int i = 0; i < remember.size(); i++) {
			SelectBean temp1 = remember.get(i);
			copyList.add(temp1);
		}
		// 将拷贝的数据设置给原始的数据
		BankActivity.zhaopinList = copyList;
	}

	/**
	 * 取消选中指定名称的项并刷新显示
	 */
	final void removeCityOrPro(String name) {
		// Clears selectTag on every child with that name in all groups, mirroring the name
		// matching in initData.
		for (int i = 0; i < childList.size(); i++) {
			ArrayList<SelectBean> templist = childList.get(i);
			for (int j = 0; j < templist.size(); j++) {
				SelectBean sb = templist.get(j);

				if (sb.name.equals(name)) {
					sb.selectTag = false;
				}
			}
		}
		// 原始数据集合
		ListUtil.removeListElement3(BankActivity.zhaopinList, name);
		// Guards against calls made before initData has created the adapter.
		if (iAdapter != null) {
			iAdapter.notifyDataSetChanged();
		}
		// The bar is redrawn when the handler processes this message rather than immediately.
		refeshView.sendEmptyMessage(0);

	}

	/**
	 * 刷新控件值
	 */
	private Handler refeshView = new Handler() {
		// Redraws the slots through setLay2Data, then shows or hides the bar depending on whether
		// any choice remains.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			setLay2Data();
			if (BankActivity.zhaopinList.size() > 0) {
				layout_select.setVisibility(View.VISIBLE);
				selectViewshowTag = false;
				arrowup_down.setImageResource(R.drawable.arrowup);
			} else {
				layout_select.setVisibility(View.GONE);
				selectViewshowTag = true;
				arrowup_down.setImageResource(R.drawable.arrowdown);
			}

		};
	};

	/**
	 * 
	 * 根据已选项的个数刷新视图的方法
	 */
	final void setLay2Data() {
		// Shows the current count; two choices read "2/3".
		tx_selectnum.setText(BankActivity.zhaopinList.size() + "/3");
		// Counts 0 to 5 each map to setLay2ViewAble; any other count matches no branch and leaves
		// the slots as they were last set.
		if (BankActivity.zhaopinList.size() == 0) {
			setLay2ViewAble(0);
		} else if (BankActivity.zhaopinList.size() == 1) {
			setLay2ViewAble(1);
		} else if (BankActivity.zhaopinList.size() == 2) {
			setLay2ViewAble(2);
		} else if (BankActivity.zhaopinList.size() == 3) {
			setLay2ViewAble(3);
		} else if (BankActivity.zhaopinList.size() == 4) {
			setLay2ViewAble(4);
		} else if (BankActivity.zhaopinList.size() == 5) {
			setLay2ViewAble(5);
		}
		// The bar is visible whenever something is chosen and hidden when nothing is;
		// selectViewshowTag is set to match so the next layout_top tap toggles from the right
		// state.
		if (BankActivity.zhaopinList.size() > 0) {
			layout_select.setVisibility(View.VISIBLE);
			selectViewshowTag = false;
			arrowup_down.setImageResource(R.drawable.arrowup);
		} else {
			layout_select.setVisibility(View.GONE);
			selectViewshowTag = true;
			arrowup_down.setImageResource(R.drawable.arrowdown);
		}

	}

	/**
	 * flag is the number of slots to fill, slot i showing zhaopinList.get(i-1).name; the list must
	 * hold at least flag entries or get throws IndexOutOfBoundsException.
	 */
	private void setLay2ViewAble(int flag) {
		if (flag == 0) {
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
		} else if (flag == 1) {
			// For one to three choices, unused text slots are INVISIBLE and keep their space in
			// the row, while unused images are GONE.
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.INVISIBLE);
			tx_select3.setVisibility(View.INVISIBLE);
			tx_select4.setVisibility(View.INVISIBLE);
			tx_select5.setVisibility(View.INVISIBLE);
			tx_select1.setText(BankActivity.zhaopinList.get(0).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.GONE);
			image_select3.setVisibility(View.GONE);
			image_select4.setVisibility(View.GONE);
			image_select5.setVisibility(View.GONE);
			lay_line2.setVisibility(View.GONE);
		} else if (flag == 2) {
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.VISIBLE);
			tx_select3.setVisibility(View.INVISIBLE);
			tx_select4.setVisibility(View.INVISIBLE);
			tx_select5.setVisibility(View.INVISIBLE);
			tx_select1.setText(BankActivity.zhaopinList.get(0).name);
			tx_select2.setText(BankActivity.zhaopinList.get(1).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.VISIBLE);
			image_select3.setVisibility(View.GONE);
			image_select4.setVisibility(View.GONE);
			image_select5.setVisibility(View.GONE);
			lay_line2.setVisibility(View.GONE);
		} else if (flag == 3) {
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.VISIBLE);
			tx_select3.setVisibility(View.VISIBLE);
			tx_select4.setVisibility(View.INVISIBLE);
			tx_select5.setVisibility(View.INVISIBLE);
			tx_select1.setText(BankActivity.zhaopinList.get(0).name);
			tx_select2.setText(BankActivity.zhaopinList.get(1).name);
			tx_select3.setText(BankActivity.zhaopinList.get(2).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.VISIBLE);
			image_select3.setVisibility(View.VISIBLE);
			image_select4.setVisibility(View.GONE);
			image_select5.setVisibility(View.GONE);
			lay_line2.setVisibility(View.GONE);
		} else if (flag == 4) {
			// With four choices, the fifth text slot is GONE rather than INVISIBLE.
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.VISIBLE);
			tx_select3.setVisibility(View.VISIBLE);
			tx_select4.setVisibility(View.VISIBLE);
			tx_select5.setVisibility(View.GONE);
			tx_select1.setText(BankActivity.zhaopinList.get(0).name);
			tx_select2.setText(BankActivity.zhaopinList.get(1).name);
			tx_select3.setText(BankActivity.zhaopinList.get(2).name);
			tx_select4.setText(BankActivity.zhaopinList.get(3).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.VISIBLE);
			image_select3.setVisibility(View.VISIBLE);
			image_select4.setVisibility(View.VISIBLE);
			image_select5.setVisibility(View.GONE);
			lay_line2.setVisibility(View.GONE);
		} else if (flag == 5) {
			// Only the five-choice case shows lay_line2.
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.VISIBLE);
			tx_select3.setVisibility(View.VISIBLE);
			tx_select4.setVisibility(View.VISIBLE);
			tx_select5.setVisibility(View.VISIBLE);
			tx_select1.setText(BankActivity.zhaopinList.get(0).name);
			tx_select2.setText(BankActivity.zhaopinList.get(1).name);
			tx_select3.setText(BankActivity.zhaopinList.get(2).name);
			tx_select4.setText(BankActivity.zhaopinList.get(3).name);
			tx_select5.setText(BankActivity.zhaopinList.get(4).name);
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
		// Runs for every back-key event that passes through, both down and up, so the snapshot may
		// be restored more than once; remember does not change in between, so each restore gives
		// the same contents.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			rememberList();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		// Cancel: restore the snapshot first, then leave.
		case R.id.btn_title_left: {
			rememberList();
			PageNavigator.goBack();
		}
			break;
		// Confirm: leave with the shared list as edited.
		case R.id.iv_title_right2: {
			PageNavigator.goBack();
		}
			break;
		case R.id.layout_top: {
			if (selectViewshowTag) {
				layout_select.setVisibility(View.VISIBLE);
				selectViewshowTag = false;
				arrowup_down.setImageResource(R.drawable.arrowup);
			} else {
				selectViewshowTag = true;
				layout_select.setVisibility(View.GONE);
				arrowup_down.setImageResource(R.drawable.arrowdown);
			}
		}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_zhaoping);
		initView();
		initData();
		initViewLay2();
		// arrowup_down is looked up only here, after initData; setLay2Data and refeshView
		// dereference it, so neither may run before this line.
		arrowup_down = (ImageView) findViewById(R.id.arrowup_down);
		// First draw of the bar, from the list as it stood on entry.
		setLay2Data();
	}
}
