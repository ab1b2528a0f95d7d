package com.ralnoro.nls.encoding;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.nls.encoding class of that name (outside code): the members that the risk mid tier calls. */
public class Encoding {
    public static String getJavaEncoding(String string0) throws java.io.UnsupportedEncodingException {
        return null;
    }

    /** Whether the name is a session encoding that has a Java encoding. */
    public static boolean isValidSessionEncoding(String name) {
        try {
            return getJavaEncoding(name) != null;
        } catch (java.io.UnsupportedEncodingException e) {
            return false;
        }
    }
}
