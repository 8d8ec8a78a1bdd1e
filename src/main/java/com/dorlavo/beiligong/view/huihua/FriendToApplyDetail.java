/*
 * Shows one join-group application, passed in as the applyJson page data, with the applicant's
 * icon, name and verification text. Accept and ignore send a HandleJoinGroup request. The
 * request's extra array carries the button choice and the local notice id back to onSucceed, which
 * stores state 0 after accepting or 2 after ignoring and then leaves the page. Errors only show a
 * retry toast and leave the page open. onCreate must call initView before initDate, because
 * initDate writes into the views.
 */
package com.dorlavo.beiligong.view.huihua;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.utils.DESUtil;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageNavigator;
import unnamed.ToastHelper;

public class FriendToApplyDetail extends BaseActivity {

	private RelativeLayout rl_title_left;
	private TextView tv_title;
	private ImageView iv_userIcon;
	private TextView tv_joinName;
	private TextView tv_joinValidate;
	private LinearLayout ll_operation;
	private Button bt_ignore;
	private Button bt_accept;
	/**
	 * The stored notice row; its id becomes itemid, and its mstate decides whether the buttons are
	 * shown.
	 */
	private JSONObject jsonObject;
	private JSONObject infoZ, infoA;
	/**
	 * The notice's type, passed to lgnoreOrAccepted as its groupId argument.
	 */
	private int type;
	private JSONObject param;
	private String picurl;
	private String applicantsId;
	private String groupid;

	/**
	 * Parses the mrecord string into notifyinfo (infoZ) and personinfo (infoA), fills the views,
	 * and builds param, which onSucceed reads back.
	 */
	private void initDate() {
		jsonObject = selfData.getJSONObject("applyJson");
		String mrecordJson = jsonObject.optString("mrecord");
		JSONObject mrecord = null;
		try {
			mrecord = new JSONObject(mrecordJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		infoZ = mrecord.optJSONObject("notifyinfo");
		infoA = mrecord.optJSONObject("personinfo"); // 申请人
		String content = infoA.optString("content"); // 信息
		String time = infoZ.optString("time"); 
		type = infoZ.optInt("type");
		int status = jsonObject.optInt("mstate");
		// States 0 and 2 are the values onSucceed stores after accept or ignore, so a handled
		// application shows no buttons. INVISIBLE keeps the buttons' space in the layout.
		if(status==0||status==2){
			ll_operation.setVisibility(View.INVISIBLE);
		}
		ImageLoader.getInstance().displayImage(infoA.optString("iconimg"),iv_userIcon,MyApplication.headPic);
		tv_joinName.setText(infoA.optString("username"));
		tv_joinValidate.setText(infoA.optString("verifyparams"));
		picurl = null;
		applicantsId = null;
		groupid = null;
		try {
			// If decryption fails, the stack trace is printed and picurl stays null.
			picurl = DESUtil.doDecrypt("MyEmbaSy", infoA.optString("iconimg"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		applicantsId = infoA.optString("userid");
		// This field is what the request sends as the target group, not the groupId parameter of
		// lgnoreOrAccepted.
		groupid = infoA.optString("groupid");
		
		// Travels as the last element of the request's extra array; onSucceed reads itemid from it
		// to find the local row to update.
		param = new JSONObject();
		try {
			param.put("itemid", jsonObject.optInt("id"));
			param.put("groupid", groupid);
			param.put("infoA", infoA);
			param.put("infoId", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}

	private void initView() {
		rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
		rl_title_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_text);
		tv_title.setText("加群申请");
		iv_userIcon = (ImageView) findViewById(R.id.itv_join_usericon);
		tv_joinName = (TextView) findViewById(R.id.tv_join_name);
		tv_joinValidate = (TextView) findViewById(R.id.tv_join_validate);
		ll_operation = (LinearLayout)findViewById(R.id.ll_operation);
		bt_ignore = (Button) findViewById(R.id.bt_ignore);
		bt_accept = (Button) findViewById(R.id.bt_accept);	
		bt_accept.setOnClickListener(this);
		bt_ignore.setOnClickListener(this);
	}

	
	/**
	 * 处理加群申请（只处理类型 15）
	 * 
	 * @param applicantsId 申请人ID
	 * @param groupId 申请类型
	 * @param type 1 同意  2 忽略
	 */
	private void lgnoreOrAccepted(String applicantsId,int groupId,int type,JSONObject param){
		// type = 1 agree, type = 2 disagree
		EBusinessType currentType = EBusinessType.HandleJoinGroup;
		// Only a notice type of 15 sends a request; for any other type, tapping accept or ignore
		// does nothing, and no callback or page change follows.
		if (groupId == 15) {
			// The Object array is returned as extra in the callbacks, and its order is fixed:
			// applicant id, type, action, param. onSucceed reads indexes 1 to 3.
			currentType.createModel(FriendToApplyDetail.this).batching()
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token",LocalBusiness.getUserToken())
				.putReqParam("otherid", applicantsId)
				.putReqParam("action", type)
				.putReqParam("groupid", groupid)//想加的群组id
				.putReqParam("type", 1)
				.requestData(new Object[]{applicantsId, groupId, type, param});
		}
	}
	
	
	@Override
	public void onCancel(EBusinessType type, Object extra) {
		super.onCancel(type, extra);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_ignore:
			// Ignore sends action 2 and accept sends action 1, and onSucceed uses the same values
			// to pick the new state.
			lgnoreOrAccepted(applicantsId,type,2,param);
			break;
		case R.id.bt_accept:
			lgnoreOrAccepted(applicantsId,type,1,param);
			break;
		case R.id.rl_title_left:
			PageNavigator.goBack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_to_apply_detail);
		initView();
		initDate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onErrorResult(EBusinessType type, String result, String msg,
			Object extra) {
		super.onErrorResult(type, result, msg, extra);
		// The stored state is unchanged and the page stays open, so the user can tap again.
		ToastHelper.show(this, "操作失败，请重试!");
		
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onSucceed(EBusinessType type, boolean result, JSONObject object,
			Object extra) {
		super.onSucceed(type, result, object, extra);
		// The casts rely on extra being the four-element array built in lgnoreOrAccepted.
		Object[] container = (Object[]) extra;
		int groupId = (Integer) container[1];
		int newState = (Integer) container[2];
		JSONObject param = (JSONObject) container[3];
		if (type.equals(EBusinessType.HandleJoinGroup)) {
			int response = object.optInt("response");// 1 动作成功 2 动作有误。
			// An accept that the server reports as done (response 1) shows a toast and stores
			// state 0.
			if ((response == 1) && (newState == 1)) {
				String str = "";
				switch (response) {
				case 1:
					str = "操作成功！";
					break;
				case 2:
					str = "操作失败！";
					break;
				}
				Toast.makeText(FriendToApplyDetail.this, str, Toast.LENGTH_LONG).show();
				
				//tongyi
				int itemid = param.optInt("itemid");
				Facade4db.updateShengqingMesState(itemid+"", 0);
			} else if(response == 1 && newState == 2) {
				int itemid = param.optInt("itemid");
				Facade4db.updateShengqingMesState(itemid+"", 2);
				
			}
			// The page closes for any HandleJoinGroup result. Example: response 2 after accepting
			// shows no toast, leaves the row unchanged and still goes back.
			PageNavigator.goBack();
		}
	}
}
