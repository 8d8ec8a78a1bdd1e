/*
 * Lets a user compose and publish a post to a group. The user picks a cover through the camera or
 * gallery, crops it, and the cover is uploaded at once. The user then picks pictures through
 * SelectPicActivity and can add a caption for each. Publishing uploads the pictures one at a time
 * through the FileUpload business callback, swapping each local path in list for the returned URL,
 * and then posts the form to AddDynamic. The upCover flag and the upPosition index tell onSucceed
 * whether an upload result belongs to the cover or to the next picture.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.BitmapUtil;
import com.dorlavo.beiligong.utils.FileTools;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.utils.PaizhaoDialogUtil;
import com.dorlavo.beiligong.utils.PhotoUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.NoScrollListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.RequestParams;

public class AddDontaiActivity extends BaseActivity {
	/**
	 * Request code for SelectPicActivity; onActivityResult also handles 1 (gallery), 2 (camera)
	 * and 200 (crop).
	 */
	private final int SELECT_PIC=11;
	private ImageView close,cover,head,publish;
	private TextView addCover,other;
	private LinearLayout addpic;
	EditText title;
	private PicListAdapter adapter;
	private NoScrollListView listView;
	TextView addcontt;
	EditText addcontent;
	ProgressDialog progressDialog;
	/**
	 * coverPath is the local cropped file, and coverurl is its server URL once the upload returns.
	 */
	private String coverPath;
	private String coverurl;
	private int clickPosition;
	/**
	 * upCover is true while the cover upload is pending, so the next FileUpload result is stored
	 * as the cover; upPosition is the index in list of the picture now being uploaded.
	 */
	private boolean upCover;
	private int upPosition;
	/**
	 * Paths returned by SelectPicActivity, which are sent back to it as the "list" extra so the
	 * earlier choice can be shown.
	 */
	private ArrayList<String> slist;
	private String groupid;// 圈ID
	private InputMethodManager imm;
	/**
	 * Each map holds "img", which is a local path until its upload returns and a URL after, and
	 * "attr", which is the caption.
	 */
	List<Map<String,String>> list;
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add_close:
				finish();
				break;
			case R.id.add_publish:
				uploadPic();
				break;
			case R.id.add_addpic:
				Intent intent_pic = new Intent(AddDontaiActivity.this,
						SelectPicActivity.class);
				intent_pic.putExtra("list", slist);
				startActivityForResult(intent_pic,
						SELECT_PIC);
				break;
			
			case R.id.add_cover:
				// The item_photo, item_camera and item_update_cancel cases below close this dialog
				// after starting the chosen source.
				paizhaoDialogUtil.showDialog();
				break;
			case R.id.item_photo:// 从相册选择
				PhotoUtil.goPhoto(AddDontaiActivity.this);
				paizhaoDialogUtil.dismiss();
				break;
			case R.id.item_camera:// 拍摄
				PhotoUtil.goCarmer(AddDontaiActivity.this);
				paizhaoDialogUtil.dismiss();
				break;
			case R.id.item_update_cancel:// 取消
				paizhaoDialogUtil.dismiss();
				break;
			case R.id.add_contt:
			// Toggles the content editor and its label; the keyboard is hidden before the field is
			// set to GONE.
			if(	addcontent.getVisibility()==View.VISIBLE){
				imm.hideSoftInputFromWindow(addcontent.getWindowToken(), 0);
				addcontt.setText("添加内容");
				addcontent.setVisibility(View.GONE);
			}else{
				addcontt.setText("收起");
				addcontent.setVisibility(View.VISIBLE);
				imm.showSoftInput(addcontent,0);
			}
			
			}
			
		}
	};


	PaizhaoDialogUtil paizhaoDialogUtil;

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
			// Keeps content at 140 characters. Pasting 150 characters keeps the first 140 and puts
			// the cursor at the end. The setText call runs this watcher again, but with length 140
			// it changes nothing, so it does not loop.
			if(s.length()<=140){
			}else{
				addcontent.setText(s.toString().substring(0,140));
				addcontent.setSelection(140);
			}
			
		}
	};
	// 剪切图片
	private void crop(Uri uri) {
		// Requests a 5:3 crop scaled to 320x200 with return-data, so the bitmap comes back in the
		// "data" extra under request code 200.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 200);
	}

	/**
	 * Re-reads list from the adapter so edited captions are included, and joins the entries as
	 * "(img,attr)" separated by "￥". For example, a.jpg with caption x and b.jpg with no caption
	 * give "(a.jpg,x)￥(b.jpg,)". Returns "" when no pictures were chosen.
	 */
	private String getImgsAttr() {
		if(adapter!=null){
			list=adapter.getList();
		StringBuffer sb=new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> map=list.get(i);
			sb.append("(").append(map.get("img")).append(",").append(map.get("attr")).append(")");
			if(i!=list.size()-1){
				sb.append("￥");
			}
				
		}
		return sb.toString();
		}
		return "";
	}
	/**
	 * Appends one map per path to list, each with an empty caption; existing entries are kept.
	 */
	private void getList(List<String> list2){
		if(list==null){
			list=new ArrayList<Map<String,String>>();
		}
		for (int i = 0; i < list2.size(); i++) {
			Map<String,String> map=new HashMap<String, String>();
			map.put("img", list2.get(i));
			map.put("attr", "");
			list.add(map);
		}
	}
	
	private void initView(){
		close=(ImageView) findViewById(R.id.add_close);
		publish=(ImageView) findViewById(R.id.add_publish);
		head=(ImageView) findViewById(R.id.add_head);
		cover=(ImageView) findViewById(R.id.add_cover_head);
		addCover=(TextView) findViewById(R.id.add_cover);
		other=(TextView) findViewById(R.id.add_by);
		addpic=(LinearLayout) findViewById(R.id.add_addpic);
		title=(EditText) findViewById(R.id.add_title);
		listView=(NoScrollListView) findViewById(R.id.add_addlist);
		addcontt=(TextView) findViewById(R.id.add_contt);
		addcontent=(EditText) findViewById(R.id.add_content);
		close.setOnClickListener(clickListener);
		publish.setOnClickListener(clickListener);
		addCover.setOnClickListener(clickListener);
		paizhaoDialogUtil = new PaizhaoDialogUtil(this);
		addpic.setOnClickListener(clickListener);
		addcontt.setOnClickListener(clickListener);
		addcontent.addTextChangedListener(watcher);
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
				// Keeps the title at 15 characters in the same way as the content watcher.
				String cont=title.getText().toString();
				int len=cont.length();
				if(len>15){
					title.setText(cont.substring(0, 15));
					title.setSelection(15);
				}
			}
		});
		// The target group comes from selfData under "groupId".
		groupid=selfData.getString("groupId");
		other.setText("by "+LocalBusiness.getUserName());
		ImageLoader.getInstance().displayImage(LocalBusiness.getUserPic(this), head, MyApplication.headPic);
		imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(title.getWindowToken(), 0);
	}
	
	/**
	 * Runs only after every picture URL has replaced its local path. The same photo string fills
	 * both photolist fields, and the cover URL fills both actionimg fields. The screen closes on
	 * success.
	 */
	private void publish() {
		String title2=title.getText().toString().trim();
		String content=addcontent.getText().toString().trim();
		RequestParams rp=new RequestParams();
		rp.put("title", title2);
		rp.put("photolist", getImgsAttr());
		rp.put("photolist_s", getImgsAttr());
		rp.put("actionimg", coverurl);
		rp.put("actionimg_s", coverurl);
		rp.put("description", content);
		rp.put("userid", LocalBusiness.getUserId());
		rp.put("token", LocalBusiness.getUserToken());
		rp.put("groupid", groupid);
		rp.put("type", 0);
		LogUtils.i("title>>>"+title2);
		LogUtils.i("photolist>>>"+getImgsAttr());
		LogUtils.i("actionimg>>>"+coverurl);
		LogUtils.i("description>>>"+content);
		LogUtils.i("userid>>>"+LocalBusiness.getUserId());
		LogUtils.i("groupid>>>"+groupid);
		LogUtils.i("type>>>"+0);
		progressDialog=ProgressDialog.show(AddDontaiActivity.this, null, "正在提交。。。");
		SIKJHttp.getInstance().post(UrlConst.getPortUrl()+"AddDynamic", rp, new TextJsonResponseHandler(){
			@Override
			public void onFailure(Throwable error, JSONObject jsonObject) {
				Toast.makeText(AddDontaiActivity.this, "网络出错，添加失败", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			@Override
			public void onSuccess(JSONObject json) {
				LogUtils.i("Dynamic----->"+json);
				progressDialog.dismiss();
				Toast.makeText(AddDontaiActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
	
	/**
	 * The result comes back through onSucceed under FileUpload.
	 */
	private void requestFileUpLoad(String path) {
			BaseModel model = EBusinessType.FileUpload
					.createModel(AddDontaiActivity.this);
			model.addImageFilePathParam(path);
			model.putReqParam("filetype", 1).requestData();
	}
	// 修改封面
		private void setCover() {
			addCover.setText("修改封面");
			ImageLoader.getInstance().displayImage("file://" + coverPath, cover);
			LogUtils.i("修改封面.-------->" + FileTools.getFileLength(coverPath));
			// Set before the upload starts so that onSucceed routes the returned URL into
			// coverurl.
			upCover = true;
			requestFileUpLoad(coverPath);
		}
		
	final void uploadPic(){
		// A cover must be picked and its upload finished, meaning upCover is false and coverurl is
		// set. With no pictures the form is posted directly; otherwise the upload chain starts at
		// upPosition.
		if(coverPath==null){
			Toast.makeText(this, "封面不能为空", Toast.LENGTH_SHORT).show();
		}else if(upCover||coverurl==null){
			Toast.makeText(this, "封面正在上传，请稍候", Toast.LENGTH_SHORT).show();
		}else if(slist==null||slist.size()==0){
			publish();
		}else{
			    // Uploads only the current picture; onSucceed starts each following upload.
			    requestFileUpLoad(list.get(upPosition).get("img"));

		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddongtai);
		initView();
	}
	/**
	 * Paths added through comp are treated as temporary files and deleted in onPause.
	 */
	public List<String> list2=null;
	public void comp(String path) {
		if(list2==null){
			list2=new ArrayList<String>();
		}
		list2.add(path);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera request code is let through even with null data, because the camera writes to
		// PhotoUtil.getCurrentPhotoPath instead of returning an intent.
		if (data != null||requestCode==2) {
			switch (requestCode) {
			case SELECT_PIC:
				slist = (ArrayList<String>) data.getSerializableExtra("list");
				// Adds the chosen paths to list and builds a new adapter over it.
				getList(slist);
				adapter=new PicListAdapter(AddDontaiActivity.this, list);
				listView.setAdapter(adapter);
				
				break;
			case 2:// 拍摄
				File file=new File(PhotoUtil.getCurrentPhotoPath());
				if(file.exists()){
					Uri uri=Uri.fromFile(file);
					crop(uri);
				}
				break;

			case 1:// 选择照片
				crop(data.getData());
				break;
			case 200:// 剪切完成
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
				// Saves the cropped bitmap to a new file, then setCover shows it and uploads it.
				coverPath = FileTools.setFilePath().getAbsolutePath();
				BitmapUtil.saveBitmap(coverPath, bitmap);
				setCover();
				break;
			}
		}

	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean success,
			JSONObject responseObject, Object userData) {
		super.onSucceed(businessType, success, responseObject, userData);
		switch (businessType) {
		case FileUpload:
			// Only the first URL in "fileurls" is used, one per upload.
			JSONArray number = responseObject.optJSONArray("fileurls");
			String url = number.optString(0);
			if(upCover){
				coverurl=url;
				upCover=false;
			}else{
				// Replaces the local path with its URL and moves to the next picture. With three
				// pictures upPosition goes 0, 1, 2, 3; at 3 it is reset to 0 and the form is
				// posted.
				list.get(upPosition).put("img", url);
				upPosition++;
				if(upPosition>=list.size()){
					upPosition=0;
					publish();
				}else{
					requestFileUpLoad(list.get(upPosition).get("img"));
					
				}
			}
			
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Deletes each temporary file and drops the list, so later calls to comp start a new one.
		if (list2!=null) {
			for (int i = 0; i < list2.size(); i++) {
				FileTools.delFile(list2.get(i));
			}
			list2.clear();
			list2=null;
		}
	}
}
