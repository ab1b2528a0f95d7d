package com.ralnoro.rtdm.smartobj.impl;

import java.rmi.Remote;

/**
 * A utility class which is to be used for determining whether this class is
 * being running remote or in local mode.
 */
public class RemoteUtilities {
    //** Indicate if we are remote or in local mode for testing

    private static boolean FORCE_LOCAL_MODE = false;

    /**
     * Find out whether this rmtObj is local or remote, based on whether its
     * toString value contains "(local)".
     *
     * @return true if rmtObj is remote
     */
    public static boolean isRemote(Remote rmtObj) {
        String str = rmtObj.toString();
        // Any object whose toString lacks "(local)" counts as remote, including objects of
        // unrelated classes.
        return (str.indexOf("(local)") == -1);
    }

    /**
     * Indicate that this callee is to force local mode for testing
     */
    public static void forceLocalMode(boolean local) {
        // This only affects isCallerRemote. isRemote ignores it.
        RemoteUtilities.FORCE_LOCAL_MODE = local;
    }

    /**
     * Find out whether current caller is invoked via the server.
     *
     * @return true if an RMI server call is found on the current stack
     */
    public static boolean isCallerRemote() {
        if (!FORCE_LOCAL_MODE) {
            Throwable t = new Throwable();
            StackTraceElement[] elements = t.getStackTrace();
            // Frame 0 is this method. Starting at 2 skips this method and its direct caller.
            for (int i = 2; i <elements.length; i++) {
                if (elements[i].getClassName().equals("sun.rmi.server.UnicastServerRef")) {
                    //* We have found an RMI request for this thread
                    return true;
                }
            }
        }
        return false;
    }

    //* Private constructor prevents construction
    private RemoteUtilities() {
    }
}
