/*
 * Caches one grid cell's four child views so a recycled cell skips findViewById; it also keeps its
 * adapter.
 */
package com.dorlavo.beiligong.view.found;

import android.widget.ImageView;
import android.widget.TextView;

class SchoolAlbumAdapterHolder{
	final SchoolAlbumAdapter adapter;
	ImageView album_pic;
	TextView album_title;
	TextView album_time;
	TextView album_quantity;
	SchoolAlbumAdapterHolder(SchoolAlbumAdapter adapter){
		this.adapter=adapter;
	}
}
