/*
 * Stand-in for the platform's com.ralnoro.util.log.ComponentLogFactoryInterface (outside code that cannot be had
 * here): a component whose logger factory can be set.
 */
package com.ralnoro.util.log;

public interface ComponentLogFactoryInterface
{
    LoggerFactoryInterface getLoggerFactory();

    void setLoggerFactory(LoggerFactoryInterface factory);
}
