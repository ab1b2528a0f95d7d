/*
 * A properties dialog for a flow node that either runs hand-written code or a chosen stored
 * process, editing the CodeNodeDataDO that the NodeDialog base holds. Two radio buttons pick the
 * mode, and onTypeChangedPanel swaps the matching child panel into _typePanel; each mode keeps its
 * own SubjectsPanel, so switching back keeps that mode's subject picks. Data flows in through
 * dataChanged and setStoredProcess and back out through saveData, which writes only the active
 * mode's fields. validateData chains the base check, the prompt values, a confirm on a subject
 * mismatch and the output cell rows, stopping at the first failure. The original input and output
 * subject ids are read before any panel is filled, because SubjectsPanel falls back to them when
 * it has no selection yet.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.SelectStoredProcCommand;
import com.ralnoro.analytics.crm.app.prompts.WebServiceDataProvider;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.table.TotalRowTableModel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.app.utils.LongFormatter;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.MultiLineToolTip;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.security.client.CIAuthenticationService;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.prompts.DataProviderInterface;
import com.ralnoro.prompts.DefaultPromptPropertiesPanelModel;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.visuals.swing.PromptPropertiesPanel;
import com.ralnoro.svcs.registry.client.ServiceParameters;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.registry.client.ServiceType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Builds its widgets in createContentPanel and createLeftButtons, and keeps the code panel and the
 * process panel alive even while only one of them is shown.
 */
public class CodeNodeDialog extends NodeDialog {
    private JTextField _nameField;
    private TextAreaPanel _descriptionField;
    private JRadioButton _processRB;
    private JRadioButton _codeRB;
    private LastRunOnPanel _lastRunPanel;
    private TotalCountPanel _totalCountPanel;
    private JButton _runButton;
    private CodeEditor _codeEditor;
    private PromptPropertiesPanel _promptPanel;
    private JPanel _typePanel;
    private JPanel _codePanel;
    private JPanel _processPanel;
    private SubjectsPanel _codeSubjectPanel;
    private SubjectsPanel _processSubjectPanel;
    private JButton _selectButton;
    private JLabel _procNameField;
    private JLabel _procDescField;
    private OutputCellsPanel _outputCellsPanel;
    /**
     * Created on first use by getDataProvider and then reused for every later stored process.
     */
    private DataProviderInterface _dataProvider = null;
    /**
     * Read from the node data before any subject list is filled; SubjectsPanel.setSubjectLists
     * uses these ids when a subject component has no current selection, as on the first fill.
     */
    private String _originalInputSubjectId;
    private String _originalOutputSubjectId;
    
    /**
     * The original subject ids must be captured before initDialog and dataChanged, since both can
     * reach SubjectsPanel.setSubjectLists, which reads them as fallbacks.
     */
    public CodeNodeDialog(Frame owner, FlowInterface flow, NodeDataDO nodeData) {
        super(owner, flow, nodeData);
        _originalInputSubjectId = getCodeData().getInputSubjectID();
        _originalOutputSubjectId = getCodeData().getOutputSubjectID();
        initDialog(isCustomNode() ? "maug_cust_code_prop" : "maug_code_prop");
        // Loads the node data into the widgets; this needs the panels, the editor and the last-run
        // panel to exist already.
        dataChanged();
        // Resizing the process panel changes how wide the description label can be, so the tooltip
        // check runs again.
        _processPanel.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                checkToolTip();
            }
        });
    }

    /**
     * Returns null when no process is chosen or when setStoredProcess turned one down;
     * setSelectedSubjects uses this to decide how the output subject is picked.
     */
    public StoredProcDetailDO getStoredProcess() {
        return getCodeData().getStoredProcDetail();
    }
    
    /**
     * Reads from the subject panel of the active mode; the result is never null because
     * SubjectsPanel puts its not-defined id in place of a missing selection.
     */
    public String getSelectedFromSubjectId() {
        if (_codeRB.isSelected()) {
            return _codeSubjectPanel.getSelectedFromSubjectId(); 
        }
        return _processSubjectPanel.getSelectedFromSubjectId();
    }
    
    public String getSelectedToSubjectId() {
        if (_codeRB.isSelected()) {
            return _codeSubjectPanel.getSelectedToSubjectId();
        }
        return _processSubjectPanel.getSelectedToSubjectId();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.diagram.NodeDialog#setWaitingState(boolean)
     */
    public void setWaitingState(boolean waiting) {
        // While waiting, the editable controls are disabled and the editor is also made read-only;
        // the base class then updates its own controls.
        _nameField.setEnabled(!waiting);
        _codeRB.setEnabled(!waiting);
        _processRB.setEnabled(!waiting);
        _selectButton.setEnabled(!waiting);
        _codeEditor.setEnabled(!waiting);
        _codeEditor.getEditorPane().setReadOnly(waiting);
        _runButton.setEnabled(!waiting);
        super.setWaitingState(waiting);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.diagram.NodeDialog#dataChanged()
     */
    protected void dataChanged() {
        CodeNodeDataDO codeData = getCodeData();
        _lastRunPanel.setLastRunDate(codeData.getLastRunOn());
        _totalCountPanel.setTotalCount(codeData.getTotalCount());
        // A custom node is always shown in process mode, even when its stored type is manual,
        // because its radio buttons are never added to the layout.
        if (codeData.getType().equals("manual") && !isCustomNode()) {
            _codeRB.setSelected(true);
        }
        else {
            _processRB.setSelected(true);
        }
        _codeEditor.setText(codeData.getCodeText());
        // May show the unsupported-prompts message and leave the node with no stored process.
        setStoredProcess(codeData.getStoredProcDetail());
        _outputCellsPanel.setLineItems(codeData.getOutputCellLineItems());
        _outputCellsPanel.setCellsAvailableForLinking(codeData.isOutputCellsAvailableForLinking());
        // Needed because setSelected on a radio button fires no ActionEvent, so the radio
        // listeners that normally swap the panel do not run here.
        onTypeChangedPanel();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.diagram.NodeDialog#saveData()
     */
    protected void saveData() {
        // Writes the shown values back to the node data; only the active mode's settings are
        // stored.
        CodeNodeDataDO codeData = getCodeData();
        codeData.setNodeName(_nameField.getText());
        codeData.setNodeDescription(_descriptionField.getText());
        if (_codeRB.isSelected()) {
            codeData.setType("manual");
            codeData.setCodeText(_codeEditor.getText());
            codeData.setInputSubjectID(_codeSubjectPanel.getSelectedFromSubjectId());
            codeData.setOutputSubjectID(_codeSubjectPanel.getSelectedToSubjectId());
            // Choosing manual code drops any stored process and its output cells;
            // setStoredProcess(null) also clears the process labels, the prompt panel and the
            // process subject lists.
            setStoredProcess(null);
            codeData.setOutputCellLineItems(new ArrayList());
            codeData.setOutputCellsAvailableForLinking(false);
        }
        else {
            codeData.setType("storedProc");
            // With no process chosen, the prompt values and subject ids already on the node data
            // stay as they are.
            if (codeData.getStoredProcDetail() != null) {
                codeData.getStoredProcDetail().setPromptValues(_promptPanel.getPromptValues());
                codeData.setInputSubjectID(_processSubjectPanel.getSelectedFromSubjectId());
                codeData.setOutputSubjectID(_processSubjectPanel.getSelectedToSubjectId());
            }
            // Stored as true only when the checkbox is both ticked and visible, and it is visible
            // only while output rows exist.
            codeData.setOutputCellsAvailableForLinking(_outputCellsPanel.cellsAvailableForLinking());
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.diagram.NodeDialog#validateData()
     */
    protected boolean validateData() {
        // Each check runs only if every earlier one passed, so at most one message or prompt is
        // shown.
        boolean rval = super.validateData();
        if (rval && _processRB.isSelected()) {
            boolean ok = true;
            DefaultPromptPropertiesPanelModel model 
                    = _promptPanel.getModel();
            // A missing model or missing prompt values count as valid; only an
            // InvalidPromptValueException from PromptUtil fails this step.
            if (model != null) {
                PromptValuesInterface vi = model.getPromptValues();
                if (vi != null) {
                    try {
                        PromptUtil.validatePromptValues(vi);
                    }
                    catch (InvalidPromptValueException ex) {
                        ok = false;
                    }
                }
            }
            if (!ok) {
                rval = false;
                Message.showMessage("CodeDialog.invalidParams.txt");
                ((JTabbedPane) _promptPanel.getParent()).setSelectedComponent(_promptPanel);
            }
        }
        if (rval && isSubjectMismatch()) {
            // A mismatch is only a warning: the user's answer becomes the result, so confirming
            // lets the save go ahead.
            rval = Message.confirm("CodeDialog.subjectMismatchWarning.txt");
        }
        if (rval) {
            // Checks the output cell rows last and shows its own message when a row is bad.
            rval = _outputCellsPanel.validateData();
        }
        return rval;
    }
    
    private CodeNodeDataDO getCodeData() {
        return (CodeNodeDataDO) getNodeData();
    }

    private boolean isCustomNode() {
        return getCodeData().isCustomNode();
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.diagram.NodeDialog#createContentPanel()
     */
    protected JPanel createContentPanel() {
        // The single GridBagConstraints object is reused for every component, so a setting made
        // for one component carries over to the next unless it is reset.
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // Name
        JLabel nameLabel = new JLabel(AppResources.getResource("CodeDialog.nameLabel.txt"));
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(nameLabel, gc);
        _nameField = new JTextField();
        _nameField.setText(getCodeData().getNodeName());
        gc.weightx = 1.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 6, 0);
        // Given the rest of the row and all the extra width, the name field ends the first row.
        panel.add(_nameField, gc);

        // Description
        JLabel descriptionLabel = new JLabel(AppResources.getResource("CodeDialog.descriptionLabel.txt"));
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.gridwidth = 1;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 0, 5);
        panel.add(descriptionLabel, gc);
        _descriptionField = new TextAreaPanel(getCodeData().getNodeDescription()); 
        gc.anchor = GridBagConstraints.WEST;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_descriptionField, gc);
        
        // Options - user has no permission to code, then hide option buttons  
        JLabel typeLabel = new JLabel(AppResources.getResource("CodeDialog.typeLabel.txt"));
        gc.gridwidth = 1;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(12, 0, 0, 5);
        // The type label and both radio buttons are added only for non-custom nodes when the user
        // has the manual-code permission. The buttons are still created in every case, because
        // other methods always read their state.
        if (!isCustomNode() && allowManualCode()) {
            panel.add(typeLabel, gc);
        }
        _processRB = new JRadioButton(AppResources.getResource("CodeDialog.process.radio.label"));
        // Process mode is the default; dataChanged sets the real choice afterwards.
        _processRB.setSelected(true);
        _processRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onTypeChangedPanel();
            }
        });
        gc.insets = new Insets(12, 0, 0, 20);
        if (!isCustomNode() && allowManualCode()) {
            panel.add(_processRB, gc);
        }

        _codeRB = new JRadioButton(AppResources.getResource("CodeDialog.code.radio.label"));
        _codeRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onTypeChangedPanel();
            }
        });
        gc.weightx = 1.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.insets = new Insets(12, 0, 0, 0);
        if (!isCustomNode() && allowManualCode()) {
            panel.add(_codeRB, gc);
        }
        // Update the button group
        ButtonGroup bg = new ButtonGroup();
        bg.add(_processRB);
        bg.add(_codeRB);
    
        // Panel for the type controls - put one child panel, or the other, in here
        _typePanel = new JPanel(new BorderLayout());
        // The host for whichever mode panel is active; it inherits the full-row gridwidth from the
        // code radio button and takes all the extra vertical space.
        _typePanel.setPreferredSize(new Dimension(500, 350));
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(12, 0, 0, 0);
        panel.add(_typePanel, gc);

        // Total Count Panel
        _totalCountPanel = new TotalCountPanel();
        // Still full-row from the earlier setting, so the total count sits on its own row under
        // the mode panel.
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_totalCountPanel, gc);

        // Panel for manual code
        _codePanel = createCodePanel();
        
        // Panel for stored proc
        _processPanel = createProcessPanel();
        
        return panel;
    }
    
    /**
     * The subject panel is created before the editor, and its setSubjectLists call triggers
     * updateControlStates while _codeEditor and _processSubjectPanel are still null.
     */
    private JPanel createCodePanel() {
        // Main panel for subjects and code
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
        // Subjects panel
        _codeSubjectPanel = new SubjectsPanel();
        // The flag has to be set before the lists, since a SubjectComponent reads it only when its
        // list is replaced. Without the permission, each subject is shown as a label.
        _codeSubjectPanel.setAllowSubjectChange(allowManualCode());
        // In manual mode both the from list and the to list are every subject AppHelper returns.
        _codeSubjectPanel.setSubjectLists(AppHelper.getSubjects(), AppHelper.getSubjects());
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_codeSubjectPanel, gc);
    
        // Text editor label
        JLabel editorLabel = new JLabel(AppResources.getResource("CodeDialog.code.control.label"));
        gc.insets = new Insets(12, 0, 2, 0);
        panel.add(editorLabel, gc);
        
        // Text editor
        _codeEditor = new CodeEditor(this);
        // The editor takes all remaining space in the code panel.
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_codeEditor, gc);
        return panel;
    }
    
    private JPanel createProcessPanel() {
        // Main panel
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(AppResources.getResource("CodeDialog.process.groupbox.title")), 
                BorderFactory.createEmptyBorder(5, 10, 10, 10)
        ));
        GridBagConstraints gc = new GridBagConstraints();
        
        // Stored proc name
        JLabel nameLabel = new JLabel(AppResources.getResource("CodeDialog.nameLabel.txt"));
        gc.gridwidth = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 12, 5);
        panel.add(nameLabel, gc);
        _procNameField = new JLabel();
        // For a custom node the select button is hidden, so the process name label takes the rest
        // of the row.
        gc.gridwidth = isCustomNode() ? GridBagConstraints.REMAINDER : 1;
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 0, 12, 0);
        panel.add(_procNameField, gc);
        _selectButton = new JButton(AppResources.getResource("CodeDialog.selectButton.txt"));
        _selectButton.setVisible(!isCustomNode());
        _selectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SelectStoredProcCommand cmd = new SelectStoredProcCommand();
                // The command gets this dialog as its argument.
                cmd.execute(CodeNodeDialog.this);
            }
        });
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 0.0;
        gc.insets = new Insets(0, 6, 12, 0);
        panel.add(_selectButton, gc);
        
        // Stored proc description
        JLabel descLabel = new JLabel(AppResources.getResource("CodeDialog.descriptionLabel.txt"));
        gc.gridwidth = 1;
        gc.insets = new Insets(0, 0, 12, 5);
        panel.add(descLabel, gc);
        // The custom tooltip wraps long descriptions at a fixed width of 300 pixels instead of
        // showing one long line.
        _procDescField = new JLabel() {
            public JToolTip createToolTip() {
                MultiLineToolTip tip = new MultiLineToolTip();
                tip.setFixedWidth(300);
                tip.setComponent(this);
                return tip;
            }            
        };
        // The label's width changes with the layout, so whether its text is cut off must be
        // checked again after each resize.
        _procDescField.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                checkToolTip();
            }
        });
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 0, 12, 0);
        panel.add(_procDescField, gc);

        // Subjects panel         
        _processSubjectPanel = new SubjectsPanel();
        gc.insets = new Insets(0, 0, 12, 0);
        panel.add(_processSubjectPanel, gc);

        // Tabbed pane with two panels: first one with param info, second with output cell info 
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(createProcessTabbedPane(), gc);
        
        return panel;
    }
    
    private JComponent createProcessTabbedPane() {
        JTabbedPane tabPane = new JTabbedPane();
        
        // First tab contains the prompts panel for prompt values 
        _promptPanel = new PromptPropertiesPanel(null);
        _promptPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        tabPane.add(AppResources.getResource("CodeDialog.parameters.tab.title"), _promptPanel);

        // Second tab contains the output cells table
        _outputCellsPanel = new OutputCellsPanel();
        _outputCellsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        tabPane.add(AppResources.getResource("CodeDialog.outputCells.tab.title"), _outputCellsPanel);
        
        return tabPane;
    }
    
    /**
     * Shows the full description as a tooltip only while the label is too narrow to show all of
     * it. For example, a preferred width of 420 against an actual width of 300 sets the tooltip,
     * and widening the label to 450 clears it.
     */
    private void checkToolTip() {
        if (_procDescField.getPreferredSize().getWidth() > _procDescField.getWidth()) {
            _procDescField.setToolTipText(_procDescField.getText());
        }
        else {
            _procDescField.setToolTipText(null);
        }
    }
    
    private void setStoredProcess(StoredProcDetailDO storedProc) {
        // A process with unsupported prompts is turned down with a message and then handled like a
        // null process.
        if (storedProc != null && storedProc.containsUnsupportedPrompts()) {
            Message.showMessage("CodeDialog.unsupportedPrompts.txt");
        }
        // Only a non-null process with supported prompts is stored and shown; anything else clears
        // the stored process, both labels, the prompts and the process subject lists.
        if (storedProc != null && !storedProc.containsUnsupportedPrompts()) {
            getCodeData().setStoredProcDetail(storedProc);
            _procNameField.setText(storedProc.getName());
            _procDescField.setText(storedProc.getDescription());
            // The prompt panel gets the shared data provider and the default locale.
            _promptPanel.setPromptValues(storedProc.getPromptValues(), getDataProvider(), 
                    Locale.getDefault());
            if (isCustomNode()) {
                // A custom node gets empty lists, so both subjects show as labels, and
                // setSelectedSubjects then shows the previous or original ids.
                _processSubjectPanel.setSubjectLists(new ArrayList(), new ArrayList());
            }
            else {
                _processSubjectPanel.setSubjectLists(storedProc.getPermissibleInputSubjects(), 
                        storedProc.getPermissibleOutputSubjects());
            }
        }
        else {
            getCodeData().setStoredProcDetail(null);
            _procNameField.setText("");
            _procDescField.setText("");
            _promptPanel.setPromptValues(null);
            _processSubjectPanel.setSubjectLists(new ArrayList(), new ArrayList());
        }
    }

    /**
     * Built only once. It asks the service registry bean for the prompts service URL and the SOAP
     * service registry URL under the current security context, then passes both with the current
     * user's id and password to a WebServiceDataProvider.
     */
    private DataProviderInterface getDataProvider() {
        if (_dataProvider == null) {
            ServiceRegistryInterface svcReg = (ServiceRegistryInterface) 
                    AppHelper.getAppConfigBeanFactory().getBean("serviceRegistry");
            String promptsServiceUrl = 
                    svcReg.getService(CIAuthenticationService.getSecurityContext(), 
                            "PromptsService").getUrl();
            AppLog.logDebug("prompts service url: " + promptsServiceUrl);
            String serviceRegistryUrl = 
                    svcReg.getService(CIAuthenticationService.getSecurityContext(), 
                    new ServiceParameters("ServiceRegistry", ServiceType.SOAP)).getUrl();
            AppLog.logDebug("service registry url: " + serviceRegistryUrl);
            MAUser user = AppHelper.getMAUser();
            _dataProvider = new WebServiceDataProvider(serviceRegistryUrl, promptsServiceUrl, 
                    user.getUserId(), user.getPassword());
        }
        return _dataProvider;
    }
    
    private void onTypeChangedPanel() {
        // The host holds one child at a time, so the old panel is removed first. validate and
        // repaint are needed for a container that is already showing to lay out and draw the new
        // child.
        _typePanel.removeAll();
        if (_codeRB.isSelected()) {
            _typePanel.add(_codePanel);
        }
        else {
            _typePanel.add(_processPanel);
        }
        _typePanel.validate();
        _typePanel.repaint();
        // Called after the swap, so the total count follows the to-subject of the panel that is
        // now active.
        updateControlStates();
    }

    /**
     * Reads the mismatch icon's visibility, so the result reflects the last checkSubjectMismatch
     * of the active panel.
     */
    private boolean isSubjectMismatch() {
        if (_codeRB.isSelected()) {
            return _codeSubjectPanel.isSubjectMismatch();
        }
        return _processSubjectPanel.isSubjectMismatch();
    }
    
    /**
     * Asks AppHelper for the permission on each call; nothing is cached here.
     */
    private boolean allowManualCode() {
        return AppHelper.checkPermission("MAProcessCode");
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.diagram.NodeDialog#createLeftButtons(javax.swing.JPanel)
     */
    protected void createLeftButtons(JPanel buttonPanel) {
        // Run Button
        _runButton = new JButton(AppResources.getResource("CodeDialog.runButton.txt"));
        // Run delegates to the base class's doRefresh with true.
        _runButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doRefresh(true);
            }
        });
        buttonPanel.add(_runButton);
        buttonPanel.add(Box.createHorizontalStrut(10));
        
        // Last Run Panel
        _lastRunPanel = new LastRunOnPanel();
        buttonPanel.add(_lastRunPanel);
        buttonPanel.add(Box.createHorizontalGlue());
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.diagram.NodeDialog#updateControlStates()
     */
    protected void updateControlStates() {
        // Both null checks are needed during construction. The first setSubjectLists in
        // createCodePanel reaches this method while _processSubjectPanel and _codeEditor are not
        // yet created.
        if (_codeSubjectPanel != null && _processSubjectPanel != null) {
            if (_codeRB.isSelected()) {
                _totalCountPanel.setSubjectId(_codeSubjectPanel.getSelectedToSubjectId());
            }
            else {
                _totalCountPanel.setSubjectId(_processSubjectPanel.getSelectedToSubjectId());
            }
        }
        if (_codeEditor != null) {
            // Without the manual-code permission the code can be viewed but not edited.
            _codeEditor.SetReadOnly(!allowManualCode());
        }
    }

    // Component for the subject panels
    private class SubjectComponent extends JPanel {
        private JLabel _subjectField;
        private JComboBox _subjectCombo;
        /**
         * Starts empty, so a new component shows the undefined label until a list is set.
         */
        private List _subjectList = new ArrayList();
        /**
         * Holds the selection only in label mode; in combo mode the combo's own selection is used.
         */
        private SubjectDO _selectedSubject = null;
        private boolean _allowSubjectChange = true;
        
        public SubjectComponent(String label) {
            init(label);
        }
        
        public SubjectDO getSelectedSubject() {
            // With more than one subject and the combo shown, the selection is taken from the
            // combo. Otherwise it comes from _selectedSubject, which onSubjectsChanged or
            // setSelectedSubject set for the label.
            if (_subjectList.size() > 1 && _subjectCombo.isVisible()) {
                return (SubjectDO) _subjectCombo.getSelectedItem();
            }
            return _selectedSubject;
        }
        
        public String getSelectedSubjectId() {
            SubjectDO selSubj = getSelectedSubject();
            if (selSubj != null) {
                return selSubj.getId();
            }
            return null;
        }

        public int getSubjectCount() {
            return _subjectList.size();
        }
        
        /**
         * A non-null list is kept by reference, not copied, and null empties the current list.
         * Either way the display is rebuilt.
         */
        public void setSubjectList(List subjects) {
            if (subjects != null) {
                _subjectList = subjects;
            }
            else {
                _subjectList.clear();
            }
            onSubjectsChanged();
        }

        public void setSelectedSubject(String subjectId) {
            // The id is resolved through AppHelper; if no subject comes back, the call changes
            // nothing.
            setSelectedSubject(AppHelper.getSubject(subjectId));
        }
        
        public void setSelectedSubject(SubjectDO subject) {
            if (subject != null) {
                // In combo mode the combo holds the selection, and setting it can fire the combo's
                // action listeners. In label mode the subject is shown and remembered even if it
                // is not in the list.
                if (_subjectCombo.isVisible()) {
                    _subjectCombo.setSelectedItem(subject);
                }
                else {
                    _subjectField.setText(subject.getName());
                    _selectedSubject = subject;
                }
            }
        }

        /**
         * When not allowed, the subject is shown as a label instead of a combo box.
         * @param flag
         */
        public void setAllowSubjectChange(boolean flag) {
            // Only stores the flag; it takes effect the next time the list is set.
            _allowSubjectChange = flag;
        }
        
        public void addActionListener(ActionListener l) {
            _subjectCombo.addActionListener(l);
        }
        
        private void init(String label) {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            JLabel subjectLabel = new JLabel(label);
            add(subjectLabel);
            add(Box.createHorizontalStrut(5));

            _subjectField = new JLabel();
            // The combo is created but not added; onSubjectsChanged adds either it or the label.
            _subjectCombo = new JComboBox() {
                // Widen the minimum size by 10 pixels so the combo is not too small
                public Dimension getMinimumSize() {
                    Dimension d = super.getMinimumSize();
                    d.width += 10;
                    return d;
                }
            };
            onSubjectsChanged();
        }
        
        /**
         * Both widgets are hidden and removed, then exactly one is added back. With more than one
         * subject and changing allowed, the combo gets a fresh model whose first subject starts
         * selected. With one subject, the label shows it. With none, or several when changing is
         * not allowed, the label shows the undefined text and the selection becomes null.
         */
        private void onSubjectsChanged() {
            _subjectCombo.setVisible(false);
            _subjectField.setVisible(false);
            remove(_subjectField);
            remove(_subjectCombo);
            if (_subjectList.size() > 1 && _allowSubjectChange) {
                DefaultComboBoxModel model = new DefaultComboBoxModel(_subjectList.toArray());
                _subjectCombo.setModel(model);
                _subjectCombo.setVisible(true);
                add(_subjectCombo);
            }
            else {
                if (_subjectList.size() > 1) {
                    _selectedSubject = null;
                }
                if (_subjectList.size() == 1) {
                    SubjectDO subj = (SubjectDO) _subjectList.get(0);
                    _subjectField.setText(subj.getName());
                    _selectedSubject = subj;
                }
                else {
                    _subjectField.setText(AppResources.getResource("CodeDialog.undefinedSubject.txt"));
                    _selectedSubject = null;
                }
                _subjectField.setVisible(true);
                add(_subjectField);
            }
        }
    }

    // Manages the pair of subject components and the label that indicates a mismatch
    // between permissible subject and the user-specified subject  
    private class SubjectsPanel extends JPanel {
        private SubjectComponent _fromSubject;
        private SubjectComponent _toSubject;
        private JLabel _subjectMismatchLabel;
        /**
         * Set while setSubjectLists rebuilds and reselects, so that combo events fired during the
         * refill do not run the change handlers halfway through.
         */
        private boolean _ignoreSubjectChange = false;
        
        public SubjectsPanel() {
            init();
        }
        
        /**
         * A missing selection becomes the not-defined id, so callers and saved node data never see
         * null.
         */
        public String getSelectedFromSubjectId() {
            String subject = _fromSubject.getSelectedSubjectId();
            if (subject == null) {
                subject = "sAsSubjectNotDefined";
            }
            return subject;
        }

        public String getSelectedToSubjectId() {
            String subject = _toSubject.getSelectedSubjectId();
            if (subject == null) {
                subject = "sAsSubjectNotDefined";
            }
            return subject;
        }
        
        /**
         * Example: on the first fill the from component has no selection, so the node's original
         * input id is reselected once the new lists are in place. The mismatch icon and the total
         * count are then refreshed before change events are let through again.
         */
        public void setSubjectLists(List fromSubjects, List toSubjects) {
            // Save current selection - if there is none, then use original
            _ignoreSubjectChange = true;
            String previousFromSubject = _fromSubject.getSelectedSubjectId();
            if (previousFromSubject == null) {
                previousFromSubject = _originalInputSubjectId;
            }
            String previousToSubject = _toSubject.getSelectedSubjectId();
            if (previousToSubject == null) {
                previousToSubject = _originalOutputSubjectId;
            }
            
            // Update the combos with new lists
            _fromSubject.setSubjectList(fromSubjects);
            _toSubject.setSubjectList(toSubjects);

            setSelectedSubjects(previousFromSubject, previousToSubject);
            checkSubjectMismatch();
            updateControlStates();
            _ignoreSubjectChange = false;
        }

        public boolean isSubjectMismatch() {
            // Reads the icon's visibility, which checkSubjectMismatch keeps up to date.
            return _subjectMismatchLabel.isVisible();
        }

        /**
         * When not allowed, the subjects are shown as labels instead of combo boxes.
         * @param flag
         */
        public void setAllowSubjectChange(boolean flag) {
            _fromSubject.setAllowSubjectChange(flag);
            _toSubject.setAllowSubjectChange(flag);
        }
        
        private void setSelectedSubjects(String inputSubject, String outputSubject) {
            // When both ids are defined, or the node is custom, the input id is restored first.
            // With a non-custom stored process, an empty output list makes the output follow the
            // input; more than one output restores the previous output; exactly one output is left
            // as the label already shows it.
            if (isCustomNode() || 
                    (isDefinedSubject(inputSubject) && isDefinedSubject(outputSubject))) {
                _fromSubject.setSelectedSubject(inputSubject);                
                if (getStoredProcess() != null && !isCustomNode()) {
                    if (_toSubject.getSubjectCount() == 0) {
                        // No output subjects, so output follows input
                        _toSubject.setSelectedSubject(_fromSubject.getSelectedSubject());
                    }
                    else if (_toSubject.getSubjectCount() > 1) {
                        // Select the previous output subject
                        _toSubject.setSelectedSubject(outputSubject);
                    }
                }
                else {
                    _toSubject.setSelectedSubject(outputSubject);
                }
            }
            else if (isDefinedSubject(inputSubject)) {
                // Output is undefined
                _fromSubject.setSelectedSubject(inputSubject);
                _toSubject.setSelectedSubject(inputSubject);
            }
            else if (isDefinedSubject(outputSubject)) {
                // Input is undefined
                _fromSubject.setSelectedSubject(outputSubject);
                _toSubject.setSelectedSubject(outputSubject);
            }
            else {                
                // Neither is defined
                _toSubject.setSelectedSubject(_fromSubject.getSelectedSubject());
            }
        }
        
        private boolean isDefinedSubject(String subjectId) {
            // Treats both null and the not-defined id as undefined.
            return subjectId != null && !subjectId.equals("sAsSubjectNotDefined");
        }
        
        private void onFromSubjectChanged() {
            if (_ignoreSubjectChange) {
                return;
            }
            // With no output list of its own, the to side mirrors the from side, and the total
            // count is refreshed for the new output.
            if (_toSubject.getSubjectCount() == 0) {
                _toSubject.setSelectedSubject(_fromSubject.getSelectedSubject());
                updateControlStates();
            }
            checkSubjectMismatch();
        }
        
        private void onToSubjectChanged() {
            if (_ignoreSubjectChange) {
                return;
            }
            checkSubjectMismatch();
            updateControlStates();
        }
        
        private void checkSubjectMismatch() {
            // The getSelected calls here resolve to this panel's own methods, not the dialog's
            // active-mode ones, so each panel checks its own selection against what the node data
            // accepts.
            boolean mismatch = 
                    !getCodeData().isValidInputSubject(getSelectedFromSubjectId()) ||
                    !getCodeData().isValidOutputSubject(getSelectedToSubjectId()); 
            _subjectMismatchLabel.setVisible(mismatch);
        }

        private void init() {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            
            // From subject
            _fromSubject = new SubjectComponent(AppResources.getResource("CodeDialog.fromSubject.txt"));
            _fromSubject.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onFromSubjectChanged();
                }
            });
            add(_fromSubject);
            add(Box.createHorizontalStrut(50));

            // To subject
            _toSubject = new SubjectComponent(AppResources.getResource("CodeDialog.toSubject.txt"));
            _toSubject.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onToSubjectChanged();
                }
            });
            add(_toSubject);
            add(Box.createHorizontalStrut(20));
            
            // Subject mismatch label
            _subjectMismatchLabel = new JLabel(AppHelper.getIcon("res/MessageInform_16.gif"));
            _subjectMismatchLabel.setToolTipText(
                    AppResources.getResource("CodeDialog.subjectMismatch.tip"));
            _subjectMismatchLabel.setVisible(false);
            add(_subjectMismatchLabel);
            add(Box.createHorizontalGlue());
        }
        
    }
    
    // Manages the output cells panel content 
    private class OutputCellsPanel extends JPanel {
        private MATable _cellsTable; 
        private OutputCellsTableModel _tableModel;
        private JScrollPane _scrollPane;
        private JLabel _noOutputsLabel;
        private JCheckBox _cellsAvailableForLinkingCB;

        /**
         * Resource keys: each one is used as its column's identifier and is looked up for the
         * header text. The index constants below match these positions.
         */
        private final String[] COL_NAMES = { 
                "CodeDialog.cellNameCol.txt", 
                "CodeDialog.cellCodeCol.txt", 
                "CodeDialog.actualCountCol.txt",
                "CodeDialog.actualPercentCol.txt"
        };
        private final int[] COL_WIDTHS = {125, 125, 125, 125};
        private final int CELL_NAME_COL = 0;
        private final int CELL_CODE_COL = 1;
        private final int ACT_COUNT_COL = 2;
        private final int ACT_PERCENT_COL = 3;
        
        public OutputCellsPanel() {
            init();
        }
        
        public void setLineItems(List lineItems) {
            // An empty list, as AppUtil.isEmpty judges it, clears the rows and shows only the
            // notice; any other list shows the table and the checkbox.
            if (AppUtil.isEmpty(lineItems)) {
                _tableModel.clearRowData();
                _noOutputsLabel.setVisible(true);
                _scrollPane.setVisible(false);
                _cellsAvailableForLinkingCB.setVisible(false);
            }
            else {
                _tableModel.setRowData(lineItems);
                _noOutputsLabel.setVisible(false);
                _scrollPane.setVisible(true);
                _cellsAvailableForLinkingCB.setVisible(true);
            }
        }
        
        public boolean cellsAvailableForLinking() {
            // A hidden checkbox counts as off, even if it was ticked before the rows went away.
            return (_cellsAvailableForLinkingCB.isSelected() 
                    && _cellsAvailableForLinkingCB.isVisible());
        }

        public void setCellsAvailableForLinking(boolean flag) {
            _cellsAvailableForLinkingCB.setSelected(flag);
        }
        
        /**
         * Stops at the first bad row with one message. A cell name is always required. When cell
         * codes are editable, a code is required unless the business context auto-generates codes,
         * and any code that is given must pass AppHelper.validateCode. Example: with codes
         * editable and auto-generation off, a row named X with no code fails with the
         * missing-codes message.
         */
        public boolean validateData() {
            boolean rval = true;
            for (Iterator iter = _tableModel.getAllRows().iterator(); iter.hasNext();) {
                CodeNodeLineItemDO item = (CodeNodeLineItemDO) iter.next();
                String cellName = item.getCellName();
                if (AppUtil.isEmpty(cellName)) {
                    Message.showMessage(this, "CodeDialog.missingCellNamesMsg.txt");
                    rval = false;
                    break;
                }
                if (AppHelper.isCellCodeEditable()) {
                    String cellCode = item.getCellCode();
                    if (!MAApp.getInstance().getMAUser().getBusinessContext()
                            .isAutoGenerateCellCodes() && AppUtil.isEmpty(cellCode)) {
                        Message.showMessage(this, "CodeDialog.missingCellCodesMsg.txt");
                        rval = false;
                        break;
                    }
                    if (!AppUtil.isEmpty(cellCode)) {
                        if (!AppHelper.validateCode(cellCode)) {
                            Message.showMessage(this, "CodeDialog.badCellCodeMsg.fmt", 
                                    new Object[] { cellCode });
                            rval = false;
                            break;
                        }
                    }
                }
            }
            return rval;
        }
        
        private void init() {
            setLayout(new GridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            
            // Status label for when no outputs are present
            _noOutputsLabel = new JLabel(AppResources.getResource("CodeDialog.noOutputCellsMsg.txt"));
            // The notice and the table sit on consecutive rows, both with full vertical weight;
            // setLineItems keeps only one of them visible.
            gc.gridy = 0;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.anchor = GridBagConstraints.NORTHWEST;
            gc.insets = new Insets(0, 0, 0, 0);
            add(_noOutputsLabel, gc);
            
            // Create cells table
            _tableModel = new OutputCellsTableModel();
            _cellsTable = new MATable(_tableModel, new OutputCellsTableColumnModel());
            _cellsTable.setCellSelectionEnabled(false);
            _cellsTable.setRowHeight(20);
            _scrollPane = new JScrollPane(_cellsTable);
            _scrollPane.setVisible(false);
            gc.gridy++;
            gc.fill = GridBagConstraints.BOTH;
            gc.insets = new Insets(0, 0, 0, 0);
            add(_scrollPane, gc);
            
            // Linked cells checkbox
            _cellsAvailableForLinkingCB = 
                new JCheckBox(AppResources.getResource("CodeDialog.linking.checkbox.label"));
            _cellsAvailableForLinkingCB.setVisible(false);
            _cellsAvailableForLinkingCB.setBorder(null);  
            gc.gridy++;
            gc.weighty = 0.0;
            gc.fill = GridBagConstraints.NONE;
            gc.insets = new Insets(12, 0, 0, 0);
            add(_cellsAvailableForLinkingCB, gc);
        }
        
        // Table model
        private class OutputCellsTableModel extends TotalRowTableModel {
            public OutputCellsTableModel() {
                // The count and percent column indices are handed to the base model along with the
                // header keys.
                super(COL_NAMES, new int[] {ACT_COUNT_COL, ACT_PERCENT_COL});
            }
            
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                boolean rval = false;
                // The total row is never editable. The name column always is, and the code column
                // only when AppHelper allows editing cell codes.
                if (!isTotalRow(rowIndex)) {
                    rval = (columnIndex == CELL_NAME_COL || 
                            (columnIndex == CELL_CODE_COL && AppHelper.isCellCodeEditable()));
                }
                return rval;
            }

            public Class getColumnClass(int column) {
                // Count is typed Long and percent Double, matching the objects getColumnValue
                // returns; every other column is String.
                if (column == ACT_COUNT_COL) {
                    return Long.class;
                }
                else if (column == ACT_PERCENT_COL) {
                    return Double.class;
                }
                return String.class;
            }

            public Object getColumnValue(Object rowObject, int columnIndex) {
                Object rval = null;
                CodeNodeLineItemDO data = (CodeNodeLineItemDO) rowObject;
                switch (columnIndex) {
                    case CELL_NAME_COL:
                        rval = data.getCellName();
                        break;
                        
                    case CELL_CODE_COL:
                        rval = data.getCellCode();
                        break;

                    case ACT_COUNT_COL:
                        long actCount = data.getActualCount();
                        // A negative count or percent shows as an empty cell, so -1 is displayed
                        // blank rather than as a number.
                        rval = (actCount >= 0 ? new Long(actCount) : null);
                        break;
                        
                    case ACT_PERCENT_COL:
                        double actPercent = data.getActualPercent();
                        rval = (actPercent >= 0 ? new Double(actPercent) : null);
                        break;
                }
                return rval;
            }

            public void setColumnValue(Object rowObject, int col, Object value) {
                CodeNodeLineItemDO data = (CodeNodeLineItemDO) rowObject;
                switch (col) {
                    case CELL_NAME_COL:
                        // Only the name and code columns accept values, and both are trimmed
                        // first; any other column throws.
                        data.setCellName(value.toString().trim());
                        break;
                        
                    case CELL_CODE_COL:
                        data.setCellCode(value.toString().trim());
                        break;                
                        
                    default:
                        throw new IllegalArgumentException("Attempted to update read-only column.");
                }
            }
        }
 
        // Table column model
        private class OutputCellsTableColumnModel extends DefaultTableColumnModel {
            public OutputCellsTableColumnModel() {
                // One column per header key, in the same order as the model. Count and percent are
                // right-aligned, with a long formatter and an integer formatter bounded from 0 to
                // 100; the other columns use plain text.
                for (int i = 0; i < COL_NAMES.length; i++) {
                    TableColumn col = new TableColumn(i);
                    if (i == ACT_COUNT_COL) {
                        TextCellRenderer renderer = new TextCellRenderer(JLabel.RIGHT);
                        renderer.setEditableCellsMarked(true);
                        col.setCellRenderer(renderer);
                        col.setCellEditor(new TextCellEditor(JLabel.RIGHT, new LongFormatter()));
                    }
                    else if (i == ACT_PERCENT_COL) {
                        TextCellRenderer renderer = new TextCellRenderer(JLabel.RIGHT);
                        renderer.setEditableCellsMarked(true);
                        col.setCellRenderer(renderer);
                        col.setCellEditor(new TextCellEditor(JLabel.RIGHT, new IntFormatter(0, 100)));
                    } 
                    else {
                        TextCellRenderer renderer = new TextCellRenderer();
                        renderer.setEditableCellsMarked(true);
                        col.setCellRenderer(renderer);
                        col.setCellEditor(new TextCellEditor());
                    }
                    // The identifier is the resource key; the header shows the text looked up from
                    // it.
                    col.setIdentifier(COL_NAMES[i]);
                    col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));
                    col.setPreferredWidth(COL_WIDTHS[i]);
                    addColumn(col);
                }
            }
        }
    }
    
}
