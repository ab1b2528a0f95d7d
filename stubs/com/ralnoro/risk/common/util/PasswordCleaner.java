package com.ralnoro.risk.common.util;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.risk.common.util class of that name (outside code): the members that the risk mid tier calls. */
public class PasswordCleaner {
    public static String clean(String string0) {
        return null;
    }
}
