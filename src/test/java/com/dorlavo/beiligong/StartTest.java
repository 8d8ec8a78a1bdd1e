package com.dorlavo.beiligong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.dorlavo.beiligong.view.GuideViewActivity;
import com.dorlavo.beiligong.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 1 (first-run guide) and the way in to the login screen. */
@RunWith(AppTestRunner.class)
public class StartTest {

	@Test
	public void firstRunShowsTheFourGuidePagesThenLogin() {
		AppDriver.launch();
		Activity guide = AppDriver.next();
		assertTrue(guide instanceof GuideViewActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpage);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertNull(AppDriver.next());
		pager.setCurrentItem(3);
		assertTrue(AppDriver.next() instanceof LoginActivity);
	}

	@Test
	public void laterRunGoesFromTheSplashToLoginAfterItsDelay() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.getSharedPreferences("FirstLog", Context.MODE_PRIVATE).edit().putBoolean("isFirstLog", true).commit();
		app.onCreate(); // the process starts again
		AppDriver.launch();
		assertNull(AppDriver.next());
		AppDriver.idleFor(3000);
		assertTrue(AppDriver.next() instanceof LoginActivity);
	}

	@Test
	public void loginWithAnEmptyFieldGetsTheAppsMessage() {
		Activity login = AppDriver.open(new android.content.Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((android.widget.EditText) login.findViewById(R.id.et_number)).setText("alice");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.next());
	}
}
