/*
 * Builds a panel that lists donation records. The constructor inflates the layout, binds the list
 * to an OperatinAdapter over an empty JSONArray, and then requests DonationDetailList. onSucceed
 * appends the response's "list" into that same array through JsonArrayHelper and refreshes the
 * adapter. The "more" link opens DonationActivity. Callers place getView() in their own layout.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.view.widget.MyListView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;

public class OperatinView implements View.OnClickListener, IBusinessHandle{
	@SuppressWarnings("unused")
	private static final String TAG = "OperatinView";
	private LayoutInflater inflater;
	private View retView;
	private Context context;
	
	//业务数据相关
	private JSONArray operatinDatas;
	/**
	 * Wraps the same array instance the adapter reads. Replacing operatinDatas would cut the
	 * adapter off from later appends.
	 */
	private JsonArrayHelper operatinDatasHelp;
	private OperatinAdapter operatinAdapter;
	
	public OperatinView(Context context){
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		retView = inflater.inflate(R.layout.view_operatin, null);
		retView.findViewById(R.id.tv_more).setOnClickListener(this);
		
		operatinDatas = new JSONArray();
		operatinDatasHelp = new JsonArrayHelper(operatinDatas);
		operatinAdapter = new OperatinAdapter(operatinDatas,context);
		((MyListView)retView.findViewById(R.id.lv_operatin)).setAdapter(operatinAdapter);
		
		// The request is sent only after the adapter is attached, so a result always has a list to
		// fill.
		EBusinessType.DonationDetailList.createModel(this).requestData();
	}
	
	@Override
	public Context getContext() {
		return context;
	}

	public View getView(){
		return retView;
	}

	/**
	 * A cancel leaves the list as it is.
	 */
	@Override
	public void onCancel(EBusinessType type, Object handle) {
		
	}

	@Override
	public void onClick(View v) {
		PageNavigator.toPageKeepSelf(DonationActivity.class.getName());
	}

	/**
	 * Errors are ignored; the list keeps its current rows.
	 */
	@Override
	public void onErrorResult(EBusinessType type, String errorCode, String errorMessage,
			Object handle) {
		
	}

	@Override
	public void onSucceed(EBusinessType type, boolean resultFlag,
			JSONObject jsonObject, Object handle) {
		JSONArray temp = jsonObject.optJSONArray("list");
		// Appends rather than replaces, so each success adds more rows.
		operatinDatasHelp.addAllFrom(temp);
		operatinAdapter.notifyDataSetChanged();
	}

}
