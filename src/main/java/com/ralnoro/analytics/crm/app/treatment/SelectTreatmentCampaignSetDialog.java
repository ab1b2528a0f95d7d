package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * Dialog for selecting a treatment campaign set.
 */
public class SelectTreatmentCampaignSetDialog extends BaseDialog
{

   /**
    * Assigned only in createContentPanel, so every accessor below needs the content panel to have
    * been built first.
    */
   private SelectTreatmentCampaignSetPanel _listPanel; 

   
   /**
    * Constructor.
    * 
    * @param owner The parent of this dialog.
    */
   public SelectTreatmentCampaignSetDialog( Dialog owner)
   {
      super( owner);
      setTitle( AppResources.getResource( "SelectTreatmentCampaignSetDialog.title"));
      // initDialog runs after the title is set. The help topic string is passed as it stands.
      initDialog( "maug_select_trnt_campset");
   }

   
   /**
    * Get the treatment campaign set the user selected.
    * 
    * @return The treatment campaign set the user selected.
    */
   public TreatmentCampaignSetConciseInfoDO getSelectedTreatmentCampaignSet()
   {
      return _listPanel.getSelectedTreatmentCampaignSet();
   }
   
   /**
    * To set the treatment campaign set selected in the dialog
    * @param id selected treatment campaign set id
    */
    public void setSelectedDefinition(String id)
    {
      _listPanel.setSelectedDefinition(id);
    }
   
   /*
    * Creates and returns the content panel.
    */
   protected JPanel createContentPanel()
   {
      JPanel panel = new JPanel( new BorderLayout( 0,6));
      _listPanel = new SelectTreatmentCampaignSetPanel();
      _listPanel.setPreferredSize( new Dimension( 600,300)); 
      // The panel itself allows multiple rows. This limits the table to one row so that a single
      // set is returned.
      _listPanel.getTable().setSelectionMode( ListSelectionModel.SINGLE_SELECTION);

      _listPanel.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e)
         {
            // A double-click accepts the dialog as if OK were pressed. Every other panel event
            // only re-evaluates the control states.
            if ( e.getActionCommand().equals( "doubleClick")) // NON-NLS
            {
               doOKClick();
            }
            else
            {
               updateControlStates();
            }
         }
      });
      panel.add( _listPanel, BorderLayout.CENTER);

      return panel;
   }

   
   /*
    * Enable/Disable controls, depending on the current state of the panel.
    */
   protected void updateControlStates()
   {
      // OK is enabled only while a row is selected.
      setOKButtonEnabled( _listPanel.getSelectedTreatmentCampaignSet() != null);
      _listPanel.updateControlStates();
   }
}
