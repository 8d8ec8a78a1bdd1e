/*
 * Declares a page indicator that is itself a page-change listener, is bound to a ViewPager,
 * optionally at a start page, and takes a further listener.
 */
package com.dorlavo.beiligong.yyimsdk.emojiview;

import android.support.v4.view.ViewPager;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public interface PageIndicator extends OnPageChangeListener {
    
    void setViewPager(ViewPager view);
    
    void setViewPager(ViewPager view, int initialPosition);
    
    void notifyDataSetChanged();
    
    void setOnPageChangeListener(OnPageChangeListener listener);
    
    void setCurrentItem(int item);
    
}
