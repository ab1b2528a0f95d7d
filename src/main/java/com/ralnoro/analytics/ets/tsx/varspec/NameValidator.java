package com.ralnoro.analytics.ets.tsx.varspec;

import com.ralnoro.analytics.ets.tsx.util.SASName;

import java.util.ArrayList;

/**
 * NameValidator class.
 * Contains reserved keywords
 */
public class NameValidator
{
   // Reserved prefix; variable names starting with it can not be used for a project.
   public static final String RESERVED_PREFIX = "_";
  
   // ======================================================
   // =   Statistics of Fit Reserved Keywords
   // ======================================================

   // For model and prediction data sets
   public static final String[] FS_OVRD_COLUMN_NAMES = {"OVERRIDE","OLOCK", "LOWER","LLOCK","UPPER","ULOCK" };

   // For model and prediction data sets
   public static final String[] FS_RECFAIL_COLUMN_NAMES = {"ISRECONCILED","FINALPREDICT","AGGCHILDPREDICT","LOWERBD"};
  
   // For model and prediction data sets
   public static final String[] FS_FINALFOR_COLUMN_NAMES = {"prebfovr","lowbfovr","uppbfovr","stdbfovr"};

   /**
    * Every entry is also copied into fsReservedVarNames, so adding a statistic here also reserves
    * it as a variable name.
    */
   public static final String[] FS_STATISTICS_OF_FIT =
      { "SSE", "MSE", "RMSE", "UMSE", "URMSE", "MAPE", "MAE", "RSQUARE",
         "ADJRSQ", "AADJRSQ", "RWRSQ", "AIC", "AICC", "SBC", "APC", "MAXERR",
         "MINERR", "MAXPE", "MINPE", "ME", "MPE", "MDAPE", "GMAPE", "MINPPE", "MAXPPE", "MPPE",
         "MAPPE", "MDAPPE", "GMAPPE", "MINSPE", "MAXSPE", "MSPE", "SMAPE", "MDASPE", "GMASPE", "MINRE",
         "MAXRE", "MRE", "MRAE", "MDRAE", "GMRAE", "MASE", "MINAPES", "MAXAPES", "MAPES", "MDAPES", "GMAPES", "DFE",
         "NMISSA", "NOBS", "N", "NPARMS", "NMISSP", "TSS", "SST" };

   // ======================================================
   // =   Arraylist. Keywords in which variable is not allowed
   // ======================================================
  
   public static ArrayList<String> fsReservedVarNames = new ArrayList<String>();

   /**
    * Filled once when the class loads. The list is public and mutable, and any change made at run
    * time affects every later check.
    */
   static
   {
      fsReservedVarNames.add("ACTUAL");
      fsReservedVarNames.add("PREDICT");
      fsReservedVarNames.add("STD");
      fsReservedVarNames.add("LOWER");
      fsReservedVarNames.add("UPPER");
      fsReservedVarNames.add("ERROR");
      fsReservedVarNames.add("NAME");

      // validateFSReserved compares the upper-cased, trimmed name against this list, so only
      // upper-case entries can match.
      for (String var : FS_STATISTICS_OF_FIT)
         fsReservedVarNames.add(var);


      fsReservedVarNames.add("AICC");

      for (String var : FS_OVRD_COLUMN_NAMES)
         fsReservedVarNames.add(var);
      for (String var : FS_RECFAIL_COLUMN_NAMES)
         fsReservedVarNames.add(var);
      for (String var : FS_FINALFOR_COLUMN_NAMES)
         fsReservedVarNames.add(var.toUpperCase());

      fsReservedVarNames.add("EQUALITY"); // override column
      fsReservedVarNames.add("UNLOCK"); // override column
      fsReservedVarNames.add("LOWERBD"); // recfail column
      fsReservedVarNames.add("UPPERBD"); // recfail column
      fsReservedVarNames.add("RECDIFF"); // recfail column
      fsReservedVarNames.add("NONMISSCHLD"); // recfail column

      // fields from output data set table of hierarchical forecasting node
      fsReservedVarNames.add("NOTE");
      fsReservedVarNames.add("XML");
      fsReservedVarNames.add("TOP");
      fsReservedVarNames.add("LEAF");
      fsReservedVarNames.add("START");
      fsReservedVarNames.add("END");
      fsReservedVarNames.add("STARTOBS");
      fsReservedVarNames.add("ENDOBS");

      // fields from report output data set table of hierarchical forecasting node
      fsReservedVarNames.add("NOBS");
      fsReservedVarNames.add("N");
      fsReservedVarNames.add("NMISS");
      fsReservedVarNames.add("MIN");
      fsReservedVarNames.add("MAX");
      fsReservedVarNames.add("MEAN");
      fsReservedVarNames.add("STDDEV");
      fsReservedVarNames.add("SUM");
   }

   /**
    * Validate the variable.
    * @param variableName
    * @throws NameException
    */
   public static void validateVariable(String variableName)
      throws NameException
   {
      // Validity is checked before the prefix, so a name that is both invalid and starts with "_"
      // reports key 129.
      if (!SASName.isNameValid(variableName))
         throw new NameException("VariableName: " + variableName
            + " is not a valid SAS name and can not be used for project.", 129, new String[] { variableName });

      // Only a leading "_" is rejected. "_A" fails, while "A_B" passes.
      if (variableName.indexOf(RESERVED_PREFIX) == 0)
         throw new NameException("VariableName: " + variableName + " start from reserved prefix: '" + RESERVED_PREFIX
            + "' and can not be used for project.", 130, new String[] { variableName });
   }


   /**
    * Validates a variable name may not match FS reserved keywords
    * @param variableName variable to check
    * @exception NameException FS reserved keyword
    */
   public static void validateFSReserved(String variableName)
      throws NameException
   {
      // Case and surrounding blanks are ignored, so " mean" is rejected as MEAN. A null name
      // throws NullPointerException.
      if (fsReservedVarNames.contains(variableName.toUpperCase().trim()))
         throw new NameException("Variable name: " + variableName + " is a reserved keyword and can not be used for project.", 131, new String[] {variableName} );
   }

   /**
    * Determines whether a given name is reserved by the system for a model or model selection list name
    * @param modelOrModelSelectionListName Name to check
    * @return true if it contains TOP, LEAF, HPF or ESMBEST; false otherwise
    */
   public static boolean isNameReservedForSystemModels( String modelOrModelSelectionListName )
   {
      boolean result = false;
      // This is a substring test, not a whole-word match. "stopwatch" contains TOP and
      // "myLeafModel" contains LEAF, so both return true. A null name throws NullPointerException.
      String nameUpper = modelOrModelSelectionListName.toUpperCase().trim();

      //Reserved keylist of model names  
      //TOP, LEAF, HPF, ESMBEST (substring in the model name or list name)
     
      if ( nameUpper.indexOf("LEAF") >= 0)
         result = true;
      else if (nameUpper.indexOf("TOP") >= 0)
         result = true;
      else if (nameUpper.indexOf("HPF") >= 0)
         result = true;
      else if (nameUpper.indexOf("ESMBEST") >= 0)
         result = true;
     
      return result;
   }   
}
