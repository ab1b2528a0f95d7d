/*
 * Keeps a per-thread flag marking that the thread is inside logging; an unset flag reads as false.
 */
package com.ralnoro.ci.services.common.log;

public class LogContext {
    private static final ThreadLocal<Boolean> inLogger = new ThreadLocal<Boolean>();

    public static void setInLogger(boolean b) {
        inLogger.set(b);
    }

    public static void clearInLogger() {
        inLogger.remove();
    }

    public static boolean isInLogger() {
        Boolean b = inLogger.get();
        return null != b && b;
    }


}
