/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client;

public class ConnectionExceptionHolder extends java.lang.Throwable
{
}
