package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client;

import com.ralnoro.text.SASFormat;

import java.util.List;

/**
 * In DataFilterMetaData, a name not in the model throws IllegalArgumentException. The exceptions
 * are getVarLabel, which returns "<name> (not found)", and getVarUniqueValues, which returns an
 * empty list. The -1 min and max result can equal a real value of -1. GraphData combines the
 * results of several implementations by sorting them.
 */
public interface VarMetaData
{

   /**
    * Checks to see if a variable is numeric or not
    * @return true if the variable is numeric
    */
   public boolean isVarNumeric(String varName);

   /**
    * Returns the position that the variable is in at the observation level
    */
   public int getVarIndex(String varName);

   /**
    * Returns the minimum possible value of a requested variable
    * @param varName
    * @return may return a double or -1 if the min cannot be calculated
    */
   public double getVarMinValue(String varName);

   /**
    * Returns the maximum possible value of the requested variable
    * @param varName
    * @return may return a double or -1 if the max cannot be calculated
    */
   public double getVarMaxValue(String varName);

   /**
    * Returns the minimum possible value of a requested variable,
    * considering data subset selection if useSubset is true
    *
    */
   public double getVarMinValue(String varName, boolean useSubset);

   /**
    * Returns the maximum possible value of a requested variable,
    * considering data subset selection if useSubset is true
    *
    */
   public double getVarMaxValue(String varName, boolean useSubset);


   /**
    * Returns the format to be used for a variable
    */
   public SASFormat getVarFormat(String varName);

   /**
    * Returns the label for the variable
    */
   public String getVarLabel(String varName);

   /**
    * Returns list of unique values for a variable
    * WARNING: this list may be limited to a maximum number of values for a variable
    * as a guard against too large of data sets being sent over
    */
   public List getVarUniqueValues(String varName);


}
