package com.ralnoro.analytics.ets.tsx.varspec;

/**
 * Interface for DistributionAnalysis.
 */
public interface DistributionAnalysis
{
   /**
    * Obtains a data set in ODS format with the results from a Distribution Procedure
    * @param variablesOfInterest     
    * @return Ods output results.
    * @throws VariableSpecificationException 
    */
   byte[][] getODSResults(String[] variablesOfInterest) throws VariableSpecificationException;

   /**
    * Obtains the data sets in ODS format with the results from a Distribution Procedure
    * @param variablesOfInterest
    * @param myDistributionType  - FREQUENCY OR UNIVARIATE results
    * @return Ods output results.
    */
   byte[][] getODSResults(String[] variablesOfInterest, DistributionType myDistributionType) throws VariableSpecificationException;

   /**
    * Obtains the data sets in ODS format with the results from a Distribution Procedure
    * @param variablesOfInterest
    * @param classVariable  
    * @param where  
    * @param myDistributionType  - FREQUENCY OR UNIVARIATE results
    * @return Ods output results.
    */
   byte[][] getODSResults(String[] variablesOfInterest, String classVariable, String where, DistributionType myDistributionType)
      throws VariableSpecificationException;

   /**
    * Obtains the last multivariate ODS results for a dependent and an input variable.
    */
   public byte[][] getLastMultiVariateODSResults(String dependentVar, String inputVar)
      throws VariableSpecificationException;

   /**
    * Sets the sample size
    * @param sampleSize - The desired sample size
    */
   public void setSampleSize(int sampleSize);

   /**
    * Gets the sample size
    * @return sample size
    */
   public int getSampleSize();

   /**
    * Checks to see if a sample is needed for the specified variables
    */
   public boolean isSampleNeeded(String[] variablesAsSpecified);

   /**
    * Sets the need for a smart run in sampling
    * @param needASmartRun - Whether a smart run is needed or not
    */
   public void setSmartSampling(boolean needASmartRun);

   /**
    * Gets the need for a smart run in sampling
    * @return whether a smart run is needed
    */
   public boolean getSmartSampling();

   /**
    * Issue a single run against Distribution for a selection of variables
    */
   public void run(String[] variables, String byVars, String where, DistributionType myDistributionType)
      throws VariableSpecificationException;

    /**
    * Distribution Type
    */
   public enum DistributionType
   {
      /**
       * Frequency results
       */
      FREQUENCY,
      /**
       * Univariate results
       */
      UNIVARIATE;
   }
}
