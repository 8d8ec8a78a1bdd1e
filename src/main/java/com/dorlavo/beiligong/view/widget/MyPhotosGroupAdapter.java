/*
 * Lists photo group names from a JSONArray, one row per object showing its photogroupname in
 * item_my_photos_group. A Holder kept in each row's tag lets reused rows skip findViewById.
 * setData swaps the array without refreshing, so the list redraws only after notifyDataSetChanged.
 */
package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPhotosGroupAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private JSONArray showData;
    private Context context;

    public MyPhotosGroupAdapter(Context context, JSONArray data) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        showData = data;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so no rows are requested.
        return showData == null ? 0 : showData.length();
    }

    @Override
    public Object getItem(int position) {
        return showData.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Entries must be JSON objects; optJSONObject returns null for anything else.
        JSONObject data = showData.optJSONObject(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_photos_group, null);
            holder = new Holder();
            holder.tv_item_my_photos_group = (TextView) convertView.findViewById(R.id.txt_myphotos_group_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // A missing photogroupname key gives optString's default instead of throwing.
        holder.tv_item_my_photos_group.setText(data.optString("photogroupname"));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setData(JSONArray data) {
        this.showData = data;
    }

    class Holder {
        TextView tv_item_my_photos_group;
    }
}
