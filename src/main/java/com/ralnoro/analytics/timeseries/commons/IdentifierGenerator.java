/*
 * Builds identifiers from the caller's prefix, the separator, optionally the creation time in hex,
 * and a counter per instance that each next call advances atomically, so concurrent callers get
 * distinct numbers.
 */
package com.ralnoro.analytics.timeseries.commons;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Identifiers unique within this process: prefix, separator, (start time,) separator, count.
 */
public class IdentifierGenerator
{
    private final boolean includeStartTime;
    private final char separator;
    /**
     * Read once at construction, so generators made in the same millisecond share it.
     */
    private final String start = Long.toHexString(System.currentTimeMillis());
    private final AtomicLong count = new AtomicLong();

    public IdentifierGenerator(boolean includeStartTime, char separator)
    {
        this.includeStartTime = includeStartTime;
        this.separator = separator;
    }

    public String next(String prefix)
    {
        StringBuilder sb = new StringBuilder(prefix).append(separator);
        if (includeStartTime)
        {
            sb.append(start).append(separator);
        }
        // The first call yields 1; for example, prefix "job" with '-' and no start time gives
        // "job-1".
        return sb.append(count.incrementAndGet()).toString();
    }
}
