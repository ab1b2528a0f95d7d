/*
 * Declares the remote contract for data specifications: creating, opening, saving, deleting and
 * listing them, reading hierarchy XML, loading stage data and closing. Create and open return a
 * DataSpecificationState, and save takes such a state back, so the state travels to the caller and
 * is returned whole. loadStageData, getWorkingContext and close take only a session id, so the
 * session alone identifies what they act on.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationStageData;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationContext;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationState;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml.HierarchyXMLSource;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public interface RemoteDataSpecificationServiceInterface {
    DataSpecificationState createDataSpecification(String sessionId, String name, String description, String location) throws CheckedExceptionWrapper;

    void deleteDataSpecification(String sessionId, String name) throws CheckedExceptionWrapper;

    DataSpecificationDescription[] getDataSpecificationDescriptions(String sessionId) throws CheckedExceptionWrapper;

    DataSpecificationState openDataSpecification(String sessionId, String name) throws CheckedExceptionWrapper;

    void save(String sessionId, DataSpecificationState state) throws CheckedExceptionWrapper;

    /**
     * The source of the hierarchy XML is passed as a HierarchyXMLSource, and the result comes back
     * as one String.
     */
    String openHierarchyXML(String sessionId, HierarchyXMLSource source) throws CheckedExceptionWrapper;

    DataSpecificationStageData loadStageData(String sessionId) throws CheckedExceptionWrapper;

    DataSpecificationContext getWorkingContext(String sessionId) throws CheckedExceptionWrapper;

    void close(String sessionId) throws CheckedExceptionWrapper;

    /**
     * Takes the same inputs as openDataSpecification and returns the same state type.
     */
    DataSpecificationState getPersistedState(String sessionId, String name) throws CheckedExceptionWrapper;
}
