/*
 * Photo picker that lists every image path from the device media store in a grid. Grid slot 0 is a
 * camera entry, and the rest are image maps whose "isselect" flags the adapter toggles. The done
 * button gathers the selected paths, and a finished camera shot sends only the new photo's path.
 * In both cases the paths go back to the caller under "list" with result code 66. The camera
 * target path lives in a field and is saved with the instance state, because the activity can be
 * recreated while the camera runs.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从相册选取图片
 */
public class SelectPicActivity extends Activity {

	//选取图片的最大数目
	public static final String MAX_COUNT = "maxcount";
	
	private ImageView back,publish;
	private TextView title;
	private GridView gridView;
	private String path;
	private int maxCount;
	private SelectPicAdapter adapter;
	
	private List<Map<String, Object>> list;
	ArrayList<String> sList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);
		init();
		// Restored after init so the camera path survives a recreation and can be read in
		// onActivityResult.
		if (savedInstanceState != null) {
			path = savedInstanceState.getString("path");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", path);
	}
	
	private void init() {
		back = (ImageView) findViewById(R.id.left);
		title = (TextView) findViewById(R.id.tv_title);
		publish = (ImageView) findViewById(R.id.right);
		publish.setVisibility(View.VISIBLE);
		publish.setImageResource(R.drawable.rs_nav_ok);
		gridView = (GridView) findViewById(R.id.gridview);
		back.setOnClickListener(clickListener);	
		publish.setOnClickListener(clickListener);
		title.setText("相机胶卷");
		gridView.setOnItemClickListener(onItemClickListener);
		// Callers that pass no limit get up to 9 selectable images.
		maxCount = getIntent().getIntExtra(MAX_COUNT, 9);
		getImgsPath();
		// Created after getImgsPath, but it is only filled later by getSelected or by a camera
		// result.
		sList = new ArrayList<String>();
	}
	
	/**
	 * 获取手机存储的图片地址
	 */
	private void getImgsPath(){
		list = new ArrayList<Map<String,Object>>();
		//查询的字段
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		//第一项留给相机入口，使图片list与适配器中的位置一一对应
		list.add(new HashMap<String, Object>());
		while(cursor.moveToNext()){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("path", cursor.getString(0));
			map.put("isselect", false);
			list.add(map);
		}
		cursor.close();
		adapter = new SelectPicAdapter(list, this);
		// Must run right after construction, because the adapter's limit defaults to 0, which
		// would reject every tick.
		adapter.setMaxCount(maxCount);
		gridView.setAdapter(adapter);
	}
	
	private android.view.View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left:
				finish();
				break;
			case R.id.right:
				//完成动作
				getSelected();
				Intent intent = new Intent();
				intent.putExtra("list", sList);
				// The caller matches on result code 66 rather than RESULT_OK, and the list arrives
				// under the "list" key.
				setResult(66, intent);
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Slot 0 is the camera tile; taps on photo cells are handled by their checkboxes, not
			// here.
			if (position == 0) {
				//使用相机
				useCamera();
			}			
		}	
	};
	
	/**
	 * 获取已选择的图片
	 */
	final void getSelected(){
		sList.clear();
		list = adapter.getList();
		// Starts at 1 because slot 0 is an empty map with no "isselect" entry, and unboxing its
		// null value would throw.
		for(int i=1;i<list.size();i++){
			if ((Boolean)list.get(i).get("isselect")) {
				sList.add((String) list.get(i).get("path"));
			}
		}
	}
	
	/**
	 * 去拍照
	 */
	final void useCamera(){
        // With no mounted external storage, tapping the camera tile does nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File fileDir = new File(Environment.getExternalStorageDirectory(), "beiligong");
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            // A millisecond timestamp gives each shot a distinct file name inside the beiligong
            // folder.
            path = fileDir.getAbsolutePath() + "/img_"
                    + System.currentTimeMillis() + ".jpg";
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(path)));
            // Request code 2 is the value onActivityResult checks to recognise this capture.
            startActivityForResult(imageCaptureIntent, 2);
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && resultCode==RESULT_OK) {
			System.out.println(path);
			// Since getSelected only runs on the done button, the returned list holds just the new
			// photo and none of the ticked grid images.
			sList.add(path);
			Intent intent = new Intent();
			intent.putExtra("list", sList);
			setResult(66, intent);
			finish();
		}
	}
	

}
