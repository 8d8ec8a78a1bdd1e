/*
 * Binds a JSONArray of favorited photo-news objects to list rows showing an avatar, an image, a
 * title and a publish time. Each row's views are cached in a Holder stored as the view tag, so
 * recycled rows skip the findViewById lookups. Images load through the shared ImageLoadQueue
 * instance.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.jcom.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageLoadQueue;

/**
 * @Description: 图刊收藏
 */
public class FavoritePhototAdapter extends BaseAdapter {

    private Context context;

    private JSONArray datas;
    /**
     * One shared loader instance, taken once per adapter, used for both avatar and image loads.
     */
    ImageLoadQueue imageLoadStackManage = ImageLoadQueue.getInstance();

    public FavoritePhototAdapter(Context context, JSONArray datas, JSONObject cacheInfo) {
        super();
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // Row count follows the array's current length, so entries added to the same array show up
        // after notifyDataSetChanged.
        return datas.length();
    }

    @Override
    public Object getItem(int position) {
        return datas.opt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertV, ViewGroup parent) {
        Holder holder;
        JSONObject data = datas.optJSONObject(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated only when no recycled view is offered; otherwise the cached Holder
        // is reused.
        if (null == convertV) {
            holder = new Holder();
            convertV = inflater.inflate(R.layout.favorite_photo_item, null);
            holder.iv_thumbnail = (CircleImageView) convertV.findViewById(R.id.iv_thumbnail);
            holder.tv_title = (TextView) convertV.findViewById(R.id.tv_title);
            holder.iv_img = (ImageView) convertV.findViewById(R.id.iv_img);
            holder.tv_time = (TextView) convertV.findViewById(R.id.tv_time);
            convertV.setTag(holder);
        } else {
            holder = (Holder) convertV.getTag();
        }

        // Both branches set the avatar, so a recycled row never keeps the previous item's picture;
        // type 3 loads the trimmed usericon URL, any other type shows the teacher drawable.
        if (data.optInt("type") == 3) {
            imageLoadStackManage.displayImage(data.optString("usericon").trim(), holder.iv_thumbnail);
        } else {
            holder.iv_thumbnail.setImageResource(R.drawable.teacher);
        }
        // URLs are trimmed first, so surrounding whitespace from the server does not end up in the
        // request; a missing key gives an empty string.
        imageLoadStackManage.displayImage(data.optString("imgurl").trim(), holder.iv_img);
        holder.tv_title.setText(data.optString("newstitle"));
        holder.tv_time.setText(data.optString("publishtime"));
        return convertV;
    }

    class Holder {
        TextView tv_title;
        CircleImageView iv_thumbnail;
        ImageView iv_img;
        TextView tv_time;
    }

}
