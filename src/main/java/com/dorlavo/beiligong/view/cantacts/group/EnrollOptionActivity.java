/*
 * Lets the user build the list of sign-up fields and set whether name and mobile are required,
 * then hands both back to the caller. The static optionBeans list is the one store for the fields.
 * The adapter renders it, and item taps or the bottom menu open an editor screen with request
 * codes 400 to 403. onActivityResult then appends an entry (RESULT_OK) or overwrites one in place
 * (result code 404) and refreshes the adapter. The right title button packs the two flags and the
 * list into a RESULT_OK intent and finishes.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.bean.EnrollOptionBean;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.NoScrollListView;

import java.util.ArrayList;

/**
 * 设置报名项目
 * 
 */
public class EnrollOptionActivity extends BaseActivity implements
		View.OnClickListener {

	private NoScrollListView lv_enrolloption;
	private ImageView iv_isnamecheck, iv_ismobilecheck;
	private Button btn_addoption;
	private LayoutInflater inflater;
	private View popView;
	private Dialog popDialog;
	/**
	 * Static, so the adapter's delete button can reach it by class name; the adapter is also given
	 * this same list object, so both see every add, edit and removal while the field is not
	 * reassigned.
	 */
	public static ArrayList<EnrollOptionBean> optionBeans = new ArrayList<EnrollOptionBean>();
	private EnrollOptionAdapter optionAdapter;

	// 选择手机号检查状态标志
	private String isMobileCheck = "1";
	// 选择报名者姓名状态标志
	private String isNameCheck = "1";

	/**
	 * Builds a fresh bottom dialog on every add-button press, replacing popView and popDialog; the
	 * menu handlers in onClick dismiss whichever dialog was built last. All five menu rows route
	 * to this activity's onClick.
	 */
	private void initDialog() {
		inflater = LayoutInflater.from(this);
		popView = inflater.inflate(R.layout.pop_addenrolloption, null);
		popView.findViewById(R.id.tv_instancetwo).setOnClickListener(this);
		popView.findViewById(R.id.tv_instancethree).setOnClickListener(this);
		popView.findViewById(R.id.tv_onetext).setOnClickListener(this);
		popView.findViewById(R.id.tv_moretext).setOnClickListener(this);
		popView.findViewById(R.id.tv_cancle).setOnClickListener(this);

		popDialog = new Dialog(this, R.style.dialog_acvity_bottom);
		popDialog.setCanceledOnTouchOutside(true);
		popDialog.setContentView(popView);
		popDialog.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams layoutParams = popDialog.getWindow().getAttributes();
		// Stretches the dialog to the full display width in pixels while its height follows its
		// content.
		layoutParams.width = getResources().getDisplayMetrics().widthPixels;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		popDialog.show();
	}

	/**
	 * Wires the title bar, the two required-field checkboxes and the add button to onClick, binds
	 * the adapter to the shared list, and sends item taps to the editor for that option's type.
	 */
	private void initView() {
		((TextView) findViewById(R.id.tv_titile)).setText("设置报名者选项");
		findViewById(R.id.title_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_rightBt)).setText("完成");
		findViewById(R.id.tv_rightBt).setOnClickListener(this);
		findViewById(R.id.tv_rightBt).setVisibility(View.VISIBLE);

		lv_enrolloption = (NoScrollListView) findViewById(R.id.lv_enrolloption);

		iv_isnamecheck = (ImageView) findViewById(R.id.iv_isnamecheck);
		iv_ismobilecheck = (ImageView) findViewById(R.id.iv_ismobilecheck);
		iv_isnamecheck.setOnClickListener(this);
		iv_ismobilecheck.setOnClickListener(this);

		btn_addoption = (Button) findViewById(R.id.btn_addoption);
		btn_addoption.setOnClickListener(this);
		optionAdapter = new EnrollOptionAdapter(this, optionBeans);
		lv_enrolloption.setAdapter(optionAdapter);

		lv_enrolloption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The stored optiontype picks the editor and request code: onetext 400, moretext
				// 401, oneselect 402, moreselect 403. The bean and its index travel along so the
				// reply can name the entry to edit; a type matching none of the four opens
				// nothing.
				if ("onetext".equals(optionBeans.get(position).optiontype)) {

					Intent intent = new Intent(EnrollOptionActivity.this,
							OneTextActivity.class);
					intent.putExtra("bean", optionBeans.get(position));
					intent.putExtra("position", position);
					startActivityForResult(intent, 400);
				} else if ("moretext"
						.equals(optionBeans.get(position).optiontype)) {
					Intent intent = new Intent(EnrollOptionActivity.this,
							MoreTextActivity.class);
					intent.putExtra("bean", optionBeans.get(position));
					intent.putExtra("position", position);
					startActivityForResult(intent, 401);
				} else if ("oneselect"
						.equals(optionBeans.get(position).optiontype)) {
					Intent intent = new Intent(EnrollOptionActivity.this,
							OneSelectActivity.class);
					intent.putExtra("bean", optionBeans.get(position));
					intent.putExtra("position", position);
					startActivityForResult(intent, 402);
				} else if ("moreselect"
						.equals(optionBeans.get(position).optiontype)) {
					Intent intent = new Intent(EnrollOptionActivity.this,
							MoreSelectActivity.class);
					intent.putExtra("bean", optionBeans.get(position));
					intent.putExtra("position", position);
					startActivityForResult(intent, 403);
				}
			}
		});
	}
	
	/**
	 * The request code says which option type came back and the result code says what to do with
	 * it: RESULT_OK appends a new bean, 404 overwrites the bean at the returned "position" extra.
	 * For example, with three options, editing index 1 keeps the size at 3 and changes only that
	 * entry, while adding makes it 4. Any other result code leaves the list untouched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 400:
			if (resultCode == RESULT_OK) {
				EnrollOptionBean optionBean = new EnrollOptionBean();
				optionBean.imageID = R.drawable.icon_onetext;
				optionBean.optionTitle = data.getStringExtra("onetext");
				optionBean.optiontype = "onetext";
				optionBeans.add(optionBean);
				optionAdapter.notifyDataSetChanged();
			}else if (resultCode == 404) {
				EnrollOptionBean optionBean = new EnrollOptionBean();
				optionBean.imageID = R.drawable.icon_onetext;
				optionBean.optionTitle = data.getStringExtra("onetext");
				optionBean.optiontype = "onetext";
				// Only the fields are copied onto the existing bean, so the object already in the
				// list, and its place, stay the same.
				optionBeans.get(data.getIntExtra("position", 1000)).imageID = optionBean.imageID;
				optionBeans.get(data.getIntExtra("position", 1000)).optionTitle = optionBean.optionTitle;
				optionBeans.get(data.getIntExtra("position", 1000)).optiontype = optionBean.optiontype;
				optionAdapter.notifyDataSetChanged();
			}
			break;
		case 401:
			if (resultCode == RESULT_OK) {
				EnrollOptionBean optionBean = new EnrollOptionBean();
				optionBean.imageID = R.drawable.icon_moretext;
				optionBean.optionTitle = data.getStringExtra("moretext");
				optionBean.optiontype = "moretext";
				optionBeans.add(optionBean);
				optionAdapter.notifyDataSetChanged();
			}else if (resultCode == 404) {
				EnrollOptionBean optionBean = new EnrollOptionBean();
				optionBean.imageID = R.drawable.icon_moretext;
				optionBean.optionTitle = data.getStringExtra("moretext");
				optionBean.optiontype = "moretext";
				optionBeans.get(data.getIntExtra("position", 1000)).imageID = optionBean.imageID;
				optionBeans.get(data.getIntExtra("position", 1000)).optionTitle = optionBean.optionTitle;
				optionBeans.get(data.getIntExtra("position", 1000)).optiontype = optionBean.optiontype;
				optionAdapter.notifyDataSetChanged();
			}
			break;
		case 402:
			if (resultCode == RESULT_OK) {
				EnrollOptionBean optionBean = new EnrollOptionBean();
				optionBean.imageID = R.drawable.icon_oneselect;
				optionBean.optionTitle = data.getStringExtra("oneselect");
				optionBean.optiontype = "oneselect";
				// Selection types also carry their choices in the "content" extra, stored as
				// optionContent; the text types leave it unset.
				optionBean.optionContent = data.getStringExtra("content");
				optionBeans.add(optionBean);
				optionAdapter.notifyDataSetChanged();
			}else if (resultCode == 404) {
				EnrollOptionBean optionBean = new EnrollOptionBean();
				optionBean.imageID = R.drawable.icon_oneselect;
				optionBean.optionTitle = data.getStringExtra("oneselect");
				optionBean.optiontype = "oneselect";
				optionBean.optionContent = data.getStringExtra("content");
				optionBeans.get(data.getIntExtra("position", 1000)).imageID = optionBean.imageID;
				optionBeans.get(data.getIntExtra("position", 1000)).optionTitle = optionBean.optionTitle;
				optionBeans.get(data.getIntExtra("position", 1000)).optiontype = optionBean.optiontype;
				optionBeans.get(data.getIntExtra("position", 1000)).optionContent = optionBean.optionContent;
				optionAdapter.notifyDataSetChanged();
			}
			break;
		case 403:
			if (resultCode == RESULT_OK) {
				EnrollOptionBean optionBean = new EnrollOptionBean();
				optionBean.imageID = R.drawable.icon_moreselect;
				optionBean.optionTitle = data.getStringExtra("moreselect");
				optionBean.optiontype = "moreselect";
				optionBean.optionContent = data.getStringExtra("content");
				optionBeans.add(optionBean);
				optionAdapter.notifyDataSetChanged();
			}else if (resultCode == 404) {
				EnrollOptionBean optionBean = new EnrollOptionBean();
				optionBean.imageID = R.drawable.icon_moreselect;
				optionBean.optionTitle = data.getStringExtra("moreselect");
				optionBean.optiontype = "moreselect";
				optionBean.optionContent = data.getStringExtra("content");
				optionBeans.get(data.getIntExtra("position", 1000)).imageID = optionBean.imageID;
				optionBeans.get(data.getIntExtra("position", 1000)).optionTitle = optionBean.optionTitle;
				optionBeans.get(data.getIntExtra("position", 1000)).optiontype = optionBean.optiontype;
				optionBeans.get(data.getIntExtra("position", 1000)).optionContent = optionBean.optionContent;
				optionAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * 1.重新封装报名项目的集合 2.勾选状态
	 */
	private void setData() {
		// Returns the two flags and the whole option list under the keys isMobileCheck,
		// isNameCheck and enrollOptionList, then closes the screen.
		Intent intent = new Intent(this, AddActivityActivity.class);
		setResult(RESULT_OK, intent);
		intent.putExtra("isMobileCheck", isMobileCheck);
		intent.putExtra("isNameCheck", isNameCheck);
		intent.putExtra("enrollOptionList", optionBeans);
		finish();
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first; the switch then dispatches on the view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.btn_addoption:
			initDialog();
			break;
		// The four menu rows open a blank editor with the same request codes that item taps use,
		// so a RESULT_OK reply appends rather than edits; the menu closes after the launch.
		case R.id.tv_instancetwo:
			// 跳转至单选Dialog
			startActivityForResult(new Intent(this, OneSelectActivity.class), 402);
			popDialog.dismiss();
			break;
		case R.id.tv_instancethree:
			// 跳转至多选Dialog
			startActivityForResult(new Intent(this, MoreSelectActivity.class), 403);
			popDialog.dismiss();
			break;
		case R.id.tv_onetext:
			// 跳转至单行文本Dialog
			startActivityForResult(new Intent(this, OneTextActivity.class), 400);
			popDialog.dismiss();
			break;
		case R.id.tv_moretext:
			// 跳转至多行文本Dialog
			startActivityForResult(new Intent(this, MoreTextActivity.class), 401);
			popDialog.dismiss();
			break;
		case R.id.tv_cancle:
			// 取消Dialog
			popDialog.dismiss();
			break;
		case R.id.tv_rightBt:
			setData();
			break;
		// Each tap flips the flag between "1" and "0" and swaps the checkbox image to match, so
		// the starting value "1" corresponds to the checked image.
		case R.id.iv_isnamecheck:
			if ("1".equals(isNameCheck)) {
				isNameCheck = "0";
				iv_isnamecheck.setImageResource(R.drawable.multiple_checkbox_uncheck);
			} else if ("0".equals(isNameCheck)) {
				isNameCheck = "1";
				iv_isnamecheck.setImageResource(R.drawable.multiple_checkbox_checked);
			}
			break;
		case R.id.iv_ismobilecheck:
			if ("1".equals(isMobileCheck)) {
				isMobileCheck = "0";
				iv_ismobilecheck.setImageResource(R.drawable.multiple_checkbox_uncheck);
			} else if ("0".equals(isMobileCheck)) {
				isMobileCheck = "1";
				iv_ismobilecheck.setImageResource(R.drawable.multiple_checkbox_checked);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up its views.
		setContentView(R.layout.activity_enrolloption);
		initView();
	}

}
