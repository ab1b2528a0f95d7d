// Stand-in for the platform's com.ralnoro.iom.SASStoredProcess.IStoredProcessServerHelper: narrows a CORBA object of
// the stored process server to its interface (the object is the server or it is not).
package com.ralnoro.iom.SASStoredProcess;

public final class IStoredProcessServerHelper {
    private IStoredProcessServerHelper() {
    }

    public static IStoredProcessServer narrow(org.omg.CORBA.Object obj) {
        return (IStoredProcessServer) obj;
    }
}
