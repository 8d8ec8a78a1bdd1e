/*
 * Lets the user edit an existing group's name, introduction, icon, cover, area, tag, privacy and
 * join-verification settings, then submit them to the server. onCreate reads groupId from selfData
 * and requests the group detail. onSucceed passes that detail to setQunData, which copies it into
 * qunInfo and the form. Icon and cover images come back from the image-edit page through selfData
 * and are uploaded in onResume; the returned URL is stored according to iconType. Area and tag
 * choices also come back through selfData in onResume. On submit, checkEmpty rebuilds qunInfo from
 * the form, a confirmation dialog calls updateQunData to send it, and on success
 * Constants.IF_REFRESH is set to 1 and the page finishes.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.K;
import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.utils.AreaUtil;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.me.AreaAdapter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageRouter;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.ImageHelper;
import unnamed.ToastHelper;

public class UpdateGroupActivity extends BaseActivity {

	private Button bt_create_qun;
	private Button bt_validatename;
	private Button bt_phoneNum;
	private Button bt_why;
	private EditText et_qun_name;
	private EditText et_qun_introduce;
	private RelativeLayout rl_qun_name;
	private RelativeLayout rl_address;
	private RelativeLayout rl_mark;
	private RelativeLayout rl_qun_introduce;
	private ImageView iv_qun_icon;
	private ImageView iv_addValidate;
	private ImageView qun_cover;
	LinearLayout ll_default_validate;
	LinearLayout ll_validate;
	private LinearLayout ll_validateName;
	private LinearLayout ll_validatePhone;
	private LinearLayout ll_validateWhy;
	/**
	 * Displays the group icon in setQunData, showing the header placeholder while the image loads.
	 */
	private ImageHelper pool;
	private ImageHelper pool_bg;

	private RadioGroup rg_validate;
	private RadioGroup rg_sercet;
	/**
	 * 修改变量
	 */
	private String modifyValue;

	private List<String> areas;
	private AreaAdapter areaAdapter;
	private ListView lv_area;
	private TextView tv_address_value;
	private TextView tv_mark_value;
	private TextView tv_name_value;
	private TextView tv_introduce_value;
	private Bitmap bitmap;
	private byte[] imageBytes;
	/**
	 * Latest GroupDetail response, which setQunData reads.
	 */
	private JSONObject data;
	/**
	 * Request fields sent by updateQunData. setQunData first fills them from the server, and
	 * checkEmpty later overwrites them with the form's values.
	 */
	private JSONObject qunInfo = new JSONObject();
	private HashMap<String, String> values = new HashMap<String, String>();
	private Dialog imageDialog;
	private Dialog areaDialog;
	private View imageDialogView;
	private View areaDialogView;
	private String city;
	private String province;

	/**
	 * Hold the server URLs after setQunData and are replaced by upload results, so a submit
	 * without a new upload sends back the existing images.
	 */
	String imageUrl = null;
	String coverUrl = null;
	/**
	 * 1 means cover and 2 means icon. It is set when an image is tapped and read when the
	 * FileUpload response arrives, so the value current at that moment decides which URL the
	 * upload replaces.
	 */
	private int iconType;
	private String groupId;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// groupId must be read before requestData, because it is sent as the groupid parameter.
		groupId = selfData.getString("groupId");
		setContentView(R.layout.activity_update_qun_info);
		// initView must run before the detail response is handled, because setQunData writes into
		// the views it looks up.
		initView();
		requestData();
		initDialog();
	}

	/**
	 * Builds the image-source dialog. Its camera, album and cancel entries share this activity's
	 * onClick.
	 */
	private void initDialog() {
		inflater = getLayoutInflater();
		imageDialogView = inflater.inflate(R.layout.dialog_send_image_option, null);
		imageDialog = Util.createDialog(this, imageDialogView);
		imageDialogView.findViewById(R.id.tv_camera).setOnClickListener(this);
		imageDialogView.findViewById(R.id.tv_album).setOnClickListener(this);
		imageDialogView.findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	/**
	 * Area id sent as areaid. setQunData sets it from the server, and onResume replaces it with
	 * the "values" entry returned by the area page.
	 */
	private String addressValues;

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.back).setOnClickListener(this);
		pool = new ImageHelper(this);
		pool.setLoadingImage(R.drawable.personal_img_header);
		pool_bg = new ImageHelper(this);
		pool_bg.setLoadingImage(R.drawable.conver_bg_default);
		iv_qun_icon = (ImageView) findViewById(R.id.iv_qun_icon);
		iv_qun_icon.setOnClickListener(this);
		qun_cover = (ImageView) findViewById(R.id.iv_qun_cover);
		qun_cover.setOnClickListener(this);
		rl_qun_name = (RelativeLayout) findViewById(R.id.rl_qun_name);
		rl_qun_name.setOnClickListener(this);
		tv_name_value = (EditText) findViewById(R.id.tv_name_value);
		tv_name_value.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String editable = s.toString();
				// The toast appears once the text reaches the limit, so typing the 10th character
				// already shows it.
				int num = 10;
				if (editable.length() >= num) {
					Toast.makeText(UpdateGroupActivity.this, "最多输入" + num + "个字符...", Toast.LENGTH_SHORT).show();
					editable.substring(0, num);

				}

			}
		});
		rl_qun_introduce = (RelativeLayout) findViewById(R.id.rl_introduce);
		rl_qun_introduce.setOnClickListener(this);
		tv_introduce_value = (EditText) findViewById(R.id.tv_introduce_value);
		tv_introduce_value.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String editable = s.toString();
				// Same check for the introduction with a limit of 40, so the 40th character
				// triggers the toast.
				int num = 40;
				if (editable.length() >= num) {
					Toast.makeText(UpdateGroupActivity.this, "最多输入" + num + "个字符...", Toast.LENGTH_SHORT).show();
					editable.substring(0, num);

				}

			}
		});
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_address.setOnClickListener(this);
		tv_address_value = (TextView) findViewById(R.id.tv_address_value);

		rl_mark = (RelativeLayout) findViewById(R.id.rl_sign);
		rl_mark.setOnClickListener(this);
		tv_mark_value = (TextView) findViewById(R.id.tv_sign_value);

		rg_sercet = (RadioGroup) findViewById(R.id.rg_sercet);
		rg_validate = (RadioGroup) findViewById(R.id.rg_validate);
		bt_validatename = (Button) findViewById(R.id.bt_v_userName);
		bt_validatename.setOnClickListener(this);
		bt_phoneNum = (Button) findViewById(R.id.bt_v_phoneNum);
		bt_phoneNum.setOnClickListener(this);
		bt_why = (Button) findViewById(R.id.bt_v_why);
		bt_why.setOnClickListener(this);
		ll_default_validate = (LinearLayout) findViewById(R.id.ll_default_validate);
		ll_validate = (LinearLayout) findViewById(R.id.ll_validate);
		ll_validateName = (LinearLayout) findViewById(R.id.ll_validateName);
		ll_validatePhone = (LinearLayout) findViewById(R.id.ll_validatePhone);
		ll_validateWhy = (LinearLayout) findViewById(R.id.ll_validateWhy);
		bt_create_qun = (Button) findViewById(R.id.bt_create_qun);
		bt_create_qun.setOnClickListener(this);
		tv_title.setText("编辑");
		bt_create_qun.setText("修改");

		// Matches the checked button by its label text. "不需要" makes the default panel INVISIBLE,
		// which keeps its space, and collapses the item list; "需要" shows both.
		rg_validate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 当前选中的单选框
				RadioButton radioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());

				if (radioButton.getText().equals("不需要")) {

					ll_default_validate.setVisibility(View.INVISIBLE);
					ll_validate.setVisibility(View.GONE);

				} else if (radioButton.getText().equals("需要")) {
					ll_default_validate.setVisibility(View.VISIBLE);
					ll_validate.setVisibility(View.VISIBLE);

				}
			}
		});
	}

	/**
	 * Asks for the group's detail with type 2. The result is handled in the GroupDetail branch of
	 * onSucceed.
	 */
	private void requestData() {
		EBusinessType.GroupDetail.createModel(this).batching().putReqParam("groupid", groupId)
				.putReqParam("type", 2).requestData();
	}

	/**
	 * Uploads the bitmap field, decoded in onResume, as bytes tagged "FileUpload". The response is
	 * handled in the FileUpload branch of onSucceed.
	 */
	private void requestImage(Bitmap bitmap) {
		EBusinessType.FileUpload.createModel(this).addImageByteParam(Util.convertBitmapToByte(this.bitmap))
				.putReqParam("filetype", 1).putReqParam("apptype", 1)
				.requestData("FileUpload");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			PageNavigator.goBack();
			break;
		case R.id.bt_create_qun:
			// A true result means required input is missing. A false result means qunInfo has just
			// been rebuilt from the form and is ready for updateQunData.
			if (checkEmpty()) {
				ErrorDialog();
			} else {
				SureDialog();
			}
			break;
		case R.id.iv_qun_cover:
			iconType = 1;
			imageDialog.show();
			break;
		case R.id.iv_qun_icon:
			iconType = 2;
			imageDialog.show();
			break;
		case R.id.tv_camera:
			// Opens the image-edit page with type 2 for the camera; the album case passes 1.
			// onResume looks for the edited image in selfData under image_b.
			PageParams createParams1 = PageRouter.paramsFor(PageDataKey.editImage);
			createParams1.put(K.data.editImage.type_i, 2);
			createParams1.put(K.data.editImage.catagray_i, 3);
			PageNavigator.toPageKeepSelf(PageDataKey.editImage);
			imageDialog.dismiss();
			break;
		case R.id.tv_album:
			PageParams createParams2 = PageRouter.paramsFor(PageDataKey.editImage);
			createParams2.put(K.data.editImage.type_i, 1);
			createParams2.put(K.data.editImage.catagray_i, 3);
			PageNavigator.toPageKeepSelf(PageDataKey.editImage);
			imageDialog.dismiss();
			break;
		case R.id.tv_cancel:
			imageDialog.dismiss();
			break;
		case R.id.rl_address:// 地址
			// The key "地点" is what onResume checks to read the chosen area's text ("content") and
			// id ("values") back.
			PageParams params = PageRouter.paramsFor(PageDataKey.selectQunCity);
			params.put("key", "地点");
			params.put("type", 1);
			params.put("content", tv_address_value.getText().toString());
			PageNavigator.toPageKeepSelf(PageDataKey.selectQunCity);
			break;
		case R.id.rl_sign:// 标签
			// Under key "标签", onResume shows the returned "values" text as the tag.
			PageParams params2 = PageRouter.paramsFor(PageDataKey.selectQunMark);
			params2.put("key", "标签");
			params2.put("type", 1);
			params2.put("content", tv_mark_value.getText().toString());
			PageNavigator.toPageKeepSelf(PageDataKey.selectQunMark);
			break;
		case R.id.bt_v_userName:
			// Each item button toggles its row between VISIBLE and GONE. checkEmpty later lists
			// only the VISIBLE rows in verifyparams.
			if (ll_validateName.getVisibility() == View.VISIBLE) {
				ll_validateName.setVisibility(View.GONE);
			} else if (ll_validateName.getVisibility() == View.GONE) {
				ll_validateName.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.bt_v_phoneNum:
			if (ll_validatePhone.getVisibility() == View.VISIBLE) {
				ll_validatePhone.setVisibility(View.GONE);
			} else if (ll_validatePhone.getVisibility() == View.GONE) {
				ll_validatePhone.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.bt_v_why:
			if (ll_validateWhy.getVisibility() == View.VISIBLE) {
				ll_validateWhy.setVisibility(View.GONE);
			} else if (ll_validateWhy.getVisibility() == View.GONE) {
				ll_validateWhy.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true when the form is incomplete. Otherwise it writes every form value into qunInfo
	 * and returns false, so a call has this side effect.
	 */
	private boolean checkEmpty() {
		String name = tv_name_value.getText().toString();
		String introduce = tv_introduce_value.getText().toString();
		String sign = tv_mark_value.getText().toString();
		// Privacy becomes 0 for the open label and 1 for the secret label; if neither label
		// matches, it stays 0.
		String sercet = ((RadioButton) findViewById(rg_sercet.getCheckedRadioButtonId())).getText().toString();
		int i = 0;
		if (getResources().getString(R.string.qun_open).equals(sercet)) {
			i = 0;
		} else if (getResources().getString(R.string.qun_sercet).equals(sercet)) {
			i = 1;
		}

		String validate = ((RadioButton) findViewById(rg_validate.getCheckedRadioButtonId())).getText().toString();
		boolean isVerify = false;
		if (getResources().getString(R.string.qun_need).equals(validate)) {
			isVerify = true;
			// Joins the labels of the visible item rows. For example, with the name and reason
			// rows visible the buffer is "<name>,<why>,", and the trailing comma is cut below.
			StringBuffer buffer = new StringBuffer();
			if (ll_validateName.getVisibility() == View.VISIBLE) {
				buffer.append(getResources().getString(R.string.qun_validate_name) + ",");
			}
			if (ll_validatePhone.getVisibility() == View.VISIBLE) {
				buffer.append(getResources().getString(R.string.qun_validate_phone) + ",");
			}
			if (ll_validateWhy.getVisibility() == View.VISIBLE) {
				buffer.append(getResources().getString(R.string.qun_validate_why) + ",");
			}
			validatelist = buffer.toString();
			// Choosing "需要" with no item rows visible counts as incomplete input.
			if ("".equals(validatelist)) {
				return true;
			}
			validatelist = validatelist.substring(0, validatelist.length() - 1);
		} else if (getResources().getString(R.string.qun_not_need).equals(validate)) {
			isVerify = false;
			validatelist = "";
		}

		// Only name and introduction are required; area and tag may be empty.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(introduce)) {
			return true;
		} else {
			try {
				qunInfo.put("userid", LocalBusiness.getUserId());
				// A null URL is sent as an empty string.
				qunInfo.put("logo", imageUrl == null ? "" : imageUrl);
				qunInfo.put("cover", coverUrl == null ? "" : coverUrl);
				qunInfo.put("groupname", name);
				qunInfo.put("description", introduce);
				qunInfo.put("areaid", addressValues);
				qunInfo.put("sign", sign);
				qunInfo.put("issecret", i);
				qunInfo.put("isverify", isVerify ? 1 : 0);
				qunInfo.put("verifyparams", validatelist);
				qunInfo.put("type", 2);

			} catch (Exception e) {
				// A failed put is only printed, and the method still returns false.
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * "确定" only closes the dialog so the user can finish the form, while "取消" leaves the page
	 * through goBack.
	 */
	private void ErrorDialog() {
		new AlertDialog.Builder(this).setTitle("提示：").setMessage("请填写完整！")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						PageNavigator.goBack();
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * "确定" sends the update with the qunInfo built by the preceding checkEmpty; "放弃" just closes.
	 */
	private void SureDialog() {
		new AlertDialog.Builder(this).setTitle("提示：").setMessage("确定修改？")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateQunData();
						dialog.dismiss();
					}
				}).setPositiveButton("放弃", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Comma-separated verification items that checkEmpty writes into qunInfo as verifyparams.
	 */
	private String validatelist = "";

	/**
	 * Picks up results that other pages left in selfData before returning here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (selfData.getString("key").equals("地点")) {
			tv_address_value.setVisibility(View.VISIBLE);
			tv_address_value.setText(selfData.getString("content"));
			addressValues = selfData.getString("values");
		} else if (selfData.getString("key").equals("标签")) {
			tv_mark_value.setVisibility(View.VISIBLE);
			tv_mark_value.setText(selfData.getString("values"));
		}
		// The bytes are removed after reading, so a later onResume does not upload the same image
		// again.
		if (selfData.getByteArray(K.data.editImage.image_b) != null) {
			imageBytes = selfData.getByteArray(K.data.editImage.image_b);
			bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
			selfData.remove(K.data.editImage.image_b);
			requestImage(bitmap);
		}
	}

	/**
	 * Handles three request types: detail load, image upload and the final update.
	 */
	@Override
	public void onSucceed(EBusinessType type, boolean cacheData, JSONObject responseObj, Object extraParams) {
		super.onSucceed(type, cacheData, responseObj, extraParams);
		if (EBusinessType.GroupDetail == type) {
			this.data = responseObj;
			setQunData();

		} else if (EBusinessType.FileUpload == type) {
			// On response 1 the first entry of fileurls becomes the new URL. The image view is
			// refreshed afterwards either way, with whatever URL is current.
			if (responseObj.optInt("response") == 1) {
				if (iconType == 1) {
					coverUrl = responseObj.optJSONArray("fileurls").optString(0);
				} else if (iconType == 2) {
					imageUrl = responseObj.optJSONArray("fileurls").optString(0);
				}
			}

			if (iconType == 1) {
				ImageLoader.getInstance().displayImage(coverUrl, qun_cover);
			} else if (iconType == 2) {
				ImageLoader.getInstance().displayImage(imageUrl, iv_qun_icon);
			}

		} else if (EBusinessType.ModifyGroupInfo == type) {
			// Any response code other than 1 leaves the page open with no message.
			if (responseObj.optInt("response") == 1) {
				ToastHelper.show(this, "修改成功");
				Constants.IF_REFRESH = 1;
				finish();
			}
		}
	}

	@Override
	public void onCancel(EBusinessType type, Object extraParams) {
		super.onCancel(type, extraParams);
	}

	@Override
	public void onErrorResult(EBusinessType type, String errorType, String errorMessage, Object obj) {
		super.onErrorResult(type, errorType, errorMessage, obj);
		// Every failed request shows the same generic toast, whatever its type.
		ToastHelper.show(this, "操作失败，请重试！");
	}

	/**
	 * Maps the server's field names to the request names, for example groupiconurl to logo and
	 * isNeedVerify to isverify. The form is then filled from qunInfo.
	 */
	private void setQunData() {
		if (data == null) {
			return;
		}
		try {
			qunInfo.put("userid", LocalBusiness.getUserId());
			qunInfo.put("logo", data.optString("groupiconurl"));
			qunInfo.put("cover", data.optString("cover"));
			qunInfo.put("groupname", data.optString("groupname"));
			qunInfo.put("description", data.optString("description"));
			qunInfo.put("areaid", data.optString("areaid"));
			qunInfo.put("sign", data.optString("sign"));
			qunInfo.put("issecret", data.optInt("isSecret"));
			qunInfo.put("isverify", data.optInt("isNeedVerify"));
			qunInfo.put("verifyparams", data.optString("verifyparams"));
			qunInfo.put("type", 2);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Seeding these from the detail keeps the current images when checkEmpty later copies the
		// URLs into qunInfo.
		imageUrl = data.optString("groupiconurl");
		coverUrl = data.optString("cover");
		pool.display(imageUrl, iv_qun_icon);
		ImageLoader.getInstance().displayImage(coverUrl, qun_cover, MyApplication.qunConver);

		tv_name_value.setText(qunInfo.optString("groupname"));
		tv_introduce_value.setText(qunInfo.optString("description"));
		tv_address_value.setVisibility(View.VISIBLE);
		addressValues = qunInfo.optString("areaid");
		// The stored value is an area id, so AreaUtil converts it to a readable name for display.
		String valueBById = AreaUtil.getAreaByID(this, addressValues);
		tv_address_value.setText(valueBById);// 地点
		tv_mark_value.setVisibility(View.VISIBLE);
		tv_mark_value.setText(qunInfo.optString("sign"));

		// 0 checks the open button and 1 the secret button; any other value leaves the layout's
		// default.
		int issecret = qunInfo.optInt("issecret");// 隐私
		if (issecret == 0) {
			((RadioButton) findViewById(R.id.rb_open)).setChecked(true);
		} else if (issecret == 1) {
			((RadioButton) findViewById(R.id.rb_sercet)).setChecked(true);
		}

		// 1 checks "需要"; 0 checks "不需要" and hides the verification panels directly.
		int isverify = qunInfo.optInt("isverify");// 验证
		if (isverify == 1) {
			((RadioButton) findViewById(R.id.rb_need)).setChecked(true);
		} else if (isverify == 0) {
			((RadioButton) findViewById(R.id.rb_not_need)).setChecked(true);
			ll_default_validate.setVisibility(View.INVISIBLE);
			ll_validate.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求服务器，更新群信息
	 */
	final void updateQunData() { // 确定修改之后的 网络请求
		// Every value comes from qunInfo as last written by checkEmpty. Numbers are sent as
		// strings through optString, and the response arrives in the ModifyGroupInfo branch of
		// onSucceed.
		EBusinessType.ModifyGroupInfo.createModel(this).putReqParam("groupid", groupId)
				// 群ID
				.putReqParam("userid", qunInfo.optString("userid"))// 用户ID
				.putReqParam("token", LocalBusiness.getUserToken())// 用户Token
				.putReqParam("groupname", qunInfo.optString("groupname"))// 群名称
				.putReqParam("groupiconurl", qunInfo.optString("logo"))// 群iconUrl
				.putReqParam("cover", qunInfo.optString("cover"))// 群封面
				.putReqParam("description", qunInfo.optString("description"))// 群描述
				.putReqParam("areaid", qunInfo.optString("areaid"))// 群地址
				.putReqParam("sign", qunInfo.optString("sign"))// 群标签
				.putReqParam("issecret", qunInfo.optString("issecret"))// 是否私密
				.putReqParam("isverify", qunInfo.optString("isverify"))// 是否有验证
				.putReqParam("verifyparams", qunInfo.optString("verifyparams"))// 验证项
				.putReqParam("type", qunInfo.optString("type"))
				.requestData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
