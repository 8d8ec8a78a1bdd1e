/*
 * Android screen for creating a new group activity or editing an existing one. It collects a
 * title, cover, times, city and address, type, cost, enrollment options, invited members, and a
 * rich-text description with attached pictures. Pictures and the cover go up one at a time as
 * FileUpload requests, and the whole form is then posted to "AdActivityCoterie" (new) or
 * "EditAtCoterie" (edit). In edit mode, onCreate fetches the record through "GetAtivityOne" and
 * handler message 9 fills the form through initEditView. Upload progress is shared state: upCover
 * routes the next upload result to the cover, otherwise upPosition walks plist and triggers the
 * final submit after the last picture.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.bean.ActivityTypeBean;
import com.dorlavo.beiligong.bean.CostBean;
import com.dorlavo.beiligong.bean.EnrollOptionBean;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.HtmlUtil;
import com.dorlavo.beiligong.utils.PaizhaoDialogUtil;
import com.dorlavo.beiligong.utils.PhotoUtil;
import com.dorlavo.beiligong.utils.TimeUtil;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.ItemMenu;
import com.dorlavo.beiligong.view.MenuListAdapter;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.SelectHanlder;
import com.dorlavo.beiligong.view.widget.NoScrollListView;
import com.dorlavo.beiligong.view.widget.citypicker.OnWheelChangedListener;
import com.dorlavo.beiligong.view.widget.citypicker.WheelView;
import com.dorlavo.beiligong.view.widget.citypicker.adapter.ArrayWheelAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.RequestParams;
import unnamed.PageRouter;
import unnamed.PageNavigator;
import unnamed.PageParams;

/**
 * Extends BaseActivity, which supplies the selfData values read in initView and delivers
 * FileUpload results to the overridden onSucceed.
 */
public class AddActivityActivity extends BaseActivity{
	private NoScrollListView mlistView;
	
	private ImageView close;
	private ImageView publish;
	private EditText addtitle;
	private ImageView cover;
	private ImageView addcoveri;
	private TextView tv_position,tv_membercount;
	TextView tv_starttime,tv_endtime,tv_enrollendtime;
	private LinearLayout.LayoutParams atyTypeParams;
	private RelativeLayout ll_starttime,ll_endtime,ll_enrollendtime,ll_position,ll_membercount,ll_feiyong,ll_xuanxiang;
	private LinearLayout ll_public,ll_secret;
	private TextView tv_feiyong,tv_xuanxiang,addcontt;
	/**
	 * Picture entries as maps with keys "img" and "attr". "img" starts as a local path from
	 * SelectPicActivity and onSucceed replaces it with the uploaded URL.
	 */
	List<Map<String, String>> plist;
	private PicListAdapter padapter;
	private TextView fylx;
	private NoScrollListView plistView,addaction_editplistview;
	private ArrayList<String> slist;
	ImageView iv_public,iv_secret;
	PaizhaoDialogUtil paizhaoDialogUtil;
	/**
	 * SELECT_PIC, SELECT_FYLX, EDIT_ADDRESS and SELECT_TYPE are request codes matched in
	 * onActivityResult alongside the literal codes 1, 2, 200, 405, 406, 407 and 409, so all of
	 * them must stay distinct.
	 */
	private final int SELECT_PIC = 3;
	private LinearLayout ll_group;
	private GridView addpeople;
	private ImageView groupPic;
	private TextView groupTit;
	private TextView peoplecount;
	private InputMethodManager imm;
	private LinearLayout addpic,addaction_addpeopleLay;
	private GridView gv_atytype;
	private final int SELECT_FYLX = 4;
	private final int EDIT_ADDRESS = 5;
	private final int SELECT_TYPE = 6;
	private TextView tv_publish;
	private RelativeLayout rl_selectcity,rl_setsecret;
	TextView tv_selectcity;
	AlertDialog cityAlertDialog;
	private WheelView mProvince;
	private WheelView mCity;
	private String[] mProvinceDatas;
	/**
	 * Filled by initDatas from city.json: province name to its city names, and city name to its
	 * area names.
	 */
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();
	/**
	 * cityString stays empty until the city picker is confirmed or an edited address is loaded.
	 * checkAndPubllic rejects it while empty, and it is sent as the part of Address before the
	 * comma.
	 */
	String mCurrentProviceName,cityString = "";
	String mCurrentCityName;
	private JSONObject mJsonObj;
	/**
	 * Defaults to the first type name in initatyType and changes on each tap in the type grid.
	 */
	String atyTyprString;//活动类型
	private String detailString;//活动详情
	EditText addcontent;
	private ImageView iv_textbold,iv_textbig,iv_textitaly,iv_textcolor;
	
	String groupId;//选择小组后
	private String groupicon;
	private String groupname;
	/**
	 * Comma-joined selectIds, rebuilt by getIdList and sent as SetUserList.
	 */
	private  String idlist = "";
	private MenuListAdapter madapter;
	private AddPeopleAdapter addPeopleAdapter;
	private EditPicListAdapter editdapter;
	ArrayList<ActivityTypeBean> activityTypeBeans = new ArrayList<ActivityTypeBean>();
	ActivityTypeAdapter activityTypeAdapter;
	/**
	 * Sent as "Actor". "不限" means no limit; the cost result, the number-limit result and loaded
	 * cost entries all overwrite it.
	 */
	private String membercount = "不限";
	private String starttimeString;
	/**
	 * Running sum of numeric cost numbers. The 405 branch resets it to 0 before summing.
	 */
	private int count = 0;
	private String endtimeString;
	private String enrollendtimeString;
	private String position;
	private String feiyong;
	private String xuanxiang;
	DateTimePickerDialog dateTimePickerDialog;
	AlertDialog deleteDialog;
	List<ItemMenu> mlist;
	List<String> selectIds;
	List<String> selectIcons;
	/**
	 * Takes the string "true" or "false" from the two visibility rows, or the value from selfData
	 * or the edited record, and is sent unchanged as IsSecret.
	 */
	String isSecret;// 默认是否公开标识
	private String isFrom;
	private Boolean isEdit = false;
	/**
	 * Drawable resource ids in the same order as nameArray. initatyType pairs the two arrays by
	 * index, so both must keep the same length.
	 */
	private int[] imageArray = new int[] { 2130837829, 2130838002,
			2130838230, 2130837879,
			2130837993, 2130838133,
			2130838059 };// 活动类型的图片

	/**
	 * Also searched by initEditView to find the index of a stored ActivityType.
	 */
	private String[] nameArray = new String[] { "公益", "聚会", "沙龙", "会议", "讲座",
			"培训", "旅游" };// 活动类型的文字
	/**
	 * Set from the intent in edit mode and sent to GetAtivityOne; atyID instead comes from the
	 * fetched record and is sent as Id when saving.
	 */
	private String activityId = "";
	private String atyID;
	/**
	 * Both fields receive the same GetAtivityOne response. jsonObject is read only for its nested
	 * "group" object.
	 */
	JSONObject editObject;
	JSONObject jsonObject;
	private ArrayList<EnrollOptionBean> enrollOptionBeans = new ArrayList<EnrollOptionBean>();
	private String oneText = "";
	private String moreText = "";
	private String oneSelect = "";
	private String moreSelect = "";
	/**
	 * Default check flags sent as-is. isCustom becomes "1" once any enrollment option exists.
	 */
	private String isMobileCheck = "1";
	private String isNameCheck = "1";
	private String isCustom = "0";
	private ArrayList<CostBean> costBeans = new ArrayList<CostBean>();
	/**
	 * costString holds entries of the form "name,amount,number", each ending in ";". Submission
	 * drops the last character, so the default "免费,0,不限;" is sent as "免费,0,不限".
	 */
	String costType = "free";
	private String costString = "免费,0,不限;";
	String costamount = "";
	String costnumber = "";
	/**
	 * Runs on the main thread. Message 9 fills the form from the fetched record; any other message
	 * code dismisses the progress dialog if one is showing.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 9:
				initEditView();
				break;

			default:
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
				break;
			} 
		};
	};

	/**
	 * Fills every form control from editObject. It relies on initView and initatyType having built
	 * the adapters and member lists, which onCreate does before the fetch that leads here. It also
	 * pushes cost and option entries into the static lists that CostActivity and
	 * EnrollOptionActivity read.
	 */
	final void initEditView() {
		groupId = editObject.optString("ByGroupID");
		isSecret = editObject.optString("IsSecret");
		atyID = editObject.optString("Id");
		ImageLoader.getInstance().displayImage(
				editObject.optString("Cover"), cover,
				MyApplication.hotactivity);
		addtitle.setText(editObject.optString("Title"));
		tv_starttime.setText(TimeUtil.formatTime(editObject
				.optString("StartTime")));
		tv_endtime.setText(TimeUtil.formatTime(editObject
				.optString("EndTime")));
		tv_enrollendtime.setText(TimeUtil.formatTime(editObject
				.optString("ApplyEndTime")));
		// With "北京,某路1号", cityString becomes "北京" and position "某路1号". With no comma, cityString
		// takes the whole text before index 1 throws, then the catch puts the whole text into
		// position and leaves the city label unchanged.
		String[] addresses = editObject.optString("Address").split(",");
		try {
			cityString = addresses[0];
			position = addresses[1];
			tv_selectcity.setText(cityString);
			tv_position.setText(position);
		} catch (Exception e) {
			position = editObject.optString("Address");
			tv_position.setText(position);
		}

		// Clears every selection, then stops at the first type name equal to the stored
		// ActivityType and selects that entry.
		for (int i = 0; i < activityTypeBeans.size(); i++) {
			((ActivityTypeBean) activityTypeAdapter.getItem(i)).isSelect = false;
		}
		int k = 0;
		for (k = 0; k < nameArray.length; k++) {
			if (editObject.optString("ActivityType")
					.equals(nameArray[k])) {
				break;
			}
		}
		((ActivityTypeBean) activityTypeAdapter.getItem(k)).isSelect = true;
		atyTyprString = ((ActivityTypeBean) activityTypeAdapter
				.getItem(k)).typeName;
		activityTypeAdapter.notifyDataSetChanged();
		String tt = revert(editObject.optString("AndroidDetail")
				.replace("\\\\", "\\").toLowerCase())
				.replace("$%$", "<").replace("\\\"", "\"");

		// The marker splits the text into the HTML body (index 0) and the picture list (index 1),
		// which is why submission always appends "AndroidImage" even with no pictures.
		String[] contentAttr = tt.split("AndroidImage");
		Spanned spanned = Html.fromHtml(contentAttr[0]);

		addcontent.setText(spanned);

		String[] imgAttrs = contentAttr[1].split(";");
		editlist = new ArrayList<Map<String, String>>();
		for (int i = 0; i < imgAttrs.length; i++) {
			String[] imgAttribute = imgAttrs[i].split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("img", imgAttribute[0].substring(1));
			try {
				map.put("attr", imgAttribute[1].substring(0,
						imgAttribute[1].length() - 1));
			} catch (Exception e) {
				map.put("attr", "");
			}
			editlist.add(map);
		}
		editdapter = new EditPicListAdapter(AddActivityActivity.this,
				editlist);
		addaction_editplistview.setAdapter(editdapter);
		editdapter.notifyDataSetChanged();

		// Appending ";" means costString is never empty here. A single entry with a known name
		// sets costType and copies amount and number. For example, "AA,50,20" gives costType "AA",
		// costamount "50" and membercount "20".
		costString = editObject.optString("CostType") + ";";
		if (!"".equals(costString) && costString != null) {
			String[] costs = costString.split(";");
			if (costs.length == 1) {
				String[] temp = costs[0].split(",");
				if ("免费".equals(temp[0]) || "面议".equals(temp[0])
						|| "男A女免".equals(temp[0])||"AA".equals(temp[0])) {
					if("免费".equals(temp[0])){
						costType = "free";
						tv_feiyong.setText("免费");
					}else if("面议".equals(temp[0])){
						costType = "negotiable";
						tv_feiyong.setText("面议");
					}else if("男A女免".equals(temp[0])){
						costType = "boyaverage";
						tv_feiyong.setText("男A女免");
					}else if("AA".equals(temp[0])){
						costType = "AA";
						tv_feiyong.setText("AA");
					}
					costamount = temp[1];
					costnumber = temp[2];
					membercount = costnumber;
				} else {
					// Any other single name is treated as custom. A missing third field throws out
					// of range and becomes an empty number.
					costType = "custom";
					tv_feiyong.setText("自定义");
					CostBean bean = new CostBean();
					bean.costName = temp[0];
					bean.costAmount = temp[1];
					try {
						bean.costNumber = temp[2];
					} catch (Exception e) {
						bean.costNumber = "";
					}
					
					membercount = bean.costNumber;

				}

			} else {
				// Several entries are always custom. Each goes into the static
				// CostActivity.costBeans so the cost screen shows them. Numeric counts are summed,
				// so "A,10,5;B,20,3" gives count 8 and membercount "8". A missing count becomes
				// "不限" and is skipped.
				costType = "custom";
				tv_feiyong.setText("自定义");
				for (int i = 0; i < costs.length; i++) {
					String[] temp = costs[i].split(",");
					CostBean bean = new CostBean();
					bean.costName = temp[0];
					bean.costAmount = temp[1];
					try {
						bean.costNumber = temp[2];
					} catch (Exception e) {
						bean.costNumber = "不限";
					}
					CostActivity.costBeans.add(bean);
					if (!"不限".equals(bean.costNumber)) {
						count += Integer.parseInt(bean.costNumber);
					}
					membercount = count + "";

				}
			}
		}

		// Text option fields are ";"-separated titles. Select fields hold entries like
		// "title,a,b,c", whose last three parts are rejoined into optionContent. Everything lands
		// in the static EnrollOptionActivity.optionBeans that onCreate cleared.
		if (!"".equals(editObject.optString("SingleText"))) {
			String[] oneTypes = editObject.optString("SingleText")
					.split(";");
			for (int i = 0; i < oneTypes.length; i++) {
				EnrollOptionBean bean = new EnrollOptionBean();
				bean.imageID = 2130838126;
				bean.optionTitle = oneTypes[i];
				bean.optiontype = "onetext";
				EnrollOptionActivity.optionBeans.add(bean);
			}
		}
		if (!"".equals(editObject.optString("MultiLineText"))) {
			String[] oneTypes = editObject.optString("MultiLineText")
					.split(";");
			for (int i = 0; i < oneTypes.length; i++) {
				EnrollOptionBean bean = new EnrollOptionBean();
				bean.imageID = 2130838082;
				bean.optionTitle = oneTypes[i];
				bean.optiontype = "moretext";
				EnrollOptionActivity.optionBeans.add(bean);
			}
		}
		if (!"".equals(editObject.optString("SingleSelect"))) {
			String[] oneTypes = editObject.optString("SingleSelect")
					.split(";");
			for (int i = 0; i < oneTypes.length; i++) {
				String[] info = oneTypes[i].split(",");
				EnrollOptionBean bean = new EnrollOptionBean();
				bean.imageID = 2130838125;
				bean.optionTitle = info[0];
				bean.optiontype = "oneselect";
				bean.optionContent = info[1] + "," + info[2] + ","
						+ info[3];
				EnrollOptionActivity.optionBeans.add(bean);
			}
		}
		if (!"".equals(editObject.optString("MultiSelect"))) {
			String[] oneTypes = editObject.optString("MultiSelect")
					.split(";");
			for (int i = 0; i < oneTypes.length; i++) {
				String[] info = oneTypes[i].split(",");
				EnrollOptionBean bean = new EnrollOptionBean();
				bean.imageID = 2130838081;
				bean.optionTitle = info[0];
				bean.optiontype = "moreselect";
				bean.optionContent = info[1] + "," + info[2] + ","
						+ info[3];
				EnrollOptionActivity.optionBeans.add(bean);
			}
		}
		// enrollOptionBeans now refers to the same static list, and setenrollOption appends its
		// entries to the still-empty option strings.
		enrollOptionBeans = EnrollOptionActivity.optionBeans;
		setenrollOption();
		// SetUserList holds ids before the ";" and icons after it, each comma-separated. Both
		// lists must keep matching positions, because deletion removes the same index from each.
		if (!"".equals(editObject.optString("SetUserList"))) {
			String[] users = editObject.optString("SetUserList").split(
					";");
			String[] userids = users[0].split(",");
			String[] usericons = users[1].split(",");
			for (int i = 0; i < userids.length; i++) {
				selectIds.add(userids[i]);
			}
			for (int i = 0; i < usericons.length; i++) {
				selectIcons.add(usericons[i]);
			}
			refreshAddPeople(selectIcons);
			getIdList();
		}
		jsonObject.optJSONObject("group");
		// The group icon and name come from the nested "group" object of the same response.
		ImageLoader.getInstance().displayImage(
				jsonObject.optJSONObject("group").optString(
						"GroupIcon"), groupPic,MyApplication.groupPic);
		groupTit.setText(jsonObject.optJSONObject("group").optString(
				"GroupName"));
	}
	
	private List<Map<String, String>> editlist;
	private String coverPath;

	/**
	 * isEdit is read before initView, because initView uses it to show or hide the edited-picture
	 * list. The static cost and option lists are cleared first so entries from an earlier screen
	 * do not carry over.
	 */
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903050);
		isEdit =  getIntent().getBooleanExtra("isEdit", false);
		UIUtils.log("isEdit---" + isEdit);
		EnrollOptionActivity.optionBeans.clear();
		CostActivity.costBeans.clear();
		initView();
		initListView();
		initatyType();
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isEdit) {
			activityId =  getIntent().getStringExtra("activityId");
			getEditDetail(); 
		} 
		
	}

	/**
	 * Shows the local file at once. upCover then makes the next FileUpload result in onSucceed
	 * become coverurl instead of a picture URL.
	 */
	private void setCover() {
		ImageLoader.getInstance().displayImage("file://" + coverPath, cover);
		upCover = true;
		requestFileUpLoad(coverPath);
	}
	private boolean upCover ;

	/**
	 * Returns early when there is no result intent, except for code 2. The camera branch reads
	 * PhotoUtil's current photo path rather than the intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null && requestCode != 2) {
			return;
		}
		switch (requestCode) {
		case SELECT_TYPE:
			String type = data.getStringExtra("type");
			// Writes the chosen type into the fourth menu entry ("活动类型") and hands the list back
			// to the adapter.
			mlist.get(3).setTitle(type);
			madapter.setList(mlist);
			break;
		case SELECT_FYLX:// 获取费用类型
			String feiyong = data.getStringExtra("type");
			if (!"".equals(feiyong)) {
				fylx.setText(feiyong);
			}
			break;
		// Cost result. A custom list rebuilds costString. For example, [门票,30,"" and VIP,80,10]
		// gives "门票,30,不限;VIP,80,10;", count 10 and membercount "10". Entries without a number add
		// nothing, so a list of only unlimited entries leaves membercount at "0". An empty custom
		// list falls back to the free default.
		case 405: // 费用类型
			if(resultCode == RESULT_OK){
				costBeans = (ArrayList<CostBean>) data.getSerializableExtra("costTypeList");
				costType = data.getStringExtra("costType");
				costString = "";
				if("custom".equals(costType)){
					if(costBeans.size() == 0){
						costString = "免费,0,不限;";
						tv_feiyong.setText("免费");
					}else{
						tv_feiyong.setText("自定义");
						count = 0;
						for(CostBean b:costBeans){
							costString += b.costName+","+b.costAmount+","+("".equals(b.costNumber)?"不限":b.costNumber)+";";
							if (!"".equals(b.costNumber) && !"不限".equals(b.costNumber)) {
								count += Integer.parseInt(b.costNumber);
							}
							membercount = count + "";
						}
					}
					
				}else{
					// Non-custom types carry amount and number as extras. The type codes "free",
					// "negotiable", "boyaverage" and "average" map to the stored names 免费, 面议,
					// 男A女免 and AA.
					costamount = data.getStringExtra("costamount");
					costnumber = data.getStringExtra("costnumber");
					Log.i("skyhttp发布活动费用", "costamount:"+costamount+",costnumber:"+costnumber);
					membercount = costnumber;
					if("free".equals(costType)){
						costString = "免费,"+costamount+","+costnumber+";";
						tv_feiyong.setText("免费");
					}else if("negotiable".equals(costType)){
						costString = "面议,"+costamount+","+costnumber+";";
						tv_feiyong.setText("面议");
					}else if("boyaverage".equals(costType)){
						costString = "男A女免,"+costamount+","+costnumber+";";
						tv_feiyong.setText("男A女免");
					}else if("average".equals(costType)){
						costString = "AA,"+costamount+","+costnumber+";";
						tv_feiyong.setText("AA");
					}
				}
				
			}
			
			break;
		// Rebuilds all four option strings from scratch in the same formats setenrollOption uses,
		// and switches isCustom to "1" when any option exists.
		case 406: // 选项
			if (RESULT_OK == resultCode) {
				enrollOptionBeans = (ArrayList<EnrollOptionBean>) data
						.getSerializableExtra("enrollOptionList");
				isMobileCheck = data.getStringExtra("isMobileCheck");
				isNameCheck = data.getStringExtra("isNameCheck");
				if (enrollOptionBeans.size() > 0) {
					tv_xuanxiang.setText("自定义");
					isCustom = "1";
					oneText = "";
					moreText = "";
					oneSelect = "";
					moreSelect = "";
					for (EnrollOptionBean bean : enrollOptionBeans) {
						if ("onetext".equals(bean.optiontype)) {
							oneText += bean.optionTitle + ";";
						} else if ("moretext".equals(bean.optiontype)) {
							moreText += bean.optionTitle + ";";
						} else if ("oneselect".equals(bean.optiontype)) {
							oneSelect += bean.optionTitle + ","
									+ bean.optionContent + ";";
						} else if ("moreselect".equals(bean.optiontype)) {
							moreSelect += bean.optionTitle + ","
									+ bean.optionContent + ";";
						}
					}
				}
			}
			break;
		// An empty limit restores "不限" and shows the default label.
		case 407: // 人数上限
			if (RESULT_OK == resultCode) {
				if (!"".equals(data.getStringExtra("numlimit"))) {
					membercount = data.getStringExtra("numlimit");
					tv_membercount.setText(data.getStringExtra("numlimit"));
				}else{
					membercount = "不限";
					tv_membercount.setText("默认不限");
				}
			}
			break;
		case EDIT_ADDRESS:
			position = data.getStringExtra("add");
			tv_position.setText(position);
			break;
		case 409: // 选择小组
			if (RESULT_OK == resultCode) {
				groupId = data.getStringExtra("groupId");
				groupname = data.getStringExtra("groupName");
				groupicon = data.getStringExtra("groupIcon");
				ImageLoader.getInstance().displayImage(groupicon, groupPic,MyApplication.groupPic);
				groupTit.setText(groupname);
			}
			break;
		// getList appends to plist, so repeated picks accumulate; a new adapter is then bound over
		// the same list.
		case SELECT_PIC:
			slist = (ArrayList<String>) data
					.getSerializableExtra("list");
			getList(slist);
			padapter = new PicListAdapter(this, plist);
			plistView.setAdapter(padapter);
			break;
		// Code 1 is a gallery pick and code 2 a camera shot. Both go to crop, whose result returns
		// as code 200.
		case 1:
			Uri uri = data.getData();
			crop(uri);
			break;
		case 2:
			File file = new File(PhotoUtil.getCurrentPhotoPath());
			System.out.println(PhotoUtil.getCurrentPhotoPath());
			System.out.println(file.exists());
			if (file.exists()) {
				Uri cameraUri = Uri.fromFile(file);
				crop(cameraUri);
			}

			break;
		// Writes the cropped bitmap as a JPEG at quality 50 into a "beiligong" folder on external
		// storage, named by the current millisecond time. mkdirs creates the folder first; any
		// failure is only printed.
		case 200:
			Bitmap b = data.getParcelableExtra("data");
			File croppedFile = new File(Environment
					.getExternalStorageDirectory().getPath()
					+ "/beiligong/"
					+ System.currentTimeMillis() + ".jpg");
			croppedFile.getParentFile().mkdirs();
			try {
				FileOutputStream fout = new FileOutputStream(croppedFile);
				b.compress(Bitmap.CompressFormat.JPEG, 50, fout);
				fout.close();
				coverPath = croppedFile.getAbsolutePath();
				setCover();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Sets mCurrentCityName from the city wheel's current index inside the current province's city
	 * array. The picker's confirm button stores this name in cityString.
	 */
	final void updateAreas() {
		int pCurrent = mCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mAreaDatasMap.get(mCurrentCityName);

		if (areas == null) {
			areas = new String[] { "" };
		}
	}
	/**
	 * Reads the province at the wheel's current index and rebinds the city wheel to that
	 * province's cities. It resets the city wheel to item 0 so the index is valid for the new
	 * array. A province missing from the map gets a wheel with one empty entry.
	 */
	final void updateCities() {
		int pCurrent = mProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mCity.setAdapter(new ArrayWheelAdapter<String>(this, cities));
		mCity.setCurrentItem(0);
		updateAreas();
	}

	/* 读取城市地区json数据 */
	private void initJsonData() {
		try {
			StringBuffer sb = new StringBuffer();
			InputStream is = getAssets().open("city.json");
			int len = -1;
			byte[] buf = new byte[1024];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			sb.append(new String(bos.toByteArray(), "UTF-8"));
			is.close();
			mJsonObj = new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Contacts chosen on the member page started by toSelectCantacts come back through
	 * SelectHanlder's static result and are appended to both lists. The keyboard is then hidden.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(SelectHanlder.isExistTempRezult){
			selectIds.addAll(SelectHanlder.getTempRezult());
			selectIcons.addAll(SelectHanlder.getIconRezult());
			refreshAddPeople(selectIcons);
			getIdList();
		}
		imm.hideSoftInputFromWindow(addtitle.getWindowToken(), 0);
	} 
    @SuppressWarnings("deprecation")
	public int dip2px(float dpValue) {
        final float scale=getResources().getDisplayMetrics().density;
        return (int) (dpValue*scale+0.5f);
    }
	/**
	 * For ids ["a","b","c"], idlist becomes "a,b,c" and the label reads "人数：3人".
	 */
	final void getIdList() {
		StringBuffer idBu = new StringBuffer();
		for (int i = 0; i < selectIds.size(); i++) {
			idBu.append(selectIds.get(i));
			if (i != selectIds.size() - 1) {
				idBu.append(",");
			}
		}
		peoplecount.setText("人数："+selectIds.size()+"人");
		idlist = idBu.toString();
	}
	 /**
	  * Uses one column per icon plus one for the add tile that aItemClickListener checks for, each
	  * 60dp wide. Three icons give 4 columns and 240dp.
	  */
	 final void refreshAddPeople(List<String> list){
		if (params == null) {
			params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
		}
		params.width = dip2px((list.size()+1) * 60);// 根据item的多少计算宽度
		addpeople.setLayoutParams(params);
		addpeople.setNumColumns(list.size()+1);// 根据item的多少设置列数
		addPeopleAdapter.setList(list);
 
	}
	private LinearLayout.LayoutParams params;
	/**
	 * 初始化view
	 */
	private void initView() {
		iv_textbold = (ImageView) findViewById(R.id.iv_textbold);
		iv_textbig = (ImageView) findViewById(R.id.iv_textbig);
		iv_textitaly = (ImageView) findViewById(R.id.iv_textitaly);
		iv_textcolor = (ImageView) findViewById(R.id.iv_textcolor);
		
		iv_textbold.setOnClickListener(clickListener);
		iv_textbig.setOnClickListener(clickListener);
		iv_textitaly.setOnClickListener(clickListener);
		iv_textcolor.setOnClickListener(clickListener);
		
		
		ll_starttime = (RelativeLayout) findViewById(R.id.ll_starttime);
		ll_endtime = (RelativeLayout) findViewById(R.id.ll_endtime);
		ll_enrollendtime = (RelativeLayout) findViewById(R.id.ll_enrollendtime);
		ll_position = (RelativeLayout) findViewById(R.id.ll_position);
		ll_membercount = (RelativeLayout) findViewById(R.id.ll_membercount);
		ll_feiyong = (RelativeLayout) findViewById(R.id.ll_feiyong);
		ll_xuanxiang = (RelativeLayout) findViewById(R.id.ll_xuanxiang);
		ll_public = (LinearLayout) findViewById(R.id.ll_public);
		ll_secret = (LinearLayout) findViewById(R.id.ll_secret);
		rl_setsecret = (RelativeLayout) findViewById(R.id.rl_setsecret);
		ll_group = (LinearLayout) findViewById(R.id.ll_group);
		rl_selectcity = (RelativeLayout) findViewById(R.id.ll_selectcity);

		addaction_addpeopleLay = (LinearLayout) findViewById(R.id.addaction_addpeopleLay);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		tv_enrollendtime = (TextView) findViewById(R.id.tv_enrollendtime);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_membercount = (TextView) findViewById(R.id.tv_membercount);
		tv_feiyong = (TextView) findViewById(R.id.tv_feiyong);
		tv_xuanxiang = (TextView) findViewById(R.id.tv_xuanxiang);
		tv_selectcity = (TextView) findViewById(R.id.tv_selectcity);
		iv_public = (ImageView) findViewById(R.id.iv_public);
		iv_secret = (ImageView) findViewById(R.id.iv_secret);
		ll_starttime.setOnClickListener(clickListener);
		ll_endtime.setOnClickListener(clickListener);
		ll_enrollendtime.setOnClickListener(clickListener);
		ll_position.setOnClickListener(clickListener);
		ll_membercount.setOnClickListener(clickListener);
		ll_feiyong.setOnClickListener(clickListener);
		ll_xuanxiang.setOnClickListener(clickListener);
		ll_public.setOnClickListener(clickListener);
		ll_secret.setOnClickListener(clickListener);
		ll_group.setOnClickListener(clickListener);
		rl_selectcity.setOnClickListener(clickListener);
		close = (ImageView) findViewById(R.id.close);
		publish = (ImageView) findViewById(R.id.publish);
		addtitle = (EditText) findViewById(R.id.addtitle);
		mlistView = (NoScrollListView) findViewById(R.id.addaction_listview);
		cover = (ImageView) findViewById(R.id.addcover);
		addcoveri = (ImageView) findViewById(R.id.addcover_i);
		fylx = (TextView) findViewById(R.id.addaction_feiyong);
		plistView = (NoScrollListView) findViewById(R.id.picture_bottom_content);
		addcontt = (TextView) findViewById(R.id.addaction_maxmin);
		addcontent = (EditText) findViewById(R.id.addaction_content);
		addpic = (LinearLayout) findViewById(R.id.add_picture);
		addpeople = (GridView) findViewById(R.id.addpeoplelistview);
		groupPic = (ImageView) findViewById(R.id.addaction_groupPic);
		groupTit = (TextView) findViewById(R.id.addaction_groupTit);
		peoplecount = (TextView) findViewById(R.id.peoplecount); 
		tv_publish = (TextView) findViewById(R.id.addaction_publish);
		addaction_editplistview = (NoScrollListView) findViewById(R.id.addaction_editplistview);
		if(isEdit){
			addaction_editplistview.setVisibility(View.VISIBLE);	
		}else{
			addaction_editplistview.setVisibility(View.GONE);	
		}
		
		
		groupPic.setOnClickListener(clickListener);
		close.setOnClickListener(clickListener);
		addcoveri.setOnClickListener(clickListener);
		publish.setOnClickListener(clickListener);
		tv_publish.setOnClickListener(clickListener);
		addpic.setOnClickListener(clickListener);
		addcontt.setOnClickListener(clickListener);
		fylx.setOnClickListener(clickListener);
		addcontent.addTextChangedListener(watcher); 
		addtitle.addTextChangedListener(new TextWatcher() { 
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { 
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mlistView.setOnItemClickListener(itemClickListener);
		groupId = selfData.getString("groupId");
		groupicon = selfData.getString("groupiconurl");
		groupname = selfData.getString("groupName");
		isSecret = selfData.getString("isSecret");
		isFrom = selfData.getString("isFrom");
		// An empty isFrom from selfData falls back to the intent extra of the same name.
		if("".equals(isFrom)){
			isFrom = getIntent().getStringExtra("isFrom");
		}
		 
		// With no group chosen yet, a fixed placeholder image is shown; otherwise the group icon
		// is loaded.
		if("".equals(groupId)){
			groupPic.setImageResource(2130837770);
		}else{
			ImageLoader.getInstance().displayImage(groupicon,
					groupPic,MyApplication.groupPic);
		}
		if("fromGroup".equals(isFrom)){//从小组发布活动则不能设置是否公开
			rl_setsecret.setVisibility(View.GONE);
		}else if("fromActivity".equals(isFrom)){//从活动tab直接发布不显示加人标尺
			addaction_addpeopleLay.setVisibility(View.GONE);
		}
		groupTit.setText(groupname);
		
		selectIds = new ArrayList<String>();
		selectIcons = new ArrayList<String>();
		addPeopleAdapter = new AddPeopleAdapter(this,selectIcons);
		addpeople.setAdapter(addPeopleAdapter);
		refreshAddPeople(selectIcons);
		addpeople.setOnItemClickListener(aItemClickListener);
		addpeople.setOnItemLongClickListener(deleteMember);
		 
		initDialog();
		dateTimePickerDialog = new DateTimePickerDialog(this);
		dateTimePickerDialog.setOnSelectListener(selectListener);
	}

	/**
	 * 初始化listview
	 */
	private void initListView() {
		mlist = new ArrayList<ItemMenu>();
		mlist.add(new ItemMenu(2130837663, "添加地点", 2130838555, false));
		mlist.add(new ItemMenu(2130838442, "开始时间", 2130838555, false));
		mlist.add(new ItemMenu(2130838442, "结束时间", 2130838555, false));
		mlist.add(new ItemMenu(2130838004, "活动类型",
				2130838555, false));
		madapter = new MenuListAdapter(mlist, this);
		mlistView.setAdapter(madapter);
	}

	/**
	 * Stores the tapped position in mclickPosition, which selectListener also reads. With the four
	 * entries from initListView, positions 0 to 3 match none of 4, 5, 6, 9 or 10, so each of them
	 * opens the city picker.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			final int postion = pos;
			mclickPosition = postion;
	
			
			if(postion == 9){
				startActivity(new Intent(AddActivityActivity.this,
						EnrollOptionActivity.class));
			}else if(postion == 10){
				Uri uri = Uri.parse("http://apis.map.qq.com/uri/v1/geocoder?coord=39.97,116.20&referer=YOUR_MAP_KEY");
				Intent pintent = new Intent(Intent.ACTION_VIEW, uri);

				startActivityForResult(pintent,EDIT_ADDRESS);
			} else { 
				if(postion == 4){
					dateTimePickerDialog.show();
				}else if(postion == 5){
					dateTimePickerDialog.show();
				} else if(postion == 6){
					startActivityForResult(new Intent(AddActivityActivity.this,ActivityTypeActivity.class), SELECT_TYPE);
				} else {
					pickcityDialog();
				} 
			}
		}
	};
	/**
	 * One grid column per type, 60dp each, so the seven types form one 420dp row. The first type
	 * starts selected. Every tap clears all flags before setting one, which keeps exactly one type
	 * selected and mirrored in atyTyprString.
	 */
	private  void initatyType(){
		gv_atytype = (GridView) findViewById(R.id.activity_type);

		for (int i = 0; i < imageArray.length; i++) {
			ActivityTypeBean bean = new ActivityTypeBean();
			bean.isSelect = false;
			bean.typeImage = imageArray[i];
			bean.typeName = nameArray[i];
			activityTypeBeans.add(bean);
		}
		if (atyTypeParams == null) {
			atyTypeParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
		}
		atyTypeParams.width = dip2px(activityTypeBeans.size() * 60);// 根据item的多少计算宽度
		gv_atytype.setLayoutParams(atyTypeParams);
		gv_atytype.setNumColumns(activityTypeBeans.size());// 根据item的多少设置列数
		activityTypeAdapter = new ActivityTypeAdapter(this,activityTypeBeans);
		gv_atytype.setAdapter(activityTypeAdapter);
		for (int i = 0; i < activityTypeBeans.size(); i++) {
			((ActivityTypeBean) activityTypeAdapter.getItem(i)).isSelect = false;
		}
		((ActivityTypeBean) activityTypeAdapter.getItem(0)).isSelect = true;
		atyTyprString = ((ActivityTypeBean) activityTypeAdapter.getItem(0)).typeName;
		activityTypeAdapter.notifyDataSetChanged();
		
		gv_atytype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				for (int i = 0; i < activityTypeBeans.size(); i++) {
					((ActivityTypeBean) activityTypeAdapter.getItem(i)).isSelect = false;
				}
				((ActivityTypeBean) activityTypeAdapter.getItem(pos)).isSelect = true;
				atyTyprString = ((ActivityTypeBean) activityTypeAdapter.getItem(pos)).typeName;
				activityTypeAdapter.notifyDataSetChanged();
			}
		});
		
	}

	/**
	 * The three time rows set mclickPosition to 4 (start), 5 (end) or 3 (enrollment deadline)
	 * before showing the shared picker, and selectListener reads that code to decide which field
	 * gets the time.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.ll_starttime:
				mclickPosition = 4;
				dateTimePickerDialog.show();
				break;

			case R.id.ll_endtime:
				mclickPosition = 5;
				dateTimePickerDialog.show();
				break;

			case R.id.ll_enrollendtime:
				mclickPosition = 3;
				dateTimePickerDialog.show();
				break;

			case R.id.ll_position:
				Uri uri = Uri.parse("http://apis.map.qq.com/uri/v1/geocoder?coord=39.97,116.20&referer=YOUR_MAP_KEY");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				startActivityForResult(intent,EDIT_ADDRESS);
				break;

			case R.id.ll_membercount:
				startActivityForResult(new Intent(AddActivityActivity.this,
						NumLimitActivity.class), 407);
				break;

			case R.id.ll_feiyong:
				intent = new Intent(AddActivityActivity.this,
						CostActivity.class);
				startActivityForResult(intent, 405);
				break;

			case R.id.ll_xuanxiang:
				startActivityForResult(new Intent(AddActivityActivity.this,
						EnrollOptionActivity.class), 406);
				break;

			// The two visibility rows swap their check icons and set isSecret.
			case R.id.ll_public:
				iv_public.setImageResource(R.drawable.public_no);
				iv_secret.setImageResource(R.drawable.ren_yes);
				isSecret = "true";
				break;

			case R.id.ll_secret:
				iv_public.setImageResource(R.drawable.ren_yes);
				iv_secret.setImageResource(R.drawable.public_no);
				isSecret = "false";
				break;

			case R.id.ll_group:
				startActivityForResult(new Intent(AddActivityActivity.this,
						CantactsSelectQunActivity.class).putExtra("selectGrouptoAty", "selectGrouptoAty"), 409);
				break;

			case R.id.ll_selectcity:
				pickcityDialog();
				break;

			// Clears the shared contact selection so it does not reappear the next time this
			// screen resumes.
			case R.id.close:
				finish();
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
				SelectHanlder.clearTempRezult();
				break;

			case R.id.publish:
				checkAndPubllic();
				break;
			case R.id.addaction_publish:
				checkAndPubllic();
				break;
			case R.id.addaction_groupPic:
				toSelectCantacts();
				break;
			case R.id.addcover_i:
				// The photo dialog's offset 0 opens the gallery with request code 1 and offset 1
				// starts the camera.
				PaizhaoDialogUtil.showDialog(AddActivityActivity.this, "", new AlertDialogCallBack() {
					@Override
					public void dialogCallBack(int offset) {
						 switch (offset) {
						case 0:
							Intent intent = new Intent(
									Intent.ACTION_PICK, null);
							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(intent, 1);
							break;
						case 1:
							PhotoUtil.goCarmer(AddActivityActivity.this);
							break;

						default:
							break;
						}
						
					}
				});
				break;

			// The current text and the SELECT_PIC code are put into the page parameters before
			// navigation, so the content page receives them.
			case R.id.addaction_maxmin:
				PageParams pageParams = PageRouter
						.paramsFor(PageDataKey.addActivityContent);
				pageParams.put("content", addcontent.getText().toString()
						.trim());
				pageParams.put("position", SELECT_PIC);
				PageNavigator.toPageKeepSelf(PageDataKey.addActivityContent);
				break;
			case R.id.add_picture:
				startActivityForResult(new Intent(AddActivityActivity.this, SelectPicActivity.class), SELECT_PIC);
				break;
			case R.id.addaction_feiyong:
				Intent intent1 = new Intent(AddActivityActivity.this,
						SelectFylxActivity.class);
				startActivityForResult(intent1, SELECT_FYLX);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Passes the already chosen ids as banSelectIds so they cannot be picked twice. The result
	 * returns through SelectHanlder and is read in onResume.
	 */
	final void toSelectCantacts(){
		PageParams params = PageRouter.paramsFor(PageDataKey.groupMember);
		params.put("type", 2);
		params.put("groupId", groupId);
		params.put("xuanChuLiFangShi", 5);
		params.put("groupName", groupname);
		params.put("banSelectIds", getExistId());
		PageNavigator.toPageKeepSelf(PageDataKey.groupMember);
	}
	int mclickPosition;
	int startIndex;
	int endIndex;
	/**
	 * Parses the picker text as "yyyy年MM月dd日 HH:mm" and rejects past times. An end time must not
	 * be before startTime, and a deadline must be strictly before it, so a deadline equal to the
	 * start is refused. startTime is set only here, so end and deadline picks need a start pick
	 * first.
	 */
	private DateTimePickerDialog.OnSelectListener selectListener = new DateTimePickerDialog.OnSelectListener() {
		@Override
		public void onSelect(String time) {
			Date date = com.dorlavo.beiligong.utils.Util.stringToDate(time, "yyyy年MM月dd日 HH:mm");
			String add = "";
			if (date.getTime() < new Date().getTime()) {
				Toast.makeText(AddActivityActivity.this, "选择的活动时间已经超过当前时间", Toast.LENGTH_SHORT).show();
				return;
			}
			if (mclickPosition == 4) {
				startTime = date;
				add = TimeUtil.formatTime("/Date(" + date.getTime() + ")/");
				tv_starttime.setText(add);
			} else if (mclickPosition == 5) {
				if (startTime == null) {
					Toast.makeText(AddActivityActivity.this, "请选择发布起始时间", Toast.LENGTH_SHORT).show();
					return;
				}
				endTime = date;
				if (endTime.compareTo(startTime) >= 0) { // 将开始时间和结束时间进行比较
					add = TimeUtil.formatTime("/Date(" + date.getTime() + ")/");
					tv_endtime.setText(add);
				} else {
					Toast.makeText(AddActivityActivity.this,
							"截止时间不能早于起始时间！", Toast.LENGTH_SHORT).show();
					return;
				}

			} else if (mclickPosition == 3) {
				if (startTime == null) {
					Toast.makeText(AddActivityActivity.this, "请选择发布起始时间", Toast.LENGTH_SHORT).show();
					return;
				}
				enrollendtime = date;
				if (enrollendtime.compareTo(startTime) < 0) { 
					add = TimeUtil.formatTime("/Date(" + date.getTime() + ")/");
					tv_enrollendtime.setText(add);
					
				}  else {
					Toast.makeText(AddActivityActivity.this,
							"报名截止时间不能晚于开始时间！", Toast.LENGTH_SHORT).show();
					return;
				}
				
			}

		}
	};

	Date startTime;
	Date endTime;
	Date enrollendtime;

	/**
	 * 发布活动
	 */
	private void publish() {
		String title = addtitle.getText().toString().trim();
		addcontent.getText().toString().trim();
		fylx.getText().toString().trim();

		RequestParams params = new RequestParams();
		params.put("Title", title);
		params.put("Cover", coverurl);
		params.put("UserID", LocalBusiness.getUserId());
		params.put("StartTime",starttimeString+":00");
		params.put("EndTime",endtimeString+":00");
		params.put("ApplyEndTime", enrollendtimeString+":00");
		params.put("Address", cityString+","+position);
		params.put("ActivityType", atyTyprString);
		params.put("CostType", costString.substring(0, costString.length() - 1));
		params.put("IsSecret", isSecret);
		params.put("ByGroupID", groupId);
		params.put("Actor", membercount);
		params.put("SetUserList", idlist);

		params.put("IsCustom", isCustom);
		params.put("PhotoVerify", "0");
		params.put("SingleText", oneText);
		params.put("MultiLineText", moreText);
		params.put("SingleSelect", oneSelect);
		params.put("MultiSelect", moreSelect);

		// The picture list string is also sent under the key "lalalla".
		params.put("lalalla", getImgsAttr());
		try {
			// 活动详情连同图片属性一起转成\\u形式提交
			params.put("AndroidDetail", string2Unicode(detailString.replace("<", "$%$")
					.replace("\"", "\\\"") + "AndroidImage" + getImgsAttr()));
		} catch (Exception e) {
		}

		progressDialog = ProgressDialog.show(this, null, "正在提交。。。");
		SIKJHttp.getInstance().post(UrlConst.getPortUrl()+ "AdActivityCoterie",params,
				new WgongAsyncHttpResponseHandler(handler) {
					@Override
					public void onSuccess(int statusCode, JSONObject data) {
						super.onSuccess(statusCode, data);
						if (progressDialog != null )
						{
							progressDialog.dismiss();
						}
						try {
							if(data.getJSONObject("data").getInt("result") == 1){
								Toast.makeText(AddActivityActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
								finish();
								SelectHanlder.clearTempRezult();
							}
							
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * Drops the first and last characters, so "(x)" becomes "x". It needs at least two characters.
	 */
	private String subDetail(String string){
		return string.substring(1, string.length()-1);
	}
	
	/**
	 * Copies the time, address and detail values from the screen into the fields publish and
	 * sendEditData send. It then checks the required inputs in order, shows a toast for the first
	 * one missing, and starts uploading only when all pass.
	 */
	final void checkAndPubllic(){
		String title = addtitle.getText().toString().trim();
		String content = addcontent.getText().toString().trim();
		starttimeString = tv_starttime.getText().toString();
		endtimeString = tv_endtime.getText().toString();
		enrollendtimeString = tv_enrollendtime.getText().toString();


		position = tv_position.getText().toString();
		detailString = HtmlUtil.toHtml(addcontent.getText());
		if(title.equals("")){
			Toast.makeText(AddActivityActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
		}else if( starttimeString.equals("")){
			Toast.makeText(AddActivityActivity.this, "请选择活动开始时间", Toast.LENGTH_SHORT).show();
		}else if( endtimeString.equals("")){
			Toast.makeText(AddActivityActivity.this, "请选择活动结束时间", Toast.LENGTH_SHORT).show();
		}else if(enrollendtimeString.equals("")){
			Toast.makeText(AddActivityActivity.this, "请选择报名截止时间", Toast.LENGTH_SHORT).show();
		}else if("".equals(cityString)){
			Toast.makeText(AddActivityActivity.this, "请选择活动地点", Toast.LENGTH_SHORT).show();
		}else if("".equals(position)){
			Toast.makeText(AddActivityActivity.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
		}else if(content.equals("")){
			Toast.makeText(AddActivityActivity.this, "活动详情不能为空", Toast.LENGTH_SHORT).show();
		}else{
			uploadPic();
		}
	}

	// 先逐张上传图片，全部上传完成后再提交
	private void uploadPic() {
		if (isEdit) {
			if (coverurl == null) {
				coverurl = editObject.optString("Cover");
			}
			if (plist != null && plist.size() != 0) {
				requestFileUpLoad(plist.get(upPosition).get("img"));
			} else {
				sendEditData();
			}
		} else if (coverPath == null) {
			Toast.makeText(AddActivityActivity.this, "封面不能为空", Toast.LENGTH_SHORT).show();
		} else if (plist != null && plist.size() != 0) {
			requestFileUpLoad(plist.get(upPosition).get("img"));
		} else {
			Toast.makeText(AddActivityActivity.this, "最少添加一张图片", Toast.LENGTH_SHORT).show();
		}
	}
	
	private AdapterView.OnItemClickListener aItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Only the extra last tile, whose index equals the icon count, opens the contact
			// picker.
			if (position == selectIcons.size()) {
				toSelectCantacts();
			}
		}
	};
	private AdapterView.OnItemLongClickListener deleteMember = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Long-pressing the add tile is ignored. Any other tile stores its index for the
			// confirm dialog.
			if (position == selectIcons.size()) {
				return false;
			}
			dclickPosition = position;
			deleteDialog.show();
			return true;
		}
	};
	private void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("取消添加该用户？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removes the same index from icons and ids to keep the two lists aligned, then
				// refreshes the grid and idlist.
				selectIcons.remove(dclickPosition);
				selectIds.remove(dclickPosition);
				refreshAddPeople(selectIcons);
				getIdList(); 
			}
		});
		builder.setNegativeButton("取消", null);
		deleteDialog = builder.create();
	}
	/* 设置城市map */
	private void initDatas() {
		try {
			JSONArray jsonArray = mJsonObj.getJSONArray("citylist");
			mProvinceDatas = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonP = jsonArray.getJSONObject(i);
				String province = jsonP.getString("p");

				mProvinceDatas[i] = province;
				JSONArray jsonCs = null;
				try {
					jsonCs = jsonP.getJSONArray("c");
				} catch (Exception e1) {
					continue;
				}
				String[] mCitiesDatas = new String[jsonCs.length()];
				for (int j = 0; j < jsonCs.length(); j++) {
					JSONObject jsonCity = jsonCs.getJSONObject(j);
					String city = jsonCity.getString("n");
					mCitiesDatas[j] = city;
					JSONArray jsonAreas = null;
					try {
						jsonAreas = jsonCity.getJSONArray("a");
					} catch (Exception e) {
						continue;
					}

					String[] mAreasDatas = new String[jsonAreas.length()];
					for (int k = 0; k < jsonAreas.length(); k++) {
						String area = jsonAreas.getJSONObject(k).getString("s");
						mAreasDatas[k] = area;
					}
					mAreaDatasMap.put(city, mAreasDatas);
				}
				mCitisDatasMap.put(province, mCitiesDatas);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mJsonObj = null;
	}

	/**
	 * Each call builds a fresh dialog and reparses the JSON. Confirm stores only the city name in
	 * cityString, not the province.
	 */
	public void pickcityDialog() {
		cityAlertDialog = new AlertDialog.Builder(this).create();
		cityAlertDialog.show();
		cityAlertDialog.getWindow().setContentView(2130903256);
		initJsonData();
		mProvince = (WheelView) cityAlertDialog.getWindow().findViewById(
				R.id.id_province);
		mCity = (WheelView) cityAlertDialog.getWindow().findViewById(R.id.id_city);
		initDatas();
		mProvince.setAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		mProvince.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCities();

			}
		});
		mCity.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateAreas();
			}
		});
		mProvince.setVisibleItems(5);
		mCity.setVisibleItems(5);

		updateCities();
		updateAreas();
		cityAlertDialog.getWindow().findViewById(R.id.cancel)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cityAlertDialog.dismiss();
					}
				});

		cityAlertDialog.getWindow().findViewById(R.id.confirm)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cityAlertDialog.dismiss();
						tv_selectcity.setText(mCurrentCityName);
						cityString = mCurrentCityName;
					}
				});

	}



	ProgressDialog progressDialog;

	
	/**
	 * Saves an existing activity with the same fields as publish plus Id. The picture list is the
	 * kept pictures, each followed by ";", then the new ones. So kept "(u1,a)" and new "(u2,)"
	 * give "(u1,a);(u2,)".
	 */
	private void sendEditData() { 
		
		String title = addtitle.getText().toString().trim();

		RequestParams params = new RequestParams();
		params.put("Title", title);
		params.put("Cover", coverurl);
		params.put("UserID", LocalBusiness.getUserId());
		params.put("Id", atyID);
		params.put("StartTime",starttimeString+":00");
		params.put("EndTime",endtimeString+":00");
		params.put("ApplyEndTime", enrollendtimeString+":00");
		params.put("Address", cityString+","+position);
		params.put("ActivityType", atyTyprString);
		params.put("CostType", costString.substring(0, costString.length() - 1));
		params.put("IsSecret", isSecret);
		params.put("ByGroupID", groupId);
		params.put("Actor", membercount);
		params.put("SetUserList", idlist);

		params.put("IsCustom", isCustom);
		params.put("PhotoVerify", "0");
		params.put("SingleText", oneText);
		params.put("MultiLineText", moreText);
		params.put("SingleSelect", oneSelect);
		params.put("MultiSelect", moreSelect);

		try {
			params.put("AndroidDetail", string2Unicode(detailString.replace("<", "$%$")
					.replace("\"", "\\\"") + "AndroidImage" + getEditImgsAttr() + getImgsAttr()));
		} catch (Exception e) {
		}
		Log.i("params", params.toJson().toString());
		progressDialog = ProgressDialog.show(this, null, "正在提交。。。");
		SIKJHttp.getInstance().post(UrlConst.getPortUrl()+ "EditAtCoterie",params,
				new WgongAsyncHttpResponseHandler(handler) {
					@Override
					public void onSuccess(int statusCode, JSONObject data) {
						super.onSuccess(statusCode, data);
						if (progressDialog != null )
						{
							progressDialog.dismiss();
						}
						try {
							if(data.getJSONObject("data").getInt("result") == 1){
								Toast.makeText(AddActivityActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
								finish();
								SelectHanlder.clearTempRezult();
							}
							
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
	}
	
	private List<String> getExistId(){
		// Returns an empty list when selectIds has not been created yet.
		return selectIds == null?new ArrayList<String>():selectIds;
	}

	/**
	 * Each FileUpload result carries its URL as the first "fileurls" entry. A cover result only
	 * stores coverurl. A picture result swaps the local path for the URL, advances upPosition and
	 * starts the next upload. For three pictures, after index 2 upPosition reaches 3, the matching
	 * submit runs and upPosition returns to 0.
	 */
	@Override
	public void onSucceed(com.dorlavo.beiligong.business.EBusinessType eType,
			boolean isCache, JSONObject datas, Object pageFlag) {
		super.onSucceed(eType, isCache, datas, pageFlag);
		switch (eType) {
		case FileUpload:
			JSONArray jsona = datas.optJSONArray("fileurls");
			String url = jsona.optString(0);
			if(upCover){
				coverurl = url;
				upCover = false;
			}else {
				plist.get(upPosition).put("img", url);
				++upPosition;
				if( upPosition >=  plist.size()){
					if(isEdit){
						sendEditData();
					}else{
						publish();
					}
					upPosition = 0;
				}else{
					requestFileUpLoad(plist.get(upPosition).get("img"));
				}
			}
			
			
			break;
		default:
			break;
		} 
	}

	private String coverurl;

	int dclickPosition;
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			 
		}
	};

	/**
	 * Appends to the option strings without clearing them first, in the same formats the 406
	 * branch uses. For example, a single-select titled "T" with content "a,b,c" adds "T,a,b,c;" to
	 * oneSelect.
	 */
	private void setenrollOption(){
		if (enrollOptionBeans.size() > 0) {
			tv_xuanxiang.setText("自定义");
			isCustom = "1";
			for(EnrollOptionBean bean : enrollOptionBeans){
				if ("onetext".equals(bean.optiontype)) {
					oneText += bean.optionTitle + ";";
				} else if ("moretext".equals(bean.optiontype)) {
					moreText += bean.optionTitle + ";";
				} else if ("oneselect".equals(bean.optiontype)) {
					oneSelect += bean.optionTitle + ","
							+ bean.optionContent + ";";
				} else if ("moreselect".equals(bean.optiontype)) {
					moreSelect += bean.optionTitle + ","
							+ bean.optionContent + ";";
				}
			}
			
		}
		
	}
	
	// 批量上传图片
	private int upPosition ;
	/**
	 * Sends one file with filetype 1. The reply reaches onSucceed as FileUpload, and upCover and
	 * upPosition assume only one upload is in flight at a time.
	 */
	private void requestFileUpLoad(String filePath) {
		BaseModel model = com.dorlavo.beiligong.business.EBusinessType.FileUpload.createModel(this);
		model.addImageFilePathParam(filePath);
		model.putReqParam("filetype", 1).requestData();
	}
	
	/**
	 * Stores the response in both fields and posts message 9 from a new thread. The handler,
	 * created on the main thread with the activity, then runs initEditView there.
	 */
	private void getEditDetail() {
		String url = UrlConst.getPortUrl() + "GetAtivityOne";
		RequestParams params = new RequestParams();
		params.put("activityId", activityId);
		SIKJHttp.getInstance().post(url, params,new WgongAsyncHttpResponseHandler(handler) {
					@Override
					public void onSuccess(int statusCode, JSONObject data) {
						super.onSuccess(statusCode, data);
						jsonObject = data;
						editObject = data;
						new Thread() {
							@Override
							public void run() {
								handler.sendEmptyMessage(9);
							}
						}.start();
					}
				});
	}
	
	/**
	 * Creates plist on first use and appends each selected path with an empty caption.
	 */
	private void getList(List<String> slist) {
		if(plist == null){
			plist = new ArrayList<Map<String, String>>();
		}
		for (int i = 0; i < slist.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("img", slist.get(i));
			map.put("attr", "");
			plist.add(map);
		}
	}
	
	/**
	 * Takes the adapter's list back into plist, then writes "(img,attr)" items joined by ";" with
	 * no trailing separator. It returns "" when no pictures were ever chosen.
	 */
	private String getImgsAttr(){
		StringBuffer attrsStringBuffer = new StringBuffer();
		if(padapter != null){
			plist = padapter.getList();
			for(int i = 0;i < plist.size();i ++){
				Map<String, String> map = plist.get(i);
				attrsStringBuffer.append("(").append(map.get("img")).append(",")
				.append(map.get("attr")).append(")");
				if(i != plist.size()-1){
					attrsStringBuffer.append(";");
				}
			}
			return attrsStringBuffer.toString();
		}
		else return attrsStringBuffer.toString();
	}
	/**
	 * Reads the edit adapter, which only initEditView creates, and ends every item with ";".
	 */
	private String getEditImgsAttr(){
		StringBuffer attrsStringBuffer = new StringBuffer();
		editlist = editdapter.getList();
		for(int i = 0;i < editlist.size();i ++){
			Map<String, String> map = editlist.get(i);
			attrsStringBuffer.append("(").append(map.get("img")).append(",")
			.append(map.get("attr")).append(")");
			attrsStringBuffer.append(";");
		}
		return attrsStringBuffer.toString();
	}
	/**
	 * Asks the system crop activity for a 5:3 crop scaled to 320x200, with the bitmap returned in
	 * the result intent under request code 200.
	 */
	private void crop(Uri uri) {
		Intent innerIntent = new Intent("com.android.camera.action.CROP");
		innerIntent.setDataAndType(uri, "image/*");
		innerIntent.putExtra("crop", "true");
		// 宽高比设置
		innerIntent.putExtra("aspectX", 5);
		innerIntent.putExtra("aspectY", 3);
		// 输出图片的大小设置
		innerIntent.putExtra("outputX", 320);
		innerIntent.putExtra("outputY", 200);
		innerIntent.putExtra("return-data", true);
		startActivityForResult(innerIntent, 200);
	}
	 public String string2Unicode(String string) {
		 	if (string == null) {
		 		string = "";
		 	}
	        StringBuffer unicode = new StringBuffer(1000);

	        unicode.setLength(0);

	        for (int i = 0; i < string.length(); i++) {
	            char c = string.charAt(i);

	            unicode.append("\\u");

	            String hexU = Integer.toHexString(c >>> 8); // 取出高8位

	            if (hexU.length() == 1) {
	                unicode.append("0");
	            }

	            unicode.append(hexU);

	            String lowU = Integer.toHexString(c & 0xff); // 取出低8位

	            if (lowU.length() == 1) {
	                unicode.append("0");
	            }

	            unicode.append(lowU);
	        }

	        return new String(unicode);
	    }

	public String revert(String str) {
		if (str == null) {
			str = "";
		}
		if (str.indexOf("\\u") != -1) {
			StringBuffer unicode = new StringBuffer(1000);
			// 每6个字符（\\uXXXX）还原为一个字符
			for (int i = 0; i <= str.length() - 6; i = i + 6) {
				String hexStr = str.substring(i, i + 6);
				hexStr = hexStr.substring(2);
				int num = 0;
				for (int j = 0; j < hexStr.length(); j++) {
					char c = hexStr.charAt(j);
					int n = 0;
					switch (c) {
					case 'a':
						n = 10;
						break;
					case 'b':
						n = 11;
						break;
					case 'c':
						n = 12;
						break;
					case 'd':
						n = 13;
						break;
					case 'e':
						n = 14;
						break;
					case 'f':
						n = 15;
						break;
					default:
						n = c - '0';
					}
					num += n * (int) Math.pow(16, hexStr.length() - j - 1);
				}
				char letter = (char) num;
				unicode.append(letter);
			}
			return unicode.toString();
		} else
			return str;
	}
}
