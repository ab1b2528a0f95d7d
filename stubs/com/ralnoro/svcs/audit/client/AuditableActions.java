/*
 * Stand-in for the platform's com.ralnoro.svcs.audit.client.AuditableActions (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.audit.client;

public class AuditableActions
{
    public static final int CLOSE = 1;
    public static final int COPY = 2;
    public static final int CREATE = 3;
    public static final int DELETE = 4;
    public static final int EXECUTE = 5;
    public static final int EXPORT = 6;
    public static final int IMPORT = 7;
    public static final int OPEN = 8;
    public static final int PURGE = 9;
    public static final int REGISTER = 10;
    public static final int REGISTER_ALL = 11;
    public static final int RENAME = 12;
    public static final int SAVE = 13;
    public static final int UNREGISTER = 14;
    public static final int UPDATE = 15;
}
