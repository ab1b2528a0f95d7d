/*
 * Task contract that receives a session ID and handles its own uncaught throwables.
 */
package com.ralnoro.analytics.crm.security;

import com.ralnoro.analytics.crm.security.client.SID;

public interface SecurityRunnable {
    void run(SID sid);

    void handleUncaughtThrowable(Throwable t);
}
