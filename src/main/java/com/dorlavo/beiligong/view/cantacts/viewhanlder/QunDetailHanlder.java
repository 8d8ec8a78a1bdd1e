/*
 * Keeps the pinned list given to setTopData and fills each pinned row from the item at the same
 * index. goDynamicAndSign later reads that kept list by index, so a row's index must match its
 * item's index. Items beyond the number of rows are kept but never shown.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.content.Intent;
import android.view.View;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.view.beiligong.HotActivityDetail;
import com.dorlavo.beiligong.view.cantacts.entity.QunDetailView;
import com.dorlavo.beiligong.view.cantacts.group.QunDetailActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * Pinned items of a group (StickAtDa datalist: titleid, type "0" post / "1" activity, titlename,
 * userId) shown in the three pinned rows of QunDetailActivity, and opening posts and activities.
 */
public class QunDetailHanlder {
	private final QunDetailActivity activity;
	/**
	 * Starting from an empty array means goDynamicAndSign called before setTopData finds no item
	 * and returns.
	 */
	private JSONArray topData = new JSONArray();

	public QunDetailHanlder(QunDetailActivity activity) {
		this.activity = activity;
	}

	public void setTopData(JSONArray data, List<QunDetailView> views) {
		topData = data;
		// The loop runs over the views, not the data. With 3 rows and 2 items, optJSONObject(2) is
		// null and the third row is hidden.
		for (int i = 0; i < views.size(); i++) {
			JSONObject item = data.optJSONObject(i);
			QunDetailView view = views.get(i);
			view.getmInclude1().setVisibility(item == null ? View.GONE : View.VISIBLE);
			if (item != null) {
				// Only type "0" is labelled 动态; any other value, including a missing one, is
				// labelled 活动.
				view.getmTstyle2().setText("0".equals(item.optString("type")) ? "动态" : "活动");
				view.getmTContext2().setText(item.optString("titlename"));
			}
		}
	}

	/** Opens the pinned item at index: a post in PostDetail, an activity in HotActivityDetail. */
	public void goDynamicAndSign(int index, String groupId, String postUrl) {
		JSONObject item = topData.optJSONObject(index);
		if (item == null) {
			return;
		}
		// The same rule picks the target: "0" opens the post page with titleid as dynamicid, and
		// anything else goes to the activity detail.
		if ("0".equals(item.optString("type"))) {
			PageRouter.paramsFor(PageDataKey.postDetail).put("dynamicid", item.optString("titleid"));
			PageNavigator.toPageKeepSelf(PageDataKey.postDetail);
		} else {
			goHotActivityDetail(item.optString("userId"), groupId, item.optString("titleid"), postUrl);
		}
	}

	/**
	 * Opens HotActivityDetail with the poster's id, the group, the activity id and the post URL as
	 * extras.
	 */
	public void goHotActivityDetail(String userId, String groupId, String activityId, String postUrl) {
		Intent intent = new Intent(activity, HotActivityDetail.class);
		intent.putExtra("UserID", userId);
		intent.putExtra("groupid", groupId);
		intent.putExtra("Id", activityId);
		intent.putExtra("PostUrl", postUrl);
		activity.startActivity(intent);
	}
}
