/*
 * Shows a fixed four-entry management menu for a group (type 2) or a club (type 3). onCreate
 * copies the group's id, admin flag, admin list, owner id and type from selfData, then initView
 * sets the title from type and initMenus builds the entries. Each click packs those same fields
 * into a Bundle and opens the page for that menu position, so the order in initMenus must match
 * the switch in itemClickListener.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.ItemMenu;
import com.dorlavo.beiligong.view.MenuListAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class GroupManageActivity extends BaseActivity
{
	private TextView title;
	private ImageView back;
	private ListView listView;
	private MenuListAdapter adapter;
	
	/**
	 * Copied from selfData in onCreate and passed unchanged to every child page.
	 */
	String groupId;
	String masterlist;
	String mFlag;
	int QunZhuid;
	String groupyyimid;

	boolean isAdmin;
	/**
	 * The default is replaced in onCreate before initView and initMenus run, so the title and the
	 * exit label follow the incoming type.
	 */
	int type = 2;//群组类型为2 社团为3
	
	private OnClickListener clickListener = new OnClickListener() 
	{

		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
			case R.id.back:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	private OnItemClickListener itemClickListener = new OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			Bundle bundle = new Bundle();
			bundle.putString("groupId", groupId);
			bundle.putString("masterlist", masterlist);
			bundle.putString("groupyyid", groupyyimid);
			bundle.putInt("QunZhuid", QunZhuid);
			// "mtype" carries the group or club type, because case 0 reuses the "type" key for a
			// different value.
			bundle.putInt("mtype", type);
			// Positions follow initMenus: 0 动态, 1 活动, 2 修改资料, 3 exit, so reordering the menu also
			// means changing these cases.
			switch (position)
			{
			case 0:
				bundle.putInt("type", 1);
				openActivity(DongtaiListActivity.class, bundle);
				break;
			case 1:
				bundle.putStringArrayList("anages", selfData.getStringArrayList("anages"));
				bundle.putString("flag", mFlag);
				openActivity(ActivityListActivity.class, bundle);
				break;
			case 2:
				// Only admins of a group may edit; for a club (type 3) even an admin gets the
				// toast.
				if (isAdmin == true && type != 3) 
				{				
					PageParams pageParams = PageRouter.paramsFor(PageDataKey.updateGroup);
					pageParams.put("groupId", groupId);
					PageNavigator.toPageKeepSelf(PageDataKey.updateGroup);					
				}			
				else
				{
					AndroidUtils.Toast(GroupManageActivity.this, "您没有权限修改！");
				}
				break;
			case 3://退出群组 or 社团
				openActivity(ExitGroupActivity.class, bundle);
				break;

			default:
				break;
			}
			
		}
	};
	
	 private void initMenus() {
	        List<ItemMenu> menus = new ArrayList<ItemMenu>();

	        menus.add(new ItemMenu(R.drawable.chat_group_dongtai, "动态",
	                R.drawable.menu_list_arr, false));
	        menus.add(new ItemMenu(R.drawable.chat_group_activity, "活动",
	                R.drawable.menu_list_arr, false));
	        menus.add(new ItemMenu(R.drawable.chat_group_editor, "修改资料",
	                R.drawable.menu_list_arr, false));
	        // Unlike the other entries, the exit item passes 0 for the arrow image and true for
	        // the last argument.
	        menus.add(new ItemMenu(R.drawable.chat_group_exit, type == 2 ? "退出群组" : "退出社团", 0,
	                true));
	        adapter = new MenuListAdapter(menus, this);
	        listView.setAdapter(adapter);
	    }
	 
	 private void initView()
	 {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.right_menu_list);
		
		back.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);
		
		if (type == 3)
		{
			title.setText("社团管理");			
		}
		else
		{
			title.setText("群组管理");
		}
	 }
	 
	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.right_menu);
		
		// These reads must come before initView and initMenus, which both branch on type.
		groupId = selfData.getString("groupId");
		isAdmin = selfData.getBoolean("isAdmin");
		masterlist = selfData.getString("adminArray");
		type = selfData.getInt("type");
		QunZhuid = selfData.getInt("QunZhuid");
		groupyyimid = selfData.getString("groupyyid");
		// A fixed value, forwarded to the activity list as "flag".
		mFlag = "校友活动";
		LogUtils.i(groupId +" groupid>>>>" + isAdmin+ "isadmin>>>>>>" + masterlist + "masterlist>>>>>>>>" +type +">>>>>" + QunZhuid + "qunzuid>>>>>>>");
		initView();
		initMenus();
	
	}
	
}
