/*
 * Shows an album detail page in a WebView loaded from the "contenturl" field of the page data, and
 * turns taps on image links into a jump to the picture viewer page. init reads selfData,
 * configures the WebView, loads the URL and installs MyWebViewClient. When a load fails, the
 * client shows a local error page and exposes a "my_browser" object whose refresh() reloads the
 * stored url. That object is removed again when any other page starts. For a tapped link, ImgItems
 * splits the semicolon-separated URL into an index and an image list, and a parsable index routes
 * to the schoolPictureScan page with index, album_id and imageUrl.
 */
package com.dorlavo.beiligong.view.found;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class SchoolAlbumDetailActivity extends BaseActivity {

	// 时间处理
	private String handleTime(String createDate) {
		// Expects a date part, then a space, then a time part, with the date written as
		// year/month/day; dateSpilt[1] is the time that is kept in the label.
		String[] dateSpilt = createDate.split(" ");
		String strDate = dateSpilt[0];

		String[] dataSpilt = strDate.split("/");
		int y, m, d;

		// A non-numeric part throws NumberFormatException, and fewer than three date parts throws
		// ArrayIndexOutOfBoundsException; neither is caught here.
		y = Integer.parseInt(dataSpilt[0]);
		m = Integer.parseInt(dataSpilt[1]);
		d = Integer.parseInt(dataSpilt[2]);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Calendar c = Calendar.getInstance();
		int currentYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to compare with the one-based month parsed
		// from the string.
		int currentMonth = c.get(Calendar.MONTH) + 1;
		int currentDay = c.get(Calendar.DAY_OF_MONTH);

		// Rolling the calendar back with add also crosses month and year boundaries, so the first
		// day of a month is compared against the last day of the month before.
		c.add(Calendar.DAY_OF_MONTH, -1);
		int yestodayYear = c.get(Calendar.YEAR);
		int yestodayMonth = c.get(Calendar.MONTH) + 1;
		int yestodayDay = c.get(Calendar.DAY_OF_MONTH);

		// Only today and yesterday are rewritten to a label plus the time; any other date returns
		// the original string unchanged.
		if (currentYear == y && currentMonth == m && currentDay == d) {
			createDate = "今天  " + dateSpilt[1];
		} else if (yestodayYear == y && yestodayMonth == m && yestodayDay == d) {
			createDate = "昨天  " + dateSpilt[1];
		}
		return createDate;
	}
	
	// 定义返回的类型
	private JSONObject data;
	private TextView tv_author;
	private TextView tv_resource;

	WebView web_content;
	String url;
	String photoid;

	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("详情");
		findViewById(R.id.iv_page_back).setOnClickListener(this);

		web_content = (WebView) findViewById(R.id.web_content);

		data = selfData.getJSONObject("data");

		//取得活动详情的链接
		url = data.optString("contenturl");
		// optString yields an empty string when a key is absent, so url and photoid are never null
		// here.
		photoid = data.optString("xuexiaophoneid");
		// 支持JavaScript
		web_content.getSettings().setJavaScriptEnabled(true);
		web_content.getSettings().setPluginState(WebSettings.PluginState.ON);
		web_content.getSettings().setBuiltInZoomControls(true);
		web_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web_content.setSaveEnabled(true);

		web_content.loadUrl(url);
		web_content.setWebChromeClient(new WebChromeClient());

		web_content.setWebViewClient(new MyWebViewClient(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_page_back:
			finish();
			
			break;

		}
	}

	class MyWebViewClient extends WebViewClient {
		final SchoolAlbumDetailActivity activity;
		MyWebViewClient(SchoolAlbumDetailActivity activity){
			this.activity = activity;
		}

		private static final String ERROR_PAGE = "file:///android_asset/404.html";

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Keeps "my_browser" only while the error page is loading, so refresh() is reachable
			// from the error page and is stripped for every other page.
			if (!ERROR_PAGE.equals(url)) {
				view.removeJavascriptInterface("my_browser");
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			// The error page is laid out with NORMAL instead of the SINGLE_COLUMN set in init.
			view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			// 错误页通过 my_browser.refresh() 重新加载原链接
			view.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void refresh() {
					// Removes the interface before reloading activity.url, the link first loaded
					// in init, rather than the URL that failed.
					activity.web_content.removeJavascriptInterface("my_browser");
					activity.web_content.loadUrl(activity.url);
				}
			}, "my_browser");
			view.loadUrl(ERROR_PAGE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			ImgItems items ;
			// A null url cancels the navigation by returning true, so the WebView stays on its
			// current page.
			if(url!=null&&url.split(";")!=null&&url.split(";").length>0){
				items = new ImgItems(activity, url);
			}else{
				return true;
			}
			// -1 means the first segment does not end in a digit, so the link is treated as
			// ordinary navigation.
			if(items.index==-1){
				view.removeJavascriptInterface("my_browser");
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			// The parameters are stored under the same key that toPageKeepSelf opens. For example,
			// "abc2;p1;p2" sends index 2 and imageUrl [p1, p2].
			PageParams router = PageRouter.paramsFor(PageDataKey.schoolPictureScan);
			router.put("index", items.index);
			router.put("album_id", activity.photoid);
			router.put("imageUrl", items.imgs);
			PageNavigator.toPageKeepSelf(PageDataKey.schoolPictureScan);
			return true;
		}
	}

	// 链接格式：第一段末位数字为当前下标，其后各段为图片地址
	class ImgItems{
		
		final SchoolAlbumDetailActivity activity;
		ArrayList<String> imgs;	
		int index;
		public ImgItems(SchoolAlbumDetailActivity activity,String url){
			this.activity = activity;
			index = getIndex(url);
			imgs  = getImgs(url);
		}
		private ArrayList<String> getImgs(String url){		
			String[] strArray = url.split(";");
			ArrayList<String> array = new ArrayList<String>();			
			for(int j=0;j<strArray.length;j++){				
				// Segment 0 only carries the index, so it is left out of the image list.
				if(j!=0){
					array.add(strArray[j]);
				}
			}
			return array;
		}
		private int getIndex(String url) {
			String[] strs = url.split(";");		
			// Only the last single character is read, so the index is one digit from 0 to 9. A URL
			// starting with ';' has an empty first segment, and charAt(-1) then throws outside the
			// try.
			char digit = strs[0].charAt(strs[0].length()-1);			
			int result = -1;
			try {
				result = Integer.parseInt(digit+"");
			} catch (Exception e) {} 		
			return result;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schoolalbumdetailactivity);
		// init must run after setContentView because it looks up views from that layout.
		init();
	}
}
