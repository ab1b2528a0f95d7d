package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.RefreshTreatmentCampaignSetsCommand;
import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * List Panel for selecting a treatment campaign set.
 */
public class SelectTreatmentCampaignSetPanel extends ListPanel 
{
   /**
    * These are resource keys, resolved in getColumnName and createFilterFields. Their order must
    * match the *_COL indexes and COL_TYPES.
    */
   private static final String[] COL_NAMES = new String[]{ "ListTreatmentCampaignSetsPanel.nameCol.txt",
                                                   			"ListTreatmentCampaignSetsPanel.folderCol.txt",
                                                   			"ListTreatmentCampaignSetsPanel.descCol.txt",
                                                   			"ListTreatmentCampaignSetsPanel.modByCol.txt",
                                                   			"ListTreatmentCampaignSetsPanel.modDateCol.txt"
	   															};
   /**
    * Indexed by column number in getColumnPreferredWidth, so it needs an entry for every column.
    */
   private static final int[] COL_WIDTHS = new int[]{ 150, 100, 100, 100, 100, 100 };

   
   /**
    * Positions in COL_NAMES, used by the switch in getColumnValue.
    */
   private static final int NAME_COL = 0;
   private static final int FOLDER_COL = 1;
   private static final int DESC_COL = 2;
   private static final int MOD_BY_COL = 3;
   private static final int MOD_DATE_COL = 4;

   
   // Filter data types of the columns
   private static final int[] COL_TYPES = new int[] { 2, 2, 2, 2, 1 };      
                                                      
   /**
    * Initialized once super() returns, so the model exists before initPanel runs in the
    * constructor.
    */
   private TreatmentCampSetTableModel _tableModel = new TreatmentCampSetTableModel();                                                 
                                                   

   /**
    * Constructor.
    */
   public SelectTreatmentCampaignSetPanel()
   {
      super();
      initPanel( createFilterItems());
      // Loads the sets as soon as the panel is constructed.
      doRefresh();
   }
   
   
   public void setSelectedDefinition(String id)
   {
      // A null id leaves the current selection unchanged.
      if(id == null)
        return;
      // i is a model index. It is converted to a view index because the table's view order may
      // differ from the model. The first match wins, and no match changes nothing.
      List r = _tableModel.getAllRows();
      for ( int i=0; i<r.size(); i++)
      {
        TreatmentCampaignSetConciseInfoDO def = (TreatmentCampaignSetConciseInfoDO)r.get(i);
        if ( id.equals( def.getId()))
        {
          setSelectedRow( getTable().convertRowIndexToView( i));
          break;
        }
      }
    }
   
   /**
    * Get all treatment campaign sets in the list.
    * 
    * @return All treatment campaign sets in the list.
    */
   public List getTreatmentCampaignSets()
   {
       return _tableModel.getAllRows();
   }
   
   /**
    * Get the treatment campaign set the user selected.
    * 
    * @return The treatment campaign set the user selected, or null if none selected.
    */
   public TreatmentCampaignSetConciseInfoDO getSelectedTreatmentCampaignSet()
   {
      // -1 means no row is selected.
      int m = getSelectedModelRow();
      if ( m > -1)
      {
         return (TreatmentCampaignSetConciseInfoDO)_tableModel.getRowObject( m);
      }
      return null;
   }
   

   
   /**
    * Get the treatment campaign sets the user selected.
    * 
    * @return The treatment campaign sets the user selected; empty if none selected.
    */
   public List<TreatmentCampaignSetConciseInfoDO> getSelectedTreamentCampaignSets()
   {
	 List<TreatmentCampaignSetConciseInfoDO> rval = new ArrayList();
     // These are model indexes, so they can go straight to getRowObject whatever the view order.
     int[] selRows = getSelectedModelRows();
     for( int i=0; i<selRows.length; i++)
     {
       rval.add( (TreatmentCampaignSetConciseInfoDO)_tableModel.getRowObject( selRows[i]));
     }
     return rval;
   }
   
   /**
    * Refresh the User interface with the list of Treatment Campaign Set objects.
    *
    * @param data A collection of TreatmentCampaignSetConciseInfoDO objects
    */
	public void refreshData( List data)
	{
		// A null list empties the table instead of leaving the old rows in place.
		if ( data != null)
		{
			_tableModel.setRowData( data);
		}
		else
		{
			_tableModel.clearRowData();
		}
	}
   
   
   /**
    * Refresh the list.
    */
   public void doRefresh()
   {   
      RefreshTreatmentCampaignSetsCommand cmd = new RefreshTreatmentCampaignSetsCommand();
      cmd.execute( this);
   }
   
   /*
    *
    * Returns the table model for the list panel.
    *
    * @return The table model for the list panel.
    */
   protected TableModel getTableModel()
    {
		return _tableModel;
	}
   
   
	/*
	 * Returns true if multiple row selection is allowed.
	 *
	 * @return True if multiple row selection is allowed; otherwise, false.
	 */
	protected boolean allowMultipleRowSelection() {
		return true;
	}
   
   
	/*
	 * Returns the preferred width for the specified column.
	 *
	 * @return The preferred width for the specified column.
	 */
	protected int getColumnPreferredWidth(int col) {
		return COL_WIDTHS[col];
	}
	

	 /*
	  * Returns the resize mode the table will use.
	  *
	  * @return The resize mode the table will use.
	  */
	protected int getTableAutoResizeMode() {
		// Columns are not stretched to fill the viewport.
		return JTable.AUTO_RESIZE_OFF;
	}
    
    
	/*
	 * Returns the columns that have tool tips.
	 *
	 * @return The columns that have tool tips.
	 */
	protected int[] getToolTipColumns() {
		// Only the description column shows tool tips.
		return new int[] { DESC_COL };
	}   
   
	/*
	 * Apply the specified filter.
	 *
	 * @param filter the filter to apply
	 */
	protected void applyFilter( FilterItemDO filter) {
		getTable().refreshTable();
	}
   
   /*
    * Create and return the fields that the filter will filter on.
    *
    * @return The fields that the filter will filter on.
    */
   protected List createFilterFields()
   {
      List fields = new ArrayList();
      for ( int i=0; i<COL_NAMES.length; i++)
      {
        FieldInfoDO field = new FieldInfoDO();
        field.setDisplayLabel( AppResources.getResource( COL_NAMES[i]));
        field.setDataType( COL_TYPES[i]);
        field.setRequired( true);
        fields.add( field);
      }
      return fields;
   }
   
   /*
    * Create and return the initial filter items for this panel.
    *
    * @return The initial set filter items for this panel.
    */
   private List createFilterItems()
   {
      List items = new ArrayList();
      FilterItemDO allItem = new FilterItemDO( AppResources.getResource( "ListTreatmentCampaignSetsPanel.allSetsFilter.txt"), "ALL", null, null);
      items.add( allItem);
      return items;
   }
   
   
   /*
    * Table Model for the treatment campaign sets list table.
    */
   private class TreatmentCampSetTableModel extends MutableTableModel
   {
      public TreatmentCampSetTableModel()
      {
         // The keys go to the superclass as they are. getColumnName supplies the resolved text.
         super( COL_NAMES);
      }

      public String getColumnName( int col)
      {
         return AppResources.getResource(  COL_NAMES[col]);
      }
      

      public Class getColumnClass( int col)
      {
         // Reporting Date lets the table pick its date renderer for the modified-date column.
         if ( col == MOD_DATE_COL)
         {
            return Date.class;
         }
         else 
         {
            return String.class;
         }
      }

      public Object getColumnValue( Object rowObject, int col)
      {
         // An unknown column index yields null.
         Object rval = null;
         TreatmentCampaignSetConciseInfoDO set = (TreatmentCampaignSetConciseInfoDO)rowObject;
         switch ( col)
         {
            case NAME_COL:
               rval = set.getName();
               break;
            case FOLDER_COL:
               // The folder is shown in shortened form.
               rval = AppHelper.getShortenedFolderName( set.getFolder());
               break;
            case DESC_COL:
               rval = set.getDescription();
               break;
            case MOD_BY_COL:
               rval = set.getWhoModified();
               break;
            case MOD_DATE_COL:
               rval = set.getDateModified();
               break;
         }
         return rval;
      }
   }
}
