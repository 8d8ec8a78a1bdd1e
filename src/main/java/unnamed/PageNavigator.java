/*
 * Static page navigator that keeps two stacks in step: pageKeyStack holds the class names of the
 * pages opened, and pageStack holds a PageEntry for the page that was open when each navigation
 * began. startPage starts a class by name with FLAG_ACTIVITY_CLEAR_TOP, then pushes the target key
 * and an entry for the current activity. goBackWithIntent pops both when the current activity's
 * class matches the top key, and starts the earlier page again if its entry had finished it.
 * currentActivity must be kept up to date through setCurrentActivity, since every start and back
 * step works from it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.Stack;

public final class PageNavigator {
    /**
     * 页面堆栈
     */
    private static Stack<PageEntry> pageStack = new Stack<PageEntry>();
    /**
     * The top key names the page that should be in front now.
     */
    private static Stack<String> pageKeyStack = new Stack();
    /**
     * 当前活动页面
     */
    private static Activity currentActivity;
    /** Page key given to setCurrent(String), opened by start() */
    private static String pendingPageKey;

    public static void goBack() {
        PageNavigator.goBackWithIntent((Intent) null);
    }

    public static void setCurrentActivity(Activity param) {
        // A null activity throws NullPointerException here.
        Log.v("pages", (new StringBuilder("currentPage = ")).append(param.getClass().getSimpleName()).toString());
        PageNavigator.currentActivity = param;
    }

    public static void goBackWithIntent(Intent param) {
        Activity activity = null;
        // The loop body runs once: every path either returns or breaks.
        do {
            if (currentActivity == null) {
                return;
            }
            activity = currentActivity;
            // The front page is not the top of the key stack, so it is only finished and removed
            // from PageRouter, and both stacks stay unchanged.
            if (pageKeyStack.size() == 0 || !activity.getClass().getName().equals(pageKeyStack.peek())) {
                activity.finish();
                PageRouter.removePage(activity.getClass().getName());
                LogUtil.warnWithTag("pages", "1在非堆栈页面返回");
                return;
            }
            // Keys remain but no entries do, so the method returns without finishing anything.
            if (pageStack.size() > 0) {
                break;
            }
            LogUtil.warnWithTag("pages", "页面堆栈空了");
            PageFilter pagefiller = NetManager.createPageFilter();
            return;
        } while (true);
        LogUtil.debugWithTag("pages", (new StringBuilder("出栈")).append(pageStack.peek().pageName).toString());
        if (activity.getClass().getName().equals(pageKeyStack.peek())) {
            pageKeyStack.pop();
            PageEntry popEntry = pageStack.pop();
            // The earlier page was finished by toPageUnfinishSelf, so it is started again with a
            // "__byBack" extra, and CLEAR_TOP drops anything above it.
            if (popEntry.finishSelf) {
                Intent gotoIntent = param;
                if (param == null) {
                    gotoIntent = new Intent();
                }
                gotoIntent.putExtra("__byBack", true);
                gotoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PageFilter pagefillter = NetManager.createPageFilter();
                String pageKey = popEntry.pageName;
                gotoIntent.setClass(activity, popEntry.activityClass);
                activity.startActivity(gotoIntent);
            } else if (param != null) {
                // The earlier activity is still alive and would get no Intent, so one passed in is
                // rejected.
                throw new RuntimeException("因本页面为toPageUnfinishSelf(…)跳转，只能使用无参的goBack()返回！");
            }
        } else {
            LogUtil.warnWithTag("pages", "2在非堆栈页面返回");
        }
        // Every path reaching here finishes the front page.
        activity.finish();
        PageRouter.removePage(activity.getClass().getName());
    }

    /**
     * 出栈到<== PageDataKey
     */
    public static void goBackByPageKey(String target) {
        // Scans pageStack from the top for an entry named target; count ends as the number of
        // entries above it. With stack A,B,C (C on top) and target A, count ends at 2, so B and C
        // are popped, and goBackWithIntent then leaves the front page for A.
        int i = -1;
        int count = 0;
        boolean found = false;

        i = pageStack.size() - 1;
        PageEntry entry = null;
        while (true) {
            if (i < 0) {
                break;
            } else {
                entry = pageStack.get(i);
                LogUtil.warnWithTag("pages", (new StringBuilder("i = ")).append(i).append(entry.toString()).toString());
                if (entry.equals(target)) {
                    found = true;
                    break;
                }
            }
            i--;
            count++;
        }

        if (found) {
            for (; count > 0; count--) {
                PageNavigator.popPage();
            }

            Intent intent = null;
            goBackWithIntent(intent);
        } else {
            // An unknown target is only logged, and no page changes.
            LogUtil.errorWithTag("pages", (new StringBuilder("goBackByPageDataKey 失败")).append(target).toString());
        }
    }

    public static void toPage(String targetKey, Intent intent) {
        startPage(targetKey, intent, false);
    }

    /**
     * An empty or null key is ignored.
     */
    private static void startPage(String targetKey, Intent intent, boolean finishKey) {
        Intent dataIntent = intent;
        Activity curActivity = PageNavigator.currentActivity;
        if (!TextUtils.isEmpty(targetKey)) {
            if (dataIntent == null) {
                dataIntent = new Intent();
            }
            Class distance;
            try {
                // The key must be a fully qualified class name. An unknown name shows a toast and
                // stops before either stack changes.
                distance = Class.forName(targetKey);
            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
                DialogUtil.showToast(currentActivity, targetKey + "页面还未注册，不能跳转！");
                return;
            }
            // A null currentActivity throws NullPointerException here.
            dataIntent.setClass(curActivity, distance);
            dataIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            curActivity.startActivity(dataIntent);
            // An entry already named after the target is removed, with its key, so repeated jumps
            // between pages don't stack up copies.
            boolean isChongFu = pageStack.remove(new PageEntry(targetKey));
            if (isChongFu) {
                LogUtil.debugWithTag("pages", "当前页重复 出栈(防止循环跳转)");
                pageKeyStack.remove(targetKey);
            }
            // Key and entry are pushed together so the two stacks keep the same depth.
            pageKeyStack.push(targetKey);
            // When finishKey is true, the PageEntry constructor finishes curActivity right away.
            pageStack.push(new PageEntry(curActivity, finishKey));
            LogUtil.debugWithTag("pages", (new StringBuilder("压栈")).append(curActivity.getClass().getSimpleName()).toString());
        }
    }

    /**
     * Returns the name in the top entry, which is the page left by the last navigation, or null
     * when the stack is empty.
     */
    public static String getCurrentPageKey() {
        if (pageStack.size() > 0) {
            return pageStack.peek().pageName;
        }
        return null;
    }

    public static void toPageUnfinishSelf(String targetKey) {
        startPage(targetKey, null, true);
    }

    /**
     * Drops the second key from the top so that the top key, the front page, stays in place.
     */
    public static void popPage() {
        if (pageStack.size() > 0) {
            PageEntry lastEntry = pageStack.pop();
            if (pageKeyStack.size() >= 2) {
                pageKeyStack.remove(pageKeyStack.size() - 2);
            }
            LogUtil.warnWithTag("pages", (new StringBuilder("当前页手动 出栈")).append(lastEntry).toString());
            // Entries made with finishSelf hold no activity, which was already finished, so only
            // live ones are finished here.
            if (!lastEntry.finishSelf) {
                lastEntry.activity.finish();
                PageRouter.removePage(lastEntry.pageName);
            }
        }
    }

    public static void toPageKeepSelf(String paramString) {
        startPage(paramString, null, false);
    }

    public static void clearAllPages() {
        // Entries made with finishSelf have a null activity and are just discarded.
        while (pageStack.size() > 0) {
            PageEntry pageentry = pageStack.pop();
            if (pageentry.activity != null) {
                pageentry.activity.finish();
            }
        }
        pageKeyStack.clear();
        PageRouter.clearPages();
    }

    public static void exitApp() {
        PageNavigator.clearAllPages();
        // Throws NullPointerException if no current activity was set. System.exit then ends the
        // process.
        PageNavigator.currentActivity.finish();
        System.exit(0);
    }

    public static Activity getCurrentActivity() {
        return PageNavigator.currentActivity;
    }

    /** Puts a page the caller has started itself (for a result) on the page stack. */
    public static void enterPage(String key) { pageKeyStack.push(key); pageStack.push(new PageEntry(currentActivity, false)); }
    /** Opens the main page (LoginActivity's default after sign-in). */
    public static void openDefault() { toPageKeepSelf("com.dorlavo.beiligong.view.MainActivity"); }
    public static void toPage(String key) { toPage(key, null); }
    public static void setCurrent(String key) { pendingPageKey = key; }
    /**
     * Uses the key from setCurrent. If none was set, the null key makes startPage do nothing.
     */
    public static void start() { toPageKeepSelf(pendingPageKey); }
}
