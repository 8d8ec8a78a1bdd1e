/*
 * Forwards activity resume and pause notifications to one shared session tracker, queueing a
 * session task on the tracker's executor for each. Resume records the context's class name, and
 * pause only goes ahead when its context has that same class name, so a pause must follow a
 * matching resume. Failures are logged instead of being thrown to the caller.
 */
package unnamed;

import android.content.Context;

public final class AnalyticsFacade {

    private static final SessionTracker sessionState = new SessionTracker();

    private static final EventDispatcher dispatcher = new EventDispatcher();

    static {
        // Gives the dispatcher the same tracker instance that both facade methods update, once,
        // when the class loads.
        dispatcher.sessionTracker = sessionState;
    }


    public static void onPause2(Context context) {
        final SessionTracker tracker = sessionState;
        try {
            if (context == null) {
                AgentLog.error("MobclickAgent", "unexpected null context in onPause");
            } else if (!context.getClass().getName().equals(tracker.resumedClassName)) {
                AgentLog.error("MobclickAgent", "onPause() called without context from corresponding onResume()");
            } else {
                // The third argument is 0 here and 1 in onResume2, which is all that tells the two
                // tasks apart.
                tracker.executor.execute(new SessionTask(tracker, context, 0));
            }
        } catch (Exception e) {
            AgentLog.error("MobclickAgent", "Exception occurred in Mobclick.onRause(). ", e);
        }
    }

    public static void onResume2(Context context) {

        if (context == null) {
            AgentLog.error("MobclickAgent", "unexpected null context in onResume");

        } else {
            final SessionTracker tracker = sessionState;
            try {
                if (context == null) {
                    AgentLog.error("MobclickAgent", "unexpected null context in onResume");
                } else {
                    // Stored before the task is queued so that a later onPause2 with the same
                    // activity class passes its check.
                    tracker.resumedClassName = context.getClass().getName();
                }
                tracker.executor.execute(new SessionTask(tracker, context, 1));
            } catch (Exception e) {
                AgentLog.error("MobclickAgent", "Exception occurred in Mobclick.onResume(). ", e);
            }
        }
    }
}
