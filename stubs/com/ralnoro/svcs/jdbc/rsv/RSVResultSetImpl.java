/*
 * Stand-in for the platform's com.ralnoro.svcs.jdbc.rsv.RSVResultSetImpl (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.jdbc.rsv;

public class RSVResultSetImpl implements java.sql.ResultSet
{
    public RSVResultSetImpl() {}
    public RSVResultSetImpl(java.lang.Object a0) {}
}
