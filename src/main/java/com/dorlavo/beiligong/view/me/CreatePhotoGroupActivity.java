/*
 * Screen for creating a photo group or editing an existing one: a group name plus a grid of member
 * contacts. Starting members, the group id, the existing groups and the name arrive through
 * selfData. Names from the name-editing page and members from the contact-selection page are read
 * back on each onResume. The finish button checks that the name is non-blank and not taken, then
 * sends AddPhotoGroup with the member user ids. The delete button sends DeleteGroup, and onSucceed
 * leaves the screen when a call succeeds. isEditable records unsaved changes so that leaving the
 * screen first asks for confirmation.
 */
package com.dorlavo.beiligong.view.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.utils.SureDialogUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.CantactsSelectActivity;
import com.dorlavo.beiligong.view.widget.PhotoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.JsonArrayHelper;
import unnamed.DialogUtil;
import unnamed.StringUtil;

public class CreatePhotoGroupActivity extends BaseActivity {

	private GridView gv_photos;//相片列表
	private PhotoAdapter photoAdapter;//适配器
	/**
	 * The one member array shared by arrayHelper and photoAdapter; each change goes through the
	 * helper and is followed by notifyDataSetChanged.
	 */
	private JSONArray peopleList = new JSONArray();
	/**
	 * onClick treats a view whose id is 0 as the add-member cell and 1 as the delete-mode toggle,
	 * next to the R.id cases.
	 */
	public static final int ADD_PHOTO_ID = 0;
	public static final int DELETE_PHOTO_ID = 1;
	private boolean isDelete;
	/**
	 * Set by any name or member change; while true, both the back key and the top-left back view
	 * show a confirmation dialog instead of leaving.
	 */
	private boolean isEditable = false;//是否有编辑
	private List<JSONObject> initSelectedMembers;
	private ArrayList<JSONObject> endSelectedMembers;
	private JsonArrayHelper arrayHelper;
	private TextView tv_group_name;//分组名称
	private RelativeLayout rl_group_name;
	private String groupId;//分组id
	private String initGroupName;//初始化分组名称
	private TextView tv_delete_group;//删除分组按钮
	private TextView tv_title_right;
	private JSONArray photoGroupArray;//保存已有的分组
	/**
	 * Captured only on the first onResume, so later name edits do not overwrite it.
	 */
	private String org_group_name;//原始分组名称
	private boolean isCreate=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_photo_group);
		init();
	}

	private void init() {
		View tv_nav_left = this.findViewById(R.id.iv_btn_left);
		tv_nav_left.setVisibility(View.INVISIBLE);
		
		this.tv_title_right = (TextView) this.findViewById(R.id.iv_btn_right);
		this.tv_title_right.setVisibility(View.VISIBLE);
		this.tv_title_right.setText("完成");
		
		this.findViewById(R.id.rl_back_photo).setOnClickListener(this);
		this.tv_title_right.setOnClickListener(this);
		// Clearing the key after filling means onResume, which runs right after onCreate, finds
		// null and neither adds these members again nor marks the screen edited.
		this.initSelectedMembers = (List<JSONObject>) selfData.get("srcSelectContact_ja");
		groupId = selfData.getString("srcGroupId_s");
		photoGroupArray = selfData.getJSONArray("srcPhotoGroup_ja");
		arrayHelper = new JsonArrayHelper(peopleList);
		if(initSelectedMembers != null && initSelectedMembers.size() > 0){
			arrayHelper.fill(initSelectedMembers);
			selfData.put("srcSelectContact_ja", null);
		}
		gv_photos = (GridView) findViewById(R.id.gv_photos);
		photoAdapter = new PhotoAdapter(peopleList, isDelete,this);
		gv_photos.setAdapter(photoAdapter);
		
		tv_group_name = (TextView)findViewById(R.id.tv_group_name);
		tv_delete_group = (TextView)findViewById(R.id.tv_delete_group);
		tv_delete_group.setOnClickListener(this);
		rl_group_name = (RelativeLayout)findViewById(R.id.rl_group_name);
		rl_group_name.setOnClickListener(this);
		
		String title = getString(R.string.add_group);
		// A non-empty group id means an existing group is being edited, so the delete button is
		// shown.
		if(groupId != null && !"".equals(groupId)){
			tv_delete_group.setVisibility(View.VISIBLE);
			title = "编辑分组";
		}else{
			tv_delete_group.setVisibility(View.GONE);
		}
		TextView titleTv = (TextView) this.findViewById(R.id.tv_title_context);
		titleTv.setText(title);
	}
	
	/**
	 * Serves both create and edit: groupId is sent as the empty string when it is null.
	 */
	private void requestCreatePhotoGroup(){
		String groupName = tv_group_name.getText().toString();
		if(StringUtil.isBlank(groupName)){
			Toast.makeText(this, "分组名称不能为空", Toast.LENGTH_LONG).show();
		}else{
			JSONArray ids = new JSONArray();
			if(photoGroupArray != null){
				for(int i = 0; i < photoGroupArray.length();i++){
					// A clash is reported only when the name differs from the original, e.g.
					// editing group "A" and keeping "A" passes although "A" is in the list.
					if(photoGroupArray.optJSONObject(i).optString("photogroupname").equals(groupName)&&!org_group_name.equals(groupName)){
						Toast.makeText(this, getString(R.string.isexistGroupName), Toast.LENGTH_LONG).show();
						return;
					} 
				}
			}
			if(peopleList != null){
				for(int i = 0; i < peopleList.length();i++){
					JSONObject obj = peopleList.optJSONObject(i);
					// Only the userid of each member is sent, as a string.
					ids.put(obj.optString("userid"));
				}
			}
			EBusinessType.AddPhotoGroup.createModel(this).batching()
			.putReqParam("photogroupid", groupId!=null?groupId:"")
			.putReqParam("ids", ids)
			.putReqParam("photogroupname", groupName)
			.requestData("");
		}
	}

	@Override
	public void onSucceed(EBusinessType method, boolean isSucceed,
			JSONObject response, Object result) {
		super.onSucceed(method, isSucceed, response, result);

		switch (method) {
		case AddPhotoGroup:
			// A response of 1 is success; any other value shows the server's failmsg.
			if(response.optInt("response")==1){
				// When the contact-selection page is current, it is popped before going back.
				if(PageNavigator.getCurrentPageKey().equals(PageDataKey.selectContact)){
					PageNavigator.popPage();
				}
				PageNavigator.goBack();
			}else{
				Toast.makeText(this, response.optString("failmsg"), Toast.LENGTH_LONG).show();
			}	
			break;
		case DeleteGroup:
			if(response.optInt("response")==1){
				PageNavigator.goBack();
			}else{
				Toast.makeText(this, response.optString("failmsg"), Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	

	final void requestDeletePhotoGroup(){
		EBusinessType.DeleteGroup.createModel(this).batching()
		.putReqParam("photogroupid", groupId)
		.requestData("");	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        // Runs once, on the first resume, to record the name the screen opened with.
        if(isCreate){//最先进来创建的时候
        	org_group_name=selfData.getString("srcGroupName_s");
        	isCreate=false;
        }
        // Re-read on every resume so that a name returned from the edit page is shown.
        initGroupName =  selfData.getString("srcGroupName_s");
		tv_group_name.setText(initGroupName);
		// A non-empty list here comes back from contact selection; it counts as an edit and is
		// cleared so it is applied only once.
		endSelectedMembers = (ArrayList<JSONObject>) selfData.get("srcSelectContact_ja");
		if(endSelectedMembers != null && endSelectedMembers.size() > 0){
			isEditable = true;
			arrayHelper.fill(endSelectedMembers);
			selfData.put("srcSelectContact_ja", null);
			photoAdapter.photoList = peopleList;
			photoAdapter.notifyDataSetChanged();
		}
	}
	
	//changeType : 1 表示删除传入的联系人
	public void changeList(JSONArray jaDic, int changeType) { 
		if (changeType == 0) {
			arrayHelper.fill(jaDic);
		} else {
			JSONObject tempJo = jaDic.optJSONObject(0);
			String userId = tempJo.optString("userid");
			for (int i = 0, len = peopleList.length(); i < len; i++) {
				JSONObject jo = peopleList.optJSONObject(i);
				String userId2 = jo.optString("userid");
				if (userId2.equals(userId)) {
					arrayHelper.remove(jo); break;
				}
			}
		}
		photoAdapter.photoList = peopleList;
		// Any list change leaves delete mode.
		photoAdapter.isDelete = false;
		photoAdapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {  
			// With unsaved edits, the back key opens the confirm dialog and consumes the event.
			if (keyCode == KeyEvent.KEYCODE_BACK && isEditable) {      
				new SureDialogUtil(this).showDialog(R.string.info_no_save, R.string.cancel, R.string.ok, this);
            return true;     
        } else {      
            return super.onKeyDown(keyCode, event);     
        }   
		
	}; 
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {		
		case R.id.iv_btn_right:
			requestCreatePhotoGroup();
			break;
		case R.id.btn_ok:
			requestCreatePhotoGroup();
			break;
		case R.id.tv_delete_group :
			DialogUtil.showAlert(this, getString(R.string.tip), getString(R.string.delete_group), getString(R.string.no), getString(R.string.yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Deletion is requested only when the negative button is chosen; any button
					// dismisses the dialog.
					if(which == DialogInterface.BUTTON_NEGATIVE){
						requestDeletePhotoGroup();
					}
				}
			});
			break;
		case R.id.rl_group_name:
			isEditable = true;
			// The current name is passed to the edit page, which returns it through
			// srcGroupName_s.
			PageParams params = PageRouter.paramsFor(PageDataKey.editPhotoGroupName);
			params.put("srcGroupName_s", tv_group_name.getText().toString());
			PageNavigator.toPageKeepSelf(PageDataKey.editPhotoGroupName);
			break;
		case ADD_PHOTO_ID:// 添加相片
			isEditable = true;
			// The current member ids go into a static field of CantactsSelectActivity before that
			// page opens.
			ArrayList<String> alreadySelect = new ArrayList<String>();
			for (int i = 0, len = peopleList.length(); i < len; i++) {
				JSONObject jo = peopleList.optJSONObject(i);
				alreadySelect.add(jo.optString("userid"));
			}
			CantactsSelectActivity.alreadySelect = alreadySelect;
			PageParams params1 = PageRouter.paramsFor(PageDataKey.selectContact);
			// Tells the selection page which page opened it; srcType_i is set to 1.
			params1.put("pagefrom", PageDataKey.createPhotoGroup);
			params1.put("srcType_i", 1);
			PageNavigator.toPageKeepSelf(PageDataKey.selectContact);
			break;
		case DELETE_PHOTO_ID:
			// Toggles the adapter's delete mode and redraws the grid.
			if(photoAdapter.isDelete==false){
				photoAdapter.isDelete=true;
				photoAdapter.notifyDataSetChanged();
			}else{
				photoAdapter.isDelete=false;
				photoAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.iv_delete:
			isEditable = true;
			// The tag holds the member's position in peopleList; that member is wrapped in a
			// one-item array so changeList removes it by userid.
			int position = (Integer) v.getTag();
			JSONObject jo = peopleList.optJSONObject(position);
			JSONArray dic = new JSONArray();
			dic.put(jo);
			changeList(dic, 1);
			break;
		case R.id.rl_back_photo://左上角返回
			// Same confirmation rule as the back key.
			if(isEditable){
				new SureDialogUtil(this).showDialog(R.string.info_no_save, R.string.cancel, R.string.ok, this);
			}else{
				PageNavigator.goBack();
			}
			break;
		case R.id.btn_cancle:
			PageNavigator.goBack();
			break;
		default:
			break;
		}
	}

	/**
	 * Request errors are ignored here; no message is shown.
	 */
	@Override
	public void onErrorResult(EBusinessType method, String errorType,
			String errorString, Object result) {
	}
}
