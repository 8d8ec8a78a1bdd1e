/*
 * Collects a new group's logo, cover, name, description, area, tag, privacy and join-verification
 * settings, uploads chosen images, and submits the group to the server. onCreate binds the views
 * and builds the dialogs. Tapping the logo or cover records which one in iconType and opens an
 * image dialog that routes to an edit page. On return, onResume uploads the returned bytes, and
 * onSucceed stores the resulting URL by iconType. The create button runs checkEmpty, which fills
 * qunInfo. The confirm dialog then calls request, which builds the CreateGroup call from qunInfo.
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
import android.widget.AdapterView;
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
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.utils.AreaUtil;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.me.AreaAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageRouter;
import unnamed.PageNavigator;
import unnamed.PageParams;

/**
 * Handles taps on the area list itself. onClick and the network callbacks are overrides of
 * BaseActivity hooks.
 */
public class CreateQunActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Bytes handed back by the image edit page in onResume; bitmap is decoded from them and passed
	 * to the upload request.
	 */
	private byte[] imageBytes;
	private Bitmap bitmap;

	
	/**
	 * Filled by checkEmpty only when every required field is present; request later reads each
	 * value back with optString, so numbers are sent as text, e.g. issecret 1 becomes "1".
	 */
	private JSONObject qunInfo = new JSONObject();
	
	private HashMap<String, String> values = new HashMap<String, String>();
	
	private TextView tv_title; 
	private ImageView qun_cover;
	private ImageView iv_qun_icon;
	private ImageHelper pool;
	private EditText tv_name_value;
	private EditText tv_introduce_value;
	private TextView tv_address_value;
	private TextView tv_mark_value;
	private EditText et_qun_name;
	private EditText et_qun_introduce;

	private RadioGroup rg_sercet;
	private RadioGroup rg_validate;
	
	private RelativeLayout rl_qun_name;
	private RelativeLayout rl_qun_introduce;
	private RelativeLayout rl_address;
	private RelativeLayout rl_mark;
	
	private Button bt_create_qun;

	private View imageDialogView;
	private Dialog imageDialog;
	private View areaDialogView ;
	private ListView lv_area;
	private Dialog areaDialog ;
	private List<String> areas;
	private AreaAdapter areaAdapter;
	/**
	 * Null while the area list still shows provinces; once set, the next list tap is treated as a
	 * city choice.
	 */
	private String province;//设置省份
	private String city;//设置城市
	
	/**
	 * Shown when the verification choice is "需要" and hidden when it is "不需要", via the listener set
	 * in initData.
	 */
	LinearLayout ll_default_validate;
   	LinearLayout ll_validate;
   	private ImageView iv_addValidate;
   	private Button	bt_validatename;
   	private Button	bt_phoneNum;
   	private Button	bt_why;
   	/**
   	 * The visibility of each of these rows decides whether its label goes into verifyparams in
   	 * checkEmpty.
   	 */
   	private LinearLayout ll_validateName;
   	private LinearLayout ll_validatePhone;
   	private LinearLayout ll_validateWhy;
   	
   	
   	/**
   	 * Taken from the "values" entry of selfData when returning with key "地点", and sent as areaid.
   	 */
   	private String addressValues;
	private String modifyValue;
	
    /**
     * 1 means cover and 2 means logo; set before the image dialog opens and read in onSucceed to
     * decide which URL an upload result fills and which view shows it.
     */
    private int iconType;
    
            /**
             * Shown when checkEmpty reports missing input; the "确定" button only closes the dialog,
             * while the "取消" button also leaves the page through goBack.
             */
            private void ErrorDialog(){
             	new AlertDialog.Builder(this).setTitle("提示：")
                .setMessage("请填写完整！")
                .setNegativeButton("确定", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	
                    	PageNavigator.goBack();
                         dialog.dismiss();
                    }
                })
                .create().show();
            }
            
            /**
             * The "确定" button sends the create request, which uses the qunInfo values written by
             * the checkEmpty call made just before this dialog opened.
             */
            private void SureDialog(){
            	new AlertDialog.Builder(this).setTitle("提示：")
                        .setMessage("确定将创建群？")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int which) {
                            	request();
                                 dialog.dismiss();
                            }
                        })
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                 dialog.dismiss();
                            }
                        })
                        .create().show();
            }
            /**
             * Null until an upload succeeds for that slot; checkEmpty sends an empty string in
             * that case, so logo and cover are optional.
             */
            String imageUrl=null;
    		String coverUrl=null;
    		/**
    		 * Comma-joined labels of the verification items the applicant must fill in, or empty
    		 * when no verification is required.
    		 */
    		private String validatelist = "";
    		
    /**
     * Returns true when input is incomplete and false when qunInfo has been filled. Each radio
     * group is expected to have a checked button, whose label is compared with string resources.
     */
    private boolean checkEmpty(){
    	
    	int secret = 0;
    	
    	String name = tv_name_value.getText().toString();
    	String introduce = tv_introduce_value.getText().toString();
    	String address = tv_address_value.getText().toString();
    	String mark = tv_mark_value.getText().toString();
    	RadioButton rb_sercet =(RadioButton)this.findViewById(rg_sercet.getCheckedRadioButtonId());
    	String secres = rb_sercet.getText().toString();
    	// secret keeps its default of 0 unless the label matches R.string.secret.
    	if(this.getResources().getString(R.string.open).equals(secres))
    		secret = 0;
    	else if(this.getResources().getString(R.string.secret).equals(secres))
    		secret = 1;
    	
    	RadioButton rb_validate =(RadioButton)this.findViewById(rg_validate.getCheckedRadioButtonId());
    	String validateres = rb_validate.getText().toString();
    	int isVerify = 0;
    	// Example: with only the name and reason rows visible, the buffer holds
    	// "name-label,apply-label," and the trailing comma is cut below.
    	if(this.getResources().getString(R.string.need).equals(validateres)){
    		isVerify = 1;
    		StringBuffer sb = new StringBuffer();
    		if(ll_validateName.getVisibility() == View.VISIBLE)
    			sb.append(this.getResources().getString(R.string.validate_name)+",");
    		if(ll_validatePhone.getVisibility() == View.VISIBLE)
    			sb.append(this.getResources().getString(R.string.validate_phone)+",");
    		if(ll_validateWhy.getVisibility() == View.VISIBLE)
    			sb.append(this.getResources().getString(R.string.validate_apply)+",");
    		validatelist = sb.toString();
    		
    		// Requiring verification with no item selected counts as incomplete, so the method
    		// returns before the text fields are checked.
    		if ("".equals(validatelist)) {
				return true;
			}
    		validatelist = validatelist.substring(0,validatelist.length()-1);
    	}
    	else if(this.getResources().getString(R.string.needless).equals(validateres)){
    		isVerify = 0;
    		validatelist = "";
    	}
    	
    	
    	
    	// All four text fields must be non-empty; nothing is written to qunInfo in that case.
    	if(TextUtils.isEmpty(name) || TextUtils.isEmpty(introduce) || TextUtils.isEmpty(address) ||
    			TextUtils.isEmpty(mark)){
    		return true;
    	}
    	else{
    		try {
				// put replaces earlier values, so pressing create again after edits refreshes
				// every key; type is always 2.
				qunInfo.put("userid", LocalBusiness.getUserId());
				qunInfo.put("logo", imageUrl==null ? "" : imageUrl);
				qunInfo.put("cover", coverUrl==null ? "" : coverUrl);
				qunInfo.put("groupname", name);
				qunInfo.put("description", introduce);
				qunInfo.put("areaid", addressValues);
				qunInfo.put("sign", mark);
				qunInfo.put("issecret", secret);
				qunInfo.put("isverify", isVerify);
				qunInfo.put("verifyparams", validatelist);
				qunInfo.put("type", 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	return false;
    }


	/**
	 * Uses the inflater field assigned in initDialog, so onCreate must call initDialog first.
	 */
	private void initAreaDialog(){
		areaDialogView = inflater.inflate(R.layout.areas_view, null);
		lv_area = (ListView) areaDialogView.findViewById(R.id.lv_area);
		areas = new ArrayList<String>();
		areaAdapter = new AreaAdapter(areas, getLayoutInflater());
		lv_area.setAdapter(areaAdapter);
		lv_area.setOnItemClickListener(this);
		areaDialog = Util.createDialog(this, areaDialogView);
	}
	/**根据所选省份查找所对应的市.
	 * 
	 * @param 省份名.
	 * @return true该省份有市,false该省份没有市.*/
	private boolean initCity(String province){
		boolean hasCity = true;
		// A null or empty city list means the province is final, and the shown list is left
		// unchanged.
		if(AreaUtil.getCityByProvince(this, province) == null || AreaUtil.getCityByProvince(this, province).size() == 0){
			hasCity = false;
		}else{
			areas.clear();
			areas.addAll(AreaUtil.getCityByProvince(this, province));
			// Type 1 puts the adapter in city mode; initProvince sets type 0 for provinces.
			areaAdapter.setType(1);
			areaAdapter.notifyDataSetChanged();
		}
		return hasCity;
	}
	
	/**
	 * The listener compares the checked button's text with the literal labels. "不需要" makes the
	 * default block INVISIBLE, which keeps its space, and the option block GONE.
	 */
	private void initData() {
		tv_title.setText("创建群组");
		rg_validate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButton = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton)findViewById(radioButton);
				if(rb.getText().equals("不需要")){
					ll_default_validate.setVisibility(View.INVISIBLE);
					ll_validate.setVisibility(View.GONE);
				}else if(rb.getText().equals("需要")){
					ll_default_validate.setVisibility(View.VISIBLE);
					ll_validate.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	/**
	 * The dialog's three buttons route back to this activity's onClick, which tells them apart by
	 * view id.
	 */
	private void initDialog(){
		inflater = getLayoutInflater();
		imageDialogView = inflater.inflate(R.layout.update_image_view, null);
		imageDialog = Util.createDialog(this, imageDialogView);
		imageDialogView.findViewById(R.id.btn_sys_album_choose_picture).setOnClickListener(this);
		imageDialogView.findViewById(R.id.btn_sys_camera_shoot_picture).setOnClickListener(this);
		imageDialogView.findViewById(R.id.btn_cancel).setOnClickListener(this);
	}
	/**从本地获取省份列表并显示在地点选择框中.*/
	private void initProvince(){
		// Replaces the list contents with the locally stored provinces and redraws in province
		// mode.
		areas.clear();
		areas.addAll(AreaUtil.getProvinceList(this));
		areaAdapter.setType(0);
		areaAdapter.notifyDataSetChanged();
	}


	
	/**
	 * Must run before initData, which uses tv_title and rg_validate bound here.
	 */
	private void initView() { 
		 tv_title= (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.iv_back).setOnClickListener(this);

		pool = new ImageHelper(this);
		pool.setLoadingImage(R.drawable.portrait);
		iv_qun_icon=(ImageView)findViewById(R.id.iv_qun_icon);
		iv_qun_icon.setOnClickListener(this);
		
		qun_cover = (ImageView)findViewById(R.id.qun_cover);	
		qun_cover.setOnClickListener(this);
		
		rl_qun_name = (RelativeLayout)findViewById(R.id.rl_qun_name);
		rl_qun_name.setOnClickListener(this);
		tv_name_value = (EditText)findViewById(R.id.tv_name_value);	
		   		   
		tv_name_value.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				
				// Shows a length warning after every edit that leaves the name at 10 or more
				// characters.
				if(string.length() >= 10){
					Toast.makeText(CreateQunActivity.this, "最多输入10个字符...", Toast.LENGTH_SHORT).show();
					string.substring(0, 10);
				}
			}
		});
		
		rl_qun_introduce = (RelativeLayout)findViewById(R.id.rl_qun_introduce);
		rl_qun_introduce.setOnClickListener(this);
		tv_introduce_value = (EditText)findViewById(R.id.tv_introduce_value);
		tv_introduce_value.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				
				// Same warning for the description, at 40 or more characters.
				if(string.length() >= 40){
					Toast.makeText(CreateQunActivity.this, "最多输入40个字符...", Toast.LENGTH_SHORT).show();
					string.substring(0, 40);
				}
			}
		});
		
		rl_address = (RelativeLayout)findViewById(R.id.rl_address);
		// The address row opens the city selection page; its result comes back through selfData in
		// onResume.
		rl_address.setOnClickListener(this);
		tv_address_value = (TextView)findViewById(R.id.tv_address_value);
		
		rl_mark = (RelativeLayout)findViewById(R.id.rl_mark);
		rl_mark.setOnClickListener(this);
		tv_mark_value = (TextView)findViewById(R.id.tv_mark_value);
		
		rg_sercet = (RadioGroup)findViewById(R.id.rg_sercet);

		rg_validate = (RadioGroup)findViewById(R.id.rg_validate);
		
		bt_validatename = (Button)findViewById(R.id.bt_validatename);
		bt_validatename.setOnClickListener(this);
		
		bt_phoneNum = (Button)findViewById(R.id.bt_phoneNum);
		bt_phoneNum.setOnClickListener(this);
		
		bt_why = (Button)findViewById(R.id.bt_why);
		bt_why.setOnClickListener(this);
		
        ll_default_validate = (LinearLayout)findViewById(R.id.ll_default_validate);
       	ll_validate = (LinearLayout)findViewById(R.id.ll_validate); 
        	 
       	ll_validateName = (LinearLayout)findViewById(R.id.ll_validateName);
       	ll_validatePhone = (LinearLayout)findViewById(R.id.ll_validatePhone);
       	ll_validateWhy = (LinearLayout)findViewById(R.id.ll_validateWhy);
		
		bt_create_qun = (Button)findViewById(R.id.bt_create_qun);
		bt_create_qun.setOnClickListener(this);
		
	}
	
	
	/**
	 * The token is read from LocalBusiness at send time; every other value comes from qunInfo, and
	 * logo_s and cover_s are sent empty. Results arrive in onSucceed or onErrorResult under
	 * CreateGroup.
	 */
	final void request() {
		EBusinessType.CreateGroup.createModel(this)
		.putReqParam("userid", qunInfo.optString("userid"))
		.putReqParam("token", LocalBusiness.getUserToken())
		.putReqParam("groupname", qunInfo.optString("groupname"))
		.putReqParam("logo", qunInfo.optString("logo"))
		.putReqParam("cover", qunInfo.optString("cover"))
		.putReqParam("description", qunInfo.optString("description"))
		.putReqParam("areaid", qunInfo.optString("areaid"))
		.putReqParam("sign", qunInfo.optString("sign"))
		.putReqParam("issecret", qunInfo.optString("issecret"))
		.putReqParam("isverify", qunInfo.optString("isverify"))
		.putReqParam("verifyparams", qunInfo.optString("verifyparams"))
		.putReqParam("type", qunInfo.optString("type"))
		.putReqParam("logo_s", "")
		.putReqParam("cover_s", "")
		.requestData();
	}
	
	/**
	 * The bitmap is re-encoded to bytes and sent with filetype and apptype 1; the reply is handled
	 * in onSucceed under FileUpload.
	 */
	private void requestImage(Bitmap bitmap) {
		EBusinessType.FileUpload.createModel(this)
		.addImageByteParam(Util.convertBitmapToByte(bitmap))
		.putReqParam("filetype", 1)
		.putReqParam("apptype", 1)
		.requestData("FileUpload");
	}

	
	@Override
	public void onCancel(EBusinessType eventCode, Object oriData) {
		super.onCancel(eventCode, oriData);
	}

	@Override
	public void onClick(View v) {		
		// Shared by the address and tag cases to fill the parameters of the page being opened.
		PageParams createQun;
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			PageNavigator.goBack();
			break;
		case R.id.iv_qun_icon:
			this.iconType=2;
			imageDialog.show();
			break;
			
		case R.id.qun_cover:
			this.iconType=1;
			imageDialog.show();
			break;
		case R.id.btn_sys_camera_shoot_picture:
			// The parameters are fetched and filled before navigating so the edit page can read
			// them: type_i is 1 for the camera and 2 for the album, and catagray_i is 2 for both.
			// This page stays on the stack, so onResume runs again on return.
			PageParams pp = PageRouter.paramsFor(PageDataKey.editImage);
			pp.put(K.data.editImage.type_i, 1);
			pp.put(K.data.editImage.catagray_i, 2);
			PageNavigator.toPageKeepSelf(PageDataKey.editImage);
			imageDialog.dismiss();
			break;
		case R.id.btn_sys_album_choose_picture:
			PageParams pp1 = PageRouter.paramsFor(PageDataKey.editImage);
			pp1.put(K.data.editImage.type_i, 2);
			pp1.put(K.data.editImage.catagray_i, 2);
			PageNavigator.toPageKeepSelf(PageDataKey.editImage);
			imageDialog.dismiss();
			break;
		case R.id.btn_cancel:
			imageDialog.dismiss();
			break;
		case R.id.rl_address:
			// The key tells onResume which field to update when the page returns, and content
			// passes the current text to the selection page.
			createQun = PageRouter.paramsFor(PageDataKey.selectQunCity);
			createQun.put("key","地点");
			createQun.put("content",tv_address_value.getText().toString());
			PageNavigator.toPageKeepSelf(PageDataKey.selectQunCity);
			break;
		case R.id.rl_mark:
			createQun = PageRouter.paramsFor(PageDataKey.selectQunMark);
			createQun.put("key","标签");
			createQun.put("content",tv_mark_value.getText().toString());
			PageNavigator.toPageKeepSelf(PageDataKey.selectQunMark);
			break;
		// Each verification button switches its row between VISIBLE and GONE; a row in any other
		// state is left as it is.
		case R.id.bt_validatename:
			if(ll_validateName.getVisibility()==ll_validateName.VISIBLE){
				ll_validateName.setVisibility(ll_validateName.GONE);
			}else if(ll_validateName.getVisibility()==ll_validateName.GONE){
				ll_validateName.setVisibility(ll_validateName.VISIBLE);
			}
			break;
		case R.id.bt_phoneNum:
			if(ll_validatePhone.getVisibility()==ll_validatePhone.VISIBLE){
				ll_validatePhone.setVisibility(ll_validatePhone.GONE);
			}else if(ll_validatePhone.getVisibility()==ll_validatePhone.GONE){
				ll_validatePhone.setVisibility(ll_validatePhone.VISIBLE);
			}
			break;
		case R.id.bt_why:
			if(ll_validateWhy.getVisibility()==ll_validateWhy.VISIBLE){
				ll_validateWhy.setVisibility(ll_validateWhy.GONE);
			}else if(ll_validateWhy.getVisibility()==ll_validateWhy.GONE){
				ll_validateWhy.setVisibility(ll_validateWhy.VISIBLE);
			}	
			break;	
		case R.id.bt_create_qun:
			// A false result means qunInfo now holds the form values, so the confirm dialog can
			// send them.
			if(checkEmpty()){
				ErrorDialog();
			}else{
				SureDialog();		
			}
			
			break;
			
		default:
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_qun);
		// initView must come first because the later init methods use the views it binds.
		initView();
		initDialog();
		initAreaDialog();
		initData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onErrorResult(EBusinessType eventCode, String failCode,
			String failMsg, Object oriData) {
		super.onErrorResult(eventCode, failCode, failMsg, oriData);
	 	// Runs after the base handling for any failed request, so an upload failure also shows the
	 	// group-creation failure toast.
	 	AndroidUtils.Toast(this, "创建群失败!");
	}

	/**
	 * Uses two taps. The first picks a province; if it has no cities, the address is just the
	 * province. Otherwise the list switches to cities and the next tap picks one, giving e.g.
	 * "province,city". The choice is also written into the createQun page parameters under key
	 * "地点".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//首次点击选择省份，若该省份有市则列表换为市继续选择。
				if(province == null){
					province = areas.get(position);
					if(!initCity(province)){
						tv_address_value.setText(province);
						PageParams createQun = PageRouter.paramsFor(PageDataKey.createQun);
						createQun.put("key","地点");
						createQun.put("content",province);
						areaDialog.dismiss();
					}
				}else{
					initCity(province);
					city = areas.get(position);
					tv_address_value.setText(province + "," + city);
					PageParams createQun = PageRouter.paramsFor(PageDataKey.createQun);
					createQun.put("key","地点");
					createQun.put("content",province + "," + city);
					areaDialog.dismiss();
				}
	}	
	

	@Override
	protected void onResume() {
		super.onResume();
		// On each return, selfData's key picks the field to update. "地点" sets the address text
		// from content and areaid from values, and "标签" sets the tag text from values.
		if(this.selfData.getString("key").equals("地点")){
			tv_address_value.setVisibility(View.VISIBLE);
			tv_address_value.setText(selfData.getString("content"));
			addressValues = selfData.getString("values");
		}else if(this.selfData.getString("key").equals("标签")){
			tv_mark_value.setVisibility(View.VISIBLE);
			tv_mark_value.setText(selfData.getString("values"));
		}
		if (selfData.getByteArray(K.data.editImage.image_b) != null) {
			
			imageBytes = selfData.getByteArray(K.data.editImage.image_b);
			bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
			// The bytes are removed after reading so a later resume does not upload the same image
			// again.
			this.selfData.remove(K.data.editImage.image_b);
			requestImage(bitmap);
		}
	}
	
	@Override
	public void onSucceed(EBusinessType eventCode, boolean isCache,
			JSONObject json, Object oriData) {
		super.onSucceed(eventCode, isCache, json, oriData);
		if(json != null){
			if(EBusinessType.FileUpload.equals(eventCode)){
				// Only a response of 1 stores the first returned URL. The image view is then
				// refreshed for the slot in iconType, with whatever URL that slot holds.
				if (json.optInt("response") == 1) {
					if(iconType==1){
						JSONArray jsonCover = json.optJSONArray("fileurls");
						coverUrl = jsonCover.optString(0);
					}else if(iconType==2){
						JSONArray jsonUrl = json.optJSONArray("fileurls");
						imageUrl = jsonUrl.optString(0);					}
				}
				if(iconType==1){
					ImageLoader.getInstance().displayImage(coverUrl,qun_cover,MyApplication.qunConver);
				}else if(iconType==2){
					ImageLoader.getInstance().displayImage(imageUrl,iv_qun_icon);
				}
				
			}else if(EBusinessType.CreateGroup.equals(eventCode)){
				// A response of 1 confirms creation and returns to the previous page; otherwise
				// the server's failmsg is shown and the form stays open.
				if (json.optInt("response") == 1) {
					Toast.makeText(this, "群组创建成功", 300).show();
					PageNavigator.goBack();
					
				}else {
					Toast.makeText(this, json.optString("failmsg"), 300).show();
					
				}
			}
		}
	}

}
