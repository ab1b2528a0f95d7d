/*
 * Builds the properties dialog for a reply node as a tabbed pane: details and reply variables
 * always, packages and responses only for campaigns, and contact history only for campaigns that
 * are not decision treatments. dataChanged loads the ReplyNodeDataDO returned by getNodeData into
 * every control, saveData writes the edited fields back, and validateData checks code, packages
 * and user-defined fields in turn, switching to the tab that holds the first problem. The packages
 * panel reports treatment changes through a treatmentColumns property change, which clears the
 * reply-variable data-pattern cache and refreshes the out-of-sync icon on the packages tab. The
 * dialog also passes itself as the context for its variable value editors.
 */
package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.ChangeReplyDefinitionCommand;
import com.ralnoro.analytics.crm.app.commdetails.ResponsePanel;
import com.ralnoro.analytics.crm.app.diagram.NodeDialog;
import com.ralnoro.analytics.crm.app.treatment.PackagePanel;
import com.ralnoro.analytics.crm.app.udf.FieldInfoDOPanel;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * This class displays the properties dialog for a Reply node.
 *
 */
public class ReplyNodeDialog extends NodeDialog implements DataPatternContextProvider
{
  private JTabbedPane _tabbedPane;

  private JTextField _nameField;
  private TextAreaPanel _descField;
  private JLabel _defField;
  private JButton _selectButton;
  private JLabel _channelField;
  private JTextField _codeField;
  private JLabel _eventField;
  private VariableTablePanel _replyVarsPanel;

  private FieldInfoDOPanel _udfPanel;
  
  private PackagePanel _packagePanel;
  private ResponsePanel _responsePanel;
  private ReplyCHPanel _chPanel;  //contact history panel

  /**
   * Fixed at construction; selects the treatments table type, hides the event row and hides the
   * contact-history tab.
   */
  private boolean _decisionTreatmentType;
  /**
   * Holds TreatmentDO items; the initial empty list is replaced by the constructor argument.
   */
  private List _outOfSyncTreatments = new ArrayList();

  //********** PUBLIC METHODS **********

  /**
   * Constructor.
   */
  public ReplyNodeDialog(Frame owner, FlowInterface flow, NodeDataDO nodeData,
                         List treatments, List outOfSyncTreatments,
                         boolean decisionTreatmentType)
  {
    super(owner, flow, nodeData);
    // Both fields must be set before init, because building the tabs reads the decision flag and
    // init ends by computing the out-of-sync icon from this list.
    _outOfSyncTreatments = outOfSyncTreatments;
    _decisionTreatmentType = decisionTreatmentType;
    init(treatments);
  }

  /**
   * Locks the editable detail controls while waiting and unlocks them afterwards; the base class
   * then applies its own waiting state.
   */
  public void setWaitingState(boolean waiting)
  {
    _nameField.setEnabled(!waiting);
    _descField.setEnabled(!waiting);
    _codeField.setEnabled(!waiting);
    _selectButton.setEnabled(!waiting);
    _udfPanel.setEnabled(!waiting);
    super.setWaitingState(waiting);
  }

  //****************************************
  //DataPatternContextProvider Implementation
  //****************************************

  public Object getDataPatternContext()
  {
    // With the packages tab showing and exactly one cell selected, that cell is the context;
    // otherwise, for example with two cells selected or another tab showing, the updated node data
    // is used.
    if (_tabbedPane.getSelectedComponent() == _packagePanel &&
            _packagePanel.getSelectedCells().size() == 1)
      return _packagePanel.getSelectedCells().get(0);
    return this.getUpdatedNodeData();
  }

  //********** PROTECTED METHODS **********

  protected void dataChanged()
  {
    ReplyNodeDataDO replyNodeData = getReplyNodeData();

    _nameField.setText(replyNodeData.getNodeName());
    _descField.setText(replyNodeData.getNodeDescription());
    _codeField.setText(replyNodeData.getNodeCode());

    //Use the displayed treatments list here to get the selected data
    _packagePanel.refreshData(replyNodeData.getAudienceList(),
                              replyNodeData.getTreatmentsToDisplay());

    ReplyDefinitionDO replyDef = replyNodeData.getDefinition();
    // Without a definition, the definition, channel, user-defined-field, code-editable and
    // response controls keep their current contents.
    if (replyDef != null)
    {
      _defField.setText(replyDef.getName());
      _channelField.setText(replyDef.getChannel());
      _udfPanel.setFieldInfoList(replyDef.getUserDefinedFields());
      _codeField.setEditable(replyDef.getCodeEditable());
      _responsePanel.setResponseList(replyDef.getResponseList());
    }

    //Load the reply variables
    EventReplyDO erdo = replyNodeData.getEventReply();
    // Three cases: an event reply supplies variables and event name; otherwise a decision
    // treatment with at least one displayed treatment shows its treatment variables; otherwise the
    // table and event label are cleared.
    if (erdo != null)
    {
      _replyVarsPanel.setVariables(erdo.getReplyVars());
      _eventField.setText(erdo.getEventName());
    }
    else if (isDecisionTreatment()
            && replyNodeData.getTreatmentsToDisplay() != null
            && replyNodeData.getTreatmentsToDisplay().size() != 0)
    {
      //there should be a single treatments variable
      List<IBVariableDO> vars = replyNodeData.getTreatmentReplyVariables();
      if (vars == null)
      {
        vars = new ArrayList<IBVariableDO>();
      }
      // With no treatments variable yet, one required variable with a default value is built from
      // resource strings, so this branch always shows at least one row.
      if (vars.size() == 0)
      {
        IBVariableDO v = new IBVariableDO(
                AppResources.getResource("ReplyVariablesPanel.treatmentsOutVariable.notrans"),
                AppResources.getResource("ReplyVariablesPanel.treatmentsOutVariableDescription.txt"),
                10);
        v.setName(AppResources.getResource("ReplyVariablesPanel.treatmentsOutVariableDisplayName.txt"));
        v.setRequired(true);
        v.setValue(new IBVariableValueDO(
          AppResources.getResource("ReplyVariablesPanel.treatmentsOutVariableValue.txt")));
        vars.add(v);
      }
      _replyVarsPanel.setVariables(vars);
    }
    else  //event reply may be null
    {
      _replyVarsPanel.setVariables(new ArrayList<>());
      _eventField.setText("");
    }

    // Cleared after the variables are replaced so patterns cached for the earlier data are not
    // reused.
    _replyVarsPanel.clearDataPatternCache();

    // Refreshed even when the contact-history tab is not shown, so the panel always holds this
    // node's values.
    _chPanel.refreshData(replyNodeData);

    updateControlStates();
  }

  protected void saveData()
  {
    // Values are trimmed, so surrounding blanks are never stored.
    getReplyNodeData().setNodeName(_nameField.getText().trim());
    getReplyNodeData().setNodeDescription(_descField.getText().trim());
    getReplyNodeData().setNodeCode(_codeField.getText().trim());
    // The variable table is written back only for decision treatments; event-reply variables are
    // not saved here.
    if (isDecisionTreatment())
    {
      getReplyNodeData().setTreatmentReplyVariables(_replyVarsPanel.getVariables());
    }

    ReplyDefinitionDO replyDef = getReplyNodeData().getDefinition();
    if (replyDef != null)
    {
      // User-defined fields are stored on the definition and skipped when there is none.
      replyDef.setUserDefinedFields(_udfPanel.getFieldInfoList());
    }

    // Runs even when the contact-history tab is hidden, so the values loaded by dataChanged are
    // written back as they were loaded.
    _chPanel.saveData(getReplyNodeData());
  }

  protected boolean validateData()
  {
    // Each later check runs only while rval is still true, so the first failing check decides
    // which message and tab the user sees.
    boolean rval = super.validateData();

    //Reply-specific validation
    if (_codeField.isEditable())
    {
      // Checked only when the definition made the code editable; a read-only code is never
      // validated here.
      String code = _codeField.getText().trim();

      if (rval && code.equals(""))
      {
        Message.showMessage("ReplyNodeDialog.noCodeMsg.txt");
        _tabbedPane.setSelectedIndex(0);  //go to details tab
        rval = false;
      }

      // An empty code already failed above and skips this check, so only one message appears.
      if (rval && !AppHelper.validateCode(code))
      {
        Message.showMessage("ReplyNodeDialog.badCodeMsg.txt");
        _tabbedPane.setSelectedIndex(0);  //go to details tab
        rval = false;
      }
    }

    if (rval && isCampaign())
    {
      // Index 2 is the packages tab, since for campaigns it is added right after details and reply
      // variables.
      rval = _packagePanel.validateData();
      if (!rval)
      {
        //Activate the Packages panel so user can see problem.
        _tabbedPane.setSelectedIndex(2);
      }
    }

    if (rval)
    {
      rval = _udfPanel.validateData();
      if (!rval)
      {
        //Activate the Details panel so user can see problem.
        _tabbedPane.setSelectedIndex(0);
      }
    }

    return rval;
  }

  //********** PRIVATE METHODS **********

  public ReplyNodeDataDO getReplyNodeData()
  {
    // Assumes the node data given to this dialog is a ReplyNodeDataDO; any other type fails with a
    // ClassCastException.
    return (ReplyNodeDataDO)getNodeData();
  }

  private void init(List treatments)
  {
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(
      BorderFactory.createEmptyBorder(
        10, 10, 10, 10
      )
    );

    getContentPane().add(mainPanel, BorderLayout.CENTER);

    mainPanel.add(createCenterPanel(treatments), BorderLayout.CENTER);
    mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);

    // Needs the tabs built first, because it sets the icon on tab index 2.
    updatePackageTabIcon();
    dataChanged();
  }

  private JComponent createCenterPanel(List treatments)
  {
    _tabbedPane = new JTabbedPane();
    _tabbedPane.addTab(
        AppResources.getResource("ReplyNodeDialog.details.tab.title"),
        createDetailsPanel());
    _tabbedPane.addTab(
        AppResources.getResource("ReplyNodeDialog.replyVariables.tab.title"),
        createReplyVarsPanel());
    // Created for every node, even when its tab is not added, so the listener, data-pattern lookup
    // and dataChanged can always use it.
    _packagePanel = new PackagePanel(true,
                                     getReplyNodeData().getTreatmentsToDisplay(),
                                     treatments, getFlow(), this, _decisionTreatmentType);
    _packagePanel.addPropertyChangeListener(
      "treatmentColumns", new PropertyChangeListener()
      {
        //Treatments have changed. Clear the cached data patterns.

        public void propertyChange(PropertyChangeEvent evt)
        {
          // Treatment changes can alter the patterns the variable editors offer, so the cache is
          // dropped and the warning icon recomputed.
          _replyVarsPanel.clearDataPatternCache();
          updatePackageTabIcon();
        }
      }
    );

    //Only campaigns show the Packages tab.
    if (isCampaign())
    {
      _tabbedPane.addTab(
          AppResources.getResource("ReplyNodeDialog.packages.tab.title"),
          _packagePanel);
    }

    _responsePanel = new ResponsePanel();
    _responsePanel.setSelectColumnVisible(false); //no 'Select' checkbox
    //Only campaigns show the Responses tab.
    if (isCampaign())
    {
      _tabbedPane.addTab(
          AppResources.getResource("ReplyNodeDialog.responses.tab.title"),
          _responsePanel);
    }

    // The dialog itself is given as the variable context for the value editor in the
    // contact-history table.
    _chPanel = new ReplyCHPanel(getFlow(), this);
    //Decision treatments do not show the Contact History tab.
    if (isCampaign() && !_decisionTreatmentType)
    {
      _tabbedPane.addTab(
          AppResources.getResource("ReplyNodeDialog.contactHistory.tab.title"),
          _chPanel);
    }

    return _tabbedPane;
  }

  private JPanel createDetailsPanel()
  {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(
        10, 10, 10, 10));

    GridBagConstraints gc = new GridBagConstraints();

    JLabel nameLabel = new JLabel(
        AppResources.getResource("ReplyNodeDialog.nameLabel.txt"));
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new Insets(0, 0, 10, 5);
    panel.add(nameLabel, gc);

    _nameField = new JTextField();
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 10, 0);
    panel.add(_nameField, gc);

    JLabel descLabel = new JLabel(
        AppResources.getResource("ReplyNodeDialog.descLabel.txt"));
    gc.gridx = 0;
    gc.gridy++;
    gc.weightx = 0.0;
    gc.gridwidth = 1;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.insets = new Insets(0, 0, 10, 5);
    panel.add(descLabel, gc);

    _descField = new TextAreaPanel();
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 0, 10, 0);
    panel.add(_descField, gc);

    JLabel defLabel = new JLabel(
        AppResources.getResource("ReplyNodeDialog.defLabel.txt"));
    gc.gridx = 0;
    gc.gridy++;
    gc.weightx = 0.0;
    gc.gridwidth = 1;
    gc.anchor = GridBagConstraints.WEST;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(0, 0, 6, 5);
    panel.add(defLabel, gc);

    _defField = new JLabel();
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.insets = new Insets(0, 0, 6, 5);
    panel.add(_defField, gc);

    _selectButton = new JButton(
        AppResources.getResource("ReplyNodeDialog.selectButton.txt"));
    _selectButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        // Hands the whole dialog to the command, which works on it to change the reply definition.
        ChangeReplyDefinitionCommand cmd = new ChangeReplyDefinitionCommand();
        cmd.execute(ReplyNodeDialog.this);
      }
    });
    gc.gridx = 2;
    gc.weightx = 0.0;
    gc.insets = new Insets(0, 0, 6, 0);
    panel.add(_selectButton, gc);

    JLabel channelLbl = new JLabel(
        AppResources.getResource("ReplyNodeDialog.channel.txt"));
    gc.gridx = 0;
    gc.gridy++;
    gc.insets = new Insets(0, 0, 6, 5);
    panel.add(channelLbl, gc);

    _channelField = new JLabel();
    gc.gridx = 1;
    gc.gridwidth = 2;
    gc.weightx = 1.0;
    gc.insets = new Insets(0, 0, 6, 0);
    panel.add(_channelField, gc);

    JLabel codeLabel = new JLabel(
        AppResources.getResource("ReplyNodeDialog.codeLabel.txt"));
    gc.gridx = 0;
    gc.gridy++;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(0, 0, 10, 5);
    panel.add(codeLabel, gc);

    _codeField = new JTextField();
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 10, 0);
    panel.add(_codeField, gc);

    // Always created so dataChanged can set its text even when the event row is not shown.
    _eventField = new JLabel();
    //show event label for standard replies only
    if (!isDecisionTreatment())
    {
      JLabel eventLabel = new JLabel(
          AppResources.getResource("ReplyNodeDialog.eventLabel.txt"));
      gc.gridx = 0;
      gc.gridy++;
      gc.weightx = 0.0;
      gc.gridwidth = 1;
      gc.insets = new Insets(0, 0, 15, 5);
      panel.add(eventLabel, gc);

      gc.gridx = 1;
      gc.weightx = 1.0;
      gc.gridwidth = 2;
      gc.insets = new Insets(0, 0, 15, 0);
      panel.add(_eventField, gc);
    }

    JLabel udfLabel = new JLabel(
        AppResources.getResource("ReplyNodeDialog.udfLabel.txt"));
    gc.gridx = 0;
    gc.gridy++;
    gc.weightx = 0.0;
    // Spans all three columns so the label heads the full-width user-defined-field table below.
    gc.gridwidth = 3;
    gc.insets = new Insets(0, 0, 2, 0);
    panel.add(udfLabel, gc);

    _udfPanel = new FieldInfoDOPanel(new ArrayList());
    _udfPanel.setPreferredSize(new Dimension(300, 200));
    gc.gridy++;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 0, 0, 0);
    panel.add(_udfPanel, gc);

    return panel;
  }

  private JPanel createReplyVarsPanel()
  {
    if (isDecisionTreatment())
    {
      //use the treatments table type
      _replyVarsPanel = new VariableTablePanel(1);
      //hide this column for the treatments out variable
      _replyVarsPanel.setColumnVisible(6, false);
    }
    else
    {
      _replyVarsPanel = new VariableTablePanel();
      // Only standard replies get a value editor on column 4; the treatments table type hides
      // column 6 instead.
      _replyVarsPanel.setColumnCellEditor(4,
              new ValueCellEditor(_replyVarsPanel, 4, getFlow(), this));
    }
    _replyVarsPanel.setBorder(BorderFactory.createEmptyBorder(
        10, 10, 10, 10));
    return _replyVarsPanel;
  }

  private JPanel createButtonPanel()
  {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(
        10, 0, 0, 0));
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(createOKButton());
    buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
    buttonPanel.add(createCancelButton());
    buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
    // The help button is tied to the reply-node help topic by this key.
    buttonPanel.add(createHelpButton("maug_reply_node"));
    return buttonPanel;
  }

  private boolean isDecisionTreatment()
  {
    return _decisionTreatmentType;
  }

  private void updatePackageTabIcon()
  {
    // Non-campaign dialogs have no packages tab, so index 2 must not be touched.
    if (!isCampaign()) return;

    boolean outOfSync = false;
    ReplyNodeDataDO replyNodeData = getReplyNodeData();

    //One or more treatments may be out of sync with their use by this reply.
    //Highlight the Packages tab to call attention to this fact.
    for (Iterator iter = _outOfSyncTreatments.iterator(); iter.hasNext(); )
    {
      TreatmentDO outOfSyncTreatment = (TreatmentDO)iter.next();
      // Treatments set to ignore changes never trigger the warning.
      if (!outOfSyncTreatment.isIgnoringChanges())
      {
        for (Iterator iter2 = replyNodeData.getTreatmentsToDisplay().iterator(); iter2.hasNext(); )
        {
          TreatmentDO displayedTreatment = (TreatmentDO)iter2.next();
          // Matched by id; for example, out-of-sync ids {7} against displayed ids {3, 7} sets the
          // flag, and both loops stop.
          if (outOfSyncTreatment.getId().equals(displayedTreatment.getId()))
          {
            outOfSync = true;
            break;
          }
        }
        if (outOfSync)
        {
          break;
        }
      }
    }

    //Set the icon on the Packages tab.
    _tabbedPane.setIconAt(2,
        outOfSync ? AppHelper.getIcon("res/MessageInform_16.gif") : null);
    // A null icon and tooltip clear any warning shown earlier once no displayed treatment is out
    // of sync.
    _tabbedPane.setToolTipTextAt(2,
        outOfSync ? AppResources.getResource("PackagePanel.outOfSyncWarning.tip") : null);
  }

}
