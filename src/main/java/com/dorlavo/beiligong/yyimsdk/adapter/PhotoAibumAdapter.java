/*
 * Builds the rows of a photo album picker from a list of albums. Each row shows a thumbnail, the
 * album name with its photo count, and a marker that is visible only for the album flagged as the
 * current choice. A row view is inflated once; its child views are then looked up and kept in a
 * holder attached as the view's tag, so recycled rows are only rebound with new data.
 */
package com.dorlavo.beiligong.yyimsdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.galnovex.sns.im.entity.album.YYPhotoAlbum;
import com.galnovex.sns.im.log.YYIMLogger;

import java.util.List;

public class PhotoAibumAdapter extends BaseAdapter {

    /**
     * Stored as passed in, so this adapter reads the caller's list directly; getCount and getView
     * always reflect its current contents.
     */
    private List<YYPhotoAlbum> aibumList;
    /**
     * Shared across getView calls and reassigned on each call, so it is meaningful only within a
     * single call.
     */
    private ViewHolder holder;
    private Context context;

    public PhotoAibumAdapter(List<YYPhotoAlbum> aibumList, Context context) {
        this.aibumList = aibumList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return aibumList.size();
    }

    @Override
    public Object getItem(int position) {
        return aibumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LinearLayout ll = (LinearLayout) (LayoutInflater.from(context).inflate(R.layout.yyim_activity_photo_aibum_item, null));
            holder = new ViewHolder();
            holder.albumImage = (ImageView) ll.findViewById(R.id.yyim_photo_aibum_image);
            holder.albumText = (TextView) ll.findViewById(R.id.yyim_photo_aibum_text);
            holder.selectedImage = (ImageView) ll.findViewById(R.id.yyim_aibum_selected_image);
            ll.setTag(holder);
            convertView = ll;
        } else {
            // A recycled row already carries the holder set on first inflation, which avoids three
            // findViewById lookups per bind.
            holder = (ViewHolder) convertView.getTag();
        }
        YYIMLogger.d("position : " + position);
        // the "all photos" entry carries a drawable resource id instead of a media id
        if (aibumList.get(position).isTotal()) {
            holder.albumImage.setImageResource(aibumList.get(position).getBitmap());
        } else {
            // For ordinary albums the same getter holds a MediaStore image id, and MICRO_KIND asks
            // for the smallest thumbnail; a null result, such as when no thumbnail exists, falls
            // back to the default avatar below.
            Bitmap bm = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), aibumList.get(position).getBitmap(),
                    MediaStore.Images.Thumbnails.MICRO_KIND, null);
            if (bm == null) {
                holder.albumImage.setImageResource(R.drawable.yyim_avatar_default);
            } else {
                holder.albumImage.setImageBitmap(bm);
            }
        }
        // An album named Camera with 12 photos shows as "Camera ( 12 )".
        holder.albumText.setText(aibumList.get(position).getName() + " ( " + aibumList.get(position).count() + " )");
        // GONE rather than INVISIBLE, so unselected rows keep no space for the marker.
        holder.selectedImage.setVisibility(aibumList.get(position).isCurrentChoice() ? View.VISIBLE : View.GONE);
        return convertView;
    }


    static class ViewHolder {
        ImageView albumImage;
        TextView albumText;
        ImageView selectedImage;
    }

}
