package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.SelectDifferentTreatmentCampaignSetCommand;
import com.ralnoro.analytics.crm.app.diagram.inbound.ValueCellEditor;
import com.ralnoro.analytics.crm.app.diagram.inbound.VariableTablePanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.MultiLineLabel;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog to display and edit variables for a treatment camapign set.
 */
public class TreatmentCampaignSetVariablesDialog extends BaseDialog 
{
  
  //--Fields
  private TreatmentCampaignSetDO _treatmentCampaignSet = null;
  
  //-- GUI fields...
  private JLabel _nameField = null;
  private MultiLineLabel _descriptionField = null;
  private VariableTablePanel _inputVarsPanel = null;
  // Flow (for property editors dialogs)
  private FlowInterface _flow = null;
  private Object        _varContext = null;
  
  /**
   * Constructs an instance of the dialog.
   */
  public TreatmentCampaignSetVariablesDialog(Frame owner, TreatmentCampaignSetDO treatmentCampaignSet, FlowInterface flow, Object varContext)
  {
    super(owner);
    //
    _treatmentCampaignSet = treatmentCampaignSet;
    // flow and varContext must be set before init(), because the value column editor built in
    // createContentPanel receives them.
    _flow = flow;
    _varContext = varContext;
    //
    init();
  }
  
  /**
   * Returns the updated treatment campaign set, which should be called after the dialog has been closed with
   * the OK button.
   */
  public TreatmentCampaignSetDO getUpdatedTreatmentCampaignSet()
  {
    //-- Copy name and input variables...
    saveData();
    //
    return _treatmentCampaignSet;
  }
  
  /**
   * Returns the current treatment set used by the dialog, which is the treatment set passed to the dialog or
   * a new treatment set assigned by the owner.
   */
  public TreatmentCampaignSetDO getCurrentTreatmentCampaignSet()
  {
    // Unlike getUpdatedTreatmentCampaignSet, this does not copy the edited name and variables into
    // the set first.
    return _treatmentCampaignSet;
  }
  
  //--------------------
  // Methods/Private
  //--------------------
  /**
   * Initializes the dialog.  The dialog will show a label for the treatment campaign set name, a multiline label for
   * the description, and a table of input variables.
   */
  private void init()
  {
    //-- Set the title...
    setTitle( AppResources.getResource("TreatmentCampaignSetVariablesDialog.title" ) );
    
    //-- Initialize the dialog using the content component...
    initDialog("maug_trtment_camp_set_vars");
    
    //-- Initialize the data...
    dataChanged();
    
    //-- Update the controls state...
    updateControlStates();
  }
  
  /**
   * Creates and returns the content component for the dialog.
   */
  @Override
  protected JPanel createContentPanel() 
  {
    //-- Create and add the labels and data panels...
    JPanel panel = new JPanel(new GridBagLayout());
    
    //-- Add the name label and field...
    JLabel nameLabel = new JLabel( AppResources.getResource("TreatmentCampaignSetVariablesDialog.name.txt") );
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.WEST;
    gc.gridx = 0;
    gc.gridy = 0;
    gc.insets = new Insets(0,0,6,5);
    panel.add( nameLabel, gc );
    
    _nameField = new JLabel();
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.gridwidth = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0,0,6,0);
    panel.add( _nameField, gc );
    // Anchor EAST and fill NONE apply to the select button added next, and the anchor returns to
    // WEST afterwards for the following rows.
    gc.anchor = GridBagConstraints.EAST;
    gc.fill = GridBagConstraints.NONE;
    gc.gridx = 2;
    gc.weightx = 0.0;

    //-- Add the select button...
    JButton selectBtn = new JButton( AppResources.getResource("TreatmentCampaignSetVariablesDialog.selectSetButton.txt") );
    selectBtn.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        selectSet();
      }
    });
    panel.add( selectBtn, gc );
    
    gc.anchor = GridBagConstraints.WEST;

    //-- Add the description label and field...
    JLabel descLabel = new JLabel( AppResources.getResource("TreatmentCampaignSetVariablesDialog.description.txt") );
    gc.gridx = 0;
    gc.gridy++;
    gc.weightx = 0.0;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.insets = new Insets(0,0,6,5);
    panel.add( descLabel, gc );
    
    _descriptionField = new MultiLineLabel();
    _descriptionField.setWidthComponent(_descriptionField);
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new Insets(0,0,6,0);
    panel.add( _descriptionField, gc );
    
    //-- Add the input variables table...
    gc.insets = new Insets(6,0,6,0);
    // The value editor is bound to column 4 both as the table column and as its own index, so the
    // two must change together.
    _inputVarsPanel = new VariableTablePanel();
    _inputVarsPanel.setTableLabel( AppResources.getResource("TreatmentCampaignSetVariablesDialog.inputVars.control.label"));
    // Use a ValueCellEditor for the value column
    _inputVarsPanel.setColumnCellEditor(4,
                                        new ValueCellEditor(_inputVarsPanel, 4, _flow, _varContext));
    //
    _inputVarsPanel.setVariables( _treatmentCampaignSet.getInputVariables() );
    //
    gc.gridx = 0;
    gc.gridy++;
    // Spanning three columns gives the table the full width, and weighty 1 gives it all extra
    // height.
    gc.gridwidth = 3;
    gc.fill = GridBagConstraints.BOTH;
    gc.weighty = 1.0;
    panel.add( _inputVarsPanel, gc );
    
    return panel;
  }
  
  /**
   * Called by the owner to set a new treatment campaign set.
   */
  public void setSet(TreatmentCampaignSetDO set)
  {
    // After this, getUpdatedTreatmentCampaignSet saves into the new set, and the set given to the
    // constructor is no longer changed.
    _treatmentCampaignSet = set;
    dataChanged();
  }
  
  /**
   * Called to select a different treatment campaign set.
   */
  private void selectSet()
  {
    SelectDifferentTreatmentCampaignSetCommand cmd = new SelectDifferentTreatmentCampaignSetCommand(_treatmentCampaignSet.getId());
    cmd.execute(this);
  }
  
  /**
   * Updated the display for the data spcified for the treatment campaign.
   */
  private void dataChanged()
  {
    // This writes into controls created by createContentPanel, so it may only run after
    // initDialog; init() and setSet() both rely on that.
    _nameField.setText( _treatmentCampaignSet.getName() );
    _descriptionField.setText( _treatmentCampaignSet.getDescription() );
    _inputVarsPanel.setVariables( _treatmentCampaignSet.getInputVariables() );
  }
  
  /**
   * Saves the name and the input variables shown in the dialog.
   * The description is shown in a label and cannot be edited.
   */
  private void saveData()
  {
    // The name is read back from the label, which dataChanged filled from this same set, so it
    // only changes by trimming.
    _treatmentCampaignSet.setName( _nameField.getText().trim() );
    _treatmentCampaignSet.setInputVariables( _inputVarsPanel.getVariables() );
  }
}
