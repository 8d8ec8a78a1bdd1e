/*
 * Queues the Runnable on the view's message queue through View.post.
 */
package com.dorlavo.imagehandle;

import android.view.View;

public class SDK16 {
    public static void postOnAnimation(View view, Runnable r){
    	view.post(r);
    }
}
