package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.huihua.ChatPagerAdapter;
import com.dorlavo.beiligong.view.huihua.SimleyAdapter;
import com.dorlavo.beiligong.view.huihua.SmileyParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoticon picker (AddPostActivity, request 2): the five emoticon pages; the chosen emoticon's code
 * is returned as extra "face".
 */
public class FaceActivity extends Activity {
	private static final int[] PAGES = { R.layout.facechat1, R.layout.facechat2, R.layout.facechat3,
			R.layout.facechat4, R.layout.facechat5 };
	private static final int[] GRIDS = { R.id.grid_view1, R.id.grid_view2, R.id.grid_view3, R.id.grid_view4,
			R.id.grid_view5 };
	/** index in SmileyParser.mSmileyTexts of each page's first emoticon (as in SimleyAdapter) */
	private static final int[] OFFSETS = { 0, 23, 46, 72, 95 };
	/** the last cell of a full page is the delete key */
	private static final int DELETE_CELL = 23;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face);
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < PAGES.length; i++) {
			View page = getLayoutInflater().inflate(PAGES[i], null);
			GridView grid = (GridView) page.findViewById(GRIDS[i]);
			grid.setAdapter(new SimleyAdapter(this, i + 1));
			final int offset = OFFSETS[i];
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position != DELETE_CELL) {
						setResult(RESULT_OK, new Intent().putExtra("face", SmileyParser.mSmileyTexts[offset + position]));
						finish();
					}
				}
			});
			pages.add(page);
		}
		((ViewPager) findViewById(R.id.face_pager)).setAdapter(new ChatPagerAdapter(pages));
	}
}
