/*
 * Binds a list of CostBean entries to list rows, each holding three editable text fields and a
 * delete control. getView inflates a row only when none is recycled, caches its fields in a
 * CostViewHolder stored as the view's tag, and then refills the texts from the bean at that
 * position. When any field gains focus, the row position and that field's id go to the
 * ListItemClickHelp callback. The delete control edits CostActivity's static list and controls
 * directly, then asks the list to refresh.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.bean.CostBean;
import com.dorlavo.beiligong.utils.ListItemClickHelp;

import java.util.ArrayList;

public class CostAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor replaces this empty list with the caller's list, so getCount, getItem and
	 * getView all read that same list object.
	 */
	private ArrayList<CostBean> costBeans = new ArrayList<CostBean>();
	private LayoutInflater inflater;
	private View view;

	private CostViewHolder holder;
	ListItemClickHelp callback;

	public CostAdapter(Context context, ListItemClickHelp callBack, ArrayList<CostBean> costBeans) {
		this.context = context;
		this.costBeans = costBeans;
		this.callback = callBack;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return costBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return costBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an entry's id shifts when an earlier entry is removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		view = convertView;
		// Child lookups run only for a freshly inflated row; a recycled row reuses the holder
		// saved in its tag.
		if (view == null) {
			holder = new CostViewHolder(this);
			view = inflater.inflate(R.layout.list_itemcost, null);

			holder.et_costname = (EditText) view.findViewById(R.id.et_costname);
			holder.et_costamount = (EditText) view.findViewById(R.id.et_costamount);
			holder.et_costnumber = (EditText) view.findViewById(R.id.et_costnumber);
			holder.ll_deletecost = (LinearLayout) view.findViewById(R.id.ll_deletecostoption);
			view.setTag(holder);
		} else {
			holder = (CostViewHolder) view.getTag();
		}
		// Texts are reset on every call because a recycled row may still show another entry's
		// values.
		holder.et_costname.setText(costBeans.get(position).costName);
		holder.et_costamount.setText(costBeans.get(position).costAmount);
		holder.et_costnumber.setText(costBeans.get(position).costNumber);

		// The field ids are captured so the callback can tell which of the three fields took
		// focus.
		final int id = holder.et_costname.getId();
		final int id1 = holder.et_costamount.getId();
		final int id2 = holder.et_costnumber.getId();

		holder.ll_deletecost.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CostActivity.costBeans.remove(position);
				// With fewer than five entries the add button is shown again; with none left,
				// every child of ll_costoption is re-enabled.
				if (CostActivity.costBeans.size() < 5) {
					CostActivity.btn_addcostoption.setVisibility(View.VISIBLE);
				}
				if (CostActivity.costBeans.size() == 0) {
					for (int i = 0; i < CostActivity.ll_costoption.getChildCount(); i++) {
						CostActivity.ll_costoption.getChildAt(i).setEnabled(true);
					}
				}
				notifyDataSetChanged();
			}
		});

		// Listeners are set again on each call so they capture this call's position rather than
		// the position the recycled row had before.
		holder.et_costamount.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					callback.onListener(v, parent, position, id1, "");
				}
			}
		});
		
		holder.et_costname.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					callback.onListener(v, parent, position, id, "");
				}
			}
		});

		holder.et_costnumber.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					callback.onListener(v, parent, position, id2, "");
				}
			}
		});

		return view;
	}

}
