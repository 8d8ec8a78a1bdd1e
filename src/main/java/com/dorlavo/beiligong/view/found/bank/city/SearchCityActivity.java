/*
 * Lets the user pick up to five locations (the 全部城市 entry, provinces, or cities within a
 * province), which are kept in the shared static BankActivity.addobjList. onCreate wires the title
 * bar, a header row for 全部城市 and the province list, then loads provinces from the area JSON and
 * marks those already picked. Tapping a province swaps in a city list for it; chips for the
 * current picks sit in a collapsible panel, and tapping a chip removes its pick. Leaving by back
 * restores a snapshot of the list taken on entry, while 完成 leaves and keeps the edits. Views
 * refresh through the refeshView handler, which is also handed to both adapters.
 */
package com.dorlavo.beiligong.view.found.bank.city;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.found.bank.BankActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;

/**
 * 选择城市
 */
public class SearchCityActivity extends BaseActivity {
	/**
	 * Only one of cityListView and proListView is visible at a time; viewTag records which.
	 */
	ListView cityListView;
	ListView proListView;
	/**
	 * Panel holding the chips for the current picks; the pro_layout row shows and hides it.
	 */
	LinearLayout layout_select;
	
	public ImageView arrowup_down ;
	private RelativeLayout topitem;
	private RelativeLayout layout_top;
	private TextView tx_selectnum,iv_title_right2;
	private LinearLayout lay_line2;
	ImageView allselect;
	private View topView; //列表头部View
	
	CityAdapter iCityAdapter;
	ProAdapter iProAdapter;
	public TextView tx_select1,tx_select2,tx_select3,tx_select4,tx_select5;
	public ImageView image_select1,image_select2,image_select3,image_select4,image_select5;
	/**
	 * True while the pick panel is hidden, so the next tap on pro_layout shows it.
	 */
	boolean selectViewshowTag = false;
	public ArrayList<ProBean> iProBeanList = new ArrayList<ProBean>();
	/**
	 * Static, so the parsed area list outlives the activity; initData parses it again on each
	 * onCreate.
	 */
	private static JSONArray areas;//地区
	
	/**
	 * Filled in initData before any change is made, and restored by rememberList when the user
	 * leaves by back.
	 */
	private ArrayList<SelectBean> remember;//用于接收传过来的
	private ArrayList<SelectBean> copyList; //用于存储之前的
	
	/**
	 * Static row for all cities, so its selectTag carries over between visits until setTopViewData
	 * recomputes it from the picks.
	 */
	public static SelectBean allbean = new SelectBean("全部城市","",false);
		
	/**
	 * True while the province list is shown, false while a province's city list is shown.
	 */
	boolean viewTag = true;
	/**
	 * Message 0 refreshes both adapters; message 1 unchecks 全部城市 and drops it from the picks. In
	 * both cases the chips and counter are redrawn, and the panel is shown if anything is picked
	 * and hidden if not.
	 */
	Handler refeshView = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setLay2Data();
			if(msg.what == 0){
				if(iProAdapter!=null){
					iProAdapter.notifyDataSetChanged();
				}
				if(iCityAdapter!=null){
					iCityAdapter.notifyDataSetChanged();
				}	
			}else if(msg.what == 1){
				allbean.selectTag = false;
				allselect.setImageResource(R.drawable.icon_select_normal3);
				ListUtil.removeListElement3(BankActivity.addobjList,allbean.name);
			}
			
			if(BankActivity.addobjList.size()>0){
				layout_select.setVisibility(View.VISIBLE);
				selectViewshowTag = false;
				arrowup_down.setImageResource(R.drawable.db_arrowup);
			}else{
				layout_select.setVisibility(View.GONE);
				selectViewshowTag = true;
				arrowup_down.setImageResource(R.drawable.db_arrowdown);
			}
			
		}
	};
	
	/**
	 * Shallow copy: remember holds the same SelectBean objects, so only adding or removing entries
	 * can be undone, not changes to their fields.
	 */
	private void addList(ArrayList<SelectBean> addobjList2) {
		remember = new ArrayList<SelectBean>();
		for(int i = 0; i < addobjList2.size() ;i++){
			SelectBean bean = addobjList2.get(i);
			remember.add(bean);
		}
	}

	/**
	 * Needs proListView from initView and allselect from initTopView, so onCreate calls it after
	 * both.
	 */
	private void initData(){
		addList(BankActivity.addobjList);
	
		try {
			// LocalBusiness.getAreaOrWorkType supplies the area list as a JSON string; each entry
			// is read for areaname, areaid and subarealist.
			areas = new JSONArray(LocalBusiness.getAreaOrWorkType(this,"area"));
			System.out.println(areas.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		for (int i = 0; i < areas.length(); i++) {
			JSONObject areaobj = areas.optJSONObject(i);
			String areaname = areaobj.optString("areaname");
			String areaid = areaobj.optString("areaid");
			JSONArray cityListStr = areaobj.optJSONArray("subarealist");
			ProBean proBean = new ProBean(areaname,areaid,false,cityListStr);
			// A province starts checked when any pick has the same name; matching is by name, not
			// by id.
			for(int j = 0; j < BankActivity.addobjList.size(); j++){
				SelectBean selectBean = BankActivity.addobjList.get(j);
				if(proBean.name.equals(selectBean.name)){
					proBean.selectTag = true;
				}	
			}
			iProBeanList.add(proBean);
		}
		iProAdapter = new ProAdapter(iProBeanList,this,refeshView);
		proListView.setAdapter(iProAdapter);
		proListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(viewTag){
					proListView.setVisibility(View.GONE);
					cityListView.setVisibility(View.VISIBLE);
					// position counts the 全部城市 header that initView adds at index 0, so
					// subtracting 1 maps the row to iProBeanList; for example, the first province
					// is position 1 and index 0.
					ProBean proBean = iProBeanList.get(position-1);
					// A new CityAdapter is built on each tap for that province's cities, and it is
					// also given the province adapter and the handler.
					iCityAdapter = new CityAdapter(proBean.cityList,SearchCityActivity.this,iProAdapter,refeshView);
					cityListView.setAdapter(iCityAdapter);
					viewTag = false;
				}else{
					proListView.setVisibility(View.VISIBLE);
					cityListView.setVisibility(View.GONE);
					viewTag = true;
				}
			}
		});
		System.out.println(iProBeanList);
		// Runs last so the 全部城市 check mark reflects the picks read above.
		setTopViewData();
	}

	/**
	 * 列表头部View
	 */
	private void initTopView() {
		allselect = (ImageView) findViewById(R.id.loct_check);
		ImageView allcheck = (ImageView) findViewById(R.id.bank_check);
		// The header reuses the select_item layout: its bank_check image is hidden, and loct_check
		// shows the 全部城市 state.
		allcheck.setVisibility(View.GONE);
		TextView allLocName = (TextView) findViewById(R.id.loc_name);
		topitem = (RelativeLayout) findViewById(R.id.loc_item);
		allLocName.setText(allbean.name);
		topView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		topitem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches first clear every province and city tag and empty the picks;
				// selecting then leaves 全部城市 as the only pick, so on this path it never coexists
				// with other picks.
				if(allbean.selectTag){
					allbean.selectTag = false;
					allselect.setImageResource(R.drawable.icon_select_normal3);
					removeAll();
					BankActivity.addobjList.clear();
					refeshView.sendEmptyMessage(0);
				}else{
					allbean.selectTag = true;
					allselect.setImageResource(R.drawable.icon_select_select3);
					removeAll();
					BankActivity.addobjList.clear();
					BankActivity.addobjList.add(allbean);
					refeshView.sendEmptyMessage(0);
				}
			}
		});
	}
	
	/**
	 * Sets up the title bar with 完成 on the right, the collapsible pick panel and both lists;
	 * topView must already be inflated for addHeaderView.
	 */
	private void initView() {
		findViewById(R.id.top_left).setOnClickListener(this);
		iv_title_right2 = (TextView) findViewById(R.id.iv_title_right2);
		iv_title_right2.setVisibility(View.VISIBLE);
		iv_title_right2.setText("完成");
		iv_title_right2.setTextSize(14); 
		iv_title_right2.setTextColor(getResources().getColor(R.color.blue_back));
		iv_title_right2.setOnClickListener(this);
		
		TextView iv_title = (TextView) findViewById(R.id.top_title);
		iv_title.setText("选择地点");
		layout_top = (RelativeLayout) findViewById(R.id.pro_layout);
		layout_select = (LinearLayout) findViewById(R.id.select_result);
		
		tx_selectnum = (TextView) findViewById(R.id.select_num);
		// Tapping this row toggles the pick panel in onClick.
		layout_top .setOnClickListener(this);
		
		proListView = (ListView) findViewById(R.id.bank_list);
		proListView.addHeaderView(topView);
		cityListView = (ListView) findViewById(R.id.city_bank);
		// The city list stays hidden until a province is tapped.
		cityListView.setVisibility(View.GONE);
	}
	
	/**
	 * Wires five chip slots; tapping a slot's text or its icon removes the pick whose name that
	 * slot shows.
	 */
	private void initViewLay2() {
		lay_line2 = (LinearLayout) findViewById(R.id.layout_image2);
		lay_line2.setVisibility(View.GONE);
		
		tx_select1 = (TextView) findViewById(R.id.tx_select1);
		tx_select2 = (TextView) findViewById(R.id.tx_select2);
		tx_select3 = (TextView) findViewById(R.id.tx_select3);
		tx_select4 = (TextView) findViewById(R.id.tx_select4);
		tx_select5 = (TextView) findViewById(R.id.tx_select5);
		image_select1 = (ImageView) findViewById(R.id.image_select1);
		image_select1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String temp = tx_select1.getText().toString();
				removeCityOrPro(temp);
				// Only slot 1 also unchecks 全部城市: when 全部城市 is picked it is the only entry, so it
				// can only appear in slot 1.
				allbean.selectTag = false;
				allselect.setImageResource(R.drawable.icon_select_normal3);
			}
		});
		tx_select1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String temp = tx_select1.getText().toString();
				removeCityOrPro(temp);
				allbean.selectTag = false;
				allselect.setImageResource(R.drawable.icon_select_normal3);
			}
		});
		
		image_select2 = (ImageView) findViewById(R.id.image_select2);
		image_select2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String temp = tx_select2.getText().toString();
				removeCityOrPro(temp);
			}
		});
		tx_select2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String temp = tx_select2.getText().toString();
				removeCityOrPro(temp);
			}
		});
		
		image_select3 = (ImageView) findViewById(R.id.image_select3);
		image_select3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String temp = tx_select3.getText().toString();
				removeCityOrPro(temp);
			}
		});
		tx_select3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String temp = tx_select3.getText().toString();
				removeCityOrPro(temp);
				
			}
		});
		
		image_select4 = (ImageView) findViewById(R.id.image_select4);
		image_select4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String temp = tx_select4.getText().toString();
				removeCityOrPro(temp);
			}
		});
		tx_select4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String temp = tx_select4.getText().toString();
				removeCityOrPro(temp);
				
			}
		});
		
		image_select5 = (ImageView) findViewById(R.id.image_select5);
		image_select5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String temp = tx_select5.getText().toString();
				removeCityOrPro(temp);
			}
		});
		tx_select5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String temp = tx_select5.getText().toString();
				removeCityOrPro(temp);
			}
		});
		
	}
	
	/**
	 * 将remember复制到copyList中,并赋给BankActivity.addobjList
	 */
	private void rememberList() {
		// A new list, so later changes to addobjList's membership leave remember untouched; the
		// SelectBean objects themselves are shared.
		copyList = new ArrayList<SelectBean>();
		for ( int i = 0; i < remember.size(); i++) {
			SelectBean obj =remember.get(i);
			copyList.add(obj);
		}
		// Replaces the shared list reference, which discards any adds and removes made on this
		// screen.
		BankActivity.addobjList = copyList;
	}
	/**
	 * 清除所有省份和城市的选中状态
	 */
	final void removeAll(){
		// Leaves allbean and addobjList as they are; callers clear those themselves.
		for(int i = 0; i < iProBeanList.size() ; i++){
			ProBean bean = iProBeanList.get(i);
			bean.selectTag = false;
			for(int j = 0 ; j < bean.cityList.size() ; j++){
				CityBean cityBean = bean.cityList.get(j);
				cityBean.selectTag =  false;
			}
		}
	}
	
	/**
	 * Unchecks every province and city whose name equals name, so a province and a city with the
	 * same name are both cleared. It then passes addobjList and the name to
	 * ListUtil.removeListElement3 and posts message 0 to redraw. A null iProBeanList skips only
	 * the untagging step.
	 */
	final void removeCityOrPro(String name){
		if(iProBeanList != null){
			for(int i = 0; i < iProBeanList.size() ; i++){
				ProBean bean = iProBeanList.get(i);
				if(bean.name.equals(name)){
					bean.selectTag = false;
				}
				for(int j = 0 ; j < bean.cityList.size() ; j++){
					CityBean cityBean = bean.cityList.get(j);
					if(cityBean.name.equals(name)){
						cityBean.selectTag =  false;
					}
				}
			}
		}
		if(iProAdapter!=null){
			iProAdapter.notifyDataSetChanged();
		}
		if(iCityAdapter!=null){
			iCityAdapter.notifyDataSetChanged();
		}
		ListUtil.removeListElement3(BankActivity.addobjList ,name);
		refeshView.sendEmptyMessage(0);
	}
	
	final void setLay2Data(){
		// The counter shows the number of picks out of five; for example, 3 picks gives 3/5. A
		// count above 5 matches no branch below, so the chips stay as they were.
		tx_selectnum.setText(BankActivity.addobjList.size()+"/5");
		if(BankActivity.addobjList.size() == 0){
			setLay2ViewAble(0);
		}else if(BankActivity.addobjList.size() == 1){
			setLay2ViewAble(1);
		}else if(BankActivity.addobjList.size() == 2){
			setLay2ViewAble(2);
		}else if(BankActivity.addobjList.size() == 3){
			setLay2ViewAble(3);
		}else if(BankActivity.addobjList.size() == 4){
			setLay2ViewAble(4);
		}else if(BankActivity.addobjList.size() == 5){
			setLay2ViewAble(5);
		}
		
		
		// Same panel rule as the handler, so calling this alone also syncs the panel and the
		// arrow.
		if(BankActivity.addobjList.size()>0){
			layout_select.setVisibility(View.VISIBLE);
			selectViewshowTag = false;
			arrowup_down.setImageResource(R.drawable.db_arrowup);
		}else{
			layout_select.setVisibility(View.GONE);
			selectViewshowTag = true;
			arrowup_down.setImageResource(R.drawable.db_arrowdown);
		}
	}
	
	/**
	 * 相应view是否显示与隐藏
	 */
	private void setLay2ViewAble(int val){
		// Slot k shows addobjList.get(k-1). Unused text slots become INVISIBLE and keep their
		// space, while unused icons become GONE; for example, val 2 shows slots 1 and 2 with icons
		// and leaves slots 3 to 5 as blank space.
		if(val == 0){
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
			// lay_line2 is made visible only in the five-pick case.
			lay_line2.setVisibility(View.GONE);
		}else if(val == 1){
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.INVISIBLE);
			tx_select3.setVisibility(View.INVISIBLE);
			tx_select4.setVisibility(View.INVISIBLE);
			tx_select5.setVisibility(View.INVISIBLE);
			tx_select1.setText(BankActivity.addobjList.get(0).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.GONE);
			image_select3.setVisibility(View.GONE);
			image_select4.setVisibility(View.GONE);
			image_select5.setVisibility(View.GONE);
			lay_line2.setVisibility(View.GONE);
		}else if(val == 2){
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.VISIBLE);
			tx_select3.setVisibility(View.INVISIBLE);
			tx_select4.setVisibility(View.INVISIBLE);
			tx_select5.setVisibility(View.INVISIBLE);
			tx_select1.setText(BankActivity.addobjList.get(0).name);
			tx_select2.setText(BankActivity.addobjList.get(1).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.VISIBLE);
			image_select3.setVisibility(View.GONE);
			image_select4.setVisibility(View.GONE);
			image_select5.setVisibility(View.GONE);
			lay_line2.setVisibility(View.GONE);
		}else if(val == 3){
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.VISIBLE);
			tx_select3.setVisibility(View.VISIBLE);
			tx_select4.setVisibility(View.INVISIBLE);
			tx_select5.setVisibility(View.INVISIBLE);
			tx_select1.setText(BankActivity.addobjList.get(0).name);
			tx_select2.setText(BankActivity.addobjList.get(1).name);
			tx_select3.setText(BankActivity.addobjList.get(2).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.VISIBLE);
			image_select3.setVisibility(View.VISIBLE);
			image_select4.setVisibility(View.GONE);
			image_select5.setVisibility(View.GONE);
			lay_line2.setVisibility(View.GONE);
		}else if(val == 4){
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.VISIBLE);
			tx_select3.setVisibility(View.VISIBLE);
			tx_select4.setVisibility(View.VISIBLE);
			// With four picks, tx_select5 is GONE rather than INVISIBLE.
			tx_select5.setVisibility(View.GONE);
			tx_select1.setText(BankActivity.addobjList.get(0).name);
			tx_select2.setText(BankActivity.addobjList.get(1).name);
			tx_select3.setText(BankActivity.addobjList.get(2).name);
			tx_select4.setText(BankActivity.addobjList.get(3).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.VISIBLE);
			image_select3.setVisibility(View.VISIBLE);
			image_select4.setVisibility(View.VISIBLE);
			image_select5.setVisibility(View.GONE);
			lay_line2.setVisibility(View.GONE);
		}else if(val == 5){
			tx_select1.setVisibility(View.VISIBLE);
			tx_select2.setVisibility(View.VISIBLE);
			tx_select3.setVisibility(View.VISIBLE);
			tx_select4.setVisibility(View.VISIBLE);
			tx_select5.setVisibility(View.VISIBLE);
			tx_select1.setText(BankActivity.addobjList.get(0).name);
			tx_select2.setText(BankActivity.addobjList.get(1).name);
			tx_select3.setText(BankActivity.addobjList.get(2).name);
			tx_select4.setText(BankActivity.addobjList.get(3).name);
			tx_select5.setText(BankActivity.addobjList.get(4).name);
			image_select1.setVisibility(View.VISIBLE);
			image_select2.setVisibility(View.VISIBLE);
			image_select3.setVisibility(View.VISIBLE);
			image_select4.setVisibility(View.VISIBLE);
			image_select5.setVisibility(View.VISIBLE);
			lay_line2.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 列表头部View数据处理
	 */
	private void setTopViewData() {
		// Each entry overwrites the flag, so the result follows the last entry; this agrees with
		// the topitem path, where 全部城市 is the only entry whenever it is picked.
		if(BankActivity.addobjList.size()>0){
			for(int i= 0;i<BankActivity.addobjList.size();i++){
				SelectBean selectBean = BankActivity.addobjList.get(i);
				if(selectBean.name.equals(allbean.name)){
					allbean.selectTag = true;
				}else{
					allbean.selectTag = false;
				}
			}
		}else{
			allbean.selectTag = false;
		}
		
		if(allbean.selectTag){
			allselect.setImageResource(R.drawable.icon_select_select3);
		}else{
			allselect.setImageResource(R.drawable.icon_select_normal3);
		}
	}
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag;
		// Acts only on the first ACTION_DOWN of BACK (repeat count 0), so holding the key does not
		// step back several levels; all other events go to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0){
			// From the city list, back returns to the province list; from the province list, it
			// restores the entry snapshot and leaves.
			if(!viewTag){
				proListView.setVisibility(View.VISIBLE);
				cityListView.setVisibility(View.GONE);
				viewTag = true;
			}else{
				rememberList();
				PageNavigator.goBack();
			}
			// Returning true consumes the event, so the default back handling does not also run.
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	} 
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.pro_layout:
			// Toggles the pick panel; selectViewshowTag being true means the panel was hidden.
			if(selectViewshowTag){
				layout_select.setVisibility(View.VISIBLE);
				selectViewshowTag = false;
				arrowup_down.setImageResource(R.drawable.db_arrowup);
			}else{
				selectViewshowTag = true;
				layout_select.setVisibility(View.GONE);
				arrowup_down.setImageResource(R.drawable.db_arrowdown);
			}
			break;
		case R.id.top_left:
			// Same two-level behaviour as the hardware back key.
			if(!viewTag){
				proListView.setVisibility(View.VISIBLE);
				cityListView.setVisibility(View.GONE);
				viewTag = true;
			}else{
				rememberList();
				PageNavigator.goBack();
			}
			break;
		case R.id.iv_title_right2:
			// Leaves without rememberList, so the picks made here stay in addobjList.
			PageNavigator.goBack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_bank);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// topView is inflated before initView because initView adds it to the list as a header.
		topView = inflater.inflate(R.layout.select_item, null);
		// Order matters: initTopView needs topView and sets allselect, which initData uses.
		// initViewLay2 binds the chip views, and arrowup_down is found before setLay2Data, which
		// needs both.
		initView();
		initTopView();
		initData();
		initViewLay2();
		arrowup_down = (ImageView) findViewById(R.id.arrowup_down);
		setLay2Data();
	}
	
}
