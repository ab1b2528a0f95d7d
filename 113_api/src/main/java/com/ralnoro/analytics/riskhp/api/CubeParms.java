package com.ralnoro.analytics.riskhp.api;

import java.util.*;

/** The risk mid tier's own class, written from its callers. */
public class CubeParms {
    private Map<String,Object> parms;
    public static String getEncodedQueryString(String string0, Map<String,Object> map1) {
        return null;
    }
    public static String getQueryString(String string0, Map<String,Object> map1) {
        return null;
    }
    public static String getEncodedQueryString(Object object0, Map<String,Object> map1) {
        return null;
    }
    public static String getQueryString(Object object0, Map<String,Object> map1) {
        return null;
    }
    public Map<String,Object> getParms() {
        return parms;
    }
    public static String getQueryString(String string0, Object object1) {
        return null;
    }
    public static String getEncodedQueryString(String string0, Object object1) {
        return null;
    }
}
