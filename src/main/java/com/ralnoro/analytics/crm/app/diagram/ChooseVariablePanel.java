/*
 * A Swing panel for choosing a variable by browsing a tree of data patterns. The combo box lists
 * every root pattern, plus the chain from the owning root down to the current pattern. The table
 * lists the current pattern's children: sub-patterns and the variables that pass the subject check
 * and the variable filter. Pressing Enter or double-clicking a row opens a sub-pattern row or
 * reports a variable row to listeners. All table reads go through the shared _tableData list,
 * which refreshTable rebuilds. Each refresh, selection change or waiting change recomputes the
 * button states and sends CMD_STATE_CHANGED to registered listeners.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.CreateCalcVarCommand;
import com.ralnoro.analytics.crm.app.commands.EditCalcVarCommand;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Listens to its own two combo boxes for item changes and to the table's selection model for row
 * changes.
 */
public class ChooseVariablePanel extends JPanel implements ItemListener,
        ListSelectionListener {
    /**
     * Action command sent from handleRowSelected when Enter or a left double-click lands on a
     * variable row; listeners then read getSelectedVariable.
     */
    public static final String CMD_VARIABLE_SELECTED = "variableSelected";
    /**
     * Action command sent at the end of every updateControlStates call, so listeners hear about
     * table refreshes, row selection, waiting changes and subject permission changes.
     */
    public static final String CMD_STATE_CHANGED = "stateChanged";

    // Model data
    private List _dataPatterns;

    /**
     * Copied into the subject combo once when the panel is built; later only searched by id in
     * setSelectedSubjectAndVariable.
     */
    private List _subjects;

    /**
     * Kept only to be handed back by getNodeId.
     */
    private String _nodeId;

    // View components
    private JComboBox _dataPatternCombo;

    private JLabel _subjectLabel;

    private JComboBox _subjectCombo;

    /**
     * Built by the overridable createTable; row index conversions and width persistence happen
     * only when it is an MATable.
     */
    private JTable _varTable;

    // Table data
    private List _tableData = new ArrayList();

    // State
    private DataPatternDO _currentPattern;

    /**
     * Enabled only when the selected pattern has a level above 1 and the panel is not waiting.
     */
    private JButton _upButton;

    private JButton _createVarButton;

    private JButton _editVarButton;

    /**
     * Called in reverse order of registration by fireActionEvent.
     */
    private List _listeners = new ArrayList();

    private boolean _isWaiting = false;

    /**
     * Starts out filtering the "Id" level; setFilterIDVariables adds or removes that level on
     * whichever filter is current.
     */
    private VariableFilter _varFilter = new VariableFilter("Id");

    /**
     * Read only by updateControlStates, which also disables the subject combo while waiting.
     */
    private boolean _allowSubjectChange = true;

    // Constants
    private static final String[] COL_NAMES = { "ChooseVarDialog.varTable.nameCol.txt",
            "ChooseVarDialog.varTable.descCol.txt", "ChooseVarDialog.varTable.typeCol.txt",
            "ChooseVarDialog.varTable.levelCol.txt" };

    /**
     * Preferred pixel widths, in the same order as COL_NAMES.
     */
    private static final int[] COL_WIDTHS = { 100, 200, 50, 50 };

    /**
     * Model column indices in COL_NAMES order; getValueAt switches on them and VarRenderer checks
     * NAME_COL after converting from the view index.
     */
    private static final int NAME_COL = 0;

    private static final int DESC_COL = 1;

    private static final int TYPE_COL = 2;

    private static final int LEVEL_COL = 3;

    /**
     * Text shown in the type column for pattern rows.
     */
    private static final String CATEGORY_TYPE = AppResources
            .getResource("ChooseVarDialog.categoryType.txt");

    /**
     * These icon fields are filled by the protected getters while the object is being constructed,
     * before the constructor body runs, so an overriding getter cannot rely on subclass fields.
     */
    private final Icon FOLDER_ICON = getFolderIcon();

    private final Icon CATEGORY_ICON = getCategoryIcon();

    private final Icon RULER_ICON = getRulerIcon();

    private final Icon DATE_ICON = getDateIcon();
    
    /**
     * Key prefix for column widths, loaded in createTable and saved in cleanup.
     */
    private static final String PREF_PREFIX = ChooseVariablePanel.class.getName() + ".table";

    /**
     * Same as the three-argument constructor with no node id.
     */
    public ChooseVariablePanel(List dataPatterns, List subjects) {
        this(dataPatterns, subjects, null);
    }

    /**
     * With an empty pattern list, no pattern is selected and the table stays empty.
     */
    public ChooseVariablePanel(List dataPatterns, List subjects, String nodeId) {
        _dataPatterns = dataPatterns;
        _subjects = subjects;
        _nodeId = nodeId;
        // Must run before setCurrentDataPattern, which needs the combo box and the table to exist.
        init();
        if (!_dataPatterns.isEmpty()) {
            setCurrentDataPattern((DataPatternDO) _dataPatterns.get(0));
        }
    }

    public String getNodeId() {
        return _nodeId;
    }

    /**
     * Listeners receive both CMD_STATE_CHANGED and CMD_VARIABLE_SELECTED commands.
     */
    public void addActionListener(ActionListener l) {
        _listeners.add(l);
    }

    public void removeActionListener(ActionListener l) {
        _listeners.remove(l);
    }

    /**
     * Refills the same list object given to the constructor, so the list returned by
     * getDataPatterns changes too; an empty new list leaves the combo and the table showing their
     * old contents.
     */
    public void refreshPatterns(List dataPatterns) {
        // Clear the existing list (model data objects) so that references to 
        // this object are updated.
        _dataPatterns.clear();
        _dataPatterns.addAll(dataPatterns);
        if (!_dataPatterns.isEmpty()) {
            // Clearing the current pattern stops setCurrentDataPattern from returning early when
            // the new first pattern equals the old one, so the combo model is always rebuilt from
            // the new list.
            _currentPattern = null;
            setCurrentDataPattern((DataPatternDO) _dataPatterns.get(0));
        }
    }

    /**
     * Maps the selected view row to a model row in _tableData; returns null when no row is
     * selected or the row is a pattern.
     */
    public VarInfoDO getSelectedVariable() {
        VarInfoDO rval = null;
        int selRow = getSelectedModelRow();
        if (selRow >= 0) {
            Object item = _tableData.get(selRow);
            if (item instanceof VarInfoDO) {
                rval = (VarInfoDO) item;
            }
        }
        return rval;
    }

    public SubjectDO getSelectedSubject() {
        return (SubjectDO) _subjectCombo.getSelectedItem();
    }

    /**
     * The pattern holding the variable is shown first so that its row exists. Choosing the subject
     * then fires itemStateChanged, which rebuilds the table. The variable row is selected last.
     */
    public void setSelectedSubjectAndVariable(String subjectId, String varId) {
        VarInfoDO var = null;

        if (varId != null) {
            var = findVar(varId);
            if (var != null) {
                setCurrentDataPattern(var.getDataPattern());
            }
        }

        // The labelled break leaves the whole if block at the first subject whose id matches; an
        // id with no match leaves the combo unchanged.
        outer: if (subjectId != null) {
            for (Iterator iter = _subjects.iterator(); iter.hasNext();) {
                SubjectDO subject = (SubjectDO) iter.next();
                if (subject.getId().equals(subjectId)) {
                    // If the selection changes, this fires itemStateChanged, which rebuilds the
                    // rows for the new subject.
                    _subjectCombo.setSelectedItem(subject);
                    break outer;
                }
            }
        }

        if (var != null) {
            // Nothing is selected here if the variable was dropped by the subject check or the
            // filter.
            selectVariable(var);
        }
    }

    /**
     * Searches roots and their descendants depth first; an unknown id is ignored.
     */
    public void setSelectedPattern(String patternId) {
        DataPatternDO pattern = findPattern(_dataPatterns, patternId);
        if (pattern != null) {
            setCurrentDataPattern(pattern);
        }
    }

    public void setSelectedSubject(String subjectId) {
        setSelectedSubjectAndVariable(subjectId, null);
    }

    public void setSelectedVariable(String varId) {
        setSelectedSubjectAndVariable(null, varId);
    }

    public void setAllowSubjectChange(boolean flag) {
        _allowSubjectChange = flag;
        updateControlStates();
    }

    public void setCreateButtonVisible(boolean visible) {
        _createVarButton.setVisible(visible);
    }

    public void setEditButtonVisible(boolean visible) {
        _editVarButton.setVisible(visible);
    }

    public void setSubjectVisible(boolean visible) {
        _subjectLabel.setVisible(visible);
        _subjectCombo.setVisible(visible);
    }

    public boolean isSubjectVisible() {
        return _subjectCombo.isVisible();
    }
    
    /**
     * Rebuilds the rows at once so the change shows without any reselection.
     */
    public void setFilterIDVariables(boolean filter) {
        if (filter) {
            _varFilter.addLevel("Id");
        } else {
            _varFilter.removeLevel("Id");
        }
        refreshTable();
    }

    /**
     * A null argument is replaced by a filter built with no arguments, and the rows are rebuilt.
     */
    public void setVariableFilter(VariableFilter filter) {
        if (filter != null) {
            _varFilter = filter;
        } else {
            _varFilter = new VariableFilter();
        }
        refreshTable();
    }

    public List getDataPatterns() {
        return _dataPatterns;
    }

    /**
     * The combo, the table and the create button are toggled here; the up button, edit button and
     * subject combo depend on isWaiting inside updateControlStates, so _isWaiting must be set
     * before that call.
     */
    public void setWaitingState(boolean waiting) {
        _dataPatternCombo.setEnabled(!waiting);
        _varTable.setEnabled(!waiting);
        _createVarButton.setEnabled(!waiting);
        _isWaiting = waiting;
        updateControlStates();
    }

    public boolean isWaiting() {
        return _isWaiting;
    }

    /**
     * JComboBox also fires DESELECTED for the old item, so only SELECTED events are handled, and
     * each change is handled once.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (e.getSource().equals(_dataPatternCombo)) {
                setCurrentDataPattern(getSelectedPattern());
            } else {
                // Read before refreshTable replaces _tableData, because the old model row may
                // point to a different item afterwards; if the variable is gone, the first row is
                // selected instead.
                VarInfoDO selVar = getSelectedVariable();
                refreshTable();
                if (selVar != null) {
                    selectVariable(selVar);
                }
                if (_varTable.getSelectedRow() == -1) {
                    selectFirstRow();
                }
            }
        }
    }

    /**
     * Row selection changes only affect the edit button and the state-changed notification.
     */
    public void valueChanged(ListSelectionEvent e) {
        updateControlStates();
    }

    public DataPatternDO getSelectedPattern() {
        return (DataPatternDO) _dataPatternCombo.getSelectedItem();
    }

    /**
     * Converts the table's selected view row into an index into _tableData.
     */
    protected int getSelectedModelRow() {
        return convertRowIndexToModel(_varTable.getSelectedRow());
    }

    /**
     * Returns the view index unchanged unless the table is an MATable, which does its own
     * view-to-model mapping.
     */
    protected int convertRowIndexToModel(int index) {
        int rval = index;
        if (_varTable instanceof MATable) {
            rval = ((MATable)_varTable).convertMARowIndexToMAModel(index);
        }
        return rval;
    }
    
    protected int convertRowIndexToView(int index) {
        int rval = index;
        if (_varTable instanceof MATable) {
            rval = ((MATable)_varTable).convertRowIndexToView(index);
        }
        return rval;
    }
    
    /**
     * Stores the current column widths under PREF_PREFIX in the host properties, matching the load
     * done in createTable.
     */
    protected void cleanup() {
        if (_varTable instanceof MATable)
        {
            ((MATable)_varTable).saveColumnWidths(PREF_PREFIX, MAApp.getInstance().getHostProps());
        }
    }
    
    /**
     * An override that returns a plain JTable loses width persistence and index conversion, and
     * refreshTable then notifies VariableTableModel directly.
     */
    protected JTable createTable(TableModel model, TableColumnModel colModel) { 
        MATable table = new MATable(model, colModel);        
        table.loadColumnWidths(PREF_PREFIX, MAApp.getInstance().getHostProps());
        // Only the description column shows tooltips.
        table.setToolTipColumns(new int[] { DESC_COL });
        return table;
    }

    /**
     * Called from a field initializer during construction, like the other icon getters below.
     */
    protected Icon getFolderIcon() {
        return MAApp.getInstance().getAppView().getIconMap().getIcon("res/folder.gif");
    }

    protected Icon getCategoryIcon() {
        return MAApp.getInstance().getAppView().getIconMap().getIcon("res/CategoryType.gif");
    }

    protected Icon getRulerIcon() {
        return MAApp.getInstance().getAppView().getIconMap().getIcon("res/Ruler.gif");
    }

    protected Icon getDateIcon() {
        return MAApp.getInstance().getAppView().getIconMap().getIcon("res/DateTime.gif");
    }

    protected Icon getUpLevelIcon() {
        return MAApp.getInstance().getAppView().getIconMap().getIcon("res/UpOneLevel.gif");
    }

    /**
     * updateControlStates runs last because it uses the up button, the edit button, the subject
     * combo and the table built by the three panel methods.
     */
    private void init() {
        setLayout(new BorderLayout());
        add(createTopPanel(), BorderLayout.NORTH);
        add(createVariablePanel(), BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
        updateControlStates();
    }

    private JPanel createTopPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        JLabel catLabel = new JLabel(AppResources
                .getResource("ChooseVarDialog.categoryLabel.txt"));
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(catLabel, gc);

        _dataPatternCombo = new JComboBox();
        // The combo starts with no model items; setCurrentDataPattern later installs a fresh model
        // for each pattern change.
        _dataPatternCombo.addItemListener(this);
        _dataPatternCombo.setRenderer(new PatternRenderer());
        // Fixes only the width at 200 and keeps the combo's natural height.
        _dataPatternCombo.setPreferredSize(new Dimension(200, _dataPatternCombo.getPreferredSize().height));
        gc.gridx = 1;
        gc.weightx = .6;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(_dataPatternCombo, gc);

        _upButton = new JButton(getUpLevelIcon());
        _upButton.setBorder(BorderFactory.createEmptyBorder());
        _upButton.setPreferredSize(new Dimension(20, 20));
        _upButton.setFocusable(false);
        _upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveUpOneLevel();
            }
        });
        gc.gridx = 2;
        gc.weightx = .4;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 3, 6, 0);
        panel.add(_upButton, gc);

        _subjectLabel = new JLabel(AppResources.getResource("ChooseVarDialog.subjectLabel.txt"));
        gc.gridy = 1;
        gc.gridx = 0;
        gc.weightx = 0;
        gc.insets = new Insets(0, 0, 12, 5);
        panel.add(_subjectLabel, gc);
        // Built from a snapshot of _subjects; when the array is not empty, the combo starts with
        // its first subject selected.
        _subjectCombo = new JComboBox(_subjects.toArray());
        _subjectCombo.addItemListener(this);
        gc.gridx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 12, 0);
        panel.add(_subjectCombo, gc);

        return panel;
    }

    private JPanel createVariablePanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        JLabel tableLabel = new JLabel(AppResources
                .getResource("ChooseVarDialog.table.control.label"));
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 2, 0);
        panel.add(tableLabel, gc);

        _varTable = createTable(new VariableTableModel(),
                new VariableTableColumnModel());
        _varTable.setColumnSelectionAllowed(false);
        _varTable.getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
        _varTable.getSelectionModel().addListSelectionListener(this);
        _varTable.addMouseListener(new VarTableMouseListener());
        // Enter in the focused table runs the same handling as a left double-click.
        Action doRowSelect = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                handleRowSelected();
            }
        };
        _varTable.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                "doRowSelect");
        _varTable.getActionMap().put("doRowSelect", doRowSelect);
        JScrollPane scrollPane = new JScrollPane(_varTable);
        scrollPane.setPreferredSize(new Dimension(500, 200));
        gc.gridy = 1;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(scrollPane, gc);

        return panel;
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));

        // Hidden until setCreateButtonVisible(true); the command receives this panel.
        _createVarButton = new JButton(AppResources.getResource("ChooseVarDialog.createVarButton.txt"));
        _createVarButton.setToolTipText(AppResources.getResource("ChooseVarDialog.createVarButton.tip"));
        _createVarButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CreateCalcVarCommand cmd = new CreateCalcVarCommand();
                cmd.execute(ChooseVariablePanel.this);
            }
        });
        _createVarButton.setVisible(false);
        buttonPanel.add(_createVarButton);

        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));

        _editVarButton = new JButton(AppResources.getResource("ChooseVarDialog.editVarButton.txt"));
        _editVarButton.setToolTipText(AppResources.getResource("ChooseVarDialog.editVarButton.tip"));
        _editVarButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                EditCalcVarCommand cmd = new EditCalcVarCommand();
                cmd.execute(ChooseVariablePanel.this);
            }
        });
        _editVarButton.setVisible(false);
        buttonPanel.add(_editVarButton);

        // The glue takes up the spare width, which keeps the two buttons at the left edge.
        buttonPanel.add(Box.createHorizontalGlue());

        return buttonPanel;
    }

    /**
     * The edit button is enabled only for a selected variable that is a calculated item. This runs
     * during init while _listeners is still empty, so the first notification reaches no one.
     */
    private void updateControlStates() {
        DataPatternDO pattern = getSelectedPattern();
        _upButton.setEnabled((pattern != null) && (pattern.getLevel() > 1) && !isWaiting());

        VarInfoDO selVar = getSelectedVariable();
        _editVarButton.setEnabled((selVar != null) && selVar.isCalculatedItem() && !isWaiting());

        _subjectCombo.setEnabled(_allowSubjectChange && !isWaiting());

        fireActionEvent(CMD_STATE_CHANGED);
    }

    /**
     * Leaves the table without a selection when it has no rows.
     */
    private void selectFirstRow() {
        if (_varTable.getRowCount() > 0) {
            selectRow(0);
        }
    }

    /**
     * Takes a view row index, selects only that row and scrolls it into view.
     */
    private void selectRow(int row) {
        _varTable.setRowSelectionInterval(row, row);
        _varTable.scrollRectToVisible(_varTable.getCellRect(row, 0, true));
    }

    /**
     * The counter i is a position in _tableData, converted to a view row before selecting; the
     * first item equal to var wins, and a missing var changes nothing.
     */
    private void selectVariable(VarInfoDO var) {
        int i = 0;
        for (Iterator iter = _tableData.iterator(); iter.hasNext(); i++) {
            Object item = iter.next();
            if (item instanceof VarInfoDO) {
                VarInfoDO varInfo = (VarInfoDO) item;
                if (varInfo.equals(var)) {
                    selectRow(convertRowIndexToView(i));
                    break;
                }
            }
        }
    }

    /**
     * Asks each root pattern in list order, and the first non-null result wins.
     */
    private VarInfoDO findVar(String varId) {
        VarInfoDO rval = null;
        for (Iterator iter = _dataPatterns.iterator(); iter.hasNext();) {
            DataPatternDO pattern = (DataPatternDO) iter.next();
            VarInfoDO var = pattern.getVarInfo(varId);
            if (var != null) {
                rval = var;
                break;
            }
        }
        return rval;
    }

    /**
     * Searches depth first and checks each pattern before its children; items that are not
     * patterns are skipped. Example: roots A with children B and C, id of C: A fails, recursion
     * into A's children checks B and B's children, then matches C.
     */
    private DataPatternDO findPattern(List objects, String patternId) {
        DataPatternDO rval = null;
        for (Iterator iter = objects.iterator(); iter.hasNext();) {
            Object obj = iter.next();
            if (!(obj instanceof DataPatternDO)) {
                continue;
            }
            DataPatternDO pattern = (DataPatternDO) obj;
            if (pattern.getId().equals(patternId)) {
                rval = pattern;
                break;
            } else {
                rval = findPattern(pattern.getChildren(), patternId);
                if (rval != null) {
                    break;
                }
            }
        }
        return rval;
    }

    /**
     * Builds a combo model of all roots in order and places the path to the pattern under the root
     * that is its ancestor. Example: roots R1 and R2, pattern P whose parent Q has parent R2: the
     * climb collects P then Q, and reversing gives R1, R2, Q, P.
     */
    private void setCurrentDataPattern(DataPatternDO pattern) {
        // Reselecting the current pattern does not rebuild or refresh anything.
        if (pattern.equals(_currentPattern)) {
            return;
        }
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (Iterator iter = _dataPatterns.iterator(); iter.hasNext();) {
            DataPatternDO rootPattern = (DataPatternDO) iter.next();
            model.addElement(rootPattern);
            if (rootPattern.isAncestor(pattern)) {
                List childList = new ArrayList();
                for (DataPatternDO child = pattern; !child.equals(rootPattern); child = child
                        .getParent()) {
                    childList.add(child);
                }
                for (int i = childList.size() - 1; i >= 0; i--) {
                    model.addElement(childList.get(i));
                }
            }
        }
        // A new DefaultComboBoxModel selects its first added element, the first root, so the
        // target pattern may still need selecting.
        _dataPatternCombo.setModel(model);
        // Set before setSelectedItem, whose itemStateChanged calls back into this method and then
        // returns early because of the equals check.
        _currentPattern = pattern;
        if (!getSelectedPattern().equals(_currentPattern)) {
            _dataPatternCombo.setSelectedItem(_currentPattern);
        }
        refreshTable();
        // Any row selected under the previous pattern is dropped in favour of the first row.
        selectFirstRow();
    }

    /**
     * Builds a new list from the selected pattern's children in their own order. Non-variable
     * children are always kept; variables are dropped when they fail the subject check or when the
     * filter matches them.
     */
    private void refreshTable() {
        _tableData = new ArrayList();
        DataPatternDO pattern = getSelectedPattern();
        SubjectDO subject = getSelectedSubject();
        for (Iterator iter = pattern.getChildren().iterator(); iter.hasNext();) {
            Object item = iter.next();
            if (item instanceof VarInfoDO) {
                VarInfoDO varInfo = (VarInfoDO) item;
                if (!isValidSubject(varInfo, subject)) {
                    continue;
                }
                if (_varFilter.isFiltered(varInfo)) {
                    continue;
                }
            }
            _tableData.add(item);
        }
        if (_varTable instanceof MATable) {
            ((MATable) _varTable).refreshTable();
        } else {
            ((VariableTableModel) _varTable.getModel()).fireTableDataChanged();
        }
        updateControlStates();
    }

    /**
     * The subject check applies only when a subject is selected and its combo is visible;
     * otherwise every variable passes.
     */
    private boolean isValidSubject(VarInfoDO varInfo, SubjectDO subject) {
        if (subject != null && _subjectCombo.isVisible()) {
            return (varInfo.getValidSubjects().contains(subject.getId()));
        }
        return true;
    }

    /**
     * A root pattern has no parent, so nothing happens for it.
     */
    private void moveUpOneLevel() {
        DataPatternDO parent = getSelectedPattern().getParent();
        if (parent != null) {
            setCurrentDataPattern(parent);
        }
    }

    /**
     * Opening a pattern row navigates into it; a variable row only notifies listeners, which then
     * read the selection themselves.
     */
    private void handleRowSelected() {
        int selRow = getSelectedModelRow();
        if (selRow < 0) {
            return;
        }
        Object item = _tableData.get(selRow);
        if (item instanceof VarInfoDO) {
            fireActionEvent(CMD_VARIABLE_SELECTED);
        } else {
            setCurrentDataPattern((DataPatternDO) item);
        }
    }

    /**
     * Reads _tableData live, so rows change as soon as refreshTable swaps the list and notifies
     * the table; each row is either a VarInfoDO or a DataPatternDO.
     */
    private class VariableTableModel extends AbstractTableModel {
        public int getColumnCount() {
            return COL_NAMES.length;
        }

        public String getColumnName(int column) {
            return AppResources.getResource(COL_NAMES[column]);
        }

        public int getRowCount() {
            return _tableData.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            Object rval = null;
            Object item = _tableData.get(rowIndex);
            switch (columnIndex) {
            case NAME_COL:
                // The wrapper lets VarRenderer pick an icon and makes the name column order
                // folders before variables.
                rval = new NameData(item);
                break;

            case DESC_COL:
                if (item instanceof VarInfoDO) {
                    rval = ((VarInfoDO) item).getDescription();
                } else {
                    rval = ((DataPatternDO) item).getDescription();
                }
                break;

            case TYPE_COL:
                if (item instanceof VarInfoDO) {
                    rval = AppHelper.getVarTypeLabel((VarInfoDO) item);
                } else {
                    rval = CATEGORY_TYPE;
                }
                break;

            case LEVEL_COL:
                if (item instanceof VarInfoDO) {
                    rval = AppHelper.getVariableLevelLabel(((VarInfoDO) item).getLevel());
                } else {
                    // Pattern rows have no variable level, so the cell is blank.
                    rval = "";
                }
                break;
            }
            return rval;
        }
    }

    /**
     * Each column gets its own VarRenderer, a localized header and its preferred width from the
     * parallel arrays.
     */
    private class VariableTableColumnModel extends DefaultTableColumnModel {
        public VariableTableColumnModel() {
            for (int i = 0; i < COL_NAMES.length; i++) {
                TableColumn col = new TableColumn(i);
                col.setCellRenderer(new VarRenderer());
                col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));
                col.setPreferredWidth(COL_WIDTHS[i]);
                addColumn(col);
            }
        }
    }

    /**
     * Only a left-button double-click counts; single clicks just change the selection.
     */
    private class VarTableMouseListener extends MouseAdapter {
        public void mouseClicked(MouseEvent evt) {
            if (SwingUtilities.isLeftMouseButton(evt)) {
                if (evt.getClickCount() == 2) {
                    handleRowSelected();
                }
            }
        }
    }

    /**
     * Index -1 is the closed combo's display box, which gets no indentation. Dropdown entries are
     * indented 10 pixels for each level above 1, so a level 3 pattern gets 20 pixels. Every entry
     * gets the folder icon.
     */
    private class PatternRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (index != -1) {
                DataPatternDO pattern = (DataPatternDO) value;
                int padding = 10 * (pattern.getLevel() - 1);
                setBorder(BorderFactory.createEmptyBorder(0, padding, 0, 0));
            }
            setIcon(FOLDER_ICON);
            return this;
        }
    }

    /**
     * The column index is converted to the model so the icon follows the name column if columns
     * are moved. The icon is cleared for other columns because the same renderer instance paints
     * every cell it is given.
     */
    private class VarRenderer extends TextCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            int col = table.convertColumnIndexToModel(column);
            if (col == NAME_COL) {
                NameData nameData = (NameData) table.getValueAt(row, column);
                setIcon(nameData.getIcon());
            } else {
                setIcon(null);
            }
            return this;
        }
    }

    /**
     * Walking the list backwards means a listener that removes itself during dispatch does not
     * cause a listener that has not yet been called to be skipped.
     */
    private void fireActionEvent(String command) {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        for (int i = _listeners.size() - 1; i >= 0; i--) {
            ((ActionListener) _listeners.get(i)).actionPerformed(e);
        }
    }

    /**
     * Wraps a row item, either a pattern or a variable, for the name column.
     */
    private class NameData implements Comparable {
        private Object _data;

        public NameData(Object data) {
            _data = data;
        }

        public boolean isFolder() {
            return (_data instanceof DataPatternDO);
        }

        public String getName() {
            if (isFolder()) {
                return ((DataPatternDO) _data).getName();
            }
            return ((VarInfoDO) _data).getName();
        }

        public Icon getIcon() {
            Icon rval;
            if (isFolder()) {
                rval = FOLDER_ICON;
            } else {
                VarInfoDO varInfo = (VarInfoDO) _data;
                // A variable of type "Date" gets the date icon; otherwise discrete variables get
                // the category icon, and the rest get the ruler icon.
                if (varInfo.getType().equals("Date")) {
                    rval = DATE_ICON;
                }
                else if (varInfo.isDiscrete()) {
                    rval = CATEGORY_ICON;
                }
                else {
                    rval = RULER_ICON;
                }
            }
            return rval;
        }

        /**
         * Folders sort before variables; two items of the same kind compare by name with
         * AppUtil.compareStrings. Example: folder "Zeta" against variable "Alpha" gives -1, so the
         * folder comes first.
         */
        public int compareTo(Object obj) {
            NameData other = (NameData) obj;
            int rval;
            if ((isFolder() && other.isFolder()) || (!isFolder() && !other.isFolder())) {
                rval = AppUtil.compareStrings(getName(), other.getName());
            } else {
                rval = (isFolder() ? -1 : 1);
            }
            return rval;
        }

        /**
         * The name is the wrapper's text form.
         */
        public String toString() {
            return getName();
        }
    }
}
