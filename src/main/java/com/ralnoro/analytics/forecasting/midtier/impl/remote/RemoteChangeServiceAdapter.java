/*
 * Exposes the change service to remote callers: fetch returns ProjectStatus updates, post sends
 * one, and setEnableBuffering switches buffering on or off. Each call runs the delegate inside a
 * request context built from the session key, converts failures with processException and releases
 * the context in finally.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.ProjectStatus;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteChangeServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public class RemoteChangeServiceAdapter extends RemoteServiceAdapter implements RemoteChangeServiceInterface {

    private static final long serialVersionUID = 1;

    public RemoteChangeServiceAdapter(MidtierContext midtier) throws CheckedExceptionWrapper {
        super(midtier);
    }

    /**
     * fetch and setEnableBuffering pass true as the first argument to createRequestContext,
     * whereas post passes false.
     */
    @Override
    public ProjectStatus[] fetch(String sessionKey) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(true, sessionKey);
        try {
            return midtier.services.change.fetch(request);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    @Override
    public void post(String sessionKey, ProjectStatus update) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            midtier.services.change.post(request, update);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    @Override
    public void setEnableBuffering(String sessionKey, boolean enabled) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(true, sessionKey);
        try {
            midtier.services.change.setEnableBuffering(request, enabled);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }
}
