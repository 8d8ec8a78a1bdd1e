/*
 * Bundles four row views for a group detail screen so they can be passed around together. The
 * constructor stores all four references; the setters replace any one of them later.
 */
package com.dorlavo.beiligong.view.cantacts.entity;

import android.view.View;
import android.widget.TextView;

public class QunDetailView {
	private View mInclude1;
	private TextView mTstyle2;
	/**
	 * The arguments are stored as given, with no null checks, so a getter returns whatever
	 * reference was passed in.
	 */
	public QunDetailView(View mInclude1, TextView mTstyle2,
			TextView mTContext2, TextView mLine1) {
		super();
		this.mInclude1 = mInclude1;
		this.mTstyle2 = mTstyle2;
		this.mTContext2 = mTContext2;
		this.mLine1 = mLine1;
	}
	public View getmInclude1() {
		return mInclude1;
	}
	public TextView getmLine1() {
		return mLine1;
	}
	public TextView getmTContext2() {
		return mTContext2;
	}
	public TextView getmTstyle2() {
		return mTstyle2;
	}
	public void setmInclude1(View mInclude1) {
		this.mInclude1 = mInclude1;
	}
	public void setmLine1(TextView mLine1) {
		this.mLine1 = mLine1;
	}
	public void setmTContext2(TextView mTContext2) {
		this.mTContext2 = mTContext2;
	}
	public void setmTstyle2(TextView mTstyle2) {
		this.mTstyle2 = mTstyle2;
	}
	private TextView mTContext2;
	private TextView mLine1;
}
