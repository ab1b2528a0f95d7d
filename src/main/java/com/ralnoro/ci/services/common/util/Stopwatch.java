/*
 * Times code per thread: each thread keeps its own start time in a ThreadLocal, start() sets it,
 * and every show variant prints the milliseconds since then, resetting it by default.
 */
package com.ralnoro.ci.services.common.util;

import java.io.PrintStream;

public class Stopwatch  {
    /**
     * A thread that never called start() gets the time of its first read, so its first show prints
     * about 0.
     */
    private static final ThreadLocal<Long> tl = new ThreadLocal<Long>() {
        @Override
        protected Long initialValue() {
            return System.currentTimeMillis();
        }
    };

    public static void start() {
        tl.set(System.currentTimeMillis());
    }

    public static void show() {
        show(null, true);
    }

    public static void show(String msg) {
        show(msg, true);
    }

    public static void show(PrintStream stream, String msg, boolean reset) {
        long now = System.currentTimeMillis();
        long elapsed = now - tl.get();
        if(reset) tl.set(System.currentTimeMillis());
        if (msg != null) {
            // With msg "load" and 42 ms elapsed this prints "load 42"; without msg it prints
            // "Elapsed = 42 millis" with no line break.
            stream.println(msg + ' ' + elapsed);
        } else
            stream.print("Elapsed = " + elapsed + " millis");
    }

    public static void show(String msg, boolean reset) {
        show(System.out, msg, reset);
    }
}
