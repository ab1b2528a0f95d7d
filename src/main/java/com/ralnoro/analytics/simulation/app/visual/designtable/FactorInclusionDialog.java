package com.ralnoro.analytics.simulation.app.visual.designtable;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.Factor;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * The dialog for selecting which factors to include in a project.
 */
public class FactorInclusionDialog extends SimDialog {

    //The list of factors
    private JTable _factorList;

    //Displays factor information
    private JTextField _name;
    private JTextField _tooltip;
    private JLabel _roleType;
    private JLabel _valueType;
    private JList _valueLevels;
    private JTextField _defaultValue;

    private JButton _includeAllBtn;
    private JButton _excludeAllBtn;

    private Object _project;
    private Object _experiment;

    /**
     * Creates a new FactorInclusionDialog.
     * 
     * @param project
     *            :: the project whose factors are listed.
     * @param experiment
     *            :: the experiment whose design determines the included factors.
     * @param parent
     *            :: the JDialog's parent.
     * @param title
     *            :: the JDialog's title.
     * @param modal
     *            :: the JDialog's modality.
     */
    public FactorInclusionDialog(final Object project, final Object experiment, final Frame parent,
            final String title, final boolean modal) {
        super(parent, title, modal);

        _project = project;
        _experiment = experiment;

        // init reads _factorList and both buttons, so the main panel must already be installed,
        // and _project and _experiment must be assigned before this call.
        init();
    }

    //	-----------------
    //	| Main Panel    |
    //	-----------------

    /**
     * Constructs and installs the main panel.
     * 
     * @param mainPanel
     *            :: the JPanel to which the main panel should be added.
     */
    @Override
    protected void installMainPanel(final JPanel mainPanel) {

        //use a BorderLayout design with horizontal and vertical gaps of 6 and 2
        mainPanel.setLayout(new BorderLayout(6, 2));

        //add factors panel
        final JPanel factorPanel = FactorInclusionDialog.this.buildFactorPanel();
        mainPanel.add(factorPanel, BorderLayout.CENTER);

        //add factor details panel
        final JPanel factorDetailsPanel = FactorInclusionDialog.this.buildFactorDetailsPanel();
        mainPanel.add(factorDetailsPanel, BorderLayout.EAST);
    }

    /**
     * Builds the Factors panel.
     * 
     * @return the Factors panel.
     */
    protected JPanel buildFactorPanel() {

        //use a BorderLayout design
        final JPanel factorPanel = new JPanel(new BorderLayout());
        final TitledBorder title = BorderFactory.createTitledBorder(SimulationAppProperties.FACTORS_GROUPBOX_TITLE);
        title.setTitleJustification(TitledBorder.CENTER);
        factorPanel.setBorder(title);

        //Create a factor table 
        _factorList = new JTable() {

            // Inner class is used just to override default Boolean, cell selection and editing table properties

            // Returning a boolean class for the table objects in columns that return a Boolean object data type (0 - Included)
            @Override
            public Class getColumnClass(final int colIdx) {
                // Reporting Boolean for column 0 makes the table use its checkbox renderer and
                // editor for the "Included" column.
                return colIdx == 0 ? Boolean.class : super.getColumnClass(colIdx);
            }

            //Need to disable the selection of cells in column 0.
            @Override
            public boolean isCellSelected(final int rowIdx, final int colIdx) {
                // Column 0 never shows as selected, so only the name cell is highlighted in the
                // selected row.
                return colIdx == 0 ? false : super.isCellSelected(rowIdx, colIdx);
            }

            @Override
            public boolean isCellEditable(final int rowIdx, final int colIdx) {
                // Column 1 holds the Factor object itself, so it is read-only. Column 0 stays
                // editable so the checkbox can be clicked.
                return colIdx == 1 ? false : super.isCellEditable(rowIdx, colIdx);
            }

        };

        _factorList.getAccessibleContext().setAccessibleName(SimulationAppProperties.FACTORS_GROUPBOX_TITLE);

        //Create two empty columns 
        final DefaultTableModel tableModel = (DefaultTableModel) _factorList.getModel();
        tableModel.addColumn(SimulationAppProperties.INCLUDED_HAEADER_TITLE);
        tableModel.addColumn(SimulationAppProperties.NAME_HEADER_TITLE);

        //Resize all columns proportionally
        _factorList.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        //Do not show the grid
        _factorList.setShowGrid(false);

        //Allow the selection of only one entry at a time
        _factorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        //Disallow the reordering of the columns
        _factorList.getTableHeader().setReorderingAllowed(false);

        //Create the "spacebar" key to select and unselect a box
        final String actionKey = "SPACE";
        // The default JTable input map applies only while the table has focus.
        _factorList.getInputMap().put(KeyStroke.getKeyStroke(actionKey), actionKey);

        /*
         * Creates an Action instance. 
         * The Space key toggles the "Included" checkbox of the selected row.
         */
        _factorList.getActionMap().put(actionKey, new AbstractAction() {

            @Override
            public void actionPerformed(final ActionEvent e) {

                final int col = _factorList.getSelectedColumn();
                final int row = _factorList.getSelectedRow();

                //Get the selected table's cell value if the cell was selected and
                //the current selected column is for the Boolean object.
                if (col == 0 && row >= 0) {
                    final Object value = _factorList.getValueAt(row, col);
                    // Only Boolean values are toggled. setValueAt fires a model UPDATE, so the
                    // table listener marks the dialog modified and refreshes the buttons.
                    if (value instanceof Boolean) {
                        final boolean checked = ((Boolean) value).booleanValue();
                        final Boolean toCheck = checked ? Boolean.FALSE : Boolean.TRUE;
                        _factorList.setValueAt(toCheck, row, col);
                    }
                }
            }

        });

        //The column for the "Included" checkbox should only be as wide as the checkbox
        final TableColumn column = _factorList.getColumnModel().getColumn(0);
        // The column's preferred width at this point is used as its maximum, so auto-resize gives
        // extra width to the name column.
        column.setMaxWidth(column.getPreferredWidth());

        //Eliminate rendering of the focus border that covers up the checkbox
        final Object renderer = _factorList.getDefaultRenderer(Boolean.class);
        // Swing's default Boolean renderer is a JCheckBox subclass. The check keeps this safe if
        // another renderer is installed.
        if (renderer instanceof JCheckBox) {
            final JCheckBox checkBox = (JCheckBox) renderer;
            checkBox.setFocusPainted(false);
        }

        factorPanel.add(new JScrollPane(_factorList));

        //Add the button panel below the table
        JPanel btnPanel = new JPanel();
        factorPanel.add(btnPanel, BorderLayout.SOUTH);

        //Place buttons in a single-row grid
        btnPanel.add(btnPanel = new JPanel(new GridLayout(1, 0, 5, 5)));
        btnPanel.add(_includeAllBtn = new JButton(SimulationAppProperties.INCLUDE_ALL_ACTION_LABEL));
        btnPanel.add(_excludeAllBtn = new JButton(SimulationAppProperties.EXCLUDE_ALL_ACTION_LABEL));

        //Disable the buttons.  The enable/disable state is based on the data in the table when initially filled.
        _includeAllBtn.setEnabled(false);
        _excludeAllBtn.setEnabled(false);

        /* Mark the dialog modified and update the include/exclude buttons */
        /* whenever an "Included" checkbox in the factor table is changed */
        final TableModelListener tableListener = new TableModelListener() {

            @Override
            public void tableChanged(final TableModelEvent e) {

                // Only UPDATE events are handled. The rows added by addRow in init fire INSERT
                // events, so filling the table neither marks the dialog modified nor runs this
                // button logic; init sets the buttons itself.
                if (e.getType() != TableModelEvent.UPDATE) {
                    return; //ignore
                }

                final int row = e.getFirstRow();
                final int column = e.getColumn();

                // A row of -1 (header change) or a column other than 0 (including ALL_COLUMNS) is
                // not a checkbox edit.
                if (row < 0 || column != 0) {
                    return;
                }

                // This runs once per changed cell, so Include All and Exclude All mark the dialog
                // modified once for each row they flip.
                setModified(true);

                //Reset the enable state of the buttons based on if the "Included" checkbox was changed
                boolean allIncluded = true;
                boolean allExcluded = true;
                // The scan stops as soon as both flags are false. On an empty table both stay
                // true, which disables both buttons.
                for (int i = 0; (allIncluded || allExcluded) && i < _factorList.getRowCount(); i++) {
                    if (allIncluded) {
                        allIncluded = Boolean.TRUE.equals(_factorList.getValueAt(i, 0));
                    }
                    if (allExcluded) {
                        allExcluded = Boolean.FALSE.equals(_factorList.getValueAt(i, 0));
                    }
                }

                _includeAllBtn.setEnabled(!allIncluded);
                _excludeAllBtn.setEnabled(!allExcluded);
            }
        };
        _factorList.getModel().addTableModelListener(tableListener);

        //Add a listener to update the selected factor
        final ListSelectionListener selectionListener = new ListSelectionListener() {

            @Override
            public void valueChanged(final ListSelectionEvent e) {
                // Skipping adjusting events avoids refreshing the details panel while the
                // selection is being dragged.
                if (e.getValueIsAdjusting()) {
                    return;
                }

                final ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                // In single selection mode the minimum index is the selected row, and it is -1
                // when nothing is selected.
                final int row = lsm.getMinSelectionIndex();

                if (row < 0) {
                    return;
                }

                // Column 1 holds the Factor placed there by init.
                final Factor factor = (Factor) _factorList.getValueAt(row, 1);
                if (factor == null) {
                    return;
                }

                changeFactor(factor);
            }

        };
        _factorList.getSelectionModel().addListSelectionListener(selectionListener);

        //Initialize the "Include All" button
        _includeAllBtn.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                if (_factorList.getRowCount() == 0) {
                    return;
                }

                int first = -1;
                for (int row = 0; row < _factorList.getRowCount(); row++) {
                    // Only rows that are not already TRUE are set, so unchanged rows fire no
                    // events. first records the first row that changed, and selecting it shows
                    // that factor's details.
                    if (_factorList.getValueAt(row, 0) != Boolean.TRUE) {
                        _factorList.setValueAt(Boolean.TRUE, row, 0);
                        if (first < 0) {
                            first = row;
                        }
                    }
                }

                _factorList.getSelectionModel().setSelectionInterval(first, first);
            }

        });

        //Initialize the "Exclude All" button
        _excludeAllBtn.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                if (_factorList.getRowCount() == 0) {
                    return;
                }

                for (int row = 0; row < _factorList.getRowCount(); row++) {
                    if (_factorList.getValueAt(row, 0) != Boolean.FALSE) {
                        _factorList.setValueAt(Boolean.FALSE, row, 0);
                    }
                }

                // Clearing the selection leaves the details panel showing the last factor it
                // displayed.
                _factorList.clearSelection();
            }

        });

        return factorPanel;
    }

    //	-----------------------------
    //	| Factor Details panel      |
    //	-----------------------------

    /**
     * Builds the Factor Details panel.
     * 
     * @return the Factor Details panel.
     */
    private JPanel buildFactorDetailsPanel() {

        //use a SpringLayout design
        final JPanel factorDetailsPanel = new JPanel(new BorderLayout(4, 4));
        // The panel ends up with SpringLayout; the BorderLayout given to the constructor is
        // replaced.
        factorDetailsPanel.setLayout(new SpringLayout());

        final TitledBorder title = BorderFactory.createTitledBorder(SimulationAppProperties.DETAILS_GROUPBOX_TITLE);
        title.setTitleJustification(TitledBorder.CENTER);
        factorDetailsPanel.setBorder(title);

        //labels for the factor details panel
        final JLabel[] labels = { new JLabel(SimulationAppProperties.NAME_CONTROL_LABEL),
                new JLabel(SimulationAppProperties.LABEL_CONTROL_LABEL),
                new JLabel(SimulationAppProperties.ROLE_TYPE_CONTROL_LABEL),
                new JLabel(SimulationAppProperties.VALUE_TYPE_CONTROL_LABEL),
                new JLabel(SimulationAppProperties.VALUES_CONTROL_LABEL),
                new JLabel(SimulationAppProperties.DEFAULT_VALUE_CONTROL_LABEL) };

        // This array must match labels in order and length, because the loop below pairs labels[i]
        // with fields[i] and the grid uses labels.length rows.
        final JComponent[] fields = {
                //add name
                _name = new JTextField(20),
                //add label or tooltip
                _tooltip = new JTextField(20),
                //add role type
                _roleType = new JLabel(FactorRoleType.CONTINUOUS.toString()),
                //add value type
                _valueType = new JLabel(FactorValueType.DOUBLE.toString()),
                //add values
                new JScrollPane(_valueLevels = new JList()),
                //add default value
                _defaultValue = new JTextField(20) };

        //disable editing of fields
        _name.setEditable(false);

        _tooltip.setEditable(false);

        // Labels are normally skipped by focus traversal. They are made focusable so screen
        // readers can reach them, and the accessible name includes the value, which changeFactor
        // refreshes.
        _roleType.setFocusable(true);
        _roleType.getAccessibleContext().setAccessibleName(
                SimulationAppProperties.ROLE_TYPE_CONTROL_LABEL + " " + _roleType.getText());

        _valueType.setFocusable(true);
        _valueType.getAccessibleContext().setAccessibleName(
                SimulationAppProperties.VALUE_TYPE_CONTROL_LABEL + " " + _valueType.getText());

        _defaultValue.setEditable(false);

        _valueLevels.getAccessibleContext().setAccessibleName(SimulationAppProperties.VALUES_CONTROL_LABEL);

        // Each label is added before its field, so the two-column grid puts the label on the left
        // of each row.
        for (int i = 0; i < labels.length; i++) {
            factorDetailsPanel.add(labels[i]);
            factorDetailsPanel.add(fields[i]);
        }

        //Lay out the panel.
        GUIUtilities.makeCompactGrid(factorDetailsPanel, labels.length, 2, //rows, cols
                4, 0, //initX, initY
                3, 2); //xPad, yPad

        return factorDetailsPanel;
    }

    //	------------------------
    //	| Updating the Dialog! |
    //	------------------------

    /**
     * Initializes the components in the dialog.
     */
    private void init() {
        final String[] includedFactors = ((Experiment) _experiment).getDesignMatrix().getFactors();

        final Map<String, Object> factorMap = DOEService.getFactorMap(_project);
        // With no project factors the table stays empty. The dialog is marked modified if the
        // design still lists factors, because no factor can be shown as included.
        if (factorMap == null || factorMap.isEmpty()) {
            if (includedFactors != null && includedFactors.length > 0) {
                setModified(true);
            }
        } else {
            final Object[] factors = factorMap.values().toArray();

            //Create the table data
            final DefaultTableModel tableModel = (DefaultTableModel) _factorList.getModel();

            boolean allIncluded = true;
            boolean allExcluded = true;

            for (final Object f : factors) {
                //Determine if the factor is included in the design
                boolean isIncluded = false;
                final String factorName = f.toString();
                // Each design entry is matched by the factor's toString() name and then set to
                // null, so it can match only one row. For example, with a design of {"A", "B",
                // "C"} and project factors A and B, both rows are checked and "C" is left non-null
                // for the check below.
                for (int i = 0; !isIncluded && includedFactors != null && i < includedFactors.length; i++) {
                    if (includedFactors[i] != null && includedFactors[i].equals(factorName)) {
                        isIncluded = true;
                        includedFactors[i] = null;
                    }
                }
                final Object[] row = { isIncluded ? Boolean.TRUE : Boolean.FALSE, f };
                tableModel.addRow(row);

                //Determine if all the factors are included or excluded for enabling the button
                if (allIncluded) {
                    allIncluded = isIncluded;
                }
                if (allExcluded) {
                    allExcluded = !isIncluded;
                }
            }

            // On an empty table the buttons keep the disabled state set when they were built.
            if (_factorList.getRowCount() > 0) {
                _includeAllBtn.setEnabled(!allIncluded);
                _excludeAllBtn.setEnabled(!allExcluded);
            }

            //Do one additional check for the case where the design includes factors
            //that no longer exist in the project
            for (int i = 0; includedFactors != null && i < includedFactors.length; i++) {
                if (includedFactors[i] != null) {
                    setModified(true);
                    break;
                }
            }
        }
    }

    /**
     * Changes the factor shown in the factor info panel.
     * 
     * @param newFactor
     *            :: the new factor.
     */
    private void changeFactor(final Factor newFactor) {
        _name.setText(newFactor.getName());

        final FactorType factorType = newFactor.getType();

        _tooltip.setText(factorType.getLabel());

        //Role and value type are labels whose values are also set as their accessible names
        _roleType.setText(factorType.getRoleType().toString());
        // Keeps the spoken name in step with the new text, in the same form as the label's initial
        // setup.
        _roleType.getAccessibleContext().setAccessibleName(
                SimulationAppProperties.ROLE_TYPE_CONTROL_LABEL + " " + _roleType.getText());

        _valueType.setText(factorType.getValueType().toString());
        _valueType.getAccessibleContext().setAccessibleName(
                SimulationAppProperties.VALUE_TYPE_CONTROL_LABEL + " " + _valueType.getText());

        _valueLevels.setListData(factorType.getValueLevels());

        _defaultValue.setText(factorType.getDefaultValue().toString());
    }

    /**
     * Gets the list of factors to include in the project.
     * 
     * @return an ArrayList<String> representing a list of included factors.
     */
    public ArrayList<String> getIncludedFactors() {
        final ArrayList<String> result = new ArrayList<String>();
        for (int i = 0; i < _factorList.getRowCount(); i++) {
            // Included rows are compared by identity with Boolean.TRUE. Names come back in table
            // order, which follows the project's factor map.
            if (_factorList.getValueAt(i, 0) == Boolean.TRUE) {
                result.add(_factorList.getValueAt(i, 1).toString());
            }
        }
        return result;
    }

}
