/*
 * Screen for writing a group post with a title, a description and optional pictures chosen in
 * SelectPicActivity. Tapping publish uploads each picked image one at a time through the
 * FileUpload request, and each returned URL replaces that entry's local path in the shared list.
 * After the last upload, one AddDynamic post sends the text and the encoded picture list. The
 * upPosition cursor is shared between uploadPic and onSucceed to walk the list in order.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.JsonHttpResponseHandler;
import unnamed.RequestParams;

public class AddPostActivity extends BaseActivity
{
	private ImageView close;
	private TextView other;
	EditText title,addcontent;
	TextView addcontt;
	private ImageView head;
	private ImageView publish;
	private LinearLayout addpic;//添加图片
	private NoScrollListView listView;
	/**
	 * Paths returned by the picker, also sent back to it so the earlier selection is preselected.
	 */
	private ArrayList<String> slist;
	/**
	 * One map per picture with keys "img" and "attr"; "img" holds a local path until its upload
	 * succeeds, then the server URL.
	 */
	List<Map<String, String>> list;
	private final int SELECT_PIC = 11;// 图库选
	private PicListAdapter adapter;
	/**
	 * Reset to 0 before each publish run and again after the last upload.
	 */
	private int upPosition;//记录上传文件的下标
	private String groupid;
	private InputMethodManager imm;
	ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editpost);
		initView();
	}
	/**
	 * Encodes pictures as "(img,attr)" pairs joined by ";", e.g. two pictures a and b with empty
	 * descriptions give "(a,);(b,)". Returns "" when no adapter exists, that is, when no pictures
	 * were chosen.
	 */
	private String getImgsAttr(){
		//获取图片及其的描述字符串
		if(adapter!=null){
			// Takes the list back from the adapter, so the adapter's list is what gets sent.
			list=adapter.getList();
		}else{
			return "";
		}
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<list.size();i++){
			Map<String, String>mapItem=list.get(i);
			sb.append("(").append(mapItem.get("img")).append(",")
			.append(mapItem.get("attr")).append(")");
			//最后一张没有分号
			if(i!=list.size()-1){
				sb.append(";");
			}
		}
		return sb.toString();
	}
	/**
	 * Wraps each path in a map with an empty description and appends it to the field list without
	 * clearing earlier entries.
	 */
	private void  getList(List<String> list){
		//将获取的数据转成listview所需
		if(this.list==null){
			this.list=new ArrayList<Map<String,String>>();
		}
		for(int i=0;i<list.size();i++){
			Map<String, String>map=new HashMap<String,String>();
			map.put("img", list.get(i));
			map.put("attr","");
			this.list.add(map);
		}
	}
	private void initView(){
		close=(ImageView) findViewById(R.id.st_close);
		publish=(ImageView) findViewById(R.id.st_publish);
		head=(ImageView) findViewById(R.id.st_head);
		other=(TextView) findViewById(R.id.st_class);
		addpic=(LinearLayout) findViewById(R.id.addpic);
		title=(EditText) findViewById(R.id.edit_title);
		listView=(NoScrollListView) findViewById(R.id.img_list);
		addcontt=(TextView) findViewById(R.id.st_addcont);
		addcontent=(EditText) findViewById(R.id.edit_content);
		
		close.setOnClickListener(clickListener);
		publish.setOnClickListener(clickListener);
		addpic.setOnClickListener(clickListener);
		addcontt.setOnClickListener(clickListener);
		addcontent.addTextChangedListener(watcher);
		// Both this watcher and the content watcher toggle the same button, so its state follows
		// whichever field changed last, e.g. filling the title and then clearing the content
		// disables publishing.
		title.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(s)){
					publish.setEnabled(false);
				}else{
					publish.setEnabled(true);
				}
			}
		});
		// The group id comes from selfData under "groupId" and is sent as groupid when publishing.
		groupid=selfData.getString("groupId");
		other.setText("by "+LocalBusiness.getUserName());
		ImageLoader.getInstance().displayImage(LocalBusiness.getUserPic(this), head, MyApplication.headPic);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(title.getWindowToken(), 0);
	}
	private OnClickListener clickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.st_close:
				imm.hideSoftInputFromWindow(title.getWindowToken(), 0);
				finish();
				break;
			case R.id.st_publish:
				// Restarts the upload chain from the first picture.
				upPosition=0;
				imm.hideSoftInputFromWindow(title.getWindowToken(), 0);
				uploadPic();
				break;
			case R.id.addpic:
				//选择照片
				Intent intent = new Intent(AddPostActivity.this, SelectPicActivity.class);
				// Passes the current selection so the picker can show it.
				if (null != slist)
				{
					intent.putExtra("list", slist);
				}
				startActivityForResult(intent, SELECT_PIC);
				break;
			case R.id.st_addcont:
				Intent it=new Intent(AddPostActivity.this,FaceActivity.class);
				// Request code 2 has no case in onActivityResult, so its result is ignored.
				startActivityForResult(it, 2);
				break;
			default:
				break;
			}
		}
	};
	private TextWatcher watcher=new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			if(TextUtils.isEmpty(s)){
				publish.setEnabled(false);
			}else{
				publish.setEnabled(true);
			}
		}
	};
	/**
	 * Sends the trimmed title and description, the encoded pictures, the user's id and token, the
	 * group id and type 0. The progress dialog opened here is dismissed in every callback path.
	 */
	private void publish(){
		String t=title.getText().toString().trim();
		String c=addcontent.getText().toString().trim();
		RequestParams params=new RequestParams();
		params.put("title",t);//标题
		params.put("description",c);//描述
		params.put("photolist",getImgsAttr());//图片列表
		params.put("userid", LocalBusiness.getUserId());//用户id
		params.put("token", LocalBusiness.getUserToken());//用户token
		params.put("groupid", groupid);//小组id
		params.put("type", 0);//动态类型
		//正在提交
		progressDialog=ProgressDialog.show(this, null, "正在提交。。。");
		SIKJHttp.getInstance().post(UrlConst.getPortUrl()
				+"AddDynamic", params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(JSONObject response) {
						if(progressDialog!=null&&progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						try {
							//{"response":"true|false","resultcode":"1|0|-1","data":{},"msg":"提示信息"}
							boolean b = response.getBoolean("response");
							int resultcode = response.getInt("resultcode");
							if(!b){
								String msg = null;// 没有本地的错误码文字，显示服务器的 msg
								getToast( msg!=null?msg:response
										.optString("msg"));
								return;
							}
							// getJSONObject throws when "data" is missing, which lands in the
							// catch and shows the failure toast.
							JSONObject joData=response.getJSONObject("data");
							if(joData!=null){
								getToast(joData.optString("msg"));
							}
							// The screen closes only after a successful reply.
							finish();
						} catch (JSONException e) {
							if(progressDialog!=null&&progressDialog.isShowing()){
								progressDialog.dismiss();
							}
							getToast("发表失败，请重试");
						}
					}
					@Override
					public void onFailure(int statusCode, String error) {
						if(progressDialog!=null&&progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						getToast("发表失败，请重试");
					}
				});
	}
	 /**
	  * FileUpload - 文件上传
	  */
	private void requestFileUpLoad(String path)
	{
		// The result comes back asynchronously through onSucceed with type FileUpload, which
		// drives the next step.
		BaseModel model = EBusinessType.FileUpload.createModel(this);
		model.addImageFilePathParam(path);
		model.putReqParam("filetype", 1).requestData();
	}
	 
	 /**
	  * 选完图片后用文件上传接口逐张上传，在接口回调中判断是否是最后一张，最后再执行发表接口
	  */
	 final void uploadPic()
	 {
		// With no pictures selected, the upload step is skipped and the post is sent at once.
		if (null != slist && slist.size() != 0)
		{
			requestFileUpLoad(list.get(upPosition).get("img"));
		}
		else
		{
			publish();
		}
	 }
	 
	 @Override
		public void onSucceed(EBusinessType type, boolean bSucceed, JSONObject response,
				Object oParam) 
		{
			super.onSucceed(type, bSucceed, response, oParam);
			switch (type)
			{
			case FileUpload:
				// Only the first URL of the reply is used, one per uploaded file.
				String src = response.optJSONArray("fileurls").optString(0);
				list.get(upPosition).put("img", src);
				// With three pictures, upPosition goes 0, 1, 2; at 2, 2+1 >= 3, so the cursor
				// resets and the post is sent.
				if (upPosition + 1 >= list.size())
				{
					upPosition=0;
					publish();
				}
				else
				{
					upPosition++;
					requestFileUpLoad(list.get(upPosition).get("img"));
				}
				break;
			default:
				break;
			}
		}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent ends handling unless the request code is 2; for 2 the switch then matches
		// nothing.
		if (null == data && requestCode != 2)
		{
			return;
		}
		switch (requestCode)
		{
		case SELECT_PIC:
			// Replaces the stored selection, then rebuilds the adapter so the list view shows the
			// entries.
			slist = (ArrayList<String>) data.getSerializableExtra("list");
			getList(slist);
			adapter=new PicListAdapter(this, list);
			listView.setAdapter(adapter);
			break;
		default:
			break;
		}
	}

	/**
	 * Short toast on this activity, used for both server messages and local failure text.
	 */
	final void getToast(String msg) {
		android.widget.Toast.makeText(this, msg, android.widget.Toast.LENGTH_SHORT).show();
	}
}
