/*
 * Shows one business-district record fetched from the server and lets the user call its phone
 * number. init reads the record id from the router parameters under PageDataKey.business, wires
 * the back and phone-row clicks, and sends a HezuoShanquanDetail request. onSucceed keeps the
 * "shangquandetail" object in datas, and setData copies its fields into the layout. The phone
 * TextView is shared state: setData fills it, and the click handler reads the number back from it
 * and dials it.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import unnamed.ImageStackLoader;
import unnamed.ImageTarget;
import unnamed.PageRouter;

/**
 * 
 * <p>Description: 商圈详情</p>
 * <p>PackageName: com.dorlavo.beiligong.view.me</p>  
 */
public class BusinessDetailsActivity extends BaseActivity
{
    /**
     * Loader obtained from ImageStackLoader.getInstance; setData uses it to fetch the icon.
     */
    private ImageStackLoader manager;
    private String id;
    private TextView phone;
    ImageView icon;
    /**
     * Detail object from the last accepted reply; it stays null until onSucceed finds
     * "shangquandetail", and setData reads every field from it.
     */
    private JSONObject datas;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_details_layout);
        init();
    }
    private void init()
    {
        TextView top_title = (TextView)findViewById(R.id.title_txt);
        top_title.setText("详情");
        View top_back = findViewById(R.id.back_layout);
        top_back.setOnClickListener(this);
        manager = ImageStackLoader.getInstance();
        // The id comes from the parameter bundle the calling page filled under
        // PageDataKey.business, and request sends it back as "shangquanid".
        id =  PageRouter.paramsFor(PageDataKey.business).getString("shangquanid");
        phone = (TextView)findViewById(R.id.business_special_phone);
        findViewById(R.id.business_special_phone_layout).setOnClickListener(this);
        request();
    }
    private void request()
    {
        // The reply comes back through onSucceed with busType HezuoShanquanDetail.
        EBusinessType.HezuoShanquanDetail.createModel(this).putReqParam("shangquanid", id).requestData();
    }
    
    @Override
    public void onSucceed(EBusinessType busType, boolean resultCode, JSONObject json, Object obj)
    {
        // Replies of other types or without JSON are ignored, and a reply without
        // "shangquandetail" leaves the layout untouched.
        if( null!=json&&busType==EBusinessType.HezuoShanquanDetail )
        {
            datas = json.optJSONObject("shangquandetail");
            if(null!=datas)
            {
                setData();
            }
        }
        
    }
    private void setData()
    {
        icon = (ImageView)findViewById(R.id.business_details_icon);
        TextView title = (TextView)findViewById(R.id.business_special_title);
        TextView time = (TextView)findViewById(R.id.business_special_time);
        TextView address = (TextView)findViewById(R.id.business_special_address);
        TextView deal_msg = (TextView)findViewById(R.id.business_special_deal_msg);
        TextView business_inf_msg = (TextView)findViewById(R.id.business_special_inf_msg);
        // The icon is set asynchronously, only when the loader reports success; the callback
        // writes to the icon field assigned just above.
        manager.load(datas.optString("shangquanicon"), new ImageTarget(){
            
            @Override
            public void onLoadSuccee(String address, Bitmap bitmap)
            {
                icon.setImageBitmap(bitmap);
            }});
        title.setText(datas.optString("shangquanname"));
        // optString gives an empty string for an absent key, so a missing "time" shows only the
        // label "营业时间：".
        time.setText("营业时间："+datas.optString("time"));
        address.setText("地址："+ datas.optString("address"));
        phone.setText(datas.optString("phone"));
        deal_msg.setText(datas.optString("discount"));
        business_inf_msg.setText(datas.optString("detail"));
    }
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.back_layout:
                finish();
                break;
            case R.id.business_special_phone_layout:
                if(null!=phone.getText())
                {
                    String  phoneNum;
                    String str =phone.getText().toString();
                    phoneNum="";
                    // keep only digits and the dial characters * + #
                    for(int i=0;i<str.length();i++)
                    {
                        char c=str.charAt(i);
                        if(c<'0'||c>'9')
                        {
                            if(c!='*'&&c!='+'&&c!='#')    
                            {    
                                continue;
                            }
                        }
                        // Builds the dial string one character at a time; for example "(010)
                        // 8888-1234" becomes "01088881234", because brackets, spaces and dashes
                        // are skipped.
                        phoneNum=phoneNum+c;
                    }
                    Intent intent = new Intent();
                    // ACTION_CALL places the call directly instead of opening the dialer, and
                    // Android allows it only when the app holds the CALL_PHONE permission.
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phoneNum));
                    startActivity(intent);
                }
                break;
        }
    }

}
