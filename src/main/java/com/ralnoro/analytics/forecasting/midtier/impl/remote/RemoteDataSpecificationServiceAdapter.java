/*
 * Exposes data specification work to remote callers: create, open, save, close, delete, list,
 * stage data, hierarchy XML and persisted state. Each method creates a MidtierRequestContext from
 * the session key with false as the first argument and delegates to
 * midtier.services.dataSpecification. Any Throwable is converted via processException, and the
 * context is released in finally. getWorkingContext differs: it reads the session's working
 * context straight from the request instead of calling the service.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationStageData;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationContext;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationState;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml.HierarchyXMLSource;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteDataSpecificationServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public class RemoteDataSpecificationServiceAdapter extends RemoteServiceAdapter implements RemoteDataSpecificationServiceInterface {

    private static final long serialVersionUID = 1;

    public RemoteDataSpecificationServiceAdapter(MidtierContext midtier) throws CheckedExceptionWrapper {
        super(midtier);
    }

    /**
     * Passes the caller's state to the service to be saved; nothing is returned, so success means
     * only that no exception was thrown.
     */
    @Override
    public void save(String sessionKey, DataSpecificationState state) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            midtier.services.dataSpecification.save(request, state);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    /**
     * Returns the String produced by the service for the given hierarchy XML source.
     */
    @Override
    public String openHierarchyXML(String sessionKey, HierarchyXMLSource source) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            return midtier.services.dataSpecification.openHierarchyXML(request, source);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    /**
     * Only the session tied to sessionKey determines which stage data is loaded, since no other
     * argument is passed.
     */
    @Override
    public DataSpecificationStageData loadStageData(String sessionKey) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            return midtier.services.dataSpecification.loadStageData(request);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    /**
     * Creates a data specification named dataSpecificationName over dataSetName in libName and
     * returns its state.
     */
    @Override
    public DataSpecificationState createDataSpecification(String sessionKey, String libName, String dataSetName, String dataSpecificationName) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            return midtier.services.dataSpecification.createDataSpecification(request, libName, dataSetName, dataSpecificationName);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    /**
     * Deletes the named data specification through the service; failures surface via
     * processException.
     */
    @Override
    public void deleteDataSpecification(String sessionKey, String dataSpecName) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            midtier.services.dataSpecification.deleteDataSpecification(request, dataSpecName);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    /**
     * Always passes false as the second argument to the service, so remote callers cannot choose
     * that option.
     */
    @Override
    public DataSpecificationDescription[] getDataSpecificationDescriptions(String sessionKey) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            return midtier.services.dataSpecification.getDataSpecificationDescriptions(request, false);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    /**
     * Opens the named data specification and returns its state as produced by the service.
     */
    @Override
    public DataSpecificationState openDataSpecification(String sessionKey, String dataSpecName) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            return midtier.services.dataSpecification.openDataSpecification(request, dataSpecName);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    /**
     * Returns request.session.dataSpecification, the object the session holds, without calling the
     * service; the context is still created and released as in the other methods.
     */
    @Override
    public DataSpecificationContext getWorkingContext(String sessionKey) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            return request.session.dataSpecification;
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    /**
     * Closes the data specification work for the session via the service and returns nothing.
     */
    @Override
    public void close(String sessionKey) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            midtier.services.dataSpecification.close(request);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    /**
     * Returns the persisted state the service finds for name.
     */
    @Override
    public DataSpecificationState getPersistedState(String sessionKey, String name) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            return midtier.services.dataSpecification.getPersistedState(request, name);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }
}
