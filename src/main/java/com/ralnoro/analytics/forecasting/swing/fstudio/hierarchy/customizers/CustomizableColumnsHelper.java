/*
 * Builds and keeps the catalogue of optional columns for a hierarchy table, split into
 * statistic-of-fit columns and series-information columns. The constructor fills both group maps
 * with ColumnTypeMapping entries numbered in one running sequence, then merges them into
 * customizableColumns. Because putAll copies references, the merged map and the group maps share
 * the same mapping objects. Later calls flip selection flags, renumber positions or load saved
 * defaults while keeping the three maps in step.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers;

import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.model.ColumnTypeMapping;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class CustomizableColumnsHelper
{
   /**
    * The project's own criterion: it is left out of the statistic-of-fit columns and fills the
    * label of the reconciled column.
    */
   private String selectionCriteria;
   /**
    * Every customizable column keyed by its label. It holds the union of the two group maps, plus
    * any extra keys brought in by setDefaultValues.
    */
   private Map customizableColumns = new HashMap();
   private Map sof_info_map = new HashMap();
   private Map series_info_map = new HashMap();
   /**
    * Group codes returned by getColumnGroup; NONE_GROUP means the key is in neither group map.
    */
   public final static int NONE_GROUP = 0;
   public final static int SOF_GROUP = 1111;
   public final static int SERIES_GROUP = 2222;
   private boolean isHierarchy;
   
   /**
    * Loaded once when the class initializes; a missing bundle throws MissingResourceException and
    * the class fails to load.
    */
   protected static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers.resources");
   
   public CustomizableColumnsHelper(){}
   
   public CustomizableColumnsHelper(String selectionCriteria,boolean isHierarchy)
   {
      this();
      // Must be assigned before the column build below, which reads it to decide whether the
      // reconciled column is added.
      this.isHierarchy = isHierarchy;
      this.selectionCriteria = selectionCriteria;
      setCustomizableColumns(this.selectionCriteria);
   }
   
   public Map getSOFInfoColumns()
   {
      return sof_info_map;
   }
   
   public Map getSeriesInfoColumns()
   {
      return series_info_map;
   }
   
   public Map getCustomizableColumns()
   {
      return customizableColumns;
   }
   
   private void setCustomizableColumns(String projectSelectionCriteria)
   {
      // Positions form one running count from 1 across both groups. With three criteria from
      // StatisticsOfFit, one of them the project's, the other two get 1 and 2, a hierarchy adds
      // the reconciled column at 3, and the ten series columns take 4 to 13.
      int position = 0;
      ColumnTypeMapping otherSelectionCriterionColumns = null;
      Object[] otherSelectionCriterion = getOtherSelectionCriterion(projectSelectionCriteria);
      if(otherSelectionCriterion != null)
      {
         for(int index = 0; index < otherSelectionCriterion.length; index++)
         {  
            otherSelectionCriterionColumns = new ColumnTypeMapping(Double.class,false,++position);
            sof_info_map.put(otherSelectionCriterion[index], otherSelectionCriterionColumns);
         }
      }
      /** Reconcile Hierarchy **/
      if(isHierarchy)
      {
        otherSelectionCriterionColumns = new ColumnTypeMapping(Double.class,false,++position);
        Object[] args = {projectSelectionCriteria};
        // The label is the resource pattern with the project criterion passed as argument {0}.
        String reconciled_sof = MessageFormat.format(rb.getString("CustomizableColumnsHelper.reconciled.fmt.txt"), args);
        sof_info_map.put(reconciled_sof, otherSelectionCriterionColumns);
      }

      // Statistic-of-fit entries are merged here, before the series entries are created, and the
      // series entries are merged at the end.
      customizableColumns.putAll(sof_info_map);
      
      ColumnTypeMapping numMissColumn = new ColumnTypeMapping(Integer.class,false,++position);
      series_info_map.put(rb.getString("HierarchyTableModel.customizable.column.NumberOfMissingValues.txt"), numMissColumn);
      
      ColumnTypeMapping nonMissingColumn = new ColumnTypeMapping(Integer.class,false,++position);
      series_info_map.put(rb.getString("HierarchyTableModel.customizable.column.nonMissing.txt"), nonMissingColumn);

      ColumnTypeMapping numObsColumn = new ColumnTypeMapping(Integer.class,false,++position);
      series_info_map.put(rb.getString("HierarchyTableModel.customizable.column.NumberOfObservations.txt"), numObsColumn);
      
      ColumnTypeMapping minValueColumn = new ColumnTypeMapping(Double.class,false,++position);
      series_info_map.put(rb.getString("HierarchyTableModel.customizable.column.MinimumValue.txt"), minValueColumn);
      
      ColumnTypeMapping maxValueColumn = new ColumnTypeMapping(Double.class,false,++position);
      series_info_map.put(rb.getString("HierarchyTableModel.customizable.column.MaximumValue.txt"), maxValueColumn);
      
      ColumnTypeMapping meanColumn = new ColumnTypeMapping(Double.class,false,++position);
      series_info_map.put(rb.getString("HierarchyTableModel.customizable.column.Mean.txt"), meanColumn);
      
      ColumnTypeMapping stddevColumn = new ColumnTypeMapping(Double.class,false,++position);
      series_info_map.put(rb.getString("HierarchyTableModel.customizable.column.StdDev.txt"), stddevColumn);
      
      ColumnTypeMapping notesColumn = new ColumnTypeMapping(ImageIcon.class,false,++position);
      series_info_map.put(rb.getString("HierarchyTableModel.customizable.column.notes.txt"), notesColumn);

      ColumnTypeMapping overridessColumn = new ColumnTypeMapping(ImageIcon.class,false,++position);
      series_info_map.put(rb.getString("HierarchyTableModel.customizable.column.overrides.txt"), overridessColumn);

      // Only the exceptions column passes true as the second argument; every other column passes
      // false.
      ColumnTypeMapping exceptionsColumn = new ColumnTypeMapping(ImageIcon.class,true,++position);
      series_info_map.put(rb.getString("HierarchyTableModel.customizable.column.exceptions.txt"), exceptionsColumn);
      
      customizableColumns.putAll(series_info_map);
   }
   
   public int getColumnGroup(Object key)
   {
      // The statistic-of-fit map is checked first, so a key found in both maps counts as
      // SOF_GROUP.
      int group = NONE_GROUP;
      if(sof_info_map.containsKey(key))
         group = SOF_GROUP;
      else if(series_info_map.containsKey(key))
         group = SERIES_GROUP;
      return group;
   }
     
   /**
    * Returns the criteria from StatisticsOfFit that differ from the project's, compared with
    * equals. If anything throws, the stack trace is printed and the names gathered so far are
    * returned, so the worst result is an empty array, not null.
    */
   private Object[] getOtherSelectionCriterion(String projectSelectionCriteria)
   {   
     ArrayList otherSelCriterion = new ArrayList();
     try{
        String[] selCriterion = StatisticsOfFit.getSelectionCriteria();
        for(int index = 0; index < selCriterion.length; index++)
        {
            if(selCriterion[index].equals(projectSelectionCriteria)==false){
               otherSelCriterion.add(selCriterion[index]);
            }
        }
     }catch (Exception e)
     {
        e.printStackTrace();
     }
     return otherSelCriterion.toArray();
   }
   
   ArrayList getAvailableCustomizableColumns(Map customizableColumns)
   {
      ArrayList available = getColumns(customizableColumns, false);
      return available;
   }

   ArrayList getSelectedCustomizableColumns(Map customizableColumns)
   {
      ArrayList selected = getColumns(customizableColumns, true);
      return selected;
   }
   
   /**
    * Wraps each key whose selected flag matches isSelected in a ColumnAdapter carrying the key and
    * its stored position. The list follows the map's iteration order, which for a HashMap is not
    * position order. Every value must be a ColumnTypeMapping or the cast fails.
    */
   private ArrayList getColumns(Map customizableColumns, boolean isSelected)
   {
      ArrayList columns = new ArrayList();
      
      Iterator iterator = customizableColumns.keySet().iterator();
      ColumnTypeMapping value = null;
      Object key = null;
        
      while(iterator.hasNext())
      {
         key = iterator.next();
         value = (ColumnTypeMapping) customizableColumns.get(key);
         if(isSelected)
         {
            if(value.isSelected())
            {
               ColumnAdapter adapter =  new ColumnAdapter(key, value.getPosition());
               columns.add(adapter);
            }
         }
         else
         {
            if(!value.isSelected())
            {
               ColumnAdapter adapter =  new ColumnAdapter(key, value.getPosition());
               columns.add(adapter);
            }
         }
       }
       
       return columns;
    }
   
    /**
     * Sets the selected flag in whichever group holds key, checking statistic-of-fit first; a key
     * in neither group changes nothing. The re-merge afterwards keeps customizableColumns pointing
     * at the updated mapping.
     */
    public void setPreferences(String key, boolean value)
    {
       if(sof_info_map.containsKey(key))
       {
          ColumnTypeMapping columnTypeMapping = (ColumnTypeMapping) sof_info_map.get(key);
          if(columnTypeMapping != null){
            columnTypeMapping.setSelected(value);
            sof_info_map.put(key, columnTypeMapping);
          }
       }
       else if(series_info_map.containsKey(key))
       {
         ColumnTypeMapping columnTypeMapping = (ColumnTypeMapping) series_info_map.get(key);
         if(columnTypeMapping != null){
            columnTypeMapping.setSelected(value);
            series_info_map.put(key, columnTypeMapping);
           }
       }
       customizableColumns.putAll(sof_info_map);
       customizableColumns.putAll(series_info_map);
    }

   /**
    * For a selected list, positions are renumbered from 0 in list order, counting only keys found
    * in customizableColumns. Adapters for A, an unknown key and B give A 0 and B 1. Then every
    * group key present in list gets its flag set to isSelected.
    */
   public void setCustomizableColumns(ArrayList list, boolean isSelected)
   {
        if(isSelected)
        {
         ColumnAdapter adapter =  null;
         ColumnTypeMapping value = null;
         int size = list.size();
         Object key = null;
         for(int i = 0, j = 0; i < size; i++)
         {  
            adapter = (ColumnAdapter)list.get(i);
            if(adapter != null)
            {
               key = adapter.getColumn();
               value = (ColumnTypeMapping) customizableColumns.get(key);
               if(value != null)
               {
                  value.setPosition(j++);
                  customizableColumns.put(key, value);
               }
            }
         }
       }
       setCustomizableColumns(sof_info_map,list, isSelected);
       setCustomizableColumns(series_info_map,list, isSelected);
       customizableColumns.putAll(sof_info_map);
       customizableColumns.putAll(series_info_map);
    }
   
    private void setCustomizableColumns(Map customizableMap, ArrayList list, boolean isSelected)
    {
        // Matching uses a linear scan of list for each key, so the cost grows with map size times
        // list size.
        Iterator iterator = customizableMap.keySet().iterator();
        ColumnTypeMapping value = null;
        Object key = null;
        while(iterator.hasNext())
        {
          key = iterator.next();
          if(contains(list, key))
          {
            value = (ColumnTypeMapping) customizableMap.get(key);
            value.setSelected(isSelected);
            customizableMap.put(key, value);
          }
        }
   }
   
   /**
    * Every element must be a ColumnAdapter with a non-null column; equals decides a match and the
    * scan stops at the first one.
    */
   private boolean contains(ArrayList list, Object key)
   {
       ColumnAdapter adapter = null;
       boolean contains = false;
       for(int index = 0; index < list.size(); index++)
       {
         adapter = (ColumnAdapter)list.get(index);
         if(adapter.getColumn().equals(key))
         {
            contains = true;
            break;
         }
      }
     return contains;
   }
   
   /**
    * Copies every saved entry into the merged map, then replaces group entries only for keys that
    * group already holds. Keys unknown to both groups live only in customizableColumns and report
    * NONE_GROUP.
    */
   public void setDefaultValues(Map defaultMap) 
   {
       customizableColumns.putAll(defaultMap);
       setDefaultGroupValues(defaultMap, sof_info_map);
       setDefaultGroupValues(defaultMap, series_info_map);
   }
   
   private void setDefaultGroupValues(Map customizableMap, Map groupMap)
   {
       Iterator iterator = customizableMap.keySet().iterator();
       ColumnTypeMapping value = null;
       Object key = null;
        while(iterator.hasNext())
        {
            key = iterator.next();
            if(groupMap.containsKey(key))
            {
               value = (ColumnTypeMapping) customizableMap.get(key);
               groupMap.put(key, value);
            }
        }
   }
}
