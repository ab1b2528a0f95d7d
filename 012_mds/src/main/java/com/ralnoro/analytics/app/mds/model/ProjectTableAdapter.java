package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.RadioChoice;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.List;

import javax.swing.ButtonGroup;

/**
 * 
 * The table model to display project information in a AVP table.
 * 
 */
public class ProjectTableAdapter extends AppTableModel
{

   /**
    * True if selection are multiple, false otherwise
    */
   private boolean multipleSelection = false;

   /**
    * Creates a new <code>ProjectTableAdapter</code>.
    * 
    * @param columnDefinitions the table column definitions (column title,column type,editable)
    */
   public ProjectTableAdapter(List[] columnDefinitions)
   {
      super();
      // Columns come entirely from the caller. Each List holds a title, a type and a Boolean
      // editable flag, and the flag must be a Boolean or the cast throws.
      initColumns(columnDefinitions);
   }

   /**
    * This method updates the table model with the variables contained in the array.
    * 
    * @param inputVars The variables to display.
    * @param inputCheck The initial check state of each variable when multiple selection is allowed.
    */
   public void updateData(Variable[] inputVars, boolean[] inputCheck)
   {
      clearRowData();
      // One group is shared by all rows of this update, so at most one row can be selected in
      // single-selection mode.
      ButtonGroup radioGroup = new ButtonGroup();
      for (int i = 0; i < inputVars.length; i++)
      {
         Object choose;

         // The mode is read at update time. Changing it later does not rebuild rows already added.
         if (isMultipleSelection())
         {
                // In multiple mode, inputCheck must be at least as long as inputVars. In single
                // mode it is never read.
                choose = new Boolean(inputCheck[i]);
         }
         else
         {
            choose = new RadioChoice(radioGroup);
         }

         Object rowData[] =
         {
                choose, inputVars[i].toString(), inputVars[i].getDescription()
         };

         // The user object is the variable's toString(), the same text shown in the second column.
         addRow(new Row(rowData, inputVars[i].toString()));
      }
      fireTableDataChanged();
   }

   /**
    * Initialize the table column according to the column definitions (column title,column type,editable)
    * 
    * @param columnDefinitions the table columns definitions (column title,column type,editable)
    */
   public void initColumns(List[] columnDefinitions)
   {
      for (int i = 0; i < columnDefinitions.length; i++)
      {
         addColumn(columnDefinitions[i].get(0), columnDefinitions[i].get(1), ((Boolean) columnDefinitions[i].get(2)).booleanValue());
      }
   }

   /**
    * Returns true if there is multiple selection allowed, false otherwise
    */
   public boolean isMultipleSelection()
   {
      return multipleSelection;
   }

   /**
    * Sets the multiple selection value allowed
    */
   public void setMultipleSelection(boolean multipleSelection)
   {
      this.multipleSelection = multipleSelection;
   }
}
