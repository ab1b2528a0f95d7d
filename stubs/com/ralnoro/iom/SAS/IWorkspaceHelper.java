/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS;

public final class IWorkspaceHelper {
    public static IWorkspace narrow(org.omg.CORBA.Object obj) {
        return (IWorkspace) obj;
    }
}
