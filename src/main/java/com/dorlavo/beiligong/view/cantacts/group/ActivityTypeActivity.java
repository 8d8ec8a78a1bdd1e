/*
 * Shows a fixed list of six menu items. Tapping one hands its title back to the caller as the
 * "type" extra of the result and closes the screen, while the back icon closes without setting a
 * result. onCreate sets the layout before init, which finds the views, builds the list and
 * adapter, and wires both listeners.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.ItemMenu;
import com.dorlavo.beiligong.view.MenuListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityTypeActivity extends Activity {
	private ListView listView;
	/**
	 * Shared with itemClickListener, which reads it by the clicked position, so it must stay the
	 * same list the adapter was built from.
	 */
	List<ItemMenu> list;
	private MenuListAdapter adapter;
	private ImageView back;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			intent.putExtra("type", list.get(position).getTitle());
			// Result code 0 equals Activity.RESULT_CANCELED, so the caller has to read the "type"
			// extra rather than test for RESULT_OK.
			setResult(0, intent);
			finish();

		}
	};

	private void init() {
		back = (ImageView) findViewById(R.id.iv_back);
		listView = (ListView) findViewById(R.id.list);
		// Must run before setAdapter, because adapter stays null until initAdapter assigns it.
		initAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		back.setOnClickListener(clickListener);
	}

	private void initAdapter() {
		list = new ArrayList<ItemMenu>();
		list.add(new ItemMenu(R.drawable.a_21, "热门演出", 0, false));
		list.add(new ItemMenu(R.drawable.a_02, "亲子家庭", 0, false));
		list.add(new ItemMenu(R.drawable.a_23, "展览展出", 0, false));
		list.add(new ItemMenu(R.drawable.a_50, "聚会派对", 0, false));
		list.add(new ItemMenu(R.drawable.a_18, "旅游户外", 0, false));
		list.add(new ItemMenu(R.drawable.a_89, "体育健身", 0, false));
		adapter = new MenuListAdapter(list, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		init();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
}
