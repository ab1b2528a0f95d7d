package com.ralnoro.analytics.modelmanager.score;

import java.rmi.RemoteException;

/**
 * Contains the results of a model registration
 */
public class ModelRegistrationResults extends ExecutionResultsImpl
{
  private static final long serialVersionUID = 41L;

  /**
   * The URL of the newly registered model
   */
  private String modelUrl;
  
  
  /**
   * Constructor for an empty model registration result
   * @throws RemoteException 
   */
  public ModelRegistrationResults() throws RemoteException
  {
    modelUrl = null;
  }

  /**
   * Constructor for a registration result given a base ExecutionResultsImpl and the model url string
   * @throws RemoteException 
   */
  public ModelRegistrationResults(ExecutionResultsImpl result, String modelUrl) throws RemoteException
  {
    // result must have a non-null log. The copied log is already masked, status and libname are
    // not copied, and both objects share the same service handles, so closing one leaves the other
    // holding destroyed handles.
    super(result.getWorkspaceService(), result.getLanguageService(), result.getDataService(), result.getResultSet(), result.getSASLog(), result.getSASOutput(), result.hasSASError(), result.hasWorkspaceError());
    this.modelUrl = modelUrl;
  }

  /**
   * Fetch the model URL for this registration record
   * @return the model URL
   */
  public String getModelUrl()
  {
    return modelUrl;
  }
}
