package com.ralnoro.analytics.crm.app.schedule;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.ExecuteOccurrenceCommand;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
   This class displays a modal dialog that allows a user to view all
   executed occurrences for the selected communication and allows the 
   user to execute the selected occurrence.
 */
public class ViewExecutedOccurrencesDialog 
  extends BaseDialog
{

  // The communication id
  private String _commId;

  // The campaign
  private CampaignInterface _campaign;

  // The occurrence panel
  private OccurencePanel _occurPanel;

  // The execute button (note: hidden without the execute campaign permission)
  private JButton       _executeButton;

  // If true, then an occurrence was executed.
  private boolean _executed = false;

  /**
     Creates the dialog.

     @param owner - the parent dialog
     @param occurList - a list of OccurenceDO objects
     @param commId - the communication id that is associated with the 
                     given occurrences.
     @param campaign - the campaign that these occurrences belong to.
   */
  public ViewExecutedOccurrencesDialog( Dialog owner, 
                                        List occurList,
                                        String commId,
                                        CampaignInterface campaign )
  {
    super( owner );
    _commId = commId;
    _campaign = campaign;
    // _occurPanel is assigned only in createContentPanel, and setOccurrences below needs it, so
    // the occurrences can be set only after the dialog set-up step.
    initDialog( "maug_view_occurrences" );
    setOKButtonText( "closeButton.txt" );
    setOccurrences( occurList );
  }

  /**
     Returns the list of OccurenceDO objects shown in the dialog.
   */
  public List getOccurences()
  {
    return _occurPanel.getOccurences();
  }

  /**
     Sets the occurences to display.
     
     @param occurList - the list of OccurenceDO objects to display.
   */
  public void setOccurrences( List occurList )
  {
    // Only exported occurrences reach the panel, so getOccurences returns this filtered copy
    // rather than the list that was passed in.
    _occurPanel.setOccurences( filterOccurrences( occurList ) );
  }

  /**
     Returns the id of the communication that is associated with 
     the occurrences that are displayed in this dialog.
   */
  public String getCommunicationId()
  {
    return _commId;
  }

  /**
     Returns this campaign for which these occurrences are 
     being displayed.
   */
  public CampaignInterface getCampaign()
  {
    return _campaign;
  }

  /**
     Returns the selected occurrence.
   */
  public OccurenceDO getSelectedOccurence()
  {
    return _occurPanel.getSelectedOccurence();
  }

  /**
     Returns true if an occurrence was executed.
   */
  public boolean occurrenceWasExecuted()
  {
    return _executed;
  }

  // ********************************************************** //
  // ** protected ********************************************* //
  // ********************************************************** //

  /**
     This method creates the OccurencePanel.
   */
  protected JPanel createContentPanel()
  {
    JPanel panel = new JPanel( new GridBagLayout() ); 
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.WEST;

    _occurPanel = new OccurencePanel();
    // Column indexes refer to the OccurencePanel table and must stay in step with its column
    // order.
    _occurPanel.getTable().setColumnVisible( 3, true );
    _occurPanel.getTable().setColumnVisible( 2, false );
    _occurPanel.setTableLabelVisible( false ); 
    // Selecting or clearing a row re-evaluates whether Execute can be used.
    _occurPanel.addListSelectionListener( new ListSelectionListener() {
        public void valueChanged( ListSelectionEvent e ) {
          updateControlStates();
        }
      });
    gc.gridy = 1;
    gc.weightx = 1;
    gc.weighty = 1;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets( 0, 0, 0, 0 );
    panel.add( _occurPanel, gc );

    return panel;
  }

  /**
     This method adds the Execute button to the left side
     of the button panel.
   */
  protected void createLeftButtons( JPanel buttonPanel )
  {
    _executeButton = new JButton( AppResources.getResource("ViewExecutedOccurrencesDialog.executeButton.txt") );
    _executeButton.addActionListener( new ActionListener() {
        public void actionPerformed( ActionEvent evt ) {
          onExecute();
        }
      });
    // The button is always created and wired, but added only with the permission, so
    // _executeButton is never null in updateControlStates even when it is not shown.
    if ( AppHelper.checkPermission( "MAExecuteCampaign" ) ) {
      buttonPanel.add( _executeButton );
    }
  }

  /**
     This method returns false so that the cancel button is not created.
   */
  protected boolean hasCancelButton()
  {
    return false;
  }

  /**
     Update the various control states.
   */
  protected void updateControlStates()
  {
    // Execute is usable only while an occurrence is selected.
    _executeButton.setEnabled( _occurPanel.getSelectedOccurence() != null );
  }

  // ********************************************************** //
  // ** private *********************************************** //
  // ********************************************************** //

  /**
     This method is invoked when the Execute button is clicked.
   */
  private void onExecute()
  {
    ExecuteOccurrenceCommand cmd = new ExecuteOccurrenceCommand();
    cmd.execute( this );
    // Set once execute returns, whatever the command did; if execute throws, the flag keeps its
    // previous value.
    _executed = true;
  }

  /**
     Returns only the exported occurrences of the given list.
   */
  private List filterOccurrences( List occurList )
  {
    // Keeps the input order; an empty list gives an empty result, a null list throws, and every
    // element must be an OccurenceDO.
    List rval = new ArrayList();
    Iterator iter = occurList.iterator();
    while ( iter.hasNext() ) {
      OccurenceDO occ = (OccurenceDO) iter.next();
      if (occ.isExported() ) {
        rval.add( occ );
      }
    }
    return rval;
  }

}
