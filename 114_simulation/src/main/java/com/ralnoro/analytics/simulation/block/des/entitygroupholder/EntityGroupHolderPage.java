/*
 * A settings tab for an EntityGroupHolder block edits three things: the entity filter clause,
 * whether incoming groups are merged with or override the current one, and a table of query output
 * ports. init copies the block's state into the widgets, and the listeners added in
 * createListeners then mark the page modified on each edit. onApply writes the filter clause and
 * the merge flag back to the block, then calls onApplyQueryPorts. That method drains the ports
 * recorded as deleted by QueryPortTableModel, renames or sets one query per table row, and stores
 * the block's resulting OutPort in a hidden table column.
 */
package com.ralnoro.analytics.simulation.block.des.entitygroupholder;

import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.utility.UniqueTableValueEditor;
import com.ralnoro.analytics.simulation.entity.ResourceSearchClause;
import com.ralnoro.analytics.simulation.entity.SearchClause;
import com.ralnoro.analytics.simulation.matching.Rule;
import com.ralnoro.analytics.simulation.matching.RuleEntry;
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

public class EntityGroupHolderPage extends SimTabbedPage
{
    /**
     * Each of these constants is a resource key passed to getResourceString, not display text.
     */
    private final static String INPUT_FILTER_PANEL_TITLE_TXT = "input.filter.panel.title.txt";
    private final static String USAGE_LABEL = "usage.label.txt";
    private final static String TYPE_NAME_LABEL = "type.name.label.txt";
    private final static String ATTRIBUTE_RULE_LABEL = "attribute.rule.label.txt";
    private final static String RESOURCE_STATE_LABEL = "resource.state.label.txt";
    private final static String INPUT_GROUP_HANDLING_PANEL_TITLE_TXT = "input.group.handling.panel.title.txt";
    private final static String INPUT_GROUP_HANDLING_OVERRIDE_TXT = "input.group.handling.override.txt";
    private final static String INPUT_GROUP_HANDLING_MERGE_TXT = "input.group.handling.merge.txt";
    private final static String PORT_NAME_COLUMN_LABEL_TXT = "port.name.column.label.txt";
    private final static String ADD_PORT_LABEL_TXT = "add.port.label.txt";
    private final static String ADD_PORT_TOOLTIP_TXT = "add.port.tooltip.txt";
    private final static String REMOVE_PORT_LABEL_TXT = "remove.port.label.txt";
    private final static String REMOVE_PORT_TOOLTIP_TXT = "remove.port.tooltip.txt";
    private final static String EDIT_TERM_COLUMN_TOOLTIP_TXT = "edit.term.column.tooltip.txt";
    private final static String INIT_ERROR_MSG = "init.error.gui.msg.txt";
    /**
     * Column identifier for the model column that holds each row's OutPort;
     * createQueryPortTablePanel removes it from the view, so it exists only in the model.
     */
    protected final static String EXISTING_PORT_COLUMN = "ExistingPorts";

    /**
     * Set by init; createComponents, the table model and onApply all dereference it, so init must
     * run before any of them.
     */
    private EntityGroupHolder   _myBlock;
    /**
     * Holds the two literal items "Regular Entity" and "Resource Entity"; code elsewhere compares
     * the selection with these exact strings.
     */
    private JComboBox           _entityUsage;
    private JTextField          _entityType;
    private JTextField          _attributeRule;
    private JTextField          _resourceState;
    /**
     * Kept as a field so the usage listener can disable it together with the state field.
     */
    private JLabel              _resourceStateLabel;
    /**
     * Both radio buttons share one ButtonGroup, so selecting one clears the other.
     */
    private JRadioButton        _overrideCurrent;
    private JRadioButton        _mergeWithCurrent;
    private QueryPortTableModel _queryPortTableModel;
    private TableEditorPanel    _portInfoPanel;

    public EntityGroupHolderPage(ChangeListener listener)
    {
        super(listener);
    }
    
    public EntityGroupHolderPage()
    {
    }
    
    @Override
    public void init(Object block)
    {
        // Any other argument, including null, ends in the IllegalArgumentException below.
        if( block != null && block instanceof EntityGroupHolder )
        {
            _myBlock = (EntityGroupHolder)block;
            SearchClause rule = _myBlock.getFilterRule();
            
            // Components are built and filled between setInitializing(true) and
            // setInitializing(false).
            setInitializing(true);
            createComponents();
            createListeners();
            // Regular is the default; it is replaced at the resource branch only when the stored
            // clause is a ResourceSearchClause. Because createListeners has already run, a
            // selection change here can reach the usage listener that enables or disables the
            // state field.
            _entityUsage.setSelectedItem("Regular Entity");
            if( rule != null )
            {
                _entityType.setText(rule.getEntityTypeTerm());
                _attributeRule.setText(rule.getAttributeTerm());
                if( rule instanceof ResourceSearchClause )
                {
                    _entityUsage.setSelectedItem("Resource Entity");
                    ResourceSearchClause resourceRule = (ResourceSearchClause)rule;
                    _resourceState.setText(resourceRule.getStateConstraint());
                }
            }
            
            // Both buttons are set from the single merge flag, so exactly one matches the block.
            _mergeWithCurrent.setSelected(_myBlock.isToMergeGroups());
            _overrideCurrent.setSelected(!_myBlock.isToMergeGroups());
            setInitializing(false);
        }
        else
        {
            // The message key is looked up through the static getResourceString, which is called
            // with the block class.
            throw new IllegalArgumentException(EntityGroupHolder.getResourceString(EntityGroupHolder.class, EntityGroupHolderPage.INIT_ERROR_MSG));
        }
    }

    protected void createComponents()
    {
        setLayout(new BorderLayout(10, 10));
        setBorder(new EmptyBorder(4, 4, 4, 4));
        
        // Entity filter inputs
        JPanel filteringPanel = new JPanel(new SpringLayout());
        String s = _myBlock.getResourceString(EntityGroupHolderPage.INPUT_FILTER_PANEL_TITLE_TXT);
        filteringPanel.setBorder(new TitledBorder(s));
        
        filteringPanel.add(new JLabel(_myBlock.getResourceString(EntityGroupHolderPage.USAGE_LABEL)));
        _entityUsage = new JComboBox();
        filteringPanel.add(_entityUsage);
        // These item strings must match the literals compared in the usage listener and in
        // onApply.
        _entityUsage.addItem("Regular Entity");
        _entityUsage.addItem("Resource Entity");
        
        filteringPanel.add(new JLabel(_myBlock.getResourceString(EntityGroupHolderPage.TYPE_NAME_LABEL)));
        _entityType = new JTextField();
        filteringPanel.add(_entityType);
        filteringPanel.add(new JLabel(_myBlock.getResourceString(EntityGroupHolderPage.ATTRIBUTE_RULE_LABEL)));
        _attributeRule = new JTextField();
        filteringPanel.add(_attributeRule);

        _resourceStateLabel = new JLabel(_myBlock.getResourceString(EntityGroupHolderPage.RESOURCE_STATE_LABEL));
        filteringPanel.add(_resourceStateLabel);
        _resourceState = new JTextField();
        filteringPanel.add(_resourceState);
        
        // The arguments are 4 rows and 2 columns, matching the four label/field pairs added above,
        // followed by init-x, init-y, xpad and ypad; adding a pair requires raising the row count.
        GUIUtilities.makeCompactGrid(filteringPanel, 4, 2, 6, 6, 6, 6);    //init-x,init-y,xpad,ypad
        
        // entity group handling behavior
        JPanel inputGroupHandlingPanel = new JPanel(new GridLayout(0, 2));
        inputGroupHandlingPanel.setBorder(new TitledBorder(_myBlock.getResourceString(EntityGroupHolderPage.INPUT_GROUP_HANDLING_PANEL_TITLE_TXT)));
        
        _overrideCurrent = new JRadioButton(_myBlock.getResourceString(EntityGroupHolderPage.INPUT_GROUP_HANDLING_OVERRIDE_TXT));
        
        _mergeWithCurrent = new JRadioButton(_myBlock.getResourceString(EntityGroupHolderPage.INPUT_GROUP_HANDLING_MERGE_TXT));
        
        // The group makes the override and merge choices mutually exclusive.
        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(_overrideCurrent);
        btnGroup.add(_mergeWithCurrent);
        
        inputGroupHandlingPanel.add(_overrideCurrent);
        inputGroupHandlingPanel.add(_mergeWithCurrent);
        
        // query rules panel
        String queryOutputName = "Query Outputs";
        // This creates _queryPortTableModel, which createListeners uses next, so createComponents
        // must run first.
        _portInfoPanel = createQueryPortTablePanel(queryOutputName);
        _portInfoPanel.setBorder(new TitledBorder(queryOutputName));
        
        // top panel
        JPanel inputPanel = new JPanel(new BorderLayout(4, 4));
        
        inputPanel.add(filteringPanel, BorderLayout.NORTH);
        inputPanel.add(inputGroupHandlingPanel, BorderLayout.SOUTH);
        
        add(inputPanel, BorderLayout.NORTH);
        
        add(_portInfoPanel, BorderLayout.CENTER);
    }

    protected void createListeners()
    {
        // An AbstractAction is used here only as an ActionListener.
        ActionListener al = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                setModified(true);

                // Non-null because the combo box always holds its two items.
                boolean isForResource = _entityUsage.getSelectedItem().equals("Resource Entity");
                
                _resourceState.setEnabled(isForResource);
                _resourceStateLabel.setEnabled(isForResource);
            }
        };
        _entityUsage.addActionListener(al);
        
        // A single listener is shared by both radio buttons.
        al = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                setModified(true);
            }
        };
        _overrideCurrent.addActionListener(al);
        _mergeWithCurrent.addActionListener(al);
        
        // Any edit to the three text fields, whether insert, remove or attribute change, marks the
        // page modified.
        DocumentListener dl = new DocumentListener()
        {
            public void changedUpdate(DocumentEvent e)
            {
                setModified(true);
            }
            public void insertUpdate(DocumentEvent e)
            {
                setModified(true);
            }
            public void removeUpdate(DocumentEvent e)
            {
                setModified(true);
            }
        };
        _entityType.getDocument().addDocumentListener(dl);
        _attributeRule.getDocument().addDocumentListener(dl);
        _resourceState.getDocument().addDocumentListener(dl);

        // Only cell UPDATE events mark the page here; added rows reach setModified through
        // createNewCase, and removed rows through removeRow or rowRemoved.
        _queryPortTableModel.addTableModelListener(new TableModelListener()
        {
            public void tableChanged(TableModelEvent e)
            {
                if( e.getType() != TableModelEvent.UPDATE )
                {
                    return;
                }
                setModified(true);
            }
        });
    }

    /**
     * Column layout: 0 Port Name, 1 Key Attribute, 2 Entity Type, 3 Attribute Rule, 4 Offset, 5
     * Maximum Count, 6 the hidden port column. The accessors use indexes 0 to 5 as literals, so
     * they must follow the order in createVisibleColumns.
     */
    protected class QueryPortTableModel extends DefaultTableModel
    {
        /**
         * Ports of removed rows are collected here until onApplyQueryPorts removes their queries
         * and clears the list.
         */
        protected ArrayList<OutPort> _deletedCases;
        // used when adding a port to the model.
        protected String             _newNameBase;
        /**
         * Indexes recorded while the columns are created, so getColumnClass can find the port,
         * offset and count columns.
         */
        protected int                _portColumn;
        protected int                _offsetColumn;
        protected int                _maxCountColumn;

        public QueryPortTableModel()
        {
            super();

            _deletedCases = new ArrayList<OutPort>();
            _newNameBase = "OutSubgroup";
            
            // The visible columns come first, so _portColumn is 6, the last column.
            createVisibleColumns();
            
            _portColumn = getColumnCount();
            addColumn(EntityGroupHolderPage.EXISTING_PORT_COLUMN);
            
            // Rows are loaded during construction, which reads _myBlock, so the model can only be
            // built after init has set the block.
            init();
        }

        protected void createVisibleColumns()
        {
            addColumn("Port Name");
            addColumn("Key Attribute");
            addColumn("Entity Type");
            addColumn("Attribute Rule");
            _offsetColumn = getColumnCount();
            addColumn("Offset");
            _maxCountColumn = getColumnCount();
            addColumn("Maximum Count");
        }

        /**
         * Adds one row per query rule, in the map's key iteration order; a null or empty map
         * leaves the table empty.
         */
        public void init()
        {
            Map<String, Rule> queryRules = EntityGroupHolderPage.this._myBlock.getQueryRules();
            if (queryRules == null || queryRules.isEmpty()) {

                return;
            }

            int row = 0;

            for (String ruleName: queryRules.keySet()) {
                // Appends a row of nulls that the setters below fill in.
                addRow((Object[]) null); // need to update the model

                setName(ruleName, row);

                Rule rule = queryRules.get(ruleName);
                // The entry names read here match those written by buildRule; note that the entry
                // is "Entity Types" while the column is "Entity Type".
                RuleEntry ruleEntry = rule.getEntry("Key Attribute");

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
                    // parseInt throws NumberFormatException for text that is not an integer; for
                    // example "3" becomes 3.
                    setIndexOffset(Integer.parseInt(ruleEntry.getExpression()), row);
                }

                ruleEntry = rule.getEntry("Maximum Count");

                if (ruleEntry != null && ruleEntry.getExpression() != null) {
                    setMaxCount(Integer.parseInt(ruleEntry.getExpression()), row);
                }

                // The block's OutPort for this rule name goes into the hidden column, which marks
                // the row as an existing query.
                setPort(EntityGroupHolderPage.this._myBlock.getOutPort(ruleName), row);

                row++;
            }
        }
        /**
         * Offset and count report Integer, so JTable uses its number editor and the Integer
         * renderer centered in createQueryPortTablePanel; the port column reports OutPort; every
         * other column is String.
         */
        public Class<?> getColumnClass(int column)
        {
            if( column == _portColumn )
            {
                return OutPort.class;
            }
            else if( column == _offsetColumn  || column == _maxCountColumn)
            {
                return Integer.class;
            }
            return String.class;
        }
        
        // /////////////////////////////////////////////////
        // /////////// model methods (Start)
        // /////////////////////////////////////////////////

        public void removeRow(int row)
        {
            // The row's port is recorded before the row disappears; a row added since the last
            // apply has no port, so nothing is recorded for it.
            OutPort port = getPortAt(row);
            if( port != null )
            {
                _deletedCases.add(port);
            }
            setModified(true);
            super.removeRow(row);
        }

        // /////////////////////////////////////////////////
        // /////////////// model methods (End)
        // /////////////////////////////////////////////////

        public ArrayList<OutPort> getDeletedPorts()
        {
            return _deletedCases;
        }

        public void clearDeleted()
        {
            _deletedCases.clear();
        }

        public OutPort getPortAt(int row)
        {
            return (OutPort)getValueAt(row, _portColumn);
        }

        public void setCase(int row, String name, Object value, InPort port)
        {
            setValueAt(name, row, 0);
            setValueAt(value, row, 1);
            setValueAt(port, row, 2);
        }

        public void setCase(int row, String name, int value)
        {
            setCase(row, name, Integer.valueOf(value), null);
        }

        public void setName(String name, int row)
        {
            setValueAt(name, row, 0);
        }

        public String getName(int row)
        {
            return ( (String)getValueAt(row, 0) );
        }

        public void setKeyAttributeName(String attrName, int row)
        {
            setValueAt(attrName, row, 1);
        }

        /**
         * The text getters pass through buildStringValue, so a blank cell reads as null.
         */
        public String getKeyAttributeName(int row)
        {
            return buildStringValue(getValueAt(row, 1));
        }
        
        public void setEntityTypes(String name, int row)
        {
            setValueAt(name, row, 2);
        }
        
        public String getEntityTypes(int row)
        {
            return buildStringValue(getValueAt(row, 2));
        }

        public void setAttributeRule(String rule, int row)
        {
            setValueAt(rule, row, 3);
        }
        
        public String getAttributeRule(int row)
        {
            return buildStringValue(getValueAt(row, 3));
        }

        public void setIndexOffset(Integer offset, int row)
        {
            setValueAt(offset, row, 4);
        }
        
        /**
         * Returns null when the cell was never set.
         */
        public Integer getIndexOffset(int row)
        {
            return (Integer)(getValueAt(row, 4));
        }
        
        public void setMaxCount(Integer count, int row)
        {
            setValueAt(count, row, 5);
        }
        
        public Integer getMaxCount(int row)
        {
            return (Integer)(getValueAt(row, 5));
        }
        
        /**
         * Trims the text and turns an empty result into null; for example " x " gives "x", and "
         * " gives null.
         */
        private String buildStringValue(Object value)
        {
            String str = null;
            if( value != null )
            {
                str = ( (String)value ).trim();
                if( str.length() == 0 )
                {
                    str = null;
                }
            }
            return str;
        }

        public void setPort(OutPort port, int row)
        {
            setValueAt(port, row, _portColumn);
        }

        /**
         * Same lookup as getPortAt.
         */
        public OutPort getPort(int row)
        {
            return (OutPort)getValueAt(row, _portColumn);
        }

        /**
         * Picks the lowest suffix n from 1 upward such that _newNameBase + n is not the name of
         * another row; the target row itself is skipped. Example: with rows OutSubgroup1 and
         * OutSubgroup2 and a new row at index 2, suffix 1 matches, suffix 2 matches, and suffix 3
         * is free, giving OutSubgroup3. The table must hold at least one row, because matched only
         * becomes false inside the row loop.
         */
        public void createNewCase(int row)
        {
            String newName = null;
            int surfix = 0;
            boolean matched = true;
            while( matched )
            {
                surfix++;
                newName = _newNameBase + surfix;
                for( int i = 0; i < getRowCount(); i++ )
                {
                    if( i != row && newName.equals(getName(i)) )
                    {
                        matched = true;
                        break;
                    }
                    matched = false;
                }
            }
            setName(newName, row);
            setModified(true);
        }
        
        /**
         * The three String entries are always added, even with null values; the Number entries are
         * added only when their cell is non-null.
         */
        protected Rule buildRule(int row)
        {
            Rule rule = new Rule();
            rule.setName(getName(row));
            rule.addEntry(new RuleEntry("Key Attribute", "String", getKeyAttributeName(row)));
            rule.addEntry(new RuleEntry("Entity Types", "String", getEntityTypes(row)));
            rule.addEntry(new RuleEntry("Attribute Rule", "String", getAttributeRule(row)));
            if( getIndexOffset(row) != null )
            {
                rule.addEntry(new RuleEntry("Offset", "Number", getIndexOffset(row).toString()));
            }
            if( getMaxCount(row) != null )
            {
                rule.addEntry(new RuleEntry("Maximum Count", "Number", getMaxCount(row).toString()));
            }
            return rule;
        }
    }

    private TableEditorPanel createQueryPortTablePanel(String name)
    {
        _queryPortTableModel = new QueryPortTableModel();

        JTable portTable = new JTable(_queryPortTableModel);
        portTable.getAccessibleContext().setAccessibleName(name);
        
        TableColumnModel cm = portTable.getColumnModel();
        // Turning off auto-creation stops the view from rebuilding its columns from the model,
        // which would bring back the hidden port column.
        portTable.setAutoCreateColumnsFromModel(false);
        // DefaultTableModel uses column names as identifiers, so the port column can be found by
        // name.
        cm.removeColumn(portTable.getColumn(EntityGroupHolderPage.EXISTING_PORT_COLUMN));

        // port names must stay unique
        UniqueTableValueEditor myEditor = new UniqueTableValueEditor.AttributeNameEditor();
        myEditor.setErrorMessageSubject("Query output port");
        portTable.getColumn("Port Name").setCellEditor(myEditor);
        
        // These default renderers are shared by all String and Integer cells of this table, so
        // every such cell is centered.
        DefaultTableCellRenderer dr = (DefaultTableCellRenderer)portTable.getDefaultRenderer(String.class);
        dr.setHorizontalAlignment(SwingConstants.CENTER);
        dr = (DefaultTableCellRenderer)portTable.getDefaultRenderer(Integer.class);
        dr.setHorizontalAlignment(SwingConstants.CENTER);

        TableEditorPanel panel = new TableEditorPanel(portTable, true, false)
        {
            @Override
            protected void rowAdded(int row)
            {
                // Gives each newly added row a unique default name and marks the page modified.
                EntityGroupHolderPage.this._queryPortTableModel.createNewCase(row);
            }

            @Override
            protected void rowRemoved(int row)
            {
                EntityGroupHolderPage.this.setModified(true);
            }
        };
        
        panel.setEditButtonsLocation(5);
        panel.getAddRowButton().setText("Add Query");
        panel.getRemoveRowButton().setText("Remove Query");
        panel.setPreferredSize(new Dimension(600, 350));
        return panel;
    }

    @Override
    public void onApply()
    {
        // The superclass onApply runs before this page writes anything to the block.
        super.onApply();
        
        // get the search clause from the attributes
        SearchClause newRule;
        // A new clause is built on each apply, and its type follows the combo selection.
        if( _entityUsage.getSelectedItem().equals("Resource Entity"))
        {
            newRule = new ResourceSearchClause();
            String s = _resourceState.getText();
            // The state constraint is set only when it is non-blank after trimming.
            if (s != null && (s = s.trim()).length() > 0)
            {
                ((ResourceSearchClause)newRule).setStateConstraint(s);
            }
        }
        else
        {
            newRule = new SearchClause();
        }
        
        // A blank type or attribute field leaves that term unset rather than set to an empty
        // string.
        String s = _entityType.getText();
        if( s != null )
        {
            s = s.trim();
            if( s.length() > 0 )
            {
                newRule.setEntityTypeTerm(s);
            }
        }

        s = _attributeRule.getText();
        if( s != null )
        {
            s = s.trim();
            if( s.length() > 0 )
            {
                newRule.setAttributeTerm(s);
            }
        }

        _myBlock.setFilterRule(newRule);
        _myBlock.setToMergeGroups(_mergeWithCurrent.isSelected());

        // Query ports are applied last; if they fail, the filter and merge settings have already
        // been written.
        onApplyQueryPorts();
    }
    
    public void onApplyQueryPorts()
    {
        // Remove deleted ports from this block
        ArrayList<OutPort> deletedPorts = _queryPortTableModel.getDeletedPorts();
        String id;
        for (OutPort deletedPort : deletedPorts)
        {
            id = deletedPort.getId().toString();
            _myBlock.removeQuery(id);
        }
        _queryPortTableModel.clearDeleted();

        Rule rule = null;

        OutPort port;
        String name;

        int row = 0;
        // row advances only after a successful apply, and an exception returns, so later rows stay
        // unapplied.
        while ( row < _queryPortTableModel.getRowCount()) {
            port = _queryPortTableModel.getPortAt(row);
            name = _queryPortTableModel.getName(row);

            try {
                // A row that has a port is an existing query; a different id means the name cell
                // was edited, so the query is renamed before it is set. A row without a port goes
                // straight to setQuery.
                if (port != null) {
                    String oldName = port.getId().toString();

                    // Rename this port
                    if (!oldName.equals(name)) {
                        _myBlock.renameQuery(oldName, name);
                    }
                }

                rule = _queryPortTableModel.buildRule(row);
                _myBlock.setQuery(name, rule);
                // The port the block now holds for this name is stored back in the row, so the
                // next apply treats the row as existing, and removing the row will record the
                // port.
                port = _myBlock.getOutPort(name);

                // The hidden-column write is wrapped in the same initializing bracket used by
                // init.
                setInitializing(true);
                _queryPortTableModel.setPort(port, row);
                setInitializing(false);
                row++;
            }
            catch (Exception e)
            {
                // The dialog has no parent component and is titled with the block name followed by
                // " - ".
                JOptionPane.showMessageDialog(null, e.getMessage(), _myBlock.getName() + " - ", JOptionPane.ERROR_MESSAGE);
                // Any error that happened, stop the "onApply" routine
                return;
            }
        }
    }
}
