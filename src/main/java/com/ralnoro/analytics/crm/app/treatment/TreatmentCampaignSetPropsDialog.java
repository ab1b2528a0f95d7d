package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.ShowTreatmentCampaignSetUsageCommand;
import com.ralnoro.analytics.crm.app.sharing.SharingPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Dialog to display the properties for a treatment campaign set and to edit
 * its description and sharing.
 */
public class TreatmentCampaignSetPropsDialog extends BaseDialog 
{
  private final static long serialVersionUID = 1L;
  
  //-- Fields...
  private TreatmentCampaignSetDO _campSetDO = null;
  /**
   * These fields are assigned in createContentPanel. The explicit null initializers run after the
   * superclass constructor, so that method must not be reached from super(owner), or its
   * assignments would be reset to null.
   */
  private TextAreaPanel _descriptionField = null;
  private JButton _showUsageButton = null;
  private SharingPanel _sharePanel = null;
  
  /**
   * Constructor.
   */
  public TreatmentCampaignSetPropsDialog(Frame owner,
                                         TreatmentCampaignSetDO campSetDO)
  {
    super(owner);
    // The set is stored before init(), because the content panel and updateControlStates read it
    // for the name, description, details, sharing and read-only state.
    _campSetDO = campSetDO;
    init();
  }
  
  /**
   * Called to get the updated treatment campaign set after the OK button
   * has been selected.
   */
  public TreatmentCampaignSetDO getUpdatedTreatmentCampaignSet()
  {
    //-- Copy attributes provided...
    _campSetDO.setDescription( _descriptionField.getText().trim() );
    // This requires the content panel to have been built, since _descriptionField and _sharePanel
    // are only created there. The description is trimmed, and the roles come straight from the
    // sharing tab.
    _campSetDO.setUserRoles( _sharePanel.getUserRoles() );
    
    // This returns the same object passed to the constructor, changed in place, so a caller
    // holding that reference sees the edits even if it ignores the return value.
    return _campSetDO;
  }

  //=======================================================================
  // Private Methods
  //   
  
  /**
   * Initializes the dialog.  The dialog is laid out with a label for the
   * treatment campaign set name and a text area to edit the description.
   */
  private void init()
  {
    setTitle( AppResources.getResource("TreatmentCampaignSetPropsDialog.title") );
    
    //-- initialize the dialog using the content component...
    initDialog("maug_trtment_camp_set_prop");
  }
  
  /**
   * Creates and returns the content panel for the dialog.
   */
  @Override
  protected JPanel createContentPanel() 
  {    
    //-- Create and add the labels and data panels...
    JPanel panel = new JPanel(new GridBagLayout());
    
    //-- Add the name label and field...
    JLabel nameLabel = new JLabel( AppResources.getResource("TreatmentCampaignSetPropsDialog.name.txt") );
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.WEST;
    gc.gridx = 0;
    gc.gridy = 0;
    gc.insets = new Insets(0,0,6,5);
    panel.add( nameLabel, gc );
    
    JLabel nameField = new JLabel( _campSetDO.getName() );
    gc.gridx = 1;
    gc.weightx = 1.0;
    // Spanning columns 1 and 2 lines the name up with the three columns the tab pane spans below.
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0,0,6,0);
    panel.add( nameField, gc );
    
    //-- Add the description label and a text area panel...
    JLabel descLabel = new JLabel( AppResources.getResource("TreatmentCampaignSetPropsDialog.description.txt") );
    // gc is reused from the row above, so every field that row changed is reset here, and fill
    // NONE keeps the label from stretching.
    gc.gridx = 0;
    gc.gridy++;
    gc.weightx = 0.0;
    gc.gridwidth = 1;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.insets = new Insets(0,0,6,5);
    panel.add( descLabel, gc );
    
    _descriptionField = new TextAreaPanel( _campSetDO.getDescription() );
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new Insets(0,0,6,0);
    panel.add( _descriptionField, gc );    
    
    //-- Add the tab panel...
    gc.gridx = 0;
    gc.gridy++;
    gc.weightx = 1.0;
    // weighty 1 gives the tab pane all extra vertical space, while the rows above keep their
    // height.
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(6, 0, 0, 0);
    gc.gridwidth = 3;
    panel.add( createTabbedPanel(), gc );
    
    return panel;
  }
  
  /**
   * Creates and returns the tabbed panel.
   */
  private JTabbedPane createTabbedPanel()
  {
    JTabbedPane tabPane = new JTabbedPane();
    
    //-- Add the details tab...
    tabPane.addTab( AppResources.getResource("TreatmentCampaignSetPropsDialog.tab.details.txt"),
                    createDetailsPanel() );
    
    //-- Add the sharing tab...
    tabPane.addTab( AppResources.getResource("TreatmentCampaignSetPropsDialog.tab.sharing.txt"),
                    createSharingPanel() );
    
    return tabPane;
  }
  
  /**
   * Called to update the enabled/disabled state of the controls in the dialog.  
   */
  @Override
  protected void updateControlStates()
  {
    // OK stays disabled for read-only sets, so their description and sharing edits cannot be
    // confirmed through this dialog.
    setOKButtonEnabled( ! _campSetDO.isReadOnly() );
  }
  
  /**
   * Called to view the details/usage for the treatment campaign set.
   */
  private void showUsage()
  {
    ShowTreatmentCampaignSetUsageCommand cmd = new ShowTreatmentCampaignSetUsageCommand( _campSetDO.getId(), false );
    cmd.execute( this );
  }
  
  /**
   * Creates and returs the details panel.
   */
  private JPanel createDetailsPanel()
  {
    JPanel panel = new JPanel( new GridBagLayout() );
    panel.setBorder( BorderFactory.createEmptyBorder(11,11,11,11) );
    GridBagConstraints gc = new GridBagConstraints();
    
    //-- Add the folder label and field...
    JLabel folderLabel = new JLabel( AppResources.getResource("TreatmentCampaignSetPropsDialog.folder.txt") );
    // gridx is left at its default RELATIVE, and on an empty panel that places the label in column
    // 0.
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new Insets(0,0,6,5);
    panel.add( folderLabel, gc );
    
    JLabel folderValue = new JLabel( AppHelper.getShortenedFolderName(_campSetDO.getFolder()) );
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.insets = new Insets(0,0,6,0);
    panel.add( folderValue, gc );
    
    //-- Add the owner label and field...
    JLabel ownerLabel = new JLabel( AppResources.getResource("TreatmentCampaignSetPropsDialog.owner.txt") );
    gc.gridy++;
    gc.gridx = 0;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new Insets(0,0,6,5);
    panel.add( ownerLabel, gc );
    
    JLabel ownerValue = new JLabel( _campSetDO.getOwner() );
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.insets = new Insets(0,0,6,0);
    panel.add( ownerValue, gc );
    
    //-- Add the date created label and field...
    JLabel dateCreatedLabel = new JLabel( AppResources.getResource("TreatmentCampaignSetPropsDialog.dateCreated.txt") );
    gc.gridy++;
    gc.gridx = 0;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new Insets(0,0,6,5);
    panel.add( dateCreatedLabel, gc );
    
    JLabel dateCreated = new JLabel( TextFormatter.formatDate(_campSetDO.getCreationDate()) );
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.insets = new Insets(0,0,6,0);
    panel.add( dateCreated, gc );
    
    //-- Add the last modified date label and field...
    JLabel lastModDateLabel = new JLabel( AppResources.getResource("TreatmentCampaignSetPropsDialog.lastModDate.txt") );
    gc.gridx = 0;
    gc.gridy++;
    gc.weightx = 0.0;
    gc.insets = new Insets(0,0,6,5);
    panel.add( lastModDateLabel, gc );
    
    JLabel lastModeDateValue = new JLabel( TextFormatter.formatDate(_campSetDO.getDateModified()) );
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.insets = new Insets(0,0,6,0);
    panel.add( lastModeDateValue, gc );
    
    //-- Add the last modified user label and field...
    JLabel lastModUserLabel = new JLabel( AppResources.getResource("TreatmentCampaignSetPropsDialog.lastModUser.txt") );
    gc.gridx = 0;
    gc.gridy++;
    gc.weightx = 0.0;
    gc.insets = new Insets(0,0,6,5);
    panel.add( lastModUserLabel, gc );
    
    JLabel lastModeUserValue = new JLabel( _campSetDO.getWhoModified() );
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.insets = new Insets(0,0,6,0);
    panel.add( lastModeUserValue, gc );
    
    //-- Add the ID label and field...
    JLabel idLabel = new JLabel( AppResources.getResource("TreatmentCampaignSetPropsDialog.id.txt") );
    gc.gridx = 0;
    gc.gridy++;
    gc.weightx = 0.0;
    gc.insets = new Insets(0,0,6,5);
    panel.add( idLabel, gc );
    
    JLabel idField = new JLabel( _campSetDO.getId() );
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.insets = new Insets(0,0,6,0);
    panel.add( idField, gc );
    
    //-- Add the usage label, field, and details button...
    JLabel usageLabel = new JLabel( AppResources.getResource("TreatmentCampaignSetPropsDialog.usage.txt") );
    gc.gridx = 0;
    gc.gridy++;
    gc.weightx = 0.0;
    gc.gridwidth = 1;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.insets = new Insets(0,0,6,5);
    panel.add( usageLabel, gc );
    
    String usage = AppResources.getResource("TreatmentCampaignSetPropsDialog.usageNotUsed.txt");
    // A count of 0 or less shows the "not used" text and 1 shows the singular text. Any other
    // count, for example 3, fills the format text with 3. The button below is enabled on the same
    // condition.
    if ( _campSetDO.getCampaignsReferencedByCount() > 0 )
    {
      int count = _campSetDO.getCampaignsReferencedByCount();
      if ( count == 1 )
        usage = AppResources.getResource("TreatmentCampaignSetPropsDialog.usedInSingle.txt");
      else
        usage = AppResources.getResource("TreatmentCampaignSetPropsDialog.usedIn.fmt",new Integer[] { Integer.valueOf( count ) });
    }
    JLabel usageValueLabel =  new JLabel( usage );
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0,0,6,0);
    panel.add( usageValueLabel, gc );
    
    _showUsageButton = new JButton( AppResources.getResource("TreatmentCampaignSetPropsDialog.showUsageButton.txt") );
    _showUsageButton.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        showUsage();
      }
    });
    //-- The show usage button is enabled only if the treatment campaign set is being referenced by one or
    //   more campaigns...
    _showUsageButton.setEnabled( _campSetDO.getCampaignsReferencedByCount() > 0 );
    // Column 2 puts the button right of the usage text, and weightx 0 leaves the extra width to
    // the text in column 1.
    gc.gridx = 2;
    gc.weightx = 0.0;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(0,6,6,0);
    panel.add( _showUsageButton, gc );

    //-- Add an extra panel to dump all of the white space below the components...
    gc.gridx = 0;
    // This empty panel with weighty 1 takes the leftover height, so the rows stay packed at the
    // top instead of being centred.
    gc.gridy++;
    gc.weighty = 1.0;
    panel.add( new JPanel(), gc );
    
    return panel;
  }  
  
  /**
   * Creates and returns the sharing panel.
   */
  private JPanel createSharingPanel()
  {
    // The sharing panel starts from the set's current roles, and getUpdatedTreatmentCampaignSet
    // reads them back from here.
    _sharePanel = new SharingPanel(_campSetDO.getUserRoles(), null);
    _sharePanel.setBorder( BorderFactory.createEmptyBorder(11,11,11,11) );
    // JTabbedPane takes its preferred size from its largest tab, so this makes the whole tab area
    // prefer at least 400x300.
    _sharePanel.setPreferredSize( new Dimension(400,300) );
    return _sharePanel;
  }
}
