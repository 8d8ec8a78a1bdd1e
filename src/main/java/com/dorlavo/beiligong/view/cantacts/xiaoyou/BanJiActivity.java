package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.view.View;

import com.dorlavo.beiligong.R;

/**
 * Find alumni by class (XiaoYouActivity → PageDataKey.classMain): the departments on top, the
 * classes of the chosen department below (Viewclass), search by class name (SearchActivity type 1).
 */
public class BanJiActivity extends TeacherActivity {
	@Override
	View createListView(String departmentId) {
		return new Viewclass(this, departmentId).getView();
	}

	@Override
	int getTitleId() {
		return R.string.tl_xiaoyou_class;
	}

	@Override
	int getSearchType() {
		return SearchActivity.CLASS_SEARCH;
	}
}
