/*
 * Base list adapter that asks an optional listener whether each row should load its image, then
 * passes that answer to the subclass's four-argument getView.
 */
package com.dorlavo.jcom.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorlavo.jcom.interf.ILoadImageListener;

public abstract class LazyAdapter extends BaseAdapter {
    private static final String TAG = "LazyAdapter";
	private ILoadImageListener iLoadImageListener;
	public void setILoadImageListener(ILoadImageListener listener){
		iLoadImageListener = listener;
	}
    public abstract View getView(int position, View convertView, ViewGroup parent, boolean isLoadImage);
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	if(iLoadImageListener == null){
    		Log.d("LazyListView","iLoadImageListener为空");
    	}
        // With no listener set, every row loads images; otherwise the listener decides per
        // position.
        boolean isLoadImage = iLoadImageListener == null || iLoadImageListener.getIsLoadImage(position);
        return getView(position, convertView, parent, isLoadImage);
    }
}
