/*
 * Hands out process-wide static instances: the clock reads System.currentTimeMillis, and the
 * reporter logs the throwable at error level, with the where string as the tag and an empty
 * message.
 */
package app.services;

import android.util.Log;

/**
 * The clock and the exception reporter that the query cache uses.
 */
public final class ServiceRegistry {
    public interface Clock {
        long currentTimeMillis();
    }

    public interface ExceptionReporter {
        void report(Throwable throwable, String where);
    }

    private static Clock clock = System::currentTimeMillis;
    private static final ExceptionReporter REPORTER = (throwable, where) -> Log.e(where, "", throwable);

    public static Clock getClock() {
        return clock;
    }

    public static ExceptionReporter getExceptionReporter() {
        return REPORTER;
    }
}
