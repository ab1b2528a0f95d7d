/*
 * Declares session-scoped remote access to forecast models and fitted models. It covers fetching a
 * model or its XML by catalog entry, naming, fitted model lists for one unit and copying a model
 * repository.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.FittedModelList;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.impl.FittedModelImpl;
import com.ralnoro.analytics.forecasting.models.repository.CatalogEntry;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public interface RemoteModelServiceInterface {
    /**
     * The first three methods declare throws Exception rather than CheckedExceptionWrapper, so
     * callers must catch or propagate any checked exception.
     */
    ForecastModel getModelNamed(String sessionId, CatalogEntry entry) throws Exception;

    String getXmlStringForModelNamed(String sessionId, CatalogEntry entry) throws Exception;

    /**
     * Takes a catalog name and a base name and returns a String for that catalog.
     */
    String getUniqueName(String sessionId, String catalogName, String baseName) throws Exception;

    /**
     * Identifies one series by project, hierarchy level, unit key, model, data set, time id and
     * dependent variable names.
     */
    FittedModelList getFittedModelList(String sessionId, String projectName, String hierarchyLevel, String unitKey, String modelName, String dataSetName, String timeIdName, String dependentName) throws CheckedExceptionWrapper;

    FittedModelImpl getNonBaselineFittedModel(String sessionId, String projectName, String hierarchyLevel, String unitKey, String modelName, String dataSetName) throws CheckedExceptionWrapper;

    /**
     * Returns a String array from copying the source repository to the target name and location.
     */
    String[] copyModelRepository(String sessionId, String sourceName, String targetName, String targetLocation) throws CheckedExceptionWrapper;
}
