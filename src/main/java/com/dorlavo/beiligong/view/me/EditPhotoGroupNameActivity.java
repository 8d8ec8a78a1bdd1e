/*
 * Edits a photo group name. The field is pre-filled with the name passed in under srcGroupName_s,
 * and saving hands the edited text to the createPhotoGroup page under the same key before going
 * back.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.StringUtil;

public class EditPhotoGroupNameActivity extends BaseActivity {
    private TextView tv_title_right;
    private EditText et_group_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_edit_head_group_name);
        this.init();
    }

    private void init() {
        // The standard submit button is hidden, and tv_title_right, labelled 保存, acts as the save
        // action instead.
        findViewById(R.id.tvSubmit).setVisibility(View.INVISIBLE);
        tv_title_right = (TextView)findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.ivTitleText)).setText(this.getString(R.string.UserImage_group_name));
        tv_title_right.setText("保存");

        findViewById(2131558682).setOnClickListener(this);
        tv_title_right.setOnClickListener(this);

        et_group_name = (EditText)findViewById(R.id.et_group_name);
        String txt = selfData.getString("srcGroupName_s");
        et_group_name.setText(txt);
        // Puts the cursor after the pre-filled text; a null name gives position 0.
        et_group_name.setSelection(txt == null ? 0 : txt.length());
    }


    @Override
    public void onClick(View v) {
        // The base class sees every click first, and then the switch handles this page's own two
        // views.
        super.onClick(v);
        switch (v.getId()){
            case 2131558682:
                PageNavigator.goBack();
                break;
            case R.id.tv_title_right:
                String txt = et_group_name.getText().toString();
                // Blank input shows a toast and keeps the page open, so an empty name is never
                // written back.
                if(StringUtil.isBlank(txt)) {
					Toast.makeText(EditPhotoGroupNameActivity.this, "分组名称不能为空", Toast.LENGTH_LONG).show();
                } else {
                    PageParams par = PageRouter.paramsFor(PageDataKey.createPhotoGroup);
        			par.put("srcGroupName_s", txt);
        			PageNavigator.goBack();
                }
                break;
            default:
                break;
        }

    }



}
