/*
 * Stand-in for the platform desktop-application framework's error receiver
 * (com.ralnoro.analytics.avp.util.ExceptionListenerInterface). Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.util;

public interface ExceptionListenerInterface
{
    void exceptionThrown(Throwable cause);

    void exceptionThrown(String msg, Throwable cause);
}
