/*
 * Records one navigation stack entry, identified by the activity's class name.
 */
package unnamed;

import android.app.Activity;

final class PageEntry {
    /**
     * 页面名称
     */
    String pageName;
    /**
     * 页面栈中的实例
     */
    Activity activity;
    /**
     * Activity类
     */
    Class<? extends Activity> activityClass;
    /**
     * true: Activity不缓存
     */
    boolean finishSelf;

    /**
     * With param true, the activity is finished at once and only its class is kept, so a later
     * back step must start it again. Otherwise the live instance is held.
     */
    public PageEntry(Activity paramActivity, boolean param) {
        finishSelf = param;
        activityClass = paramActivity.getClass();
        pageName = activityClass.getName();

        if (!param) {
            activity = paramActivity;
        } else {
            paramActivity.finish();
        }
    }

    /**
     * Name-only entry, used to find and remove matching entries.
     */
    public PageEntry(String param) {
        pageName = param;
    }

    @Override
    public final boolean equals(Object other) {
        // Compares with other.toString(), so an entry equals a plain String holding the same class
        // name, which Stack.remove and goBackByPageKey rely on. A null argument throws
        // NullPointerException.
        return pageName.equals(other.toString());
    }

    @Override
    public final String toString() {
        return pageName;
    }
}
