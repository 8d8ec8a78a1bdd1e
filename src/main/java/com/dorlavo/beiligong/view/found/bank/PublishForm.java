package com.dorlavo.beiligong.view.found.bank;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.view.cantacts.group.SelectPicActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Field binding shared by the two halves of the job-publish form (PublishItem_zhiwei, PublishItem_gongsi): every
 * input writes straight into the named field of PublishActivity.jobPublishBean.
 */
final class PublishForm {

	private PublishForm() {
	}

	static void set(String field, String value) {
		try {
			PublishActivity.jobPublishBean.getClass().getField(field).set(PublishActivity.jobPublishBean, value);
		} catch (Exception e) {
			throw new IllegalArgumentException(field, e);
		}
	}

	/** A text input for {@code field}. */
	static void text(View form, int id, final String field) {
		((TextView) form.findViewById(id)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				set(field, s.toString().trim());
			}
		});
	}

	/**
	 * A one-of-many choice for {@code field} (the chosen id is stored, its name shown). The options come from the
	 * cached list {@code cacheKey}: either a type list of BankActivity ({@code leibielist}: parents with
	 * {@code childlist[{childid, childname}]}) or an option list of ZhiweiShuxinList ({@code [{id, name}]}); when the
	 * job board was never opened they are asked for at the first tap.
	 */
	static void choice(final Activity activity, View form, int id, final String field, final String cacheKey) {
		final TextView target = (TextView) form.findViewById(id);
		target.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final List<String> ids = new ArrayList<String>();
				final List<String> names = new ArrayList<String>();
				options(LocalBusiness.getAreaOrWorkType(activity, cacheKey), ids, names);
				if (names.isEmpty()) {
					load(activity, cacheKey, v);
					return;
				}
				new AlertDialog.Builder(activity).setTitle(target.getHint())
						.setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								target.setText(names.get(which));
								set(field, ids.get(which));
							}
						}).show();
			}
		});
	}

	/** Asks the server for the list {@code cacheKey} as BankActivity does, caches it and taps the picker again. */
	private static void load(final Activity activity, final String cacheKey, final View picker) {
		final boolean attrs = cacheKey.startsWith("ZhiweiShuxinList");
		int type = attrs ? cacheKey.charAt(cacheKey.length() - 1) - '0'
				: Arrays.asList("zhiweiList", "zhaopinList", "hangyeList").indexOf(cacheKey);
		(attrs ? EBusinessType.ZhiweiShuxinList : EBusinessType.TypeList).createModel(new IBusinessHandle() {
			@Override
			public Context getContext() {
				return activity;
			}

			@Override
			public void onSucceed(EBusinessType bt, boolean isCache, JSONObject result, Object key) {
				JSONArray list = result.optJSONArray(attrs ? "list" : "leibielist");
				if (list != null && list.length() > 0) {
					LocalBusiness.saveAreaOrWorkType(activity, cacheKey, list.toString());
					picker.performClick();
				}
			}

			@Override
			public void onErrorResult(EBusinessType bt, String code, String msg, Object key) {
			}

			@Override
			public void onCancel(EBusinessType bt, Object key) {
			}
		}).batching().putReqParam("type", type).putReqParam("_@isShowLoading", false).requestData();
	}

	private static void options(String cached, List<String> ids, List<String> names) {
		JSONArray array;
		try {
			array = new JSONArray(cached);
		} catch (Exception e) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null) {
				continue;
			}
			JSONArray children = item.optJSONArray("childlist");
			if (children != null && children.length() > 0) {
				for (int j = 0; j < children.length(); j++) {
					JSONObject child = children.optJSONObject(j);
					ids.add(child.optString("childid"));
					names.add(child.optString("childname"));
				}
			} else if (item.has("parentid")) {
				ids.add(item.optString("parentid"));
				names.add(item.optString("parentname"));
			} else {
				ids.add(item.optString("id"));
				names.add(item.optString("name"));
			}
		}
	}

	/** The "add pictures" button: picks images with SelectPicActivity, answered in PublishActivity.onActivityResult. */
	static void addPictures(final Activity activity, View form, int id, final int requestCode) {
		form.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivityForResult(new Intent(activity, SelectPicActivity.class), requestCode);
			}
		});
	}
}
