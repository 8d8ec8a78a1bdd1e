/*
 * Caches one cost row's three text fields and its delete control, so CostAdapter.getView avoids
 * repeated view lookups.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.widget.EditText;
import android.widget.LinearLayout;

class CostViewHolder{
	public EditText et_costname;
	public EditText et_costnumber;
	public EditText et_costamount;
	public LinearLayout ll_deletecost;
	private final CostAdapter adapter;

	CostViewHolder(CostAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
