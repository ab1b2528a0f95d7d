/*
 * Builds a two-tab dialog, one tab for required and one for optional variables, in which the user
 * pairs each variable of the data source's kind with a column of its data set and collects the
 * pairs in a table. Every widget is created lazily, cached in arrays indexed by the tab and
 * control-name enums, and tagged with client properties such as "tab", so shared listeners can
 * find the sibling widgets of the tab that fired. Radio buttons and action buttons dispatch by
 * reflection to methods named from those properties, such as doNumericSelected or doAdd. Selecting
 * a tab refills its table from a working list of pairs, which is read from the data source on
 * first use and written back to it in doOK.
 */
package com.ralnoro.analytics.risk.c_swing.components.datasources;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.util.JTableOp;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.event.JTableItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.NamePair;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioCptyDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioInstDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioMitDataSource;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListComboBoxModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Provide prompting for mapping instrument, counterparty or mitigation
 * variables to variables found in the data set of a portfolio data source.
 */
public class PortfolioDataSourceMapVariablesPrompt extends PromptBuilder {

    /**
     * Supplies, through its environment, the Variable objects shown in the table rows and the
     * result-set metadata listing the data set's columns.
     */
    private RiskItem _item;

    /**
     * Built once by getTabbedPane, which also attaches the tab-selection listener, so the listener
     * is never added twice.
     */
    private JTabbedPane _tabbedPane;
    /**
     * represents a single list of tables for each tab of the prompt
     */
    private com.ralnoro.analytics.risk.c_shared.util.Enum _tabs = new com.ralnoro.analytics.risk.c_shared.util.Enum("required;optional");
    /**
     * represents the data types of variables that can be mapped
     */
    private com.ralnoro.analytics.risk.c_shared.util.Enum _variableTypes = new com.ralnoro.analytics.risk.c_shared.util.Enum("numeric;character");
    /**
     * Names the two combo boxes on each tab: "instrument" always holds the source-side variable
     * names and "dataset" the data set columns, whatever kind of data source is being mapped.
     */
    private com.ralnoro.analytics.risk.c_shared.util.Enum _variableMaps = new com.ralnoro.analytics.risk.c_shared.util.Enum("instrument;dataset");
    /**
     * Each name, capitalised and prefixed with "do", is the method the button calls by reflection,
     * so "add" runs doAdd(tab); renaming an entry requires renaming its method.
     */
    private com.ralnoro.analytics.risk.c_shared.util.Enum _variableButtons = new com.ralnoro.analytics.risk.c_shared.util.Enum("add;modify;remove");
    //one table per tab, indexed using the tab enum above
    private JTable _tables[] = new JTable[_tabs.size()];
    //a separate component for required and optional variables, indexed using the enums above
    private JComboBox _variables[][] = new JComboBox[_tabs.size()][_variableMaps.size()];
    /**
     * Indexed [tab][type]; selecting one calls doNumericSelected or doCharacterSelected for that
     * tab, built from its "type" client property.
     */
    private JRadioButton _types[][] = new JRadioButton[_tabs.size()][_variableTypes.size()];
    /**
     * Indexed [tab][button]; all start disabled and are enabled by the combo box and table
     * listeners.
     */
    private JButton _buttons[][] = new JButton[_tabs.size()][_variableButtons.size()];

    /**
     * Provides the required and optional variable names and the data set name, and receives the
     * final pairs in doOK or setNamePairs.
     */
    private PortfolioDataSource _pds;
    /**
     * Working list of NamePair objects shared by both tabs; which tab a pair appears on is decided
     * in doTabSelection by whether its name is a required variable.
     */
    private List _namePairs = new ArrayList();
    /**
     * Stays false until getNamePairs or setNamePairs runs; after that the working list is
     * authoritative and the data source's saved pairs are not read again.
     */
    private boolean _namePairsLoaded = false;

    /**
     * Only stores the view's window, the data source and the item; no widgets are built here.
     */
    public PortfolioDataSourceMapVariablesPrompt(View view,
            PortfolioDataSource pds,
            RiskItem item) {
        super((Frame) getTopLevelWindow(view.getComponent()));
        _item = item;
        _pds = pds;
        setSize(550, 500);
    }

    @Override
    public RiskItem getRiskItem() {
        return _item;
    }

    public PortfolioDataSource getPortfolioDataSource() {
        return _pds;
    }

    /**
     * The title is set after the superclass has built the contents, using the resource key
     * getRBKEY() + "title".
     */
    @Override
    protected Component createContents() {
        Component c = super.createContents();
        setTitle(getRB().getString(getRBKEY() + "title"));
        return c;
    }

    /**
     * Tabs are added in enum order, so tab index i is always named _tabs.valueOf(i); the
     * tab-selection listener depends on that match.
     */
    @Override
    protected Component createPromptContents() {
        JTabbedPane tabbedPane = getTabbedPane();
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        for (int i = 0; i < _tabs.size(); i++) {
            String name = rb.getString(rbkey + "tab." + _tabs.valueOf(i));
            tabbedPane.addTab(name, createVariablesTab(_tabs.valueOf(i)));
        }
        return tabbedPane;
    }

    /**
     * Lazily creates the tabbed pane; later calls return the same instance with its single
     * listener. Only SELECTED events act, turning the selected index back into a tab name and
     * passing it to doTabSelection.
     */
    protected JTabbedPane getTabbedPane() {
        if (_tabbedPane != null) {
            return _tabbedPane;
        }

        _tabbedPane = new JTabbedPane();

        JTabbedPaneItemEventAdapter adapter =
                new JTabbedPaneItemEventAdapter(_tabbedPane);

        adapter.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent event) {
                if (ItemEvent.SELECTED == event.getStateChange()) {
                    JTabbedPaneItemEventAdapter a =
                            (JTabbedPaneItemEventAdapter) event.getSource();
                    JTabbedPane tp = (JTabbedPane) a.getEventSource();
                    int i = tp.getSelectedIndex();
                    doTabSelection(_tabs.valueOf(i));
                }
            }
        });

        return _tabbedPane;
    }

    /**
     * Picks the resource-key suffix for the kind of variable being mapped; any other data source
     * type, or null, falls back to "instrument". The key labels the first combo box and the first
     * table column.
     */
    protected String getVariableTypeKey() {
        //key used to look up resources for the kind of variable being mapped (instrument, counterparty, mitigation)
        String key = null;

        if (_pds instanceof PortfolioInstDataSource) {
            key = "instrument";
        } else if (_pds instanceof PortfolioCptyDataSource) {
            key = "counterparty";
        } else if (_pds instanceof PortfolioMitDataSource) {
            key = "mitigation";
        } else {
            key = "instrument";
        }

        return key;
    }

    /**
     * Lays out one tab in a GridBag: type radio buttons at the top left, one labelled combo box
     * per mapping row, the button column below them and the mapping table beside it; row counts
     * the grid rows used.
     */
    protected Component createVariablesTab(String tab) {
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();

        JPanel panel = new JPanel();
        Insets insets = new Insets(7, 7, 7, 7);
        int row = 0;

        //add radio buttons to select variable type
        JPanel p = new JPanel(new GridLayout(2, 1));
        // The group makes the numeric and character buttons mutually exclusive, so each tab has at
        // most one active type.
        ButtonGroup group = new ButtonGroup();
        int i = 0;
        for (; i < _variableTypes.size(); i++) {
            JRadioButton rbutton =
                    getRadioButton(tab, _variableTypes.valueOf(i));
            // Deselection events are ignored, so switching types calls the handler once, for the
            // newly selected button only; reflection failures are rethrown unchecked.
            rbutton.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent event) {
                    if (ItemEvent.SELECTED == event.getStateChange()) {
                        JComponent c = (JComponent) event.getSource();
                        String method = (String) c.getClientProperty("type");
                        String tab = (String) c.getClientProperty("tab");
                        // The type name is lowercased and its first letter capitalised, so
                        // "numeric" becomes "Numeric" and the call is doNumericSelected(tab).
                        StringBuffer buffer =
                                new StringBuffer(method.toLowerCase());
                        buffer.setCharAt(0,
                                Character.toUpperCase(method.charAt(0)));
                        try {
                            ClassOp.invoke(PortfolioDataSourceMapVariablesPrompt.this,
                                    "do" + buffer + "Selected",
                                    new Object[] {tab});
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            });
            group.add(rbutton);
            p.add(rbutton);
        }

        //information label representing the class of variable to be mapped (Instrument, or Counterparty, or Mitigation)
        String key = getVariableTypeKey();

        GridBag.addTo(panel, p, 0, row++, 1, 1, 0.0, 0.0, insets);
        //populate components for each mapping variable type (Mapping from Instrument Variable to Dataset Variable)
        for (i = 0; i < _variableMaps.size(); i++) {
            String value = _variableMaps.valueOf(i);
            String text = rb.getString(rbkey + "label." + value);
            //only the label of the first mapping row changes by type (Mapping from Counterparty to Dataset)
            if (value.equals("instrument")) {
                // The first row's label uses the data source kind, for example the key
                // label.counterparty for a counterparty data source.
                text = rb.getString(rbkey + "label." + key);
            }
            JLabel label = new JLabel(text);
            //note that we are using value, the mapping type rather than text for the instrument type.
            JComboBox comboBox =
                    getComboBox(tab, _variableMaps.valueOf(i));
            // Runs on every selection and deselection in either combo box. Add is enabled only
            // when both have a selection; modify and remove only when they do not and a table row
            // is selected. For example, with a variable chosen, no column chosen and a row
            // selected, add is off and modify and remove are on.
            comboBox.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent event) {
                    JComboBox combobox = (JComboBox) event.getSource();
                    String tab = (String) combobox.getClientProperty("tab");
                    JComboBox instrument =
                            getComboBox(tab, "instrument");
                    JComboBox dataset =
                            getComboBox(tab, "dataset");
                    JTable table = getTable(tab);
                    JButton button =
                            getButton(tab, "add");
                    boolean add = instrument.getSelectedIndex() > -1 &&
                            dataset.getSelectedIndex() > -1;
                    boolean rowSelected = table.getSelectedRow() > -1;
                    button.setEnabled(add);
                    button =
                            getButton(tab, "modify");
                    button.setEnabled(!add && rowSelected);
                    button =
                            getButton(tab, "remove");
                    button.setEnabled(!add && rowSelected);
                }
            });
            // Indents the label by 14 pixels, then restores the left inset so the combo box and
            // later cells keep the 7-pixel inset.
            insets.left += 14;
            GridBag.addTo(panel, label, 1, row, 1, 1, 0.0, 0.0, insets);
            insets.left -= 14;
            GridBag.addTo(panel, comboBox, 2, row, 2, 1, 1.0, 0.0,
                    insets);
            row++;
        }

        // One grid cell per button, in the order of _variableButtons.
        p = new JPanel(new GridLayout(3, 1));
        for (i = 0; i < _variableButtons.size(); i++) {
            JButton button = getButton(tab, _variableButtons.valueOf(i));
            button.setEnabled(false);
            p.add(button);
            button.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent event) {
                    // The "button" property is capitalised and prefixed with "do", so "remove"
                    // becomes doRemove(tab); reflection failures are rethrown unchecked.
                    JComponent c = (JComponent) event.getSource();
                    String method = (String) c.getClientProperty("button");
                    String tab = (String) c.getClientProperty("tab");
                    StringBuffer buffer = new StringBuffer(method.toLowerCase());
                    buffer.setCharAt(0,
                            Character.toUpperCase(method.charAt(0)));
                    try {
                        ClassOp.invoke(PortfolioDataSourceMapVariablesPrompt.this,
                                "do" + buffer, new Object[] {tab});
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
        // The button panel sits in column 0 spanning three rows; the table takes the remaining
        // width and height with full weight.
        GridBag.addTo(panel, p, 0, row, 1, 3, insets);

        JTable table = getTable(tab);
        GridBag.addTo(panel, new JScrollPane(table), 1, row++, 6, 4,
                1.0, 1.0, insets);
        return panel;
    }

    /**
     * Lazily creates the button for a tab and name, labelled from "button." + name; repeated calls
     * return the same instance, which is how listeners reach the buttons created in
     * createVariablesTab.
     */
    public JButton getButton(String tab, String variable) {
        int i = _tabs.valueOf(tab);
        int j = _variableButtons.valueOf(variable);
        if (_buttons[i][j] == null) {
            String rbkey = getRBKEY();
            ResourceBundle rb = getRB();
            _buttons[i][j] =
                    new JButton(rb.getString(rbkey + "button." + variable));
            _buttons[i][j].putClientProperty("button", variable);
            _buttons[i][j].putClientProperty("tab", tab);
        }
        return _buttons[i][j];
    }

    /**
     * Lazily creates the combo box for a tab and mapping side. Its ListComboBoxModel is also
     * treated as a List elsewhere, being cast, edited and sorted with Collections.sort, so it must
     * stay a list of Strings.
     */
    public JComboBox getComboBox(String tab, String variable) {
        int i = _tabs.valueOf(tab);
        int j = _variableMaps.valueOf(variable);
        if (_variables[i][j] == null) {
            _variables[i][j] =
                    new JComboBox(new ListComboBoxModel());
            _variables[i][j].putClientProperty("tab", tab);
            _variables[i][j].putClientProperty("variable", variable);
        }
        return _variables[i][j];
    }

    /**
     * Lazily builds the mapping table for a tab with five columns, filled by addNamePair in this
     * order: name, mapped-to name, description, data type and length. Cells cannot be edited and
     * only one row can be selected.
     */
    public JTable getTable(String tab) {
        int i = _tabs.valueOf(tab);
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        String key = getVariableTypeKey();

        if (_tables[i] == null) {
            //create the header for each column, using the variable type key for the first column
            Vector columnLabels = new Vector();
            for (int j = 0; j < 5; j++) {
                String text = null;
                if (j == 0) {
                    // Only the first header depends on the variable kind, as in
                    // table.columnlabel.mitigation.0; headers 1 to 4 are shared.
                    text = rb.getString(rbkey + "table.columnlabel." + key + "." + j);
                } else {
                    text = rb.getString(rbkey + "table.columnlabel." + j);
                }
                columnLabels.addElement(text);
            }

            DefaultTableModel dtm = new DefaultTableModel(columnLabels, 0) {

                @Override
                public boolean isCellEditable(int row, int col) {
                    return false;
                }
            };
            _tables[i] = new JTable(dtm) {

                // Captures the table's initial auto-resize mode so getPreferredSize can restore it
                // after turning resizing off.
                private int _autoResizeMode = getAutoResizeMode();

                @Override
                public Dimension getMinimumSize() {
                    Dimension size = super.getMinimumSize();
                    Container parent = super.getParent();
                    while (parent != null && parent instanceof JScrollPane) {
                        parent = parent.getParent();
                    }
                    parent = (parent == null) ? getParent() : parent;
                    size.width = Math.max(size.width,
                            parent.getSize().width);
                    return size;
                }

                // Compares the natural width with the container's. For example, 600 against 500
                // turns auto-resize off and keeps 600 so the table scrolls sideways; 400 against
                // 500 stretches it to 500 and restores the original mode.
                @Override
                public Dimension getPreferredSize() {
                    Dimension size = super.getPreferredSize();

                    //walk past the enclosing scroll panes to size against the visible container
                    Container parent = super.getParent();
                    while (parent != null && parent instanceof JScrollPane) {
                        parent = parent.getParent();
                    }
                    parent = (parent == null) ? super.getParent() : parent;
                    Dimension dim = parent.getSize();
                    if (size.width > dim.width) {
                        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                    } else {
                        size.width = dim.width;
                        this.setAutoResizeMode(_autoResizeMode);
                    }
                    return size;
                }
            };

            // Lets the shared selection listener find which tab's buttons to update.
            _tables[i].putClientProperty("tab", tab);
            // Column widths are fitted once, when the table is created and still empty.
            JTableOp.sizeColumnWidthToFit(_tables[i]);
            _tables[i].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            JTableItemEventAdapter adapter =
                    new JTableItemEventAdapter(_tables[i]);
            // Enables modify and remove exactly when a row is selected; unlike the combo box
            // listener it ignores the combo selections.
            adapter.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    JTableItemEventAdapter a =
                            (JTableItemEventAdapter) e.getSource();
                    JTable table = (JTable) a.getEventSource();
                    String tab = (String) table.getClientProperty("tab");
                    //modify remove
                    JButton button = getButton(tab, "modify");
                    int row = table.getSelectedRow();
                    button.setEnabled(row > -1);
                    button = getButton(tab, "remove");
                    button.setEnabled(row > -1);
                }
            });

        }
        return _tables[i];
    }

    /**
     * Lazily creates the radio button for a tab and type, labelled from "radio." + type and tagged
     * with both values for its listener.
     */
    public JRadioButton getRadioButton(String tab, String type) {
        int i = _tabs.valueOf(tab);
        int j = _variableTypes.valueOf(type);
        if (_types[i][j] == null) {
            ResourceBundle rb = getRB();
            String rbkey = getRBKEY();
            _types[i][j] =
                    new JRadioButton(rb.getString(rbkey + "radio." + type));
            _types[i][j].putClientProperty("tab", tab);
            _types[i][j].putClientProperty("type", type);
        }
        return _types[i][j];
    }

    /**
     * Maps the selected variable to the selected column: looks up the Variable from the
     * environment, adds a table row and a working pair, then drops both names from their lists so
     * neither can be mapped twice. A list that becomes empty disables its combo box.
     */
    public void doAdd(String tab) {
        JComboBox instrument = getComboBox(tab, "instrument");
        JComboBox dataset = getComboBox(tab, "dataset");

        String name = (String) instrument.getSelectedItem();
        String mappedToName = (String) dataset.getSelectedItem();

        try {
            Variable variable = getRiskItem().getEnvironment().getVariables().getVariable(name);

            addNamePair(new NamePair(name, mappedToName), variable, tab);

        } catch (RiskException e) {
            throw new RuntimeException(e);
        }

        // Clearing both selections fires the combo box listener, which turns add off again.
        instrument.setSelectedIndex(-1);
        dataset.setSelectedIndex(-1);

        //remove the mapped name from the instrument list
        List list = (List) instrument.getModel();
        try {
            // Removal is by value through the List view of the model; an out-of-bounds exception
            // from the model is swallowed.
            list.remove(name);
        } catch (ArrayIndexOutOfBoundsException e) {
            //do nothing here.
        }
        instrument.setEnabled(list.size() > 0);

        //remove the mapped name from the dataset list
        list = (List) dataset.getModel();
        try {
            list.remove(mappedToName);
        } catch (ArrayIndexOutOfBoundsException e) {
            //do nothing here.
        }
        dataset.setEnabled(list.size() > 0);
    }

    /**
     * The selected pair is read before doRemove, because doRemove removes its row and clears the
     * table selection. Re-selecting both names in the combo boxes lets the user add the same or a
     * changed pair.
     */
    public void doModify(String tab) {
        JComboBox instrument = getComboBox(tab, "instrument");
        JComboBox dataset = getComboBox(tab, "dataset");
        NamePair np = getSelectedNamePair(tab);
        doRemove(tab);
        //show instrument and dataset selections already chosen.
        dataset.setSelectedItem(np.getMappedToName());
        instrument.setSelectedItem(np.getName());
        //at this point the user can either readd or do nothing.
    }

    /**
     * Requires a selected row. Deletes the pair from the table and the working list, puts both
     * names back into their sorted lists and enables the combo boxes; with no type selected, the
     * lists are rebuilt as numeric.
     */
    public void doRemove(String tab) {
        JComboBox instrument = getComboBox(tab, "instrument");
        JComboBox dataset = getComboBox(tab, "dataset");
        JTable table = getTable(tab);
        NamePair np = getSelectedNamePair(tab);
        //remove selection
        removeNamePair(np, tab);
        //add values with list models
        List list = (List) instrument.getModel();
        list.add(np.getName());
        Collections.sort(list);
        list = (List) dataset.getModel();
        list.add(np.getMappedToName());
        Collections.sort(list);
        table.getSelectionModel().clearSelection();
        dataset.setEnabled(true);
        instrument.setEnabled(true);
        //rebuild both lists for the selected type so only names of that type are offered
        doDataTypeSelected(tab, getRadioButton(tab, "character").isSelected() ? "Character" : "Numeric");

    }

    /**
     * Rebuilds the pair from columns 0 and 1 of the selected row; with no row selected the row
     * index is -1.
     */
    public NamePair getSelectedNamePair(String tab) {
        JTable table = getTable(tab);
        DefaultTableModel model =
                (DefaultTableModel) table.getModel();

        int row = table.getSelectedRow();
        String name = (String) model.getValueAt(row, 0);
        String mappedToName = (String) model.getValueAt(row, 1);
        NamePair np = new NamePair(name, mappedToName);
        return np;
    }

    /**
     * Reached by reflection from the numeric radio button, so it must stay public and take a
     * single String tab.
     */
    public void doNumericSelected(String tab) {
        doDataTypeSelected(tab, "Numeric");
    }

    /**
     * Reached by reflection from the character radio button, so it must stay public and take a
     * single String tab.
     */
    public void doCharacterSelected(String tab) {
        doDataTypeSelected(tab, "Character");
    }

    /**
     * Refills both combo boxes for one tab and type. Variable names come from the data source's
     * required or optional list, and columns from the environment's result-set metadata filtered
     * by isTypeOf. Names and columns already used by any pair on either tab are skipped, ignoring
     * case, and both lists are sorted. Any failure is rethrown unchecked.
     */
    protected void doDataTypeSelected(String tab, String charsOnly) {
        JComboBox instrument = getComboBox(tab, "instrument");
        JComboBox dataset = getComboBox(tab, "dataset");

        PortfolioDataSource pds = getPortfolioDataSource();
        NamePair np[] = getNamePairs();

        try {
            //use character or numeric flag to return the correct available list of variables.
            int datasubsetType =
                    "Character".equals(charsOnly) ? 1 : 0;

            // Any tab other than "required" is treated as the optional tab.
            String variables[] = "required".equals(tab) ?
                    pds.getRequiredVariableNames(datasubsetType) :
                    pds.getOptionalVariableNames(datasubsetType);

            ListComboBoxModel instrumentModel =
                    (ListComboBoxModel) instrument.getModel();
            instrumentModel.clear();

            for (int i = 0; variables != null && i < variables.length; i++) {
                String name = variables[i];
                //skip names that are already mapped.
                boolean found = false;
                for (int k = 0; k < np.length; k++) {
                    // For example, if a pair maps "Rate", a variable named "RATE" is not offered
                    // again.
                    if (name.equalsIgnoreCase(np[k].getName())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    instrumentModel.add(name);
                }
            }
            Collections.sort(instrumentModel);

            ListComboBoxModel datasetModel =
                    (ListComboBoxModel) dataset.getModel();
            datasetModel.clear();

            String datasetName = pds.getDataSetName();

            Environment env = getRiskItem().getEnvironment();
            ResultSetMetaData metadata =
                    env.resultSetExists(datasetName) ?
                    env.getResultSetMetaData(datasetName) : null;

            // A data set with no result set in the environment yields no columns, so the dataset
            // combo box ends up empty and disabled.
            int count = metadata != null ? metadata.getColumnCount() : 0;
            for (int i = 0; i < count; i++) {
                // Result-set columns are 1-based, hence i + 1. A column whose SQL type is not
                // listed in isTypeOf is left out.
                if (isTypeOf(metadata.getColumnType(i + 1), charsOnly)) {
                    String name = metadata.getColumnName(i + 1);
                    //not inserted in MAPPED TO column.
                    boolean found = false;
                    for (int k = 0; k < np.length; k++) {
                        // Only the mapped-to side is compared here, so a column used by any
                        // existing pair is left out.
                        if (name.equalsIgnoreCase(np[k].getMappedToName())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        datasetModel.add(name);
                    }
                }
            }
            Collections.sort(datasetModel);

            // An empty list disables its combo box, which also keeps add disabled.
            instrument.setEnabled(instrument.getModel().getSize() > 0);
            dataset.setEnabled(dataset.getModel().getSize() > 0);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sorts an SQL type code into the numeric or character category and reports whether it matches
     * the requested one, ignoring case. For example, Types.DATE with "Numeric" gives true,
     * Types.VARCHAR with "Numeric" gives false, and Types.BLOB gives false for both.
     */
    protected boolean isTypeOf(int sqlType, String datatype) {
        switch (sqlType) {
            case Types.BIGINT:
            case Types.BIT:
            case Types.BOOLEAN:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.INTEGER:
            case Types.NUMERIC:
            case Types.REAL:
            case Types.SMALLINT:
            case Types.TINYINT:
                //dates and times are numeric
            case Types.DATE:
            case Types.TIMESTAMP:
            case Types.TIME:
                return "Numeric".equalsIgnoreCase(datatype);

            case Types.CHAR:
            case Types.LONGVARCHAR:
            case Types.VARCHAR:
                return "Character".equalsIgnoreCase(datatype);

            default:
                // Types that are neither numeric nor character are not offered for mapping.
                return false;
        }
    }

    /**
     * Empties this tab's table and refills it from the working pairs that belong to the tab. If no
     * type is selected yet, numeric is selected, which fires the radio listener and fills the
     * combo boxes; otherwise the combo boxes are left as they were.
     */
    public void doTabSelection(String tab) {
        JRadioButton numeric = getRadioButton(tab, "numeric");
        JRadioButton character = getRadioButton(tab, "character");

        PortfolioDataSource pds = getPortfolioDataSource();

        //-- reset table
        JTable table = getTable(tab);
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        // Rows are removed from the last to the first, so each remaining index stays valid.
        for (int i = model.getRowCount() - 1; i >= 0; i--) {
            model.removeRow(i);
        }

        try {
            boolean required = "required".equals(tab);
            Variables variables = getRiskItem().getEnvironment().getVariables();

            CaseInsensitiveList reqs = new CaseInsensitiveList();
            // The case-insensitive list lets contains match "rate" against a required name "Rate".
            reqs.addAll(Arrays.asList(pds.getRequiredVariableNames()));

            //collect the mapped names belonging to this tab (required or optional)
            NamePair np[] = getNamePairs();
            List<String> addThese = new ArrayList<String>();
            for (int i = 0; i < np.length; i++) {
                // The required tab takes pairs whose names are required variables; the optional
                // tab takes every other pair.
                if (required == reqs.contains(np[i].getName())) {
                    addThese.add(np[i].getName());
                }
            }

            // A pair whose name has no matching Variable in the environment gets no row on either
            // tab.
            List<Variable> npvars = variables.getVariables(addThese);
            for (int i = 0; i < np.length; i++) {
                String name = np[i].getName();
                for (int j = 0; j < npvars.size(); j++) {
                    Variable var = npvars.get(j);
                    if (var.getName().equalsIgnoreCase(name)) {
                        // addNamePair also adds the pair to the working list, which keeps only one
                        // copy of an equal pair.
                        addNamePair(np[i], var, tab);
                    }
                }
            }

            //trigger doNumericSelected if no type is selected yet
            if (!numeric.isSelected() && !character.isSelected()) {
                numeric.setSelected(true);
            }

        } catch (RiskException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stores the current working pairs on the data source before the superclass completes the OK
     * action; if they were never loaded, the data source's own pairs are read and written back.
     */
    @Override
    public void doOK() {
        PortfolioDataSource pds = getPortfolioDataSource();
        pds.setVariables(getNamePairs());
        super.doOK();
    }

    /**
     * Returns true when the name equals a required variable name, ignoring case; a RiskException
     * from the data source is rethrown unchecked.
     */
    protected boolean isRequired(String name) {
        PortfolioDataSource pds = getPortfolioDataSource();
        try {
            String variables[] = pds.getRequiredVariableNames();
            for (int i = 0; i < variables.length; i++) {
                String nameV = variables[i];
                if (nameV.equalsIgnoreCase(name)) {
                    return true;
                }
            }
        } catch (RiskException e) {
            throw new RuntimeException(e);
        }
        return false;
    }

    /**
     * Appends one row in the column order of getTable, taking description, data type and length
     * from the variable, then records the pair in the working list.
     */
    protected void addNamePair(NamePair np, Variable variable, String tab) {
        //update table and then update mapping model.
        JTable table = getTable(tab);
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        //add row data
        Variable metadata = variable;
        model.addRow(new Object[] {
                    np.getName(), np.getMappedToName(),
                    metadata.getDescription(),
                    metadata.getDataTypeEnum().getDescription(),
                    String.valueOf(metadata.getLength())
                });
        addNamePair(np);
    }

    /**
     * Removes the first row whose name and mapped-to name both match the pair, ignoring case, then
     * drops the pair from the working list; the loop stops after one removal because later row
     * indices shift.
     */
    protected void removeNamePair(NamePair np, String tab) {
        JTable table = getTable(tab);
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        int rcount = model.getRowCount();
        for (int i = 0; i < rcount; i++) {
            String name = (String) model.getValueAt(i, 0);
            if (name.equalsIgnoreCase(np.getName())) {
                String mappedToName = (String) model.getValueAt(i, 1);
                if (mappedToName.equalsIgnoreCase(np.getMappedToName())) {
                    model.removeRow(i);
                    break;
                }
            }
        }
        removeNamePair(np);
    }

    /**
     * On the first call, copies the data source's saved pairs into the working list and returns
     * that array, or an empty array when there are none. Later calls return a fresh array copied
     * from the working list.
     */
    protected NamePair[] getNamePairs() {
        int size = _namePairs.size();
        // On first use the list is filled from the data source's saved pairs.
        if (!_namePairsLoaded) {
            _namePairsLoaded = true;
            PortfolioDataSource pds = getPortfolioDataSource();
            NamePair np[] = pds.getVariables();
            if (np != null) {
                _namePairs.addAll(Arrays.asList(np));
            }
            return np != null ? np : new NamePair[0];
        }
        return (NamePair[]) _namePairs.toArray(new NamePair[size]);
    }

    /**
     * Replaces the working list with the given pairs, marks it loaded so getNamePairs will not
     * reload it, and passes the same array to the data source at once.
     */
    protected void setNamePairs(NamePair np[]) {
        PortfolioDataSource pds = getPortfolioDataSource();
        _namePairs.clear();
        _namePairsLoaded = true;
        if (np != null) {
            _namePairs.addAll(Arrays.asList(np));
        }
        pds.setVariables(np);
    }

    /**
     * The contains check means an equal pair is never listed twice.
     */
    protected void addNamePair(NamePair np) {
        if (!_namePairs.contains(np)) {
            _namePairs.add(np);
        }
    }

    /**
     * Removes the first pair equal to the given one; nothing happens when there is none.
     */
    protected void removeNamePair(NamePair np) {
        _namePairs.remove(np);
    }
}
