/*
 * Declares remote model calls: looking up a ForecastModel or its XML string by CatalogEntry,
 * producing a unique name, reading fitted model lists and a single non-baseline fitted model, and
 * copying a model repository.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.FittedModelList;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.impl.FittedModelImpl;
import com.ralnoro.analytics.forecasting.models.repository.CatalogEntry;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public interface RemoteModelServiceInterface {
    /**
     * The first three methods declare plain Exception, so callers must handle any checked
     * exception; the rest declare only CheckedExceptionWrapper.
     */
    public ForecastModel getModelNamed(String contextId, CatalogEntry entry) throws Exception;
    public String getXmlStringForModelNamed(String contextId, CatalogEntry entry) throws Exception;
    public String getUniqueName(String contextName, String forStartingName, String beforeTimeStamp) throws Exception;
    public FittedModelList getFittedModelList(String contextName, String statsName, String exportName, String collectName, String repositoryName, String byvaluename, String filterName, String varName) throws CheckedExceptionWrapper;
    public FittedModelImpl getNonBaselineFittedModel (String contextName, String statsName, String repositoryName, String modelID, String byValName, String modelname) throws CheckedExceptionWrapper;
    /**
     * Returns a String array; its first argument is named inputName, not contextName.
     */
    public String[] copyModelRepository (String inputName, String oldName, String newName, String repName) throws CheckedExceptionWrapper;
}
