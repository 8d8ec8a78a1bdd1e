/*
 * Collects a new user's registration details, checks them and submits them as a UserRegister
 * request. Text rows are typed directly, while sex, education and the two school dates come from
 * dialogs that update both the on-screen field and the label-keyed values map behind the list
 * adapter. The header submit runs the checks in judgeEmple and then shows a confirmation popup,
 * whose own submit button calls request. onSucceed closes the screen with the name's pinyin when
 * the server answers response 1. Education choices are read from local JSON in onCreate, before
 * the selection dialog is built.
 */
package com.dorlavo.beiligong.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.PingYinUtil;
import com.dorlavo.beiligong.utils.StringTools;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.me.AreaAdapter;
import com.dorlavo.beiligong.view.me.UserInfoAdapter;
import com.dorlavo.beiligong.view.widget.CustomerDatePickerDialoge;
import com.dorlavo.beiligong.view.widget.MyListView;
import com.dorlavo.beiligong.view.widget.datepicker.DatePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * Acts as the click listener for the header buttons and for the popup's buttons, and as the item
 * listener for two lists that it tells apart by their view ids.
 */
public class RegisterActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Row labels. Their positions are the indexes used by onItemClick and the date handlers, and
     * the labels are the keys of values: for example, index 1 is sex, 5 is education, 8 is the
     * enrollment date and 9 is the graduation date.
     */
    String[] categorys = new String[]{"姓名", "性别", "手机", "邮箱", "身份证后六位", "学历", "专业", "班级", "入学时间",
            "毕业时间", "学号"};
    /**
     * Current value of each row, keyed by its label from categorys. UserInfoAdapter is given this
     * map, so each change here is followed by notifyDataSetChanged.
     */
    HashMap<String, String> values = new HashMap<String, String>();
    UserInfoAdapter adapter;
    private MyListView mlv;
    TextView tvName;
    TextView tvPass;
    private PopupWindow pop;

    private View selectView;
    private ListView selectList;
    Dialog selectDialog;
    private String[] educations;
    /**
     * Education ids parallel to datas: the name at position i of the selection list has the id
     * education_ids[i].
     */
    private int[] education_ids;
    private AreaAdapter areaAdapter;
    private List<String> datas = new ArrayList<String>();
    private JSONArray Xueli_ja;
    private Dialog sureDialog;
    private Dialog cancelChangeDialog;

    private EditText t_name;
    private EditText t_mobile;
    private EditText t_mail;
    private EditText t_idcardnum;
    private EditText t_professional;
    private EditText t_classroom;
    private EditText t_studentid;
    TextView t_starttime;
    TextView t_endtime;
    // 自定义的控件 学历
    private TextView t_education;
    /**
     * Id of the chosen education, sent as the education request parameter. It stays 0 until a row
     * of the selection dialog is picked.
     */
    private int education_i;

    private MyHanldre hanlder;
    private int height;
    private DatePicker datePicker;
    private TextView dialogDate;

    private JSONObject educationInfo = new JSONObject();

    private Dialog errorDialog;

    DatePickerDialog datePickerDialog;
    String[] sexs = new String[]{"男", "女"};
    TextView t_sex;
    View view = null;
    AlertDialog sexDialog;
    /**
     * Label of the row last tapped in the main list. The date handlers also store their result
     * under this label.
     */
    private String key = "";
    String name;
    String pass;
    /**
     * Pinyin of the checked name, returned to the caller in the result intent after a successful
     * registration.
     */
    String word;
    AlertDialog alertDialog;
    /**
     * 7 means the enrollment field and 8 the graduation field. showTimeDialog sets it before
     * showing, and the shared date callbacks read it when a date arrives.
     */
    int datePosition;
    public static final int UPDATA = 1;// 更新UI的标记
    /**
     * Date built by onDateSet in zero-padded yyyy-MM-dd form.
     */
    String yearString;// 选择的日期
    /**
     * Last value reported by the custom picker in pickdataDialog.
     */
    String dateValue;
    String uname;

    /**
     * Looks up the form views and hooks their listeners. The sex and education fields open the
     * same dialogs as their list rows. The date fields call showTimeDialog directly, without the
     * enrollment-first check that onItemClick applies to row 8.
     */
    private void init() {
        height = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        hanlder = new MyHanldre(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("个人信息");
        ((TextView) findViewById(R.id.status_text)).setText("提交");
        findViewById(R.id.Agreement).setOnClickListener(this);
        findViewById(R.id.status_text).setVisibility(View.VISIBLE);
        findViewById(R.id.status_text).setOnClickListener(this);
        // The adapter reads values directly, so rows show whatever is stored under their labels.
        adapter = new UserInfoAdapter(categorys, values, inflater, 1, this);
        mlv = (MyListView) findViewById(R.id.mylistview);
        mlv.setAdapter(adapter);
        mlv.setOnItemClickListener(this);
        initDialog();
        t_name = (EditText) findViewById(R.id.t_name);
        t_sex = (TextView) findViewById(R.id.t_sex);
        t_mobile = (EditText) findViewById(R.id.t_mobile);
        t_mail = (EditText) findViewById(R.id.t_mail);
        t_idcardnum = (EditText) findViewById(R.id.t_idcardnum);

        t_education = (TextView) findViewById(R.id.t_education);
        t_professional = (EditText) findViewById(R.id.t_professional);
        t_starttime = (TextView) findViewById(R.id.t_starttime);
        t_endtime = (TextView) findViewById(R.id.t_endtime);
        t_studentid = (EditText) findViewById(R.id.t_studentid);
        t_classroom = (EditText) findViewById(R.id.t_classroom);// 班级

        t_sex.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sexDialog.show();
            }
        });
        t_education.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectDialog.show();
            }
        });
        t_starttime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTimeDialog(7);
            }
        });
        t_endtime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTimeDialog(8);
            }
        });
    }

    /**
     * Builds the sex chooser and the leave-confirmation dialog once, so later clicks only need to
     * show them.
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The choice starts at index 0. A pick writes the label into values under categorys[1],
        // copies it to t_sex, refreshes the list and closes the dialog.
        builder.setSingleChoiceItems(sexs, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                values.put(categorys[1], sexs[which]);
                t_sex.setText(sexs[which]);
                adapter.notifyDataSetChanged();
                sexDialog.dismiss();
            }
        });
        sexDialog = builder.create();
        sexDialog.getWindow().setBackgroundDrawable(null);
        // The negative button, labelled 确定, finishes the activity. The positive button, labelled
        // 取消, only closes the dialog.
        cancelChangeDialog = new AlertDialog.Builder(this).setTitle("提示：").setMessage("确定取消？")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Builds the education selection dialog over datas. Its item clicks come back to onItemClick
     * with the parent id selectTypeList.
     */
    private void initXueli() {
        selectView = inflater.inflate(R.layout.selectdialog, null);
        selectList = (ListView) selectView.findViewById(R.id.selectTypeList);
        areaAdapter = new AreaAdapter(datas, getLayoutInflater());
        selectList.setAdapter(areaAdapter);
        selectList.setOnItemClickListener(this);
        selectDialog = Util.createDialog(this, selectView);
    }

    /**
     * Loads education names and ids from the local data stored under "education". If parsing
     * throws, Xueli_ja stays null, nothing is added, and the dialog has no rows.
     */
    private void initXueliList() {
        if (educations == null) {
            try {
                String areaOrWorkType = LocalBusiness.getAreaOrWorkType(this, "education");
                Xueli_ja = new JSONArray(areaOrWorkType);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (Xueli_ja != null) {
                education_ids = new int[Xueli_ja.length()];
                for (int i = 0; i < Xueli_ja.length(); i++) {
                    // Each element gives its id under "education" and its display name under
                    // "educationname". A missing key yields 0 or an empty string through optInt
                    // and optString.
                    education_ids[i] = Xueli_ja.optJSONObject(i).optInt("education");
                    datas.add(Xueli_ja.optJSONObject(i).optString("educationname"));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                cancelChangeDialog.show();
                break;
            case R.id.status_text:
                judgeEmple();

                break;
            case R.id.Agreement:
                PageNavigator.toPageKeepSelf(PageDataKey.AgreementActivity);
                break;
            // Close and tj live in the popup layout that showView inflates and wires to this
            // method.
            case R.id.Close:// 关闭弹出窗体
                pop.dismiss();
                break;
            case R.id.tj:// 弹出窗体提交
                request();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_change);
        init();
        initXueliList();
        initXueli();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pop != null) {
            pop.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.selectTypeList) {

            values.put(categorys[5], datas.get(position));
            education_i = education_ids[position];
            t_education.setText(datas.get(position));
            adapter.notifyDataSetChanged();
            selectDialog.dismiss();
        }
        if (parent.getId() == R.id.mylistview) {
            // For the form list, id is used as an index into categorys and remembered in key. Text
            // rows open the edit page with that label and its current value, or "" when none is
            // stored. A row without a case, such as 10, only updates key.
            key = categorys[(int) id];
            switch ((int) id) {
                case 0:
                    PageParams params0 = PageRouter.paramsFor(PageDataKey.editRegisterInfoActivity);
                    params0.put("key", key);
                    params0.put("content", values.containsKey(key) ? values.get(key) : "");
                    PageNavigator.toPageKeepSelf(PageDataKey.editRegisterInfoActivity);
                    break;
                case 1:
                    sexDialog.show();

                    break;
                case 2:
                    PageParams params2 = PageRouter.paramsFor(PageDataKey.editRegisterInfoActivity);
                    params2.put("key", key);
                    params2.put("content", values.containsKey(key) ? values.get(key) : "");
                    PageNavigator.toPageKeepSelf(PageDataKey.editRegisterInfoActivity);
                    break;
                case 3:
                    PageParams params3 = PageRouter.paramsFor(PageDataKey.editRegisterInfoActivity);
                    params3.put("key", key);
                    params3.put("content", values.containsKey(key) ? values.get(key) : "");
                    PageNavigator.toPageKeepSelf(PageDataKey.editRegisterInfoActivity);
                    break;
                case 4:
                    PageParams params4 = PageRouter.paramsFor(PageDataKey.editRegisterInfoActivity);
                    params4.put("key", key);
                    params4.put("content", values.containsKey(key) ? values.get(key) : "");
                    PageNavigator.toPageKeepSelf(PageDataKey.editRegisterInfoActivity);
                    break;
                case 5:
                    selectDialog.show();

                    break;
                case 6:
                    PageParams params6 = PageRouter.paramsFor(PageDataKey.editRegisterInfoActivity);
                    params6.put("key", key);
                    params6.put("content", values.containsKey(key) ? values.get(key) : "");
                    PageNavigator.toPageKeepSelf(PageDataKey.editRegisterInfoActivity);
                    break;
                case 7:
                    showTimeDialog(7);
                    break;
                case 8:
                    // Graduation needs an enrollment date already stored under categorys[8]. The
                    // null check comes first, so equals and length are never called on null.
                    if (values.get(categorys[8]) != null && !"".equals(values.get(categorys[8]))
                            && values.get(categorys[8]).length() != 0) {
                        showTimeDialog(8);
                    } else {
                        Toast.makeText(this, "请先填写入学时间", Toast.LENGTH_LONG).show();
                    }

                    break;
                case 9:
                    PageParams params9 = PageRouter.paramsFor(PageDataKey.editRegisterInfoActivity);
                    params9.put("key", key);
                    params9.put("content", values.containsKey(key) ? values.get(key) : "");
                    PageNavigator.toPageKeepSelf(PageDataKey.editRegisterInfoActivity);
                    break;

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelChangeDialog.show();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (selfData.containsKey("key")) {
            values.put(selfData.getString("key"), selfData.getString("values"));
            adapter.notifyDataSetChanged();
            selfData.remove(selfData.getString("key"));
            selfData.remove(selfData.getString("values"));
        }
    }

    @Override
    public void onSucceed(EBusinessType eBusinessType, boolean bSuc, JSONObject jsonObj, Object userData) {
        super.onSucceed(eBusinessType, bSuc, jsonObj, userData);
        switch (eBusinessType) {
            case UserRegister:
                Log.i("register", jsonObj.toString());
                int resp = jsonObj.optInt("response");
                if (resp == 1) {
                    Toast.makeText(this, "您的注册信息已成功提交，请耐心等待管理员与您联系!", 300).show();
                    Intent intent = new Intent();
                    intent.putExtra("word", word);
                    this.setResult(5, intent);
                    finish();
                } else {
                    Toast.makeText(this, jsonObj.optString("failmsg"), 300).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * showView runs on every call. The PopupWindow itself is created on the first call only, then
     * shown full screen at the bottom of the root view.
     */
    public void showPop() {
        showView();
        if (pop == null) {
            pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            pop.setFocusable(true);
            pop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            pop.setAnimationStyle(R.style.pop_anim);
        }
        pop.showAtLocation(UIUtils.getRootView(this), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Posts UPDATA to hanlder once the popup has been shown.
        hanlder.sendEmptyMessage(UPDATA);
    }

    /**
     * Inflates popviewname and wires its tj and Close buttons back to onClick. tvName and tvPass
     * point into this newest inflation.
     */
    public void showView() {
        view = LayoutInflater.from(this).inflate(R.layout.popviewname, null);
        UIUtils.findViewById(view, R.id.tj).setOnClickListener(this);
        tvName = (TextView) UIUtils.findViewById(view, R.id.sjh);
        tvPass = (TextView) UIUtils.findViewById(view, R.id.pass);
        view.findViewById(R.id.Close).setOnClickListener(this);
    }

    /**
     * Sends the form as a UserRegister request. Sex maps 男 to 1 and anything else to 2. The
     * department, major and class ids are sent empty, while the major and class names come from
     * text fields. The student number is sent as schoolid. Mobile is the only text value sent
     * untrimmed.
     */
    private void request() {
        EBusinessType.UserRegister.createModel(this).putReqParam("username", t_name.getText().toString().trim())//
                .putReqParam("sex", t_sex.getText().toString().equals("男") ? 1 : 2)//
                .putReqParam("mobile", t_mobile.getText().toString())//
                .putReqParam("email", t_mail.getText().toString().trim())//
                .putReqParam("idcard", t_idcardnum.getText().toString().trim())//
                .putReqParam("education", education_i)//
                .putReqParam("departmentid", "")//
                .putReqParam("departmentname", "")//
                .putReqParam("majorid", "")//
                .putReqParam("majorname", t_professional.getText().toString().trim())//
                .putReqParam("classid", "")//
                .putReqParam("classname", t_classroom.getText().toString().trim())//
                .putReqParam("starttime", t_starttime.getText().toString().trim())//
                .putReqParam("endtime", t_endtime.getText().toString().trim())//
                .putReqParam("schoolid", t_studentid.getText().toString().trim())//
                .requestData();
    }

    /**
     * Checks the fields in screen order and stops at the first failure with a toast, so each tap
     * reports only one problem. The 2-to-8 length rule on the name runs last: a 9-character
     * Chinese name passes every earlier check and fails only there. Class and student number are
     * not checked. Passing everything opens the confirmation popup; it does not send the request.
     */
    private void judgeEmple() {
        name = t_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            UIUtils.showToast("请填写姓名");
            return;
        }
        if (!StringTools.checkNameChese(name)) {
            UIUtils.showToast("请填写你的中文名");
            return;
        }
        // Computed before the remaining checks, so word always reflects the name from the latest
        // attempt.
        word = PingYinUtil.getPingYin(name);
        if (TextUtils.isEmpty(t_sex.getText().toString())) {
            UIUtils.showToast("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(t_mobile.getText().toString().trim())) {
            UIUtils.showToast("请填写手机号");
            return;
        }
        if (!StringTools.checkPhone(t_mobile.getText().toString().trim())) {
            UIUtils.showToast("手机号码格式错误");
            return;
        }
        if (TextUtils.isEmpty(t_mail.getText().toString().trim())) {
            UIUtils.showToast("请填写邮箱");
            return;
        }
        if (!StringTools.isEmail(t_mail.getText().toString().trim())) {
            UIUtils.showToast("邮箱格式不正确");
            return;
        }
        pass = t_idcardnum.getText().toString().trim();
        UIUtils.log("1.pass.leng--" + pass.length());
        // Requires exactly six characters after trimming; "12345X" passes and "12345" does not.
        // The content itself is not otherwise checked here.
        if (TextUtils.isEmpty(pass) || pass.length() != 6) {
            UIUtils.showToast("请填写身份证号最后六位");
            return;
        }
        UIUtils.log("2.pass.leng--" + pass.length());
        if (TextUtils.isEmpty(t_education.getText().toString().trim())) {
            UIUtils.showToast("请选择学历");
            return;
        }
        if (TextUtils.isEmpty(t_professional.getText().toString().trim())) {
            UIUtils.showToast("请填写专业");
            return;
        }
        if (TextUtils.isEmpty(t_starttime.getText().toString().trim())) {
            UIUtils.showToast("请选择入学时间");
            return;
        }
        if (TextUtils.isEmpty(t_endtime.getText().toString().trim())) {
            UIUtils.showToast("请选择毕业时间");
            return;
        }

        UIUtils.log("2.name.leng--" + name.length());
        if (name.length() < 2 || name.length() > 8) {
            UIUtils.showToast("名字长度为2-8位中文汉字");
            return;
        }
        showPop();// 显示窗体
    }

    /**
     * Shows a custom date dialog whose picker reports each change into dateValue and the
     * dialogDate label. On confirm, an empty dateValue falls back to the current text of the
     * target field. The first four characters of date must parse as an int, or Integer.valueOf
     * throws.
     */
    public void pickdataDialog(String date) {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().setContentView(R.layout.date_pick_dialog);
        alertDialog.getWindow().findViewById(R.id.dpd_close_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.getWindow().findViewById(R.id.dpd_confirm_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();

                String str = "";
                switch (datePosition) {

                    case 7:
                        str = t_starttime.getText().toString().trim();
                        break;
                    case 8:
                        str = t_endtime.getText().toString().trim();
                        break;
                    default:
                        break;
                }
                UIUtils.log("str=" + str);
                // The chosen value is also stored under the last tapped row label, as the date
                // callbacks in showTimeDialog do.
                values.put(key, dateValue.equals("") ? str : dateValue);
                // 避免没有选择默认为今天的情况
                if (datePosition == 7) {
                    t_starttime.setText(dateValue.equals("") ? str : dateValue);
                    values.put(categorys[7], dateValue.equals("") ? str : dateValue);
                }
                if (datePosition == 8) {
                    if (!values.get(categorys[7]).equals("")) {
                        if (values.get(categorys[7]).compareTo(dateValue.equals("") ? str : dateValue) == 1) {
                            Toast.makeText(RegisterActivity.this, "入学时间不能晚于毕业时间!", Toast.LENGTH_LONG).show();
                        } else {
                            t_endtime.setText(dateValue.equals("") ? str : dateValue);
                            values.put(categorys[8], dateValue.equals("") ? str : dateValue);
                        }
                    }
                }

                // Compares the picker's current value with the year taken from date. A smaller
                // value shows a toast; the writes above have already happened by this point.
                int startdate = datePicker.getcurDate();

                int spinnerSelection = Integer.valueOf(date.substring(0, 4));

                if (startdate < spinnerSelection) {
                    UIUtils.showToast("日期选择错误");
                    return;
                }

            }
        });
        datePicker = (DatePicker) alertDialog.getWindow().findViewById(R.id.datePicker);
        dialogDate = (TextView) alertDialog.getWindow().findViewById(R.id.dialogDate);
        datePicker.setOnChangeListener(new DatePicker.onChangeListener() {

            @Override
            public void onChange(String date) {
                dialogDate.setText(date);
                dateValue = date;
            }
        });
    }

    /**
     * Records which field is being set, then shows one shared date dialog created on first use.
     * Its listener reads datePosition only when a date is set, so the same dialog serves both
     * fields.
     */
    private void showTimeDialog(int position) {
        datePosition = position;
        if (datePickerDialog == null) {
            datePickerDialog = new CustomerDatePickerDialoge(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Android months are zero-based, so year 2016, monthOfYear 8 and day 5 give
                    // "2016-09-05". The zero padding gives every date the same length, so
                    // comparing the strings orders them by date.
                    int month = monthOfYear + 1;
                    if (month < 10) {
                        yearString = year + "-0" + month;
                    } else {
                        yearString = year + "-" + month;
                    }
                    if (dayOfMonth < 10) {
                        yearString += "-0" + dayOfMonth;
                    } else {
                        yearString += "-" + dayOfMonth;
                    }
                    switch (datePosition) {
                        // Enrollment is written under key and under categorys[8], the label that
                        // the graduation check and onItemClick row 8 read.
                        case 7:
                            values.put(key, yearString);
                            t_starttime.setText(yearString);
                            values.put(categorys[8], yearString);
                            break;
                        case 8:
                            // With no enrollment stored, the pick is dropped without a message.
                            // Otherwise, enrollment "2016-09-01" against graduation "2020-06-30"
                            // compares negative, so the date is stored under categorys[9]. An
                            // earlier graduation date shows a toast and writes nothing.
                            if (!TextUtils.isEmpty(values.get(categorys[8]))) {
                                if (values.get(categorys[8]).compareTo(yearString) > 0) {
                                    Toast.makeText(RegisterActivity.this, "入学时间不能晚于毕业时间!", Toast.LENGTH_LONG).show();
                                } else {
                                    values.put(key, yearString);
                                    t_endtime.setText(yearString);
                                    values.put(categorys[9], yearString);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }, 3);
        }
        datePickerDialog.show();
    }

}
