/* Stand-in for the analytics server's tree-engine client API (not available here). */
package com.ralnoro.iom.SASArbor;

public final class IArbor2004Helper {
    public static IArbor2004 narrow(org.omg.CORBA.Object obj) {
        return (IArbor2004) obj;
    }
}
