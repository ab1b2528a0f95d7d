/*
 * Shows the caller's candidate campaigns in a table with a check column, so the user can tick
 * which ones belong to a treatment campaign set. The constructor stores the already-selected ids
 * and the candidate list, builds the layout through initDialog, then loads the candidates into the
 * list panel. The list panel is an inner subclass of ListCampaignsPanel that hides most campaign
 * columns, has no edit controls, and refreshes through a command that is given the
 * already-selected ids. The Select All and Deselect All buttons and getSelectedCampaigns all work
 * on the checked state, not on highlighted rows.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.GetTreatmentSetCampaignsCommand;
import com.ralnoro.analytics.crm.app.lists.ListCampaignsPanel;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Dialog used to select the member campaigns of a treatment campaign set.
 */
public class SelectTreatmentCampaignSetMembersDialog extends BaseDialog
{

   private ListCampaignsPanel _listPanel;
   private JButton            _selectAllButton;
   private JButton            _deselectAllButton;
   private List<String>       _alreadySelectedCampIds;
   private List<CampaignConciseInfoDO> _campaigns;   
   
   
   // Defines the visible columns in the list panel
   private final String[] VISIBLE_TBL_COL_NAMES = {
      AppResources.getResource("ViewCampaign.selectCol.txt"), 
      AppResources.getResource("ViewCampaign.nameCol.txt"),
      AppResources.getResource("ViewCampaign.folderCol.txt"),
      AppResources.getResource("ViewCampaign.descCol.txt"),   
      AppResources.getResource("ViewCampaign.ownerCol.txt"),   
   };
   
   /**
    * These headers are hidden in the list. Both arrays are resolved from resources when the dialog
    * is created, and columns are then matched by this display text.
    */
   private final String[] HIDE_TBL_COL_NAMES = {
      AppResources.getResource("ViewCampaign.codeCol.txt"),
      AppResources.getResource("ViewCampaign.typeCol.txt"),
      AppResources.getResource("ViewCampaign.statusCol.txt"),
      AppResources.getResource("ViewCampaign.countCol.txt"),   
      AppResources.getResource("ViewCampaign.startCol.txt"),   
      AppResources.getResource("ViewCampaign.endCol.txt"),   
      AppResources.getResource("ViewCampaign.dateRunCol.txt"),            
      AppResources.getResource("ViewCampaign.datePublishedCol.txt"),   
      AppResources.getResource("ViewCampaign.groupNameCol.txt"),            
      AppResources.getResource("ViewCampaign.groupFolderCol.txt")   
   };   
         

   /**
    * Constructor.
    * 
    * @param owner The parent frame.
    * @param alreadySelectedCampIds A List of Strings-the camp ids of campaigns that are already selected
    * @param campaigns The List of campaigns that are available to be in a treatment.
    */
   public SelectTreatmentCampaignSetMembersDialog( Frame owner, List<String> alreadySelectedCampIds, List<CampaignConciseInfoDO> campaigns)
   {
      super( owner);
      setTitle( AppResources.getResource( "SelectTreatmentCampaignSetMembersDialog.title"));
      // These are assigned before initDialog. CustomListCampaignsPanel.doRefresh reads
      // _alreadySelectedCampIds whenever it runs.
      _alreadySelectedCampIds = alreadySelectedCampIds;
      _campaigns = campaigns;
      initDialog( "maug_select_trnt_camp_membr");
      setOKDefaultButton( true);
      // The table is filled from the list passed to the constructor, not from a refresh.
      _listPanel.refreshData( campaigns);
      _listPanel.getTable().selectFirstRow();
   }

   /**
	 * Get the list of selected campaigns.
	 * 
	 * @return The list of selected campaigns.
	 */
	public List<CampaignConciseInfoDO> getSelectedCampaigns() {
		return _listPanel.getCheckedCampaigns();
	}

   
   /**
    * Set the list of selected campaigns.
    * 
    * @param campList The list of selected campaigns.
    */
   public void setSelectedCampaigns( List campList)
   {
      // The argument is a raw List and is handed to the panel unchanged.
      _listPanel.setCheckedCampaigns( campList);
   }
   
   /**
    * Get the inner List Campaigns Panel
    * 
    * @return The inner List Campaigns Panel.
    */
   public ListCampaignsPanel getListPanel()
   {
     // This exposes the live panel, so callers can change its table and check state directly.
     return _listPanel;
   }

   /*
    * Creates and returns the content panel.
    */
   protected JPanel createContentPanel()
   {
     JPanel panel = new JPanel( new GridBagLayout());
     GridBagConstraints gc = new GridBagConstraints();

     _listPanel = new CustomListCampaignsPanel();
     _listPanel.setBorder( BorderFactory.createEmptyBorder());
     _listPanel.setPreferredSize( new Dimension( 600, 300));
     _listPanel.setSelectColumnVisible( true);
     // With row selection off, the only way to choose campaigns is the check column enabled on the
     // line above.
     _listPanel.getTable().setRowSelectionAllowed( false);

     gc.gridy = 0;
     gc.weightx = 1.0;
     gc.weighty = 1.0;
     // The list fills both directions and takes all spare height, because its weighty is 1.0, with
     // a 6-pixel gap below it.
     gc.fill = GridBagConstraints.BOTH;
     gc.anchor = GridBagConstraints.WEST;
     gc.insets = new Insets( 0, 0, 6, 0);
     panel.add( _listPanel, gc);

     // The button row keeps anchor WEST and weightx 1.0 from the previous constraints, but its
     // weighty is 0 and fill is NONE. It therefore stays at its natural height and sits at the
     // left edge.
     gc.gridy++;
     gc.weighty = 0;
     gc.fill = GridBagConstraints.NONE;
     gc.insets = new Insets( 0, 0, 0, 0);
     panel.add( createButtonPanel(), gc);

     return panel;
   }


   /*
    * Create and return select all/deselect all buttons.
    */
   private JPanel createButtonPanel()
   {
      JPanel panel = new JPanel();
      panel.setLayout( new BoxLayout( panel, BoxLayout.X_AXIS));

      _selectAllButton = new JButton( AppResources.getResource( "SelectTreatmentCampaignSetMembersDialog.selectAllBtn.txt"));
      _selectAllButton.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent evt)
         {
        	 _listPanel.checkAllCampaignIds();
         }
      }); 
      
      panel.add( _selectAllButton);

      // A fixed gap of Const.BUTTON_GAP separates the two buttons, and the glue added at the end
      // pushes both to the left.
      panel.add( Box.createHorizontalStrut( Const.BUTTON_GAP));
      
      _deselectAllButton = new JButton( AppResources.getResource( "SelectTreatmentCampaignSetMembersDialog.deselectAllBtn.txt"));
      _deselectAllButton.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent evt)
         {
        	 _listPanel.clearSelectedCampaignIds();
         }
      });
      panel.add( _deselectAllButton);
     
      panel.add( Box.createHorizontalGlue());

      return panel;
   }

   
   /*
    * Create and return the list of filters for the list panel.
    */
   private List createFilters()
   {
      List rval = new ArrayList();
      // This is the only filter item, with the key "ALL".
      FilterItemDO allItem = new FilterItemDO( AppResources.getResource( "SelectTreatmentCampaignSetMembersDialog.availableCampaigns.txt"), "ALL", null, null);
      rval.add( allItem);
      return rval;
   }
   
   /**
    * The class is non-static so it can read the dialog's column arrays, its already-selected ids
    * and createFilters.
    */
   private class CustomListCampaignsPanel extends ListCampaignsPanel
   {
      public CustomListCampaignsPanel()
      {
        super( new ArrayList(), createFilters());
        // Disallow editing and show only the chosen columns
        setAllowEdit( false);
        // Visibility is set after the super constructor returns, so it applies to the table that
        // constructor built.
        setColumnsVisible( VISIBLE_TBL_COL_NAMES, true);
        setColumnsVisible( HIDE_TBL_COL_NAMES, false);
      }
      
      public void doRefresh()
      {
         // The command gets the ids that are already selected and executes against the dialog, not
         // against this panel.
         GetTreatmentSetCampaignsCommand cmd = new GetTreatmentSetCampaignsCommand( _alreadySelectedCampIds);
         cmd.execute( SelectTreatmentCampaignSetMembersDialog.this);
      }

      protected List createFilterFields()
      {
        // create the filter fields  from the "Visible table column names"
        // but skip the select column
        List filterFields = new ArrayList();
        // The loop starts at 1 to skip the select column. With five visible headers this yields
        // four filter fields: name, folder, description and owner. Each field uses data type 2 and
        // is marked required.
        for( int i=1; i<VISIBLE_TBL_COL_NAMES.length; i++)
        {
          FieldInfoDO field = new FieldInfoDO();
          field.setDisplayLabel( VISIBLE_TBL_COL_NAMES[i]);
          field.setDataType( 2);
          field.setRequired( true);
          filterFields.add( field);
        }
        return filterFields;
      }
      
      protected void applyFilter( FilterItemDO filter)
      {
         // Changing the filter only refreshes the table.
         getTable().refreshTable();
      }
      
      protected TableButtonPanel createTableButtonPanel()
      {
        // don't want the edit/delete buttons
        return null;
      }
      
      protected JPanel createButtonsPanel()
      {
        // no extra buttons panel
        return null;
      }
      
      /**
       * Each column is looked up by its localized header text, so the names must match the table's
       * headers exactly.
       */
      private void setColumnsVisible(String[] names, boolean visible)
      {
        MATable table = getTable();
        for ( int i=0; i<names.length; i++)
        {
          table.setColumnVisible( names[i], visible);
        }    
      }  
   }
}
