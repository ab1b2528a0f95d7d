package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client;

import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Variable meta data backed by a data filter.
 */
public class DataFilterMetaData implements VarMetaData, Serializable
{
   private static final long serialVersionUID = 16448L;

   /**
    * Every method dereferences this filter, so the constructor's argument must not be null.
    */
   private DataFilterReadInterface _filter;
   /**
    * Unique values per variable, keyed by the filter's variable id. Built on the first
    * getVarUniqueValues call and never rebuilt afterwards.
    */
   private Map _uniqueValues = null;
   /**
    * Names the filter has already accepted, so each name is checked against the filter only once.
    * Rejected names are not stored.
    */
   private List _verifiedVars = new ArrayList();

   /**
    * Per-variable cap on the distinct values kept in _uniqueValues.
    */
   private static final int UNIQUE_VALUES_MAX_SIZE = 50;

   /**
    * This is the only constructor allowed, this is so we can ensure that the
    * meta data has a filter associated with it
    *
    * @param filter The filter that contains the meta data
    */
   public DataFilterMetaData(DataFilterReadInterface filter)
   {
      _filter = filter;
   }

   /**
    * Checks to see if a variable is numerical or not
    * <p>
    * This method will throw an IllegalArgumentException if used on a variable not in the model.
    *
    * @param varName The name of the variable
    * @return True if the variable is numerical
    */
   @Override
public boolean isVarNumeric(String varName)
   {
      // Verifying first means an unknown name throws IllegalArgumentException here instead of
      // reaching the filter.
      verifyVariable(varName);
      return _filter.isNumericVariable(getVarIndex(varName));

   }

   /**
    * Returns the variable index for a model variable.
    * <p>
    * This method will throw an IllegalArgumentException if used on a variable not in the model.
    *
    * @param varName The name of the variable
    * @return The index of the variable
    */
   @Override
public int getVarIndex(String varName)
   {
      verifyVariable(varName);
      return _filter.getVariableIndex(varName);
   }

   /**
    * Returns the minimum possible value of a requested variable,
    * ignoring data subset selection.
    *
    * @param varName The name of the variable
    * @return A double or -1 if the min cannot be calculated
    */
   @Override
public double getVarMinValue(String varName)
   {
      return getVarMinValue(varName, false);
   }

   /**
    * Returns the minimum possible value of a requested variable as
    * found by the filter, if the filter can provide it.
    * <p>
    * This method will throw an error if the variable passed in is not in the model.
    *
    * @param varName The name of the variable
    * @param useSubset True if data subset selection is considered
    * @return A double or -1 if the min cannot be calculated
    */
   @Override
public double getVarMinValue(String varName, boolean useSubset)
   {
      verifyVariable(varName);
      // Only filters that also implement DataFilterInfoInterface can report a minimum. Any other
      // filter gives -1.
      if (_filter instanceof DataFilterInfoInterface)
      {
         Object min =
            ((DataFilterInfoInterface) _filter).getMinimumValue(varName, useSubset);
         // A null or non-Number minimum, for example from a character variable, also gives -1.
         if (min instanceof Number)
         {
            return ((Number) min).doubleValue();
         }
      }
      return -1;
   }

   /**
    * Returns the maximum possible value of a requested variable,
    * ignoring data subset selection.
    * <p>
    * This method will throw an error if the variable passed in is not in the model.
    *
    * @param varName The name of the variable
    * @return A double or -1 if the max cannot be calculated
    */
   @Override
public double getVarMaxValue(String varName)
   {
      return getVarMaxValue(varName, false);
   }

   /**
    * Returns the maximum possible value of a requested variable as
    * found by the filter, if the filter can provide it.
    *
    * @param varName The name of the variable
    * @param useSubset True if data subset selection is considered
    * @return A double or -1 if the max cannot be calculated
    */
   @Override
public double getVarMaxValue(String varName, boolean useSubset)
   {
      // The same rules as getVarMinValue apply: -1 without DataFilterInfoInterface or without a
      // Number result.
      verifyVariable(varName);
      if (_filter instanceof DataFilterInfoInterface)
      {
         Object max =
            ((DataFilterInfoInterface) _filter).getMaximumValue(varName, useSubset);
         if (max instanceof Number)
         {
            return ((Number) max).doubleValue();
         }
      }
      return -1;
   }

   /**
    * Returns the format to be used for a variable
    * <p>
    * This method will throw an error if the variable passed in is not in the model.
    *
    * @param varName the name of the variable
    * @return The format to be used by the list.
    */
   @Override
public SASFormat getVarFormat(String varName)
   {
      verifyVariable(varName);
      // The cast assumes the filter returns a SASFormat (or null) when asked for that class.
      return (SASFormat) _filter.getFormat(varName, SASFormat.class);
   }

   /**
    * Returns the label for the variable
    * <p>
    * This method will return <varName> (not found) if used on a variable not in the model.
    *
    * @param varName the name of the variable
    * @return The label for the variable
    */
   @Override
public String getVarLabel(String varName)
   {
      String rval;
      try
      {
         // Verification is inside the try so an unknown name yields a fallback label instead of an
         // exception. For example, "AGE" gives "AGE (not found)".
         verifyVariable(varName);
         rval = _filter.getVariableDescription(varName).toString();
      }
      catch (IllegalArgumentException e)
      {
         e.printStackTrace();
         rval = varName + " (not found)";
      }
      return rval;
   }

   /**
    * Returns unique values for a variable or an empty list if not
    * in the model.
    * <p>
    * The list will have at most 50 values, this is a guard for large amounts of data
    * to the graphing client.
    * <p>
    * This method will return an empty list for variables not in the model.
    *
    * @param varName The variable name
    * @return A list that contains up to 50 unique values for the variable or an empty
    * list if not a variable in the model
    */
   @Override
public List getVarUniqueValues(String varName)
   {
      // The cache covers all variables at once, so it is built even when varName later turns out
      // to be unknown.
      if (_uniqueValues == null)
      {
         populateUniqueValues();
      }
      List rval;
      try
      {
         verifyVariable(varName);
         // The cache is keyed by the filter's variable ids, so a lookup by name finds values only
         // where the id equals the name.
         Collection values = (Collection)_uniqueValues.get(varName);
         // The copy keeps callers from changing the cache. A variable with only missing values has
         // no entry and gets the immutable empty list.
         rval = values != null ? new ArrayList(values) : Collections.EMPTY_LIST;
      }
      catch (IllegalArgumentException e2)
      {
         e2.printStackTrace();
         rval = Collections.EMPTY_LIST;
      }
      return rval;
   }

   private void populateUniqueValues()
   {
      _uniqueValues = new HashMap();
      // The loop bound is re-read from the filter on every pass. Each observation is scanned
      // across all variables.
      for (int obs = 0; obs < _filter.getNumberObservations(-1); obs++)
      {
         for (int var = 0; var < _filter.getNumberVariables(); var++)
         {
            final Object varId = _filter.getVariableId(var);
            final Object value = _filter.getValue(var, obs);
            // Missing values are never stored, so a variable whose values are all missing has no
            // entry in the map.
            if (!_filter.isMissing(var, value))
            {
               Set values = (Set)_uniqueValues.get(varId);
               if (values == null)
               {
                  // TreeSet drops duplicates and keeps values sorted. The values of one variable
                  // must be mutually Comparable, or add throws ClassCastException.
                  values = new TreeSet();
                  _uniqueValues.put(varId, values);
               }
               // Once 50 distinct values are held, later ones are skipped. The set therefore holds
               // the first 50 distinct values in observation order, not the 50 smallest.
               if (values.size() < UNIQUE_VALUES_MAX_SIZE)
               {
                  values.add(value);
               }
            }
         }
      }
   }

   private void verifyVariable(String varName)
   {
      // A cached name skips the filter call. An unknown name asks the filter again on every call
      // because failures are not cached.
      if (!_verifiedVars.contains(varName))
      {
         if (!_filter.verifyVariable(varName))
         {
            throw new IllegalArgumentException("Variable not found in model: " + varName);
         }
         // A name is added only after the filter accepted it.
         _verifiedVars.add(varName);         
      }
   }


}
