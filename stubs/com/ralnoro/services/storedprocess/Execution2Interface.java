/*
 * Stand-in for the platform's com.ralnoro.services.storedprocess.Execution2Interface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.storedprocess;

public class Execution2Interface
{
    public void destroy() { }
    public <T> T getExceptions() { return null; }
    public <T> T getResultPackage() { return null; }
    public <T> T readSASLog(int a0, int a1) { return null; }
    /** No stored process server runs here: the execution never completes successfully (status 0; 3 is success). */
    public int waitForCompletion() { return 0; }
}
