/*
 * Shows and edits the signed-in user's profile. onCreate builds the views and three pop-up
 * dialogs, then requests the profile; onSucceed stores the returned personalinfo object in info
 * and fills the screen through setData. Edits travel through shared fields: clicks and focus
 * changes set hdMeg, modifyKey and modifyValue, then requestBaseInfoChange or onFocusChange copy
 * area, birthday and work type into fields before requestModifyInfo sends every profile field back
 * in one request. Avatar changes go through another page, which leaves image bytes in selfData;
 * onResume uploads them, and each reply's attacher string picks the next step in onSucceed.
 */
package com.dorlavo.beiligong.view.me;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.K;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.AreaUtil;
import com.dorlavo.beiligong.utils.BitmapUtil;
import com.dorlavo.beiligong.utils.PreferenceHelper;
import com.dorlavo.beiligong.utils.StringTools;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.utils.WorkTypeUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.CustomerDatePickerDialoge;
import com.dorlavo.beiligong.view.widget.MyListView;
import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.entity.YYUser;
import com.galnovex.sns.im.entity.callback.YYValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageRouter;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.ImageHelper;

/**
 * Acts as the listener for its own row clicks, edit-box focus changes and area-list taps; inflater
 * and selfData are inherited fields, and onSucceed receives every request reply.
 */
public class UserInfoActivity extends BaseActivity implements
		OnFocusChangeListener, OnItemClickListener {

	private TextView tvName;
	private TextView tvSex;
	/**
	 * Display strings keyed by the catagory labels, filled by setData; onFocusChange compares
	 * typed text against them to skip fields that did not change.
	 */
	private HashMap<String, String> values = new HashMap<String, String>();
	/**
	 * Fixed order: area, education, birthday, work type, signature; initoper makes this activity
	 * the click listener of each slot.
	 */
	private RelativeLayout[] rlOnClick = new RelativeLayout[5];// 能编辑的item,点击事件
	/**
	 * Index order matters: setData fills slot i from a fixed catagory entry and onFocusChange maps
	 * each view id back to the same slot, so a reorder here must be matched in both.
	 */
	private EditText[] etHint = new EditText[9];// 能编辑的item，输入框
	/**
	 * setData writes slots 0, 2, 3 and 4 with area, birthday, work type and signature.
	 */
	private TextView[] tvText = new TextView[5];// 能编辑的item，在textview上显示内容

	private View workTypeDialogView;
	Dialog workTypeDialog;
	private ListView lv_workType;
	/**
	 * Backing list of workTypeAdapter; it holds either the top-level work types or one type's
	 * sub-types, and is refilled in place so the adapter keeps the same list.
	 */
	List<String> workTypes;
	private ListView lv_area;
	private AreaAdapter workTypeAdapter;

	/**
	 * Set to 1 through 5 by the row taps in onClick; requestBaseInfoChange acts on 1 to 4, and the
	 * date and work-type pickers pass it through.
	 */
	private int hdMeg = 0;// 区分对话框接口
	DatePickerDialog datePickerDialog;

	private Dialog imageDialog;
	private View imageDialogView;

	Dialog areaDialog;
	private View areaDialogView;
	private ImageView iv_user_icon;
	/**
	 * Backing list of areaAdapter, holding either provinces or one province's cities, refilled in
	 * place.
	 */
	private List<String> areas;
	private AreaAdapter areaAdapter;

	/**
	 * Profile object from the last GetPersonalInfo reply; edits are written into it and
	 * requestModifyInfo reads every other field from it, so edits do nothing until it has arrived.
	 */
	JSONObject info;
	/**
	 * Sent as area and birthday by requestModifyInfo; each edit path sets them right before the
	 * request, taking the unchanged one from info.
	 */
	String area = "";
	/**
	 * Picker state: a null province means the area list shows provinces, otherwise it shows that
	 * province's cities; onClick clears both before opening the dialog.
	 */
	String city, province;
	String birthday = "";
	/**
	 * Serves as picker state and as the work type id that is sent: null means the top-level list
	 * is showing, and requestBaseInfoChange case 4 overwrites it with an id.
	 */
	String workType;
	String subWorkType;
	private byte[] imageBytes;
	private Bitmap bitmap;
	/**
	 * Key and value of the pending edit; onSucceed writes them into info after a successful modify
	 * reply.
	 */
	String modifyKey, modifyValue;
	/**
	 * URL from the FileUpload reply, kept until PersonPicUpload succeeds so it can go into the
	 * chat user and info.
	 */
	String imageUrl = null;
	private ImageHelper pool;
	private static final String TAG = "UserInfoActivity";

	/**
	 * 基本信息顺序：姓名、性别、手机、身份证……
	 */
	String catagory[] = { "姓名", "性别", "手机", "身份证", "地区", "教育信息", "电子邮箱", "QQ",
			"微信", "生日", "工作单位", "单位地址", "行业", "职位", "个性签名", "爱好" };
	public static MyListView mlv;
	/**
	 * Static, so they outlive this instance; setData refreshes both from each loaded profile.
	 */
	public static boolean canupdatearea = false;
	public static boolean canupdateworktype = false;
	/**
	 * Set when the signature page is opened or the avatar changes; it makes setData cache the
	 * signature and sendBroad send its broadcast.
	 */
	boolean flag;

	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.user_info);
		initView();
		// initDialog assigns inflater, which initAreaDialog and initWorkTypeDialog use, so it has
		// to run first.
		initDialog();
		initAreaDialog();
		initWorkTypeDialog();
		// 声明数据请求对象并用来请求数据
		requestInfo();
	}

	/**
	 * 请求个人資料信息
	 */
	private void requestInfo() {
		// 请求个人資料详情数据
		EBusinessType.GetPersonalInfo
				.createModel(this)
				.putReqParam("otherid", LocalBusiness.getUserId())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData("GetPersonalInfo");
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		mlv = (MyListView) findViewById(R.id.mylistview);
		pool = new ImageHelper(this);
		pool.setLoadingImage(R.drawable.app_icon_local);
		// 设置返回键
		findViewById(R.id.btn_top_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_top_title)).setText("个人信息");

		iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);

		// 点击用户图像item,触发对话框
		findViewById(R.id.rl_user_icon).setOnClickListener(this);

		// 地区
		rlOnClick[0] = (RelativeLayout) findViewById(R.id.rl_area);
		tvText[0] = (TextView) findViewById(R.id.tv_hint);
		// 教育信息
		rlOnClick[1] = (RelativeLayout) findViewById(R.id.rl_educatino_info);
		tvText[1] = (TextView) findViewById(R.id.tv_hint);

		// 生日
		rlOnClick[2] = (RelativeLayout) findViewById(R.id.rl_birthday);
		tvText[2] = (TextView) findViewById(R.id.tv_birthday);

		// 工作种类
		rlOnClick[3] = (RelativeLayout) findViewById(R.id.rl_work_tyoe);
		tvText[3] = (TextView) findViewById(R.id.tv_work_type);

		// 个性签名和爱好
		rlOnClick[4] = (RelativeLayout) findViewById(R.id.rl_gexing);
		tvText[4] = (TextView) findViewById(R.id.tv_gexing);

		// TextView initialization
		tvName = (TextView) findViewById(R.id.tv_name);
		tvSex = (TextView) findViewById(R.id.tv_sex);

		// EditText initialization
		etHint[0] = (EditText) findViewById(R.id.et_phoneNumber);
		etHint[1] = (EditText) findViewById(R.id.et_email_number);
		etHint[2] = (EditText) findViewById(R.id.et_qq);
		etHint[3] = (EditText) findViewById(R.id.et_weixin);
		etHint[4] = (EditText) findViewById(R.id.et_company);
		etHint[5] = (EditText) findViewById(R.id.et_danweidizhi);
		etHint[6] = (EditText) findViewById(R.id.et_zhiwei);
		etHint[7] = (EditText) findViewById(R.id.mailaddress);
		etHint[8] = (EditText) findViewById(R.id.et_aihao);

		// 点击事件
		initoper();

	}

	/**
	 * 为各组件添加点击事件
	 * */
	private void initoper() {
		// initView has to fill every slot first, since a null slot here would throw.
		for (int i = 0; i < rlOnClick.length; i++) {
			rlOnClick[i].setOnClickListener(this);
		}

		for (int i = 0; i < etHint.length; i++) {
			etHint[i].setOnFocusChangeListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Area, birthday and work type rows reset picker state and open a dialog; education and
		// signature open other pages; the three image-dialog entries open the image page with a
		// mode or just close the dialog.
		switch (v.getId()) {
		case R.id.btn_top_left:
			sendBroad();
			break;
		case R.id.rl_area:// 点击地区
			// 点击地区后应该立即弹出地区选择dialog
			hdMeg = 1;
			// onSucceed writes the new value under this key into info once the server confirms.
			modifyKey = "area";
			// Clearing province makes the next list tap choose a province rather than a city.
			province = null;
			city = null;
			initProvince();
			areaDialog.show();
			break;
		case R.id.rl_educatino_info:// 点击教育信息
			hdMeg = 2;
			PageNavigator.toPageKeepSelf(PageDataKey.educationInfo);

			break;
		case R.id.rl_birthday:// 点击生日
			hdMeg = 3;
			modifyKey = "birthday";
			showTimeDialog();
			break;
		case R.id.rl_work_tyoe:// 点击工作种类
			hdMeg = 4;
			// The picker sends an id, and onSucceed maps it back to a name before storing it under
			// this key.
			modifyKey = "worktypename";
			// A null workType puts workClickListener in top-level mode.
			workType = null;
			subWorkType = null;
			initWorkType();
			workTypeDialog.show();
			break;
		case R.id.rl_gexing:// 点击个性签名和爱好
			hdMeg = 5;
			PageParams params = PageRouter.paramsFor(PageDataKey.infoChange);
			params.put("title", catagory[14]);// 根据不同的分类修改不同的信息，如个性签名、爱好，都跳到同一个界面
			params.put("info", info);
			// Marks the profile as possibly changed, so setData caches the signature and sendBroad
			// broadcasts on exit.
			flag = true;
			params.put("key", "sign");
			PageNavigator.toPageKeepSelf(PageDataKey.infoChange);
			break;
		case R.id.rl_user_icon:
			imageDialog.show();
			break;
		case R.id.tv_fromnet:
			// The image page reads mode 2 here and mode 1 below under type_i; its result comes
			// back through selfData in onResume.
			PageRouter.paramsFor(PageDataKey.editImage).put(
					K.data.editImage.type_i, 2);
			PageNavigator.toPageKeepSelf(PageDataKey.editImage);
			imageDialog.dismiss();
			break;
		case R.id.tv_fromxiangce:
			PageRouter.paramsFor(PageDataKey.editImage).put(
					K.data.editImage.type_i, 1);
			PageNavigator.toPageKeepSelf(PageDataKey.editImage);
			imageDialog.dismiss();
			break;
		case R.id.tv_cancel:
			imageDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Must run before the other dialog builders because it assigns the inflater they use.
	 */
	private void initDialog() {
		// 修改用户人物头像
		inflater = getLayoutInflater();

		imageDialogView = inflater.inflate(R.layout.create_workcircle__dialog,
				null);
		imageDialog = Util.createDialog(this, imageDialogView);
		imageDialogView.findViewById(R.id.tv_fromnet).setOnClickListener(this);
		imageDialogView.findViewById(R.id.tv_fromxiangce).setOnClickListener(
				this);
		imageDialogView.findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	/**
	 * 初始化工作种类dialog
	 */
	private void initWorkTypeDialog() {
		workTypeDialogView = inflater.inflate(R.layout.dialog_work_type, null);
		// Reuses the area dialog layout, so the list id is lv_area here too.
		lv_workType = (ListView) workTypeDialogView.findViewById(R.id.lv_area);
		workTypes = new ArrayList<String>();
		workTypeAdapter = new AreaAdapter(workTypes, getLayoutInflater());
		lv_workType.setAdapter(workTypeAdapter);
		lv_workType.setOnItemClickListener(workClickListener);

		workTypeDialog = Util.createDialog(this, workTypeDialogView);
	}

	/**
	 * Two-step pick: a first tap on a top-level type either swaps the list to its sub-types or, if
	 * it has none, sends that type's id; a tap in sub-type mode sends the sub-type's id. Example:
	 * tapping a type with three sub-types shows those three, and a tap on the second then sends
	 * its id with hdMeg 4.
	 */
	private OnItemClickListener workClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (workType == null) {
				workType = workTypes.get(position);
				if (!initSubWorkType(workType)) {
					modifyValue = WorkTypeUtil.getWorkIdByWorkType(
							UserInfoActivity.this, workType);
					requestBaseInfoChange(hdMeg, modifyValue);

				}
			} else {
				// Refills the sub-type list before indexing, so position is read from the sub-type
				// list.
				initSubWorkType(workType);
				subWorkType = workTypes.get(position);
				modifyValue = WorkTypeUtil.getWorkIdByWorkType(
						UserInfoActivity.this, subWorkType);
				requestBaseInfoChange(hdMeg, modifyValue);
			}
		}
	};

	/**
	 * 初始化工作种类
	 */
	final void initWorkType() {
		// Refilled in place because the adapter was built on this same list.
		workTypes.clear();
		workTypes.addAll(WorkTypeUtil.getWorkTypeList(this));
		// setType 0 here and 1 in initSubWorkType mark the two list levels for the adapter.
		workTypeAdapter.setType(0);
		workTypeAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化子工作种类
	 */
	final boolean initSubWorkType(String worktype) {
		boolean initialized = false;
		// Returns false and leaves the list as it is when the type has no sub-types (null or
		// empty), which tells the caller to submit the top-level type itself.
		if (WorkTypeUtil.getSubWorkTypeByWorkType(this, worktype) != null
				&& WorkTypeUtil.getSubWorkTypeByWorkType(this, worktype).size() != 0) {
			workTypes.clear();
			workTypes.addAll(WorkTypeUtil.getSubWorkTypeByWorkType(this,
					worktype));
			workTypeAdapter.setType(1);
			workTypeAdapter.notifyDataSetChanged();
			initialized = true;
		}
		return initialized;
	}

	/**
	 * 基本信息发生更改
	 * 
	 * @param n
	 *            修改的类型
	 * @param value
	 *            修改后的值
	 */
	final void requestBaseInfoChange(int n, final String value) {
		// Does nothing before the profile has loaded, because the fields that are not edited are
		// copied from info.
		if (info != null) {
			switch (n) {
			// 确认修改地区对话框
			case 1:
				// An area change asks for confirmation; the request goes out only on 确定, with
				// birthday and work type id taken from the stored profile.
				new AlertDialog.Builder(this)
						.setMessage("此信息仅能半年修改一次，是否确认修改")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										area = value;
										birthday = info.optString("birthday");
										workType = WorkTypeUtil.getWorkIdByWorkType(UserInfoActivity.this, info.optString("worktypename"));
										requestModifyInfo();
									}
								})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create().show();
				break;
			// 无确认修改对话框，直接请求
			case 2:
				// Sets birthday without a prompt, keeping area and work type from info.
				area = "";
				birthday = "";
				workType = "";
				birthday = value;
				area = info.optString("area");
				workType = WorkTypeUtil.getWorkIdByWorkType(UserInfoActivity.this, info.optString("worktypename"));
				requestModifyInfo();
				break;
			// 确认修改生日对话框
			case 3:
				// Birthday from the date picker, also sent only after confirmation.
				new AlertDialog.Builder(this)
						.setMessage("此信息仅能半年修改一次，是否确认修改")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										birthday = value;
										area = info.optString("area");
										workType = WorkTypeUtil.getWorkIdByWorkType(UserInfoActivity.this, info.optString("worktypename"));
										requestModifyInfo();
									}
								})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create().show();
				break;
			// 修改工作种类，直接请求
			case 4:
				// Work type needs no confirmation; value is already an id.
				workType = value;
				area = info.optString("area");
				birthday = info.optString("birthday");
				requestModifyInfo();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 请求服务器修改基本信息
	 */
	final void requestModifyInfo() {
		// Sends the whole profile: area, birthday and worktypeid come from the fields, everything
		// else from info, so callers must set those three fields first.
		EBusinessType.ModifyPersonInfo
				.createModel(this)
				.putReqParam("area", area.trim())
				.putReqParam("birthday", birthday.trim())
				.putReqParam("company", info.optString("company").trim())
				.putReqParam("hobbit", info.optString("hobbit").trim())
				.putReqParam("idcard", info.optString("idcard").trim())
				.putReqParam("email",
						info.optString("email").trim())
				.putReqParam("mobile", info.optString("mobile").trim())
				.putReqParam("sex", info.optInt("sex"))
				.putReqParam("sign", info.optString("sign").trim())
				.putReqParam("username", info.optString("username").trim())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token",
						LocalBusiness.getUserToken())
				.putReqParam("position", info.optString("position").trim())
				.putReqParam("worktypeid", workType == null ? "" : workType.trim())
				.putReqParam("idcard", info.optString("idcard").trim())
				.putReqParam("qq", info.optString("qq").trim())
				.putReqParam("wechat", info.optString("wechat").trim())
				.putReqParam("companyadd", info.optString("companyadd").trim())
				.requestData("modify");
	}

	protected void onResume() {
		super.onResume();
		if (info != null) {
			setData();
		}
		// Image bytes left in selfData by the image page are decoded, removed so they are uploaded
		// only once, and sent as a FileUpload.
		if (selfData.getByteArray(K.data.editImage.image_b) != null) {
			imageBytes = selfData.getByteArray(K.data.editImage.image_b);
			bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
					imageBytes.length);
			selfData.remove(K.data.editImage.image_b);
			requestImage(bitmap);
		}
	}

	/**
	 * Re-encodes the bitmap for upload; the FileUpload attacher sends the reply on to
	 * requestPicInfoChange in onSucceed.
	 */
	private void requestImage(Bitmap bitmap) {
		EBusinessType.FileUpload.createModel(this)
				.addImageByteParam(Util.convertBitmapToByte(bitmap))
				.putReqParam("filetype", 1)
				.putReqParam("apptype", 1)
				.requestData("FileUpload");

	}

	/**
	 * 设置要显示的数据
	 */
	private void setData() {
		// Refills values from info, pushes username and sex to LocalBusiness, then copies values
		// into the views.
		UIUtils.log("setData--->" + info.optString("sign"));
		BitmapUtil.setImageBitmap(this.iv_user_icon, "beizhongyihand.png",
				LocalBusiness.getUserPic(this));
		values.put(catagory[0], info.optString("username"));
		LocalBusiness.setUserName(info.optString("username"));
		// Sex 1 shows 男; any other number, including a missing one read as 0, shows 女.
		values.put(catagory[1], info.optInt("sex") == 1 ? "男" : "女");
		LocalBusiness.setUserSex(info.optInt("sex"));
		values.put(catagory[2], info.optString("mobile"));
		values.put(catagory[3], info.optString("idcard"));
		// Area is stored as an id and shown as a name through AreaUtil.
		values.put(catagory[4], AreaUtil.getAreaByID(UserInfoActivity.this, info.optString("area")));
		values.put(catagory[6], info.optString("email"));
		values.put(catagory[7], info.optString("qq"));
		values.put(catagory[8], info.optString("wechat"));
		values.put(catagory[9], info.optString("birthday"));
		values.put(catagory[10], info.optString("company"));
		values.put(catagory[11], info.optString("companyadd"));
		values.put(catagory[12], info.optString("worktypename"));
		values.put(catagory[13], info.optString("position"));
		values.put(catagory[14], info.optString("sign"));

		values.put(catagory[15], info.optString("hobbit"));
		canupdatearea = info.optBoolean("canupdatearea");
		canupdateworktype = info.optBoolean("canupdateworktype");

		tvText[0].setText(values.get(catagory[4]));// 地区
		tvText[2].setText(values.get(catagory[9]));// 生日
		tvText[3].setText(values.get(catagory[12]));// 工作种类
		tvText[4].setText(values.get(catagory[14]));// 签名

		tvName.setText(values.get(catagory[0]));
		tvSex.setText(values.get(catagory[1]));
		etHint[0].setText(values.get(catagory[2]));// 电话
		etHint[1].setText(values.get(catagory[3]));// 身份证
		etHint[2].setText(values.get(catagory[6]));// 邮箱
		etHint[3].setText(values.get(catagory[7]));// qq
		etHint[4].setText(values.get(catagory[8]));// 微信
		etHint[5].setText(values.get(catagory[10]));// 公司
		etHint[6].setText(values.get(catagory[11]));// 单位地址
		etHint[7].setText(values.get(catagory[13]));// 职位
		etHint[8].setText(values.get(catagory[15]));// 爱好

		String sign = null;
		// getString throws when sign is absent, leaving sign null so nothing is cached.
		try {
			sign = info.getString("sign");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The non-empty signature is written to preferences only after a signature edit or avatar
		// change.
		if(flag && !TextUtils.isEmpty(sign)){
			PreferenceHelper.writeString(this, "beizhongyisign", sign, "beizhongyisign");
	    }
	}

	/**
	 * Runs on every focus gain and loss of the nine edit boxes: it maps the box to its info key
	 * and catagory index, checks phone and id card each time, skips empty or unchanged values,
	 * checks email and the numeric fields, writes the value into info, and sends the profile only
	 * when focus is lost.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String keyValue = "";
		// Indexes catagory, matching the entry setData used to fill values for that box.
		int itemPosition = 0;
		String modfyKey = "";
		switch (v.getId()) {
		case R.id.et_phoneNumber:// 电话
			keyValue = etHint[0].getText().toString().trim();
			itemPosition = 2;
			modfyKey = "mobile";
			break;
		// 身份证
		case R.id.et_email_number:
			keyValue = etHint[1].getText().toString().trim();
			modfyKey = "idcard";
			itemPosition = 3;
			break;
		case R.id.et_qq:// 邮箱
			keyValue = etHint[2].getText().toString().trim();
			modfyKey = "email";
			itemPosition = 6;
			break;
		case R.id.et_weixin:// qq
			keyValue = etHint[3].getText().toString().trim();
			modfyKey = "qq";
			itemPosition = 7;
			break;
		case R.id.et_company:// 微信号
			keyValue = etHint[4].getText().toString().trim();
			modfyKey = "wechat";
			itemPosition = 8;
			break;
		case R.id.et_danweidizhi:// 公司
			keyValue = etHint[5].getText().toString().trim();
			modfyKey = "company";
			itemPosition = 10;
			break;
		case R.id.et_zhiwei:// 单位地址
			keyValue = etHint[6].getText().toString().trim();
			modfyKey = "companyadd";
			itemPosition = 11;
			break;
		case R.id.mailaddress:// 职位
			keyValue = etHint[7].getText().toString().trim();
			modfyKey = "position";
			itemPosition = 13;
			break;
		case R.id.et_aihao:
			keyValue = etHint[8].getText().toString().trim();
			modfyKey = "hobbit";
			itemPosition = 15;
			break;
		default:
			break;
		}
		
		
		
		
		// Phone and id card are checked first whatever box changed, so a bad phone blocks saving
		// any other field.
		if (TextUtils.isEmpty(etHint[0].getText().toString().trim())) {
			UIUtils.showToast("手机号不能为空");
			return;
		} else if (!StringTools.checkPhone(etHint[0].getText().toString()
				.trim())) {
			UIUtils.showToast("手机号格式错误");
			return;
		}

		if (TextUtils.isEmpty(etHint[1].getText().toString().trim())) {
			UIUtils.showToast("身份证信息不能为空");
			return;
		} else if (etHint[1].getText().toString().trim().length() < 6) {
			UIUtils.showToast("身份证号必须大于6位");
			return;
		} else if (!StringTools.getCheckNumber(etHint[1].getText().toString()
				.trim())) {
			UIUtils.showToast("身份证信息格式错误");
			return;
		}
		if (TextUtils.isEmpty(keyValue))// 信息未填写完整不请求
			return;
		if (info == null)
			return;
		// Comparing with the text setData loaded stops a request when only the focus moved.
		if (values.get(catagory[itemPosition]).equals(keyValue)) {
			return;
		}
		if (!StringTools.isEmail(etHint[2].getText().toString().trim())) {
			UIUtils.showToast("邮箱格式错误");
			return;
		}
		// An empty box passes; otherwise the trimmed length must be 5 to 13, so 1234 is rejected.
		if (!(etHint[3].getText().toString().equals(""))
				&& (etHint[3].getText().toString().trim().length() < 5 || etHint[3]
						.getText().toString().trim().length() > 13)) {
			UIUtils.showToast("请输入5-13位的qq号码");
			return;
		}
		if (!StringTools.getCheckNumber(etHint[3].getText().toString())) {
			UIUtils.showToast("qq号请输入数字");
			return;
		}
		if (!StringTools.getCheckNumber(etHint[4].getText().toString())) {
			UIUtils.showToast("qq号请输入数字");
			return;
		}
		// Kept so onSucceed can write the same key and value into info again after a successful
		// reply.
		modifyKey = modfyKey;
		modifyValue = keyValue;
		try {
			info.put(modifyKey, modifyValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Gaining focus only updates info; losing it sends the request, with area, birthday and
		// work type id taken from info.
		if (!hasFocus) {
			area = info.optString("area");
			birthday = info.optString("birthday");
			workType = WorkTypeUtil.getWorkIdByWorkType(UserInfoActivity.this, info.optString("worktypename"));
			requestModifyInfo();
		}

	}

	/**
	 * Dispatches on the attacher string given to requestData: FileUpload leads to PersonPicUpload,
	 * which updates the chat profile and the local avatar; GetPersonalInfo loads info; modify
	 * stores the edit and reloads the profile.
	 */
	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json,
			Object attacher) {
		super.onSucceed(type, isCache, json, attacher);
		Log.i("skyhttp修改资料", String.valueOf(json));
		if (json != null) {
			if (attacher.equals("FileUpload")) {
				if (json.optInt("response") == 1) {
					JSONArray array = json.optJSONArray("fileurls");
					// Only the first URL in fileurls is used.
					imageUrl = array.optString(0);
					requestPicInfoChange(imageUrl);
				}
			} else if (attacher.equals("PersonPicUpload")) {
				if (json.optInt("response") == 1) {
					// 修改个人头像
					YYUser user = new YYUser();
					user.setName(info.optString("username"));
					user.setUserId(LocalBusiness.getUserId());
					user.setAvatar(imageUrl);
					user.setAddress("");
					user.setDate(10000000L);
					user.setDesc("");
					user.setDuty("");
					user.setEmail("");
					user.setGender("");
					user.setJobNum("");
					user.setMobile("");
					user.setOrg_name("");
					user.setOrg_unit("");
					user.setOrgId("");
					user.setTelPhone("");
					YYIMChatManager.getInstance().updateUser(user,
							new YYValueCallBack<Boolean>() {
								@Override
								public void onSuccess(Boolean result) {
								}

								@Override
								public void onProgress(int progress,
										String status) {
								}

								@Override
								public void onError(int code, String info) {
								}
							});

					try {
						info.put("iconimg", imageUrl);
						if (bitmap != null) {
							// Decodes again from the kept bytes if the bitmap has been recycled
							// since onResume.
							if (bitmap.isRecycled()) {
								bitmap = BitmapFactory.decodeByteArray(
										imageBytes, 0, imageBytes.length);
							}
							iv_user_icon.setImageBitmap(bitmap);
							// The URL and a local copy of the image are saved so setData shows the
							// new avatar later.
							LocalBusiness.saveUserPic(this, imageUrl);
							BitmapUtil.bitmapToSDFile("beizhongyihand.png",
									bitmap);
							info.put("iconimg", imageUrl);
							flag = true;
						}
					} catch (JSONException e) {
					}
				} else {
					Toast.makeText(this, json.optString("failmsg"), 200)
							.show();
				}
			} else if (attacher.equals("GetPersonalInfo")) {
				// Replaces info as a whole and redraws the screen.
				info = json.optJSONObject("personalinfo");
				setData();
			} else if (attacher.equals("modify")) {
				if (json.optInt("response") == 1) {
					try {
						Toast.makeText(this, "修改成功!", 200).show();
						// 若为工作种类单独处理
						if (modifyKey.equals("worktypename")) {
							info.put(modifyKey, WorkTypeUtil.getWorkTypeByID(
									UserInfoActivity.this, modifyValue));
						}
						else{
							   
							    UIUtils.log("modifyKey---"+modifyValue);
							    info.put(modifyKey, modifyValue);
						}
						// Reloads so values and views match the server copy.
						requestInfo();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, "修改失败！", 200).show();
				}
			} else if (attacher.equals("GetClassDetail")) {
			}
		}
	}

	/**
	 * 请求图片服务器修改用户信息
	 * 
	 * @param url
	 *            头像图片URL
	 */
	private void requestPicInfoChange(String url) {
		// Second step of the avatar change: registers the URL from FileUpload, with iconurl_s sent
		// empty.
		EBusinessType.PersonPicUpload
				.createModel(this)
				.putReqParam("iconurl", url) // 头像图片URL
				.putReqParam("iconurl_s", "")
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.requestData("PersonPicUpload");
	}

	/**
	 * 初始化地区dialog
	 */
	private void initAreaDialog() {
		// Same layout and adapter class as the work-type dialog, but item taps go to this
		// activity's onItemClick.
		areaDialogView = inflater.inflate(R.layout.dialog_work_type, null);
		lv_area = (ListView) areaDialogView.findViewById(R.id.lv_area);
		areas = new ArrayList<String>();
		areaAdapter = new AreaAdapter(areas, getLayoutInflater());
		lv_area.setAdapter(areaAdapter);
		lv_area.setOnItemClickListener(this);
		areaDialog = Util.createDialog(this, areaDialogView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Same two-step pattern as workClickListener: the first tap picks a province and sends its
		// id if it has no cities, otherwise it swaps in the cities; the next tap sends the city's
		// id, always with code 1.
		if (province == null) {
			province = areas.get(position);
			if (!initCity(province)) {// 没有市/* 选中区 */
				modifyValue = AreaUtil.getAreaIdByProvince(this, province);
				requestBaseInfoChange(1, modifyValue);
			}
		} else {
			initCity(province);
			city = areas.get(position);
			modifyValue = AreaUtil.getAreaIdByCity(this, province, city);
			requestBaseInfoChange(1, modifyValue);
		}
	}

	/**
	 * 初始化所有省份
	 */
	final void initProvince() {
		areas.clear();
		areas.addAll(AreaUtil.getProvinceList(this));
		areaAdapter.setType(0);
		areaAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化省份的所有市/* 选中区
	 * 
	 * @param province
	 *            省份名称
	 */
	private boolean initCity(String province) {
		// True with the list swapped to cities; false, with the list left as it is, when the
		// province has none.
		boolean initialized = true;
		if (AreaUtil.getCityByProvince(this, province) != null
				&& AreaUtil.getCityByProvince(this, province).size() != 0) {
			areas.clear();
			areas.addAll(AreaUtil.getCityByProvince(this, province));
			areaAdapter.setType(1);
			areaAdapter.notifyDataSetChanged();
		} else {
			initialized = false;
		}
		return initialized;
	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	/**
	 * 跳转到年月时间选择对话框
	 */
	final void showTimeDialog() {
		// Built once and reused on later taps.
		if (datePickerDialog == null) {
			datePickerDialog = new CustomerDatePickerDialoge(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// monthOfYear is 0-based; example: 1990, month index 2, day 5 gives
							// 19900305, passed on with hdMeg 3.
							String date = year + getDateStr(monthOfYear + 1)
									+ getDateStr(dayOfMonth);
							// 确认修改生日对话框
							requestBaseInfoChange(hdMeg, date);
						}
					},
					1);
		}
		datePickerDialog.show();
	}

	final String getDateStr(int i) {
		// Pads to two digits: 7 gives 07, 12 stays 12.
		return i < 10 ? "0" + i : i + "";
	}

	/**
	 * Splits at 月 and 日: "3月5日" gives "3-5"; text without 月 throws inside and yields an empty
	 * string.
	 */
	public String getDateFormat(String birthday) {
		String date = "";
		try {
			String[] yytt = birthday.split("月");
			String[] tt = yytt[1].split("日");
			date = yytt[0] + "-" + tt[0];
		} catch (Exception e) {
			Log.e(TAG, "日期格式错去");
		}
		return date;
	}

	/**
	 * sendBroad runs after the default back handling and also calls finish.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		sendBroad();
	}

	/**
	 * Sends the com.me.recever broadcast only when flag is set, then finishes in either case; the
	 * title-bar back button uses this too.
	 */
	public void sendBroad() {
		if(flag){
		Intent intent = new Intent();
		intent.setAction("com.me.recever");
		sendBroadcast(intent); 
		}
		this.finish();
	}
}
