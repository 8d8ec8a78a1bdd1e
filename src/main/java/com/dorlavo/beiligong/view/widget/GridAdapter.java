/*
 * Binds a JSON array of menu entries to grid cells, each showing a round icon and the entry's
 * "projectname". Icons are sized to a square of the given width. The first four positions read
 * "listicon" as a local drawable id, and later positions load it as a url through ImageHelper,
 * which shows a loading drawable meanwhile.
 */
package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.jcom.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageHelper;

public class GridAdapter extends BaseAdapter {
    private static final String TAG = "GridAdapter";
    private JSONArray datas;
    private LayoutInflater inflater;
    private ImageHelper pool;
    private int width;

    class Holder {
        CircleImageView iv_menu_icon;
        TextView tv_menu_name;

        Holder() {
        }
    }

    public GridAdapter(JSONArray datas, Context context, int width) {
        this.datas = datas;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.pool = new ImageHelper(context);
        this.pool.setLoadingImage(R.drawable.item_face_hover);
        this.width = width;
    }

    @Override
    public int getCount() {
        // datas must be non-null, since its length is the cell count.
        return this.datas.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject returns null for a position out of range or a non-object element.
        return this.datas.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        JSONObject jObj = this.datas.optJSONObject(position);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.fragment_dis_item_child, null);
            holder = new Holder();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The views are looked up again on every call, even when the holder is reused from
        // convertView.
        holder.iv_menu_icon = (CircleImageView) convertView.findViewById(R.id.iv_menu_icon);
        holder.tv_menu_name = (TextView) convertView.findViewById(R.id.tv_menu_name);
        // the first four entries carry a local drawable id instead of a url
        if (position < 4) {
            // parseInt throws NumberFormatException unless "listicon" is a plain integer, and jObj
            // must be non-null here.
            holder.iv_menu_icon.setImageResource(Integer.parseInt(jObj.optString("listicon")));
        } else {
            this.pool.display(jObj.optString("listicon"), holder.iv_menu_icon, position);
        }
        // A square icon of width by width pixels, reapplied on each bind because cells are
        // recycled.
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(this.width, this.width);
        holder.iv_menu_icon.setLayoutParams(para);
        String name = jObj.optString("projectname");
        holder.tv_menu_name.setText(name);
        return convertView;
    }
}
