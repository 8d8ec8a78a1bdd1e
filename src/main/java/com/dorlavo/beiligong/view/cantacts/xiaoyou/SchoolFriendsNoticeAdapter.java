/*
 * Binds each object in a JSON notice array to a list row showing its title, content, publisher and
 * date. Rows are inflated once and reused through a tag holder.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolFriendsNoticeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Only the reference is stored, and `getCount` reads its length on every call, so the list
     * follows whatever this same array holds.
     */
    private JSONArray datas;

    public SchoolFriendsNoticeAdapter(LayoutInflater inflater, JSONArray datas) {
        super();
        this.inflater = inflater;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.length();
    }

    @Override
    public Object getItem(int position) {
        // `optJSONObject` gives null for an index out of range or an element that is not an
        // object.
        return datas.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        JSONObject obJo = datas.optJSONObject(position);
        if (convertView == null) {
            holder = new Holder();
            // Inflated with no parent; the new view goes to the caller as `convertView`.
            convertView = inflater.inflate(R.layout.layout_friends_notice_item, null);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The four lookups run on every bind, recycled row or not, so the holder always points at
        // this row's views.
        holder.tv_notice_author = (TextView) convertView
                .findViewById(R.id.tv_notice_author);
        holder.tv_notice_content = (TextView) convertView
                .findViewById(R.id.tv_notice_content);
        holder.tv_notice_publishTime = (TextView) convertView
                .findViewById(R.id.tv_notice_publishTime);
        holder.tv_notice_title = (TextView) convertView
                .findViewById(R.id.tv_notice_title);
        // The publisher text is read from the key `pulisher`.
        holder.tv_notice_author.setText(obJo.optString("pulisher"));
        holder.tv_notice_content.setText(obJo.optString("content"));
        holder.tv_notice_publishTime.setText(obJo.optString("date"));
        holder.tv_notice_title.setText(obJo.optString("title"));
        return convertView;
    }

    class Holder {

        TextView tv_notice_title, tv_notice_content, tv_notice_author,
                tv_notice_publishTime;

    }

}
