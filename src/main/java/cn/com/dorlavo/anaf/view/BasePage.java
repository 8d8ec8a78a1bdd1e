/*
 * Base activity for the app's pages. On creation it registers itself with PageNavigator, loads its
 * params from PageRouter under its class name, and reads the "__byBack" intent flag. selfData is
 * fetched again on every start and resume. The back key is handed to PageNavigator.goBack. On
 * destroy, both levels of the image memory cache are cleared.
 */
package cn.com.dorlavo.anaf.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import unnamed.ImageMemoryCache;
import unnamed.LogUtil;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public abstract class BasePage extends Activity implements
		View.OnClickListener {

	protected LayoutInflater inflater;
	public PageParams selfData;

	private boolean isCreateByBack = false;

	/**
	 * Wires the page itself as the listener, so subclasses react by overriding onClick.
	 */
	protected final View findViewByIdSetOnclick(int view) {
		return findViewByIdSetOnclick(view, this);
	}

	protected final View findViewByIdSetOnclick(int id, View.OnClickListener listener) {
		View view = findViewById(id);
		// Returns null without throwing when the id is not in the current layout, so call this
		// only after the content view is set.
		if (null != view)
			view.setOnClickListener(listener);
		return view;
	}

	public final PageParams getSelfData() {
		return selfData;
	}
	
	public final boolean isCreateByBack() {
		return isCreateByBack;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PageNavigator.setCurrentActivity(this);

		selfData = PageRouter.paramsFor(this.getClass().getName());
		inflater = LayoutInflater.from(this);
		Intent intent = getIntent(); 
		if (null != intent) {
			// Defaults to false when the extra is absent.
			isCreateByBack = intent.getBooleanExtra("__byBack", false);
			LogUtil.debugWithTag("pages", "isCreateByBack="+isCreateByBack+"  "+this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageMemoryCache cache = ImageMemoryCache.getInstance();
		// The cache is the process-wide singleton, so destroying any page also drops images cached
		// by other pages.
		cache.secondaryCache.clear();
		cache.primaryCache.clear();
	}

	@Override
	// 捕捉返回事件按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean dealed = false;
		// The back key is consumed (returns true) and never reaches Activity's default handling,
		// so the activity does not finish by itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dealed = true;
			PageNavigator.goBack();
		} else
			dealed = super.onKeyDown(keyCode, event);
		return dealed;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		selfData = PageRouter.paramsFor(this.getClass().getName());
		PageNavigator.setCurrentActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Fetched again on start as well as resume, so selfData reflects what PageRouter holds now
		// rather than at creation.
		selfData = PageRouter.paramsFor(this.getClass().getName());

	}

	// 让子类在KeyDown（）中可以调用onKeyDown
	public final boolean superOnKeyDown(int keyCode, KeyEvent event) {

		// Bypasses this class's back-key routing and goes straight to Activity's handling.
		return super.onKeyDown(keyCode, event);
	}
}
