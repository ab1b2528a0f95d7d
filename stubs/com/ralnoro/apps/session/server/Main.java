/*
 * Stand-in for the platform's com.ralnoro.apps.session.server.Main (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.apps.session.server;

public class Main
{
    public static RMIExportStrategy getRMIExportStrategy() { return new RMIExportStrategy(); }
}
