// Stand-in for the platform's stored-process execution handle (com.ralnoro.services.storedprocess.ExecutionInterface).
package com.ralnoro.services.storedprocess;

public interface ExecutionInterface extends ExecutionBaseInterface {
    // ---- members used by the CRM stored-process runners. No stored process server runs here: the
    // execution never ends (state 0), raises nothing and writes no log, its streams are empty.
    default int getStatus() { return 0; }
    default ExecutionException[] getExceptions() { return new ExecutionException[0]; }
    default String readSASLog(int format, int lines) { return null; }
    default java.io.OutputStream getOutputStream(String fileref) throws java.rmi.RemoteException { return new java.io.ByteArrayOutputStream(); }
    default java.io.InputStream getInputStream(String fileref) throws java.rmi.RemoteException { return new java.io.ByteArrayInputStream(new byte[0]); }
    default int waitForCompletion() throws java.rmi.RemoteException, InterruptedException { return getStatus(); }
    default <T> T getResultPackage() { return null; }
    default void destroy() { }
}
