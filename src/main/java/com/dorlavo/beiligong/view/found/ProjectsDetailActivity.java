/*
 * Shows one charity project from the page data under "data": a header image loaded in the
 * background, the project name, and a WebView that loads the URL in "description". initView must
 * run before setData because it fills data and the view fields that setData uses. The donate
 * button only shows a notice.
 */
package com.dorlavo.beiligong.view.found;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.view.CTextView;

import org.json.JSONObject;

import unnamed.ImageHelper;
import unnamed.ImageStackLoader;
import unnamed.ImageTarget;
import unnamed.PageNavigator;

public class ProjectsDetailActivity extends BaseActivity{
	@SuppressWarnings("unused")
	private static final String TAG = "ProjectsDetailActivity";
	private ImageHelper pool;
	private JSONObject data;
	private CTextView tv_project_summary;
	private WebView ctv_project_detail;
	ImageView iv_project_detail;
	private void initView(){
		pool = new ImageHelper(this);
		pool.setLoadingImage(R.drawable.icon);
		// Comes from the page's selfData. If it is null, setData skips all filling.
		data = selfData.getJSONObject("data");
		findViewById(R.id.title_home).setOnClickListener(this);
		findViewById(R.id.tv_send_donate).setOnClickListener(this);
		((TextView)findViewById(R.id.title_left)).setText("公益项目");
		ctv_project_detail = (WebView) findViewById(R.id.ctv_proj_detail);
		tv_project_summary = (CTextView) findViewById(R.id.tv_proj_sumarry);
		iv_project_detail = (ImageView) findViewById(R.id.iv_project_detail);
	}
	private void setData(){
		if(data!=null){
			// The bitmap is set only in the success callback. If loading fails, the view keeps its
			// layout default.
			ImageStackLoader.getInstance().load(data.optString("detailicon"),new ImageTarget() {
				
				@Override
				public void onLoadSuccee(String url, Bitmap bitmap) {
					iv_project_detail.setImageBitmap(bitmap);
				}
			});
			tv_project_summary.setText(data.optString("projectname"));
			// JavaScript is turned on before loadUrl so scripts run on the first load.
			ctv_project_detail.getSettings().setJavaScriptEnabled(true);
		
			// "description" is used as a URL, not as text.
			ctv_project_detail.loadUrl(data.optString("description"));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_detail);
		initView();
		setData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_home:
			PageNavigator.goBack();
			break;
		case R.id.tv_send_donate:
			// Payment is not open, so only a toast is shown.
			Toast.makeText(this, "支付功能暂未开放！", 200).show();
			break;
		}
	}
	
}
