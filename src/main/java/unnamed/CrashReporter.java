/*
 * Installs itself as the process-wide default uncaught exception handler, passes each crash with
 * the application context to the configured handler, then chains to the handler that was installed
 * before it.
 */
package unnamed;

import android.content.Context;

final class CrashReporter implements Thread.UncaughtExceptionHandler {
    private Context appContext;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private CrashHandler reporter;

    public CrashReporter() {
    }

    public final void register(final Context context) {
        // Skipping a repeat registration keeps the saved previous handler from being this object,
        // which would make the chain call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            appContext = context.getApplicationContext();
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public final void setReporter(final CrashHandler reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void uncaughtException(final Thread thread, final Throwable throwable) {
        if (throwable == null)
            AgentLog.warn("MobclickAgent", "Exception is null in handleException");
        else
            this.reporter.handleCrash(appContext, throwable);
        // The earlier handler still runs afterwards, so the usual crash behaviour continues.
        if (defaultHandler != null)
            defaultHandler.uncaughtException(thread, throwable);
    }
}
