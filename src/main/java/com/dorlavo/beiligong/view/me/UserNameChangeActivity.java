/*
 * Screen for changing the login username. It prefills the field with the stored name and validates
 * the entry when the title-bar submit text is tapped. It then asks for confirmation in a dialog,
 * and the dialog's confirm handler sends the request. onSucceed either saves the new name locally
 * and goes back, or shows the server's failure message.
 */
package com.dorlavo.beiligong.view.me;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import unnamed.PageNavigator;

/**  用户名修改页面

*/
public class UserNameChangeActivity extends BaseActivity {
    
    private EditText et_feedback_content;
    private AlertDialog dialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usernamechange);
        initTitle();
    }
    
    private void initTitle(){
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("提交");
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_title).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_titlebar)).setText("新用户名");
        
        et_feedback_content=(EditText) findViewById(R.id.et_feedback_content);
        // Element 0 of the stored login info is used as the current username.
        et_feedback_content.setText(LocalBusiness.getLoginInfo(this)[0]);
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_back:
                PageNavigator.goBack();
                break;
            case R.id.tv_title:
            	// Fewer than 4 characters after trimming stops here with a toast; for example, "ab
            	// " trims to length 2.
            	if(et_feedback_content.getText().toString().trim().length()<4)
            	{
            		Toast.makeText(UserNameChangeActivity.this, "提交内容不能小于4个字符！", 200).show();
            	}else if(check(et_feedback_content.getText().toString()))
            	{
                showDialog();
                }
                break;
        }
    }
    
	private void showDialog()
	{
		// The dialog is built once and reused on later submits.
		if(dialog == null)
		{
			dialog = new AlertDialog.Builder(this)
					.setTitle("提示：")
					.setMessage("用户名在客户端仅能修改一次，请谨慎修改，如果由于特殊原因需要修改请联系管理员")
					.setPositiveButton("确认", new UserNameConfirmListener(this))
					.setNegativeButton("取消", new UserNameCancelListener(this))
				.create();	
		}
		
		dialog.show();
	}
	
	/**
	 * Returns false and shows a toast at the first character that is not an ASCII digit, an ASCII
	 * letter or '-'. For example, "ab_c" fails at '_', while an empty string passes.
	 */
	private boolean check(String name)
	{
		boolean flag = true;
		for(int i= 0; i< name.length(); i++)
		{
			char j = name.charAt(i);
			if((j>=48&&j<=57)||(j>=97&&j<=122)||(j>=65&&j<=90)||(j=='-'))
			{
				continue;
			}else
			{
				flag = false;
				Toast.makeText(UserNameChangeActivity.this, "您的用户名格式输入不正确！", 200).show();
				return flag;
			}
		}
		return flag;
	}
	
	/**
	 * Sends the trimmed name under the request key "accountame". It is called from the dialog's
	 * confirm handler.
	 */
	final void request(){
        EBusinessType.ModifyUserName.createModel(this).
        putReqParam("accountame", et_feedback_content.getText().toString().trim()).
        batching().
        requestData();
    }
    
    @Override
    public void onSucceed(EBusinessType eBusinessType, boolean isUsingCache,
            JSONObject jsonObject, Object attachment) {
        super.onSucceed(eBusinessType, isUsingCache, jsonObject, attachment);
        // A null result is ignored. Response 1 means success: the name is stored with an empty
        // second login field, LocalBusiness.isEditable is cleared, and the screen closes.
        if(jsonObject!=null){
            if(jsonObject.optInt("response")==1){
                Toast.makeText(UserNameChangeActivity.this, "用户名修改成功！", 200).show();
                LocalBusiness.saveLoginInfo(this, et_feedback_content.getText().toString(), "");
                LocalBusiness.isEditable = false;
                PageNavigator.goBack();
            }else{
                Toast.makeText(UserNameChangeActivity.this, jsonObject.optString("failmsg"), 200).show();
            }
        }
    }
}
