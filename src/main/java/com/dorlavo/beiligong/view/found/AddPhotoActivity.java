/*
 * Composes and publishes a photo post made of up to nine picked images, a text body and a
 * visibility setting. Picked local paths gather in imageUrls and show in the grid. Sending first
 * uploads those files; the upload reply's server URLs fill imageUrlsArray, and only then is the
 * publish request sent. The visibility page hands its choice back through selfData, which onResume
 * reads once and turns into the label text and groupIds.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.PaizhaoDialogUtil;
import com.dorlavo.beiligong.utils.SureDialogUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.group.SelectPicActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.JsonArrayHelper;

public class AddPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PaizhaoDialogUtil paizhaoUtil;
	private GridView gv_photo;
	private AddPhotoAdapter adapter;
	/**
	 * Local file paths from the picker; the grid adapter reads this same list, so every change
	 * here must be followed by notifyDataSetChanged.
	 */
	private List<String> imageUrls=new ArrayList<String>();
	private TextView tv_share_type;
	private int state = 0;//0公开，1私密
	private EditText et_input_content;
	/**
	 * Photo group ids sent with the publish request; filled only in onResume, through
	 * groupIdsHelp.
	 */
	private JSONArray groupIds=new JSONArray();
	private JSONArray groupList=new JSONArray();
	private JsonArrayHelper groupIdsHelp=new JsonArrayHelper(groupIds);
	/**
	 * Server URLs from the last upload; sent with the publish request and filled through
	 * imageUrlsArrayHelp.
	 */
	private JSONArray imageUrlsArray=new JSONArray();
	private JsonArrayHelper imageUrlsArrayHelp=new JsonArrayHelper(imageUrlsArray);

	private void init(){
		findViewById(R.id.tv_back).setOnClickListener(this);


		findViewById(R.id.tv_clear).setVisibility(View.INVISIBLE);
		findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_right).setOnClickListener(this);
		TextView tv_right=(TextView)findViewById(R.id.tv_right);
		tv_right.setText("发送");
		tv_right.setTextColor(Color.parseColor("#f4b426"));
		((TextView)findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.tv_title)).setText("发表图文");
		adapter=new AddPhotoAdapter(imageUrls, AddPhotoActivity.this);
		gv_photo=(GridView)findViewById(R.id.gv_photo);
		gv_photo.setAdapter(adapter);
		findViewById(R.id.ll_share_type).setOnClickListener(this);
		tv_share_type=(TextView)findViewById(R.id.tv_share_type);
		gv_photo.setOnItemClickListener(this);
		et_input_content=(EditText)findViewById(R.id.et_input_content);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_photo_activity);
		init();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent da) {
		super.onActivityResult(requestCode, resultCode, da);
		// Returning from the picker without result data (for example after a cancel) leaves the
		// selection unchanged.
		if(da==null){
			return;
		}
		if(requestCode==300){
			// Picked paths are appended, not replacing earlier picks, so the total stays within
			// nine only because onItemClick asks for 9 minus the current count.
			ArrayList<String> paths=(ArrayList<String>)da.getSerializableExtra("list");
			imageUrls.addAll(paths);
			adapter.notifyDataSetChanged();
		}

	}



	/** 上传图片文件*/
	private void requestFileUpLoad() {
		BaseModel fileUpLoadModel = EBusinessType.FileUpload.createModel(this);
		for(int i=0;i<imageUrls.size();i++){
			// Every selected path goes into one upload request; the publish request waits for this
			// upload's reply in onSucceed.
			fileUpLoadModel.addImageFilePathParam(imageUrls.get(i));
		}
		fileUpLoadModel.putReqParam("filetype", 1).requestData();
	}


	private void requestPublish(){
		// The state, groupIds and imageUrlsArray fields are read when this runs, so the upload
		// reply must have filled imageUrlsArray first.
		EBusinessType.PublishPhoto.createModel(this).
				putReqParam("content", et_input_content.getText().toString()).
				putReqParam("issimi",state).
				putReqParam("photogroupids", groupIds).
				putReqParam("imgurllist", imageUrlsArray).
				batching().
				requestData();;
	}


	@Override
	public void onSucceed(EBusinessType type, boolean remoteSucceed,
			JSONObject response, Object extras) {
		super.onSucceed(type, remoteSucceed, response, extras);
		switch (type) {
		case FileUpload:
			// Clearing first keeps URLs from an earlier send from being published again with the
			// new ones.
			imageUrlsArrayHelp.clear();
			boolean added=imageUrlsArrayHelp.addAllFrom(response.optJSONArray("fileurls"));
			// Publishing goes ahead only when the helper reports that URLs were added, so a reply
			// without "fileurls" stops the send.
			if(added){
				requestPublish();
			}
			break;
		case PublishPhoto:
			if(response.optInt("response")==1){
				Toast.makeText(AddPhotoActivity.this, "发布成功", 300).show();
				// Sets the shared refresh flag before leaving, after a "response" of 1.
				Constants.IF_REFRESH=1;
				PageNavigator.goBack();
			}else{
				Toast.makeText(AddPhotoActivity.this, response.optString("failmsg"), 300).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View source) {
		switch (source.getId()) {
		case R.id.tv_back://发表图文返回
			// Asks for confirmation only when there is unsaved work, meaning at least one image or
			// any typed text; otherwise the page closes at once.
			if(imageUrls.size()!=0||!et_input_content.getText().toString().equals("")){
				new SureDialogUtil(this).showDialog("放弃此次编辑？", "确定", "取消", this);
			}else{
				finish();
			}
			break;
		case R.id.tv_right:
			if(imageUrls.size()==0){
				Toast.makeText(this, "发布的图片不能为空", 200).show();
				return;
			}
			if(imageUrls.size()==0){
				requestPublish();
			}else{
				requestFileUpLoad();
			}
			break;

		case R.id.ll_share_type:
			PageParams params= PageRouter.paramsFor(PageDataKey.setVisibleActivity);
			// Passes the current visibility and groups to the visibility page, which reports back
			// through selfData for onResume.
			params.put("state", state);
			params.put("groupid", groupIds);
			PageNavigator.toPageKeepSelf(PageDataKey.setVisibleActivity);
			break;
		case R.id.btn_ok:
			// The confirm button leaves the page without sending.
			PageNavigator.goBack();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position equal to the image count is the add tile, reachable only under nine images; for
		// example, with 3 images, tapping position 3 opens the picker with maxcount 6, while
		// positions 0 to 2 open the preview.
		if(imageUrls.size()<9&&position==imageUrls.size()){//添加图片
			Intent intent=new Intent(AddPhotoActivity.this, SelectPicActivity.class);
			intent.putExtra("maxcount",imageUrls!=null?9-imageUrls.size():9);
			startActivityForResult(intent, 300);
		}else{//显示大图
			PageParams pageParams = PageRouter.paramsFor(PageDataKey.addPhotoImageScanActivity);
			pageParams.put("imageurl", imageUrls);
			pageParams.put("index",position);
			PageNavigator.toPageKeepSelf(PageDataKey.addPhotoImageScanActivity);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Returning true below consumes the back key while the confirmation dialog is shown.
			if(imageUrls.size()!=0||!et_input_content.getText().toString().equals("")){
				new SureDialogUtil(this).showDialog("确定退出相片发布", "确定", "取消", this);
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		groupList=selfData.getJSONArray("groupList_ja");
		// "type" is removed after reading, so each result from the visibility page is applied only
		// once.
		if(selfData.containsKey("type")){
			state=selfData.getInt("type");
			selfData.remove("type");
			if(state==0){
				if(selfData.containsKey("groupid")){
					groupIdsHelp.clear();
					groupIdsHelp.addAllFrom(selfData.getJSONArray("groupid"));
					if(groupIds.length()>0){
						// Builds a name list by matching each id against photogroupid in
						// groupList. For example, ids ["a","b"] with names X and Y give ",X,Y",
						// and substring(1) shows "X,Y". If no id matches, the public label is
						// shown.
						StringBuffer buffer = new StringBuffer();
						for(int i=0;i<groupIds.length();i++){
							for(int j=0;j<groupList.length();j++){
								JSONObject object=groupList.optJSONObject(j);
								if(object!=null&&object.optString("photogroupid").equals(groupIds.optString(i))){
									buffer.append(","+object.optString("photogroupname"));
								}
							}
						}
						String str=buffer.toString();
						if(str.length()>0){
							tv_share_type.setText(str.substring(1).toString());
						}else{
							tv_share_type.setText("公开");
						}
					}else{
						tv_share_type.setText("公开");
					}
					selfData.remove("groupid");
				}

			}else{
				tv_share_type.setText("私密");
			}
		}
	}

}
