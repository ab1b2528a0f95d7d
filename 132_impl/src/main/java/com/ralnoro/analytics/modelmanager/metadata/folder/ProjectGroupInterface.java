package com.ralnoro.analytics.modelmanager.metadata.folder;

public interface ProjectGroupInterface
{
    void setControlTable(java.lang.String controlTable);
    Object getModelFunction();
    void setModelsLocation(java.lang.String modelsLocation);
    void setOutputPredictionVariable(java.lang.String outputPredictionVariable);
    void setOutputProbVariable(java.lang.String outputProbVariable);
    Object getProjectOutputVars();
    Object getProjects();
    Object getSubfolders();
    void setTargetEventValue(java.lang.String targetEventValue);
    void setTargetLevel(java.lang.String targetLevel);
    void setTargetVariable(java.lang.String targetVariable);
    java.util.List setVariables(java.util.List a0, java.lang.String a1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
}
