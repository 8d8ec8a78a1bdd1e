/*
 * Lists the file names found in Constants.EXCELDOWNLOADPATH, sorted, and on a tap asks the system
 * to view the chosen file as an xlsx spreadsheet. The names list is filled once in onCreate and
 * indexed by the tapped position, so files added later appear only when the screen is created
 * again.
 */
package com.dorlavo.beiligong.view.me;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.BaseActivity;

/**
 * "My files" of the Me tab: the sign-up sheets (.xlsx) MineHuodongActivity downloaded to
 * Constants.EXCELDOWNLOADPATH; a tap opens one with a spreadsheet app.
 */
public class MyExcelDocument extends BaseActivity implements AdapterView.OnItemClickListener {

	private final List<String> names = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_excel_document);
		// File.list returns null when the folder is missing or cannot be read, which leaves the
		// list empty.
		String[] files = new File(Constants.EXCELDOWNLOADPATH).list();
		if (files != null) {
			// Names use plain string order, so they sort case-sensitively by character code.
			Arrays.sort(files);
			names.addAll(Arrays.asList(files));
		}
		findViewById(R.id.tv_empty).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
		ListView list = (ListView) findViewById(R.id.lv_excel);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Constants.EXCELDOWNLOADPATH, names.get(position))),
				"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		// If no app handles this type, startActivity throws ActivityNotFoundException and a toast
		// says no app can open spreadsheets.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			UIUtils.showToast("没有可以打开表格的应用");
		}
	}
}
