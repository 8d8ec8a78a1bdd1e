package com.dorlavo.beiligong.view.me;

import java.util.List;

import android.view.LayoutInflater;

/** Chooser list of ApplyCardActivity's select dialog: the same list as AreaAdapter. */
public class SelectAdapter extends AreaAdapter {

	public SelectAdapter(List<String> datas, LayoutInflater inflater) {
		super(datas, inflater);
	}
}
