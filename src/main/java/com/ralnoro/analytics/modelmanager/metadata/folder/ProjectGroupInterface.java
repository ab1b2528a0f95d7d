package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

public interface ProjectGroupInterface extends MMFolderInterface
{
    void setControlTable(java.lang.String controlTable);
    String getModelFunction() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
    void setModelsLocation(java.lang.String modelsLocation);
    void setOutputPredictionVariable(java.lang.String outputPredictionVariable);
    void setOutputProbVariable(java.lang.String outputProbVariable);
    Variable[] getProjectOutputVars() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
    java.util.List<ProjectInterface> getProjects() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
    java.util.List getSubfolders() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
    void setTargetEventValue(java.lang.String targetEventValue);
    void setTargetLevel(java.lang.String targetLevel);
    void setTargetVariable(java.lang.String targetVariable);
    java.util.List setVariables(java.util.List variables, java.lang.String namespace) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
}
