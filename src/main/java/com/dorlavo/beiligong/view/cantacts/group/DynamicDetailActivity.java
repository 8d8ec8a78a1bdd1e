/*
 * Shows one group dynamic fetched from the server by its id. On creation it reads the intent
 * extras, builds a header view holding the cover, avatar, title and description, and posts a
 * detail request. That request's "activitylist" object is stored and rendered, with its photos
 * listed below the header. The top-right button either shares the dynamic or submits edits, chosen
 * by the "update" extra. A successful save sets a shared refresh flag and returns result code 200
 * before the screen closes.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.RequestParams;
import unnamed.StringResponseHandler;

public class DynamicDetailActivity extends BaseActivity {

	private ListView listView;

	private View topView;
	ImageView cover;
	private ImageView head;
	private TextView other;
	EditText title;
	private EditText content;

	private ImageView publish;
	private ImageView close;

	/**
	 * Read from the "update" extra, default false; true leaves the fields editable and makes the
	 * publish button save, false makes them read-only and turns the button into share.
	 */
	boolean isUpdate;
	/**
	 * Last fetched dynamic, null until getDetail succeeds; update() reads its "photos" array, so
	 * saving needs a completed load.
	 */
	JSONObject object;
	private String groupid;
	private InputMethodManager imm;
	ShareView shareView;
	/**
	 * Read from the "type" extra, default 0; only the value 1 makes setData load the cover image.
	 */
	private int type;

	String id;

	private boolean isEdit;

	private ProgressDialog progressDialog;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.close:
				finish();
				break;

			// The button stays invisible until setData runs, so this case is only reachable after
			// the detail has loaded.
			case R.id.cirlce_publish:
				if (isUpdate) {
					update();
				} else {

					String t = title.getText().toString();
					// Shares the cover's current bitmap, so the cover must hold a BitmapDrawable
					// when tapped.
					Bitmap cover_bitmap = ((BitmapDrawable) cover.getDrawable()).getBitmap();
					String url = UrlConst.getPortUrl() + "Detail/ActivityDynamicShare?dynamicid=" + id;
					shareView.setShareContent(t, url, cover_bitmap);
					shareView.show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Posts the dynamic id, then stores and renders the "activitylist" object; a parse error is
	 * only printed, leaving the header empty and the publish button hidden.
	 */
	private void getDetail() {

		RequestParams params = new RequestParams();
		params.put("id", id);
		SIKJHttp.getInstance().post(UrlConst.getPortUrl() + "GetDynamicInfo", params, new StringResponseHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				System.out.println(response);
				try {

					JSONObject jsonObject = new JSONObject(response);
					object = jsonObject.optJSONObject("activitylist");
					setData(object);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_publish);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and later added to the list as a header, so it must exist
		// before initView looks up its children.
		topView = inflater.inflate(R.layout.layout_dynamic_detail, null);
		initView();

	}

	/**
	 * Joins each photo as "(photoimg,description)" with ";" between entries, e.g. photos {a,x} and
	 * {b,y} give "(a,x);(b,y)". A null or empty array gives "", and a missing description appends
	 * the text "null".
	 */
	private String getPhotoList(JSONArray array) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			sb.append("(").append(obj.optString("photoimg")).append(",").append(obj.opt("description")).append(")");
			if (i != array.length() - 1) {
				sb.append(";");
			}
		}
		return sb.toString();
	}

	private void initView() {
		close = (ImageView) topView.findViewById(R.id.close);
		publish = (ImageView) topView.findViewById(R.id.cirlce_publish);
		// Hidden until data arrives so the user cannot share or save before the dynamic exists.
		publish.setVisibility(View.INVISIBLE);
		head = (ImageView) topView.findViewById(R.id.tenant_head);
		cover = (ImageView) topView.findViewById(R.id.cirlce_publish_conver);
		other = (TextView) topView.findViewById(R.id.tenant_other);
		title = (EditText) topView.findViewById(R.id.cirlce_text1);
		content = (EditText) topView.findViewById(R.id.cirlce_text2);
		listView = (ListView) findViewById(R.id.listview);
		listView.addHeaderView(topView);
		close.setOnClickListener(clickListener);
		publish.setOnClickListener(clickListener);
		groupid = getIntent().getStringExtra("groupId");
		id = getIntent().getStringExtra("id");
		isUpdate = getIntent().getBooleanExtra("update", false);
		type = getIntent().getIntExtra("type", 0);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(title.getWindowToken(), 0);
		// In view mode the fields and list take no focus and the button shows the forward icon.
		if (!isUpdate) {
			title.setFocusable(false);
			content.setFocusable(false);
			listView.setFocusable(false);
			publish.setImageResource(R.drawable.share_ico_forward);
		}

		// 分享控件初始化
		shareView = new ShareView(DynamicDetailActivity.this);

		// Called last because its response calls setData, which needs every view found above.
		getDetail();
	}

	final void setData(JSONObject object) {
		if (type == 1) {
			ImageLoader.getInstance().displayImage(object.optString("cover"), cover, MyApplication.qunConver);
		}

		// The avatar is replaced only when "iconimg" is non-empty; otherwise the layout's default
		// image stays.
		if (!object.optString("iconimg").equals("")) {
			ImageLoader.getInstance().displayImage(object.optString("iconimg"), head, MyApplication.headPic);
		}

		publish.setVisibility(View.VISIBLE);
		title.setText(object.optString("title"));
		// Produces e.g. "by Tom  2020-01-01" with two spaces before the time.
		other.setText("by " + object.optString("username") + "  " + object.optString("createTime"));
		content.setText(object.optString("description"));

		// 初始化Adapter
		ImgsAdapter adapter = new ImgsAdapter(DynamicDetailActivity.this, object.optJSONArray("photos"));
		listView.setAdapter(adapter);
	}

	/**
	 * Trimmed title and description must both be non-empty; otherwise a toast is shown and nothing
	 * is sent.
	 */
	final void update() {
		String t = title.getText().toString().trim();
		String c = content.getText().toString().trim();
		if (t.equals("")) {
			Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
		} else if (c.equals("")) {
			Toast.makeText(this, "描述内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			params.put("dynamicid", id);
			params.put("title", t);
			params.put("description", c);
			params.put("userid", LocalBusiness.getUserId());
			params.put("token", LocalBusiness.getUserToken());
			params.put("groupid", groupid);
			// Resends the fetched photos in the format built by getPhotoList.
			params.put("photolist", getPhotoList(object.optJSONArray("photos")));

			SIKJHttp.getInstance().post(UrlConst.getPortUrl() + "UpdateDynamic", params, new StringResponseHandler() {
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					try {
						JSONObject result = new JSONObject(response);
						// Any code other than 1 shows the server's "failmsg" and keeps the screen
						// open; an unparseable response only prints its error and continues to the
						// success path.
						if (result.optInt("response") != 1) {
							Toast.makeText(DynamicDetailActivity.this, result.optString("failmsg"), Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Sets the shared refresh flag, then returns result code 200 with "isupdate"
					// true and closes.
					Constants.IF_REFRESH = 2;
					System.out.println(response);
					Toast.makeText(DynamicDetailActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("isupdate", true);
					setResult(200, intent);
					finish();
				};
			});
		}
	}

}
