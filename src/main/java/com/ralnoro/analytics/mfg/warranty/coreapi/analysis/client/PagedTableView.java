/*
 * Describes a paged table result: the metadata of each table, an optional column-value view, the
 * table selectors and a flag for whether search options are visible. Metadata is found by table
 * ID. A list of variable IDs is first reduced to one ID: a single ID is used as it is, and several
 * IDs are sorted and joined with commas. The selectors can also be turned into a two-column Swing
 * table model of variable label and row count.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class PagedTableView extends AnalysisView
{
   private static final long serialVersionUID = 16448L;

   /**
    * Elements are cast to TableMetadata when searched, so the list should hold only that type.
    */
   private List _tableMeta;
   private PagedTableColumnValueView _colValView;
   private List<TableSelector> _selections;
   private boolean _searchOptionsVisible;

   public PagedTableView(List tableMeta)
   {
      _tableMeta = tableMeta;
   }

   public Object clone()
   {
      PagedTableView clone = (PagedTableView) super.clone();
      return clone;
   }

   public List getTableMetadata()
   {
      return _tableMeta;
   }
   
   public boolean isSearchOptionsVisible()
   {
      return _searchOptionsVisible;
   }
   
   public void setSearchOptionsVisible(boolean optionsVisible)
   {
      _searchOptionsVisible = optionsVisible;
   }

   public void setColumnValueView(PagedTableColumnValueView columnValueView)
   {
      _colValView = columnValueView;
   }

   public PagedTableColumnValueView getColumnValueView()
   {
      return _colValView;
   }

   public boolean hasTableSelectors()
   {
      boolean result = false;
      // Both a null list and an empty list count as having no selectors.
      if (_selections != null && _selections.isEmpty() == false)
      {
         result = true;
      }
      return result;
   }

   public List<TableSelector> getTableSelectors()
   {
      return _selections;
   }

   public void setTableSelectors(List<TableSelector> selections)
   {
      _selections = selections;
   }
   
   public TableMetadata getTableMetadata(List<ID> varIds)
   {
      // A null or empty list returns null without searching.
      if (varIds == null || varIds.isEmpty())
      {
         return null;
      }
      else
      {
         // The list is sorted before it is joined, so the same IDs in any order map to the same
         // key.
         if (varIds.size() > 1)
         {            
            // multiple var ids are looked up by one joined id
            String s = concatenateVariableIds(varIds);
            ID id = new ID(s);                 
            return getTableMetadata(id);
         }  
         else
         {
            return getTableMetadata(varIds.get(0));                
         }
      }     
   }
   
   /**
    * Concatenates a series of IDs separated by ',' in one String. The list is sorted in place first.
    */
   public String concatenateVariableIds(List<ID> varIds)
   {
      // The caller's list is reordered by the natural ordering of ID. Callers that depend on their
      // own order must pass a copy.
      Collections.sort(varIds);
      
      StringBuffer sb = new StringBuffer();
      int len = varIds.size();
      for (int i = 0; i < len; i++)
      {
         // The separator goes before every element but the first, so IDs with internal reps "a",
         // "b", "c", once sorted, give "a,b,c" with no trailing comma.
         if (i > 0)
         {
            sb.append(",");
         }
         sb.append(varIds.get(i).getInternalRep());
      }
      return sb.toString();
   }
   
   /**
    * Reverses concatenateVariableIds: TextFormatter.splitAndTrim splits the string on commas and
    * each piece is wrapped in a new ID, keeping the string's order.
    */
   public List<ID> parseConcatenatedVariableIds(String varIds)
   {
      String [] s = TextFormatter.splitAndTrim(varIds, ",");
      List<ID> rv = new ArrayList<ID>();
      int len = s.length;
      for (int i = 0; i < len; i++)
      {
         ID id = new ID(s[i]);
         rv.add(id);
      }
      return rv;
   }
   
   public TableMetadata getTableMetadata(ID key)
   {
      TableMetadata tableMeta = null;
      
      // Returns null when no metadata list was given or the key is null.
      if (_tableMeta != null && key != null)
      {
         for (int index = 0; index < _tableMeta.size(); index++)
         {
            TableMetadata meta = (TableMetadata)_tableMeta.get(index);
            TableDescriptor desc = meta.getTableDescriptor();
            // Entries with no descriptor or no table ID are skipped rather than failing. The first
            // match wins, so a duplicate table ID later in the list is never returned.
            if (desc != null)
            {
               ID tableId = desc.getTableId();
               if (tableId != null && key.equals(tableId))
               {
                  tableMeta = meta;
                  break;
               }
            }
         }
      }

      return tableMeta;
   }

   public TableModel createTableSelectionModel(String firstColLabel, String secondColLabel)
   {
      TableModel model = null;
      // Returns null when selectors were never set. An empty list gives a model with two columns
      // and zero rows.
      if (_selections != null)
      {
         String[] colNames =
         {
            firstColLabel, secondColLabel
         };
         int rowSize = _selections.size();
         Object[][] rows = new Object[rowSize][2];

         for (int rowIndex = 0; rowIndex < _selections.size(); rowIndex++)
         {
            TableSelector selection = _selections.get(rowIndex);
            rows[rowIndex][0] = selection.getVariableLabel();
            // Column 0 holds the selector's variable label and column 1 its row count.
            rows[rowIndex][1] = selection.getNumRows();
         }
         model = new DefaultTableModel(rows, colNames);
      }
      return model;
   }
}
