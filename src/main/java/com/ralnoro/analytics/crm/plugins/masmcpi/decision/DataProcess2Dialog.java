/*
 * Runs a modal dialog that edits one process object in place, with a name row above a Details tab
 * and a Variables tab. The constructor copies the process's read-only flag, folder and business
 * contexts into fields, then builds both tabs. When the window opens, and again whenever the type
 * combo changes, updateTables loads the variable lists that match the selected type. The Browse
 * buttons and the type combo write folder, library/table and type straight into the shared
 * process, and a table change runs a refresh command on this dialog. OK copies the remaining
 * fields in through saveData and passes the process to a save command; Cancel hides the dialog and
 * runs an unlock command.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.diagram.inbound.VariableTablePanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.RefreshDataProcess2Command;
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for editing a data process.
 */
public class DataProcess2Dialog extends BaseDialog
{
    /**
     * The one process object that every action edits: the browse actions, updateTables and
     * saveData all write into it, and getUpdatedProcess returns this same instance.
     */
    private ProcessDO _process;
    /**
     * The cast in the constructor throws ClassCastException for any other node subclass; the node
     * is only used for the duplicate-name check in validateData.
     */
    private Process2Node _node;
    private JTextField _nameField;
    private TextAreaPanel _descField;
    private JTextField _folderField;
    private JButton _browseFolderButton;
    private JTextField _tableField;
    private JButton _browseTableButton;
    /**
     * Always created, even when it is not added to the layout, because buildResourcesComboModel
     * and updateTables read the selected type from it through getSelectedType.
     */
    private JComboBox _typeCombo;
    /**
     * Its model is rebuilt whenever the type combo fires, because which resources are listed
     * depends on the selected type.
     */
    private JComboBox _systemResourcesCombo;
    private VariableTablePanel _inputTable;
    private VariableTablePanel _outputTable;    
    /**
     * Holds the output table and its buttons; updateTables hides the whole panel for type 4, and
     * updateButtons reads its visibility.
     */
    private JPanel _outputPanel;    
    private JButton _selectAllInButton;
    private JButton _deselectAllInButton;
    private JButton _selectAllOutButton;
    private JButton _deselectAllOutButton;    
    private JButton _setLevelsOutButton;
    private JLabel _inTitle;
    private JLabel _outTitle;
    /**
     * Read once from the process; it picks the window title and makes onShow disable the OK
     * button.
     */
    private boolean _readOnly;
    private JTabbedPane _tabs;
    /**
     * May be null; buildResourcesComboModel and saveData both check for null before iterating.
     */
    private List<ResourceDO> _systemResources;
    /**
     * The folder the process had when the dialog opened; browseFolder hands it to the folder
     * dialog and never changes it, even after a new folder is chosen.
     */
    private FolderDO _definitionFolder;
    /**
     * Sticky: once any folder dialog reports a deletion it stays true for the rest of the dialog's
     * life.
     */
    private boolean _somethingDeleted;    
    /**
     * The business contexts taken at construction, before any editing; onOK hands them to the save
     * command together with the updated process.
     */
    private List _oldContexts;
    // is false if this dialog is displayed from an edit action on the object
    // is true if this dialog is displayed from a duplicate action on the object
    private boolean _isDuplicate;
    /**
     * Starts from the process's contexts; saveData writes its complete list back into the process.
     */
    private SelectedBusinessContextsListPanel _bcListPanel;
    private List<BusinessContextConciseInfoDO> _availableContexts;
    
    
    /**
     * Fields that the panel builders read (_process, _availableContexts, _systemResources,
     * _readOnly) are assigned before createMainPanel runs, so this order must be kept. The tables
     * start with the generic input and output lists, and switch to the type-specific lists only
     * once the window opens.
     */
    public DataProcess2Dialog(Workspace owner, ProcessDO process
                        , AbstractMACategoryNode node
                        , List<BusinessContextConciseInfoDO> availableContexts
                        , List<ResourceDO> systemResources)
    {
        super(owner);
        _process = process;
        _oldContexts = _process.getBusinessContexts();
        _definitionFolder = _process.getFolder();
        _node = (Process2Node)node;
        _readOnly = process.getIsReadOnly();
        _availableContexts = availableContexts;
        _systemResources = systemResources;
        _somethingDeleted = false;
        _isDuplicate = false;
        
        setResizable(true);
        setModal(true);
        // createMainPanel reads _process and the lists assigned above, and creates every widget
        // that the listeners below use.
        setMainPanel(createMainPanel());
        
        // The read-only title is chosen here; the duplicating constructor may set its own title
        // afterwards.
        if (!_readOnly)
            setTitle(SMCResources.getString("Process2Dialog.data.window.title"));
        else
            setTitle(SMCResources.getString("Process2Dialog.data.readOnly.window.title"));
        
        setHelpProduct("masmcpi");
        setHelpTopic("smc_edit_dataprocess");
        addComponentListener(new MinimumFrameSize());
        
        // updateTables is delayed until the window opens. Until then the tables hold the lists set
        // in createInputPanel and createOutputPanel.
        addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent e)
            {
                updateTables();
            }
        });
    }
    
    /**
     * Runs the full constructor first. If isDuplicate is true, the duplicate title then replaces
     * whichever title that constructor chose, including the read-only one.
     */
    public DataProcess2Dialog(Workspace owner, ProcessDO process
                        , AbstractMACategoryNode node
                        , List<BusinessContextConciseInfoDO> availableContexts
                        , List<ResourceDO> systemResources
                        , boolean isDuplicate)
    {
        this(owner, process, node, availableContexts, systemResources);
        _isDuplicate = isDuplicate;
        
        if (_isDuplicate)
            setTitle(SMCResources.getString("Process2Dialog.data.duplicate.window.title"));
    }    
    
    /**
     * Calling this also changes the process: saveData copies the name, description, contexts and
     * resource into it, and the same object is returned.
     */
    public ProcessDO getUpdatedProcess()
    {
        saveData();
        return _process;
    }
    
    /**
     * Only the variable tables are reloaded for the new process, using the type currently in the
     * combo. The name, description, folder and table fields keep what they already show.
     */
    public void setProcess(ProcessDO process)
    {
        _process = process;
        updateTables();
        // Clears the selected flag on every variable in both newly loaded lists and redraws each
        // table.
        selectAll(_inputTable, false);
        selectAll(_outputTable, false);
    }

    //-------------------------------------------------------------------------

    private WAPanel createMainPanel()
    {
        // The name row sits above the tab pane; only the tab pane gets vertical weight, so
        // resizing the window grows the tabs.
        WAPanel panel = new WAPanel();
        panel.setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.NORTHWEST;
        
        // -------------- Name label and text field ---------------------------

        // First two rows
        JLabel nameLabel = new JLabel(SMCResources.
                getString("DataProcessDialog.name.control.label"));
        // Label cell: no horizontal weight, so the text field to its right takes the extra width.
        gc.gridwidth = 1;
        gc.weightx = 0.0;
        gc.insets = new Insets(10, 10, 10, 5);        
        panel.add(nameLabel, gc);
        
        _nameField = new JTextField(_process.getName());
        // REMAINDER ends the row after the name field, so the tabs start a new row.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(10, 10, 10, 10);
        panel.add(_nameField, gc);        

        // ----------------- Build tabs ---------------------------------------

        gc.weighty = 1.0;
        // Together with weighty 1 and BOTH fill, this lets the tab pane take up all space left
        // over when the dialog is resized.
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 10, 10, 10);        
        
        // The Details tab is built first because it creates _typeCombo. The Variables tab creates
        // _outputPanel, which its updateButtons call needs.
        _tabs = new JTabbedPane();        
        _tabs.addTab(SMCResources.getString("Process2Dialog.details.tab.txt"), createDetailsPanel());
        _tabs.addTab(SMCResources.getString("Process2Dialog.variables.tab.txt"), createVariablesPanel());

        panel.add(_tabs, gc);
        
        return panel;
    }
    
    //-------------- Process details tab ------------------
    
    private JPanel createDetailsPanel()
    {
        // Rows are laid out in a GridBagLayout, and that panel is placed at BorderLayout NORTH of
        // retPanel. The rows therefore keep their preferred height at the top instead of spreading
        // out when the tab grows.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        
        JPanel retPanel = new JPanel();
        retPanel.setLayout(new BorderLayout());
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(10, 10, 10, 10);
        
        // Description label and text area        
        JLabel descLabel = new JLabel(SMCResources.
                getString("ProcessDialog.description.control.label"));
        gc.weightx = 0.0;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.NORTHWEST;        
        panel.add(descLabel, gc);
        
        // The description area spans the rest of the row and is filled from the process.
        _descField = new TextAreaPanel(_process.getDescription());
        gc.weightx = 1.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(_descField, gc);
        
        // Business Contexts ...
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.gridwidth = 1;
        gc.insets = new Insets(0, 10, 10, 5);
        gc.fill = GridBagConstraints.NONE;
        panel.add(new JLabel(SMCResources.getString("Process2Dialog.businessContexts.control.label")), gc);

        // Starts with the process's current contexts, offered against the full list of available
        // contexts.
        _bcListPanel = new SelectedBusinessContextsListPanel(_process.getBusinessContexts(), _availableContexts);
        gc.weightx = 1.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 10, 5, 10);
        panel.add(_bcListPanel, gc);

        // ----------- Folder label text field and button ------------------

        JLabel folderLabel = new JLabel(SMCResources.
                getString("ProcessDialog.folder.control.label"));
        gc.weightx = 0.0;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 10, 10, 5);
        panel.add(folderLabel, gc);
        
        // Not editable; its text only changes through browseFolder, which writes the chosen
        // folder's path.
        _folderField = new JTextField(Process2Node.getFolderPath(_process.getFolder()));
        _folderField.setEditable(false);        
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 10, 10, 10);        
        panel.add(_folderField, gc);
        
        _browseFolderButton = new JButton(SMCResources.
                getString("ProcessDialog.browseButton.txt"));
        // Opens the folder chooser; the chosen folder goes straight into the process.
        _browseFolderButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                browseFolder();
            }
        });
        gc.weightx = 0.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 10, 10, 10);
        panel.add(_browseFolderButton, gc);
        
        // ------- Table or view label, text field and button --------------
        
        JLabel tableLabel = new JLabel(SMCResources.
                getString("ProcessDialog.table.control.label"));
        gc.gridwidth = 1;
        gc.insets = new Insets(0, 10, 10, 5);        
        // The table row is added only for the types isDataProcess accepts (4, 2, 3). The field and
        // button are still created for every type because validateData and the type listener read
        // _tableField.
        if (isDataProcess())
            panel.add(tableLabel, gc);
        
        // Shows "lib.table", or an empty string when either part is missing. Elsewhere an empty
        // field means no table has been chosen.
        _tableField = new JTextField(getTableLabel());
        _tableField.setEditable(false);
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 10, 10, 10);
        if (isDataProcess())
            panel.add(_tableField, gc);
        
        _browseTableButton = new JButton(SMCResources.
                getString("ProcessDialog.browseButton.txt"));
        _browseTableButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                browseTable();
            }
        });
        gc.weightx = 0.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 10, 10, 5);        
        // REMAINDER ends the table row after the Browse button.
        if (isDataProcess())
            panel.add(_browseTableButton, gc);
        
        // -------------- Type: label and combo box --------------------------

        JLabel typeLabel = new JLabel(SMCResources.
                getString("ProcessDialog.type.control.label"));
        gc.gridwidth = 1;
        gc.insets = new Insets(0, 10, 10, 5);        
        panel.add(typeLabel, gc);
        
        // Non-data types show their type as a fixed label, while data types get the combo. Both
        // use the same constraints, so they take the same cell.
        JLabel typeField = new JLabel(Process2Node.getProcessTypeLabel(_process.getProcessType()));
        gc.weightx = 1.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.insets = new Insets(0, 10, 10, 0);    
        if (!isDataProcess())        
            panel.add(typeField, gc);
        
        // The model preselects the item that matches the process type.
        _typeCombo = new JComboBox(buildTypeComboModel());
        if (isDataProcess())
        panel.add(_typeCombo, gc);
        
// --------------- System Resources -----------------------------------------------------

        JLabel systemResourcesLabel = new JLabel( SMCResources.getString("Process2Dialog.systemResources.control.label"));
        gc.weightx = 0.0;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 10, 10, 5);
        
        // Filtered by the type selected in the combo, which must already exist here; then the
        // process's current resource is preselected.
        _systemResourcesCombo = new JComboBox(buildResourcesComboModel());
        _systemResourcesCombo.setSelectedItem(_process.getResource());
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 10, 10, 10);
        // Constraints prepared for the resources row.
        gc.gridwidth=2;
            
        // Changing the type with no table chosen only reloads the tables for the new type. With a
        // table chosen it runs the refresh command instead, just as browseTable does after a table
        // change.
        _typeCombo.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent evt)
                {                    
                    // An empty table field means getTableLabel found either the library or the
                    // table name missing.
                    if (_tableField.getText().equals(""))
                    {
                        updateTables();
                    }
                    else
                    {
                        // Allow user to change process type 
                        // even if a table or view is selected.
                        refresh();
                    }
                    // The model is rebuilt because the resource filter depends on the type that
                    // was just chosen, and the process's resource is selected again.
                    _systemResourcesCombo.setModel(buildResourcesComboModel());
                    _systemResourcesCombo.setSelectedItem(_process.getResource());
                }
            });
               
        // NORTH keeps the detail rows packed at the top of the tab.
        retPanel.add(panel, BorderLayout.NORTH);
        return retPanel;
    }
    
    //-------------- Variables tab ------------------
    
    private JPanel createVariablesPanel()
    {
        // Input and output panels are stacked in one column; both have weighty 1, so they share
        // the extra height evenly.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridy = 0;
        gc.gridx = 0;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(10, 10, 5, 10);
        gc.anchor = GridBagConstraints.NORTHWEST;
        
        panel.add(createInputPanel(), gc);        

        // Moves to the next grid row for the output panel, with a smaller top inset.
        gc.gridy += 1;
        gc.insets = new Insets(0, 10, 10, 10);
        
        panel.add(createOutputPanel(), gc);

        // Button visibility comes from the columns just set up; this needs both panels, including
        // _outputPanel, to exist already.
        updateButtons();
        return panel;
    }

    private JPanel createInputPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        
        _inputTable = new VariableTablePanel();
        // Starts with the generic input list; for data types, updateTables replaces it once the
        // window opens.
        _inputTable.setVariables(_process.getInputVariableList());
        _inputTable.setPreferredSize(new Dimension(650, 125));
        // Input rows cannot be selected, so Set Levels only ever applies to output rows.
        _inputTable.getTable().setRowSelectionAllowed(false);
        _inputTable.setColumnHeaderLabel(1,
            SMCResources.getString("ProcessDialog.displayNameCol.txt"));
        // Column 6 gets the identifier editor, tied to this table.
        _inputTable.setColumnCellEditor(6, 
            new Identifier2CellEditor(_inputTable));
        // Column 0 is not visible at first, so updateButtons hides the input select/deselect
        // buttons until updateTables adds that column.
        _inputTable.setVisibleColumns(new int[] {1, 5, 6, 7, 8, 10});
        _inputTable.setEditableColumns(new int[] {0, 1, 5, 6, 7});       
        // The input table also reports selection changes, but onSelectionChanged looks only at the
        // output table's selection.
        _inputTable.getTable().getSelectionModel().
            addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    onSelectionChanged();
                }
            });

        // For type 5, column 7 is hidden as well.
        if (isType(5))
        {
            _inputTable.setColumnVisible(7, false);
        }
        _inputTable.setColumnHeaderLabel(10,
            SMCResources.getString("ProcessDialog.variableNameCol.txt"));
        
        GridBagConstraints gc = new GridBagConstraints();
        
        // Row 0 holds the title label; row 1 holds the table, which takes all extra space.
        gc.gridy = 0;
        gc.weighty = 0.0;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(0, 0, 3, 0);
        _inTitle = new JLabel(SMCResources.
                getString("ProcessDialog.inputVars.groupbox.title"));
        panel.add(_inTitle, gc);
        
        gc.gridy += 1;        
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_inputTable, gc);
        
        // Checks every input variable and redraws the table.
        _selectAllInButton = new JButton(SMCResources.
            getString("ProcessDialog.selectAllButton.txt"));
        _selectAllInButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                selectAll(_inputTable, true);
            }
        });
        // The buttons go on a third row with no weight, so they keep their natural size.
        gc.gridy += 1;
        gc.gridwidth = 1;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(5, 0, 0, 5);
        panel.add(_selectAllInButton, gc);

        _deselectAllInButton = new JButton(SMCResources.
                getString("ProcessDialog.deselectAllButton.txt"));
        _deselectAllInButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                selectAll(_inputTable, false);
            }
        });
        gc.insets = new Insets(5, 0, 0, 5);
        panel.add(_deselectAllInButton, gc);
         
          return panel;
    }

    private JPanel createOutputPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        
        _outputTable = new VariableTablePanel();
        // Starts with the generic output list; updateTables swaps in the retrieve or update list
        // for types 2 and 3.
        _outputTable.setVariables(_process.getOutputVariableList());
        _outputTable.setPreferredSize(new Dimension(650, 125));
        _outputTable.setColumnHeaderLabel(1,
            SMCResources.getString("ProcessDialog.displayNameCol.txt"));
        _outputTable.setColumnCellEditor(6, 
            new Identifier2CellEditor(_outputTable));
        // Row selection has to be on so several rows can be selected for Set Levels.
        _outputTable.getTable().setRowSelectionAllowed(true);
        // Shows columns 0 and 9, so updateButtons shows the select buttons and the Set Levels
        // button for this table from the start.
        _outputTable.setVisibleColumns(new int[] {0, 1, 5, 6, 9, 8, 10});        
        _outputTable.setEditableColumns(new int[] {0, 1, 5, 6, 7, 9});
        _outputTable.getTable().getSelectionModel().
            addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    onSelectionChanged();
                }
            });

        _outputTable.setColumnHeaderLabel(10,
            SMCResources.getString("ProcessDialog.variableNameCol.txt"));
        
        GridBagConstraints gc = new GridBagConstraints();
        
        gc.gridy = 0;
        gc.weighty = 0.0;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(0, 0, 3, 0);
        _outTitle = new JLabel(SMCResources.
                getString("ProcessDialog.outputVars.groupbox.title"));
        panel.add(_outTitle, gc);
        
        gc.gridy += 1;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_outputTable, gc);
        
        _selectAllOutButton = new JButton(SMCResources.
            getString("ProcessDialog.selectAllButton.txt"));
        // Checks every output variable and redraws the table.
        _selectAllOutButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                selectAll(_outputTable, true);
            }
        });
        gc.gridy += 1;
        gc.gridwidth = 1;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(5, 0, 0, 5);
        panel.add(_selectAllOutButton, gc);

        _deselectAllOutButton = new JButton(SMCResources.
                getString("ProcessDialog.deselectAllButton.txt"));
        // Unchecks every output variable and redraws the table.
        _deselectAllOutButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                selectAll(_outputTable, false);
            }
        });
        gc.insets = new Insets(5, 0, 0, 5);
        panel.add(_deselectAllOutButton, gc);
        
        // Sets the level of all selected output variables at once
        _setLevelsOutButton = new JButton(SMCResources.
            getString("ProcessDialog.setLevelsButton.txt"));
        _setLevelsOutButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                setLevels(_outputTable);
            }
        });
        // Starts disabled; onSelectionChanged enables it only while more than one output row is
        // selected.
        _setLevelsOutButton.setEnabled(false);
        gc.insets = new Insets(5, 0, 0, 0);
        panel.add(_setLevelsOutButton, gc);
        
        // Kept so updateTables can hide the whole output area and updateButtons can test its
        // visibility.
        _outputPanel = panel;
        
        return panel;
    }

    /**
     * Sets the selected flag on every variable in the table's list, then refreshes the table so
     * the check boxes redraw. An empty list changes nothing.
     */
    private void selectAll(VariableTablePanel table, boolean selected)
    {
        Iterator iter = table.getVariables().iterator();
        while(iter.hasNext())
        {
            IBVariableDO var = (IBVariableDO) iter.next();
            var.setSelected(selected);
        }
        table.getTable().refreshTable(true);
    }
    
    /**
     * Sets required on every variable without redrawing; updateTables calls it on the criteria
     * list just before changing the visible columns.
     */
    private void markAllVarsRequired(VariableTablePanel table)
    {
        Iterator iter = table.getVariables().iterator();
        while(iter.hasNext())
        {
            IBVariableDO var = (IBVariableDO) iter.next();
            var.setRequired(true);
        }     
    }

    /**
     * Sets the chosen level on each selected output row. Each view row is turned into a model row,
     * so a sorted view still finds the right variable, and a negative result is skipped. Variables
     * whose type VarHelper2 rejects for that level are left unchanged without a message. For
     * example, with three rows selected and one variable whose type rejects the level, two
     * variables change.
     */
    private void setLevels(VariableTablePanel table)
    {
        // Choose the level
        SelectLevel2Dialog dialog = new SelectLevel2Dialog(this);
        dialog.show();
        // Read after show returns; null means no level was chosen, so nothing is changed.
        String level = dialog.getSelectedLevel();
        // If a valid level was selected, assign it to the given variables
        if (level != null)
        {
            List varList = table.getVariables();
            int[] selRows = table.getTable().getSelectedRows();
            for (int i = 0; i < selRows.length; i++)
            {
                int modelRow =
                    table.getTable().convertMARowIndexToMAModel(selRows[i]);
                if (modelRow >= 0)
                {
                    IBVariableDO var = (IBVariableDO) varList.get(modelRow);
                    if (VarHelper2.isLevelValid(var.getType(), level))
                        var.setLevel(level);
                }
            }
            // A single redraw after all the changes, run only when a level was chosen.
            table.getTable().refreshTable();
        }
    }
    
    /**
     * The chooser is primed with the process's current folder and the folder it had when the
     * dialog opened. Only a return value of 1 applies the chosen folder, to the process and to the
     * read-only field; any other value leaves both unchanged.
     */
    private void browseFolder()
    {
        SelectProcessFolderDialog dialog = new SelectProcessFolderDialog(this);
        dialog.setSelectedFolder(_process.getFolder());
        dialog.setDefinitionFolder(_definitionFolder);
        dialog.show();        
        
        // Once a deletion has been recorded, a later dialog that deletes nothing cannot clear the
        // flag.
        if (!_somethingDeleted){
        	_somethingDeleted = dialog.getSomethingDeleted();
        }

        if (dialog.getReturnValue() == 1)
        {
            FolderDO folder = dialog.getSelectedFolder();
            _process.setFolder(folder);
            _folderField.setText(Process2Node.getFolderPath(folder));
        }
    }
    
    /**
     * Tells the caller whether any folder chooser opened from this dialog reported a deletion.
     */
    public boolean getSomethingDeleted(){
    	return _somethingDeleted;
    }

    /**
     * The chooser returns a {library, table} pair, or null when nothing was chosen. The process is
     * updated and refreshed only when either name differs, so choosing the same table again keeps
     * the current variable edits. For example, changing from SALES.ORDERS to SALES.ITEMS sets the
     * field to "SALES.ITEMS" and runs refresh.
     */
    private void browseTable()
    {        
        SelectTable2Dialog dialog = new SelectTable2Dialog(this);    
        dialog.setSelectedTable(_process.getLibName(), _process.getTableName());
        dialog.show();
        
        String[] names = dialog.getSelectedTable();
        if (names != null)
        {
            if (!names[0].equals(_process.getLibName()) ||
                !names[1].equals(_process.getTableName()))                    
            {
                _process.setLibName(names[0]);
                _process.setTableName(names[1]);
                // The label is rebuilt from the newly set names before the refresh command runs.
                _tableField.setText(getTableLabel());
                refresh();
            }
        }
    }

    /**
     * Runs the refresh command with this dialog as its argument; it is used after a table change
     * and after a type change when a table is set.
     */
    private void refresh()
    {
        RefreshDataProcess2Command cmd = new RefreshDataProcess2Command();
        cmd.execute(this);
    }
    
    /**
     * Returns its argument unchanged; the field values are copied into the process by saveData
     * instead.
     */
    protected boolean doDataExchange(boolean data)
    {
        return data;
    }
    
    /**
     * In read-only mode only the inherited OK button is disabled; the dialog can still be closed
     * by cancelling.
     */
    protected void onShow()
    {
        if (_readOnly)
        {
            m_btnOk.setEnabled(false);
        }
    }

    /**
     * The checks run in a fixed order, and each one after the first runs only while rval is still
     * true, so the user sees just the first failure's message. The order is: blank name, invalid
     * name, duplicate display name, variable rules, missing table, no selected input, no selected
     * output for types 2 and 3, a physical name used on both sides, then duplicate identifiers in
     * each table.
     */
    protected boolean validateData()
    {
        boolean rval = true;
        // Trimmed, so a name of only spaces counts as blank; saveData trims the same way.
        String name = _nameField.getText().trim();
        if (name.equals(""))
        {
            MessageUtil.displayMessage(SMCResources.
                getString("ProcessDialog.noNameMsg.txt"));
            rval = false;
        }
        if (rval)
        {
            if (!SMCUtil.isValidCIName(name))
            {
                MessageUtil.displayMessage(SMCResources.
                    getString("Common.invalidNameMessage.txt"));
                rval = false;
            }
        }
        if (rval)
        {
            // The process's own id is passed so that keeping its current name does not count as a
            // duplicate.
            if (!_node.isUniqueProcessDisplayName(name, _process.getId()))
            {
                MessageUtil.displayMessage(SMCResources.
                    getString("ProcessDialog.dupNameMsg.txt"));
                rval = false;
            }
        }
        if (rval)
        {
            // Input and output variables are checked together against the rules for the process
            // type.
            List allVars = new ArrayList();
            allVars.addAll(_inputTable.getVariables());
            allVars.addAll(_outputTable.getVariables());
            
            rval = VarHelper2.validateVars(allVars, _process.getProcessType());
        }
        
        if (rval && isDataProcess() && _tableField.getText().equals(""))
        {
            MessageUtil.displayMessage(SMCResources.
                getString("ProcessDialog.noTableMsg.txt"));
            rval = false;
        }
        
        // Data types need at least one selected input variable; type 4 gets the insert message and
        // the other types the criteria message.
        if (rval && isDataProcess() && !isVarSelected(_inputTable))
        {
            String key;
            if (isType(4))
                key = "ProcessDialog.noInsertVarMsg.txt";
            else
                key = "ProcessDialog.noCriteriaVarMsg.txt";
                
            MessageUtil.displayMessage(SMCResources.getString(key));
            rval = false;
        }

        // Only types 2 and 3 need a selected output variable; type 4 hides the output panel
        // entirely.
        if (rval && (isType(2) ||
                     isType(3)) && 
                    !isVarSelected(_outputTable))
        {
            String key;
            if (isType(2))
                key = "ProcessDialog.noRetrieveVarMsg.txt";
            else
                key = "ProcessDialog.noUpdateVarMsg.txt";

            MessageUtil.displayMessage(SMCResources.getString(key));
            rval = false;
        }

        if (rval && isDataProcess())
        {
            rval = validateUniqueInputsAndOutputs();
        }
        
        // Identifiers must be unique within each table; the same identifier may still appear in
        // both the input and output tables.
        if (rval && !VarHelper2.validateUniqueIdentifiers(
                                        _inputTable.getVariables()))
        {
            MessageUtil.displayMessage(SMCResources.
                    getString("ProcessDialog.dupIdentifierMsg.txt"));
            rval = false;
        }

        if (rval && !VarHelper2.validateUniqueIdentifiers(
                                        _outputTable.getVariables()))
        {
            MessageUtil.displayMessage(SMCResources.
                    getString("ProcessDialog.dupIdentifierMsg.txt"));
            rval = false;
        }
                
        return rval;
    }

    /**
     * Compares every selected input variable with every selected output variable by physical name,
     * and returns false on the first match after showing it. Unselected variables are ignored, and
     * an empty selection on either side passes. For example, CUST_ID selected in both tables
     * produces the not-unique message formatted with CUST_ID.
     */
    private boolean validateUniqueInputsAndOutputs()
    {
        List selInVars = IBVariableDO.getSelectedVars(
                _inputTable.getVariables());
        List selOutVars = IBVariableDO.getSelectedVars(
                _outputTable.getVariables());
        
        Iterator inIter = selInVars.iterator();
        while (inIter.hasNext())
        {
            IBVariableDO inVar = (IBVariableDO) inIter.next();
            
            Iterator outIter = selOutVars.iterator();
            while (outIter.hasNext())            
            {
                IBVariableDO outVar = (IBVariableDO) outIter.next();
                if (inVar.getPhysicalName().equals(outVar.getPhysicalName()))
                {
                    MessageUtil.displayMessage(SMCResources.getMessageString(
                        "ProcessDialog.varsNotUniqueMsg.fmt", 
                        inVar.getPhysicalName()));
                    return false;
                }
            }
        }
        
        return true;
    }

    private void saveData()
    {

// ------------- Get updated Process Details --------------------------------
        _process.setName(_nameField.getText().trim());
        _process.setDescription(_descField.getText());
        // The panel's complete list replaces the process's contexts; the list taken at
        // construction still goes to the save command.
        _process.setBusinessContexts(_bcListPanel.getCompleteBusinessContextList());
        
        // The first resource whose type equals "ReadWriteDataProcess" exactly (case-sensitive) is
        // assigned. If there is none, or the list is null, the process keeps its current resource.
        // Folder, library, table and type are already in the process from the browse actions and
        // updateTables.
        if (_systemResources != null)
        {    
        	Iterator iter = _systemResources.iterator();
        	while(iter.hasNext())
        	{
        		ResourceDO resource = (ResourceDO)iter.next();
        		if (resource.getResourceType().equals("ReadWriteDataProcess"))
        		{
        			// Use the first ReadWriteDataProcess resource
        			_process.setResource(resource);
        			break;
        		}
        	}
        }
//----------------------------------------------------------------------------
    }
    
    /**
     * Runs only when the base cancel returns true; the dialog is hidden first and then the unlock
     * command runs on the process. If the base refuses, nothing is unlocked.
     */
    protected boolean onCancel()
    {
        boolean ok = super.onCancel();
        if(ok)
        {        
            // Unlock the process
            this.setVisible(false);
            UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
            cmd.execute(_process);
            
        }
        return ok;
    }

    /**
     * Once the base OK succeeds, the save command gets the original contexts and then the process
     * updated by getUpdatedProcess. The method returns false if the command reports the save
     * failed.
     */
    protected boolean onOK()
    {
        boolean ok = super.onOK();
        if (ok)
        {
            SaveProcess2Command cmd = new SaveProcess2Command();
            cmd.setOldContexts(_oldContexts);
            cmd.execute(getUpdatedProcess());
            ok = cmd.getSavedOk(); 
        }
        return ok;
    }
    
    /**
     * Both tables' listeners call this, but only the output selection counts; two or more selected
     * rows are needed, so a single selected row leaves Set Levels disabled.
     */
    private void onSelectionChanged()
    {
        _setLevelsOutButton.setEnabled(
            _outputTable.getTable().getSelectedRowCount() > 1);
    }
    
    /**
     * Stops at the first selected variable; an empty list returns false.
     */
    private boolean isVarSelected(VariableTablePanel table)
    {
        boolean rval = false;
        
        Iterator iter = table.getVariables().iterator();
        while (iter.hasNext())
        {
            IBVariableDO var = (IBVariableDO) iter.next();
            if (var.getSelected())
            {
                rval = true;
                break;
            }
        }
        return rval;
    }
    
    /**
     * True for the same three type codes that buildTypeComboModel offers.
     */
    private boolean isDataProcess()
    {
        return isType(4) ||
               isType(2) ||
               isType(3);
    }
    
    /**
     * Compares against the process's type, which updateTables overwrites from the combo, so after
     * a type change it reflects the combo choice.
     */
    private boolean isType(int type)
    {
        return _process.getProcessType() == type;
    }
    
    /**
     * Joins library and table with a dot only when AppUtil.isEmpty is false for both. For example,
     * SALES and ORDERS give "SALES.ORDERS", while SALES with no table gives "".
     */
    private String getTableLabel()
    {
        String rval = "";        
        String libName = _process.getLibName();
        String tableName = _process.getTableName();
        
        if (!AppUtil.isEmpty(libName) && !AppUtil.isEmpty(tableName))            
            rval = libName + "." + tableName;
        
        return rval;
    }
    
    /**
     * Adds the items in the order 2, 4, 3, then selects the one whose type matches the process. If
     * none matches, DefaultComboBoxModel keeps the first added item (type 2) selected, because
     * addElement selects the first element.
     */
    private ComboBoxModel buildTypeComboModel()
    {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement(new TypeItem(2,
            "ProcessDialog.type.read.txt"));
        model.addElement(new TypeItem(4,
            "ProcessDialog.type.insert.txt"));
        model.addElement(new TypeItem(3,
            "ProcessDialog.type.update.txt"));
        
        for (int i = 0; i < model.getSize(); i++)
        {
            TypeItem item = (TypeItem) model.getElementAt(i);
            if (item.getType() == _process.getProcessType())
            {
                model.setSelectedItem(item);
                break;
            }
        }
        
        return model;
    }
    /**
     * Lists resources for the selected type, matching resource types case-insensitively: 4 or 3
     * accept WriteDataProcess or ReadWriteDataProcess, and 2 accepts ReadDataProcess or
     * ReadWriteDataProcess. Other types, and entries that are not ResourceDO, add nothing. For
     * example, read A, read-write B and write C give A and B for type 2, and B and C for type 3.
     */
    private ComboBoxModel buildResourcesComboModel()
    {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        List containsList = new ArrayList();
        
        int type = getSelectedType();
        if (_systemResources!=null)
        {
            Iterator it = _systemResources.iterator();
            while (it.hasNext())
            {
                Object item = it.next();
                if(item instanceof ResourceDO)
                {
                    String resourceType = ((ResourceDO)item).getResourceType();
                    if ((type == 4 || 
                         type == 3) && 
                        ("WriteDataProcess".
                            equalsIgnoreCase(resourceType) ||
                         "ReadWriteDataProcess".
                            equalsIgnoreCase(resourceType)))
                    {
                        model.addElement(item);
                        containsList.add(item);
                    }
                    else if ((type == 2) &&
                        ("ReadDataProcess".
                            equalsIgnoreCase(resourceType) ||
                         "ReadWriteDataProcess".
                            equalsIgnoreCase(resourceType)))
                    {
                        model.addElement(item);
                        containsList.add(item);
                    }
                }
            }   
        }
        return model;
    }

    /**
     * The type combo's model always has an item selected, because addElement selects the first
     * one, so the cast reads a TypeItem.
     */
    private int getSelectedType()
    {
        TypeItem item = (TypeItem) _typeCombo.getSelectedItem();
        return item.getType();
    }
    
    /**
     * Returns at once for non-data types. Otherwise it writes the combo's type into the process
     * and loads the matching lists. Types 2 and 3 get the criteria list, marked required, without
     * column 7; type 4 gets the insert list with column 7. For output, type 2 uses the retrieve
     * list with row selection and column 9, type 3 the update list with column 7 and no row
     * selection, and type 4 hides the panel.
     */
    private void updateTables()
    {
        if (!isDataProcess())
            return;
        
        int type = getSelectedType(); 
        _process.setProcessType(type);
            
        if (type == 2 || 
            type == 3)
        {
            _inTitle.setText(SMCResources.
                getString("ProcessDialog.criteriaVars.groupbox.title"));
            _inputTable.setVariables(_process.getCriteriaVariableList());
            markAllVarsRequired(_inputTable);
            _inputTable.setVisibleColumns(new int[] {0, 1, 5, 6, 8, 10});
        }
        else
        {
            _inTitle.setText(SMCResources.
                    getString("ProcessDialog.insertVars.groupbox.title"));
            _inputTable.setVariables(_process.getInsertVariableList());
            _inputTable.setVisibleColumns(new int[] {0, 1, 5, 6, 7, 8, 10});  
        }

        if (type == 2)
        {
            _outputPanel.setVisible(true);
            _outTitle.setText(SMCResources.
                    getString("ProcessDialog.retrieveVars.groupbox.title"));
            _outputTable.setVariables(_process.getRetrieveVariableList());
            _outputTable.getTable().setRowSelectionAllowed(true);
            _outputTable.setVisibleColumns(new int[] {0, 1, 5, 6, 9, 8, 10});
        }
        else if (type == 4)
        {
            _outputPanel.setVisible(false);
            // The output panel is hidden for type 4, but its table is still given the process's
            // output list.
            _outputTable.setVariables(_process.getOutputVariableList());
        }
        else if (type == 3)
        {
            _outputPanel.setVisible(true);
            _outTitle.setText(SMCResources.
                    getString("ProcessDialog.updateVars.groupbox.title"));
            _outputTable.setVariables(_process.getUpdateVariableList());       
            // Don't allow selection of rows for update
            _outputTable.getTable().setRowSelectionAllowed(false);
            _outputTable.setVisibleColumns(new int[] {0, 1, 5, 6, 7, 8, 10});
        }
        
        // Button visibility is recalculated after the columns and panel visibility change, and
        // then the dialog is repainted.
        updateButtons();
        
        repaint();
    }

    /**
     * The select and deselect buttons show only while their table's column 0 is visible. Set
     * Levels shows only when the output panel is visible and column 9 is showing.
     */
    private void updateButtons()
    {
        // Variable list buttons
        boolean inSelectVisible = 
            _inputTable.isColumnVisible(0);
        _selectAllInButton.setVisible(inSelectVisible);
        _deselectAllInButton.setVisible(inSelectVisible);

        boolean outSelectVisible = _outputPanel.isVisible() && 
            _outputTable.isColumnVisible(0);
        _selectAllOutButton.setVisible(outSelectVisible);
        _deselectAllOutButton.setVisible(outSelectVisible);

        // Set levels only when level field is visible        
        _setLevelsOutButton.setVisible(_outputPanel.isVisible() && 
            _outputTable.isColumnVisible(9));
    }
    
    /**
     * Pairs a type code with a resource key for the combo. toString looks the label up on every
     * call. equals and hashCode use only the code, so items with the same code count as equal when
     * the combo looks up a selection.
     */
    private class TypeItem
    {
        private int _type;
        private String _key;
        
        public TypeItem(int type, String key)
        {
            _type = type;
            _key = key;
        }
        
        public int getType()
        {
            return _type;
        }
        
        public String toString()
        {
            return SMCResources.getString(_key);
        }
        
        public boolean equals(Object obj)
        {
            if (obj instanceof TypeItem)
                return _type == ((TypeItem) obj).getType();
            else
                return false;
        }
        
        public int hashCode()
        {
            return _type;
        }
                
    }
}
