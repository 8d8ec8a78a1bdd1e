/*
 * Shows the donation menu as a four-column grid. Four built-in entries are added once the grid has
 * been laid out. A GetDonationProject request is started at creation, and its project list is
 * filled into the same array through JsonArrayHelper. Item clicks open the explanation, Alipay,
 * phone-donation or project-detail pages by putting parameters on PageRouter before navigating.
 */
package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.GridAdapter;
import com.dorlavo.beiligong.view.widget.GridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class DonationActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private static final String TAG = "DonationActivity";
	/**
	 * 菜单图标
	 */
	int[] menuIcons = { R.drawable.ic_bjlgdxjyjjh, R.drawable.ic_donatewillingness, R.drawable.ic_zfbdonate, R.drawable.ic_phonedonate };
	/**
	 * 菜单文字
	 */
	String[] menuNames = { "示例公益机构", "捐赠说明", "支付宝捐赠", "手机捐赠" };
	GridAdapter adapter;
	/**
	 * 菜单列表
	 */
	JSONArray datas;
	/**
	 * Created over datas; onSucceed fills through it before notifying the adapter.
	 */
	private JsonArrayHelper datasHelp;
	
	GridView gv_donation;
	/**
	 * Width of one column for four columns separated by three 30dp gaps, minus padding. With
	 * density 2, grid width 1080 and left padding 20, the gaps are 60*3=180 and the padding 40, so
	 * (1080-180-40)/4 = 215 pixels. It needs the grid to be measured, so it is only called from
	 * the posted runnable.
	 */
	final int calculateWidth() {
		//按四列计算每一列的宽度
		float den = getResources().getDisplayMetrics().density;
		int allSpace = ((int) (30 * den)) * 3;
		int full = gv_donation.getPaddingLeft()
				+ gv_donation.getPaddingLeft();

		int needwidth = (gv_donation.getWidth() - allSpace - full) / 4;
		return needwidth;
	}

	private void init() {
		findViewById(R.id.titlbar_back_id).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("校友公益");
		/*******************************
		 * 初始化网格
		 ****************************************/
		datas = new JSONArray();
		datasHelp = new JsonArrayHelper(datas);
		gv_donation = (GridView) findViewById(R.id.gv_donation);
		// Posted so it runs after layout, when getWidth no longer returns 0.
		gv_donation.post(new Runnable() {

			@Override
			public void run() {
				calculateWidth();
				// menuNames must be at least as long as menuIcons, since both are indexed by the
				// same i.
				for (int i = 0; i < menuIcons.length; i++) {
					JSONObject obj = new JSONObject();
					try {
						obj.put("projectname", menuNames[i]);
						obj.put("listicon", menuIcons[i]);
						datas.put(obj);
					} catch (JSONException e) {

					}
				}
				adapter = new GridAdapter(datas,
						DonationActivity.this,
						calculateWidth());
				gv_donation.setAdapter(adapter);
			}
		});
		gv_donation.setOnItemClickListener(this);
	}

	private void requestData() {
		// This activity is the handler, so the response arrives in onSucceed below.
		EBusinessType.GetDonationProject.createModel(this).requestData();
	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlbar_back_id:
			PageNavigator.goBack();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_of_donation_gridview);
		// init must run before requestData so datasHelp exists when the response comes back.
		init();
		requestData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		gv_donation.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		gv_donation.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ids 0 to 3 open the fixed pages. The two explanation pages differ only by type 2 or 1.
		// Case 2 passes type 2, which DonationPageActivity treats as the Alipay page.
		switch ((int) id) {
		case 0:
		{
			PageParams pp = PageRouter.paramsFor(PageDataKey.juankuangShuoming);
			pp.put("type", 2);
			PageNavigator.toPageKeepSelf(PageDataKey.juankuangShuoming);
			break;
		}
		case 1:
		{
			PageParams pp = PageRouter.paramsFor(PageDataKey.juankuangShuoming);
			pp.put("type", 1);
			PageNavigator.toPageKeepSelf(PageDataKey.juankuangShuoming);
			break;
		}
		case 2:
			PageParams pp = PageRouter.paramsFor(PageDataKey.donationPageActivity);
			pp.put("type", 2);
			PageNavigator.toPageKeepSelf(PageDataKey.donationPageActivity);
			break;
		case 3:
			PageNavigator.toPageKeepSelf(PageDataKey.phoneDonationStyleActivity);
			break;
		default:

			// Any other id is used as an index into datas to pass that project object to the
			// detail page.
			PageParams pp1 = PageRouter.paramsFor(PageDataKey.juangkuangDetail);
			pp1.put("data", datas.optJSONObject((int) id));
			PageNavigator.toPageKeepSelf(PageDataKey.juangkuangDetail);
			
			break;

		}
		
	}
	
	@Override
	public void onSucceed(EBusinessType type, boolean isOnDataBase,
			JSONObject data, Object contextData) {
		super.onSucceed(type, isOnDataBase, data, contextData);
		// A null payload leaves the grid unchanged.
		if (data == null) {
			return;
		}
		datasHelp.fill(data.optJSONArray("projectlist"));
		adapter.notifyDataSetChanged();
	}
 
}
