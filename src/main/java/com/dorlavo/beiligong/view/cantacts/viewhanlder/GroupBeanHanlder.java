/*
 * Pins and unpins a group entry in the contacts list. Each call first sets the tapped TextView's
 * label, then posts the change to the server in the background, and returns the updated state list
 * without waiting for the reply. A successful reply sets Constants.IF_REFRESH to 4. getLength
 * counts the pinned ("1") entries of a state list into the static length field, which holds only
 * the latest count.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.widget.TextView;

import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.StringTools;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.cantacts.entity.GroupBean;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;

import java.util.List;

import unnamed.RequestParams;
import unnamed.StringResponseHandler;

public class GroupBeanHanlder {

	/**
	 * Number of "1" entries in the last list passed to getLength; 0 until then.
	 */
	public static int length = 0;

	/**
	 * 置顶
	 * 
	 * @param bean
	 * @return 新的list
	 */
	public static List<String> StickAtDa(final GroupBean bean) {
		((TextView) bean.getV()).setText(bean.getFlag());

		// Both requests send the same four parameters with device fixed at "0"; only the endpoint
		// name differs.
		RequestParams rp = new RequestParams();
		rp.put("groupId", bean.getGroupID());
		rp.put("titleId", bean.getTitleID());
		rp.put("device", "0");
		rp.put("type", bean.getType());

		SIKJHttp
				.getInstance()
				.post(UrlConst.getPortUrl() + "StickAtDa", rp,
						new StringResponseHandler() {

							@Override
							public void onSuccess(String response) {
								Constants.IF_REFRESH = 4;
								UIUtils.showToast("置顶成功");
							}

							@Override
							public void onFailure(int statusCode, String error) {
								UIUtils.showToast("置顶成功。");
							}
						});
		// Runs before the server replies, so the returned list marks the bean's position as "1"
		// whatever the outcome.
		return StringTools.getList(bean.getData(), "1", bean.getPosition());
	}

	/**
	 * 取消置顶
	 * 
	 * @param bean
	 * @return 新的list
	 */
	public static List<String> canceltopAtDd(final GroupBean bean) {
		((TextView) bean.getV()).setText(bean.getFlag());

		RequestParams rp = new RequestParams();
		rp.put("groupId", bean.getGroupID());
		rp.put("titleId", bean.getTitleID());
		rp.put("device", "0");
		rp.put("type", bean.getType());

		SIKJHttp
				.getInstance()
				.post(UrlConst.getPortUrl() + "CanceltopAtDd", rp,
						new StringResponseHandler() {
							@Override
							public void onFailure(int statusCode, String error) {
								UIUtils.showToast("取消置顶。");
							}

							@Override
							public void onSuccess(String response) {
								Constants.IF_REFRESH = 4;
								UIUtils.showToast("取消置顶");
							}
						});

		// Likewise returns the list with "0" at the bean's position before any reply arrives.
		return StringTools.getList(bean.getData(), "0", bean.getPosition());
	}

	/**
	 * Example: ["1", "0", "1"] sets length to 2; each entry is compared with equals, so none may
	 * be null.
	 */
	public static void getLength(List<String> state) {
		int len = 0;
		for (int i = 0; i < state.size(); i++) {
			if (state.get(i).equals("1")) {
				len++;
			}
		}
		GroupBeanHanlder.length = len;
	}

}
