package com.ralnoro.analytics.ph.common.util;

import org.apache.log4j.Logger;

/**
 * Utility class to help with timing things.
 *
 *
 */
public class SASDSTimer {

    private final Logger _logger;
    private final String _context;
    private final Runtime _runtime;
    private final long _startTime;
    private final long _startMem;

    /**
     * Instances are created through the static factory methods.
     * 
     * @param logger logger the finish message is written to
     * @param context
     * @param getMem If true load the runtime and get the memory usage
     */
    protected SASDSTimer(Logger logger, String context, boolean getMem) {
        _context = context;
        _logger = logger;
        if (getMem) {
            _runtime = Runtime.getRuntime();
            // Memory in use is total heap minus free heap; it includes garbage not yet collected,
            // so before and after figures are approximate.
            _startMem = _runtime.totalMemory() - _runtime.freeMemory();
        } else {
            _runtime = null;
            _startMem = 0l;
        }
        // Taken last so that sampling memory is not counted in the elapsed time; nanoTime is only
        // meaningful as a difference.
        _startTime = System.nanoTime();
    }

    /**
     * Get a timer object with the context specified.
     *
     * @param logger
     * @param context
     */
    public static SASDSTimer getTimer(final Logger logger, final String context) {
        return new SASDSTimer(logger, context, false);
    }

    /**
     * Get a timer object with the context specified and record memory usage.
     *
     * @param logger
     * @param context
     */
    public static SASDSTimer getTimerWithMem(Logger logger,final String context) {
        return new SASDSTimer(logger, context, true);
    }

    /**
     * Log that the specified context is finished along with the elapsed time.
     *
     */
    public void finish() {
        finish("");
    }

    /**
     * Log the message that the context is finished along with the elapsed time.
     * @param extra appended to context to describe the portion of code timing is for.
     */
    public void finish(String extra) {
        String memMessage = "";
        // Null only for timers made by getTimer, which then log no memory figures.
        if (null != _runtime) {
            long endMem = _runtime.totalMemory() - _runtime.freeMemory();
            memMessage = " Memory usage (bytes) before: " + _startMem + " after: " + endMem;
        }
        // extra is appended to the context with no separator, so it must carry its own leading
        // space or punctuation.
        _logger.trace(_context + extra + ": Elapsed " + (System.nanoTime()
                - _startTime) + " nanos." + memMessage);
    }
}
