/*
 * Shows a form of seven education fields, fills it from the page's data JSON, and lets the user
 * pick each field from server-loaded or locally built lists before it either submits the result or
 * hands it back to the register page. The values map, keyed by the labels in names, holds what
 * each row shows, while departmentId, majorId and classId hold the matching ids. Tapping a row
 * sets clickType and refills datas, the list behind selectDialog. A tap in that dialog comes back
 * through onItemClick, which uses clickType to decide which field to store. Department, major and
 * class lists arrive through onSucceed, each depending on the id chosen one level above, and free
 * text typed on the input page returns through selfData under the label held in key.
 */
package com.dorlavo.beiligong.view.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.EducationUtil;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * Acts as item-click listener for both the form list and the select-dialog list, which are told
 * apart by the parent view id.
 */
public class EditEducationInfoActivity extends BaseActivity implements
		OnItemClickListener {
	@SuppressWarnings("unused")
	private static final String TAG = "EditEducationIng";

	/**
	 * Shown when leaving an editable form; its confirm action goes back without saving.
	 */
	private AlertDialog cancelChangeDialog;
	/**
	 * Shown when a required field is empty; both buttons only close it.
	 */
	private AlertDialog errorDialog;
	/**
	 * Final confirmation before submitting; its confirm action calls requestChange.
	 */
	private AlertDialog sureDialog;

	/**
	 * Id of the chosen class; set from the loaded data or a class pick, and cleared to null when
	 * the department changes.
	 */
	private String classId;
	private EditEducationInfoAdapter adapter;
	private MyListView mlv_edit_education_info;

	/**
	 * Row labels in display order; each label is also the key under which values holds that row's
	 * text, so names[4] is the start year and names[5] the end year.
	 */
	private String[] names = { "学历", "院系", "专业", "班级", "入学时间", "毕业时间", "学号" };
	private HashMap<String, String> values = new HashMap<String, String>();

	/**
	 * Copied from the fromtype entry in onCreate; 1 makes the submit button return the form to the
	 * register page instead of sending it.
	 */
	private int type = 0;

	/**
	 * Starts true and is overwritten from the loaded data's editable flag; when false, row taps
	 * are ignored, the submit button is hidden and back leaves without asking.
	 */
	private boolean isEditable = true;

	/**
	 * Sent back unchanged as edurecordid when submitting.
	 */
	private String edurecordid = "";

	/**
	 * Latest class and major lists from the server; a pick's row id indexes into these to read the
	 * chosen id.
	 */
	private JSONArray classes;
	private JSONArray majors;

	/**
	 * Must run before initValue, which pushes the loaded editable flag into the adapter created
	 * here.
	 */
	private void init() {
		adapter = new EditEducationInfoAdapter(names, getLayoutInflater(),
				values, isEditable);
		mlv_edit_education_info = (MyListView) findViewById(R.id.mlv_edit_education_info);
		mlv_edit_education_info.setAdapter(adapter);
		mlv_edit_education_info.setOnItemClickListener(this);
	}

	private void initTitle() {
		findViewById(R.id.ib_title_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_mid)).setText("教育信息");
		((TextView) findViewById(R.id.tv_title_right)).setText("提交");
		((TextView) findViewById(R.id.tv_title_right))
				.setVisibility(View.VISIBLE);
		findViewById(R.id.tv_title_right).setOnClickListener(this);
	}

	/**
	 * In each dialog the negative button carries the confirm label and performs the action, while
	 * the positive button carries the cancel label and only closes.
	 */
	private void initDialog() {
		cancelChangeDialog = new AlertDialog.Builder(this)
				.setTitle("提示：")
				.setMessage("确定取消修改？")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						PageNavigator.goBack();
					}
				})
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				}).create();
		errorDialog = new AlertDialog.Builder(this)
				.setTitle("提示：")
				.setMessage("请填写完整！")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		sureDialog = new AlertDialog.Builder(this)
				.setTitle("提示：")
				.setMessage("请确认信息填写正确，提交成功后将无法修改!")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestChange();
					}
				})
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
	}

	/**
	 * Copies each field of the record under the data key into values; the education label is
	 * derived from the numeric education id through EducationUtil, and the numeric id is also kept
	 * for the class request.
	 */
	private void initValue() {
		JSONObject json = selfData.getJSONObject("data");

		if (null != json) {
			isEditable = (json.optInt("editable") == 1);
			edurecordid = json.optString("edurecordid");
			departmentId = json.optString("departmentid");
			values.put(names[0],
					EducationUtil.getEdNameByEdId(
							json.optInt("education"), this));

			values.put(names[1], json.optString("departmentname"));
			values.put(names[2], json.optString("majorname"));
			majorId = json.optString("majorid");
			values.put(names[3], json.optString("classname"));
			classId = json.optString("classid");

			education = json.optInt("education");
			values.put(names[4], json.optString("starttime"));
			values.put(names[5], json.optString("endtime"));
			values.put(names[6], json.optString("schoolid").trim());
			adapter.setEditable(isEditable);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Id of the chosen department; the major and class rows refuse to open while it is null.
	 */
	private String departmentId;

	/**
	 * Id of the chosen major; reset to null when the department changes, so the class row then
	 * asks for a major first.
	 */
	private String majorId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: init creates the adapter that initValue updates, and initAreaDialog
		// creates selectDialog and areaAdapter, which every setData call uses.
		setContentView(R.layout.activity_edit_education_info);
		type = selfData.getInt("fromtype", 0);
		initTitle();
		init();
		initDialog();
		initValue();
		initAreaDialog();
		initEnterTimes();
	}

	/**
	 * Numeric education id, sent with the class request so the classes match the chosen level.
	 */
	private int education = 0;

	@Override
	protected void onResume() {
		super.onResume();
		// pick up the value typed on the input page
		if (key != null && selfData.containsKey(key)) {
			values.put(key, selfData.getString(key));
			adapter.notifyDataSetChanged();
			selfData.remove(key);
		}
		// The submit button follows isEditable, which initValue may have turned off.
		if (isEditable) {
			findViewById(R.id.tv_title_right).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tv_title_right).setVisibility(View.GONE);
		}
	}

	/**
	 * Start-year choices, built once in initEnterTimes.
	 */
	private String[] enterTimes;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_title_right:
			// Every field except the student number must be filled before either path.
			if (checkEmpty()) {
				errorDialog.show();
				return;
			}
			// type 1: hand the data back to the register page instead of submitting
			if (type == 1) {
				// No confirmation and no request happen on this path; the JSON carries an empty
				// edurecordid and editable set to 1.
				PageRouter.paramsFor(PageDataKey.registerActivity)
						.put("data", createJsonObject());
				PageNavigator.goBack();
			} else {
				sureDialog.show();
			}
			break;
		case R.id.ib_title_left:
			// Only an editable form asks before discarding changes.
			if (isEditable) {
				cancelChangeDialog.show();
			} else {
				PageNavigator.goBack();
			}
			break;
		}

	}

	/**
	 * End-year choices, rebuilt by initOutYear each time the end row opens.
	 */
	private String[] outTimes;

	/**
	 * Builds the ten years after the chosen start year: a start of S gives S+1 through S+10, and a
	 * 至今 start uses the current year as S. Returns false with a toast when no start year is
	 * stored.
	 */
	private boolean initOutYear() {
		if (values.containsKey(names[4])) {
			int second = 0;
			if (values.get(names[4]).equals("至今")) {
				second = Calendar.getInstance().get(Calendar.YEAR);
			} else {
				second = Integer.parseInt(values.get(names[4]));
			}
			outTimes = new String[10];
			for (int i = 0; i < outTimes.length; i++) {
				outTimes[i] = (second + 1 + i) + "";
			}
			return true;
		} else {
			Toast.makeText(this, "请先选择入学时间！", 200).show();
			return false;
		}
	}

	/**
	 * Index 0 is 至今 and index i holds the current year minus i, so with current year Y the array
	 * has Y−1975 entries: 至今, then Y−1 down to 1976. Y itself is only reachable through 至今.
	 */
	private void initEnterTimes() {
		int first = 1976;
		int second = Calendar.getInstance().get(Calendar.YEAR);
		enterTimes = new String[second - first + 1];
		for (int i = 0; i < enterTimes.length; i++) {
			if (i == 0) {
				enterTimes[i] = "至今";
			} else {
				enterTimes[i] = (second - i) + "";
			}
		}
	}

	/**
	 * Shared backing list of areaAdapter; setData refills it before each dialog opens, and a pick
	 * reads the entry at the tapped row id.
	 */
	private List<String> datas = new ArrayList<String>();

	/**
	 * Which field the open select dialog is filling, using the same numbering as the form rows.
	 */
	private int clickType = -1;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.mlv_edit_education_info:
			if (!isEditable) {
				return;
			}
			// The row id is used as the index into names.
			switch ((int) id) {
			case 0:
				clickType = 0;
				setData(0);
				break;
			case 1:
				clickType = 1;
				// Departments are cached in LocalBusiness.departList after the first fetch, so
				// later taps open the dialog at once; the first tap waits for onSucceed.
				if (LocalBusiness.departList == null) {
					requestClassInfo();
				} else {
					setData(1);
				}
				break;
			case 2:
				// Majors are fetched again for the current department on every tap, and onSucceed
				// opens the dialog.
				if (departmentId == null) {
					Toast.makeText(this, "请先选择院系！", 200).show();
					return;
				} else {
					clickType = 2;
					EBusinessType.GetMajorByDepartment.createModel(this)
							.putReqParam("departmentid", departmentId)
							.requestData();
				}
				break;
			case 3:
				if (departmentId == null) {
					Toast.makeText(this, "请先选择院系！", 200).show();
					return;
				} else if (majorId == null) {
					Toast.makeText(this, "请先选择专业！", 200).show();
					return;
				} else {
					clickType = 3;
					// Classes depend on both the major and the education level.
					EBusinessType.GetClassByMajor.createModel(this)
							.putReqParam("majorid", majorId)
							.putReqParam("education", education)
							.requestData();
				}
				break;
			case 4: {
				clickType = 4;
				setData(4);

			}
				break;
			case 5: {
				// The end-year list is built from the start year, so an absent or blank start
				// blocks this row.
				if (!values.containsKey(names[4])) {
					Toast.makeText(this, "请先选择入学时间！", 200).show();
					return;
				}
				if (values.get(names[4]).trim().equals("")) {
					Toast.makeText(this, "请先选择入学时间！", 200).show();
					return;
				}
				clickType = 5;
				setData(5);
			}
				break;
			case 6: {
				// Remembered so onResume knows which field the input page answered.
				key = names[6];
				PageParams params = PageRouter
						.paramsFor(PageDataKey.editEducationInputActivity);
				params.put("title", names[6]);
				params.put("key", key);
				params.put("content", values.containsKey(key) ? values
						.get(key) : "");
				// Keeps this page alive so onResume can read the typed value.
				PageNavigator.toPageKeepSelf(PageDataKey.editEducationInputActivity);
			}
				break;

			}
			adapter.notifyDataSetChanged();
			break;
		// A dialog entry was tapped; clickType says which field it fills.
		case R.id.lv_select_list:
			switch (clickType) {
			case 0:
				values.put(names[0], datas.get((int) id));
				// Keeps the numeric id in step with the chosen label, so the class request uses
				// it.
				education = EducationUtil.getEdIdByEdName(values.get(names[0]),
						this);
				break;
			case 1:
				// The department id is read from the cached list at the same index as the tapped
				// name.
				departmentId = LocalBusiness.departList.optJSONObject(
						(int) id).optString("departmentid");
				key = names[1];
				// An entry whose name contains 其他 opens the input page for free text under the
				// same key, while its id is still taken from the list.
				if (datas.get((int) id).contains("其他")) {
					PageParams params = PageRouter
							.paramsFor(PageDataKey.editEducationInputActivity);
					params.put("key", key);
					params.put("title", names[1]);
					PageNavigator.toPageKeepSelf(PageDataKey.editEducationInputActivity);
				} else {
					values.put(names[1], datas.get((int) id));
				}
				// Changing the department clears the major and class text and ids, since they
				// belonged to the old department.
				if (values.containsKey(names[2])) {
					values.remove(names[2]);
				}
				if (values.containsKey(names[3])) {
					values.remove(names[3]);
				}
				adapter.notifyDataSetChanged();
				majorId = null;
				classId = null;
				break;
			case 2:
				majorId = majors.optJSONObject((int) id).optString(
						"majorid");
				// A new major makes any chosen class text stale, so it is removed; classId keeps
				// its old value.
				if (values.containsKey(names[3])) {
					values.remove(names[3]);
					adapter.notifyDataSetChanged();
				}
				key = names[2];
				if (datas.get((int) id).contains("其他")) {
					PageParams params = PageRouter
							.paramsFor(PageDataKey.editEducationInputActivity);
					params.put("key", key);
					params.put("title", names[2]);
					PageNavigator.toPageKeepSelf(PageDataKey.editEducationInputActivity);
				} else {
					values.put(names[2], datas.get((int) id));
				}
				break;
			case 3:
				classId = classes.optJSONObject((int) id).optString(
						"classid");
				key = names[3];
				if (datas.get((int) id).contains("其他")) {
					PageParams params = PageRouter
							.paramsFor(PageDataKey.editEducationInputActivity);
					params.put("key", key);
					params.put("title", names[3]);
					PageNavigator.toPageKeepSelf(PageDataKey.editEducationInputActivity);
				} else {
					values.put(names[3], datas.get((int) id));
				}
				break;
			case 4:
				values.put(names[4], datas.get((int) id));
				break;
			case 5:
				values.put(names[5], datas.get((int) id));
				break;
			}
			// Refreshes the form, then closes the dialog that delivered the pick.
			adapter.notifyDataSetChanged();
			selectDialog.dismiss();
			break;
		}
	}

	/**
	 * Refills datas for the given field and shows selectDialog. For department, major and class it
	 * returns without showing anything while the source array is null; for the end year the dialog
	 * is still shown when initOutYear fails, with an empty list.
	 */
	private void setData(int type) {
		datas.clear();
		switch (type) {
		case 0:
			// Education names are built once, from the educationId int array in selfData.
			if (educations == null) {
				educations = EducationUtil.getEducationList(this,
						selfData.getIntArray("educationId"));
			}
			for (int i = 0; i < educations.length; i++) {
				datas.add(educations[i]);
			}
			break;
		case 1:
			if (LocalBusiness.departList == null) {
				return;
			} else {
				for (int i = 0; i < LocalBusiness.departList.length(); i++) {
					datas.add(LocalBusiness.departList.optJSONObject(i)
							.optString("departmentname"));
				}
			}
			break;
		case 2:
			if (majors == null) {
				return;
			} else {
				for (int i = 0; i < majors.length(); i++) {
					datas.add(majors.optJSONObject(i).optString(
							"majorname"));
				}
			}
			break;
		case 3:
			if (classes == null) {
				return;
			} else {
				for (int i = 0; i < classes.length(); i++) {
					datas.add(classes.optJSONObject(i).optString(
							"classname"));
				}
			}
			break;
		case 4:
			if (enterTimes != null) {
				for (int i = 0; i < enterTimes.length; i++) {
					datas.add(enterTimes[i]);
				}
			}
			break;
		case 5:
			if (initOutYear()) {
				for (int i = 0; i < outTimes.length; i++) {
					datas.add(outTimes[i]);
				}
			}
			break;
		}
		areaAdapter.notifyDataSetChanged();
		selectDialog.show();
	}

	/**
	 * Receives server results; each list result is stored and, when not empty, opens the matching
	 * dialog, while an empty list only shows a toast.
	 */
	@Override
	public void onSucceed(EBusinessType etype, boolean isCache,
			JSONObject result, Object passThrough) {
		super.onSucceed(etype, isCache, result, passThrough);
		switch (etype) {
		case GetDepartmentList:
			// Stored in the shared static field so later department taps skip the request.
			LocalBusiness.departList = result
					.optJSONArray("departmentlist");
			if (LocalBusiness.departList.length() == 0) {
				Toast.makeText(this, "没有可选择的学院！", 200).show();
			} else {
				setData(1);
			}
			break;
		case ModifyEducationInfo:
			// A response of 1 means success and closes the page; otherwise failmsg is shown, with
			// a generic message when it is blank.
			if (result.optInt("response") == 1) {
				Toast.makeText(this, "提交成功！", 200).show();
				PageNavigator.goBack();
			} else {
				if (result.optString("failmsg").trim().length() == 0) {
					Toast.makeText(this, "操作失败！", 200).show();
				} else {
					Toast.makeText(this, result.optString("failmsg"),
							200).show();
				}
			}
			break;
		case GetMajorByDepartment:
			majors = result.optJSONArray("majorlist");
			if (majors.length() == 0) {
				Toast.makeText(this, "没有可选择的专业！", 200).show();
			} else {
				setData(2);
			}
			break;
		case GetClassByMajor:
			classes = result.optJSONArray("classlist");
			if (classes.length() == 0) {
				Toast.makeText(this, "没有可选择的班级！", 200).show();
			} else {
				setData(3);
			}
			break;
		}
	}

	/**
	 * Loads the department list; the result reaches onSucceed under GetDepartmentList.
	 */
	private void requestClassInfo() {
		EBusinessType.GetDepartmentList.createModel(this).requestData();
	}

	private Dialog selectDialog;
	private View selectView;
	private ListView selectList;
	private AreaAdapter areaAdapter;

	private String[] educations;

	/**
	 * The dialog's list is backed by datas and has this activity as click listener, so a pick
	 * returns through onItemClick with lv_select_list as parent.
	 */
	private void initAreaDialog() {
		selectView = inflater.inflate(R.layout.dialog_show_list,
				null);
		selectList = (ListView) selectView.findViewById(R.id.lv_select_list);
		areaAdapter = new AreaAdapter(datas, getLayoutInflater());
		selectList.setAdapter(areaAdapter);
		selectList.setOnItemClickListener(this);
		selectDialog = Util.createDialog(this, selectView);
	}

	/**
	 * Label of the field being edited on the input page; also the key under which that page's
	 * result is read back.
	 */
	private String key = null;

	/**
	 * Returns true when any field other than the student number is missing or empty; null and
	 * empty text both count.
	 */
	private boolean checkEmpty() {
		boolean result = false;
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals("学号")) {
				continue;
			}
			if (TextUtils.isEmpty(values.get(names[i]))) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Builds the record for the register page from values and the held ids; edurecordid is left
	 * empty, editable is set to 1, and education is converted from its label back to the numeric
	 * id.
	 */
	private JSONObject createJsonObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("classid", classId);
			json.put("classname", values.get(names[3]));
			json.put("departmentid", departmentId);
			json.put("departmentname", values.get(names[1]));
			json.put("editable", 1);
			json.put("education",
					EducationUtil.getEdIdByEdName(values.get(names[0]), this));
			json.put("edurecordid", "");
			json.put("endtime", values.get(names[5]));
			json.put("majorid", majorId);
			json.put("majorname", values.get(names[2]));
			json.put("schoolid", values.get(names[6]));
			json.put("starttime", values.get(names[4]));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Consumes both the press and the release of the back key, so the system never handles it; the
	 * action runs on release only, so one press shows the dialog once.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (isEditable) {
					cancelChangeDialog.show();
				} else {
					PageNavigator.goBack();
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Sends the form to the server, replacing a 至今 start year with the current year while the end
	 * year goes as stored. The reply arrives in onSucceed under ModifyEducationInfo.
	 */
	final void requestChange() {
		String enterTime = values.get(names[4]);
		if (enterTime.equals("至今")) {
			enterTime = Calendar.getInstance().get(Calendar.YEAR) + "";
		} else {
			enterTime = values.get(names[4]);
		}
		EBusinessType
				.ModifyEducationInfo
				.createModel(this)
				.putReqParam("classid", classId)
				.putReqParam("classname", values.get(names[3]))
				.putReqParam("education",
						EducationUtil.getEdIdByEdName(values.get(names[0]), this))
				.putReqParam("departmentid", departmentId)
				.putReqParam("departmentname", values.get(names[1]))
				.putReqParam("majorid", majorId)
				.putReqParam("majorname", values.get(names[2]))
				.putReqParam("endtime", values.get(names[5]))
				.putReqParam("starttime", enterTime)
				.putReqParam("schoolid", values.get(names[6]))
				.batching().putReqParam("edurecordid", edurecordid)
				.requestData();
	}
}
