/*
 * Profile screen of the current user: onCreate binds the menu entries to this activity and
 * requests GetPersonalInfo for the user's own id. onClick maps each entry's view id to a page key
 * or an activity; ids without a case fall to default. When the response arrives, onSucceed shows
 * the username and avatar if the result code is "200", and keeps the stored picture value in step
 * with the server's iconimg.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * description 我的资料界面
 */
public class MeActivity extends BaseActivity {
    /**
     * Set in initView; used as the Context for LocalBusiness picture calls.
     */
    private Context context;
    private ImageView iv_touxiang;
    private TextView tv_username;
    /**
     * Last iconimg value received from the server.
     */
    private String icon;

    private void initView() {
        context = this;
        findViewById(R.id.rl_92).setOnClickListener(this);// 资料修改
        findViewById(R.id.ll_121).setOnClickListener(this);// 我的相册
        findViewById(R.id.ll_126).setOnClickListener(this);// 我的活动
        findViewById(R.id.ll_123).setOnClickListener(this);// 我的收藏
        findViewById(R.id.ll_118).setOnClickListener(this);
        findViewById(R.id.ll_128).setOnClickListener(this);// 我的积分
        findViewById(R.id.ll_134).setOnClickListener(this);
        findViewById(R.id.ll_130).setOnClickListener(this);
        findViewById(R.id.ll_132).setOnClickListener(this);
        findViewById(R.id.iv_back_me).setOnClickListener(this);
        findViewById(R.id.ll_120).setOnClickListener(this);// 定位
        findViewById(R.id.v2).setOnClickListener(this);// 设置
        iv_touxiang = (ImageView)findViewById(R.id.iv_touxiang);
        tv_username = (TextView)findViewById(R.id.tv_username);
    }
    private void requestInfo(){
        // The user's own id goes into both otherid and userid, so the server returns this user's
        // own profile.
        EBusinessType.GetPersonalInfo.createModel(this).putReqParam("otherid", LocalBusiness.getUserId())
		.putReqParam("userid", LocalBusiness.getUserId())
		.putReqParam("token", LocalBusiness.getUserToken()).requestData("GetPersonalInfo");
    }
    /**
     * Info is requested only in onCreate, so returning to this screen does not reload it.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_92:
                PageNavigator.toPageKeepSelf(UserInfoActivity.class.getName());// 资料修改
                break;
            case R.id.ll_126:
                PageNavigator.toPageKeepSelf(PageDataKey.mineHuodong);// 活动
                break;
            case R.id.ll_121:
            	// Own user id is stored as friendId for the photo page before navigating to it.
            	PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId", LocalBusiness.getUserId());
                PageNavigator.toPageKeepSelf(PageDataKey.myPhoto);// 相册
                break;
            case R.id.ll_123:
                PageNavigator.toPageKeepSelf(PageDataKey.favor);// 收藏
                break;
            case R.id.ll_128:
                PageNavigator.toPageKeepSelf(PageDataKey.myAccumulate);// 积分
                break;
            case R.id.v2:
                PageNavigator.toPageKeepSelf(PageDataKey.shezhi);// 设置
                break;
            case R.id.ll_118:
            	// Opens MyExcelDocument directly with an Intent instead of through PageNavigator.
            	startActivity(new Intent(this, MyExcelDocument.class));
                break;
        	case R.id.ll_120:
        		PageNavigator.toPageKeepSelf(PageDataKey.Positiong);
        		break;
        	default:
        		break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_me);
        initView();
        requestInfo();
    }

	@Override
	public void onSucceed(EBusinessType type, boolean cache, JSONObject data,
			Object tag) {
		super.onSucceed(type, cache, data, tag);
		Log.i("sky" + "http进入我的资料获取信息", String.valueOf(data));
		try {
			if (data != null) {
				JSONObject jo = data.optJSONObject("personalinfo");
				// getJSONObject throws JSONException when "result" is missing; the catch below
				// logs it and no views change.
				JSONObject r = data.getJSONObject("result");
				String error_msg = r.optString("error_code");
				// Any code other than "200" leaves the name and avatar unchanged, with no message.
				if (error_msg.equals("200")) {
					String username = jo.optString("username");
					icon = jo.optString("iconimg");
					tv_username.setText(username);
					// An empty iconimg shows the default drawable; otherwise the picture value
					// stored by LocalBusiness is displayed.
					if(icon.equals("")){
						iv_touxiang.setImageResource(R.drawable.default_icon);
					}else{
						ImageLoader.getInstance().displayImage(LocalBusiness.getUserPic(context), iv_touxiang);
					}
					// The stored picture is written only when the server's value differs from it.
					if(!icon.equals(LocalBusiness.getUserPic(context))){
						LocalBusiness.saveUserPic(context, icon);
					}
				} 
			} 
			} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
