/*
 * Stand-in for the platform's com.ralnoro.util.log.LoggerFactoryInterface (outside code that cannot be had here):
 * makes the loggers of a component.
 */
package com.ralnoro.util.log;

public interface LoggerFactoryInterface
{
    org.apache.log4j.Logger getLogger(String name);
}
