package com.ralnoro.analytics.forecasting.client.api;

/**
 * The class is used to represent the fitted model list.
 */

public interface FittedModelList  {
  
   /**
    * Get a fitted model by name.
    * 
    * @param name
    * @return fitted model
    * @throws FittedModelException
    */
   FittedModel getFittedModel(String name) throws FittedModelException;

   /**
    * Get a fitted model by name.
    * 
    * @param name
    * @param checkGenericMatch boolean value (if true, a best model
    * search is performed if the name is not found)
    * @return fitted model
    * @throws FittedModelException
    */
   FittedModel getFittedModel(String name, boolean checkGenericMatch) 
      throws FittedModelException;

   /**
    * Get the names of models associated with this list
    * @return array of model names
    * @throws FittedModelException
    */
   String[] getModelNames() throws FittedModelException;
    
   /**
    * Get the baseline fitted model, if it exists.
    * 
    * @return fitted model
    * @throws FittedModelException
    */
   FittedModel getBaselineFittedModel() throws FittedModelException;
   
   /**
    * Get statistics of fit corresponding to the
    * given index for the fitted model with the given name.
    * 
    * @param index
    * @param fittedModelRefName
    * @return statistics of fit
    * @throws FittedModelException
    */
   StatisticsOfFit getStatisticsOfFit(int index, String fittedModelRefName)
      throws FittedModelException;
   
   /**
    * Get the 'best' fitted model in the list based on the
    * name of the statistic of fit supplied as input.
    * 
    * @param sofRefName is a string which contains the name of the Statistics of fit 
    * which is used to compare and choose the best fit model.
    * Example, MAPE
    * 
    * @return fitted model
    * @throws FittedModelException
    */
   FittedModel getBestFittedModel(String sofRefName) throws FittedModelException;
   
   
   /**
    * Get first "count" models, sorted by Statistics of fit.
    * 
    * @param count is max number of models fetched from the FittedModelList
    * 
    * @param sofRefName Sort the models (on the basis of Statistics Of Fit)
    * according to this SOF.
    * 
    * @return list of fitted models
    * @throws FittedModelException
    */   
   FittedModel[] getSublistOfFittedModelsSortedBySOF(int count, String sofRefName)
       throws FittedModelException;
}
