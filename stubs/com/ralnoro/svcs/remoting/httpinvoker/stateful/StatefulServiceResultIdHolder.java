// Stand-in for the platform's holder of the id a stateful-service creation returned
// (com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceResultIdHolder): one id per thread,
// filled by the remoting layer.
package com.ralnoro.svcs.remoting.httpinvoker.stateful;

public final class StatefulServiceResultIdHolder {
    private static final ThreadLocal<String> ID = new ThreadLocal<String>();

    private StatefulServiceResultIdHolder() {}

    public static String getId() { return ID.get(); }

    public static void clear() { ID.remove(); }
}
