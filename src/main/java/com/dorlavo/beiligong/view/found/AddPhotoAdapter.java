/*
 * Feeds a photo grid with one cell per selected image path, each decoded as a small thumbnail,
 * plus a trailing add-photo cell while fewer than nine images are chosen. getCount and getView
 * agree that the slot at index equal to the list size is the add cell, so at nine paths that cell
 * drops out.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlavo.beiligong.R;

import java.util.List;

public class AddPhotoAdapter extends BaseAdapter {
	private List<String> imagePahts;
	private LayoutInflater inflater;
	public AddPhotoAdapter(List<String> imagePahts,Context con) {
		this.imagePahts = imagePahts;
		inflater = LayoutInflater.from(con);
	}
	
	@Override
	public int getCount() {
		// Below nine paths one extra slot is counted for the add button; at nine the grid shows
		// only photos.
		if(!(imagePahts.size() == 9)){
			return imagePahts.size() + 1;  
		}else{  
		return 9;  
		} 
	}

	@Override
	public Object getItem(int position) {
		imagePahts.size();
		return imagePahts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_gv_find_addphoto, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.iv_add_phto_item);
		if(position == imagePahts.size()){
			img.setImageResource(R.drawable.ic_add_photo);
		} else{
			img.setImageBitmap(compress(imagePahts.get(position)));
		}
		return convertView;
	}
	private Bitmap compress(String imgPath){
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 options.inJustDecodeBounds = true;
		 Bitmap bmp = BitmapFactory.decodeFile(imgPath, options);
		 int w = options.outWidth;
		 int h = options.outHeight;
		 int size = w;
		 if(h > size){  
		      size = h;  
		 }  
		 // The longer side divided by 100 sets the sample rate, so 1200x800 gives 12, which
		 // BitmapFactory rounds down to a power of two (8); results of 0 or 1 decode at full size.
		 options.inSampleSize = size/100;  
		 options.inJustDecodeBounds = false;  
		 bmp = BitmapFactory.decodeFile(imgPath, options);  
		return bmp;
	}
}
