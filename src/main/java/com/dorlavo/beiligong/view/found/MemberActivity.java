/*
 * Shows a members screen: a list with an inflated header (group image, name, creation time), an
 * alphabet SideBar tied to the list, and a search box whose button and delete icon share one click
 * listener. onCreate sets the layout, then init binds the views and listeners, and only then does
 * initTopView add the header. initTopView uses the listView field that init assigns, so this order
 * matters. getData fills showData through SortListViewUtil, and updataListData pushes showData
 * into a single CantactsAdapter.
 */
package com.dorlavo.beiligong.view.found;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.SortListViewUtil;
import com.dorlavo.beiligong.view.cantacts.CantactsAdapter;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.beiligong.view.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

public class MemberActivity extends Activity{
	
	private ImageView back;
	private TextView title;
	private ListView listView;
	private EditText search_edt;
	private Button search_btn;
	private SideBar sideBar;
	private List<Content> showData;
	private CantactsAdapter adapter;
	private ImageView search_del;
	
	private ImageView groupImg;
	private TextView groupName;
	private TextView createTime;

	
	/**
	 * Dispatches on view id: the back arrow finishes the activity, the search button calls search,
	 * and the delete icon empties the search box; any other id is ignored.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_titlebar_back:
				finish();
				break;
			case R.id.search_btn:
				search();
				break;
			case R.id.search_del:
				clear();
				break;
			default:
				break;
			}
		}
	};
	final void clear(){
		search_edt.setText("");
	}
	private void init(){
		back = (ImageView) findViewById(R.id.iv_titlebar_back);
		title = (TextView) findViewById(R.id.tv_titlebar_title);
		listView = (ListView) findViewById(R.id.contacts_lv);
		search_edt = (EditText) findViewById(R.id.search_edt);
		search_del = (ImageView) findViewById(R.id.search_del);
		search_btn = (Button) findViewById(R.id.search_btn);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		back.setOnClickListener(clickListener);
		search_btn.setOnClickListener(clickListener);
		search_del.setOnClickListener(clickListener);
		title.setText("成员");
		listView.setOnItemClickListener(onItemClickListener);
		// The TextView is inflated with no parent and given to the SideBar along with the list, so
		// the bar holds both a label view and the list it serves.
		TextView dialog = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
		sideBar.setTextView(dialog);
		sideBar.setListView(listView);
	}

	
	private void initTopView(){
		View topView = getLayoutInflater().inflate(R.layout.topview_cantacts, null);
		groupImg = (ImageView) topView.findViewById(R.id.group_img);
		groupName = (TextView) topView.findViewById(R.id.group_name);
		createTime = (TextView) topView.findViewById(R.id.create_time);
		listView.addHeaderView(topView);
	}
	
	private void search() {
	}
	
	
	private void updataListData(){
		// The adapter is created and attached only on the first call; later calls hand it the
		// current showData and call notifyDataSetChanged, so the same adapter redraws.
		if(null == adapter){
			adapter = new CantactsAdapter(this,showData);
			listView.setAdapter(adapter);
		}else{
			adapter.setData(showData);
			adapter.notifyDataSetChanged();
		}
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};
	
	/***
	 * 
	 * 获取所需要的数据
	 * 
	 * **/
	public void getData(){
		List list = SortListViewUtil.toJSONArrayList(null);
		// The list is copied into a new ArrayList before it is passed to sortListForPingYin with
		// the key username, and the result replaces list.
		list = SortListViewUtil.sortListForPingYin(new ArrayList(list),"username");
		showData = SortListViewUtil.toListContent(list,"username");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
		initTopView();
    }

}
