package com.dorlavo.beiligong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dorlavo.beiligong.ContactsTest.confirm;
import static com.dorlavo.beiligong.ContactsTest.contacts;
import static com.dorlavo.beiligong.ContactsTest.forgetStarted;
import static com.dorlavo.beiligong.ContactsTest.list;
import static com.dorlavo.beiligong.ContactsTest.shows;
import static com.dorlavo.beiligong.ContactsTest.tap;
import static com.dorlavo.beiligong.ContactsTest.toast;
import static com.dorlavo.beiligong.ContactsTest.type;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavo.beiligong.view.cantacts.group.CantactsGroupDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** Contacts tab, managing groups: discussion groups (job 31), alumni groups (jobs 33, 34) and their posts (job 35). */
@RunWith(AppTestRunner.class)
public class ContactsGroupTest {

	@Before
	public void silent() {
		unnamed.PageRouter.clearPages();
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}




	private static String rowText(AdapterView<?> list, int i) {
		List<String> t = new ArrayList<String>();
		texts(list.getAdapter().getView(i, null, list), t);
		return String.join(" ", t);
	}

	private static void texts(View v, List<String> out) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** Waits until a row of the list shows the text (or, with present false, none does); returns its position. */
	private static int row(final AdapterView<?> list, final String text, boolean present) {
		final int[] at = { -1 };
		boolean ok = AppDriver.waitFor(() -> {
			at[0] = -1;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
				if (rowText(list, i).contains(text))
					at[0] = i;
			return at[0] >= 0 == present;
		});
		assertTrue(text + (present ? " not" : " still") + " in the list", ok);
		return at[0];
	}

	private static int row(AdapterView<?> list, String text) {
		return row(list, text, true);
	}

	private static Activity tapRow(AdapterView<?> list, String text) {
		int i = row(list, text);
		forgetStarted();
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		AppDriver.idle();
		return AppDriver.next();
	}






	// job 31
	@Test
	public void theOwnerRenamesADiscussionGroupRemovesAMemberAndDissolvesIt() {
		Activity tab = contacts("cgann", "ann123");
		Activity zus = tap(tab, R.id.tv_cantact_zus);
		row(list(zus, R.id.list_group), "安娜的讨论组");
		// the chat screen's ⓘ button opens the group's page with these
		Intent i = new Intent(zus, CantactsGroupDetailActivity.class).putExtra("groupId", "4311").putExtra("groupName", "安娜的讨论组")
				.putExtra("type", 1).putExtra("source", 1).putExtra("groupyyid", "g4311");
		Activity detail = AppDriver.open(i);
		AdapterView<?> members = list(detail, R.id.gv_list);
		row(members, "赛德");
		Activity edit = tap(detail, R.id.rel_name);
		type(edit, R.id.et_content, "安娜的新讨论组");
		edit.findViewById(R.id.iv_right).performClick();
		assertTrue(toast(edit.getString(R.string.modify_success)));
		// remove cid: the last tile switches the grid into deleting
		int n = members.getAdapter().getCount();
		members.getAdapter().getView(n - 1, null, members).performClick();
		members.getAdapter().getView(row(members, "赛德"), null, members).findViewById(R.id.iv_exit).performClick();
		confirm();
		row(members, "赛德", false);
		row(list(tap(tab, R.id.tv_cantact_zus), R.id.list_group), "安娜的新讨论组");
		// dissolve
		detail.findViewById(R.id.btn_opt).performClick();
		confirm();
		assertTrue(toast(detail.getString(R.string.msg_openfire_group_detail_3)));
		row(list(tap(tab, R.id.tv_cantact_zus), R.id.list_group), "安娜的新讨论组", false);
	}

	/** Logs in and opens the management menu of the alumni group (the "+" menu's 管理 item); returns the group list and the menu. */
	private static Activity[] manage(String account, String password, String group) {
		Activity tab = contacts(account, password);
		Activity qun = tapRow(list(tap(tab, R.id.tv_cantact_quns), R.id.gv_cantacts), group);
		shows(qun, group);
		((com.dorlavo.beiligong.view.cantacts.group.QunDetailActivity) qun).memberManger();
		AppDriver.idle();
		return new Activity[] { tab, AppDriver.next() };
	}

	// job 34
	@Test
	public void aMemberLeavesAnAlumniGroupFromItsManagementMenu() {
		Activity[] m = manage("cgben", "ben123", "安娜的校友群");
		Activity exit = tapRow(list(m[1], R.id.right_menu_list), "退出群组");
		shows(exit, "安娜");
		exit.findViewById(R.id.exit_group).performClick();
		confirm();
		assertTrue(toast(exit.getString(R.string.quit_group_toast)));
		row(list(tap(m[0], R.id.tv_cantact_quns), R.id.gv_cantacts), "安娜的校友群", false);
	}

	// job 35
	@Test
	public void theAuthorEditsAGroupPostFromTheGroupsPostList() {
		Activity menu = manage("cgann", "ann123", "安娜的校友群")[1];
		Activity posts = tapRow(list(menu, R.id.right_menu_list), "动态");
		AdapterView<?> lv = list(posts, R.id.dongtai_listView);
		int i = row(lv, "安娜的聚会帖");
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, i, lv.getAdapter().getItemId(i));
		forgetStarted();
		Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1); // 编辑
		AppDriver.idle();
		Activity edit = AppDriver.next();
		AppDriver.waitFor(() -> ((EditText) edit.findViewById(R.id.cirlce_text1)).length() > 0);
		type(edit, R.id.cirlce_text1, "安娜的聚会帖（改）");
		edit.findViewById(R.id.cirlce_publish).performClick();
		assertTrue(toast("修改成功"));
		Activity again = tapRow(list(menu, R.id.right_menu_list), "动态");
		row(list(again, R.id.dongtai_listView), "安娜的聚会帖（改）");
	}
}
