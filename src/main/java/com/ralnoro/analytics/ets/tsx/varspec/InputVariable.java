package com.ralnoro.analytics.ets.tsx.varspec;

/**
 * 
 * InputVariable represents the column in the Pipeline Input table, which provides an external input
 * variable
 */
public interface InputVariable
   extends DataVariable
{

   /**
    * Independent variable roles
    */
   enum IndependentRole
   {
      /**
       * setIndependentRole declares VariableSpecificationException, so callers must handle a role
       * being refused.
       */
      DETERMINISTIC,
      STOCHASTIC,
      CONTOLLED;
   }

   /**
    * Obtains the role that the independent variable plays in the time series model
    * @return independent role of the variable.
    */
   IndependentRole getIndependentRole();

   /**
    * Sets the role that the independent variable plays in the time series model
    * @param irole - role of the independent variable.
    * @throws VariableSpecificationException
    */
   void setIndependentRole(IndependentRole irole) throws VariableSpecificationException;
}
