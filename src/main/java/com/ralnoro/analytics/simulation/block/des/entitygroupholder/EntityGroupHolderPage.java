package com.ralnoro.analytics.simulation.block.des.entitygroupholder;

import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.utility.UniqueTableValueEditor;
import com.ralnoro.analytics.simulation.entity.ResourceSearchClause;
import com.ralnoro.analytics.simulation.entity.SearchClause;
import com.ralnoro.analytics.simulation.matching.Rule;
import com.ralnoro.analytics.simulation.matching.RuleEntry;
import com.ralnoro.analytics.simulation.visual.FormulaEditAction;
import com.ralnoro.analytics.simulation.visual.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;
import com.ralnoro.analytics.simulation.visual.TableEditorPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * This class provides the GUI for the Entity Group Holder block.
 */
public class EntityGroupHolderPage extends SimTabbedPage {
    // keys for resource strings
    private static final String INPUT_FILTER_PANEL_TITLE_TXT = "input.filter.panel.title.txt";
    private static final String USAGE_LABEL = "usage.label.txt";
    private static final String TYPE_NAME_LABEL = "type.name.label.txt";
    private static final String ATTRIBUTE_RULE_LABEL = "attribute.rule.label.txt";
    private static final String RESOURCE_STATE_LABEL = "resource.state.label.txt";
    private static final String INPUT_GROUP_HANDLING_PANEL_TITLE_TXT = "input.group.handling.panel.title.txt";
    private static final String INPUT_GROUP_HANDLING_OVERRIDE_TXT = "input.group.handling.override.txt";
    private static final String INPUT_GROUP_HANDLING_MERGE_TXT = "input.group.handling.merge.txt";

    private static final String PORT_NAME_COLUMN_LABEL_TXT = "port.name.column.label.txt";
    private static final String ADD_PORT_LABEL_TXT = "add.port.label.txt";
    private static final String ADD_PORT_TOOLTIP_TXT = "add.port.tooltip.txt";
    private static final String REMOVE_PORT_LABEL_TXT = "remove.port.label.txt";
    private static final String REMOVE_PORT_TOOLTIP_TXT = "remove.port.tooltip.txt";
    private static final String EDIT_TERM_COLUMN_TOOLTIP_TXT = "edit.term.column.tooltip.txt";

    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

    // Port Cases Table related variables
    protected static final String EXISTING_PORT_COLUMN = "ExistingPorts";

    // reference to the EntityGroupHolder
    private EntityGroupHolder _myBlock;

    // Fields for Rule filtering option
    private JComboBox _entityUsage;
    private JTextField _entityType;
    private JTextField _attributeRule;
    private String _attrRuleStr = "";
    private JTextField _resourceState;
    private JLabel _resourceStateLabel;

    // Fields for group handling option
    private JRadioButton _overrideCurrent;
    private JRadioButton _mergeWithCurrent;

    // query port table related variables
    private QueryPortTableModel _queryPortTableModel;
    private TableEditorPanel _portInfoPanel;

    /**
     * Creates a new page attached to the specified listener.
     * 
     * @param listener
     *            the change listener for the page.
     */
    public EntityGroupHolderPage(ChangeListener listener) {
        super(listener);
    }

    /**
     * Creates a new page that is not attached to a listener.
     */
    public EntityGroupHolderPage() {
    }

    /**
     * Initializes the page with the EntityGroupHolder to be edited.
     * 
     * @param block
     *            the holder to initialize the page.
     * 
     */
    @Override
    public void init(Object block) {
        // validate the object
        if ((block == null) || (!(block instanceof EntityGroupHolder))) {
            throw new IllegalArgumentException(EntityGroupHolder.getResourceString(EntityGroupHolder.class, INIT_ERROR_MSG));
        }

        // setup the holder
        _myBlock = (EntityGroupHolder) block;

        // get filter rule from the holder
        SearchClause rule = _myBlock.getFilterRule();

        // _myBlock is already set here because every label, and the query table model, read from
        // it. Filling the fields is bracketed by setInitializing(true/false), so the setModified
        // calls made by the listeners happen while the page is marked initializing.
        setInitializing(true);

        // create all the GUI components on the page
        createComponents();

        // establish the page-level listeners
        createListeners();

        // initialize values of the filtering visual components
        _entityUsage.setSelectedItem("Regular Entity");
        if (rule != null) {
            _entityType.setText(rule.getEntityTypeTerm());
            _attrRuleStr = rule.getAttributeTerm();
            String simplifiedStr = GUIUtilities.simplify(_attrRuleStr);
            // The field stays editable only when simplify returns the very same String object;
            // otherwise it shows a read-only simplified form and the full formula stays in
            // _attrRuleStr, which onApply reads in that case.
            _attributeRule.setEditable(simplifiedStr == _attrRuleStr);
            _attributeRule.setText(simplifiedStr);
            if (rule instanceof ResourceSearchClause) {
                _entityUsage.setSelectedItem("Resource Entity");
                ResourceSearchClause resourceRule = (ResourceSearchClause) rule;
                _resourceState.setText(resourceRule.getStateConstraint());
            }
        }

        // initialize values of the Group Handling visual components
        _mergeWithCurrent.setSelected(_myBlock.isToMergeGroups());
        _overrideCurrent.setSelected(!_myBlock.isToMergeGroups());

        setInitializing(false);
    }

    /**
     * Create all of the needed components for the page
     * 
     */
    protected void createComponents() {
        setLayout(new BorderLayout(10, 10));
        setBorder(new EmptyBorder(4, 4, 4, 4));

        // create the filtering specification panel
        JPanel filteringPanel = new JPanel(new SpringLayout());
        filteringPanel.setBorder(new TitledBorder(_myBlock.getResourceString(INPUT_FILTER_PANEL_TITLE_TXT)));
        filteringPanel.add(new JLabel(_myBlock.getResourceString(USAGE_LABEL)));
        filteringPanel.add(_entityUsage = new JComboBox());
        _entityUsage.addItem("Regular Entity");
        _entityUsage.addItem("Resource Entity");
        filteringPanel.add(new JLabel(_myBlock.getResourceString(TYPE_NAME_LABEL)));
        filteringPanel.add(_entityType = new JTextField());
        filteringPanel.add(new JLabel(_myBlock.getResourceString(ATTRIBUTE_RULE_LABEL)));
        // The formula editor is built with this field, but its callbacks read and write the full
        // formula in _attrRuleStr rather than the field text.
        _attributeRule = new JTextField() {
            FormulaEditAction _formulaEdit = new FormulaEditAction(this) {
                @Override
                protected String onInitCallback() {
                    return _attrRuleStr;
                }

                @Override
                protected void onApplyCallback(String newFormula) {
                    _attrRuleStr = newFormula;
                }
            };
        };
        filteringPanel.add(_attributeRule);
        filteringPanel.add(_resourceStateLabel = new JLabel(_myBlock.getResourceString(RESOURCE_STATE_LABEL)));
        filteringPanel.add(_resourceState = new JTextField());
        // 4 rows by 2 columns must match the eight label/field components added above; adding a
        // row here means changing the 4.
        GUIUtilities.makeCompactGrid(filteringPanel, 4, 2, 6, 6, 6, 6);

        // create the input group handling specification panel
        JPanel inputGroupHandlingPanel = new JPanel(new GridLayout(0, 2));
        inputGroupHandlingPanel.setBorder(new TitledBorder(_myBlock.getResourceString(INPUT_GROUP_HANDLING_PANEL_TITLE_TXT)));
        _overrideCurrent = new JRadioButton(_myBlock.getResourceString(INPUT_GROUP_HANDLING_OVERRIDE_TXT));
        _mergeWithCurrent = new JRadioButton(_myBlock.getResourceString(INPUT_GROUP_HANDLING_MERGE_TXT));
        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(_overrideCurrent);
        btnGroup.add(_mergeWithCurrent);
        inputGroupHandlingPanel.add(_overrideCurrent);
        inputGroupHandlingPanel.add(_mergeWithCurrent);

        // create the panel for specifying query outputs
        String queryOutputName = "Query Outputs";
        // This also creates _queryPortTableModel, which createListeners uses, so createComponents
        // must run first.
        _portInfoPanel = createQueryPortTablePanel(queryOutputName);
        _portInfoPanel.setBorder(new TitledBorder(_myBlock.getResourceString("QueryOuputs.groupbox.title")));

        // put everything nice together
        JPanel inputPanel = new JPanel(new BorderLayout(4, 4));
        inputPanel.add(filteringPanel, BorderLayout.NORTH);
        inputPanel.add(inputGroupHandlingPanel, BorderLayout.SOUTH);

        add(inputPanel, BorderLayout.NORTH);
        add(_portInfoPanel, BorderLayout.CENTER);
    }

    /**
     * Create listeners for changes on components on the page. This will allow
     * changes to be automatically set to save the changes that are made
     * 
     */
    @SuppressWarnings("serial")
    protected void createListeners() {
        // add listeners to set whether to show resource state component or not
        ActionListener actionListener = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setModified(true);
                // These literal item strings must match the ones added in createComponents and the
                // check in onApply.
                boolean isForResource = _entityUsage.getSelectedItem().equals("Resource Entity");
                _resourceState.setEnabled(isForResource);
                _resourceStateLabel.setEnabled(isForResource);
            }
        };
        _entityUsage.addActionListener(actionListener);

        // add listener to be triggered for group handling options
        actionListener = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setModified(true);
            }
        };
        _overrideCurrent.addActionListener(actionListener);
        _mergeWithCurrent.addActionListener(actionListener);

        // add listener to be triggered for filter rule options
        DocumentListener documentListener = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                setModified(true);
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                setModified(true);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                setModified(true);
            }
        };
        _entityType.getDocument().addDocumentListener(documentListener);
        _attributeRule.getDocument().addDocumentListener(documentListener);
        _resourceState.getDocument().addDocumentListener(documentListener);

        // add listener to be triggered for query changes
        _queryPortTableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Only cell edits mark the page here; added and removed rows are marked by
                // createNewCase, removeRow and rowRemoved.
                if (e.getType() != TableModelEvent.UPDATE) {
                    return;
                }
                setModified(true);
            }
        });
    }

    /**
     * This class defines a table model to support queries through table entries
     * 
     */
    protected class QueryPortTableModel extends DefaultTableModel {

        /**
         * Ports of rows removed since the last apply; onApplyQueryPorts removes their queries from
         * the block, then clears this list.
         */
        protected ArrayList<OutPort> _deletedCases = new ArrayList<OutPort>();

        protected String _newNameBase = "OutSubgroup";
        protected int _portColumn;
        protected int _offsetColumn;
        protected int _maxCountColumn;

        /**
         * Creates a new table model for the Query table.
         */
        public QueryPortTableModel() {

            // Visible columns take indices 0 to 5, which the fixed-index accessors below rely on;
            // the hidden port column is appended after them, at index 6.
            createVisibleColumns();

            // add the port column
            _portColumn = getColumnCount();
            addColumn(EXISTING_PORT_COLUMN);

            // populate from stored cases
            init();
        }

        protected void createVisibleColumns() {

            // pick up names from query rules at localization resource

            addColumn(_myBlock.getResourceString("PortName.header.title"));
            addColumn(_myBlock.getResourceString("KeyAttribute.header.title"));
            addColumn(_myBlock.getResourceString("EntityType.header.title"));
            addColumn(_myBlock.getResourceString("AttributeRule.header.title"));
            _offsetColumn = getColumnCount();
            addColumn(_myBlock.getResourceString("Offset.header.title"));
            _maxCountColumn = getColumnCount();
            addColumn(_myBlock.getResourceString("MaximumCount.header.title"));
        }

        /**
         * Populates the table with the query rules and output ports stored in
         * the block.
         */
        public void init() {
            Map<String, Rule> queryRules = _myBlock.getQueryRules();
            if (queryRules == null || queryRules.isEmpty()) {
                return;
            }
            int row = 0;
            Rule rule;
            RuleEntry ruleEntry;

            for (String ruleName : queryRules.keySet()) {
                // A null array adds a row of nulls, one per column, including the port column.
                addRow((Object[]) null);
                setName(ruleName, row);

                rule = queryRules.get(ruleName);
                ruleEntry = rule.getEntry("Key Attribute");
                if (ruleEntry != null) {
                    setKeyAttributeName(ruleEntry.getExpression(), row);
                }
                ruleEntry = rule.getEntry("Entity Types");
                if (ruleEntry != null) {
                    setEntityTypes(ruleEntry.getExpression(), row);
                }
                ruleEntry = rule.getEntry("Attribute Rule");
                if (ruleEntry != null) {
                    setAttributeRule(ruleEntry.getExpression(), row);
                }
                ruleEntry = rule.getEntry("Offset");
                if (ruleEntry != null && ruleEntry.getExpression() != null) {
                    // A stored expression that is not an integer makes parseInt throw
                    // NumberFormatException.
                    setIndexOffset(Integer.parseInt(ruleEntry.getExpression()), row);
                }
                ruleEntry = rule.getEntry("Maximum Count");
                if (ruleEntry != null && ruleEntry.getExpression() != null) {
                    setMaxCount(Integer.parseInt(ruleEntry.getExpression()), row);
                }

                // The port is looked up by the rule name, so a query and its port share one name.
                setPort(_myBlock.getOutPort(ruleName), row);
                row++;
            }
        }

        /**
         * Overridden to control the class of some custom columns.
         * 
         * @param column
         *            the column index.
         */
        @Override
        public Class<?> getColumnClass(int column) {
            if (column == _portColumn) {
                return OutPort.class;
            }
            // Reporting Integer gives these columns JTable's numeric editor and renderer, so their
            // values arrive as Integer.
            if (column == _offsetColumn || column == _maxCountColumn) {
                return Integer.class;
            }

            return String.class;
        }

        /**
         * Overridden to track the delete of a row as well as to indicate a
         * change has been made.
         * 
         */
        @Override
        public void removeRow(int row) {
            // The port is read before super.removeRow discards the row. Rows never applied have no
            // port and add nothing.
            OutPort port = getPortAt(row);
            if (port != null) {
                _deletedCases.add(port);
            }
            setModified(true);
            super.removeRow(row);
        }

        /**
         * Gets an ArrayList of what ports we need to delete.
         * 
         * @return an ArrayList of ports that should be deleted.
         */
        public ArrayList<OutPort> getDeletedPorts() {
            return _deletedCases;
        }

        /**
         * Clears out the list of deleted cases.
         * 
         */
        public void clearDeleted() {
            _deletedCases.clear();
        }

        /**
         * Gets the port object at a particular row.
         * 
         * @param row
         *            the row index to get the port at.
         * @return the port object at the row index
         */
        public OutPort getPortAt(int row) {
            return (OutPort) getValueAt(row, _portColumn);
        }

        /*
         * Helper methods
         */
        public void setCase(int row, String name, Object value, InPort port) {
            setValueAt(name, row, 0);
            setValueAt(value, row, 1);
            setValueAt(port, row, 2);
        }

        public void setCase(int row, String name, int value) {
            setCase(row, name, Integer.valueOf(value), null);
        }

        public void setName(String name, int row) {
            setValueAt(name, row, 0);
        }

        public String getName(int row) {
            return (String) getValueAt(row, 0);
        }

        public void setKeyAttributeName(String attrName, int row) {
            setValueAt(attrName, row, 1);
        }

        public String getKeyAttributeName(int row) {
            return buildStringValue(getValueAt(row, 1));
        }

        public void setEntityTypes(String name, int row) {
            setValueAt(name, row, 2);
        }

        public String getEntityTypes(int row) {
            return buildStringValue(getValueAt(row, 2));
        }

        public void setAttributeRule(String rule, int row) {
            setValueAt(rule, row, 3);
        }

        public String getAttributeRule(int row) {
            return buildStringValue(getValueAt(row, 3));
        }

        public void setIndexOffset(Integer offset, int row) {
            setValueAt(offset, row, 4);
        }

        public Integer getIndexOffset(int row) {
            return (Integer) getValueAt(row, 4);
        }

        public void setMaxCount(Integer count, int row) {
            setValueAt(count, row, 5);
        }

        public Integer getMaxCount(int row) {
            return (Integer) getValueAt(row, 5);
        }

        // return the trimed String or null of not having a valid string value
        private String buildStringValue(Object value) {
            // Maps null or blank to null and trims the rest, e.g. "  Id " gives "Id". A non-String
            // value throws ClassCastException.
            String str = null;
            if (value != null) {
                str = ((String) value).trim();
                if (str.length() == 0) {
                    str = null;
                }
            }
            return str;
        }

        public void setPort(OutPort port, int row) {
            setValueAt(port, row, _portColumn);
        }

        public OutPort getPort(int row) {
            return (OutPort) getValueAt(row, _portColumn);
        }

        /**
         * Picks the smallest n from 1 up such that _newNameBase + n is not used by any row other
         * than this one. With rows OutSubgroup1 and OutSubgroup2 present, the result is
         * OutSubgroup3. The row must exist: matched is only cleared once the inner loop looks at a
         * row.
         */
        public void createNewCase(int row) {
            String newName = null;
            int surfix = 0;
            boolean matched = true;
            while (matched) {
                surfix++;
                newName = _newNameBase + surfix;
                int i = 0;
                while ((i < getRowCount()) && !(matched = ((i != row) && newName.equals(getName(i))))) {
                    i++;
                }
            }
            setName(newName, row);
            setModified(true);
        }

        /**
         * Build a rule entry from a row.
         * 
         * @param row
         *            the row index to generate entries from.
         * @return the Rule entry generated from the selected row.
         */
        protected Rule buildRule(int row) {
            // Entry names must match those read in init. String entries may hold null, and Offset
            // and Maximum Count are added only when set, matching the entries init skips when
            // absent.
            Rule rule = new Rule();
            rule.setName(getName(row));
            rule.addEntry(new RuleEntry("Key Attribute", "String", getKeyAttributeName(row)));
            rule.addEntry(new RuleEntry("Entity Types", "String", getEntityTypes(row)));
            rule.addEntry(new RuleEntry("Attribute Rule", "String", getAttributeRule(row)));
            if (getIndexOffset(row) != null) {
                rule.addEntry(new RuleEntry("Offset", "Number", getIndexOffset(row).toString()));
            }
            if (getMaxCount(row) != null) {
                rule.addEntry(new RuleEntry("Maximum Count", "Number", getMaxCount(row).toString()));
            }
            return rule;
        }
    }

    /**
     * This sets up the table containing the query port information
     * 
     */
    @SuppressWarnings( { "serial", "unchecked" })
    private TableEditorPanel createQueryPortTablePanel(String name) {
        // create and fill model from the port names
        _queryPortTableModel = new QueryPortTableModel();

        // create the port cases table
        JTable portTable = new JTable(_queryPortTableModel) {
            // A cell is editable only if both the formula action for the "Attribute Rule" column
            // and the model allow it.
            private FormulaEditAction _formulaEdit = new FormulaEditAction(this, "Attribute Rule");

            @Override
            public boolean isCellEditable(int row, int column) {
                return (_formulaEdit.isTableCellEditable(this, row, column) && super.isCellEditable(row, column));
            }
        };

        // set accessibility context name
        portTable.getAccessibleContext().setAccessibleName(name);

        //set up the Table Column Model
        TableColumnModel cm = portTable.getColumnModel();
        // With auto-creation off, a model structure change does not rebuild the columns and bring
        // the removed port column back. The port column stays in the model, only hidden from view.
        portTable.setAutoCreateColumnsFromModel(false);
        cm.removeColumn(portTable.getColumn(EXISTING_PORT_COLUMN));

        // set the cell editors
        UniqueTableValueEditor myEditor = new UniqueTableValueEditor.AttributeNameEditor();
        myEditor.setErrorMessageSubject("Query output port");
        // JTable.getColumn looks up by header, so "PortName.header.title" must resolve to "Port
        // Name" or this throws IllegalArgumentException.
        portTable.getColumn("Port Name").setCellEditor(myEditor);
        // These default renderers are shared by the table, so centering applies to every String
        // and Integer column.
        DefaultTableCellRenderer dr = (DefaultTableCellRenderer) portTable.getDefaultRenderer(String.class);
        dr.setHorizontalAlignment(SwingConstants.CENTER);
        dr = (DefaultTableCellRenderer) portTable.getDefaultRenderer(Integer.class);
        dr.setHorizontalAlignment(SwingConstants.CENTER);

        // create the table editor
        TableEditorPanel panel = new TableEditorPanel(portTable, true, false) {
            //add the row to the case model and generate a new name
            protected void rowAdded(int row) {
                _queryPortTableModel.createNewCase(row);
            }

            protected void rowRemoved(int row) {
                setModified(true);
            }
        };
        // add buttons to the right hand side
        panel.setEditButtonsLocation(5);
        panel.getAddRowButton().setText(_myBlock.getResourceString("AddQuery.action.label"));
        panel.getRemoveRowButton().setText(_myBlock.getResourceString("RemoveQuery.action.label"));

        panel.setPreferredSize(new Dimension(600, 350));
        return panel;
    }

    /**
     * Sets the filter rule, the group handling option and the query ports into
     * the block.
     */
    @Override
    public void onApply() {
        super.onApply();

        SearchClause newRule;
        // A blank state constraint is left unset rather than stored as an empty string.
        if (_entityUsage.getSelectedItem().equals("Resource Entity")) {
            // construct a resource entity search rule
            newRule = new ResourceSearchClause();

            // set the state constraint from the input
            String s = _resourceState.getText();
            if (s != null && (s = s.trim()).length() > 0) {
                ((ResourceSearchClause) newRule).setStateConstraint(s);
            }
        } else {
            // construct a regular entity search rule
            newRule = new SearchClause();
        }

        // initialize the entity type term
        String s = _entityType.getText();
        if (s != null && (s = s.trim()).length() > 0) {
            newRule.setEntityTypeTerm(s);
        }

        // initialize the attribute term
        s = _attributeRule.isEditable() ? _attributeRule.getText() : _attrRuleStr;
        if (s != null && (s = s.trim()).length() > 0) {
            newRule.setAttributeTerm(s);
        }

        // update the rule of entity types to accept
        _myBlock.setFilterRule(newRule);

        // set the group handling override
        _myBlock.setToMergeGroups(_mergeWithCurrent.isSelected());

        // Query ports are applied after the filter rule and group option, so those are stored even
        // if a query fails below.
        onApplyQueryPorts();
    }

    public void onApplyQueryPorts() {
        // delete all removed query cases
        ArrayList<OutPort> deletedPorts = _queryPortTableModel.getDeletedPorts();
        // Queries of removed rows are removed before any rename or set, so a current row can take
        // the name a removed query had.
        for (OutPort deletedPort : deletedPorts) {
            _myBlock.removeQuery(deletedPort.getId().toString());
        }
        // The list is cleared right away, so a later apply does not remove these ports again, even
        // if a row fails below.
        _queryPortTableModel.clearDeleted();
        Rule rule = null;
        for (int i = 0; i < _queryPortTableModel.getRowCount(); i++) {
            OutPort port = _queryPortTableModel.getPortAt(i);
            String name = _queryPortTableModel.getName(i);
            try {
                // rename the existing query if its port name was changed
                if (port != null) {
                    String oldName = port.getId().toString();
                    // The port id holds the name last applied. Renaming first lets setQuery update
                    // the existing query instead of adding a new one under the new name.
                    if (!oldName.equals(name)) {
                        _myBlock.renameQuery(oldName, name);
                    }
                }
                // get a new query 'rule'
                rule = _queryPortTableModel.buildRule(i);
                _myBlock.setQuery(name, rule);
                // update the case table with the new port object
                port = _myBlock.getOutPort(name);
                // Storing the port fires an UPDATE event; the initializing bracket keeps that
                // internal change from counting as a user edit.
                setInitializing(true);
                _queryPortTableModel.setPort(port, i);
                setInitializing(false);
            } catch (Exception e) {
                // The first failing row shows its message and stops the loop, so later rows are
                // not applied on this call.
                JOptionPane.showMessageDialog(null, e.getMessage(), _myBlock.getName() + " - ", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
    }
}
