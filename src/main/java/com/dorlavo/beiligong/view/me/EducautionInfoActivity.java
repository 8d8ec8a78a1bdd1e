/*
 * Lists the user's education records and opens the edit page to add or change one. Records are
 * fetched in onResume, so the list reloads each time the page comes back from editing, and the
 * response refills the datas array the adapter reads. The add button and a row click both pass the
 * education ids already in use to the edit page. A row click also passes the selected record.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.utils.EducationUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.MyListView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class EducautionInfoActivity extends BaseActivity implements OnItemClickListener {
	private static final String TAG = "EducautionInfo";
	private TextView tv_text_no_info;
	private MyListView mlv_education_info;
	private JSONArray datas = new JSONArray();
	/**
	 * datasHelp is built around the same datas array the adapter was given, which is how the
	 * success callback's refill reaches the list.
	 */
	private JsonArrayHelper datasHelp = new JsonArrayHelper(datas);
	private EducationInfoAdapter adapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_educaution_info);
		initTitle();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		requestData();
	}
	
	private void initTitle(){
		findViewById(R.id.ivBack).setOnClickListener(this);
		((TextView)findViewById(R.id.ivTitleText)).setText("教育信息");
	}
	
	private void initView(){
		tv_text_no_info = (TextView) findViewById(R.id.tv_text_no_info);
		tv_text_no_info.setVisibility(View.GONE);
		findViewById(R.id.btn_add_education_info).setOnClickListener(this);
		mlv_education_info = (MyListView)findViewById(R.id.mlv_education_info);
		adapter = new EducationInfoAdapter(datas,this);
		mlv_education_info.setAdapter(adapter);
		mlv_education_info.setOnItemClickListener(this);
	}
	
	private void requestData(){
		EBusinessType.GetEducationInfo.createModel(this).batching().requestData();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ivBack :
			PageNavigator.goBack();
			break;
		case R.id.btn_add_education_info:
			// Collects each current record's education id in list order, so records with ids 1 and
			// 3 give [1, 3].
			int [] educationId = new int[datas.length()];
			for(int i=0;i<educationId.length;i++){
				educationId[i] = datas.optJSONObject(i).optInt("education");
			}
			
			// EducationUtil receives the used ids; an empty result means no education level is
			// left to add, so the toast is shown instead of navigating.
			String [] ids = EducationUtil.getEducationList(this,educationId);
			
			if(ids.length == 0){
				Toast.makeText(this, "您已经添加了所有学历的教育信息,无法再继续添加！",1000).show();
			}else{
				PageParams p = PageRouter.paramsFor(PageDataKey.editEducationInfoActivity);
				p.put("educationId",educationId);//返回的是不可用的学历id
				PageNavigator.toPageKeepSelf(PageDataKey.editEducationInfoActivity);	
			}
			break;
		};
	}
	
	@Override
	public void onSucceed(EBusinessType type, boolean success, JSONObject data,
			Object object) {
		super.onSucceed(type, success, data, object);
		datasHelp.clear();
		// Clearing first means the response's eduinfolist replaces the whole list instead of being
		// appended to it.
		datasHelp.addAllFrom(data.optJSONArray("eduinfolist"));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		PageParams p = PageRouter.paramsFor(PageDataKey.editEducationInfoActivity);
		p.put("data", datas.optJSONObject(position));
		int [] educationId = new int[datas.length()];
		for(int i=0;i<educationId.length;i++){
			educationId[i] = datas.optJSONObject(i).optInt("education");
		}
		p.put("educationId", educationId);
		PageNavigator.toPageKeepSelf(PageDataKey.editEducationInfoActivity);
	}
}
