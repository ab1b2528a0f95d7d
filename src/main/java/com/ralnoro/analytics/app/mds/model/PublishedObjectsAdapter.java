package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.RadioChoice;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;

/**
 * <p>
 * The table model to display Published object information in a AVP table and prompt the user to select a scoring object.
 * </p>
 * 
 * 
 */
public class PublishedObjectsAdapter extends AppTableModel
{
   /**
    * True if selection are multiple, false otherwise
    */
   private boolean multipleSelection = false;

   /**
    * Creates a new <code>PublishedObjectsAdapter</code>.
    */
   public PublishedObjectsAdapter()
   {
      super();

      addColumn(RB.getString("PublishedObjectsAdapter.Select.txt"), INIT_RADIO, true);
      addColumn(RB.getString("PublishedObjectsAdapter.ID.txt"));
      addColumn(RB.getString("PublishedObjectsAdapter.Name.txt"));
      addColumn(RB.getString("PublishedObjectsAdapter.Version.txt"));
      addColumn(RB.getString("PublishedObjectsAdapter.Type.txt"));
      addColumn(RB.getString("PublishedObjectsAdapter.Champion.txt"));
   }

   /**
    * This method updates the table model with the publish objects contained in the list.
    * 
    * @param publishObjects The list that contains the published objects to be added to the table.
    */
   public void updateData(List publishObjects)
   {
      String isChampString = "";
      clearRowData();
      ButtonGroup radioGroup = new ButtonGroup();
      for (Iterator iter = publishObjects.iterator(); iter.hasNext();)
      {
         Map pobject = (Map) iter.next();
         Object obj = pobject.get("Interface");
         if (obj instanceof AnalyticalModelInterface)
         {
            // Models show an upper-cased localized yes or no, and reporting tasks show an empty
            // string.
            isChampString = RB.getString("common_no.txt").toUpperCase();
            // Model entries must carry a Boolean under "IsChampion", or the cast throws or
            // unboxing throws NullPointerException.
            boolean isChamp = ((Boolean) pobject.get("IsChampion")).booleanValue();
            if (isChamp)
            {
               isChampString = RB.getString("common_yes.txt").toUpperCase();
            }
         }
         else if (obj instanceof ReportingTaskInterface)
         {
            isChampString = "";
         }

         Object choose;
         
         // In multiple mode each row starts unchecked. Otherwise all rows share one radio group,
         // so only one can be selected.
         if (isMultipleSelection())
        {
            choose = new Boolean(false);
        }
        else
        {
            choose = new RadioChoice(radioGroup);
        }
         Object rowData[] =
         {
            choose,
            pobject.get("ReposId"), 
            pobject.get("Name"), 
            pobject.get("TrackName"),
            pobject.get("Type"), 
            isChampString
         };
         
         // The user object is the "Interface" value, not the whole map.
         addRow(new Row(rowData, obj));
      }
      fireTableDataChanged();
   }

   /**
    *  Returns true if there is multiple selection allowed, false otherwise
    */
   public boolean isMultipleSelection()
   {
       return multipleSelection;
   }

   /**
    * Sets whether multiple selection is allowed
    */
   public void setMultipleSelection(boolean multipleSelection)
   {
       this.multipleSelection = multipleSelection;
   }
}
