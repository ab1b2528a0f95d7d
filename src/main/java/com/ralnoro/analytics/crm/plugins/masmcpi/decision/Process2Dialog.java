/*
 * Edits one ProcessDO in a modal Swing dialog and builds a different layout for process type 0, 1
 * or 6 (the types whose title keys are the sas, model and web ones). The constructor records the
 * original folder, business contexts and physical name. It then builds the main panel, creating
 * the details tab before the variables tab, so the usage radio buttons exist before the variable
 * tables are set up. Edits stay in the widgets until saveData copies them into the same ProcessDO,
 * which getUpdatedProcess does for doSave when OK is pressed. After a successful save, or on
 * Cancel (which also unlocks the definition), the temporary processes map goes to
 * DeleteTempProcessesCommand. For type 0, the usage radio buttons swap the tables between a free
 * set of variables and a fixed arbitration set, and _availableProcessMode records which set is
 * loaded.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ActivityMethodDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteTempProcessesCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.EditWebService2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.RefreshProcess2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveProcess2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SelectedBusinessContextsListPanel;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The type code read from the ProcessDO decides which widget fields get built, so several fields
 * below stay null for other types. The later methods test the type, or test for null, before using
 * them.
 */
public class Process2Dialog extends BaseDialog
{
  /**
   * Side length in pixels of the pad label beside the output table while the output table's own
   * button panel is visible. A value of 0 makes the pad take no room.
   */
  private static int BUTTONON_PAD;
  
  /**
   * Side length in pixels of the pad label while the output button panel is hidden for arbitration
   * usage, so the pad holds a 27 by 27 space in that row instead.
   */
  private static int BUTTONOFF_PAD;
  
  private ProcessDO _process;
  
  private AbstractMACategoryNode _node;
  
  private JTextField _physicalNameField;
  
  /**
   * Physical name as it was when the dialog opened. doSave compares it with the edited name to
   * decide whether the save must be given an old physical name.
   */
  private String _oldPhysicalName;
  
  private JTextField _nameField;
  
  private TextAreaPanel _descField;
  
  private JTextField _folderField;
  
  private JButton _browseFolderButton;
  
  private JTextField _tableField;
  
  private JLabel _webServiceNameValueLabel;
  
  private JLabel _methodNameLabel;
  
  private JComboBox _webServiceTypeCombo;
  
  private JLabel _buttonPad;
  
  /**
   * Copied from the process at construction. It picks the read-only title and, in onShow, disables
   * OK.
   */
  private boolean _readOnly;
  
  /**
   * True when the caller opens a process that has not been saved yet. doSave then never passes an
   * old physical name.
   */
  private boolean _isNew;
  
  private AddProcessVariable2Panel _inputTable;
  
  private AddProcessVariable2Panel _outputTable;
  
  private JButton _setLevelsOutButton;
  
  private JButton _setLevelsInButton;
  
  private JButton _selectAllInButton;
  
  private JButton _deselectAllInButton;
  
  private JButton _selectAllOutButton;
  
  private JButton _deselectAllOutButton;
  
  private JComboBox _connCombo;
  
  private JComboBox _systemResourcesCombo;
  
  private List<ResourceDO> _connections;
  
  private List<ResourceDO> _systemResources;
  
  /**
   * Map handed in by the caller. It is passed to DeleteTempProcessesCommand when the dialog closes
   * through Cancel, or through OK after a successful save.
   */
  private Map<String, ProcessDO> _tempProcesses;
  
  private JTabbedPane _tabs;
  
  private SelectedBusinessContextsListPanel _bcListPanel;
  
  private List<BusinessContextConciseInfoDO> _availableContexts;
  
  /**
   * Folder the process was in when the dialog opened. browseFolder hands it to the folder dialog,
   * while _process.getFolder() follows the current choice.
   */
  private FolderDO _definitionFolder;
  
  /**
   * Sticky flag: once any folder dialog reports a deletion, it stays true for the life of this
   * dialog.
   */
  private boolean _somethingDeleted;
  
  /**
   * Business contexts read from the process at construction. They are handed to
   * SaveProcess2Command together with the edited process.
   */
  private List _oldContexts;
  
  private JRadioButton _availableProcessRB;
  
  private JRadioButton _availableReplyRB;
  
  /**
   * Records which variable set the tables hold: true for the process-node set, false for the
   * arbitration set. Right after a radio click it can differ from the buttons, and
   * updateVariableTables uses that difference to detect a real change of usage.
   */
  private boolean _availableProcessMode;
  
  /**
   * Set only by the nine-argument constructor. It makes setWindowTitle prefer the duplicate title.
   */
  private boolean _isDuplicate;
  
  private static final String WEB_SERVICE_TYPE_BI;
  
  private static final String WEB_SERVICE_TYPE_STD;
  
  /**
   * Choices for the web service type combo. saveData compares the selected string with
   * WEB_SERVICE_TYPE_BI, so the stored flag depends on these exact resource strings.
   */
  private String[] webServiceTypes;
  
  /**
   * Runs once at class load. The two web service type labels are looked up here and shared by
   * every dialog instance.
   */
  static
  {
    BUTTONON_PAD = 0;
    
    BUTTONOFF_PAD = 27;
    
    WEB_SERVICE_TYPE_BI = SMCResources.getString(
        "Process2Dialog.webServiceType.biWebService.txt");
    
    WEB_SERVICE_TYPE_STD = SMCResources.getString(
        "Process2Dialog.webServiceType.standardWebService.txt");
  }
  
  /**
   * Every field must be assigned before the main panel is built, because the panel builders read
   * _process, _connections, _systemResources and _availableContexts. Type 1 gets the layout with
   * the display name on top; every other type gets the physical name on top.
   */
  public Process2Dialog(Workspace owner, ProcessDO process, AbstractMACategoryNode node, List<BusinessContextConciseInfoDO> availableContexts, List<ResourceDO> connections, Map<String, ProcessDO> tempProcesses, List<ResourceDO> systemResources, boolean isNew)
  {
    super(owner);
    
    this.webServiceTypes = new String[] { WEB_SERVICE_TYPE_BI, WEB_SERVICE_TYPE_STD };
    
    this._process = process;
    // The folder, the contexts and the physical name are read before any widget exists, so they
    // are captured before any edit is applied by saveData.
    this._definitionFolder = this._process.getFolder();
    this._oldContexts = this._process.getBusinessContexts();
    this._oldPhysicalName = this._process.getPhysicalName();
    this._node = node;
    this._readOnly = process.getIsReadOnly();
    this._availableContexts = availableContexts;
    this._connections = connections;
    this._tempProcesses = tempProcesses;
    this._systemResources = systemResources;
    this._isNew = isNew;
    this._somethingDeleted = false;
    // Process-node mode is the default. createDetailsPanel overwrites it from the radio buttons
    // for a type 0 process that has connections.
    this._availableProcessMode = true;
    this._isDuplicate = false;
    
    setResizable(true);
    setModal(true);
    if (this._process.getProcessType() == 1)
    {
      setMainPanel(createMainPanelModel());
    }
    else
    {
      setMainPanel(createMainPanel());
    }
    // The title is chosen here while _isDuplicate is still false. The duplicating constructor
    // therefore sets it a second time.
    setWindowTitle(process.getProcessType());
    setHelpProduct("masmcpi");
    setHelpTopic("smc_edit_process");
    addComponentListener(new MinimumFrameSize());
  }
  
  /**
   * Builds the dialog exactly as the eight-argument constructor does, then marks it as editing a
   * duplicate.
   */
  public Process2Dialog(Workspace owner, ProcessDO process, AbstractMACategoryNode node, List<BusinessContextConciseInfoDO> availableContexts, List<ResourceDO> connections, Map<String, ProcessDO> tempProcesses, List<ResourceDO> systemResources, boolean isNew, boolean isDuplicate)
  {
    this(owner, process, node, availableContexts, connections, tempProcesses, systemResources, isNew);
    this._isDuplicate = isDuplicate;
    // Needed because the delegated constructor already picked a title while _isDuplicate was
    // false.
    setWindowTitle(process.getProcessType());
  }
  
  /**
   * For each of the three types, picks a title key in the order duplicate, then editable, then
   * read-only. For example, type 6, not a duplicate and read-only, gives the web read-only title.
   * Any other type code leaves the title unchanged.
   */
  private void setWindowTitle(int type)
  {
    switch (type)
    {
    case 0: 
      if (this._isDuplicate)
      {
        setTitle(SMCResources.getString("Process2Dialog.sas.duplicate.window.title"));
      }
      else if (!this._readOnly) {
        setTitle(SMCResources.getString("Process2Dialog.sas.window.title"));
      } else {
        setTitle(SMCResources.getString("Process2Dialog.sas.readOnly.window.title"));
      }
      break;
    case 1: 
      if (this._isDuplicate)
      {
        setTitle(SMCResources.getString("Process2Dialog.model.duplicate.window.title"));
      }
      else if (!this._readOnly) {
        setTitle(SMCResources.getString("Process2Dialog.model.window.title"));
      } else {
        setTitle(SMCResources.getString("Process2Dialog.model.readOnly.window.title"));
      }
      break;
    case 6: 
      if (this._isDuplicate)
      {
        setTitle(SMCResources.getString("Process2Dialog.web.duplicate.window.title"));
      }
      else if (!this._readOnly) {
        setTitle(SMCResources.getString("Process2Dialog.web.window.title"));
      } else {
        setTitle(SMCResources.getString("Process2Dialog.web.readOnly.window.title"));
      }
      break;
    }
  }
  
  /**
   * Copies the current widget values into _process through saveData and returns that same object,
   * so each call applies the edits again. doSave uses this to get the process it saves.
   */
  public ProcessDO getUpdatedProcess()
  {
    saveData();
    return this._process;
  }
  
  public Map<String, ProcessDO> getTempProcessesMap()
  {
    return this._tempProcesses;
  }
  
  public ProcessDO getProcess()
  {
    return this._process;
  }
  
  public String getOldPhysicalName()
  {
    return this._oldPhysicalName;
  }
  
  /**
   * Swaps the edited object without rebuilding the widgets, so later saveData calls write the
   * widget values into the new object.
   */
  public void setProcess(ProcessDO process)
  {
    this._process = process;
  }
  
  /**
   * Reloads the web service name, the method name and both variable lists from _process into the
   * widgets, then marks every row of both tables selected or unselected as the argument says. It
   * uses the two labels that createDetailsPanel builds only for type 6. A process without a
   * resource shows an empty service name.
   */
  public void refreshProperties(boolean selected)
  {
    this._webServiceNameValueLabel.setText(this._process
      .getResource() != null ? this._process.getResource().getName() : "");
    
    ConsoleLog.logDebug("Web Service name:" + this._webServiceNameValueLabel.getText());
    
    this._methodNameLabel.setText(this._process.getPhysicalActivityName());
    
    ConsoleLog.logDebug("Method name:" + this._methodNameLabel.getText());
    
    this._inputTable.setVariables(this._process.getInputVariableList());
    this._inputTable.setSelectedState(selected);
    this._outputTable.setVariables(this._process.getOutputVariableList());
    this._outputTable.setSelectedState(selected);
  }
  
  /**
   * Layout for every type except 1. The physical name row comes first, with web wording for type
   * 6, sas wording for type 0 and generic wording otherwise, and the tabs fill the rest.
   */
  private WAPanel createMainPanel()
  {
    WAPanel panel = new WAPanel();
    panel.setLayout(new GridBagLayout());
    
    String nameLabelValue = SMCResources.getString("Process2Dialog.physicalName.control.label");
    if (this._process.getProcessType() == 6) {
      nameLabelValue = SMCResources.getString("Process2Dialog.webPhysicalName.control.label");
    } else if (this._process.getProcessType() == 0) {
      nameLabelValue = SMCResources.getString("Process2Dialog.sasPhysicalName.control.label");
    }
    JLabel physicalNameLabel = new JLabel(nameLabelValue);
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.insets = new Insets(10, 10, 10, 10);
    
    gc.gridwidth = 1;
    panel.add(physicalNameLabel, gc);
    
    this._physicalNameField = new JTextField(this._process.getPhysicalName());
    // REMAINDER ends the row and weightx 1 lets the field take the extra width. The tabs added
    // next get weighty 1, so they take all vertical growth.
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.weightx = 1.0D;
    gc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(this._physicalNameField, gc);
    
    gc.weighty = 1.0D;
    gc.weightx = 1.0D;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 10, 10, 10);
    
    // The details tab is built before the variables tab. The details tab creates the radio buttons
    // and the variables tab creates the tables and the pad, and configureVariableTables below
    // needs both.
    this._tabs = new JTabbedPane();
    this._tabs.addTab(SMCResources.getString("Process2Dialog.details.tab.txt"), 
      createDetailsPanel());
    this._tabs.addTab(
      SMCResources.getString("Process2Dialog.variables.tab.txt"), createVariablesPanel());
    panel.add(this._tabs, gc);
    // For type 0, locks or frees the table rows to match the usage loaded from the process. It
    // runs last because it touches widgets from both tabs.
    if (this._process.getProcessType() == 0) {
      configureVariableTables(this._availableReplyRB.isSelected());
    }
    return panel;
  }
  
  /**
   * Type 1 layout: the editable display name sits on top. The details tab skips its own name row
   * for this type and shows the physical name only as a label.
   */
  private WAPanel createMainPanelModel()
  {
    WAPanel panel = new WAPanel();
    panel.setLayout(new GridBagLayout());
    
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.insets = new Insets(10, 10, 10, 5);
    gc.gridwidth = 1;
    gc.weightx = 0.0D;
    JLabel nameLabel = new JLabel(
      SMCResources.getString("ModelProcessDialog.name.control.label"));
    panel.add(nameLabel, gc);
    
    this._nameField = new JTextField(this._process.getName());
    gc.insets = new Insets(10, 10, 10, 10);
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.weightx = 1.0D;
    gc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(this._nameField, gc);
    
    gc.weighty = 1.0D;
    gc.weightx = 1.0D;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 10, 10, 10);
    
    this._tabs = new JTabbedPane();
    this._tabs.addTab(SMCResources.getString("Process2Dialog.details.tab.txt"), 
      createDetailsPanel());
    this._tabs.addTab(
      SMCResources.getString("Process2Dialog.variables.tab.txt"), createVariablesPanel());
    panel.add(this._tabs, gc);
    
    return panel;
  }
  
  /**
   * Builds the detail rows in a GridBagLayout where a REMAINDER gridwidth ends each row. The type
   * adds rows before the shared name, description, contexts and folder rows, and type 0 with
   * connections, or type 1 with system resources, adds rows after them.
   */
  private JPanel createDetailsPanel()
  {
    JPanel retPanel = new JPanel();
    retPanel.setLayout(new BorderLayout());
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.NORTHWEST;
    // Top inset of the name row. It stays 0 when type-specific rows come before it and becomes 10
    // when the name row opens the panel, which happens for every type other than 1 and 6.
    int top = 0;
    if (this._process.getProcessType() == 6)
    {
      gc.gridwidth = 1;
      gc.weightx = 0.0D;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(10, 10, 5, 5);
      panel.add(new JLabel(SMCResources.getString("Process2Dialog.webService.control.label")), gc);
      
      gc.gridwidth = 1;
      gc.weightx = 1.0D;
      gc.fill = GridBagConstraints.HORIZONTAL;
      // An empty label when the process has no resource yet.
      this._webServiceNameValueLabel = new JLabel(this._process.getResource() != null ? this._process
        .getResource().getName() : "");
      panel.add(this._webServiceNameValueLabel, gc);
      
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.weightx = 0.0D;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(10, 10, 5, 10);
      gc.anchor = GridBagConstraints.EAST;
      JButton editBtn = new JButton(SMCResources.getString("Admin.BusinessContext.edit.txt"));
      // The command gets the dialog itself rather than the process, so it works on whatever
      // _process the dialog holds when the button is pressed.
      editBtn.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          EditWebService2Command cmd = new EditWebService2Command(Process2Dialog.this);
          cmd.execute();
        }
      });
      panel.add(editBtn, gc);
      
      gc.gridwidth = 1;
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.weightx = 0.0D;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0, 10, 10, 5);
      panel.add(new JLabel(SMCResources.getString("Process2Dialog.webMethod.control.label")), gc);
      
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.weightx = 1.0D;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0, 10, 5, 10);
      
      String methodNameValue = this._process.getPhysicalActivityName();
      this._methodNameLabel = new JLabel(methodNameValue);
      panel.add(this._methodNameLabel, gc);
      
      gc.gridwidth = 1;
      gc.anchor = GridBagConstraints.WEST;
      gc.weightx = 0.0D;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(5, 10, 10, 5);
      panel.add(new JLabel(
        SMCResources.getString("Process2Dialog.webProcessType.control.label")), gc);
      
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.weightx = 1.0D;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0, 10, 5, 10);
      
      // The initial selection follows isUseBIWebService. saveData turns the selection back into
      // that flag.
      this._webServiceTypeCombo = new JComboBox(new DefaultComboBoxModel(this.webServiceTypes));
      if (this._process.isUseBIWebService()) {
        this._webServiceTypeCombo.setSelectedItem(WEB_SERVICE_TYPE_BI);
      } else {
        this._webServiceTypeCombo.setSelectedItem(WEB_SERVICE_TYPE_STD);
      }
      panel.add(this._webServiceTypeCombo, gc);
    }
    else if (this._process.getProcessType() == 1)
    {
      gc.gridwidth = 1;
      gc.weightx = 0.0D;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(10, 10, 10, 5);
      panel.add(new JLabel(SMCResources.getString("Process2Dialog.name.model.control.label")), gc);
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.weightx = 1.0D;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(10, 10, 10, 10);
      // A plain label, so the physical name cannot be edited for type 1.
      panel.add(new JLabel(this._process.getPhysicalName()), gc);
    }
    else
    {
      top = 10;
    }
    gc.insets = new Insets(top, 10, 5, 5);
    JLabel nameLabel = new JLabel(SMCResources.getString("Process2Dialog.name.control.label"));
    gc.gridwidth = 1;
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.weightx = 0.0D;
    gc.fill = GridBagConstraints.NONE;
    // For type 1 the name label and field are not added here, because createMainPanelModel already
    // created _nameField. Building another here would replace the field shown at the top.
    if (this._process.getProcessType() != 1) {
      panel.add(nameLabel, gc);
    }
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.weightx = 1.0D;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(top, 10, 10, 10);
    if (this._process.getProcessType() != 1)
    {
      this._nameField = new JTextField(this._process.getName());
      panel.add(this._nameField, gc);
    }
    // Every row below the name row starts without a top inset.
    top = 0;
    
    JLabel descLabel = new JLabel(SMCResources.getString(
      "Process2Dialog.description.control.label"));
    gc.weightx = 0.0D;
    gc.gridwidth = 1;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.insets = new Insets(top, 10, 10, 5);
    panel.add(descLabel, gc);
    
    this._descField = new TextAreaPanel(this._process.getDescription());
    gc.weightx = 1.0D;
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(top, 10, 10, 10);
    panel.add(this._descField, gc);
    
    gc.weightx = 0.0D;
    gc.weighty = 0.0D;
    gc.gridwidth = 1;
    gc.insets = new Insets(0, 10, 5, 5);
    gc.fill = GridBagConstraints.NONE;
    panel.add(new JLabel(
      SMCResources.getString("Process2Dialog.businessContexts.control.label")), gc);
    
    // The panel receives the process's current contexts and the contexts that can be chosen.
    // saveData later reads getCompleteBusinessContextList from it.
    this._bcListPanel = new SelectedBusinessContextsListPanel(this._process
      .getBusinessContexts(), this._availableContexts);
    gc.weightx = 1.0D;
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 10, 5, 10);
    panel.add(this._bcListPanel, gc);
    
    JLabel folderLabel = new JLabel(SMCResources.getString(
      "Process2Dialog.folder.control.label"));
    gc.weightx = 0.0D;
    gc.gridwidth = 1;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new Insets(0, 10, 5, 5);
    panel.add(folderLabel, gc);
    
    // Not editable; only browseFolder changes this text.
    this._folderField = new JTextField(Process2Node.getFolderPath(this._process.getFolder()));
    this._folderField.setEditable(false);
    gc.weightx = 1.0D;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 10, 5, 5);
    panel.add(this._folderField, gc);
    
    this._browseFolderButton = new JButton(SMCResources.getString(
      "Process2Dialog.browseButton.txt"));
    this._browseFolderButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        Process2Dialog.this.browseFolder();
      }
    });
    gc.weightx = 0.0D;
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(0, 10, 5, 10);
    panel.add(this._browseFolderButton, gc);
    // Built only for type 0 and only when a connection list was supplied. Otherwise _connCombo and
    // both radio buttons stay null.
    if ((this._process.getProcessType() == 0) && (this._connections != null))
    {
      JLabel connLabel = new JLabel(SMCResources.getString(
        "Process2Dialog.SASConnection.control.label"));
      gc.weightx = 0.0D;
      gc.gridwidth = 1;
      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets(5, 10, 5, 5);
      panel.add(connLabel, gc);
      
      // A DefaultComboBoxModel built from an array starts with its first element selected. A
      // non-editable JComboBox changes its selection only when an equal item is in the list, so
      // the process resource is preselected only if ResourceDO equality finds it. Otherwise the
      // first connection stays selected and is what saveData stores.
      this._connCombo = new JComboBox(new DefaultComboBoxModel(this._connections
        .toArray()));
      if (this._process.getResource() != null) {
        this._connCombo.setSelectedItem(this._process.getResource());
      }
      gc.weightx = 1.0D;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(5, 10, 5, 10);
      gc.gridwidth = GridBagConstraints.REMAINDER;
      panel.add(this._connCombo, gc);
      
      this._availableProcessRB = new JRadioButton(
        SMCResources.getString("Process2Dialog.availableOnProcessNodeOnly.radio.txt"));
      this._availableReplyRB = new JRadioButton(
        SMCResources.getString("Process2Dialog.availableOnReplyNodeOnly.radio.txt"));
      // ARBITRATION usage selects the reply option. Any other usage value, including null, selects
      // the process-node option.
      if (this._process.getUsage() == ProcessDO.Usage.ARBITRATION)
      {
        this._availableProcessRB.setSelected(false);
        this._availableReplyRB.setSelected(true);
      }
      else
      {
        this._availableProcessRB.setSelected(true);
        this._availableReplyRB.setSelected(false);
      }
      // Records the loaded mode, so the first click is compared with the set of variables the
      // tables actually hold.
      this._availableProcessMode = this._availableProcessRB.isSelected();
      // The ButtonGroup makes the two options mutually exclusive.
      ButtonGroup bg = new ButtonGroup();
      bg.add(this._availableProcessRB);
      bg.add(this._availableReplyRB);
      
      JPanel availPanel = new JPanel();
      availPanel.setLayout(new GridBagLayout());
      availPanel.setBorder(BorderFactory
        .createTitledBorder(SMCResources.getString("Process2Dialog.makeAvailable.border.txt")));
      
      GridBagConstraints c = new GridBagConstraints();
      c.weightx = 1.0D;
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.FIRST_LINE_START;
      c.gridwidth = GridBagConstraints.REMAINDER;
      availPanel.add(this._availableProcessRB, c);
      availPanel.add(this._availableReplyRB, c);
      
      gc.weightx = 0.0D;
      gc.fill = GridBagConstraints.NONE;
      panel.add(availPanel, gc);
      
      // Both buttons call the same handler, which decides from the selected states of the two
      // buttons and from _availableProcessMode.
      this._availableProcessRB.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          Process2Dialog.this.updateVariableTables(Process2Dialog.this._availableProcessRB);
        }
      });
      this._availableReplyRB.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          Process2Dialog.this.updateVariableTables(Process2Dialog.this._availableReplyRB);
        }
      });
    }
    // Built only for type 1 when a system resource list was supplied. Preselection follows the
    // same equality rule as the connection combo.
    if ((this._process.getProcessType() == 1) && (this._systemResources != null))
    {
      JLabel connLabel = new JLabel(
        SMCResources.getString("Process2Dialog.systemResources.control.label"));
      gc.weightx = 0.0D;
      gc.gridwidth = 1;
      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets(5, 10, 5, 5);
      panel.add(connLabel, gc);
      
      this._systemResourcesCombo = new JComboBox(new DefaultComboBoxModel(
        this._systemResources.toArray()));
      if (this._process.getResource() != null) {
        this._systemResourcesCombo.setSelectedItem(this._process.getResource());
      }
      gc.weightx = 1.0D;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(5, 10, 5, 10);
      gc.gridwidth = 2;
      panel.add(this._systemResourcesCombo, gc);
    }
    // Placing the grid at North keeps the rows at their preferred height, at the top of the tab,
    // when the tab grows.
    retPanel.add(panel, "North");
    return retPanel;
  }
  
  /**
   * Reacts to a usage change only when the selected option differs from _availableProcessMode, so
   * clicking the option already applied does nothing.
   */
  private void updateVariableTables(JRadioButton radio)
  {
    int r = 0;
    // Switching from process node to arbitration. The warning appears only if either table has
    // rows; when both are empty, r stays 0 and the switch goes ahead without asking.
    if ((this._availableReplyRB.isSelected()) && (this._availableProcessMode))
    {
      if (((this._inputTable.getVariables() != null) && 
        (this._inputTable.getVariables().size() > 0)) || ((this._outputTable
        .getVariables() != null) && 
        (this._outputTable.getVariables().size() > 0))) {
        r = MessageUtil.displayMessage(
          SMCResources.getString("Process2Dialog.variablesRemoved.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
      }
      // A result of 0 is taken as approval, the value of JOptionPane.YES_OPTION.
      if (r == 0)
      {
        // Builds the fixed arbitration inputs: three variables with type code 10 and one with type
        // code 0 whose value is -1. Each is required and takes its name, display name, description
        // and default value from resource strings. The four rows match setReadOnlyRows(4) in
        // configureVariableTables.
        List inVarLst = new ArrayList();
        List outVarLst = new ArrayList();
        IBVariableDO inV = new IBVariableDO(SMCResources.getString(
          "Process2Dialog.treatmentsInVariable.notrans"), 
          SMCResources.getString("Process2Dialog.treatmentsInVariableDescription.txt"), 10);
        
        inV.setName(SMCResources.getString(
          "Process2Dialog.treatmentsInVariableDisplayName.txt"));
        inV.setRequired(true);
        inV.setValue(new IBVariableValueDO(SMCResources.getString(
          "Process2Dialog.treatmentsInVariableValue.txt")));
        inVarLst.add(inV);
        inV = new IBVariableDO(SMCResources.getString(
          "Process2Dialog.treatmentsCustom.notrans"), 
          SMCResources.getString("Process2Dialog.treatmentsCustomDescription.txt"), 10);
        
        inV.setName(SMCResources.getString(
          "Process2Dialog.treatmentsCustomDisplayName.txt"));
        inV.setRequired(true);
        inV.setValue(new IBVariableValueDO(SMCResources.getString(
          "Process2Dialog.treatmentsCustomValue.txt")));
        inVarLst.add(inV);
        inV = new IBVariableDO(SMCResources.getString(
          "Process2Dialog.treatmentsCustomLists.notrans"), 
          SMCResources.getString("Process2Dialog.treatmentsCustomListsDescription.txt"), 10);
        
        inV.setName(SMCResources.getString(
          "Process2Dialog.treatmentsCustomListsDisplayName.txt"));
        inV.setRequired(true);
        inV.setValue(new IBVariableValueDO(SMCResources.getString(
          "Process2Dialog.treatmentsListsCustomValue.txt")));
        inVarLst.add(inV);
        inV = new IBVariableDO(SMCResources.getString(
          "Process2Dialog.ArbitrationCount.notrans"), 
          SMCResources.getString("Process2Dialog.ArbitrationCountDescription.txt"), 0);
        
        inV.setName(SMCResources.getString(
          "Process2Dialog.ArbitrationCountDisplayName.txt"));
        inV.setRequired(true);
        inV.setValue(new IBVariableValueDO(Integer.valueOf(-1)));
        inVarLst.add(inV);
        
        // A single output variable with type code 5. This one row matches setReadOnlyRows(1) on
        // the output table.
        IBVariableDO outV = new IBVariableDO(SMCResources.getString(
          "Process2Dialog.treatmentsOutVariable.notrans"), 
          SMCResources.getString("Process2Dialog.treatmentsOutVariableDescription.txt"), 5);
        
        outV.setName(SMCResources.getString(
          "Process2Dialog.treatmentsOutVariableDisplayName.txt"));
        outVarLst.add(outV);
        // The mode flag changes before the tables are reloaded, so the next click is measured
        // against the arbitration set.
        this._availableProcessMode = false;
        this._inputTable.setVariables(inVarLst);
        this._outputTable.setVariables(outVarLst);
        configureVariableTables(true);
      }
      else
      {
        // On a refusal the buttons are put back. Calling setSelected on a JRadioButton fires no
        // ActionEvent, so this does not call updateVariableTables again.
        this._availableReplyRB.setSelected(false);
        this._availableProcessRB.setSelected(true);
      }
    }
    else if ((this._availableProcessRB.isSelected()) && (!this._availableProcessMode))
    {
      if (((this._inputTable.getVariables() != null) && 
        (this._inputTable.getVariables().size() > 3)) || ((this._outputTable
        .getVariables() != null) && 
        (this._outputTable.getVariables().size() > 1))) {
        r = MessageUtil.displayMessage(
          SMCResources.getString("Process2Dialog.variablesRemoved.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
      }
      if (r == 0)
      {
        this._inputTable.setVariables(new ArrayList());
        this._outputTable.setVariables(new ArrayList());
        this._availableProcessMode = true;
        configureVariableTables(false);
      }
      else
      {
        this._availableReplyRB.setSelected(true);
        this._availableProcessRB.setSelected(false);
      }
    }
  }
  
  /**
   * Arbitration usage makes rows read-only and strips the output table's level column, identifier
   * column and button panel. It enlarges the pad to BUTTONOFF_PAD and hides the set-levels button.
   * The other branch restores each of these, so the method can be called repeatedly as the usage
   * changes.
   */
  private void configureVariableTables(boolean isArbitration)
  {
    if (isArbitration)
    {
      this._inputTable.setReadOnlyRows(4);
      this._outputTable.setReadOnlyRows(1);
      this._outputTable.setLevelColumnVisible(false);
      this._outputTable.setIdentifierColumnVisible(false);
      this._outputTable.getMutableTablePanel().getButtonPanel().setVisible(false);
      this._buttonPad.setPreferredSize(new Dimension(BUTTONOFF_PAD, BUTTONOFF_PAD));
      this._buttonPad.setMaximumSize(new Dimension(BUTTONOFF_PAD, BUTTONOFF_PAD));
      this._buttonPad.setMinimumSize(new Dimension(BUTTONOFF_PAD, BUTTONOFF_PAD));
      this._setLevelsOutButton.setVisible(false);
    }
    else
    {
      this._outputTable.setReadOnlyRows(0);
      this._inputTable.setReadOnlyRows(0);
      this._outputTable.setLevelColumnVisible(true);
      this._outputTable.setIdentifierColumnVisible(true);
      this._outputTable.getMutableTablePanel().getButtonPanel().setVisible(true);
      this._buttonPad.setPreferredSize(new Dimension(BUTTONON_PAD, BUTTONON_PAD));
      this._buttonPad.setMaximumSize(new Dimension(BUTTONON_PAD, BUTTONON_PAD));
      this._buttonPad.setMinimumSize(new Dimension(BUTTONON_PAD, BUTTONON_PAD));
      this._setLevelsOutButton.setVisible(true);
    }
  }
  
  /**
   * The label exists only for type 6, so for any other type this call changes nothing.
   */
  public void setWebServiceNameValueLabel(String val)
  {
    if (this._webServiceNameValueLabel != null) {
      this._webServiceNameValueLabel.setText(val);
    }
  }
  
  /**
   * The input panel fills the first grid row. The output panel and the pad label share the second
   * row.
   */
  private JPanel createVariablesPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.weighty = 1.0D;
    gc.weightx = 1.0D;
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(10, 10, 5, 10);
    gc.anchor = GridBagConstraints.NORTHWEST;
    panel.add(createInputPanel(), gc);
    
    gc.insets = new Insets(0, 10, 10, 0);
    gc.gridwidth = 1;
    
    // The pad is created before createOutputPanel runs, because that method resizes it for a type
    // 0 process with arbitration usage.
    this._buttonPad = new JLabel();
    this._buttonPad.setPreferredSize(new Dimension(BUTTONON_PAD, BUTTONON_PAD));
    this._buttonPad.setMaximumSize(new Dimension(BUTTONON_PAD, BUTTONON_PAD));
    this._buttonPad.setMinimumSize(new Dimension(BUTTONON_PAD, BUTTONON_PAD));
    panel.add(createOutputPanel(), gc);
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.fill = GridBagConstraints.NONE;
    gc.weightx = 0.0D;
    panel.add(this._buttonPad, gc);
    
    return panel;
  }
  
  private String getMethodDisplayName()
  {
    String retVal = "";
    WebServiceResourceDO resource = (WebServiceResourceDO)this._process
      .getResource();
    if (resource != null)
    {
      List methods = resource.getActivityMethods();
      if ((methods != null) && (methods.size() >= 1))
      {
        ActivityMethodDO method = (ActivityMethodDO)methods.get(0);
        if (methods.size() == 1) {
          methods.add(1, method);
        }
        retVal = method.getDisplayName();
      }
    }
    return retVal;
  }
  
  private String getNameValue()
  {
    String retVal = "";
    WebServiceResourceDO resource = (WebServiceResourceDO)this._process
      .getResource();
    if (resource != null)
    {
      List methods = resource.getActivityMethods();
      if ((methods != null) && (methods.size() == 2))
      {
        ActivityMethodDO method = (ActivityMethodDO)methods.get(1);
        
        retVal = method.getDisplayName();
      }
    }
    return retVal;
  }
  
  private void setNameValue(String value)
  {
    WebServiceResourceDO resource = (WebServiceResourceDO)this._process
      .getResource();
    if (resource != null)
    {
      List methods = resource.getActivityMethods();
      if ((methods != null) && (methods.size() == 2))
      {
        ActivityMethodDO method = (ActivityMethodDO)methods.get(1);
        method.setDisplayName(value);
      }
    }
  }
  
  /**
   * Builds the input table and sets which columns show and which can be edited according to the
   * type. Only type 6 gets the select-all button row under it.
   */
  private JPanel createInputPanel()
  {
    JPanel panel = new JPanel(new GridBagLayout());
    
    this._inputTable = new AddProcessVariable2Panel(
      SMCResources.getString("Process2Dialog.inputName.notrans"), 
      "Process2Dialog.inputDisplayName.fmt", this._process.getProcessType(), true);
    
    this._inputTable.setVariables(this._process.getInputVariableList());
    this._inputTable.getTable().setRowSelectionAllowed(true);
    // Column 2 is relabeled with the display-name header, and column 5 gets an identifier editor
    // bound to this table.
    this._inputTable.setColumnHeaderLabel(2, 
      SMCResources.getString("Process2Dialog.displayNameCol.txt"));
    this._inputTable.setColumnCellEditor(5, new Identifier2CellEditor(this._inputTable));
    
    // Any selection change re-evaluates the enabled state of the buttons.
    this._inputTable.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        Process2Dialog.this.onSelectionChanged();
      }
    });
    // Both tables get the same preferred size of 650 by 135 pixels.
    this._inputTable.setPreferredSize(new Dimension(650, 135));
    // Type 0 hides the select column and shows the required column. Types 1 and 6 also lock the
    // type and physical name columns, and only type 6 shows the select column.
    if (this._process.getProcessType() == 0)
    {
      this._inputTable.setSelectColumnVisible(false);
      
      this._inputTable.setRequiredColumnVisible(true);
      this._inputTable.setLevelColumnVisible(false);
    }
    else if (this._process.getProcessType() == 1)
    {
      this._inputTable.setSelectColumnVisible(false);
      
      this._inputTable.setRequiredColumnVisible(true);
      this._inputTable.setLevelColumnVisible(false);
      this._inputTable.setTypeColumnEditable(false);
      this._inputTable.setPhysicalNameColumnEditable(false);
    }
    else if (this._process.getProcessType() == 6)
    {
      this._inputTable.setSelectColumnVisible(true);
      
      this._inputTable.setRequiredColumnVisible(true);
      this._inputTable.setLevelColumnVisible(false);
      this._inputTable.setTypeColumnEditable(false);
      this._inputTable.setPhysicalNameColumnEditable(false);
    }
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridy = 0;
    gc.weighty = 0.0D;gc.weightx = 0.0D;
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.insets = new Insets(0, 0, 3, 0);
    panel.add(new JLabel(
      SMCResources.getString("Process2Dialog.inputVars.groupbox.title")), gc);
    gc.gridy += 1;
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.weightx = 1.0D;gc.weighty = 1.0D;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 0, 0, 0);
    panel.add(this._inputTable, gc);
    gc.insets = new Insets(5, 0, 0, 0);
    gc.gridy += 1;
    gc.gridwidth = 1;
    gc.weightx = 0.0D;gc.weighty = 0.0D;
    gc.fill = GridBagConstraints.NONE;
    if (this._process.getProcessType() == 6) {
      panel.add(createInputButtonPanel(), gc);
    }
    return panel;
  }
  
  /**
   * Builds the output table with the level column visible for every handled type. Only types 1 and
   * 6 lock the type and physical name columns.
   */
  private JPanel createOutputPanel()
  {
    JPanel panel = new JPanel(new GridBagLayout());
    
    this._outputTable = new AddProcessVariable2Panel(
      SMCResources.getString("Process2Dialog.outputName.notrans"), 
      "Process2Dialog.inputDisplayName.fmt", this._process.getProcessType(), false);
    
    this._outputTable.setVariables(this._process.getOutputVariableList());
    this._outputTable.setColumnHeaderLabel(2, 
      SMCResources.getString("Process2Dialog.displayNameCol.txt"));
    this._outputTable.setColumnCellEditor(5, new Identifier2CellEditor(this._outputTable));
    
    this._outputTable.getTable().setRowSelectionAllowed(true);
    this._outputTable.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        Process2Dialog.this.onSelectionChanged();
      }
    });
    this._outputTable.setPreferredSize(new Dimension(650, 135));
    if (this._process.getProcessType() == 0)
    {
      this._outputTable.setSelectColumnVisible(false);
      this._outputTable.setRequiredColumnVisible(false);
      this._outputTable.setLevelColumnVisible(true);
      // When the process is loaded with arbitration usage, the output buttons are hidden and the
      // pad enlarged straight away. createMainPanel later applies the rest through
      // configureVariableTables.
      if (this._process.getUsage() == ProcessDO.Usage.ARBITRATION)
      {
        this._outputTable.getMutableTablePanel().getButtonPanel()
          .setVisible(false);
        this._buttonPad.setPreferredSize(new Dimension(BUTTONOFF_PAD, BUTTONOFF_PAD));
        this._buttonPad.setMaximumSize(new Dimension(BUTTONOFF_PAD, BUTTONOFF_PAD));
        this._buttonPad.setMinimumSize(new Dimension(BUTTONOFF_PAD, BUTTONOFF_PAD));
      }
    }
    else if (this._process.getProcessType() == 6)
    {
      this._outputTable.setSelectColumnVisible(true);
      this._outputTable.setRequiredColumnVisible(false);
      this._outputTable.setLevelColumnVisible(true);
      this._outputTable.setTypeColumnEditable(false);
      this._outputTable.setPhysicalNameColumnEditable(false);
    }
    else if (this._process.getProcessType() == 1)
    {
      this._outputTable.setSelectColumnVisible(true);
      this._outputTable.setRequiredColumnVisible(false);
      this._outputTable.setLevelColumnVisible(true);
      this._outputTable.setTypeColumnEditable(false);
      this._outputTable.setPhysicalNameColumnEditable(false);
    }
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridy = 0;
    gc.weighty = 0.0D;gc.weightx = 0.0D;
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.insets = new Insets(0, 0, 3, 0);
    panel.add(new JLabel(
      SMCResources.getString("Process2Dialog.outputVars.groupbox.title")), gc);
    gc.gridy += 1;
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.weightx = 1.0D;gc.weighty = 1.0D;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 0, 0, 0);
    panel.add(this._outputTable, gc);
    gc.insets = new Insets(5, 0, 0, 0);
    gc.gridy += 1;
    gc.gridwidth = 1;
    gc.weightx = 0.0D;gc.weighty = 0.0D;
    gc.fill = GridBagConstraints.NONE;
    // Type 6 gets select-all, deselect-all and set-levels buttons; other types get only a
    // set-levels button. Either way _setLevelsOutButton is assigned, which onSelectionChanged and
    // configureVariableTables depend on.
    if (this._process.getProcessType() == 6)
    {
      panel.add(createOutputButtonPanel(), gc);
    }
    else
    {
      this._setLevelsOutButton = new JButton(
        SMCResources.getString("Process2Dialog.setLevelsButton.txt"));
      this._setLevelsOutButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          Process2Dialog.this.setLevels(Process2Dialog.this._outputTable);
        }
      });
      // Stays disabled until onSelectionChanged sees more than one selected output row.
      this._setLevelsOutButton.setEnabled(false);
      
      panel.add(this._setLevelsOutButton, gc);
    }
    return panel;
  }
  
  /**
   * Select-all and deselect-all set the select state of every row in the input table.
   */
  private JPanel createInputButtonPanel()
  {
    JPanel p = new JPanel();
    p.setLayout(new FlowLayout());
    
    this._selectAllInButton = new JButton(
      SMCResources.getString("AddProcessVariableTablePanel.selectAll.button.txt"));
    this._selectAllInButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Process2Dialog.this._inputTable.setSelectedState(true);
      }
    });
    p.add(this._selectAllInButton);
    
    this._deselectAllInButton = new JButton(
      SMCResources.getString("AddProcessVariableTablePanel.deSelectAll.button.txt"));
    this._deselectAllInButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Process2Dialog.this._inputTable.setSelectedState(false);
      }
    });
    p.add(this._deselectAllInButton);
    if (this._process.getProcessType() != 6)
    {
      this._setLevelsInButton = new JButton(
        SMCResources.getString("Process2Dialog.setLevelsButton.txt"));
      
      this._setLevelsInButton.setEnabled(false);
      this._selectAllInButton.setEnabled(false);
      this._deselectAllInButton.setEnabled(false);
      this._setLevelsInButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          Process2Dialog.this.setLevels(Process2Dialog.this._inputTable);
        }
      });
      p.add(this._setLevelsInButton);
    }
    return p;
  }
  
  /**
   * Output counterparts of the input buttons plus set-levels. All three start disabled until
   * onSelectionChanged evaluates the table.
   */
  private JPanel createOutputButtonPanel()
  {
    JPanel p = new JPanel();
    p.setLayout(new FlowLayout());
    
    this._selectAllOutButton = new JButton(
      SMCResources.getString("AddProcessVariableTablePanel.selectAll.button.txt"));
    this._selectAllOutButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Process2Dialog.this._outputTable.setSelectedState(true);
      }
    });
    p.add(this._selectAllOutButton);
    
    this._deselectAllOutButton = new JButton(
      SMCResources.getString("AddProcessVariableTablePanel.deSelectAll.button.txt"));
    this._deselectAllOutButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Process2Dialog.this._outputTable.setSelectedState(false);
      }
    });
    p.add(this._deselectAllOutButton);
    this._setLevelsOutButton = new JButton(
      SMCResources.getString("Process2Dialog.setLevelsButton.txt"));
    
    this._setLevelsOutButton.setEnabled(false);
    this._deselectAllOutButton.setEnabled(false);
    this._selectAllOutButton.setEnabled(false);
    this._setLevelsOutButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        Process2Dialog.this.setLevels(Process2Dialog.this._outputTable);
      }
    });
    p.add(this._setLevelsOutButton);
    return p;
  }
  
  /**
   * Asks for a level in SelectLevel2Dialog and, after show returns, applies it to the selected
   * rows of the given table.
   */
  private void setLevels(AddProcessVariable2Panel table)
  {
    SelectLevel2Dialog dialog = new SelectLevel2Dialog(this);
    dialog.show();
    
    String level = dialog.getSelectedLevel();
    // A null level means no level was chosen, so nothing changes.
    if (level != null)
    {
      List varList = table.getVariables();
      
      int[] selRows = table.getTable().getSelectedRows();
      for (int i = 0; i < selRows.length; i++)
      {
        // Selected indices are view rows. Converting them to model rows keeps a sorted or filtered
        // view from assigning the level to the wrong variable; negative results are skipped.
        int modelRow = table.getTable().convertMARowIndexToMAModel(selRows[i]);
        if (modelRow >= 0)
        {
          IBVariableDO var = (IBVariableDO)varList.get(modelRow);
          // Rows whose type does not accept the level keep their old level without a message. For
          // example, with three rows selected and one invalid, two are updated.
          if (VarHelper2.isLevelValid(var.getType(), level)) {
            var.setLevel(level);
          }
        }
      }
      // Redraws the table so the new levels appear.
      table.getTable().refreshTable(true);
    }
  }
  
  /**
   * Opens the folder picker on the current folder, with the definition folder captured at
   * construction.
   */
  private void browseFolder()
  {
    SelectProcessFolderDialog dialog = new SelectProcessFolderDialog(this);
    dialog.setSelectedFolder(this._process.getFolder());
    dialog.setDefinitionFolder(this._definitionFolder);
    dialog.show();
    // Once a deletion has been reported it is never reset by a later dialog that reports none.
    if (!this._somethingDeleted) {
      this._somethingDeleted = dialog.getSomethingDeleted();
    }
    // Only a return value of 1 applies the chosen folder. Any other value keeps the previous
    // folder and path text.
    if (dialog.getReturnValue() == 1)
    {
      FolderDO folder = dialog.getSelectedFolder();
      this._process.setFolder(folder);
      this._folderField.setText(Process2Node.getFolderPath(folder));
    }
  }
  
  public boolean getSomethingDeleted()
  {
    return this._somethingDeleted;
  }
  
  private void browseTable()
  {
    SelectTable2Dialog dialog = new SelectTable2Dialog(this);
    dialog.setSelectedTable(this._process.getLibName(), this._process.getTableName());
    dialog.show();
    String[] names = dialog.getSelectedTable();
    if ((names != null) && (
      (!names[0].equals(this._process.getLibName())) || (!names[1].equals(this._process
      .getTableName()))))
    {
      this._process.setLibName(names[0]);
      this._process.setTableName(names[1]);
      this._tableField.setText(getTableLabel());
      
      refresh();
    }
  }
  
  private void refresh()
  {
    RefreshProcess2Command cmd = new RefreshProcess2Command();
    
    cmd.execute(this);
  }
  
  /**
   * Returns its flag unchanged. No field exchange happens here; widget values reach the process
   * only through saveData.
   */
  protected boolean doDataExchange(boolean bSaveAndValidate)
  {
    return bSaveAndValidate;
  }
  
  /**
   * OK is disabled for a read-only process, and for type 1 whose persist state is not
   * "persistStateOK". Putting the literal first makes a null state count as not OK.
   */
  protected void onShow()
  {
    if ((this._readOnly) || ((this._process.getProcessType() == 1) && 
      (!"persistStateOK".equals(this._process.getPersistState())))) {
      this.m_btnOk.setEnabled(false);
    }
  }
  
  /**
   * Checks run in a fixed order, and each later check runs only while rval is still true, so at
   * most one of the messages shown here appears.
   */
  protected boolean validateData()
  {
    boolean rval = true;
    
    String missingMsg = SMCResources.getString("Process2Dialog.noPhysicalNameMsg.txt");
    String dupMsg = SMCResources.getString("Process2Dialog.dupPhysicalNameMsg.txt");
    String invalidMsg = SMCResources.getString("Common.invalidNameMessage.txt");
    
    String missingDispMsg = SMCResources.getString("Process2Dialog.noDisplayNameMsg.txt");
    String dupDispMsg = SMCResources.getString("Process2Dialog.dupDisplayNameMsg.txt");
    String invalidDispMsg = SMCResources.getString("Common.invalidDisplayNameMessage.txt");
    // Picks the message keys by type. Types 0 and 6 change the physical-name messages; type 1
    // changes the display-name messages.
    if (this._process.getProcessType() == 0)
    {
      missingMsg = SMCResources.getString("Process2Dialog.noSASIdMsg.txt");
      dupMsg = SMCResources.getString("Process2Dialog.dupSASIdMsg.txt");
      invalidMsg = SMCResources.getString("Process2Dialog.invalidSASIdMsg.txt");
    }
    else if (this._process.getProcessType() == 6)
    {
      missingMsg = SMCResources.getString("Process2Dialog.noWebIdMsg.txt");
      dupMsg = SMCResources.getString("Process2Dialog.dupWebIdMsg.txt");
      invalidMsg = SMCResources.getString("Process2Dialog.invalidWebIdMsg.txt");
    }
    else if (this._process.getProcessType() == 1)
    {
      missingDispMsg = SMCResources.getString("Process2Dialog.noNameMsg.txt");
      dupDispMsg = SMCResources.getString("Process2Dialog.dupNameMsg.txt");
      invalidDispMsg = SMCResources.getString("Common.invalidNameMessage.txt");
    }
    // The physical name field is null in the type 1 layout, so these checks are skipped for that
    // type.
    if (this._physicalNameField != null)
    {
      // Blank input counts as missing, so "  " trims to "" and shows the missing-name message.
      String physicalName = this._physicalNameField.getText().trim();
      if (physicalName.equals(""))
      {
        MessageUtil.displayMessage(missingMsg);
        rval = false;
      }
      // Type 0 uses the RDM and SAS variable-name rule; every other type uses the CI and RDM name
      // rule.
      if (this._process.getProcessType() == 0)
      {
        if ((rval) && (!SMCUtil.isValidRdmAndSASVariableName(physicalName)))
        {
          MessageUtil.displayMessage(invalidMsg);
          rval = false;
        }
      }
      else if ((rval) && (!SMCUtil.isValidCiAndRdmName(physicalName)))
      {
        MessageUtil.displayMessage(invalidMsg);
        rval = false;
      }
      // Uniqueness is asked of the tree node, passing the process id so the process does not clash
      // with itself. The node's class decides which lookup runs, and a node of neither class skips
      // the check.
      if ((rval) && ((this._node instanceof Process2Node)) && 
        (!((Process2Node)this._node).isUniqueProcessPhysicalName(physicalName, this._process
        .getId())))
      {
        MessageUtil.displayMessage(dupMsg);
        rval = false;
      }
      if ((rval) && ((this._node instanceof Model2Node)) && 
        (!((Model2Node)this._node).isUniqueModelPhysicalName(physicalName, this._process.getId())))
      {
        MessageUtil.displayMessage(dupMsg);
        rval = false;
      }
    }
    // The display name is checked for every type, because _nameField is created in both layouts.
    String name = this._nameField.getText().trim();
    if ((rval) && (name.equals("")))
    {
      MessageUtil.displayMessage(missingDispMsg);
      rval = false;
    }
    if ((rval) && (!SMCUtil.isValidCIName(name)))
    {
      MessageUtil.displayMessage(invalidDispMsg);
      rval = false;
    }
    if ((rval) && ((this._node instanceof Process2Node)) && 
      (!((Process2Node)this._node).isUniqueProcessDisplayName(name, this._process.getId())))
    {
      MessageUtil.displayMessage(dupDispMsg);
      rval = false;
    }
    if ((rval) && ((this._node instanceof Model2Node)) && 
      (!((Model2Node)this._node).isUniqueModelDisplayName(name, this._process.getId())))
    {
      MessageUtil.displayMessage(dupDispMsg);
      rval = false;
    }
    // General variable checks run on the input and output lists combined, with the process type
    // passed along.
    if (rval)
    {
      List allVars = new ArrayList();
      allVars.addAll(this._inputTable.getVariables());
      allVars.addAll(this._outputTable.getVariables());
      rval = VarHelper2.validateVars(allVars, this._process.getProcessType());
    }
    // Identifiers must be unique within each table separately, so the same identifier may appear
    // once in the inputs and once in the outputs.
    if ((rval) && 
      (!VarHelper2.validateUniqueIdentifiers(this._inputTable.getVariables())))
    {
      MessageUtil.displayMessage(SMCResources.getString(
        "Process2Dialog.dupIdentifierMsg.txt"));
      rval = false;
    }
    if ((rval) && 
      (!VarHelper2.validateUniqueIdentifiers(this._outputTable.getVariables())))
    {
      MessageUtil.displayMessage(SMCResources.getString(
        "Process2Dialog.dupIdentifierMsg.txt"));
      rval = false;
    }
    // Variable display names must be unique within each table for types 0, 6 and 1; other types
    // skip this check.
    if ((this._process.getProcessType() == 0) || (this._process.getProcessType() == 6) || (this._process.getProcessType() == 1))
    {
      if ((rval) && (!VarHelper2.validateUniqueNames(this._inputTable.getVariables())))
      {
        MessageUtil.displayMessage(SMCResources.getString(
          "Process2Dialog.dupVariableDisplayNameMsg.txt"));
        rval = false;
      }
      if ((rval) && (!VarHelper2.validateUniqueNames(this._outputTable.getVariables())))
      {
        MessageUtil.displayMessage(SMCResources.getString(
          "Process2Dialog.dupVariableDisplayNameMsg.txt"));
        rval = false;
      }
    }
    // Physical variable names are checked for uniqueness within each table only for type 0.
    if (this._process.getProcessType() == 0)
    {
      if ((rval) && 
        (!VarHelper2.validateUniquePhysicalNames(this._inputTable.getVariables())))
      {
        MessageUtil.displayMessage(SMCResources.getString(
          "Process2Dialog.dupVariableNameMsg.txt"));
        rval = false;
      }
      if ((rval) && 
        (!VarHelper2.validateUniquePhysicalNames(this._outputTable.getVariables())))
      {
        MessageUtil.displayMessage(SMCResources.getString(
          "Process2Dialog.dupVariableNameMsg.txt"));
        rval = false;
      }
    }
    return rval;
  }
  
  private boolean validateUniqueInputsAndOutputs()
  {
    List selInVars = IBVariableDO.getSelectedVars(this._inputTable.getVariables());
    List selOutVars = IBVariableDO.getSelectedVars(this._outputTable.getVariables());
    for (Iterator inIter = selInVars.iterator(); inIter.hasNext();)
    {
      IBVariableDO inVar = (IBVariableDO)inIter.next();
      for (Iterator outIter = selOutVars.iterator(); outIter.hasNext();)
      {
        IBVariableDO outVar = (IBVariableDO)outIter.next();
        if (inVar.getPhysicalName().equals(outVar.getPhysicalName()))
        {
          MessageUtil.displayMessage(SMCResources.getMessageString(
            "Process2Dialog.varsNotUniqueMsg.fmt", inVar.getPhysicalName()));
          
          return false;
        }
      }
    }
    return true;
  }
  
  /**
   * Writes the widget values into _process. How the physical name and the activity name are set
   * depends on the type.
   */
  private void saveData()
  {
    if (this._process.getProcessType() == 6)
    {
      this._process.setPhysicalName(this._physicalNameField.getText().trim());
    }
    else if (this._process.getProcessType() == 1)
    {
      // For type 1 the physical activity name comes from the physical name of the selected system
      // resource.
      ResourceDO resource = (ResourceDO)this._systemResourcesCombo.getSelectedItem();
      this._process.setPhysicalActivityName(resource.getPhysicalName());
    }
    else if (this._physicalNameField != null)
    {
      this._process.setPhysicalName(this._physicalNameField.getText().trim());
      this._process.setPhysicalActivityName(this._physicalNameField.getText().trim());
    }
    this._process.setName(this._nameField.getText().trim());
    // The description is stored as typed, while both names are trimmed.
    this._process.setDescription(this._descField.getText());
    this._process.setInputVariableList(this._inputTable.getVariables());
    this._process.setOutputVariableList(this._outputTable.getVariables());
    // The complete list from the contexts panel replaces the process's contexts.
    this._process.setBusinessContexts(this._bcListPanel.getCompleteBusinessContextList());
    // Usage follows the radio buttons and is set only for type 0.
    if (this._process.getProcessType() == 0) {
      if (this._availableProcessRB.isSelected()) {
        this._process.setUsage(ProcessDO.Usage.PROCESS_NODE);
      } else {
        this._process.setUsage(ProcessDO.Usage.ARBITRATION);
      }
    }
    // Each combo is built for a single type, so at most one of these two blocks sets the resource.
    if (this._connCombo != null) {
      this._process.setResource((ResourceDO)this._connCombo.getSelectedItem());
    }
    if (this._systemResourcesCombo != null) {
      this._process.setResource((ResourceDO)this._systemResourcesCombo.getSelectedItem());
    }
    if (this._webServiceTypeCombo != null) {
      // The BI flag is true only when the selected string equals the BI label.
      this._process.setUseBIWebService(this._webServiceTypeCombo.getSelectedItem().equals(WEB_SERVICE_TYPE_BI));
    }
  }
  
  /**
   * Set-levels needs more than one selected output row: two selected rows enable it, one disables
   * it. For type 6 the select and deselect buttons of each table are enabled only while that table
   * has rows.
   */
  private void onSelectionChanged()
  {
    this._setLevelsOutButton.setEnabled(this._outputTable.getTable().getSelectedRowCount() > 1);
    if (this._process.getProcessType() == 6)
    {
      this._selectAllInButton.setEnabled(this._inputTable.getTable().getRowCount() > 0);
      this._deselectAllInButton.setEnabled(this._inputTable.getTable().getRowCount() > 0);
      this._selectAllOutButton.setEnabled(this._outputTable.getTable().getRowCount() > 0);
      this._deselectAllOutButton.setEnabled(this._outputTable.getTable().getRowCount() > 0);
    }
  }
  
  private String getTableLabel()
  {
    String rval = "";
    String libName = this._process.getLibName();
    String tableName = this._process.getTableName();
    if ((!AppUtil.isEmpty(libName)) && (!AppUtil.isEmpty(tableName))) {
      rval = libName + "." + tableName;
    }
    return rval;
  }
  
  /**
   * Runs only if the base class agrees to cancel. It hides the dialog, then unlocks the process
   * definition, then deletes the temporary processes.
   */
  protected boolean onCancel()
  {
    boolean ok = super.onCancel();
    if (ok)
    {
      setVisible(false);
      UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
      cmd.execute(this._process);
      
      deleteTempProcesses();
    }
    return ok;
  }
  
  /**
   * Saves only after the base class accepts OK. Temporary processes are deleted only when the save
   * reports success, and a failed save returns false.
   */
  protected boolean onOK()
  {
    boolean ok = super.onOK();
    if (ok)
    {
      ok = doSave();
      if (ok) {
        deleteTempProcesses();
      }
    }
    return ok;
  }
  
  /**
   * Type 1 saves with the original contexts only. Types 6 and 0 also pass an old physical name
   * when an existing process was renamed. Any other type returns true without saving.
   */
  private boolean doSave()
  {
    boolean ok = true;
    if (this._process.getProcessType() == 1)
    {
      SaveProcess2Command cmd = new SaveProcess2Command();
      cmd.setOldContexts(this._oldContexts);
      cmd.execute(getUpdatedProcess());
      // The save result comes from the command, not from this dialog.
      ok = cmd.getSavedOk();
    }
    else if ((this._process.getProcessType() == 6) || (this._process.getProcessType() == 0))
    {
      SaveProcess2Command cmd = new SaveProcess2Command();
      cmd.setOldContexts(this._oldContexts);
      ProcessDO pr = getUpdatedProcess();
      String oldPhysicalName = getOldPhysicalName();
      // _isNew is tested first, so equals runs only for an existing process. For example, a
      // process opened as "A" and saved as "B" passes "A"; an unchanged name or a new process
      // passes null.
      if ((this._isNew) || (oldPhysicalName.equals(pr.getPhysicalName()))) {
        cmd.setOldPhysicalName(null);
      } else {
        cmd.setOldPhysicalName(oldPhysicalName);
      }
      cmd.execute(pr);
      ok = cmd.getSavedOk();
    }
    return ok;
  }
  
  private void deleteTempProcesses()
  {
    // A null map means there is nothing to delete, so no command runs.
    if (this._tempProcesses != null)
    {
      DeleteTempProcessesCommand cmd = new DeleteTempProcessesCommand(this);
      cmd.execute(this._tempProcesses);
    }
  }
}
