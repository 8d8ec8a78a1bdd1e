/*
 * Shows another user's profile and lets the current user add them as a friend, greet them or open
 * a chat with them. onCreate calls initView, which reads srcFrom and the profile id from page
 * data, and then requestArea, which refreshes the stored area, work-type and education lists
 * before calling request. The inherited onSucceed puts the "GetPersonalInfo" reply into info and
 * setData, and handles the "MakeFriend" reply with an IM roster request and navigation. setData
 * sets the action button's text, and onClick uses that text to choose between the chat screen, the
 * greeting page and the confirmation dialog that calls requestAddFridend.
 */
package com.dorlavo.beiligong.view.cantacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.AreaUtil;
import com.dorlavo.beiligong.utils.BitmapUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.me.PhotoListActivity;
import com.dorlavo.beiligong.yyimsdk.YYIMChatActivity;
import com.dorlavo.jcom.view.CircleImageView;
import com.galnovex.sns.im.core.YYIMCallBack;
import com.galnovex.sns.im.core.YYIMRosterManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageStackLoader;
import unnamed.ImageTarget;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

public class PersonalDetailInfoActivity extends BaseActivity
{
  private static final String TAG = "PersonalDetailInfoActivity";
  /**
   * Id of the profile being shown; it is sent as otherid, put in idlist, used as the chat group id
   * and passed on as friendId.
   */
  private String id;
  /**
   * Set from each GetPersonalInfo reply and null until the first one arrives; while it is null,
   * onClick ignores taps on the head picture and the action button.
   */
  private JSONObject info;
  CircleImageView iv_head_pic;
  private ImageView iv_identity_icon;
  private ImageView iv_sex;
  private ImageView iv_vip_head;
  private LinearLayout ll_albums;
  private ImageStackLoader manager;
  private RelativeLayout rl_albums;
  /**
   * Read from page data in initView. For a non-friend, 0 gives the add-friend label, and 1 gives
   * the greeting label and sends the button tap to the greeting page.
   */
  private int srcFrom = 0;
  /**
   * Built on the first showDialog call and reused after that, so its message keeps the user name
   * passed the first time.
   */
  private AlertDialog sureDialog;
  private TextView tv_add_or_communicate;
  private TextView tv_area;
  private TextView tv_birthday;
  private TextView tv_class;
  private TextView tv_company;
  private TextView tv_email;
  private TextView tv_introduce;
  private TextView tv_job;
  private TextView tv_mobile_num;
  private TextView tv_name;
  private TextView tv_preference;
  private TextView tv_score;
  private TextView tv_workType;

  // Shows at most the first three album photos as thumbnails
  private void fillAlbum(JSONArray photos)
  {
    // Clearing first stops thumbnails from piling up when setData runs more than once.
    this.ll_albums.removeAllViews();
    if ((photos != null) && (photos.length() > 0))
    {
      for (int i = 0; i < photos.length(); i++)
      {
        if (i < 3)
        {
          // A 58dp square scaled by screen density; for example, density 2.0 gives 116x116 px, and
          // the 10dp right margin becomes 20 px.
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(ToastHelper.getDensity(this) * 58.0F), (int)(ToastHelper.getDensity(this) * 58.0F));
          ImageView imageView = new ImageView(this);
          imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
          this.ll_albums.addView(imageView, layoutParams);
          if (i != photos.length())
            layoutParams.rightMargin = (int)(10.0F * ToastHelper.getDensity(this));
          imageView.setLayoutParams(layoutParams);
          ImageLoader.getInstance().displayImage(photos.optString(i), imageView, MyApplication.littleImageOption);
        }
      }
    }
    // The strip itself gets the click listener, and onClick handles it the same way as the album
    // row.
    this.ll_albums.setOnClickListener(this);
  }

  private void initView()
  {
    // selfData must carry srcFrom and srcPeopleFriendId; an empty id falls back to the intent
    // extra with the same key.
    this.srcFrom = this.selfData.getInt("srcFrom");
    this.id = this.selfData.getString("srcPeopleFriendId");
    if ("".equals(this.id))
      this.id = getIntent().getStringExtra("srcPeopleFriendId");
    this.manager = ImageStackLoader.getInstance();
    this.iv_head_pic = ((CircleImageView)findViewById(2131559119));
    this.iv_head_pic.setOnClickListener(this);
    this.iv_sex = ((ImageView)findViewById(2131559196));
    this.iv_identity_icon = ((ImageView)findViewById(2131559193));
    this.iv_vip_head = ((ImageView)findViewById(2131559198));
    this.tv_introduce = ((TextView)findViewById(2131559199));
    this.tv_mobile_num = ((TextView)findViewById(2131559201));
    this.tv_email = ((TextView)findViewById(2131559208));
    this.tv_workType = ((TextView)findViewById(2131559216));
    this.tv_birthday = ((TextView)findViewById(2131559210));
    this.tv_area = ((TextView)findViewById(2131559213));
    this.tv_company = ((TextView)findViewById(2131559219));
    this.tv_job = ((TextView)findViewById(2131559221));
    this.tv_preference = ((TextView)findViewById(2131559224));
    this.tv_name = ((TextView)findViewById(2131558774));
    this.tv_class = ((TextView)findViewById(2131559197));
    this.tv_add_or_communicate = ((TextView)findViewById(2131559225));
    this.tv_add_or_communicate.setOnClickListener(this);
    findViewById(2131558717).setOnClickListener(this);
    ((TextView)findViewById(2131558847)).setText("资料详情");
    this.rl_albums = ((RelativeLayout)findViewById(2131559203));
    this.rl_albums.setOnClickListener(this);
    this.ll_albums = ((LinearLayout)findViewById(2131559205));
    this.tv_score = ((TextView)findViewById(2131559195));
  }

  final void request()
  {
    // The reply reaches onSucceed with tag "GetPersonalInfo"; onSucceed does not check fromCache,
    // so every reply it receives is passed to setData.
    EBusinessType.GetPersonalInfo2.createModel(this).putReqParam("otherid", this.id).putReqParam("token", LocalBusiness.getUserToken()).putReqParam("userid", LocalBusiness.getUserId()).putReqParam("_@cacheType", CacheType.ShowCacheAndNet).requestData("GetPersonalInfo");
  }

  final void requestAddFridend()
  {
    JSONArray idList = new JSONArray();
    idList.put(this.id);
    // Sends a one-element idlist with a greeting built from the current user's name; the reply
    // reaches onSucceed with tag "MakeFriend".
    EBusinessType.MakeFriend.createModel(this).putReqParam("content", "我是" + LocalBusiness.getUserName()).putReqParam("token", LocalBusiness.getUserToken()).putReqParam("userid", LocalBusiness.getUserId()).putReqParam("idlist", idList).requestData("MakeFriend");
  }

  private void requestArea()
  {
    // An anonymous handler takes these replies, so they never reach the activity's onSucceed; an
    // error or cancel leaves the page, and the profile is never requested.
    EBusinessType.CheckAreaAndWorktype.createModel(new IBusinessHandle()
    {
      public Context getContext()
      {
        return PersonalDetailInfoActivity.this;
      }

      public void onCancel(EBusinessType type, Object tag)
      {
        Toast.makeText(PersonalDetailInfoActivity.this, "访问网络错误！", 300).show();
        PageNavigator.goBack();
      }

      public void onErrorResult(EBusinessType type, String errorCode, String errorMessage, Object tag)
      {
        Toast.makeText(PersonalDetailInfoActivity.this, "访问网络错误！", 300).show();
        PageNavigator.goBack();
      }

      public void onSucceed(EBusinessType type, boolean fromCache, JSONObject result, Object tag)
      {
        if (result != null)
        {
          // A list and its stamp are saved only when the list is non-empty, so an empty list
          // leaves the stored stamp unchanged for the next call.
          if (result.optJSONArray("arealist") != null && result.optJSONArray("arealist").length() > 0)
          {
            LocalBusiness.saveLongStamp(PersonalDetailInfoActivity.this, "areastamp", result.optLong("areatimestamp"));
            LocalBusiness.saveAreaOrWorkType(PersonalDetailInfoActivity.this, "area", result.optJSONArray("arealist").toString());
          }
          if (result.optJSONArray("worktypelist") != null && result.optJSONArray("worktypelist").length() > 0)
          {
            LocalBusiness.saveLongStamp(PersonalDetailInfoActivity.this, "worktypestamp", result.optLong("worktypetimestamp"));
            LocalBusiness.saveAreaOrWorkType(PersonalDetailInfoActivity.this, "worktype", result.optJSONArray("worktypelist").toString());
          }
          if (result.optJSONArray("educationlist") != null && result.optJSONArray("educationlist").length() > 0)
          {
            LocalBusiness.saveAreaOrWorkType(PersonalDetailInfoActivity.this, "education", result.optJSONArray("educationlist").toString());
            LocalBusiness.saveLongStamp(PersonalDetailInfoActivity.this, "educationstamp", result.optLong("educationtimestamp"));
          }
        }
        // The profile request is made only here, after any lists are saved, and it runs even when
        // result is null.
        PersonalDetailInfoActivity.this.request();
      }
    }).putReqParam("areatimestamp", Long.valueOf(LocalBusiness.getLoneStamp(this, "areastamp"))).putReqParam("worktypetimestamp", Long.valueOf(LocalBusiness.getLoneStamp(this, "worktypestamp"))).putReqParam("educationtimestamp", Long.valueOf(LocalBusiness.getLoneStamp(this, "educationstamp"))).putReqParam("_@isShowLoading", Boolean.valueOf(false)).requestData();
  }

  private void setData(JSONObject object)
  {
    // The head picture loads asynchronously, and the view changes only in the success callback.
    this.manager.load(object.optString("iconimg"), new ImageTarget()
    {
      public void onLoadSuccee(String url, Bitmap bitmap)
      {
        PersonalDetailInfoActivity.this.iv_head_pic.setImageBitmap(bitmap);
      }
    });
    this.tv_introduce.setText(object.optString("sign"));
    this.tv_mobile_num.setText(object.optString("mobile"));
    this.tv_email.setText(object.optString("email"));
    this.tv_workType.setText(object.optString("worktypename"));
    String areaName = AreaUtil.getAreaByID(this, object.optString("area"));
    // When the area id maps to no name, the text already in the view stays.
    if (areaName != null)
      this.tv_area.setText(areaName);
    this.tv_company.setText(object.optString("company"));
    this.tv_job.setText(object.optString("position"));
    this.tv_preference.setText(object.optString("hobbit"));
    this.tv_name.setText(object.optString("username"));
    // For type 1, the department and class are joined by a space, so "Dept A" and "Class 3" give
    // "Dept A Class 3"; any other type shows the department alone.
    this.tv_class.setText(object.optInt("type") == 1
        ? new StringBuilder(String.valueOf(object.optString("departmentname"))).append(" ").append(object.optString("classname")).toString()
        : object.optString("departmentname"));
    this.tv_birthday.setText(object.optString("birthday"));
    this.iv_identity_icon.setImageResource(object.optInt("type") == 1 ? 2130837874 : 2130837875);
    this.iv_sex.setImageResource(object.optInt("sex") == 1 ? 2130837872 : 2130837873);
    String buttonText;
    // isfriend 0 gives the add-friend or greeting label depending on srcFrom; any other value
    // gives the send-message label, which onClick checks.
    if (object.optInt("isfriend") == 0)
      buttonText = this.srcFrom == 0 ? "添加好友" : "打招呼";
    else
      buttonText = "发送消息";
    this.tv_add_or_communicate.setText(buttonText);
    if (object.optString("userid").equals(LocalBusiness.getUserId()))
      this.tv_add_or_communicate.setVisibility(View.INVISIBLE);
    if (object.optString("isvip").equals("1"))
      this.iv_vip_head.setVisibility(View.VISIBLE);
    else
      this.iv_vip_head.setVisibility(View.GONE);
    int score = object.optInt("alljifen");
    this.tv_score.setText(new StringBuilder(String.valueOf(score)).append("积分").toString());
    // For another user who is not a friend, the album row is always hidden, and six more rows are
    // hidden too when isvisible is 0. A friend sees the row unless islookphoto is 1. Each early
    // return skips fillAlbum; on the user's own profile, rl_albums keeps its layout visibility and
    // the album is filled.
    if (!object.optString("userid").equals(LocalBusiness.getUserId()))
    {
      if (object.optInt("isfriend") == 0)
      {
        if (object.optInt("isvisible") == 0)
        {
          findViewById(2131559215).setVisibility(View.GONE);
          findViewById(2131559217).setVisibility(View.GONE);
          findViewById(2131559207).setVisibility(View.GONE);
          findViewById(2131559209).setVisibility(View.GONE);
          findViewById(2131559200).setVisibility(View.GONE);
          findViewById(2131559202).setVisibility(View.GONE);
        }
        this.rl_albums.setVisibility(View.GONE);
        return;
      }
      if (object.optInt("islookphoto") == 1)
      {
        this.rl_albums.setVisibility(View.GONE);
        return;
      }
      this.rl_albums.setVisibility(View.VISIBLE);
    }
    fillAlbum(object.optJSONArray("photos"));
  }

  private void showDialog(String userName)
  {
    if (this.sureDialog == null)
      this.sureDialog = new AlertDialog.Builder(this).setMessage("是否确认添加" + userName + "为好友？").setPositiveButton("是", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          PersonalDetailInfoActivity.this.requestAddFridend();
          dialog.dismiss();
        }
      }).setNegativeButton("否", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          dialog.dismiss();
        }
      }).create();
    this.sureDialog.show();
  }

  private void yyIMAddfriend(String userId)
  {
    Log.i("发送好友请求", userId);
    // Adds the user to the IM roster separately from the server MakeFriend call; the callbacks
    // only log the result.
    YYIMRosterManager.getInstance().addRoster(userId, new YYIMCallBack()
    {
      public void onError(int code, String message)
      {
        Log.i("发送好友请求", "发送失败");
      }

      public void onProgress(int progress, String status)
      {
        System.out.println("");
      }

      public void onSuccess(Object result)
      {
        Log.i("发送好友请求", "发送成功");
      }
    });
  }

  public boolean isAutoClearDataOnBack()
  {
    return false;
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    case 2131558717:
      PageNavigator.goBack();
      return;
    case 2131559119:
      // The tap is ignored until a profile reply has set info.
      if (this.info != null)
      {
        // The parameters are written into the object from paramsFor before navigating to the same
        // key.
        PageParams pageParams = PageRouter.paramsFor(PageDataKey.bigimagescan);
        pageParams.put("index", 0);
        ArrayList imageUrls = new ArrayList();
        String iconUrl = this.info.optString("iconimg");
        // With no icon URL, a bundled drawable is converted to a string, so the viewer always gets
        // exactly one entry at index 0.
        if ((iconUrl == null) || (iconUrl.equals("")))
          iconUrl = BitmapUtil.bitmapToString(BitmapUtil.drawableToBitmapByBD(getResources().getDrawable(2130837619)));
        imageUrls.add(iconUrl);
        pageParams.put("imageurl", imageUrls);
        pageParams.put("type", 2);
        PageNavigator.toPageKeepSelf(PageDataKey.bigimagescan);
      }
      return;
    // The album row and the thumbnail strip both open PhotoListActivity, and the friend id goes
    // through PageRouter params instead of the intent.
    case 2131559203:
    case 2131559205:
      PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId", this.id);
      startActivity(new Intent(this, PhotoListActivity.class));
      return;
    case 2131559225:
      if (this.info != null)
      {
        // The button's current text holds the friendship state; setData sets it, and a response-3
        // reply in onSucceed can also set it.
        if (this.tv_add_or_communicate.getText().toString().equals("发送消息"))
        {
          Intent intent = new Intent(this, YYIMChatActivity.class);
          intent.putExtra("EXTRA_CHAT_GROUP_TYPE", "chat");
          intent.putExtra("EXTRA_CHAT_GROUP_ID", this.id);
          startActivity(intent);
          return;
        }
        // With srcFrom 1, the greeting page is opened instead of the add-friend dialog.
        if (this.srcFrom == 1)
        {
          PageRouter.paramsFor(PageDataKey.sendDazhaohu).put("src_id_s", this.id);
          PageNavigator.toPageKeepSelf(PageDataKey.sendDazhaohu);
          return;
        }
        showDialog(this.info.optString("username"));
      }
      return;
    default:
      return;
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903162);
    // initView must come first, because the request callbacks read id and the views it sets.
    initView();
    requestArea();
  }

  public void onSucceed(EBusinessType type, boolean fromCache, JSONObject result, Object tag)
  {
    super.onSucceed(type, fromCache, result, tag);
    if (result != null)
    {
      if (tag.equals("GetPersonalInfo"))
      {
        // info is overwritten even when personalinfo is missing, which sets it back to null.
        JSONObject personalInfo = result.optJSONObject("personalinfo");
        this.info = personalInfo;
        if (personalInfo != null)
          setData(personalInfo);
      }
      else if (tag.equals("MakeFriend"))
      {
        // Response 1 means the request was sent; response 3 switches the label to send-message.
        // Both show a toast and go back. Any other code shows failmsg and keeps the page open.
        if (result.optInt("response") == 1)
        {
          // The IM request uses the userid from the loaded profile, not id.
          yyIMAddfriend(this.info.optString("userid"));
          Toast.makeText(this, "添加好友请求已经发送！", 200).show();
          PageNavigator.goBack();
        }
        else
        {
          if (result.optInt("response") == 3)
          {
            this.tv_add_or_communicate.setText("发送消息");
            Toast.makeText(this, "添加好友请求成功！", 200).show();
            PageNavigator.goBack();
            return;
          }
          Toast.makeText(this, result.optString("failmsg"), 200).show();
          return;
        }
      }
    }
  }
}
