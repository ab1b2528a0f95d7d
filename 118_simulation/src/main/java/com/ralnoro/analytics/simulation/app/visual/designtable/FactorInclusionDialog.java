package com.ralnoro.analytics.simulation.app.visual.designtable;

import com.ralnoro.analytics.simulation.Experiment;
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
 * This dialog displays the factors that may be included in (or excluded from) the design table.
 * 
 */
@SuppressWarnings("serial")
public class FactorInclusionDialog extends SimDialog
{
    private static final String FACTORS         = "Factors";
    private static final String FACTOR_CONTENTS = "Details";
    private static final String NAME            = "Name:";
    private static final String TOOLTIP         = "Tooltip:";
    private static final String ROLE_TYPE       = "Role type:";
    private static final String VALUE_TYPE      = "Value type:";
    private static final String VALUE_LEVELS    = "Values:";
    private static final String DEFAULT_VALUE   = "Default value:";

    private JTable              _factorList;

    private JTextField          _name;
    private JTextField          _tooltip;
    private JLabel              _roleType;
    private JLabel              _valueType;
    private JList               _valueLevels;
    private JTextField          _defaultValue;
    private JButton             _includeAllBtn;
    private JButton             _excludeAllBtn;

    private Object              _project;
    private Object              _experiment;

    /**
     * Constructor.
     * 
     * @param project the Project object
     * @param experiment the Experiment object
     * @param owner the owner of this dialog
     * @param title the title of this dialog
     * @param modal boolean flag to make it modal
     */
    public FactorInclusionDialog(Object project, Object experiment, Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);

        _project = project;
        _experiment = experiment;

        // Fill the factor table.
        init();
    }

    /**
     * Build the main panel of the dialog.
     */
    @Override
    protected void installMainPanel(JPanel mainPanel)
    {
        mainPanel.setLayout(new BorderLayout(6, 2));

        JPanel factorPanel = buildFactorPanel();
        mainPanel.add(factorPanel, BorderLayout.CENTER);

        JPanel factorDetailsPanel = buildFactorDetailsPanel();
        mainPanel.add(factorDetailsPanel, BorderLayout.EAST);
    }

    /**
     * Build the panel with the list of factors located in the left side of the dialog.
     */
    protected JPanel buildFactorPanel()
    {
        JPanel factorPanel = new JPanel(new BorderLayout());

        // Give the panel a titled border.
        TitledBorder title = BorderFactory.createTitledBorder(FACTORS);
        title.setTitleJustification(TitledBorder.CENTER);
        factorPanel.setBorder(title);

        // Create the table for the factors and add columns for displaying included/excluded factors and their name.
        _factorList = new JTable()
        {
            @Override
            public Class getColumnClass(int colIdx)
            {
                // Reporting Boolean for column 0 makes the table use its checkbox renderer and
                // editor for that column.
                return (colIdx == 0) ? Boolean.class : super.getColumnClass(colIdx);
            }

            @Override
            public boolean isCellSelected(int rowIdx, int colIdx)
            {
                // Included cells never draw as selected. getSelectedColumn() reads the column
                // selection model, so the space key toggle still sees column 0.
                return ((colIdx == 0) ? false : super.isCellSelected(rowIdx, colIdx));
            }

            @Override
            public boolean isCellEditable(int rowIdx, int colIdx)
            {
                // Names are read-only. Column 0 falls through to the model, whose cells are
                // editable, so the checkbox can be clicked.
                return ((colIdx == 1) ? false : super.isCellEditable(rowIdx, colIdx));
            }
        };
        _factorList.getAccessibleContext().setAccessibleName(FACTORS);

        DefaultTableModel tm = (DefaultTableModel)_factorList.getModel();
        tm.addColumn("Included");
        tm.addColumn("Name");
        _factorList.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        _factorList.setShowGrid(false);
        _factorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _factorList.getTableHeader().setReorderingAllowed(false);

        // Add an action to toggle the included flag.
        final String actionKey = "SPACE";
        // The same string serves as the keystroke description and the action map key. The binding
        // is in the table's focused input map.
        _factorList.getInputMap().put(KeyStroke.getKeyStroke(actionKey), actionKey);
        _factorList.getActionMap().put(actionKey, new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The toggle only applies when the Included column of a row is selected. It goes
                // through setValueAt so the model listener sees it like a mouse click.
                int col = _factorList.getSelectedColumn();
                int row = _factorList.getSelectedRow();
                if (col == 0 && row >= 0)
                {
                    Object value = _factorList.getValueAt(row, col);
                    if (value instanceof Boolean)
                    {
                        boolean checked = ((Boolean)value).booleanValue();
                        Boolean toCheck = ((checked) ? Boolean.FALSE : Boolean.TRUE);
                        _factorList.setValueAt(toCheck, row, col);
                    }
                }
            }
        });

        // Adjust the widths of the columns. Make the first column a fixed width to fit the checkbox.
        TableColumn column = _factorList.getColumnModel().getColumn(0);
        // Capping the maximum width at the preferred width keeps the checkbox column from growing
        // when columns auto-resize.
        column.setMaxWidth(column.getPreferredWidth());

        // Don't paint the focus indicator on the checkbox renderer.
        Object renderer = _factorList.getDefaultRenderer(Boolean.class);
        // The focus change is only made when the Boolean renderer really is a JCheckBox.
        if (renderer instanceof JCheckBox)
        {
            JCheckBox c = (JCheckBox)renderer;
            c.setFocusPainted(false);
        }

        factorPanel.add(new JScrollPane(_factorList));

        JPanel btnPanel = new JPanel();
        factorPanel.add(btnPanel, BorderLayout.SOUTH);

        // Create the buttons to add/remove all excluded/included factors.
        btnPanel.add(btnPanel = new JPanel(new GridLayout(1, 0, 5, 5)));
        btnPanel.add(_includeAllBtn = new JButton("Include all"));
        btnPanel.add(_excludeAllBtn = new JButton("Exclude all"));
        // Both buttons start disabled and are only enabled by init() or the model listener once
        // rows exist.
        _includeAllBtn.setEnabled(false);
        _excludeAllBtn.setEnabled(false);

        // Add listeners to enable/disable the 'Include all' and 'Exclude all' buttons.
        TableModelListener tml = new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                // Only cell edits count. The INSERT events fired by addRow in init() return here,
                // so filling the table does not mark the dialog modified.
                if (e.getType() != TableModelEvent.UPDATE)
                {
                    return;
                }

                int row = e.getFirstRow();
                int column = e.getColumn();

                // A column of -1 (all columns) or any edit outside the Included column is ignored.
                if (row < 0 || column != 0)
                {
                    return;
                }

                // If a factor is being included/excluded, then the dialog has been modified.
                setModified(true);

                // Do all of the factors get included?
                boolean allIncluded = true;
                // Do all of the factors get excluded?
                boolean allExcluded = true;

                // The scan stops once both flags are false, since any mix of checked and unchecked
                // rows enables both buttons. For example, rows TRUE, FALSE clear both flags after
                // the second row.
                for (int i = 0; (allIncluded || allExcluded) && i < _factorList.getRowCount(); i++)
                {
                    if (allIncluded)
                    {
                        allIncluded = Boolean.TRUE.equals(_factorList.getValueAt(i, 0));
                    }
                    if (allExcluded)
                    {
                        allExcluded = Boolean.FALSE.equals(_factorList.getValueAt(i, 0));
                    }
                }

                _includeAllBtn.setEnabled(!allIncluded);
                _excludeAllBtn.setEnabled(!allExcluded);
            }
        };
        _factorList.getModel().addTableModelListener(tml);

        // Add a listener to update the details panel for the given factor.
        ListSelectionListener lsl = new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Intermediate selection changes are skipped so the details panel updates once per
                // selection.
                if (e.getValueIsAdjusting())
                {
                    return;
                }

                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                // With single selection, the minimum selection index is the one selected row, or
                // -1 when nothing is selected.
                int row = lsm.getMinSelectionIndex();
                if (row < 0)
                {
                    return;
                }

                // Column 1 holds the Factor object itself, not a string. Its toString() is both
                // the displayed name and the name matched against design matrix columns.
                Factor factor = (Factor)_factorList.getValueAt(row, 1);
                if (factor == null)
                {
                    return;
                }
                changeFactor(factor);
            }
        };
        _factorList.getSelectionModel().addListSelectionListener(lsl);

        // Add a listener for the 'Include all' button.
        _includeAllBtn.addActionListener(new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // With an empty table there is nothing to include and no row to select.
                if (_factorList.getRowCount() == 0)
                {
                    return;
                }

                // Make all the factors included (checked).
                int first = -1;
                for (int row = 0; row < _factorList.getRowCount(); row++)
                {
                    if (_factorList.getValueAt(row, 0) != Boolean.TRUE)
                    {
                        // Each setValueAt fires its own UPDATE event, so the model listener
                        // rescans the table and sets the modified flag once per changed row.
                        _factorList.setValueAt(Boolean.TRUE, row, 0);
                        if (first < 0)
                        {
                            first = row;
                        }
                    }
                }

                // Select the first row that was included.
                _factorList.getSelectionModel().setSelectionInterval(first, first);
            }
        });

        // Add a listener for the 'Exclude all' button.
        _excludeAllBtn.addActionListener(new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // With an empty table there is nothing to exclude.
                if (_factorList.getRowCount() == 0)
                {
                    return;
                }

                // Make all the factors excluded (unchecked).
                for (int row = 0; row < _factorList.getRowCount(); row++)
                {
                    if (_factorList.getValueAt(row, 0) != Boolean.FALSE)
                    {
                        _factorList.setValueAt(Boolean.FALSE, row, 0);
                    }
                }

                // Now that all the factors are excluded, no table row will be selected.
                _factorList.clearSelection();
            }
        });

        return factorPanel;
    }

    /**
     * Build the panel with the details of the highlighted factor.
     */
    @SuppressWarnings("rawtypes")
    private JPanel buildFactorDetailsPanel()
    {
        JPanel factorDetailsPanel = new JPanel(new BorderLayout(4, 4));

        // Apply the SpringLayout for the panel.
        factorDetailsPanel.setLayout(new SpringLayout());

        // Give the panel a titled border.
        TitledBorder title = BorderFactory.createTitledBorder(FACTOR_CONTENTS);
        title.setTitleJustification(TitledBorder.CENTER);
        factorDetailsPanel.setBorder(title);

        // Labels and fields are paired by index, so both arrays must keep the same length and
        // order.
        JLabel[] labels = { new JLabel(NAME), new JLabel(TOOLTIP), new JLabel(ROLE_TYPE), new JLabel(VALUE_TYPE),
                new JLabel(VALUE_LEVELS), new JLabel(DEFAULT_VALUE) };
        JComponent[] fields = { _name = new JTextField(20), _tooltip = new JTextField(20),
                _roleType = new JLabel(FactorRoleType.CONTINUOUS.toString()),
                _valueType = new JLabel(FactorValueType.DOUBLE.toString()),
                new JScrollPane(_valueLevels = new JList()), _defaultValue = new JTextField(20) };

        // Make these text fields non-editable.
        _name.setEditable(false);
        _tooltip.setEditable(false);
        // Make the role type and value type labels focusable so their accessible names can be spoken.
        _roleType.setFocusable(true);
        // The accessible name joins the caption and current text, for example "Role type:"
        // followed by the role shown. changeFactor() rebuilds it whenever the text changes.
        _roleType.getAccessibleContext().setAccessibleName(ROLE_TYPE + " " + _roleType.getText());
        _valueType.setFocusable(true);
        _valueType.getAccessibleContext().setAccessibleName(VALUE_TYPE + " " + _valueType.getText());
        _defaultValue.setEditable(false);
        _valueLevels.getAccessibleContext().setAccessibleName(VALUE_LEVELS);

        for (int i = 0; i < labels.length; i++)
        {
            factorDetailsPanel.add(labels[i]);
            factorDetailsPanel.add(fields[i]);
        }

        // The grid has one row per label and two columns: label, then field.
        GUIUtilities.makeCompactGrid(factorDetailsPanel, labels.length, 2, 4, 0, 3, 2);

        return factorDetailsPanel;
    }

    /**
     * Fill the factor table with the project's factors, checking those included in the design matrix.
     */
    private void init()
    {
        // This reads _factorList and the two buttons, so the factor panel must already be built
        // when it runs.
        String[] includedFactors = ((Experiment)_experiment).getDesignMatrix().getFactors();

        // NOTE: Not all the columns of the design matrix may have associated factors. Only those factors
        // that have corresponding Factor objects in the project are added.

        Map<String, Object> factorMap = DOEService.getFactorMap(_project);
        // With no project factors the table stays empty and both buttons stay disabled. Design
        // matrix columns can then have no match, so their presence alone marks the dialog
        // modified.
        if (factorMap == null || factorMap.isEmpty())
        {
            if (includedFactors == null || includedFactors.length <= 0)
            {
                return;
            }
            setModified(true);
            return;
        }

        // Rows follow the iteration order of the factor map's values.
        Object[] factors = factorMap.values().toArray();

        DefaultTableModel tm = (DefaultTableModel)_factorList.getModel();
        boolean allIncluded = true;
        boolean allExcluded = true;

        for (Object f : factors)
        {
            boolean isIncluded = false;
            String factorName = f.toString();
            for (int i = 0; !isIncluded && includedFactors != null && i < includedFactors.length; i++)
            {
                if (includedFactors[i] != null && includedFactors[i].equals(factorName))
                {
                    isIncluded = true;
                    // Clearing the matched entry lets the loop at the end of this method spot
                    // design matrix columns that no factor claimed. For example, columns {"A","B"}
                    // and factors A, C give A checked, C unchecked, and "B" left over, which marks
                    // the dialog modified.
                    includedFactors[i] = null;
                }
            }
            tm.addRow(new Object[] { (isIncluded) ? Boolean.TRUE : Boolean.FALSE, f });
            if (allIncluded)
            {
                allIncluded = isIncluded;
            }
            if (allExcluded)
            {
                allExcluded = !isIncluded;
            }
        }

        // Both flags start true, so the buttons are only enabled from the rows actually added.
        if (_factorList.getRowCount() > 0)
        {
            _includeAllBtn.setEnabled(!allIncluded);
            _excludeAllBtn.setEnabled(!allExcluded);
        }

        // Any entry still non-null is a design matrix column with no matching factor.
        for (int i = 0; includedFactors != null && i < includedFactors.length; i++)
        {
            if (includedFactors[i] != null)
            {
                // A design matrix column has no matching Factor object, set the modified flag.
                setModified(true);
                break;
            }
        }
    }

    /**
     * This method is invoked whenever the active factor (the factor that is highlighted in the left table) changes.
     * 
     * @param newFactor the new active factor.
     */
    private void changeFactor(Factor newFactor)
    {
        _name.setText(newFactor.getName());
        FactorType factorType = newFactor.getType();
        _tooltip.setText(factorType.getLabel());
        _roleType.setText(factorType.getRoleType().toString());
        // The accessible name is rebuilt from the new text so screen readers do not announce the
        // previous factor's role.
        _roleType.getAccessibleContext().setAccessibleName(ROLE_TYPE + " " + _roleType.getText());
        _valueType.setText(factorType.getValueType().toString());
        _valueType.getAccessibleContext().setAccessibleName(VALUE_TYPE + " " + _valueType.getText());
        _valueLevels.setListData(factorType.getValueLevels());
        _defaultValue.setText(factorType.getDefaultValue().toString());
    }

    /**
     * get the factors to include in the design table.
     * 
     * @return the list of factors to include in the design table
     */
    public ArrayList<String> getIncludedFactors()
    {
        ArrayList<String> result = new ArrayList<String>();

        for (int i = 0; i < _factorList.getRowCount(); i++)
        {
            if (_factorList.getValueAt(i, 0) == Boolean.TRUE)
            {
                // This returns the Factor's toString(), the same string init() compares with the
                // design matrix column names.
                result.add(_factorList.getValueAt(i, 1).toString());
            }
        }

        return result;
    }
}
