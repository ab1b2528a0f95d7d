package com.ralnoro.risk.common.util;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.risk.common.util class of that name (outside code): the members that the risk mid tier calls. */
public class PasswordCleaner {
    /** The code with the values of its password options (password=, pw=, pwd=) hidden. */
    public static String clean(String string0) {
        if (string0 == null) {
            return null;
        }
        return string0.replaceAll("(?i)\\b(password|pw|pwd)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s;]+)", "$1=XXXXXXXX");
    }
}
