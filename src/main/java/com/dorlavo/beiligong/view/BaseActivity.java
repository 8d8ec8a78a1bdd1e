/*
 * Base screen that every activity can extend. It implements IBusinessHandle with empty callbacks
 * for subclasses to override. It tracks moves to and from the background through an "isActive"
 * flag stored with AndroidUtils: onStop writes false and closes the IM connection when the app has
 * gone to the background, and onResume, on reading false, reopens the connection when session data
 * exists and then writes true. Static helpers ask ActivityManager about processes, tasks and
 * services, and openActivity builds and starts explicit intents.
 */
package com.dorlavo.beiligong.view;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import cn.com.dorlavo.anaf.view.BasePage;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.ImConnect;
import com.dorlavo.beiligong.im.receive.ScreenListener;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.ActivityTracker;
import unnamed.LogUtil;

public class BaseActivity extends BasePage implements IBusinessHandle
{
    public LayoutInflater inflater;
    /**
     * Replaced on every onResume by the stored value, so the initial true only holds until the
     * first resume.
     */
    private boolean isActive = true;

    private ScreenListener screenListener;
    /**
     * 获取Home界面的包名
     */
    private static List<String> getHomes()
    {
        // Collects the package of every activity that handles ACTION_MAIN with CATEGORY_HOME (the
        // launchers), logging each one.
        List<String> names = new ArrayList<String>();
        PackageManager packageManager = MyApplication.instance.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo)
        {
            names.add(ri.activityInfo.packageName);
            LogUtil.infoWithTag("home", "packageName =" + ri.activityInfo.packageName);
        }
        return names;
    }

    /**
     * 判断程序是否在后台：
     * 根据判断当前进程中的优先级是否为IMPORTANCE_FOREGROUND，当前程序如果在后台，其进程优先级则一定不是前台进程优先级
     */
    public static boolean isAppIsInBackground()
    {
        boolean isInBackground = true;
        ActivityManager activityManager = (ActivityManager) MyApplication.instance.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = MyApplication.instance.getPackageName();

        // On API 21 and later, the app counts as foreground if any process with
        // IMPORTANCE_FOREGROUND lists this package. Older versions compare only the package of the
        // single top task's top activity. No match leaves the result true.
        if (Build.VERSION.SDK_INT > 20)
        {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses)
            {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                {
                    for (String activeProcess : processInfo.pkgList)
                    {
                        if (activeProcess.equals(packageName))
                        {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else
        {
            // 获取栈顶activity的包名
            String currentActivityName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            if (currentActivityName.equals(packageName))
            {
                isInBackground = false;
            }

        }

        return isInBackground;
    }

    /*
     * 判断应用程序是否到前台
     */
    public static boolean isAppOnForeground()
    {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) MyApplication.instance.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = MyApplication.instance.getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is treated as not in the foreground.
        if (appProcesses == null)
            return false;
        List<String> homes = getHomes();
        boolean isApp = false;
        boolean isHome = false;
        for (RunningAppProcessInfo appProcess : appProcesses)
        {
            // Compares the process name with the package name, so only a process named exactly
            // like the package can set isApp.
            if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                isApp = true;
            } else if (homes != null && homes.size() > 0 && homes.contains(appProcess.processName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                isHome = true;

            }
        }
        LogUtil.verbose("心跳1", "isAppOnForeground isApp=" + isApp + " isHome=" + isHome);
        // isHome is only logged; the result depends on isApp alone.
        if (!isApp)
        {

            return false;
        }
        return true;
    }


    /*
     * 判断应用程序是否到前台
     */
    public static boolean isAppOnForeground2()
    {
        ActivityManager activityManager = (ActivityManager) MyApplication.instance.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = MyApplication.instance.getPackageName();
        /**
         * 获取Android设备中所有正在运行的任务
         */
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
        // Looks at up to 100 tasks and returns true as soon as one has both its top and its base
        // activity in this package.
        for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos)
        {
            if (taskInfo.topActivity.getPackageName().equals(packageName) && taskInfo.baseActivity.getPackageName().equals(packageName))
            {
                return true;
            }

        }

        return false;
    }


    public static boolean isServiceRunning(Context mContext, String className)
    {

        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services are checked, so a service beyond that count reads as
        // not running.
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(30);

        if (!(serviceList.size() > 0))
        {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++)
        {
            if (serviceList.get(i).service.getClassName().equals(className) == true)
            {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before any content is set; subclasses such as
        // AgreementActivity call setContentView only after super.onCreate returns, so this order
        // works.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void onCancel(EBusinessType eBusinessType, Object o)
    {

    }

    @Override
    public void onErrorResult(EBusinessType eBusinessType, String s, String s1, Object o)
    {

    }

    public boolean isAutoClearDataOnBack()
    {
        return false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // ActivityTracker is told about each pause and resume so it sees every screen that extends
        // this class.
        ActivityTracker.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ActivityTracker.onResume(this);
        isActive = AndroidUtils.getBooleanByKey(this, "isActive");
        Log.i("isActive", "onResume:" + isActive + "dddd");
        // A stored false means onStop last saw the app go to the background and closed the
        // connection.
        if (!isActive)
        {
            // 移动app重新打开时，需要close上一次的连接，并开启新的连接
            if (LocalBusiness.qunList != null
                    || LocalBusiness.taolunList != null
                    || LocalBusiness.shetuanList != null
                    || !"".equals(LocalBusiness.getUserName()) && !"".equals(LocalBusiness.getUserToken())
                    )
            {
                // The old connection is closed before init2 so that two connections are not left
                // open.
                ImConnect.getInstance().close();
                ImConnect.getInstance().init2();
            }
            // Writing true means later resumes skip the reconnect until the next move to the
            // background.
            AndroidUtils.saveBooleanByKey(this, "isActive", true);
            Log.i("isActive", "onResume:" + AndroidUtils.getBooleanByKey(this, "isActive"));
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Runs for every activity that stops, but the connection is closed only when the whole app
        // is judged to be in the background, not on a switch between its own screens.
        if (isAppIsInBackground())
        // 判断当前app是否在后台
        {
            LogUtil.errorWithTag("im_", "$$$$$$程序进入后台！关闭长连接");
            AndroidUtils.saveBooleanByKey(this, "isActive", false);
            Log.i("isActive", "onStop:" + AndroidUtils.getBooleanByKey(this, "isActive"));
            ImConnect.getInstance().close();
        }
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    @Override
    public void onSucceed(EBusinessType eBusinessType, boolean b, JSONObject jsonObject, Object o)
    {

    }

    public void openActivity(Class<?> cls)
    {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    public void openActivity(Class<?> cls, Bundle bundle)
    {
        Intent intent = new Intent(this, cls);
        // The bundle's entries are added to the intent as extras for the started activity to read.
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
