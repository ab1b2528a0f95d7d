/*
 * Edits a filter node: its name, its description, the variable it filters on, and a filter panel
 * in the centre whose type depends on whether that variable is discrete. The constructor runs
 * init, which builds the top and button rows and then calls dataChanged to create the centre panel
 * and copy the node data into every field. dataChanged builds a new panel each time it runs, so
 * the exclude and rule visibility settings are kept here and applied again to each new panel.
 * Validation and saving both pass through the current panel: the dialog handles name and
 * description, and the panel handles the filter settings.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.ChangeFilterVariableCommand;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FilterNodeDialog extends NodeDialog
{
   /**
    * Variable currently being filtered on. dataChanged reads it to choose between the discrete and
    * interval panels, and changeVariable replaces it.
    */
   private VarInfoDO _varInfo;
   private JPanel _mainPanel;
   /**
    * Current centre panel. It is null until the first dataChanged call inside init, and after that
    * each dataChanged replaces it.
    */
   private FilterPanel _filterPanel;

   private JLabel _varNameField;
   private JLabel _varValueLabel;
   private JLabel _varValueField;

   private JLabel _nameLabel;
   private JTextField _nameField; 

   private JLabel _descLabel;
   private TextAreaPanel _descField; 

   private LastRunOnPanel _lastRunPanel;

   private JButton _selectVarButton;
   private RefreshNodeButton _updateCountsButton;

   /**
    * These visibility settings are stored so that a panel rebuilt by dataChanged gets the same
    * settings, because a new panel starts from its own defaults.
    */
   private boolean _excludeVisible = true;
   private boolean _rulesVisible = true;
   private boolean _allowSubjectChange = true;
   /**
    * When this is null, getVariableNodeId falls back to this dialog's own node ID.
    */
   private String _variableNodeId = null;
   /**
    * An explicit help topic. When it is null, getHelpId picks a default based on the flow type.
    */
   private String _helpId = null;

   public FilterNodeDialog(Frame owner, FlowInterface flow, SelectNodeDataDO filterData, VarInfoDO varInfo)
   {
      this(owner, flow, filterData, varInfo, null);
   }

   /**
    * _varInfo is set before init because createTopPanel and dataChanged both read it. Focus is
    * requested after init because init is what creates _nameField.
    */
   public FilterNodeDialog(Frame owner, FlowInterface flow, SelectNodeDataDO filterData, VarInfoDO varInfo, String helpId)
   {
      super(owner, flow, filterData);

      _varInfo = varInfo;
      _helpId = helpId;
      init();
      _nameField.requestFocusInWindow();
   }

   @Override
   public void setWaitingState(boolean waiting)
   {
      // Blocks editing in the name field, the variable selector and the filter panel while
      // waiting.
      _nameField.setEnabled(!waiting);
      _selectVarButton.setEnabled(!waiting);
      _updateCountsButton.setButtonText(waiting);
      _filterPanel.setEnabled(!waiting);

      super.setWaitingState(waiting);
   }

   public void changeVariable(SelectNodeDataDO filterData, VarInfoDO varInfo)
   {
      // The variable is swapped first so that the refresh which follows builds its panel for the
      // new variable.
      _varInfo = varInfo;

      // Whenever the variable changes, reset createMissingGroup & excludeFlag
      filterData.setCreateMissingGroup(false);
      filterData.setExcludeFlag(false);

      // A subject mismatch only warns the user; the variable change and the refresh still go
      // ahead.
      if (!filterData.isValidOutputSubject(filterData.getSubjectID()))
      {
         AppHelper.showUserError(ErrorCode.WARN_SUBJECT_MISMATCH);
      }

      refreshDialog(filterData);
   }

   public VarInfoDO getVarInfo()
   {
      return _varInfo;
   }

   public void setExcludeVisible(boolean visible)
   {
      _excludeVisible = visible;
      _filterPanel.setExcludeVisible(visible);
   }

   /**
    * dataChanged combines this stored flag with isIBFlow, so rules stay hidden in IB flows after a
    * rebuild.
    */
   public void setRulesVisible(boolean visible)
   {
      _rulesVisible = visible;
      _filterPanel.setRulesVisible(visible);
   }

   public void setAllowSubjectChange(boolean allow)
   {
      _allowSubjectChange = allow;
   }

   public boolean getAllowSubjectChange()
   {
      return _allowSubjectChange;
   }

   /**
    * Hiding the name field also changes the dialog's behaviour: validateData skips the inherited
    * name validation, and updateDialogTitle stops updating the title.
    */
   public void setNameAndDescriptionVisible(boolean visible)
   {
      _nameLabel.setVisible(visible);
      _nameField.setVisible(visible);
      _descLabel.setVisible(visible);
      _descField.setVisible(visible);
   }

   /**
    * Returns the explicitly set node ID if there is one, otherwise the ID of the node being
    * edited.
    */
   public String getVariableNodeId()
   {
      if (_variableNodeId != null)
         return _variableNodeId;
      else
         return getNodeId();
   }

   public void setVariableNodeId(String nodeId)
   {
      _variableNodeId = nodeId;
   }

   protected SelectNodeDataDO getFilterData()
   {
      return (SelectNodeDataDO)getNodeData();
   }

   protected void setUpdateCountsEnabled(boolean enabled)
   {
      _updateCountsButton.setEnabled(enabled);
   }

   /**
    * The filter panel is validated only if the earlier step succeeded. When the name field is
    * hidden, saveData is called directly so the panel's values are still written before the panel
    * validates them.
    */
   protected boolean validateData()
   {
      boolean valid = true;
      if (_nameField.isVisible())
         valid = super.validateData();
      else // name field hidden: save the data without validating the name
         saveData();

      if (valid)
         valid = _filterPanel.validateData();

      return valid;
   }

   @Override protected boolean shouldSaveDialogSize()
   {
      return false;
   }

   /**
    * Only the current filter panel has anything to release here.
    */
   @Override protected void cleanup()
   {
      _filterPanel.cleanup();
   }

   /**
    * Order matters. createTopPanel and createButtonPanel create the labels, fields and last-run
    * panel that dataChanged writes to, so dataChanged must run last.
    */
   private void init()
   {
      // Initialize the main panel...
      _mainPanel = new JPanel(new BorderLayout());
      _mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      _mainPanel.add(createTopPanel(), BorderLayout.NORTH);
      _mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);

      getContentPane().add(_mainPanel, BorderLayout.CENTER);

      dataChanged();
   }
   
   /**
    * Lays out four grid rows: name, description, the variable with its select button, and the
    * variable value. The middle column takes the extra width. dataChanged decides whether the
    * value row is shown.
    */
   private JPanel createTopPanel()
   {
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();

      _nameLabel = new JLabel(AppResources.getResource("FilterDialog.nameLabel.txt"));
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets(0,0,6,5);
      panel.add(_nameLabel, gc);

      _nameField = new JTextField(getFilterData().getNodeName());
      gc.gridx = 1;
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0,0,6,0);
      gc.gridwidth = GridBagConstraints.REMAINDER;
      panel.add(_nameField, gc);

      _descLabel = new JLabel(AppResources.getResource("FilterDialog.descriptionLabel.txt"));
      gc.gridx = 0;
      gc.gridy = 1;
      gc.weightx = 0.0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0,0,6,5);
      gc.gridwidth = 1;
      gc.anchor = GridBagConstraints.NORTHWEST;
      panel.add(_descLabel, gc);

      _descField = new TextAreaPanel(getFilterData().getNodeDescription());
      gc.gridx = 1;
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0,0,6,0);
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.anchor = GridBagConstraints.WEST;
      panel.add(_descField, gc);

      JLabel varLabel = new JLabel(AppResources.getResource("FilterDialog.varLabel.txt"));
      gc.gridx = 0;
      gc.gridy = 2;
      gc.weightx = 0.0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0,0,6,5);
      gc.gridwidth = 1;
      panel.add(varLabel, gc);

      _varNameField = new JLabel(_varInfo.getName());
      gc.gridx = 1;
      gc.weightx = 1.0;
      gc.insets = new Insets(0,0,6,0);
      panel.add(_varNameField, gc);

      _selectVarButton = new JButton(AppResources.getResource("FilterDialog.selectVarButton.txt"));
      _selectVarButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            // The command receives this dialog, which gives it access to changeVariable and the
            // current node data.
            ChangeFilterVariableCommand cmd = new ChangeFilterVariableCommand();
            cmd.execute(FilterNodeDialog.this);
         }
      });
      gc.gridx = 2;
      gc.weightx = 0.0;
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.insets = new Insets(0,0,6,0);
      panel.add(_selectVarButton, gc);

      _varValueLabel = new JLabel(AppResources.getResource("FilterDialog.varValue.txt"));
      gc.gridx = 0;
      gc.gridy = 3;
      gc.gridwidth = 1;
      gc.insets = new Insets(0,0,6,5);
      panel.add(_varValueLabel, gc);

      _varValueField = new JLabel();
      gc.gridx = 1;
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.insets = new Insets(0,0,6,0);
      panel.add(_varValueField, gc);

      return panel;
   }

   private JPanel createButtonPanel()
   {
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
      buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));

      _updateCountsButton = new RefreshNodeButton();
      _updateCountsButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // Validation runs first, so the counts are refreshed only when the input passes both
            // the dialog and the panel checks.
            if (validateData())
               doRefresh(true);
         }
      });
      // In IB flows the refresh button and the last-run panel are still created but never added.
      // The fields stay non-null, so setWaitingState and dataChanged can use them without null
      // checks.
      if (!isIBFlow())
      {
         buttonPanel.add(_updateCountsButton);
         buttonPanel.add(Box.createHorizontalStrut(10));
      }
      
      _lastRunPanel = new LastRunOnPanel(getFilterData().getLastRunOn());
      if (!isIBFlow())
         buttonPanel.add(_lastRunPanel);
      buttonPanel.add(Box.createHorizontalGlue());
      
      buttonPanel.add(createOKButton());
      buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
      buttonPanel.add(createCancelButton());
      buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
      buttonPanel.add(createHelpButton(getHelpId()));
      
      return buttonPanel;
   }

   @Override
   protected void dataChanged()
   {
      // Before the first panel is built there is nothing to remove; afterwards the old panel is
      // removed from the layout and cleaned up before being replaced.
      if (_filterPanel != null)
      {
         _mainPanel.remove(_filterPanel);
         _filterPanel.cleanup();
      }
      if (_varInfo.isDiscrete())
         _filterPanel = new FilterDiscretePanel(getFilterData(), _varInfo, this);
      else
         _filterPanel = new FilterIntervalPanel(getFilterData(), _varInfo, this);
      _filterPanel.setExcludeVisible(_excludeVisible);
      _filterPanel.setRulesVisible(_rulesVisible && !isIBFlow());
      _mainPanel.add(_filterPanel, BorderLayout.CENTER);

      _varNameField.setText(_varInfo.getName());
      // A null source value is shown as an empty label.
      if (_varInfo.getSourceValue() != null)
         _varValueField.setText(_varInfo.getSourceValue().toString());
      else
         _varValueField.setText("");
      // The value row is shown only in an IB flow when the variable's source is "Global"; in every
      // other case it is hidden.
      if (isIBFlow() && "Global".equals(_varInfo.getSource()))
      {
         _varValueLabel.setVisible(true);
         _varValueField.setVisible(true);
      }
      else
      {
         _varValueLabel.setVisible(false);
         _varValueField.setVisible(false);
      }
      
      _lastRunPanel.setLastRunDate(getFilterData().getLastRunOn());
      _nameField.setText(getFilterData().getNodeName());
      _descField.setText(getFilterData().getNodeDescription());
      updateDialogTitle();
      // validate and repaint are needed because the centre component may have been swapped while
      // the dialog is on screen.
      validate();
      repaint();
   }

   @Override protected void updateDialogTitle()
   {
      // Only update the dialog title while the name field is shown
      if (null==_nameField || _nameField.isVisible())
         super.updateDialogTitle();
   }

   /**
    * Name and description are written to the node data first, and then the panel writes its own
    * filter settings into the same object.
    */
   protected void saveData()
   {
      SelectNodeDataDO filterData = getFilterData();
      filterData.setNodeName(_nameField.getText());
      filterData.setNodeDescription(_descField.getText());
      _filterPanel.saveFilterData(filterData);
   }

   /**
    * Precedence is the explicit help ID first, then the IB-flow topic, then the general topic. The
    * chosen ID is logged at debug level.
    */
   private String getHelpId()
   {
      String rval;
      if (_helpId != null)
         rval = _helpId;
      else if (isIBFlow())
         rval = "maug_ib_filter_node";
      else
         rval = "maug_select_prop";
      AppLog.logDebug("FilterNodeDialog help ID = " + rval);
      return rval;
   }
}
