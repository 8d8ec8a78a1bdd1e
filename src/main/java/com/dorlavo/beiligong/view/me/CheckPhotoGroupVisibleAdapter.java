/*
 * Adapter for a list of groups in which each row holds a nested list of members. datas is a
 * JSONArray of group objects, each with a "memberlist" array. getView builds one
 * PhotoVisibleMemberAdapter per group position, caches it, and tags the inner list with that
 * position. Tapping a member uses the tag to find its group, stores the member's "userid" as
 * "friendId" under PageDataKey.myPhoto, and opens PhotoListActivity. notifyDataSetChanged empties
 * the cache so the inner adapters are rebuilt from the current data.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.widget.MyListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageRouter;

/**
 * <p>Description: 查看分享设置的适配器</p>
 * <p>FileName：CheckPhotoGroupVisibleAdapter.java</p>
 * <p>PackageName：com.dorlavo.beiligong.view.me</p>
 */
public class CheckPhotoGroupVisibleAdapter extends BaseAdapter implements
		OnItemClickListener {

	/**
	 * Held by reference and read on every call, so changes the owner makes to the same array show
	 * after a refresh.
	 */
	private JSONArray datas;
	private LayoutInflater inflater;
	private Context icontext;
	/**
	 * Keyed by row position, not by group, so it has to be emptied whenever datas changes;
	 * notifyDataSetChanged does this.
	 */
	private HashMap<Integer, PhotoVisibleMemberAdapter> adapters = new HashMap<Integer, PhotoVisibleMemberAdapter>();
	
	public CheckPhotoGroupVisibleAdapter(JSONArray datas,LayoutInflater inflater,Context context) {
		this.datas = datas;
		this.inflater = inflater;
		icontext = context;
	}

	@Override
	public int getCount() {
		return datas.length();
	}

	@Override
	public Object getItem(int position) {
		return datas.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject data = datas.optJSONObject(position);
		Holder holder;
		if (null == convertView) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_search_group, null);
			holder.xlv_group_members = (MyListView) convertView
					.findViewById(R.id.xlv_group_members);
			holder.xlv_group_members.setTag(Integer.valueOf(position));
			holder.xlv_group_members.setOnItemClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Set again on every bind, because a recycled view still carries the position tag of the
		// row it last showed, and onItemClick reads this tag.
		holder.xlv_group_members.setTag(Integer.valueOf(position));
		
		if (this.adapters.containsKey(position)) {
			holder.xlv_group_members.setAdapter(adapters.get(position));
		} else {
			PhotoVisibleMemberAdapter adapter = new PhotoVisibleMemberAdapter(
					data.optJSONArray("memberlist"),
					inflater);

			adapters.put(position, adapter);
			holder.xlv_group_members.setAdapter(adapters.get(position));
		}
		// Refreshes the inner list on every bind, whether its adapter came from the cache or was
		// just created.
		adapters.get(position).notifyDataSetChanged();
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		adapters.clear();
		super.notifyDataSetChanged();
	}

	class Holder {
		TextView tv_group_name;
		MyListView xlv_group_members;
		LinearLayout lin_call;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		
		// parent is the inner MyListView, whose tag holds the outer row, and position indexes
		// memberlist; tapping the third member of the second group reads
		// datas[1].memberlist[2].userid.
		int pos=(Integer) parent.getTag();
		PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId", datas.optJSONObject(pos).optJSONArray("memberlist").optJSONObject(position).optString("userid"));
		icontext.startActivity(new Intent(icontext, PhotoListActivity.class));
	}

}
