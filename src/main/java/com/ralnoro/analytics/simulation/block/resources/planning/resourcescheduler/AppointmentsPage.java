/*
 * Shows and edits a ResourceScheduler's list of initial appointment requests as a table on a
 * settings page. init binds the page to the block, builds the table and its grouped header, loads
 * the saved appointments into rows, and only then attaches a listener that marks the page modified
 * when cells are edited. Each row keeps its ResourceSearchClause object in a hidden model column,
 * while the clause's entity-type and attribute terms appear as editable cells.
 * AppointmentTableModel converts between row cells and appointment parts. onApply checks every row
 * and passes a new list back to the block only if all rows pass.
 */
package com.ralnoro.analytics.simulation.block.resources.planning.resourcescheduler;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.entity.ResourceAdjustmentRule;
import com.ralnoro.analytics.simulation.entity.ResourceSearchClause;
import com.ralnoro.analytics.simulation.visual.FormulaEditAction;
import com.ralnoro.analytics.simulation.visual.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.NestedTableHeader;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;
import com.ralnoro.analytics.simulation.visual.TableEditorPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
  This page allows setting "appointments" in the future (with respect to
  the current simulation time.) Each appointment tells the resource scheduler
  to seek the specified resources for the specified agendas at the
  specified times.
  
 */
public class AppointmentsPage extends SimTabbedPage {
    /**
     * These constants are resource keys passed to Block.getResourceString or the block's
     * getResourceString, not the displayed text itself.
     */
    private static final String APPOINTMENTS_TABLE_NAME = "appointments.table.txt"; //$NON-NLS-1$

    private static final String ENTRY_AGENDA_COLUMN_LABEL_TXT = "entry.agenda.column.label.txt"; //$NON-NLS-1$
    private static final String ENTRY_START_TIME_COLUMN_LABEL_TXT = "entry.start.time.column.label.txt"; //$NON-NLS-1$
    private static final String IMMEDIATE_ACTIONS_COLUMN_LABEL_TXT = "immediate.actions.column.label.txt"; //$NON-NLS-1$
    private static final String IMMEDIATE_ACTIONS_ADJUST_RESOURCES_LABEL_TXT = "immediate.actions.adjust.resources.label.txt"; //$NON-NLS-1$
    private static final String IMMEDIATE_ACTIONS_AGENDA_COLUMN_LABEL_TXT = "immediate.action.agenda.column.label.txt"; //$NON-NLS-1$
    private static final String IMMEDIATE_ACTIONS_UNSEIZED_COLUMN_LABEL_TXT = "immediate.action.unseized.column.label.txt"; //$NON-NLS-1$
    private static final String IMMEDIATE_ACTIONS_SEIZED_COLUMN_LABEL_TXT = "immediate.action.seized.column.label.txt"; //$NON-NLS-1$
    private static final String ENTRY_TO_REPEAT_COLUMN_LABEL_TXT = "entry.to.repeat.column.label.txt"; //$NON-NLS-1$

    private static final String ENTRY_SEARCH_CLAUSE_COLUMN_LABEL_TXT = "entry.search.clause.column.label.txt"; //$NON-NLS-1$
    private static final String ENTRY_SEARCH_ATTRIBUTES_COLUMN_LABEL_TXT = "entry.search.attributes.column.label.txt"; //$NON-NLS-1$
    private static final String ENTRY_SEARCH_ENTITY_TYPE_COLUMN_LABEL_TXT = "entry.search.entity.type.column.label.txt"; //$NON-NLS-1$
    private static final String ENTRY_SEARCH_HOLDERS_COLUMN_LABEL_TXT = "entry.search.holders.column.label.txt"; //$NON-NLS-1$

    private static final String ADD_ENTRY_LABEL_TXT = "add.entry.label.txt"; //$NON-NLS-1$
    private static final String ADD_ENTRY_TOOLTIP_TXT = "add.entry.tooltip.txt"; //$NON-NLS-1$
    private static final String REMOVE_ENTRY_LABEL_TXT = "remove.entry.label.txt"; //$NON-NLS-1$
    private static final String REMOVE_ENTRY_TOOLTIP_TXT = "remove.entry.tooltip.txt"; //$NON-NLS-1$

    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt"; //$NON-NLS-1$

    /**
     * Set only by init. createComponents (including the table's field initializer), initEntryTable
     * and onApply all read it, so init must run before any of them.
     */
    private ResourceScheduler _myBlock;

    // UI elements
    private JTable _entryTable;
    private JButton _addEntryBtn;
    private JButton _removeEntryBtn;

    public AppointmentsPage(ChangeListener listener) {
        super(listener);
    }

    public AppointmentsPage(){
        super();
    }

    /**
     * Initializes the appointments settings GUI, this method is called by the
     * framework to initialize the custom settings GUI before displaying it.
     * This method when called with a ResourceScheduler will create the
     * ResourceScheduler appointments GUI, otherwise an
     * IllegalArgumentException is thrown.
     * 
     * @param block The ResourceScheduler block
     */
    public void init(Object block) {
        if (block != null && block instanceof ResourceScheduler) {
            _myBlock = (ResourceScheduler) block;
            // The order matters: createComponents needs _myBlock and builds the model,
            // initEntryTable fills that model, and createListeners runs last so the setValueAt
            // calls of the initial load do not mark the page modified.
            createComponents();
            initEntryTable();
            createListeners();
        }else { // blocks passed are not what was expected
            // Reached for null and for any object that is not a ResourceScheduler, so the page is
            // never left half built.
            throw new IllegalArgumentException(Block.getResourceString(
                    ResourceScheduler.class, INIT_ERROR_MSG));
        }
    }

    /**
     * Method to construct the appointments section of the GUI.
     */
    public void createComponents() {
        this.setLayout(new BorderLayout(2, 2));
        this.setPreferredSize(new Dimension(700, 400));

        // Create entry table
        DefaultTableModel tm = new AppointmentTableModel();
        // JTable calls createDefaultTableHeader from its own constructor, so the NestedTableHeader
        // exists before any column is added. A cell is editable only when both FormulaEditAction
        // and the model's default allow it.
        _entryTable = new JTable(tm) {
            protected JTableHeader createDefaultTableHeader() {
                return new NestedTableHeader(columnModel);
            }

            // This field initializer runs after the JTable constructor returns, and it reads
            // _myBlock, so _myBlock must already be set.
            private FormulaEditAction _formulaEdit = new FormulaEditAction(
                    this,
                    _myBlock.getResourceString(ENTRY_SEARCH_ATTRIBUTES_COLUMN_LABEL_TXT));

            public boolean isCellEditable(int row, int column) {
                return _formulaEdit.isTableCellEditable(this, row, column)
                        && super.isCellEditable(row, column);
            }
        };
        _entryTable.getAccessibleContext().setAccessibleName(
                _myBlock.getResourceString(APPOINTMENTS_TABLE_NAME));
        // With reordering disabled, view column positions stay in step with the model index
        // constants that the header tree and the width loop rely on.
        _entryTable.getTableHeader().setReorderingAllowed(false);

        // create columns

        // floating columns
        tm
                .addColumn(Block
                        .getResourceString(ResourceScheduler.class,
                                ENTRY_START_TIME_COLUMN_LABEL_TXT));

        // The columns are appended in the order fixed by AppointmentTableModel's constants: start
        // time 0, agenda 1, repeat 2, unseized 3, seized 4, agenda rule 5, entity type 6,
        // attributes 7, holders 8, hidden clause 9. Because the table still auto-creates columns
        // at this point, each addColumn also adds a view column.
        tm.addColumn(Block.getResourceString(ResourceScheduler.class,
                ENTRY_AGENDA_COLUMN_LABEL_TXT));

        tm
                .addColumn(Block.getResourceString(ResourceScheduler.class,
                        ENTRY_TO_REPEAT_COLUMN_LABEL_TXT));

        // immediate action columns for unseized and seized resources
        tm.addColumn(Block.getResourceString(ResourceScheduler.class,
                IMMEDIATE_ACTIONS_UNSEIZED_COLUMN_LABEL_TXT));
        tm.addColumn(Block.getResourceString(ResourceScheduler.class,
                IMMEDIATE_ACTIONS_SEIZED_COLUMN_LABEL_TXT));
        // defer agenda
        tm.addColumn(Block.getResourceString(ResourceScheduler.class,
                IMMEDIATE_ACTIONS_AGENDA_COLUMN_LABEL_TXT));
        // group of columns
        // Entity type
        tm.addColumn(Block.getResourceString(ResourceScheduler.class,
                ENTRY_SEARCH_ENTITY_TYPE_COLUMN_LABEL_TXT));
        // Search attributes
        tm.addColumn(Block.getResourceString(ResourceScheduler.class,
                ENTRY_SEARCH_ATTRIBUTES_COLUMN_LABEL_TXT));
        // holders
        tm.addColumn(Block.getResourceString(ResourceScheduler.class,
                ENTRY_SEARCH_HOLDERS_COLUMN_LABEL_TXT));

        // helper column holding the ResourceSearchClause objects
        tm.addColumn("hidden SearchClause objects");

        // hide the helper column containing ResourceSearchClause objects
        TableColumnModel cm = _entryTable.getColumnModel();

        // Auto-creation is switched off before view columns are removed, so a later model
        // structure change does not rebuild the removed hidden and holders columns.
        _entryTable.setAutoCreateColumnsFromModel(false);

        // remove helper column containing encapsulated ResourceSearchClause
        // objects
        cm.removeColumn(cm.getColumn(cm.getColumnCount() - 1));

        // use multiline headers renderer
        MultiLineHeaderRenderer multilineRenderer = new MultiLineHeaderRenderer();
        TableColumn column;
        String headerValue;
        int i = 0;
        // Only headers whose label holds a newline after its first character get the multi-line
        // renderer, because the test is indexOf("\n") > 0; a label starting with a newline keeps
        // the default renderer.
        for (i = 0; i < cm.getColumnCount(); i++) {
            column = cm.getColumn(i);
            if (cm.getColumn(i).getHeaderValue() != null
                    && (headerValue = cm.getColumn(i).getHeaderValue()
                            .toString()).indexOf("\n") > 0) {
                column.setHeaderRenderer(multilineRenderer);
            }
        }

        // don't display holders, it's not being filled
        cm.removeColumn(cm.getColumn(AppointmentTableModel.SEARCH_HOLDERS_COL));

        // build multi-column header
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        // Once the hidden column 9 and holders column 8 are removed from the view, view indexes 0
        // to 7 equal the model constants, so cm.getColumn(AppointmentTableModel.AGENDA_COL)
        // returns the agenda column.
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        ((NestedTableHeader) _entryTable.getTableHeader())
                .setColumnTreeModel(treeModel);

        // single columns
        root.add(new DefaultMutableTreeNode(cm.getColumn
                (AppointmentTableModel.START_TIME_COL)));
        root.add(new DefaultMutableTreeNode(cm.getColumn
                (AppointmentTableModel.AGENDA_COL)));
        root.add(new DefaultMutableTreeNode(cm.getColumn
                (AppointmentTableModel.TO_REPEAT_COL)));

        // groups of columns
        DefaultMutableTreeNode rules = new DefaultMutableTreeNode(Block
                .getResourceString(ResourceScheduler.class,
                        IMMEDIATE_ACTIONS_COLUMN_LABEL_TXT));
        // The Immediate actions group holds an Adjust resources subgroup (the unseized and seized
        // columns) and, beside it, the agenda rule column.
        root.add(rules);
        // entity change rules group
        DefaultMutableTreeNode adjustResourcesRules = 
            new DefaultMutableTreeNode(
                Block.getResourceString(ResourceScheduler.class,
                        IMMEDIATE_ACTIONS_ADJUST_RESOURCES_LABEL_TXT));
        rules.add(adjustResourcesRules);
        adjustResourcesRules.add(new DefaultMutableTreeNode(cm.getColumn(
                AppointmentTableModel.RULE_UNSEIZED_COL)));
        adjustResourcesRules.add(new DefaultMutableTreeNode(cm.getColumn(
                AppointmentTableModel.RULE_SEIZED_COL)));
        // agenda rules group
        rules.add(new DefaultMutableTreeNode(cm.getColumn(
                AppointmentTableModel.RULE_SCHEDULE_COL)));

        // group of columns explaining search clause
        DefaultMutableTreeNode searchClauses = new DefaultMutableTreeNode(Block
                .getResourceString(ResourceScheduler.class,
                        ENTRY_SEARCH_CLAUSE_COLUMN_LABEL_TXT));
        // The Search clause group spans the entity-type and attributes columns, which show the two
        // terms of the hidden clause object.
        root.add(searchClauses);
        searchClauses.add(new DefaultMutableTreeNode(cm.getColumn(
                AppointmentTableModel.SEARCH_ENTITY_TYPE_COL)));
        searchClauses.add(new DefaultMutableTreeNode(cm
                .getColumn(AppointmentTableModel.SEARCH_ATTRIBUTES_COL)));

        // Table editor panel with add/remove buttons
        TableEditorPanel panel = new TableEditorPanel(_entryTable, true, false) {
                    // A new row starts with all cells null. Writing a default rule and an empty
                    // search clause here fills the three Boolean rule cells and the hidden clause
                    // cell that getChangeRule and getSearchClause read in onApply.
                    protected void rowAdded(int row) {  
                        AppointmentsPage.this.setModified(true);
                        AppointmentTableModel tm = 
                            (AppointmentTableModel)_entryTable.getModel();
                        tm.setChangeRule(ResourceAdjustmentRule.create(true, 
                                false, true), row);
                        tm.setSearchClause(new ResourceSearchClause(), row);
                    }

                    // Inserts and deletes are not UPDATE events, so OnEntryTableValue ignores
                    // them; rowAdded and rowRemoved mark the page modified themselves.
                    protected void rowRemoved(int row) {
                        AppointmentsPage.this.setModified(true);
                    }
                };
        panel.setEditButtonsLocation(SwingConstants.SOUTH);
        // From here on the field refers to the table as returned by the panel.
        _entryTable = panel.getTable();
        _addEntryBtn = panel.getAddRowButton();
        _removeEntryBtn = panel.getRemoveRowButton();
        _addEntryBtn.setText(Block.getResourceString(ResourceScheduler.class,
                ADD_ENTRY_LABEL_TXT));
        _addEntryBtn.setToolTipText(Block.getResourceString(
                ResourceScheduler.class, ADD_ENTRY_TOOLTIP_TXT));
        _removeEntryBtn.setText(Block.getResourceString(
                ResourceScheduler.class, REMOVE_ENTRY_LABEL_TXT));
        _removeEntryBtn.setToolTipText(Block.getResourceString(
                ResourceScheduler.class, REMOVE_ENTRY_TOOLTIP_TXT));

        GUIUtilities guiUtilities = new GUIUtilities();

        // set the column widths
        for (i = 0; i < cm.getColumnCount(); i++) {
            // With eight view columns, i = 6 and 7 (entity type and attributes) fail the test
            // below and keep their default width; all other columns are sized by packTableColumn.
            column = cm.getColumn(i);
            // search clause not handled here
            if (i >= cm.getColumnCount() - 2)
                continue;
            guiUtilities.packTableColumn(_entryTable, column, -10);
        }

        // Add panel
        this.add(panel, BorderLayout.CENTER);

        // Set gap to the tabs
        this.setBorder(new EmptyBorder(4, 4, 4, 4));
    }

    /**
     * Registers the listener on the model currently held by _entryTable; it must be called after
     * initEntryTable so the initial load is not counted as an edit.
     */
    public void createListeners() {
        _entryTable.getModel().addTableModelListener(
            new OnEntryTableValue());
    }
    
    /**
     * Maps appointment parts to fixed model columns. Column 9 holds the ResourceSearchClause
     * object itself and is never shown, and column 8 has no accessor here.
     */
    private static class AppointmentTableModel extends DefaultTableModel {
        final static private int START_TIME_COL = 0;
        final static private int AGENDA_COL = 1;
        final static private int TO_REPEAT_COL = 2;
        final static private int RULE_UNSEIZED_COL = 3;
        final static private int RULE_SEIZED_COL = 4;
        final static private int RULE_SCHEDULE_COL = 5;
        final static private int SEARCH_CLAUSE_COL = 9;
        final static private int SEARCH_ENTITY_TYPE_COL = 6;
        final static private int SEARCH_ATTRIBUTES_COL = 7;
        final static private int SEARCH_HOLDERS_COL = 8;
        
        /**
         * Double for start time and Boolean for the repeat and rule columns, so JTable gives them
         * numeric and checkbox editors and renderers; all other columns fall back to
         * DefaultTableModel's class.
         */
        public Class getColumnClass(int column) {
            Class result;
            switch(column) {
                case START_TIME_COL:
                    result = Double.class;
                    break;
                case RULE_UNSEIZED_COL:
                case RULE_SEIZED_COL:
                case RULE_SCHEDULE_COL:
                case TO_REPEAT_COL:
                    result =  Boolean.class;
                    break;
                default:
                    result =  super.getColumnClass(column);
                    break;
            }
            return result;
        }
        
        public void setAgendaName(String agendaName, int row) {
            this.setValueAt(agendaName, row, AGENDA_COL);
        }

        /**
         * An empty agenda cell gives null rather than an empty string. onApply rejects both null
         * and blank names.
         */
        public String getAgendaName(int row) {
            Object value;
            return (value = this.getValueAt(row, AGENDA_COL)) != null ? 
                    value.toString() : null;
        }
        
        public void setStartTime(double time, int row) {
            this.setValueAt(time, row, START_TIME_COL);
        }

        /**
         * An empty start-time cell gives NaN, which onApply treats as an invalid time. A set cell
         * may be any Number.
         */
        public double getStartTime(int row) {
            Object tmp;
            if((tmp = this.getValueAt(row, START_TIME_COL)) == null)
                return Double.NaN;
            return ((Number) tmp).doubleValue();
        }
        
        public void setToRepeat(boolean toRepeat, int row) {
            this.setValueAt(toRepeat, row, TO_REPEAT_COL);
        }

        /**
         * An empty repeat cell counts as false.
         */
        public boolean getToRpeat(int row) {
            Boolean value; 
            if((value = ((Boolean) this.getValueAt(row, TO_REPEAT_COL)))
                ==null)
                value = Boolean.FALSE;
            return value.booleanValue();
        }
        
        /**
         * The checkbox columns store the inverse of the rule's pending flags, so a ticked box
         * means the rule is not pending for that case.
         */
        public void setChangeRule(ResourceAdjustmentRule rule, int row) {
            this.setValueAt(!rule.isPendingOnSchedule(), row, RULE_SCHEDULE_COL);
            this.setValueAt(!rule.isPendingOnUnseized(), row, RULE_UNSEIZED_COL);
            this.setValueAt(!rule.isPendingOnSeized(), row, RULE_SEIZED_COL);
        }
        
        /**
         * Inverts the three checkbox values back into pending flags. Every rule cell of the row
         * must hold a Boolean; rowAdded and initEntryTable ensure this by calling setChangeRule.
         */
        public ResourceAdjustmentRule getChangeRule(int row) {
            return ResourceAdjustmentRule.create(
                !(((Boolean)this.getValueAt(row, RULE_SCHEDULE_COL)).booleanValue()),
                !(((Boolean)this.getValueAt(row, RULE_UNSEIZED_COL)).booleanValue()),
                !(((Boolean)this.getValueAt(row, RULE_SEIZED_COL)).booleanValue())
                    
                );
        }
        
        /**
         * The clause object goes into the hidden column, and its two terms are copied into the
         * visible cells so they can be edited as text.
         */
        public void setSearchClause(ResourceSearchClause clause, int row) {
            this.setValueAt(clause, row, SEARCH_CLAUSE_COL);
            this.setValueAt(clause.getEntityTypeTerm(), row, SEARCH_ENTITY_TYPE_COL);
            this.setValueAt(clause.getAttributeTerm(), row, SEARCH_ATTRIBUTES_COL);
        }
        
        /**
         * Writes edited cell text back into the stored clause object and returns that same object.
         * For example, if the attributes cell now reads "x" and the clause term differs,
         * setAttributeTerm("x") is called; an emptied cell sets the term to null. The hidden cell
         * must hold a clause.
         */
        public ResourceSearchClause getSearchClause(int row) {
            ResourceSearchClause result = (ResourceSearchClause)
                this.getValueAt(row, SEARCH_CLAUSE_COL);
            Object term = this.getValueAt(row, SEARCH_ATTRIBUTES_COL);
            if(term == null) result.setAttributeTerm(null);
            else if(!term.equals(result.getAttributeTerm())) 
                result.setAttributeTerm(term.toString());
            
            term = this.getValueAt(row, SEARCH_ENTITY_TYPE_COL);
            if(term == null) result.setEntityTypeTerm(null);
            else if(!term.equals(result.getEntityTypeTerm())) 
                result.setEntityTypeTerm(term.toString());
            return result;
        }
    }

    /**
     * Copies the block's saved appointments into the empty model, one row each, in list order. A
     * null list leaves the table empty.
     */
    private void initEntryTable() {
        AppointmentTableModel tm = (AppointmentTableModel) _entryTable
                .getModel();
        // Put the saved list in the table
        List<ResourceScheduler.Appointment> appts = _myBlock
                .getInitialRequests();
        // Do nothing if no initial requests
        if (appts == null) {
            return;
        }

        int row = 0;
        for (ResourceScheduler.Appointment a : appts) {
            // Appends a row of nulls sized to the column count. Because the table starts empty,
            // the counter row equals the index of this new row.
            tm.addRow((Object[]) null);
            tm.setStartTime(a.getStartTime(), row);
            tm.setAgendaName(a.getAgendaName(), row);
            tm.setToRepeat(a.isToRepeat(), row);
            tm.setChangeRule(a.getChangeRule(), row);
            tm.setSearchClause(a.getSearchSpec(), row);
            row++;
        }

        // Select the last row
        if (tm.getRowCount() > 0)
            _entryTable.getSelectionModel().setSelectionInterval(
                    tm.getRowCount() - 1, tm.getRowCount() - 1);
    }

    /**
     * Marks the page modified on cell updates only; row inserts and deletes are handled by the
     * TableEditorPanel callbacks.
     */
    private class OnEntryTableValue implements TableModelListener{
        public OnEntryTableValue() {
        }

        public void tableChanged(TableModelEvent e) {
            if(e.getType() != TableModelEvent.UPDATE) 
                return;
            AppointmentsPage.this.setModified(true);
        }
    }
    
    /**
     * Builds a new appointment list from the rows in order. At the first invalid row it shows an
     * error dialog and returns without calling setInitialRequests, so the block keeps its earlier
     * list.
     */
    public void onApply() {
        super.onApply();

        List<ResourceScheduler.Appointment> entries = new ArrayList<ResourceScheduler.Appointment>();
        AppointmentTableModel tm = (AppointmentTableModel) _entryTable
                .getModel();
        double startTime;
        String agendaName;
        for (int row = 0; row < tm.getRowCount(); row++) {
            // Rejects an empty start-time cell (NaN) and any negative time; zero is accepted.
            if(Double.isNaN(startTime = tm.getStartTime(row))
                    || startTime < 0) {
                JOptionPane.showMessageDialog(null, "incorrect start time", 
                        "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            if((agendaName = tm.getAgendaName(row)) == null 
                    || (agendaName = agendaName.trim()).length() == 0) {
                JOptionPane.showMessageDialog(null, "missing agenda name", 
                        "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The trimmed agenda name is stored. getSearchClause also updates the row's stored
            // clause object with the edited terms.
            ResourceScheduler.Appointment apt = 
                new ResourceScheduler.Appointment(
                    agendaName, 
                    tm.getSearchClause(row),
                    tm.getStartTime(row),
                    tm.getChangeRule(row),
                    tm.getToRpeat(row));
            entries.add(apt);
        }
        // The new list replaces the block's earlier requests; with no rows this passes an empty
        // list.
        _myBlock.setInitialRequests(entries);
    }
}
