/*
 * Stand-in for the platform's com.ralnoro.util.log.log4j.Log4JFactory (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.util.log.log4j;

/** The logger factory that the platform's readers log through (log4j). */
public class Log4JFactory
{
    public org.apache.log4j.Logger getLogger(String name) { return org.apache.log4j.Logger.getLogger(name); }
}
