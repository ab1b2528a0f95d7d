/*
 * Pings the MA configuration service at a fixed interval on a worker thread, looping until
 * postExecute sets done. args is the interval in seconds, given as a String. The command also acts
 * as a ProcessListener: each process event calls execute with that event as args.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.event.ProcessEvent;
import com.ralnoro.analytics.crm.app.event.ProcessListener;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

public class KeepCoreAliveCommand extends ThreadedCommand implements ProcessListener {
    private static final long serialVersionUID = 1L;
    /**
     * The loop's exit flag; the loop tests it before each sleep.
     */
    private boolean done = false;
    
    protected void executeThreaded(Object args) throws Exception {
        setWorkingState(false);
        try
        {
            // Converts seconds to milliseconds, so "30" gives 30000. A non-numeric value throws
            // NumberFormatException, which is logged at debug level, and the loop never starts. A
            // negative value makes Thread.sleep throw IllegalArgumentException, which the general
            // catch logs.
            long keepAliveInterval = (Long.parseLong((String)args) * 1000L);
            MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());
            while(!done)
            {
                // Sleeps before each ping, so the first ping comes one full interval after start.
                // A failed ping or an interrupted sleep ends the loop through the general catch.
                Thread.sleep(keepAliveInterval);
                maConfig.ping();
            }
        }
        catch(NumberFormatException e)
        {
            AppLog.logDebug("Attempting to set KeepAliveInterval to an invalid number. Thread will not be used.");
        }
        catch(Exception e)
        {
            AppLog.logError("Failure setting up KeepAliveThread. Thread will not be used.", e);
        }
    }
    
    
    protected void postExecute(Object args) {
        // The loop sees this only on its next check, after its current sleep and ping have
        // finished.
        done = true;
    }
    
    /**
     * Receives process events and executes this command for them.
     */
    public void handleProcessEvent(ProcessEvent e) {
        execute(e);
    }
}
