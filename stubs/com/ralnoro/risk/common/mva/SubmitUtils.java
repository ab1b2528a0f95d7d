package com.ralnoro.risk.common.mva;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.risk.common.mva class of that name (outside code): the members that the risk mid tier calls. */
public class SubmitUtils {
    /** The path with forward slashes and no slash at its end. */
    public static String normalizePath(String string0) {
        if (string0 == null) {
            return null;
        }
        String path = string0.replace('\\', '/');
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }
}
