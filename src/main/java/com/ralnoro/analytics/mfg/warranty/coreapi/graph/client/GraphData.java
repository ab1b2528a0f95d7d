package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client;

import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * GraphData is utility class that allows graph plugins to get at the data necessary for
 * plotting.
 *
 */
public class GraphData implements Serializable
{
   private static final long serialVersionUID = 16448L;

   /**
    * The filters act as one table: all rows of filter 0, then filter 1, and so on. The row-index
    * helpers below rely on this order. Every element must be a DataFilterReadInterface because of
    * the casts.
    */
   private List _filters;
   /**
    * One DataFilterMetaData per filter, at the same index. It stays null when the filter list is
    * null, and the metadata getters then return their defaults.
    */
   private List _varMetas;
   private Hashtable _context;
   /**
    * When non-empty, column positions are mapped through this list of variable names. Positions
    * past its end fall back to the model's own variable index.
    */
   private List _displayOrderOfVarList;
   /**
    * Values for these variables are appended after the display columns in each row. This list is
    * read only when a display order is set, and it must be non-null then.
    */
   private List _hiddenColumnVariables;

   /**
    * This is the constructor.
    *
    * @param context  A Hashtable that holds information about the plot.
    * @param filters  A List of data filters.
    * @param varListDisplayOrder - 
    *        A List of variables in the exact order that is needed.
    * @param hiddenColumnVariables -
    *        variables that have to be included when accessing a row.
    */
   public GraphData(
         Hashtable context, 
         List filters,
         List varListDisplayOrder,
         List hiddenColumnVariables)
   {
      _context = context;
      _filters = filters;
      _displayOrderOfVarList = varListDisplayOrder;
      _hiddenColumnVariables = hiddenColumnVariables;
      // With a null filter list nothing is built, and the filter methods return 0, null, false or
      // empty results.
      if (_filters != null)
      {
         _varMetas = new ArrayList(_filters.size());
         createVarMetaData();
      }
    }

   /**
    * Returns the context being used by this GraphData object.
    *
    * @return  A Hashtable that holds information about the plot.
    */
   public Hashtable getContext()
   {
      return _context;
   }

   /**
    * Removes the data filter listeners.
    *
    * @param listener  A DataFilterListenerInterface
    */
   public void removeDataFilterListener(DataFilterListenerInterface listener)
   {
      // A null listener or a null filter list makes this a no-op.
      if(_filters!=null && listener !=null)
      {
         final int size = _filters.size();
         DataFilterReadInterface filter = null;
         for(int index =0; index < size; index++)
         {
            filter = (DataFilterReadInterface)_filters.get(index);
            filter.removeDataFilterListener(listener);
         }
      }   
   }
   
   /**
    * Adds the data filter listeners.
    *
    * @param listener  A DataFilterListenerInterface
    */
   public void addDataFilterListener(DataFilterListenerInterface listener)
   {
      if(_filters!=null && listener !=null)
      {
         final int size = _filters.size();
         DataFilterReadInterface filter = null;
         for(int index =0; index < size; index++)
         {
            filter = (DataFilterReadInterface)_filters.get(index);
            filter.addDataFilterListener(listener);
         }
      }   
   }

   /**
    * Returns the number of filters.  
    * This would normally be the number of 
    * data sets that match the selected class.
    *
    * @return  The number of filters
    */
   public int getFilterSize()
   {
     int size = 0;
     if(_filters!=null)
     {
         size = _filters.size();
     }
     return size;
   }

   /**
    * Returns the filter at a specified index.
    *
    * @param index  The index for the filter to return
    * @return  The filter at a specified index. If the specified filter does not 
    * exist returns null.
    */
   public DataFilterReadInterface getFilter(int index)
   {
     // Out-of-range and negative indexes return null instead of throwing.
     if(_filters!=null && index >= 0 && _filters.size()>index)
     {
         DataFilterReadInterface filter = null;
         filter = (DataFilterReadInterface)_filters.get(index);
         return filter;
     }
     return null;
   }

   /**
    * Returns the minimum possible value of a requested variable.
    *
    * @param varName - the name of the variable
    * @return The return value can be a double or -1 if the min cannot be calculated.
    */
   public double getVarMinValue(String varName)
   {
      // Stays 0 when there are no filters.
      double min = 0;
      if (_varMetas != null && _varMetas.size() >0)
      {
         final int size = _varMetas.size();
         double[]minVal = new double[size];
         VarMetaData meta = null;
         for (int index=0; index < size; index++)
         {
            meta = (VarMetaData)_varMetas.get(index);
            // Each DataFilterMetaData throws IllegalArgumentException for a name its filter lacks,
            // so one filter without the variable fails the whole call.
            minVal[index]=meta.getVarMinValue(varName);
         }
         /* sort the array */
         Arrays.sort(minVal); 
         // After sorting, element 0 is the smallest. For example, {3.0, -1, 7.5} gives -1, so a
         // filter that cannot compute a minimum decides the result.
         min=minVal[0];
      }
      return min;
   }

   /**
    * Returns the minimum possible value of a requested variable.
    *
    * @param varName - the name of the variable
    * @param useSubset - true if data subset selection is considered.
    *
    * @return The return value can be <code>double</code> or -1 if the min cannot be 
    * calculated.
    */
   public double getVarMinValue(String varName,boolean useSubset)
   {
      double min = 0;
      if (_varMetas != null && _varMetas.size() >0)
      {
         final int size = _varMetas.size();
         double[]minVal = new double[size];
         VarMetaData meta = null;
         for (int index=0; index < size; index++)
         {
            meta = (VarMetaData)_varMetas.get(index);
            // A -1 from any filter that cannot compute a minimum becomes the result here too.
            minVal[index]=meta.getVarMinValue(varName,useSubset);
         }
         /* sort the array */
         Arrays.sort(minVal); 
         min=minVal[0];            
      }
      return min;
   }

   /**
    * Returns the maximum possible value of a requested variable.
    *
    * @param varName - the name of the variable
    */
   public double getVarMaxValue(String varName)
   {
      double max = 0;
      if (_varMetas != null && _varMetas.size() >0)
      {
         final int size = _varMetas.size();
         double[]maxVal = new double[size];
         VarMetaData meta = null;
         for (int index=0; index < size; index++)
         {
            meta = (VarMetaData)_varMetas.get(index);
            maxVal[index]=meta.getVarMaxValue(varName);
         }
         /* sort the array */
         Arrays.sort(maxVal); 
         // After sorting, the last element is the largest. For example, {3.0, -1, 7.5} gives 7.5.
         max=maxVal[size-1];            
      }
      return max;
   }

   /**
    * Returns the max possible value of a requested variable.
    *
    * @param varName the name of the variable
    * @param useSubset true if data subset selection is considered
    * @return double  The value can be a double or -1 if the maximum cannot be calculated.
    */
   public double getVarMaxValue(String varName,boolean useSubset)
   {
      double max = 0;
      if (_varMetas != null && _varMetas.size() >0)
      {
         final int size = _varMetas.size();
         double[]maxVal = new double[size];
         VarMetaData meta = null;
         for (int index=0; index < size; index++)
         {
            meta = (VarMetaData)_varMetas.get(index);
            // A filter reporting -1 affects the result only when every other filter also reports
            // less than -1 or -1.
            maxVal[index]=meta.getVarMaxValue(varName,useSubset);
         }
         /* sort the array */
         Arrays.sort(maxVal); 
         max=maxVal[size-1];            
      }
      return max;
   }

   /**
    * Returns the format to be used for a variable
    *
    * @param varName the name of the variable
    * @return The default format for variable
    */
   public SASFormat getVarFormat(String varName)
   {
      SASFormat format = null;
      if (_varMetas != null && _varMetas.size() >0)
      {
         // The format comes from the first filter only, so all filters are assumed to share it.
         VarMetaData meta = (VarMetaData)_varMetas.get(0);
         format = meta.getVarFormat(varName);
      }
      return format;
   }

   /**
    * Returns a label for a specified variable.
    *
    * @param varName the name of the variable
    * @return String A label for a specified variable.
    */
   public String getVarLabel(String varName)
   {
      String label = null;
      if (_varMetas != null && _varMetas.size() >0)
      {
         VarMetaData meta = (VarMetaData)_varMetas.get(0);
         // Only the first filter supplies the label. An unknown name gives "<name> (not found)"
         // there instead of throwing.
         label = meta.getVarLabel(varName);
      }
      return label;
   }

   /**
    * Returns unique values for a variable.
    *
    * @param varName the name of the variable
    * @return List A list of unique values for a variable.
    */
   public List getVarUniqueValues(String varName)
   {

      List result = new ArrayList();
      if (_varMetas != null && _varMetas.size() >0)
      {
         final int size = _varMetas.size();
         VarMetaData meta = null;
         // The HashSet merges values across filters, so the result order is undefined even though
         // each per-filter list is sorted. The total can reach 50 times the number of filters.
         Set uniqueOnes = new HashSet();
         for (int index=0; index < size; index++)
         {
            meta = (VarMetaData)_varMetas.get(index);
            uniqueOnes.addAll(meta.getVarUniqueValues(varName));
         }
         for(Iterator iterator = uniqueOnes.iterator(); iterator.hasNext();)
         {
            Object value =  iterator.next();
            result.add(value);
         }
      }
      return result;           
   }

   private void createVarMetaData()
   {
      DataFilterReadInterface filter = null;
      final int size = _filters.size();
      for (int index=0;index<size;index++)
      {
         filter = (DataFilterReadInterface)_filters.get(index);
         // Keeps _varMetas index-aligned with _filters.
         _varMetas.add(index, new DataFilterMetaData(filter));
      }
   }

   /**
    * Empties the filter and meta data lists and nulls out references - this will only free 
    * up the memory if there are no outside references to this object.
    */
   public void dispose()
   {
      // The lists are held by reference, so this also empties the lists the caller passed in. The
      // filters themselves are not disposed and their listeners stay attached.
      removeAll(_filters);
      removeAll(_varMetas);
      _context = null;

      if (_context != null)
      {
         _context.clear();
      }               
   }

   private void removeAll(List temp)
   {
      if (temp != null)
      {
         // Removing from the end avoids shifting the remaining elements on each removal.
         for (int index=temp.size()-1; index>=0; index--)
         {
            temp.remove(index);
         }
      }
   }


   /**
    * This method returns the number of selected observations.
    *
    * @return int An integer that represents the number of selected observations.
    */
   public int getNumberOfSelections()
   {
      int selections = 0;
      if(_filters!=null)
      {
         final int size = _filters.size();
         DataFilterReadInterface filter = null;
         for(int index =0; index < size; index++)
         {
            filter = (DataFilterReadInterface)_filters.get(index);
            // The total is the sum of the selections of every filter.
            selections =  selections + getNumberOfSelections(filter);
         }
      }     
      return selections;
   }

   /**
    * This method returns a list of selected values.
    *
    * @param variable the variable whose selected values are returned.
    * @return List A list of selected values.
    */
   public List getSelectedValues(Object variable)
   {
      List selectedOnes = new ArrayList();
      if(_filters!=null)
      {
         final int size = _filters.size();
         DataFilterReadInterface filter = null;
         for(int index=0; index < size; index++)
         {
            filter = (DataFilterReadInterface)_filters.get(index);
            List values = getSelectedValues(variable,filter);
            selectedOnes.addAll(values);
         }
      }
      return selectedOnes;
   }

   /**
    * This method returns the number of selections on a filter.
    *
    * @param filter the data filter from which to return the number of selections
    * @return Integer  the value of the selections
    */
   public static int getNumberOfSelections(DataFilterReadInterface filter)
   {
      int nSels = 0;
      // Counts by walking the whole selection iterator, so the cost grows with the number of
      // selected rows.
      SelectionIterator iter = filter.getSelections();
      while(iter.hasMoreSelections())
      {
         iter.nextSelectedIndex();
         ++nSels;
      }
      return nSels;
   }

   /*
    * This method returns the non-missing selected values on a filter.
    *
    * @param variable which value can be a String name or an Integer index
    * @param filter the data filter from which to return the selections
    * @return List  the values of the selected variable
    */
   public static List getSelectedValues(Object variable, DataFilterReadInterface filter)
   {
      List values =  new ArrayList();
      SelectionIterator iter = filter.getSelections();
      while(iter.hasMoreSelections())
      {
         int index = iter.nextSelectedIndex();
         // The variable is passed through unchanged. It can be a String name or an Integer index.
         Object value = filter.getValue(variable, index);
         // Missing values are skipped, so the list can be shorter than the selection count.
         if(!filter.isMissing(variable,value))
         {
            values.add(value);
         }
      }
      return values;
   }

   
   /**
    * This method applies a where clause or saves this clause for later application.
    *
    * @param whereClause using an SQL where clause syntax
    * @param apply When true applies the where clause to all the filters.
    */ 
   public void applyWhereClause(String whereClause, boolean apply)
   {
      if (_filters!= null) 
      {
         final int size = _filters.size();
         DataFilterReadInterface filter = null;
         for(int index = 0; index < size; index++)
         {
            filter = (DataFilterReadInterface)_filters.get(index);
            // The same clause and apply flag go to every filter.
            filter.applyWhereClause(whereClause, apply);
         }
      }     
   } 
   
   /**
    * Returns the last where clause applied to the filter.
    *
    * @return The last where clause applied to the filter.
    */ 
   public String getWhereClause()
   {
      String whereClause = null;
      if(_filters!= null && !_filters.isEmpty())
      {
         final DataFilterReadInterface filter = (DataFilterReadInterface)_filters.get(0);
         // Only the first filter is asked, so all filters are assumed to hold the same clause.
         whereClause = filter.getWhereClause();
      }
      return whereClause;
   }
   
   /**
    * Returns the number of variables in the filter.
    *
    * @return Returns the number of variables in the filter.
    */
   public int getNumberVariables()
   {
     int numVars = 0;
     if(_filters != null && !_filters.isEmpty())
     {
        final DataFilterReadInterface filter = (DataFilterReadInterface)_filters.get(0);
        // Counts the variables of the first filter only, without any display-order mapping.
        numVars = filter.getNumberVariables();
     }
     return numVars;     
   }
   
   /**
    * Returns a variable description.
    *
    * @param varIndex The index of the variable
    * @return A variable description or an empty string if there are no filters.
    */
   public Object getVariableDescription(int varIndex)
   {
       // An empty string is returned when there are no filters.
       Object varDesc = new String();
       if(_filters!=null && !_filters.isEmpty())
       {
           DataFilterReadInterface filter = 
               (DataFilterReadInterface)_filters.get(0);
           
           // Positions inside the display list are mapped to names. For example, with a three-name
           // list, index 4 reads model variable 4 directly.
           if( isDisplayOrderSpecified())  
           {  
               if(varIndex < _displayOrderOfVarList.size())
               {
                   Object varName = _displayOrderOfVarList.get(varIndex);
                   varDesc = filter.getVariableDescription(varName);
               }
               else
               {
                   varDesc = filter.getVariableDescription(varIndex);
               }
           }
           else
           {
               varDesc = filter.getVariableDescription(varIndex);
           }      
       }
       return varDesc;
   }
   
   /**
    * Returns  true if the variable is numeric and false if there are no filters.
    *
    * @param varIndex The variable index of the variable
    * @return Returns a boolean that is true if the variable is numeric or false
    * if there are no filters.
    */
   public boolean isNumericVariable(int varIndex)
   {  
       boolean isNumeric = false;
       if(_filters != null && !_filters.isEmpty())
       {
           DataFilterReadInterface filter = 
               (DataFilterReadInterface)_filters.get(0);
           
           // Uses the same display-order mapping as getVariableDescription.
           if( isDisplayOrderSpecified())
           {
               if(varIndex < _displayOrderOfVarList.size())
               {
                   Object varName = _displayOrderOfVarList.get(varIndex);
                   isNumeric = filter.isNumericVariable(varName);
               }
               else
               {
                   isNumeric = filter.isNumericVariable(varIndex);
               }
           }
           else
           {
               isNumeric =  filter.isNumericVariable(varIndex);
           }
       }
       return isNumeric;       
   }
   
   /**
    * Returns  true if the variable specified is numeric and 
    * false if there are no filters.
    *
    * @param varName The variable name of the variable
    * @return Returns a boolean that is true if the variable is numeric or false
    * if there are no filters.
    */
   public boolean isNumericVariable(String varName)
   {  
       boolean isNumeric = false;
       if(_filters != null && !_filters.isEmpty())
       {
           DataFilterReadInterface filter = 
               (DataFilterReadInterface)_filters.get(0);
           
           isNumeric =  filter.isNumericVariable(varName);
       }
       return isNumeric;  
   }
   
   /**
    * Returns a variable id.
    *
    * @param varIndex the variable index of the variable
    * @return A variable id or null if there are no filters.
    */
   public Object getVariableId(int varIndex)
   {
       Object varId = null;
       if(_filters!=null && !_filters.isEmpty())
       {
           DataFilterReadInterface filter = (DataFilterReadInterface)_filters.get(0);
           
           if( isDisplayOrderSpecified())
           {
               if(varIndex < _displayOrderOfVarList.size())
               {
                   Object varName = _displayOrderOfVarList.get(varIndex);
                   // The name is turned into a model index and then into the filter's variable id.
                   varId = filter.getVariableId(
                               filter.getVariableIndex(varName));
               }
               else
               {
                   varId = filter.getVariableId(varIndex);
               }
           }
           else
           {
               varId = filter.getVariableId(varIndex);
           }      
       }
       return varId; 
   }
 
   /**
    * Returns the format for a variable from the first filter.
    *
    * @param variableId the variable ID for the variable
    * @param theClass the class of the format to return
    * @return A format for a variable or null if there are no filters.
    */
   public Object getFormat(Object variableId, Class theClass)
   {
       Object format = null;
       if(_filters!=null && !_filters.isEmpty())
       {
          final DataFilterReadInterface filter= 
               (DataFilterReadInterface)_filters.get(0);         
          format = filter.getFormat(variableId, theClass);
       }
       return format;
   }
   
   /**
    * Returns the total number of observations over all filters.
    *
    * @param nobs Determines which observations to count; passed on to each filter.
    *  
    * @return The total number of observations over all filters.
    */
   public int getNumberObservations(int nobs)
   {
       int noOfObs = 0;
       if(_filters!=null)
       {
           final int size = _filters.size();
           DataFilterReadInterface filter = null;
           for(int index = 0; index<size; index++)
           {
               filter = (DataFilterReadInterface)_filters.get(index);
               // Sums the counts of all filters. nobs is passed through unchanged.
               noOfObs = noOfObs + filter.getNumberObservations(nobs);
           }
       }
       return noOfObs;
   }
   
   /**
    * Adds the observation values of all filters.
    *
    * @param obs the list that receives one row list per observation.
    */
   public void addObservations(List obs)
   {
     if(_filters!=null)
     {
             final int size = _filters.size();
             DataFilterReadInterface filter = null;
             for(int index = 0; index<size; index++)
             {
                     filter = (DataFilterReadInterface)_filters.get(index);
                     addObservations(filter,obs);
             }
     }   
   }
    
   private void addObservations(final DataFilterReadInterface filter, List obs)
   {
        // The loop bound is re-read from the filter on every pass.
        for(int obsIndex = 0; obsIndex < filter.getNumberObservations(-1); obsIndex++)
        {
            List row = new ArrayList();
            // Row width depends on the display order. With it, a row holds the display columns
            // plus the hidden ones; without it, every model variable in model order.
            if( isDisplayOrderSpecified())
            {
                addRowsByColumnOrder(filter, row, obsIndex);
            }
            else
            {
                addRow(filter,row,obsIndex); 
            }
            // Rows are appended filter by filter, so a row's position in obs matches the
            // concatenated index used by getComputedSelectedIndices and setSelected.
            obs.add(row);
        }
   }

   private boolean isDisplayOrderSpecified()
   {
        boolean result = true;
        // A null list and an empty list both mean no display order.
        if(_displayOrderOfVarList == null || _displayOrderOfVarList.isEmpty())
        {
            result = false;
        }
        return result;
   }

    
   private void addRowsByColumnOrder(
               final DataFilterReadInterface filter, List row, int obsIndex)
   {
        Object varName;
        for(int displayIndex =0; displayIndex < _displayOrderOfVarList.size(); 
        // Variable value loop
            displayIndex++)
        {
            varName = _displayOrderOfVarList.get(displayIndex);
            row.add(filter.getValue(varName,obsIndex));    
        }
        
        // Add the hidden variable values
        for(int hColIndex =0; hColIndex < _hiddenColumnVariables.size(); hColIndex++)
        {
           varName = _hiddenColumnVariables.get(hColIndex);
           row.add(filter.getValue(varName,obsIndex));    
        }
   }

   private void addRow(
               final DataFilterReadInterface filter, List row, int obsIndex)
   {
         for(int varIndex = 0;varIndex < filter.getNumberVariables();
         // Variable value loop
         varIndex++)
         {
            row.add(filter.getValue(varIndex,obsIndex));    
         }
   }
   
   /**
    * This method unselects all filters.
    */
   public void unselectAll()
   {
        if(_filters!=null)
        {
            final int size = _filters.size();
            DataFilterReadInterface filter = null;
            for(int index = 0; index<size; index++)
            {
                filter = (DataFilterReadInterface)_filters.get(index);
                filter.unselectAll();
            }
       }
   }
   
   /**
    * This method computes selected indices based on the number of observations.
    *
    * @return List.  Returns the computed selections.
    */
   public List getComputedSelectedIndices()
   {
      List selectedIndices = new ArrayList();
        
      if(_filters!=null)
      {
         final int size = _filters.size();
         // Counts are read once up front, so every start offset comes from the same snapshot.
         List nObsHolder = new ArrayList(size);
         DataFilterReadInterface filter = null;
         int nobs = 0;
         int startIndex = 0;
         for(int index = 0; index<size; index++)
         {
            filter = (DataFilterReadInterface)_filters.get(index);
            nobs = filter.getNumberObservations(-1);
            nObsHolder.add(new Integer(nobs));
         }
        
         for(int index = 0; index<size; index++)
         {
            filter = (DataFilterReadInterface)_filters.get(index);
            // The start is the sum of the earlier filters' counts. For example, counts 10, 5 and 8
            // give starts 0, 10 and 15, so selected row 2 of the third filter becomes 17.
            startIndex = getStartIndex(index,nObsHolder);
            addSelectedIndices(filter,startIndex,selectedIndices);
         }    
      }
      return selectedIndices;                  
   }
    
   private int getStartIndex(int index, List nObsHolder)
   {
      int startIndex = 0;
      if(index>0)
      {
         for(int i =0; i<index; i++)
         {
            startIndex = startIndex + ((Integer) nObsHolder.get(i)).intValue();
         }
      }
      return startIndex;         
   }
    
   private void addSelectedIndices(DataFilterReadInterface filter, 
                                  int startIndex, 
                                  List selectedIndices)
   {
      int row;
      SelectionIterator iterator = filter.getSelections();
      while(iterator.hasMoreSelections())
      {
         row = iterator.nextSelectedIndex();
         selectedIndices.add(new Integer(row + startIndex));
      }
   }
    
   /**
    * This method sets the selection on a filter based on index
    *
    * @param selectedIndexInTable index integer of the table were the selections will be
    * @param  select Boolean, true or false to set selection.
    */
   public void setSelected(int selectedIndexInTable, boolean select)
   {
      if(_filters != null)
      {
         // selectedIndexInTable must lie in 0..total-1 across all filters. Past the end,
         // findFilter returns null and findIndex returns -1.
         DataFilterReadInterface filter = findFilter(selectedIndexInTable);
         int indexToFind = findIndex(selectedIndexInTable);
         filter.setSelected(indexToFind, select);
      }
   }
    
   /**
    * Converts a table-wide row to a row inside its filter. For example, with counts 10 and 5,
    * index 12 becomes 2 and index 10 becomes 0. It returns -1 past the end.
    */
   private int findIndex(int selectedIndexInTable)
   {
      int theIndex=-1;
      final int size = _filters.size();
      DataFilterReadInterface filter = null;
      int previousSize = 0;
      int nobs = 0;
      for(int fIndex =0; fIndex<size; fIndex++)
      {
         filter = (DataFilterReadInterface)_filters.get(fIndex);
         nobs = filter.getNumberObservations(-1);
         // The strict comparison sends a boundary index to the next filter. Index 10 with a first
         // count of 10 lands in the second filter.
         if(previousSize + nobs > selectedIndexInTable)
         {
            theIndex = selectedIndexInTable - previousSize;
            break;
         }
         else
         {
            previousSize = previousSize + nobs;
         }
      }
      return theIndex;     
   }
    
   /**
    * Returns the first filter whose cumulative row count exceeds the index. For example, counts 10
    * and 5 with index 12 give the second filter. It returns null past the end.
    */
   private DataFilterReadInterface findFilter(int selectedIndexInTable)
   {
      DataFilterReadInterface result = null;
      final int size = _filters.size();
      DataFilterReadInterface filter = null;
      int startIndex = 0;
      int nobs = 0;
      for(int fIndex =0; fIndex<size; fIndex++)
      {
         filter = (DataFilterReadInterface)_filters.get(fIndex);
         nobs = filter.getNumberObservations(-1);
         startIndex = startIndex + nobs;
         if(startIndex > selectedIndexInTable)
         {
            result = filter;
            break;
         }
      }     
      return result;
   }
   
   /**
    * This method clears all selections on a filter except for the selectedFilter
    * 
    * @param selectedFilter the filter whose selections are kept.
    */
   public void clearOtherSelections(DataFilterReadInterface selectedFilter)
   {
      // With zero or one filter nothing is cleared.
      if(_filters != null && _filters.size() > 1)
      {
         final int size = _filters.size();
         DataFilterReadInterface filter = null;
         for(int index =0; index<size; index++)
         {
            filter = (DataFilterReadInterface)_filters.get(index);
            // Compares with equals, not identity. A null selectedFilter therefore unselects every
            // filter.
            if(!filter.equals(selectedFilter))
            {
               filter.unselectAll();    
            }
         }
      }
   }
  
   /**
    * This method returns a value from the internal data filter.
    *
    * @param columnIndex The index for the column.
    * @param rowIndex The index for the row.
    */
   public Object getValue(int columnIndex, int rowIndex)
   {
      Object result = null;
      if(_filters != null && !_filters.isEmpty())
      {
         DataFilterReadInterface filter = null;
         // Only with several filters is the row mapped to a filter. A single filter gets rowIndex
         // unchanged.
         if(_filters.size() > 1)
         {
            filter = findFilter(rowIndex);
            int indexToFind = findIndex(rowIndex);
            result = getValue(columnIndex, indexToFind, filter);
         }
         else
         {
            filter = (DataFilterReadInterface)_filters.get(0);
            result = getValue(columnIndex, rowIndex, filter);
         }
      }
      return result;
   }
   
   
    private Object getValue(
                 int columnIndex, 
                 int rowIndex,
                 final DataFilterReadInterface filter)
    {
        Object result;
        if( isDisplayOrderSpecified())
        {
            // Uses the same display-order mapping as the other column lookups, and also applies it
            // per filter after the row is mapped.
            if( columnIndex < _displayOrderOfVarList.size())
            {
                Object varName = _displayOrderOfVarList.get(columnIndex);
                result =  filter.getValue(varName,rowIndex);
            }
            else
            {
                result = filter.getValue(columnIndex,rowIndex);
            }
        }
        else
        {
            result = filter.getValue(columnIndex,rowIndex);
        }
        return result;
    }
    
    /**
     * Returns the column index for that variable name.
     * <p>
     * If the column index is not in the model then it will have a value of -1
     *
     * @param variableName - the name of the variable who's col index is desired
     * @return int - the index of the column just as it appears to the user, this might be different
     * than the actual model variable index
     */
    public int getColumnIndex(final Object variableName)
    {
        int colIndex = -1;
        if(_displayOrderOfVarList!=null)
        {
             // Returns -1 when no display order is set or when the name is not listed, even if the
             // model has the variable.
             colIndex = _displayOrderOfVarList.indexOf(variableName);
        }
        return colIndex;
    }
   


}
