/*
 * Shows a personal card. It posts to GetPersonalInfo2 with the local user id as both otherid and
 * userid plus the token, then fills the avatar, name, area, sign and a photo grid from the reply's
 * "personalinfo" object. The group id and group name are read from the inherited selfData. The
 * exchange button opens MemberActivity for that group with "from" set to "personcard".
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.RequestParams;
import unnamed.StringResponseHandler;

public class PersonCardActivity extends BaseActivity{

	private ImageView back;
	private TextView title;
	private ImageView image;
	private TextView name;
	private TextView gname;
	private TextView loc;
	private TextView sign;
	private Button exchange;
	private GridView imgs;
	private String[] urls;
	/**
	 * Read from selfData in initView and passed to MemberActivity as "groupId".
	 */
	String groupId;
	private View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_back:
				finish();
				break;
			case R.id.person_card_exchange:
				// MemberActivity reads "from" to set fromPersonCard.
				Intent intent = new Intent(PersonCardActivity.this,MemberActivity .class );
				intent.putExtra("groupId", groupId);
				intent.putExtra("from", "personcard");
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_group_personcard);
		initView();
		// initView must run before getInfo, because the reply callback writes to views that
		// initView looks up.
		getInfo();
	};
	
	
	private void getInfo() {
		RequestParams para = new RequestParams();
		// Passing the local id as otherid requests the local user's own card.
		para.put("otherid", LocalBusiness.getUserId());
		para.put("userid", LocalBusiness.getUserId());
		para.put("token", LocalBusiness.getUserToken());
		SIKJHttp.getInstance().post(UrlConst.getPortUrl()+"GetPersonalInfo2", para,new StringResponseHandler(){
			@Override
			public void onSuccess(String ret) {
				super.onSuccess(ret);
				// A reply that is not valid JSON is only printed, and the card stays blank; a
				// reply without "personalinfo" passes null, which setData ignores.
				try {
					JSONObject obj = new JSONObject(ret);
					setData(obj.optJSONObject("personalinfo"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}


	private void initView() {
		back = (ImageView) findViewById(R.id.top_back);
		title = (TextView) findViewById(R.id.tv_center);
		image = (ImageView) findViewById(R.id.person_card_image);
		name = (TextView) findViewById(R.id.person_card_name);
		gname = (TextView) findViewById(R.id.person_card_gname);
		loc = (TextView) findViewById(R.id.person_card_loc);
		sign = (TextView) findViewById(R.id.person_card_sign);
		exchange = (Button) findViewById(R.id.person_card_exchange);
		imgs = (GridView) findViewById(R.id.person_card_photos);
		back.setOnClickListener(clickListener);
		exchange.setOnClickListener(clickListener);
		
		title.setText("个人名片");
		groupId = selfData.getString("groupId");
		gname.setText(selfData.getString("groupname"));
	}
	
	/**
	 * Null info leaves the view untouched. A missing photos array is treated as empty, so the grid
	 * gets no items.
	 */
	final void setData(JSONObject obj){
		if (obj!=null) {
			ImageLoader.getInstance().displayImage(obj.optString("iconimg"), image, MyApplication.headPic);
			name.setText(obj.optString("username"));
			loc.setText(obj.optString("area"));
			sign.setText(obj.optString("sign"));
			JSONArray array = obj.optJSONArray("photos");
			if (array == null) {
				array = new JSONArray();
			}
			urls = new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				urls[i] = array.optString(i);
			}
			AlbumAdapter adp = new AlbumAdapter(this, urls);
			imgs.setAdapter(adp);
		}
	}
	
	/**
	 * Grid adapter over photo URLs, capped at four cells. Example: six URLs give getCount 4, and
	 * only the first four photos show.
	 */
	class AlbumAdapter extends BaseAdapter{

		final PersonCardActivity activity;
		String[] urls;
		
		public AlbumAdapter(PersonCardActivity activity,String[] urls){
			super();
			this.activity = activity;
			this.urls = urls;
		}
		//最多显示4张照片
		@Override
		public int getCount() {
			return urls.length<=4?urls.length:4;
		}

		@Override
		public Object getItem(int position) {
			return urls[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new cell on every call instead of reusing convertView; with at most four
			// cells this stays cheap.
			View v = activity.getLayoutInflater().inflate(R.layout.mine_myinfo_photo_item, null);
			ImageView i = (ImageView) v.findViewById(R.id.photo_item_image);
			// Loads each photo with the shared zhiqingchunOption display options from
			// MyApplication.
			ImageLoader.getInstance().displayImage(urls[position], i, MyApplication.zhiqingchunOption);
			return v;
		}
		
	}
	
}
