package com.ralnoro.nls.encoding;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.nls.encoding class of that name (outside code): the members that the risk mid tier calls. */
public class Encoding {
    public static String getJavaEncoding(String string0) {
        return null;
    }
}
