package com.ralnoro.analytics.risk.c_shared.util;

/**
 * Accessor to the build date/time in millisecond format.
 */
public final class BuildDate {

    /** Build date/time in millisecond format. */
    public static final long DATE = 1280083691561L;

}
