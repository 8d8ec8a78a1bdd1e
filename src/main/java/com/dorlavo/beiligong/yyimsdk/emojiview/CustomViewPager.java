/*
 * A ViewPager that leaves horizontal swipes to a nested ViewPager, and takes them itself only when
 * the inner pager is on its first or last page and the swipe pushes past that edge.
 */
package com.dorlavo.beiligong.yyimsdk.emojiview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // a nested pager keeps the swipe unless it is already at the edge in that direction
        if (v != this && v instanceof ViewPager) {
            // Example: an inner pager with 3 pages on item 2 and dx < 0 returns false, so this
            // pager takes the swipe. On item 1 the same swipe returns true and stays with the
            // inner pager.
            int i = ((ViewPager) v).getCurrentItem();
            return (i == ((ViewPager) v).getAdapter().getCount() - 1 && dx < 0)
                    || (i == 0 && dx > 0) ? false : true;
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

}
