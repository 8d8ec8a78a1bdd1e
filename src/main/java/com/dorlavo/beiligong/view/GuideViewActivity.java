/*
 * Shows four inflated guide pages in a ViewPager with a row of dots for the first three, and moves
 * to the login page when the fourth page is selected. initPoint must run after the list is filled
 * because it sizes the dot array from it.
 */
package com.dorlavo.beiligong.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.PageNavigator;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;

/**
 * 引导图
 * 
 */
public class GuideViewActivity extends BaseActivity {

	private ViewPager viewPage;

	private int currentIndex;
	private ImageView[] points;

	private ArrayList<View> list = new ArrayList<View>();

	private void initPoint() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.line);
		// One dot fewer than pages: with four pages this takes the first three children of the dot
		// row.
		points = new ImageView[list.size() - 1];
		for (int i = 0; i < list.size() - 1; i++) {
			points[i] = (ImageView) linearLayout.getChildAt(i);
			// An enabled dot means "not current"; the current page's dot is the only disabled one.
			points[i].setEnabled(true);
			points[i].setOnClickListener(this);
			// Each dot is tagged with its page index.
			points[i].setTag(i);
		}

		currentIndex = 0;
		points[currentIndex].setEnabled(false);
	}

	final void setCurDot(int positon) {
		// Only indexes 0 to size-2 have a dot, so the last page (index 3) and repeats of the
		// current index are ignored.
		if (positon < 0 || positon > list.size() - 2 || currentIndex == positon) {
			return;
		}
		points[positon].setEnabled(false);
		points[currentIndex].setEnabled(true);

		currentIndex = positon;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_guide);
		viewPage = (ViewPager) this.findViewById(R.id.viewpage);
		list.add(LayoutInflater.from(this).inflate(R.layout.guide_view1, null));
		list.add(LayoutInflater.from(this).inflate(R.layout.guide_view2, null));
		list.add(LayoutInflater.from(this).inflate(R.layout.guide_view3, null));
		list.add(LayoutInflater.from(this).inflate(R.layout.guide_view5, null));
		initPoint();

		GuideViewAdapter adapter = new GuideViewAdapter(list);
		viewPage.setAdapter(adapter);
		viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setCurDot(position);
				// Index 3 is the last of the four pages; reaching it opens login and finishes this
				// screen.
				if (position == 3) {
					PageNavigator.toPageUnfinishSelf(PageDataKey.login);
					finish();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
}
