/*
 * Privacy settings screen with two check boxes, one for verification when someone adds the user
 * and one for visibility to strangers, plus two rows that open photo-sharing pages. On creation it
 * requests ContactsStatus and CommentStatus. onSucceed, keyed by the tag string passed to
 * requestData, fills the check boxes and records their loaded values in isAdd and isVisible.
 * Changes are not sent on each click: onDestroy compares the boxes with those recorded values and
 * sends one ContactsSetting request only when either differs.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import unnamed.PageNavigator;

/**
 * 描述：隐私设置的界面
 */
public class PrivaceSettingActivity extends BaseActivity{
	private static final String TAG = "PrivaceSettingActivity";
	/**
	 * Comment setting taken from the CommentStatus response; stays -1 until that response arrives.
	 */
	private int type = -1;
	private int tempType = -1;
	/**相册的状态*/
	private CheckBox cb_visible_to_stranger;
	private CheckBox cb_add_me_check;// 加我问题
	private RelativeLayout rl_cannot_look;
	private RelativeLayout rl_wodexiangce_fenzu;
	/**数据未改变前的状态，用于对比改变后的状态*/
	private boolean isAdd;
	private boolean isVisible;//相册状态
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_personal_message);
		initView();
	}
	/**点击事件*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.common_back:
			PageNavigator.goBack();
			break;
			case R.id.rl_cannot_look://不共享我的相册
				PageNavigator.toPageKeepSelf(PageDataKey.notShareMyPhotos);
				break;
				
			case R.id.rl_wodexiangce_fenzu://我的相册与分组
				PageNavigator.toPageKeepSelf(PageDataKey.myPhotosGroup);
				
				break;
		default:
			break;
		}
	}

	private void initView() {
		TextView tv_title_title =(TextView)findViewById(R.id.common_title);
		tv_title_title.setText("隐私设置");

		this.findViewById(R.id.common_back).setOnClickListener(this);// 绑定事件
		
		rl_cannot_look = (RelativeLayout) this.findViewById(R.id.rl_cannot_look);//不共享我的相册
		rl_wodexiangce_fenzu = (RelativeLayout) this.findViewById(R.id.rl_wodexiangce_fenzu);//我的相册与分组
		
		rl_cannot_look.setOnClickListener(this);
		rl_wodexiangce_fenzu.setOnClickListener(this);
		
		/**不允许陌生人查看我的相册*/
		cb_visible_to_stranger = (CheckBox) findViewById(R.id.cb_visible_to_stranger);
		cb_add_me_check = (CheckBox) findViewById(R.id.cb_add_me_check);

		requestInit();// 进行数据请求
	}

	private void requestInit() {
		// Both status requests run with the loading indicator off; the last argument of
		// requestData comes back as the tag that onSucceed compares.
		EBusinessType.ContactsStatus.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("_@isShowLoading", false)
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData("ContactsStatus");
		EBusinessType.CommentStatus.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("_@isShowLoading", false)
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData("CommentStatus");
	}

	/**点击活动修改数据*/
	private void requestSetting() {
		// Sends both switches together as 1 or 0, even when only one of them changed.
		EBusinessType.ContactsSetting.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("verifywhenadd", cb_add_me_check.isChecked() ? 1 : 0)
				.putReqParam("visible", cb_visible_to_stranger.isChecked() ? 1 : 0)
				.requestData("ContactsSetting");
	}
	
	
	/**Activity销毁时判断用户是否修改，若已修改则去联网保存用户修改后的数据*/
	@Override
	protected void onDestroy() {
		// isAdd and isVisible stay false until ContactsStatus answers, so if the screen closes
		// before then, any box the user checked counts as a change.
		if(isAdd !=cb_add_me_check.isChecked() || isVisible!=cb_visible_to_stranger.isChecked()){//用户修改后查询联网设置
			requestSetting();
		}

		super.onDestroy();
	}
	
	/**
	 * 描述：获取到后台传来的参数
	 */
	@Override
	public void onSucceed(EBusinessType type, boolean isMock,JSONObject result, Object tag) {
		super.onSucceed(type, isMock, result, tag);
		if (result != null) {
			if (tag.equals("ContactsStatus")) {// 获取加我状态
				cb_add_me_check.setChecked(result.optInt("verifywhenadd") == 1);//加我时需校验checkbox状态
				cb_visible_to_stranger.setChecked(result.optInt("visible") == 1);//精确搜索时是否可见checkbox
				
				// Snapshot taken after the boxes are set, so onDestroy treats only later user
				// clicks as edits. Example: verifywhenadd 1 and visible 0 give isAdd true and
				// isVisible false; unchecking the first box then sends ContactsSetting on exit.
				isAdd =cb_add_me_check.isChecked();
				isVisible = cb_visible_to_stranger.isChecked();
			}else if (tag.equals("ContactsSetting")) {
				// A response value of 1 means the setting was saved; anything else shows the
				// server's failmsg.
				if(result.optInt("response")==1){
					Toast.makeText(this, "设置成功！", 200).show();
				}else{
					Toast.makeText(this, result.optString("failmsg"), 200).show();
				}
			}
			
			/**评论设置*/
			if (tag.equals("CommentStatus")) {// 评论设置
				this.type = result.optInt("type");
				tempType = this.type;
			}else if(tag.equals("CommentSetting")){
				if(result.optInt("response")==1){
					Toast.makeText(this, "设置成功！", 200).show();
				}else{
					Toast.makeText(this, result.optString("failmsg"), 200).show();
				}
			}
		}
	}


}
