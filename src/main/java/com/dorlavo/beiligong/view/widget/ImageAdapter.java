/*
 * Feeds a grid or list of remote images to an AdapterView, one cell per URL, each loaded through
 * Universal Image Loader into the layout passed as resId, with display options chosen by which
 * layout that is. When user ids are given, tapping a cell puts the matching id as friendId into
 * the router parameters for PageDataKey.myPhoto and then opens PhotoListActivity.
 */
package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.me.PhotoListActivity;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageRouter;

public class ImageAdapter extends BaseAdapter {
    Context context;
    private List<String> imageUrls;
    private List<String> userIds;
    private int resId;

    public ImageAdapter(List<String> imageUrls, Context context, int resId, List<String> userIds) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.userIds = userIds;
        this.resId = resId;
        // userIds must be non-null here; each id is written to the log under the tag myfriendid.
        for (int i = 0; i < userIds.size(); i++) {
            Log.i("myfriendid", userIds.get(i));
        }
    }

    @Override
    public int getCount() {
        // The count comes from imageUrls alone, so a non-empty userIds must hold at least as many
        // entries or getView cannot fetch an id for the later positions.
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout in resId must contain R.id.item_myphotos_image for the lookup and cast
            // that follow.
            convertView = LayoutInflater.from(context).inflate(resId, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_myphotos_image);
        if (resId == R.layout.item_myphotos_grid) {
            ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView, MyApplication.zhiqingchunOption);

        } else {
            ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView, MyApplication.gerenImg);
        }
        if (userIds.size() > 0) {
            final String friendId = userIds.get(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id goes into the router parameters before startActivity, so it is in
                    // place when the new activity is created.
                    PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId", friendId);
                    context.startActivity(new Intent(context, PhotoListActivity.class));
                }
            });
        }
        return convertView;
    }
}
