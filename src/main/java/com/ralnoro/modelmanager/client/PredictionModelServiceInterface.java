/*
 * Extends AnalyticalModelServiceInterface with prediction-specific members: a type constant, two
 * dataset file-name constants, a target-variable lookup and two dataset lookups keyed by a typeUse
 * string.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;

public interface PredictionModelServiceInterface extends AnalyticalModelServiceInterface {
    /**
     * Computed when the interface initializes by calling toString on ModelType.PREDICTION, so it
     * is not a compile-time constant.
     */
    String PREDICTIONMODEL_TYPE = ModelType.PREDICTION.toString();
    String SMM_STABILITYDEVIATION = "smm_stabilitydeviation.sas7bdat";
    String SMM_STABILITYSUMMARY = "smm_stabilitysummary.sas7bdat";

    Variable[] getTarget(String id) throws RemoteException, ServiceException;

    ContentInterface getStatbilityDataset(String typeUse) throws RemoteException, ServiceException;

    ContentInterface getStatbilityDeviationDataset(String typeUse) throws RemoteException, ServiceException;

}
