/* Stand-in for the analytics server's tree-engine client API (not available here). */
package com.ralnoro.iom.SASArbor;

public final class IArboretumHelper {
    public static IArboretum narrow(org.omg.CORBA.Object obj) {
        return (IArboretum) obj;
    }
}
