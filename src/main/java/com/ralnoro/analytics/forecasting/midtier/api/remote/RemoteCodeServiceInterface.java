/*
 * Declares remote submission of code text within a session, and retrieval of the log and output as
 * OutputLineHolder values. Every submit call returns a boolean.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;

public interface RemoteCodeServiceInterface {
    /**
     * Matches the four-argument submitCode but also takes an interruptId string.
     */
    boolean submitInterruptibleCode(String sessionId, String code, boolean clearLog, boolean clearOutput, String interruptId) throws CheckedExceptionWrapper;

    boolean submitCode(String sessionId, String code, boolean clearLog, boolean clearOutput) throws CheckedExceptionWrapper;

    /**
     * Unlike the other two submit calls, takes no clearOutput flag.
     */
    boolean submitCode(String sessionId, String code, boolean clearLog) throws CheckedExceptionWrapper;

    /**
     * Takes a clear flag, which getOutput does not.
     */
    OutputLineHolder getLog(String sessionId, boolean clear) throws CheckedExceptionWrapper;

    OutputLineHolder getOutput(String sessionId) throws CheckedExceptionWrapper;
}
