/*
 * Shows calculated items in a read-only table whose inner model maps each item to eight columns,
 * and keeps a separate list of "selected" item ids apart from the table's row selection. Loading
 * goes through RefreshCalculatedItemsCommand, which is given this panel; refreshData replaces the
 * rows and the subjects used by the subject column. Every change to the selected ids, whether
 * through clearing, select-all, a refresh or a filter change, ends by firing
 * CMD_SELECT_COLUMN_CHANGED so listeners can react. Filtering only refreshes the table, and
 * postFilterChanged then drops ids of items the filter hid.
 */
package com.ralnoro.analytics.crm.app.calcdataitem;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.RefreshCalculatedItemsCommand;
import com.ralnoro.analytics.crm.app.commands.ViewCalculatedItemsCommand;
import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * This class is responsible for displaying a list of the given calculated items. 
 *
 */
public class ListCalcItemsPanel extends ListPanel
{
   private static final long serialVersionUID = 1;

   /**
    * Action command fired each time the list of selected ids may have changed.
    */
   public static final String CMD_SELECT_COLUMN_CHANGED = "selColumnChanged";

   private CalcItemTableModel _tableModel = new CalcItemTableModel();
   /**
    * Holds ids rather than row objects, and is cleared whenever the rows are replaced, so it never
    * refers to a previous load.
    */
   private List<String> _selectedIds = new ArrayList<String>();
   /**
    * Set only by the two-argument refreshData; the subject column reads it.
    */
   private List<SubjectDO> _availableSubjects;

   /**
    * These three arrays are parallel and indexed by the column constants below; the single
    * differing type value sits at index 7, the date column, matching getColumnClass.
    */
   private static final String[] TBL_COL_NAMES = {"ListCalcItemsPanel.nameCol.txt", "ListCalcItemsPanel.subjectCol.txt",
         "ListCalcItemsPanel.categoryCol.txt", "ListCalcItemsPanel.descCol.txt", "ListCalcItemsPanel.expressionCol.txt",
         "ListCalcItemsPanel.typeCol.txt", "ListCalcItemsPanel.modifiedByCol.txt",
         "ListCalcItemsPanel.dateModifiedCol.txt"};
   private static final int[] TBL_COL_TYPES = {2, 2, 2, 2, 2, 2, 2, 1};
   /**
    * Must have one entry per column, because getColumnPreferredWidth indexes it directly.
    */
   private static final int[] TBL_COL_WIDTHS = {150, 100, 100, 150, 150, 75, 100, 100};

   public static final int NAME_COL = 0;
   public static final int SUBJECT_COL = 1;
   public static final int CATEGORY_COL = 2;
   public static final int DESCRIPTION_COL = 3;
   public static final int EXPRESSION_COL = 4;
   public static final int TYPE_COL = 5;
   public static final int MOD_BY_COL = 6;
   public static final int MOD_DATE_COL = 7;
   
   public ListCalcItemsPanel() 
   {
      // The panel is built with a single "ALL" filter item before init starts the first refresh.
      initPanel(createFilterItems());
      init();
   }
   
   public CalculatedItemConciseInfoDO getSelectedCalculatedItem()
   {
      CalculatedItemConciseInfoDO rval = null;
      // A negative row means nothing is selected, and the method then returns null.
      int selRow = getSelectedModelRow();
      if (selRow >= 0)
         rval = (CalculatedItemConciseInfoDO) _tableModel.getRowObject(selRow);
      return rval;
   }
   
   public List<CalculatedItemConciseInfoDO> getSelectedCalculatedItems()
   {
      List<CalculatedItemConciseInfoDO> rval = new ArrayList<CalculatedItemConciseInfoDO>();
      int[] selRows = getSelectedModelRows();
      for (int i = 0; i < selRows.length; i++)
         rval.add((CalculatedItemConciseInfoDO)_tableModel.getRowObject(selRows[i]));
      return rval;
   }
   
   public List<CalculatedItemConciseInfoDO> getCalculatedItems()
   {
      return _tableModel.getAllRows();
   }
   
   public void viewSelectedCalculatedItem()
   {
      if (getSelectedCalculatedItem() != null)
      {
         ViewCalculatedItemsCommand cmd = new ViewCalculatedItemsCommand();
         cmd.execute(this);
      }
   }
   
   /**
    * Collects the ids to drop, removes every row whose id matches from the list returned by
    * getCalculatedItems, and passes that list to the one-argument refreshData. For example, with
    * rows A, B and C and a ciList of A and C, only B is passed on. A null or empty ciList changes
    * nothing.
    */
   public void removeCalculatedItems(List<CalculatedItemConciseInfoDO> ciList)
   {
      if (ciList != null)
      {
         List<String> idsToBeRemoved = new ArrayList<String>();
         for (CalculatedItemConciseInfoDO ciConcise : ciList)
         {
            idsToBeRemoved.add(ciConcise.getId());
         }
         if (!idsToBeRemoved.isEmpty())
         {
            List<CalculatedItemConciseInfoDO> rowData = getCalculatedItems();
            Iterator<CalculatedItemConciseInfoDO> rowIter = rowData.iterator();
            while (rowIter.hasNext())
            {
               CalculatedItemConciseInfoDO ciConcise = rowIter.next();
               if (idsToBeRemoved.contains(ciConcise.getId()))
               {
                  rowIter.remove();
               }
            }
            refreshData(rowData);
         }
      }
   }
   
   public void clearSelectColumn()
   {
      _selectedIds.clear();
      // Firing a data change makes the table redraw its rows after the selected ids changed.
      _tableModel.fireTableDataChanged();
      fireActionEvent(CMD_SELECT_COLUMN_CHANGED);
   }
   
   public void selectAllSelectColumn()
   {
      // Select-all starts from an empty list, so items hidden by the current filter end up
      // unselected, not kept from before.
      _selectedIds.clear();
      for (Iterator<CalculatedItemConciseInfoDO> iter = getCalculatedItems().iterator(); iter.hasNext(); )
      {
         CalculatedItemConciseInfoDO ciConcise = iter.next();
         // Only select visible items.
         if (isCalculatedItemVisible(ciConcise))
            setCalculatedItemSelected(ciConcise, true);
      }
      _tableModel.fireTableDataChanged();
      fireActionEvent(CMD_SELECT_COLUMN_CHANGED);
   }

   /**
    * Set if a column is visible or not.
    * 
    * @param col Column index.
    * @param visible Defines if the column is visible or not.
    */
   public void setColumnVisible(int col, boolean visible)
   {
      getTable().setColumnVisible(col, visible);
   }
   
   private void init()
   {
      //
      // Set look and feel properties of the panel
      //
      setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

      //
      // refresh calculated item list
      //
      doRefresh();
   }

   public void refreshData(List ciList, List<SubjectDO> availableSubjects)
   {
      // Selection is reset because the old ids may not match the new rows. The subjects are stored
      // before the rows are set, since the subject column reads them.
      _selectedIds.clear();
      _availableSubjects = availableSubjects;
      _tableModel.setRowData(ciList);
      fireActionEvent(CMD_SELECT_COLUMN_CHANGED);
   }
   
   public void doRefresh()
   {
      RefreshCalculatedItemsCommand cmd = new RefreshCalculatedItemsCommand();
      cmd.execute(this);
   }

   protected TableModel getTableModel()
   {
      return _tableModel;
   }

   protected void applyFilter(FilterItemDO filter)
   {
      // The filter argument is not used here; refreshing the table re-applies whatever filter the
      // base panel holds.
      getTable().refreshTable();
   }
   
   protected List createFilterFields()
   {
      List filterFields = new ArrayList();
      for (int i = 0; i < TBL_COL_NAMES.length; i++)
      {
         FieldInfoDO field = new FieldInfoDO();
         field.setDisplayLabel(AppResources.getResource(TBL_COL_NAMES[i]));         
         // The type comes from TBL_COL_TYPES at the same index as the label, so each filter field
         // matches its column.
         field.setDataType(TBL_COL_TYPES[i]);
         field.setRequired(true);
         filterFields.add(field);
      }
      return filterFields;
   }
   
   /**
    * Overrides base class.
    */
   protected int getTableAutoResizeMode()
   {
      return JTable.AUTO_RESIZE_OFF;
   }
   
   protected boolean allowMultipleRowSelection()
   {
      return true;
   }
   
   /**
    * Overrides base class.
    */
   protected int getColumnPreferredWidth(int col)
   {
      // Valid only for 0 to 7; any other index throws ArrayIndexOutOfBoundsException.
      return TBL_COL_WIDTHS[col];
   }
   
   protected int[] getToolTipColumns()
   {
      return new int[] {DESCRIPTION_COL, EXPRESSION_COL, CATEGORY_COL};
   }
   
   /**
    * Drops hidden items from the selected ids so that later actions see only visible items. For
    * example, with A and B selected and a filter that hides B, only A remains selected.
    */
   protected void postFilterChanged()
   {
      Iterator iter = getCalculatedItems().iterator();
      while (iter.hasNext())
      {
         CalculatedItemConciseInfoDO ciConcise = (CalculatedItemConciseInfoDO) iter.next();
         if (!isCalculatedItemVisible(ciConcise))
            setCalculatedItemSelected(ciConcise, false);
      }
      fireActionEvent(CMD_SELECT_COLUMN_CHANGED);
   }
   
   protected String getHelpTopic()
   {
      return "maug_calc_item_list";
   }
   
   private List createFilterItems()
   {
      List items = new ArrayList();
      FilterItemDO allItem = new FilterItemDO(AppResources.getResource("ListCalcItemsPanel.allCalculatedItems.txt"), "ALL", null, null);
      items.add(allItem);
      return items;
   }
   
   private boolean isCalculatedItemVisible(CalculatedItemConciseInfoDO ciConcise)
   {
      // An item not in the model gets index -1 and counts as not visible. Otherwise a negative
      // view index means the filter has hidden the row.
      int index = _tableModel.indexOf(ciConcise);
      if (index >= 0)
         return getTable().convertRowIndexToView(index) >= 0;
      else 
         return false;
   }
   
   private boolean isCalculatedItemSelected(CalculatedItemConciseInfoDO ciConcise)
   {
      return _selectedIds.contains(ciConcise.getId());
   }

   private void setCalculatedItemSelected(CalculatedItemConciseInfoDO ciConcise, boolean selected)
   {
      if (selected)
      {
         // The check stops an id from being added twice, so the single remove below clears it
         // fully.
         if (!isCalculatedItemSelected(ciConcise))
            _selectedIds.add(ciConcise.getId());
      }
      else
      {
         _selectedIds.remove(ciConcise.getId());
      }
   }
   
   private class CalcItemTableModel extends MutableTableModel
   {
      private static final long serialVersionUID = 1;
      /**
       * Text shown in the category column for items with no category path.
       */
      private String _categoryPrefix = null;

      public CalcItemTableModel()
      {
         super(TBL_COL_NAMES);
         _categoryPrefix = AppResources.getResource("CalcDataItemDialog.rootCategory.txt");
      }

      public String getColumnName(int col)
      {
         return AppResources.getResource(TBL_COL_NAMES[col]);
      }

      /**
       * Overrides base class.
       */
      public Class getColumnClass(int col)
      {
         // Only the modified date column reports Date; all others are String.
         if (col == MOD_DATE_COL)
            return Date.class;
         else
            return String.class;
      }
      
      /**
       * Overrides base class.
       */
      public boolean isCellEditable(int row, int column)
      {
         return false;
      }
      
      /**
       * Overrides base class.
       */
      public Object getColumnValue(Object rowObject, int col)
      {
         Object rval = null;
         switch (col)
         {
            case NAME_COL:
               rval = ((CalculatedItemConciseInfoDO)rowObject).getName();
               break;
            case SUBJECT_COL:
               // Shows the available subject matching the item's first valid subject id, or an empty label.
               List<String> validSubjects = ((CalculatedItemConciseInfoDO)rowObject).getValidSubjects();
               if (validSubjects.size() > 0)
               {
                  String subjectId = validSubjects.get(0);
                  // The loop does not stop at a match, so if several subjects share the id, the
                  // last one is shown.
                  for (SubjectDO subjectDO : _availableSubjects)
                  {
                     if (subjectDO.getId() != null && subjectDO.getId().equals(subjectId))
                     {
                        rval = subjectDO;
                     }
                  }
               }
               if (rval == null)
               {
                  rval = "";
               }
               break;
            case CATEGORY_COL:
               FolderDO category = ((CalculatedItemConciseInfoDO) rowObject).getCategory();
               // A category with a non-empty path gets a leading backslash, so a path of Sales\Q1
               // shows as \Sales\Q1. A null category or an empty path shows the root category
               // text.
               if (category != null && category.getFullPathName().length() > 0)
                  rval = "\\" + category.getFullPathName();
               else
                  rval = _categoryPrefix;
               break;   
            case DESCRIPTION_COL:
               rval = ((CalculatedItemConciseInfoDO)rowObject).getDescription();
               break;
            case EXPRESSION_COL:
               rval = ((CalculatedItemConciseInfoDO)rowObject).getExpression();
               break;
            case TYPE_COL:
               int type = ((CalculatedItemConciseInfoDO)rowObject).getCalculatedItemType();
               // EXP_TYPE_VALUES and EXP_TYPE_NAMES are matched by index. This break leaves only
               // the for loop, and a type with no match shows as an empty string.
               for (int i = 0; i < CalcDataItemAdapter.EXP_TYPE_VALUES.length; i++)
               {
                  if (type == CalcDataItemAdapter.EXP_TYPE_VALUES[i])
                  {
                     rval = CalcDataItemAdapter.EXP_TYPE_NAMES[i];
                     break;
                  }
               }
               if (rval == null)
                  rval = "";
               break;
            case MOD_BY_COL:
               rval = ((CalculatedItemConciseInfoDO)rowObject).getWhoModified();
               break;
            case MOD_DATE_COL:
               // The value is returned as is, matching the Date class reported for this column.
               rval = ((CalculatedItemConciseInfoDO)rowObject).getDateModified();
               break;
         }
         return rval;
      }

      /**
       * Overrides base class. Cells are read-only.
       */
      public void setColumnValue(Object rowObject, int col, Object value)
      {
      }

   }

}
