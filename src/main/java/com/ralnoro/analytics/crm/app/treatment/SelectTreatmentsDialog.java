/*
 * Lets the user tick one or more treatments from a ListTreatmentsPanel and confirm them with OK.
 * The panel is built with the caller's useCampUniverse flag. It is given an edit-style button that
 * views the highlighted treatment, but only when AppHelper.useExternalTreatments() is false.
 * Selection and check-column events enable OK whenever at least one treatment is ticked. The
 * Select All and Deselect All buttons are enabled only while the table has rows. Callers read the
 * ticked treatments with getSelectedTreatments and can drop treatments from the list with
 * removeTreatments.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Dialog for selecting treatments.
 */
public class SelectTreatmentsDialog extends BaseDialog
{
    
   private ListTreatmentsPanel _listPanel; 
   private JButton             _selectAllButton;
   private JButton             _deselectAllButton;
   /**
    * This is assigned before initDialog; createContentPanel reads it when building the list panel.
    */
   private boolean             _useCampUniverse;
   
   /**
    * Constructor.
    * 
    * @param owner The parent of this dialog.
    * @param useCampUniverse True if the campaign universe should be used.
    */
   public SelectTreatmentsDialog( Dialog owner, boolean useCampUniverse)
   {
      super( owner);
      _useCampUniverse = useCampUniverse;
      setTitle( AppResources.getResource( "SelectTreatmentsDialog.title"));
      initDialog( "maug_select_treatments");
   }
   
   /**
    * Get the list of selected treatments.
    * 
    * @return The list of selected treatments.
    */
   public List getSelectedTreatments()
   {
      // Only rows ticked in the select column are returned; the single highlighted row does not
      // count.
      return _listPanel.getSelectColumnTreatments();
   }
   
   /**
    * Remove a list of treatments.
    * 
    * @param treatments A List of treatments.
    */
   public void removeTreatments( List treatments)
   {
      _listPanel.removeTreatments( treatments);
   }
   
   /*
    * Creates and returns the content panel.
    */
   protected JPanel createContentPanel()
   {
      JPanel panel = new JPanel( new BorderLayout( 0,6));
      // The anonymous subclass has no help topic. It adds the custom view button only for internal
      // treatments, using the same test as the double-click handler.
      _listPanel = new ListTreatmentsPanel( _useCampUniverse)
      {
         protected TableButtonPanel createTableButtonPanel()
         {
            if ( !AppHelper.useExternalTreatments())
            {
               return new CustomButtonPanel( getTable());
            }
            return null;
         }
         
         protected String getHelpTopic() {
            return null;
         }
      };
      _listPanel.setPreferredSize( new Dimension( 600,300)); 
      _listPanel.setColumnVisible( 0, true);
      // One row can be highlighted for viewing, while any number of rows can be ticked for the
      // result.
      _listPanel.getTable().setSelectionMode( ListSelectionModel.SINGLE_SELECTION);

      _listPanel.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent evt)
         {
            // A change to either the highlighted row or the ticks refreshes OK and the buttons. A
            // double-click opens the view only for internal treatments. Other commands are
            // ignored.
            if ( evt.getActionCommand().equals( "selectionChanged") || evt.getActionCommand().equals( "selColumnChanged")) // NON-NLS
            {
               updateControlStates();
            }
            else if ( evt.getActionCommand().equals( "doubleClick")) // NON-NLS
            {
               if ( !AppHelper.useExternalTreatments())
               {
                  _listPanel.viewSelectedTreatment();
               }
            }      
         }
      });
      panel.add( _listPanel, BorderLayout.CENTER);
      panel.add( createButtonPanel(), BorderLayout.SOUTH);

      return panel;
   }

   
   /*
    * Enable/Disable controls, depending on the current state of the panel.
    */
   protected void updateControlStates()
   {
      // OK stays disabled until at least one treatment is ticked, even if a row is highlighted.
      setOKButtonEnabled( !_listPanel.getSelectColumnTreatments().isEmpty());
      _listPanel.updateControlStates();
     
      boolean tableHasRows = _listPanel.getTable().getRowCount() > 0;
      // Must disable buttons when there are no rows in the table.  
      _selectAllButton.setEnabled( tableHasRows); 
      _deselectAllButton.setEnabled( tableHasRows);    
   }
   

   /*
    * Create and return select all/deselect all buttons.
    */
   private JPanel createButtonPanel()
   {
      JPanel panel = new JPanel();
      panel.setLayout( new BoxLayout( panel, BoxLayout.X_AXIS));

      _selectAllButton = new JButton( AppResources.getResource( "SelectTreatmentsDialog.selectAllBtn.txt"));
      _selectAllButton.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent evt)
         {
            _listPanel.selectAllSelectColumn();
         }
      }); 
      
      panel.add( _selectAllButton);

      panel.add( Box.createHorizontalStrut( Const.BUTTON_GAP));

      
      _deselectAllButton = new JButton( AppResources.getResource( "SelectTreatmentsDialog.deselectAllBtn.txt"));
      _deselectAllButton.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent evt)
         {
            _listPanel.clearSelectColumn();
         }
      });
      panel.add( _deselectAllButton);
     
      panel.add( Box.createHorizontalGlue());

      return panel;
   }
   
   
   private class CustomButtonPanel extends TableButtonPanel
   {
      public CustomButtonPanel( JTable table)
      {
         // 8 selects the edit button
         super( table, 8);
         // The edit button keeps its slot but gets its own tooltip, and onEdit below makes it open
         // the highlighted treatment for viewing.
         setEditToolTip( AppResources.getResource( "SelectTreatmentsDialog.editButton.tip"));
      }
      
      protected void onEdit()
      {
         _listPanel.viewSelectedTreatment();
      }
   }
}
