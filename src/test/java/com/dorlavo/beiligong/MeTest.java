package com.dorlavo.beiligong;

import static com.dorlavo.beiligong.FoundTest.go;
import static com.dorlavo.beiligong.FoundTest.shows;
import static com.dorlavo.beiligong.FoundTest.toast;
import static com.dorlavo.beiligong.FoundTest.type;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dorlavo.beiligong.view.me.InfoChangeActivity;
import com.dorlavo.beiligong.view.me.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Me tab, jobs 47-51: profile, education, points, alumni card, partner discounts, ads, help. */
@RunWith(AppTestRunner.class)
public class MeTest {

	@org.junit.Before
	public void sounds() {
		new FoundTest().silent(); // and a fresh start: no page parameters left by earlier tests
	}

	static Activity me(String user) {
		return FoundTest.tab(user, 4);
	}

	static Activity open(Class<? extends Activity> c) {
		return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), c));
	}

	@Test
	public void signatureIsChangedAndKept() {
		Activity info = go(me("bob"), R.id.rl_92);
		assertTrue(info instanceof UserInfoActivity);
		shows(info, "李博");
		Activity edit = go(info, R.id.rl_gexing);
		assertTrue(edit instanceof InfoChangeActivity);
		type(edit, R.id.et_feedback_content, "热爱生活");
		edit.findViewById(R.id.tv_register_next).performClick();
		toast("修改成功");
		shows(go(me("bob"), R.id.rl_92), "热爱生活");
	}

	@Test
	public void educationRecordsAreListed() {
		Activity edu = go(go(me("alice"), R.id.rl_92), R.id.rl_educatino_info);
		shows(edu, "计算机学院 计算机2008级1班");
	}

	@Test
	public void pointsComeFromPostsAndShowInTheHistory() {
		FoundTest.publishText("carol", "积分测试说说");
		Activity points = go(me("carol"), R.id.ll_128);
		shows(points, "2分");
		Activity history = go(points, R.id.rl_get_jifen_history);
		shows(history, "发表说说");
		Activity rules = go(points, R.id.btn_get_jifen);
		shows(rules, "参与调查");
	}

	@Test
	public void alumniCardShowsAndLeadsToPartnersAndAds() {
		me("alice");
		Activity card = open(com.dorlavo.beiligong.view.me.MyCardActivity.class);
		shows(card, "BIT2008001");
		Activity partners = go(card, R.id.tv_beiligong);
		shows(partners, "校友餐厅");
		Activity ads = go(card, R.id.tv_advertise);
		shows(ads, "校友企业招聘会");
	}

	@Test
	public void helpPagesLoad() {
		me("alice");
		Activity help = open(com.dorlavo.beiligong.view.beiligong.SeekHelpActivity.class);
		shows(help, "求助");
		android.webkit.WebView page = (android.webkit.WebView) help.findViewById(R.id.wv_help);
		assertTrue(page.getUrl(), page.getUrl().contains("Help/index.php/Home/Index/quertionlist?userid=1001"));
	}
}
