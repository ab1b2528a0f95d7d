/*
 * Stand-in for the platform's com.ralnoro.services.storedprocess.Execution2Interface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.storedprocess;

public class Execution2Interface implements ExecutionBaseInterface
{
    public void destroy() { }
    private int status = 0;
    /** The state of the execution (3 and 4 end it); nothing runs here, so it stays 0. */
    public int getStatus() { return status; }
    /** Where the data of a stream that feeds the stored process is written; nothing reads it here. */
    public java.io.OutputStream getOutputStream(GenericStream stream) throws java.rmi.RemoteException { return new java.io.ByteArrayOutputStream(); }
    public java.io.InputStream getInputStream(String name) { return new java.io.ByteArrayInputStream(new byte[0]); }
    public ExecutionException[] getExceptions() { return new ExecutionException[0]; }
    public <T> T getResultPackage() { return null; }
    public String readSASLog(int format, int lines) { return null; }
    /** No stored process server runs here: the execution never completes successfully (status 0; 3 is success). */
    public int waitForCompletion() throws java.rmi.RemoteException, InterruptedException { return 0; }
    // ---- member used by the CRM stored-process runners
    public java.io.OutputStream getOutputStream(String fileref) throws java.rmi.RemoteException { return new java.io.ByteArrayOutputStream(); }
    // ---- members used by the risk stored process jobs
    /** Stops the execution; none runs here. */
    public void abort() { }
    /** The SAS condition code of the run; nothing runs here, so 0. */
    public int getSASConditionCode() { return 0; }
    // ---- members used by 111's stored process lists
    /** Waits at most the given milliseconds; nothing runs here, so the status stays 0. */
    public int waitForCompletion(long millis) { return 0; }
    /** The named output parameter; nothing ran, so none. */
    public OutputParameterInterface getOutputParameter(String name) { return null; }
    /** The output parameters of the run; nothing ran, so none. */
    public java.util.List<OutputParameterInterface> getOutputParameters() { return new java.util.ArrayList<OutputParameterInterface>(); }
}
