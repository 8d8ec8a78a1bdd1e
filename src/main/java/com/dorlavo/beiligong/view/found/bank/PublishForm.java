package com.dorlavo.beiligong.view.found.bank;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.business.LocalBusiness;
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
	 * {@code childlist[{childid, childname}]}) or an option list of ZhiweiShuxinList ({@code [{id, name}]}).
	 */
	static void choice(final Activity activity, View form, int id, final String field, final String cacheKey) {
		final TextView target = (TextView) form.findViewById(id);
		target.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final List<String> ids = new ArrayList<String>();
				final List<String> names = new ArrayList<String>();
				options(LocalBusiness.getAreaOrWorkType(activity, cacheKey), ids, names);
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
