package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** 
 * Dialog for showing the treatment campaign sets that use a treatment campaign.
 */
public class TreatmentCampaignUsageDialog extends BaseDialog {

  private JLabel _nameField = null;
  private JLabel _warningLabel = null;
  private TreatmentCampaignUsagePanel _usagePanel = null;
  private String _campId;

  private List<TreatmentCampaignSetConciseInfoDO> _listReferencingDOs = null;
  private int _invisibleTreatmentCampaignSetsCount;

  /**
   * <code>TreatmentCampaignUsageDialog</code> constructor
   * @param owner
   * @param campaignName - name of the treatment campaign being used
   * @param usageCount - total number of treatment campaign sets using the campaign
   * @param campId - id of the treatment campaign
   * @param listTreatmentCampaignSets - list of <code>TreatmentCampaignSetConciseInfoDO</code> that reference
   * the treatment campaign. May be null, in which case all usages are counted as not shown.
   */
  public TreatmentCampaignUsageDialog(Dialog owner,
                                      String campaignName,
                                      int    usageCount,
                                      String campId,
                                      List<TreatmentCampaignSetConciseInfoDO> listTreatmentCampaignSets) {
    
    // The content panel assigns _nameField and _usagePanel, so it has to exist before initData and
    // refreshData use them.
    super(owner);
    _campId = campId;
    _listReferencingDOs = listTreatmentCampaignSets;
    // The count is set before initData so that setWarningLabel in createContentPanel already sees
    // it. Example: usageCount 5 with 3 listed sets gives 2 unlisted.
    if ( _listReferencingDOs != null ) {
      _invisibleTreatmentCampaignSetsCount = usageCount - _listReferencingDOs.size();
    } else {
      _invisibleTreatmentCampaignSetsCount = usageCount;
    }
    initData(campaignName);
    // This recomputes the same count and reapplies it to the existing usage panel and the warning
    // label.
    refreshData(usageCount, listTreatmentCampaignSets);
  } // end of ctor()
  
  protected JPanel createContentPanel() {
    
    JPanel panel = new JPanel(new GridBagLayout());
    
    // Let's put the name label and field on the panel
    JLabel nameLabel = new JLabel(AppResources.getResource("TreatmentCampaignSetUsageDialog.name.txt"));
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.WEST;
    gc.gridx = 0;
    gc.gridy = 0;
    gc.insets = new Insets(0, 0, 12, 5);
    panel.add(nameLabel, gc);
    
    _nameField = new JLabel();
    gc.gridx++;
    gc.weightx = 1;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 12, 11);
    panel.add(_nameField, gc);
    
    // Add the usage info
    gc.gridy++;
    gc.gridx = 0;
    gc.weighty = 0;
    gc.weightx = 0;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.NONE;

    gc.insets = new Insets(0, 0, 6, 5);
    panel.add( new JLabel(AppResources.getResource("TreatmentCampaignSetUsageDialog.usageLabel.txt")), gc );
    
    // Now place the warning label +2
    gc.gridx += 2;
    _warningLabel = new JLabel(AppHelper.getIcon("res/MessageInform_16.gif"));
    _warningLabel.setVisible(false);
    _warningLabel.setHorizontalAlignment(JLabel.LEFT);
    panel.add(_warningLabel, gc);
    
    // Finally, we can add the usage panel to show the table describing all usage
    gc.gridy++;
    gc.gridx = 0;
    gc.gridwidth = 3;
    gc.fill = GridBagConstraints.BOTH;
    gc.weighty = 1;
    gc.weightx = 1;
    gc.insets = new Insets(0, 0, 0, 0);
    
    // This reads _listReferencingDOs, which the constructor assigns before initData.
    _usagePanel = new TreatmentCampaignUsagePanel(_listReferencingDOs, _campId);
    panel.add(_usagePanel, gc);
    
    setWarningLabel();
    return panel;
  } // end of createContentPanel()

  
  /**
   * Refreshes the dialog. Please note that the 
   * <code>TreatmentCampaignUsagePanel</code> is maintained, but its
   * contents (the list of <code>TreatmentCampaignSetConciseInfoDO</code>) is
   * refreshed here ({@link TreatmentCampaignUsagePanel#refreshData(List)}
   * @param usageCount
   * @param listReferencingDOs
   */
  public void refreshData(int usageCount, 
      List<TreatmentCampaignSetConciseInfoDO> listReferencingDOs) {
    
  
    this._listReferencingDOs = listReferencingDOs;
    // The same panel instance is kept and only its list is replaced.
    _usagePanel.refreshData(_listReferencingDOs);
    // Let's recompute the # of invisible treatment campaign sets 
    if ( _listReferencingDOs != null ) {
      _invisibleTreatmentCampaignSetsCount = usageCount - _listReferencingDOs.size();
    } else {
      _invisibleTreatmentCampaignSetsCount = usageCount;
    }
        
    setWarningLabel();
    
  }

  /**
   * Centralizes the logic for setting the warning label; refreshes the text as well
   */
  private void setWarningLabel() {
    
    // The icon is hidden when every usage is listed. It is also hidden when the list is longer
    // than usageCount, which makes the count negative.
    _warningLabel.setVisible(_invisibleTreatmentCampaignSetsCount>0);
    Object[] counts = new Object[1];
    // The count is the only argument to the format string.
    counts[0] = new Integer(_invisibleTreatmentCampaignSetsCount);
    String msg = AppResources.getResource("TreatmentCampaignUsageDialog.outOfSyncWarning.fmt", counts);
    // Exactly one unlisted set uses the singular text in place of the formatted message.
    if (_invisibleTreatmentCampaignSetsCount == 1) {
      msg = AppResources.getResource("TreatmentCampaignUsageDialog.outOfSyncWarningSingle.txt");
    }
    _warningLabel.setToolTipText(msg);
  }
  
  /**
   * Sets up the form contents (static, enclosing panel)
   * @param campaignName
   */
  private void initData(String campaignName) {
    // Init a few things
    setTitle( AppResources.getResource("TreatmentCampaignUsageDialog.window.title") );
    initDialog("maug_treat_camp_usage");
  
    // _nameField is only non-null once the content panel has been created.
    _nameField.setText(campaignName);
  } 
  
  
}
