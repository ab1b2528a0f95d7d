package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog to display the usage for a treatment campaign set. 
 */
public class TreatmentCampaignSetUsageDialog extends BaseDialog
{

  //--------------------
  // Variables
  //--------------------
  // GUI
  private JLabel _nameField = null;
  private JLabel _warningLabel = null;
  private ListSetUsagePanel _usagePanel = null;
  // Treatment campaign set
  private TreatmentCampaignSetDO _set = null;
  private String _setId = null;
  private List   _listReferencingDOs = null;
  private int _invisibleCampaignsCount = 0;

  //--------------------
  // Constructor(s)
  //--------------------
  public TreatmentCampaignSetUsageDialog(Dialog owner, TreatmentCampaignSetDO set, String setId, List listReferencingDOs)
  {
    super(owner);
    // All fields are set before initData(), because the content panel and setWarningLabel read
    // _listReferencingDOs, _setId and the count.
    _set = set;
    _setId = setId;
    // The count is computed here and again in refreshData. For example, 5 referencing
    // campaigns and a list of 3 give 2, which shows the warning. A null list counts all of them,
    // and a list longer than the count gives a negative value, which hides it.
    _listReferencingDOs = listReferencingDOs;
    //-- Count the referencing campaigns that are not in the given list...
    if (_listReferencingDOs != null)
      _invisibleCampaignsCount = set.getCampaignsReferencedByCount() - _listReferencingDOs.size();
    else
      _invisibleCampaignsCount = set.getCampaignsReferencedByCount();
    //
    initData();
  }

  
  //--------------------
  // Methods:: BaseDialog impl.
  //--------------------
  @Override
  protected JPanel createContentPanel() 
  {    
    //-- Create and add the labels and data panels...
    JPanel panel = new JPanel(new GridBagLayout());
    
    //-- Add the name label and field...
    JLabel nameLabel = new JLabel( AppResources.getResource("TreatmentCampaignSetUsageDialog.name.txt") );
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.WEST;
    gc.gridx = 0;
    gc.gridy = 0;
    gc.insets = new Insets(0,0,12,5);
    panel.add( nameLabel, gc );
    
    _nameField = new JLabel( );
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0,0,12,11);
    panel.add( _nameField, gc );

    //-- Add the usage label...
    gc.gridy++;
    gc.gridx = 0;
    gc.weighty = 0.0;
    gc.weightx = 0.0;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets( 0, 0, 6, 5 );
    panel.add( new JLabel(AppResources.getResource("TreatmentCampaignSetUsageDialog.usageLabel.txt")), gc );
    //-- Add the warning label...
    gc.gridx += 2;
    // The usage label spans columns 0 and 1, so the icon goes in column 2 beside it.
    _warningLabel = new JLabel(AppHelper.getIcon("res/MessageInform_16.gif"));
    _warningLabel.setVisible(false);
    _warningLabel.setHorizontalAlignment(JLabel.LEFT);
    panel.add(_warningLabel, gc);
    
    //-- Add the treatment campaign set usage panel...
    gc.gridy++;
    gc.gridx = 0;
    gc.gridwidth = 3;
    gc.fill = GridBagConstraints.BOTH;
    gc.weighty = 1.0;
    gc.weightx = 1.0;
    gc.insets = new Insets( 0, 0, 0, 0 );
    _usagePanel = new ListSetUsagePanel(this, _listReferencingDOs, _setId);
    panel.add( _usagePanel, gc );    
    //
    setWarningLabel();
    //
    return panel;
  }
  
  //--------------------
  // Methods::
  //--------------------
  /**
   * Refreshes/updates the data shown in the dialog.
   * 
   * @param set the treatment campaign set
   * @param listReferencingDOs the list of objects that now use the treatment campaign set
   */
  public void refreshData(TreatmentCampaignSetDO set, List listReferencingDOs)
  {
    // This is valid only once the content panel exists. The warning count and the name label
    // are updated from the given set and list.
    _set = set;
    _listReferencingDOs = listReferencingDOs;
    if (_listReferencingDOs != null)
      _invisibleCampaignsCount = _set.getCampaignsReferencedByCount() - _listReferencingDOs.size();
    else
      _invisibleCampaignsCount = _set.getCampaignsReferencedByCount();
    _nameField.setText(_set.getName());
    _usagePanel.refreshData(_listReferencingDOs);
    setWarningLabel();
  }

  //=======================================================================
  // Private Methods
  //=======================================================================
  //--------------------
  // Methods
  //--------------------
  /**
   * Set shown/visible the warning label if there are some results that are out of sync.
   * (The warnings is shown as a tolltip, not as a text)
   */
  private void setWarningLabel()
  {
    //
    _warningLabel.setVisible(_invisibleCampaignsCount > 0);
    //
    String msg = AppResources.getResource("TreatmentCampaignSetUsageDialog.outOfSyncWarning.fmt",new Object[] {new Integer(_invisibleCampaignsCount)});
    // The formatted text is built first and replaced for exactly one. For zero, the label is
    // hidden but still gets the formatted tooltip.
    if (_invisibleCampaignsCount == 1)
       msg = AppResources.getResource("TreatmentCampaignSetUsageDialog.outOfSyncWarningSingle.txt");
    _warningLabel.setToolTipText(msg);
  }
  
  private void initData()
  {
    // _nameField is only created in createContentPanel, so its text can be set only after
    // initDialog has run.
    setTitle( AppResources.getResource("TreatmentCampaignSetUsageDialog.window.title") );
    //
    initDialog("maug_list_set_usage");
    //
    _nameField.setText(_set.getName());
  }
}
