package com.ralnoro.ci.services.common.remoting;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * The cookies of the current thread's calls to remote services, by name. A thread that hands its
 * work to another stores them and the other thread starts from that store.
 */
public class CookieCutter {

    private static final ThreadLocal<LinkedHashMap<String, String>> COOKIES = new ThreadLocal<LinkedHashMap<String, String>>();

    /** Starts the current thread on an empty set of cookies. */
    public static void init() {
        COOKIES.set(new LinkedHashMap<String, String>());
    }

    /** Starts the current thread on the cookies of a store (none when the store is null). */
    @SuppressWarnings("unchecked")
    public static void initFromStore(Serializable store) {
        if (store == null) {
            COOKIES.remove();
        } else {
            COOKIES.set(new LinkedHashMap<String, String>((LinkedHashMap<String, String>) store));
        }
    }

    /** A copy of the current thread's cookies, or null when it has none. */
    public static Serializable store() {
        LinkedHashMap<String, String> cookies = COOKIES.get();
        return cookies == null ? null : new LinkedHashMap<String, String>(cookies);
    }

    public static void clear() {
        COOKIES.remove();
    }

    public static String currentToString() {
        LinkedHashMap<String, String> cookies = COOKIES.get();
        return cookies == null ? "none" : cookies.toString();
    }
}
