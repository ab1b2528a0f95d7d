package com.ralnoro.analytics.crm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * A piece of work that may fail with an application exception (a callback run when the numbers
 * it waits for are fetched, or work run before a query executes).
 */
public interface AERunnable {

    void run() throws ApplicationException;
}
