package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.beiligong.view.cantacts.group.MemberActivity;
import com.dorlavo.beiligong.view.cantacts.group.QunMemberAdater;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Member rules of MemberActivity: is the user a member / an admin / the clicked row, the ids already
 * in the group, and removing a member after confirmation.
 */
public class MemberHanlder {
	private final MemberActivity activity;
	private QunMemberAdater adapter;

	public MemberHanlder(MemberActivity activity) {
		this.activity = activity;
	}

	public void getAdapter(QunMemberAdater adapter) {
		this.adapter = adapter;
	}

	/** True when the current user is in the member list. */
	public boolean judgeIsMember(List<Content> showData) {
		for (Content content : showData) {
			if (LocalBusiness.getUserId().equals(content.getObject().optString("userid"))) {
				return true;
			}
		}
		return false;
	}

	/** True when the list row at position (the list has a header row) is the current user. */
	public boolean judgeIsMe(QunMemberAdater adapter, int position) {
		return LocalBusiness.getUserId().equals(adapter.getItem(position - 1).getObject().optString("userid"));
	}

	/** True when the current user is one of the group's admins (and is still a member). */
	public boolean getAdmin(List<String> adminIds, JSONArray members) {
		return adminIds.contains(LocalBusiness.getUserId()) && getExistId(members).contains(LocalBusiness.getUserId());
	}

	/** The user ids of the members (they cannot be invited again). */
	public List<String> getExistId(JSONArray members) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; members != null && i < members.length(); i++) {
			ids.add(members.optJSONObject(i).optString("userid"));
		}
		return ids;
	}

	/** Asks for confirmation, then asks the server to remove the member userId from the group. */
	public void deleteMember(String title, String message, String sure, String cancel, final String userId, int count) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						adapter.sendDelMemberRequest(new JSONArray().put(userId).toString());
					}
				}).setNegativeButton(cancel, null).create().show();
	}
}
