package com.ralnoro.analytics.ets.tsx.varspec;

/**
 * DataVariable represents the column in the Pipeline Input table to be used for forecasting
 */
public interface DataVariable
{
   // Type of Variable according to SAS Metadata:
   /**
    * A character column.
    */
   public static final String VariableMetadataType_Character = "char";
   /**
    * A numeric column.
    */
   public static final String VariableMetadataType_Numeric   = "num";

   /**
    * Type representation.
    * 
    */
   public enum Type
   {
      /**
       * Only two column types are modelled. Every column takes one of them.
       */
      CHARACTER_TYPE,
      NUMERIC_TYPE
   };


   /**
    * Role of the column in the analysis.
    */
   public enum Role
   {
      /**
       * Code compares roles by constant, not by ordinal. Adding a constant in the middle still
       * shifts ordinal() for the constants after it.
       */
      TIMEID,
      BY_VARIABLE,
      /**
       * DataPreparationOptions treats only this role specially. It limits allowable aggregations
       * to AVERAGE and TOTAL and makes TOTAL the default accumulation and aggregation.
       */
      DEPENDENT,
      INPUT,
      AUXILIARY,
      REPORTING,
      /**
       * UNKNOWN and NONE are separate constants, so a test for one never matches the other.
       */
      UNKNOWN,
      NONE;
   }

   /**
    * get variable name.
    * @return variable name
    */
   String getName();

   /**
    * Set variable name.
    * 
    * @param name
    *           - variable name.
    */
   void setName(String name);

   /**
    * Get variable type.
    * 
    * @return variable type.
    */
   Type getType();

   /**
    * Set variable type.
    * 
    * @param type
    *           - variable type.
    */
   void setType(Type type);

   /**
    * Get variable's role.
    * 
    * @return variable's role.
    */
   Role getRole();

   /**
    * Set variable's role.
    * 
    * @param role
    *           - variable's role.
    */
   void setRole(Role role);

   /**
    * Get variable's format.
    * 
    * @return variable's format.
    */
   String getFormat();

   /**
    * Set variable's format.
    * 
    * @param format
    *           - variable's format.
    */
   void setFormat(String format);

   /**
    * Obtains the start date of the variable.
    * @return start date (numeric)
    * @throws VariableSpecificationException 
    */
   double getStartDate() throws VariableSpecificationException;

   /**
    * Obtains the end date of the variable.
    * @return End date (numeric).
    * @throws VariableSpecificationException 
    */
   double getEndDate() throws VariableSpecificationException;

   /**
    * Obtains the minimum value of the variable, as a double.
    * @return - Minimum value.
    * @throws VariableSpecificationException 
    */
   double getMinimum() throws VariableSpecificationException;

   /**
    * Obtains the maximum value of the variable, as a double.
    * @return - Maximum value.
    * @throws VariableSpecificationException 
    */
   double getMaximum() throws VariableSpecificationException;

   /**
    * Obtains the Variables Metadata for this variable.
    * @return variable metadata
    */
   VariableMetadata getVariableMetadata();

   /**
    * Applies Variables Metadata to the current variable.
    * @param variableMetadata
    * @throws VariableSpecificationException 
    */
   void applyVariableMetadata(VariableMetadata variableMetadata) throws VariableSpecificationException;

   /**
    * Retrieves the variable length.
    * @return variable length
    */
   int getVariableLength();

   /**
    * Sets the variable length.
    * @param length - required length.
    */
   void setVariableLength(int length);
  
   /**
    * Sets variable system name (for internal use)
    * @param systemName - system name
    */
   void setSystemName(String systemName);
  
   /**
    * Gets variable system name (for internal use)
    * @return system name
    */
   String getSystemName();
  
   /**
    * Sets data preparation options
    * 
    * @param prepOptions the data preparation options
    */
   public void setDataPreparationOptions(DataPreparationOptions prepOptions);

   /**
    * Returns the data preparation options
    * 
    * @return the data preparation options or null
    */
   public DataPreparationOptions getDataPreparationOptions();
  
   /**
    * Sets variable specification
    * @param spec - variable specification (for internal use)
    */
   void setVariableSpecification(VariableSpecification spec);
  
   /**
    * @return variable specification (for internal use)
    */
   VariableSpecification getVariableSpecification();
}
