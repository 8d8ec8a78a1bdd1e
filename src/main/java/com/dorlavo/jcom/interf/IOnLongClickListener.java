/*
 * Callback reporting a long click by position, together with a Bitmap.
 */
package com.dorlavo.jcom.interf;

import android.graphics.Bitmap;

public interface IOnLongClickListener {
	void onLongClick(int position, Bitmap bitmap);
}
