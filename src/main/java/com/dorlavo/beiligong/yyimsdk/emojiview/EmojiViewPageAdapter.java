/*
 * Pages a ViewPager through a caller-supplied list of prebuilt GridViews. A page's grid is added
 * to the container when shown and removed when destroyed, and the grid itself is the page key.
 */
package com.dorlavo.beiligong.yyimsdk.emojiview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

import android.support.v4.view.PagerAdapter;

public class EmojiViewPageAdapter extends PagerAdapter {

    private List<GridView> mViews;

    public EmojiViewPageAdapter(List<GridView> views) {
        mViews = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView(mViews.get(position));

    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as its key, so an identity check matches them.
        return view == object;
    }

}
