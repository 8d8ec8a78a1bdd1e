/*
 * Lets the user take or pick a photo, shows it in a zoomable PhotoView, and on submit crops the
 * part of the screen under iv_get_image into PNG bytes for another page. onCreate reads the source
 * type and launches the picker. onActivityResult loads the returned bitmap into photoView. onClick
 * works out the crop rectangle, captures the window, crops and compresses it, and writes the bytes
 * into the target page's params before navigating. The bitmap field also serves as the "image
 * loaded" check that submit needs.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlavo.beiligong.K;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.PhotoUtil;
import com.dorlavo.beiligong.utils.PhotoUtil.PhotoCallback;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.widget.imagehandle.PhotoView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class EditImageActivity extends BaseActivity {
	
	private static final String TAG = "EditImageActivity";
	private View iv_get_image;
	/**
	 * Crop rectangle in screen pixels; calculate() fills these just before capture, and they stay
	 * 0 until then.
	 */
	private int jietuX;
	private int jietuY;
	private int jietuW;
	private int jietuH;
	Bitmap bitmap;
	private RelativeLayout rl_photo_container; 
	PhotoView photoView;
	
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_image);
		initTitle();
		init();		
		// Type 1 opens the camera and type 2 the gallery; any other value launches nothing and
		// leaves the view empty.
		type = selfData.getInt(K.data.editImage.type_i);
		
		if(type == 1){
			PhotoUtil.goCarmer(this);
		}else if(type == 2){
			PhotoUtil.goPhoto(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private void initTitle(){
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.tvSubmit).setOnClickListener(this);
	}

	private void init() {
		rl_photo_container = (RelativeLayout)findViewById(R.id.rl_photo_container);
		photoView = new PhotoView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		photoView.setLayoutParams(params);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);		
		rl_photo_container.removeAllViews();
		// The PhotoView fills the screen width and the screen height minus 44dp, so a 1080x1920
		// screen at density 3.0 gives 1080x1788, since 44*3 = 132 px are taken off.
		rl_photo_container.addView(photoView,getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels - (int)(44 * getResources().getDisplayMetrics().density));
		iv_get_image = findViewById(R.id.iv_get_image);
	}
	
	//计算截图的位置
	private void calculate(){
		// Size and position are read at click time, after layout, so the values are real; if the
		// view is missing, the previous rectangle is reused.
		if(iv_get_image != null){
			jietuW = iv_get_image.getWidth();
			jietuH = iv_get_image.getHeight();
			
			int[] location = new int[2];   
		    iv_get_image.getLocationOnScreen(location);
		    jietuX = location[0];
		    jietuY = location[1];		   		   		    		
		}	     
	}
	
	//获取整个屏幕的图片
    private Bitmap getCurrentScreenView() {
    	Display display = getWindowManager().getDefaultDisplay();
        Bitmap bitmap =
                Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);
        View view = this.getWindow().getDecorView();
        // Turning the drawing cache on lets the returned bitmap be a snapshot of the whole window,
        // which submit crops using screen coordinates.
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1){//从图库选择
			// A null intent, or a null bitmap from the callback, leaves the page through goBack,
			// so a cancelled gallery pick closes the editor.
			if(data != null){				
				PhotoUtil.getBitmapFromData(EditImageActivity.this, requestCode, resultCode, data, new PhotoCallback(){
					@Override
					public void obtainBitmap(Bitmap b) {
						bitmap = b;
						if(bitmap != null){
							photoView.setImageBitmap(bitmap);
						}else{
							PageNavigator.goBack();
						}
					}
				});	
			}else{
				PageNavigator.goBack();
			}		
		}else if(requestCode == 2){//照相取得
			try {
				// The camera result is read back from the path PhotoUtil stored, with its EXIF
				// data passed along; an IOException is swallowed and the view stays empty.
				Bitmap b = PhotoUtil.getBitmapByPath(PhotoUtil.getCurrentPhotoPath(),new ExifInterface(PhotoUtil.getCurrentPhotoPath()), false);
				if(b != null){
					bitmap = b;
					photoView.setImageBitmap(b);
				}else{
					PageNavigator.goBack();
				}
			} catch (IOException e) {}
		}
	}
	
	ByteArrayOutputStream os;
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.ivBack:
			PageNavigator.goBack();
			break;
		case R.id.tvSubmit:
			calculate();//计算截图位置
			if(bitmap != null){				
				os = new ByteArrayOutputStream();//输出流
				Bitmap jieTuBitmap = Bitmap.createBitmap(getCurrentScreenView(), jietuX, jietuY, jietuW, jietuH);//获取要截的位图 
				// Scaling to the same width and height keeps the crop's pixel size, and the result
				// replaces the loaded bitmap in the field.
				bitmap = Bitmap.createScaledBitmap(jieTuBitmap, jietuW, jietuH, false);
				if(bitmap != null){
					// PNG is lossless, so the quality value 50 has no effect; recycling afterwards
					// is fine because os already holds the encoded bytes.
					bitmap.compress(Bitmap.CompressFormat.PNG, 50, os);
					if (bitmap != null && !bitmap.isRecycled()) {  
			            bitmap.recycle();  
			        } 
					
					Log.i("zeng", "编辑图片的上一个界面："+ PageNavigator.getCurrentPageKey());
                    PageParams par;
					// Coming from myPhoto, the bytes go back to myPhoto; otherwise catagray_i 2
					// picks createQun, 3 picks updateGroup and any other value myInfo, so
					// catagray_i = 3 sends them to updateGroup.
					if(PageNavigator.getCurrentPageKey().equals(PageDataKey.myPhoto)){
                        par = PageRouter.paramsFor(PageDataKey.myPhoto);
                    }else{
                        if(selfData.getInt(K.data.editImage.catagray_i) == 2){
                            par = PageRouter.paramsFor(PageDataKey.createQun);
                        }else if(selfData.getInt(K.data.editImage.catagray_i)==3){
                        	par = PageRouter.paramsFor(PageDataKey.updateGroup);
                        } else {
                        	par = PageRouter.paramsFor(PageDataKey.myInfo);
                        }
                    }			
					
					// The params are filled before navigating so the receiving page finds the
					// bytes under image_b; myPhoto is opened on top of this page, and the other
					// targets are reached by going back.
					par.put(K.data.editImage.image_b,os.toByteArray());
					if(PageNavigator.getCurrentPageKey().equals(PageDataKey.myPhoto)){
						PageNavigator.toPageKeepSelf(PageDataKey.myPhoto);
					}else{
						PageNavigator.goBack();
					}
				}  
			}
			break;
		};
	}

	
}
