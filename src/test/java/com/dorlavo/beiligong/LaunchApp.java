package com.dorlavo.beiligong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): runs the app from its launcher under Robolectric against the stand-ins,
 * through the guide, the login screen (account -Dlaunch.account, password -Dlaunch.password) and each main tab,
 * printing every screen it reaches.
 */
@RunWith(AppTestRunner.class)
public class LaunchApp {

	@Test
	public void run() {
		Activity a = AppDriver.launch();
		print(a);
		a = AppDriver.next();
		print(a);
		ViewPager guide = (ViewPager) a.findViewById(R.id.viewpage);
		for (int i = 1; guide != null && i < guide.getAdapter().getCount(); i++) {
			guide.setCurrentItem(i);
		}
		Activity login = AppDriver.next();
		print(login);
		((EditText) login.findViewById(R.id.et_number)).setText(System.getProperty("launch.account", "alice"));
		((EditText) login.findViewById(R.id.et_password)).setText(System.getProperty("launch.password", "alice123"));
		login.findViewById(R.id.btn_login).performClick();
		final Intent[] started = new Intent[1];
		AppDriver.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		if (started[0] == null) {
			print(login);
			return;
		}
		Activity main = AppDriver.open(started[0]);
		int[] tabs = { R.id.main_tab_home, R.id.main_tab_huihua, R.id.main_tab_contact, R.id.main_tab_find, R.id.main_tab_me };
		for (int tab : tabs) {
			main.findViewById(tab).performClick();
			AppDriver.waitFor(() -> false, 1500);
			print(main);
		}
	}

	private static void print(Activity a) {
		System.out.println("SCREEN " + (a == null ? "(none)" : AppDriver.screen(a)));
	}
}
