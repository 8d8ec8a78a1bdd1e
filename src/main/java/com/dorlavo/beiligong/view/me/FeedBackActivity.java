/*
 * Feedback page: the user types text, a counter shows how many of 100 characters remain, and the
 * top-bar button submits it. request rejects blank input and otherwise sends the trimmed text with
 * the user's id and token as CustomerFeedback. onSucceed goes back on response == 1 and otherwise
 * shows the server's failmsg.
 */
package com.dorlavo.beiligong.view.me;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

/**
 * @Description:意见反馈界面
 */
public class FeedBackActivity extends BaseActivity {

    @SuppressWarnings("unused")
    private static final String TAG = "ShareToFriendActivity";
    /**
     * Remaining-characters label, updated by the watcher after every edit.
     */
    TextView tc;
    private TextView submit;
    private EditText et_feedback_content;

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Remaining count is 100 minus the current length, e.g. 30 characters typed gives 70.
            int i=100-s.toString().length();
            tc.setText("还可输入"+i+"个字符");
        }

    };

    /**
     * @Title: initView
     * @Description: 初始化控件
     * @return void
     */
    private void initView() {
        // The top bar's spare text view is reused as the submit button and made visible.
        submit = (TextView) this.findViewById(R.id.special_title_more);
        submit.setTextColor(Color.parseColor("#ffb728"));
        submit.setText("提交");
        submit.setOnClickListener(this);
        submit.setVisibility(View.VISIBLE);

        this.findViewById(R.id.topbar_iv_left).setOnClickListener(this);
        this.tc = (TextView) this.findViewById(R.id.tc);
        ((TextView) this.findViewById(R.id.topbar_tv_title)).setText("意见反馈");
        et_feedback_content = (EditText) this.findViewById(R.id.et_feedback_content);
        // The watcher is attached only after tc is assigned, since every text change writes to tc.
        et_feedback_content.addTextChangedListener(watcher);
    }

    /**
     * @Title: request
     * @Description: 意见反馈请求
     * @return void
     */
    private void request() {
        // Input made of only whitespace counts as empty, so it is rejected with a toast and
        // nothing is sent.
        if (TextUtils.isEmpty(et_feedback_content.getText().toString().trim())) {
            Toast.makeText(this, "反馈内容不能为空！", 200).show();
            return;
        }
        // The same trimmed text that passed the check is what gets sent.
        EBusinessType.CustomerFeedback.createModel(this).putReqParam("content", et_feedback_content.getText().toString().trim())
                .putReqParam("token", LocalBusiness.getUserToken()).putReqParam("userid", LocalBusiness.getUserId())
                .requestData();
    }

    @Override
    public boolean isAutoClearDataOnBack() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.special_title_more:
                request();
                break;
            case R.id.topbar_iv_left:
                PageNavigator.goBack();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    @Override
    public void onSucceed(EBusinessType eBusinessType, boolean isLocalData, JSONObject response, Object target) {
        super.onSucceed(eBusinessType, isLocalData, response, target);
        // Success means response == 1; only then does the page close, otherwise it stays open
        // showing the server's failmsg.
        if (response.optInt("response") == 1) {
            Toast.makeText(this, "提交成功！", 200).show();
            PageNavigator.goBack();
        } else {
            Toast.makeText(this, response.optString("failmsg"), 200).show();
        }
    }

}
