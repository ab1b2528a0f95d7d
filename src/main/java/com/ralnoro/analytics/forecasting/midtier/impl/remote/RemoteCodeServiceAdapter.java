/*
 * Exposes code submission and the retrieval of log and output to remote callers by delegating to
 * midtier.services.code inside a request context created from the session key. Each method
 * converts any Throwable with processException and releases the context in finally, whether the
 * call succeeds or fails.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteCodeServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;

public class RemoteCodeServiceAdapter extends RemoteServiceAdapter implements RemoteCodeServiceInterface {

    private static final long serialVersionUID = 1;

    public RemoteCodeServiceAdapter(MidtierContext midtier) throws CheckedExceptionWrapper {
        super(midtier);
    }

    /**
     * Shorter form of the four-argument submitCode that always passes true for checkForErrors.
     */
    @Override
    public boolean submitCode(String sessionKey, String code, boolean saveLog) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            return midtier.services.code.submitCode(request, code, true, saveLog);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    @Override
    public boolean submitCode(String sessionKey, String code, boolean checkForErrors, boolean saveLog) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            return midtier.services.code.submitCode(request, code, checkForErrors, saveLog);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }
    
    @Override
    public boolean submitInterruptibleCode(String sessionKey, String code, boolean checkForErrors, boolean saveLog, String interruptID) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        // The interruptID is set before submission so it travels with the request into
        // submitInterruptibleCode.
        request.interruptID = interruptID;
        try {
            boolean rv = midtier.services.code.submitInterruptibleCode(request, code, checkForErrors, saveLog);
            // Runs only after a normal return and before the result is handed back; if submission
            // throws, control goes to processException and this call is skipped.
            request.interrupted();
            return rv;
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    /**
     * clear is forwarded to the code service together with the request, and the resulting holder
     * is returned to the caller.
     */
    @Override
    public OutputLineHolder getLog(String sessionKey, boolean clear) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            return midtier.services.code.getLog(request, clear);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    /**
     * Returns the output holder from the code service; unlike getLog, no flag is passed.
     */
    @Override
    public OutputLineHolder getOutput(String sessionKey) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            return midtier.services.code.getOutput(request);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }
}
