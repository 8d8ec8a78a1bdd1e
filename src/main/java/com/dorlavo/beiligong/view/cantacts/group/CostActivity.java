/*
 * Lets the user pick the fee of an activity and returns it as the activity result. The screen has
 * two modes. One is the row of standard kinds (ll_costoption), whose children carry their kind
 * string as tag, together with the amount and people fields. The other is a list of custom items
 * backed by the static costBeans list, which a caller may fill before starting. Adding a custom
 * item disables the standard kinds, and the add button hides at five items. Text typed into custom
 * fields reaches costBeans only through saveEditing, which runs on a field switch, before an add,
 * and before the result is built.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.bean.CostBean;
import com.dorlavo.beiligong.utils.ListItemClickHelp;
import com.dorlavo.beiligong.view.BaseActivity;

import java.util.ArrayList;

/**
 * Fee of an activity (AddActivityActivity, request 405): one of the standard kinds (free, negotiable,
 * men pay / women free, AA) with amount and number of people, or up to 5 custom fee items
 * (costBeans, which AddActivityActivity fills when an activity is edited). Result: costType
 * ("free", "negotiable", "boyaverage", "average" or "custom"), costamount + costnumber, or costTypeList.
 */
public class CostActivity extends BaseActivity implements ListItemClickHelp {
	private static final int MAX_ITEMS = 5;
	/**
	 * The list is static so a caller can fill it before this screen opens. Its size in onCreate
	 * decides which mode is enabled.
	 */
	public static ArrayList<CostBean> costBeans = new ArrayList<CostBean>();
	/** the standard kinds; disabled while there are custom items */
	public static LinearLayout ll_costoption;
	public static Button btn_addcostoption;

	private String costType = "free";
	private EditText et_amount, et_number;
	private CostAdapter adapter;
	/** the custom item field being edited */
	private EditText editing;
	/**
	 * editingPosition indexes costBeans, and editingId is the view id of the field being edited:
	 * name, amount or anything else, which is treated as number.
	 */
	private int editingPosition, editingId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cost);
		findViewById(R.id.layout_left).setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);
		et_amount = (EditText) findViewById(R.id.et_cost_amount);
		et_number = (EditText) findViewById(R.id.et_cost_number);
		ll_costoption = (LinearLayout) findViewById(R.id.ll_costoption);
		for (int i = 0; i < ll_costoption.getChildCount(); i++) {
			ll_costoption.getChildAt(i).setOnClickListener(this);
			// The standard kinds are clickable only while there are no custom items.
			ll_costoption.getChildAt(i).setEnabled(costBeans.isEmpty());
		}
		// The first option starts selected while costType starts as "free".
		ll_costoption.getChildAt(0).setSelected(true);
		btn_addcostoption = (Button) findViewById(R.id.btn_addcostoption);
		btn_addcostoption.setOnClickListener(this);
		btn_addcostoption.setVisibility(costBeans.size() < MAX_ITEMS ? View.VISIBLE : View.GONE);
		adapter = new CostAdapter(this, this, costBeans);
		((ListView) findViewById(R.id.lv_costoption)).setAdapter(adapter);
	}

	@Override
	public void onListener(View item, View widget, int position, int which, String text) {
		// The field being left is saved first, because only one field is tracked at a time. Text
		// typed into it would otherwise never reach its bean.
		saveEditing();
		editing = (EditText) item;
		editingPosition = position;
		editingId = which;
	}

	/** Writes the text of the field being edited into its fee item. */
	private void saveEditing() {
		// Returns when no field is tracked yet, or when the tracked position is past the end of
		// costBeans.
		if (editing == null || editingPosition >= costBeans.size()) {
			return;
		}
		CostBean bean = costBeans.get(editingPosition);
		String text = editing.getText().toString().trim();
		if (editingId == R.id.et_costname) {
			bean.costName = text;
		} else if (editingId == R.id.et_costamount) {
			bean.costAmount = text;
		} else {
			bean.costNumber = text;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the standard-kind options carry a tag. Their tag string becomes costType, and only
		// the clicked option stays selected.
		if (v.getTag() != null) {
			costType = (String) v.getTag();
			for (int i = 0; i < ll_costoption.getChildCount(); i++) {
				ll_costoption.getChildAt(i).setSelected(ll_costoption.getChildAt(i) == v);
			}
		} else if (v.getId() == R.id.btn_addcostoption) {
			// The field in progress is saved before a new bean is added and the rows are rebound
			// by notifyDataSetChanged.
			saveEditing();
			CostBean bean = new CostBean();
			bean.costName = bean.costAmount = bean.costNumber = "";
			costBeans.add(bean);
			for (int i = 0; i < ll_costoption.getChildCount(); i++) {
				ll_costoption.getChildAt(i).setEnabled(false);
			}
			btn_addcostoption.setVisibility(costBeans.size() < MAX_ITEMS ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		} else if (v.getId() == R.id.tv_right) {
			saveEditing();
			Intent intent = new Intent();
			if (costBeans.isEmpty()) {
				String amount = et_amount.getText().toString().trim();
				String number = et_number.getText().toString().trim();
				intent.putExtra("costType", costType);
				// Empty fields fall back to defaults: amount "0", and for the number the fixed
				// text shown here.
				intent.putExtra("costamount", amount.length() == 0 ? "0" : amount);
				intent.putExtra("costnumber", number.length() == 0 ? "不限" : number);
			} else {
				intent.putExtra("costType", "custom");
				// The extra gets its own ArrayList copy instead of the static list itself.
				intent.putExtra("costTypeList", new ArrayList<CostBean>(costBeans));
			}
			setResult(RESULT_OK, intent);
			finish();
		} else if (v.getId() == R.id.layout_left) {
			finish();
		}
	}
}
