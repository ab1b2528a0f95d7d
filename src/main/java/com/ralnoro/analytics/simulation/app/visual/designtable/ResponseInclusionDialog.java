/*
 * Shows the responses defined for a project in a checkbox table and lets the user choose which of
 * them the experiment's design matrix includes. The constructor stores the project and experiment,
 * then `init` fills the table, ticking each response whose name the design matrix already lists.
 * `init` uses the table and buttons that `installMainPanel` builds, so the panel must be installed
 * before `init` runs. Ticking a box, with the mouse, the space key or the include/exclude-all
 * buttons, marks the dialog modified and re-enables the buttons. Selecting a row shows that
 * response's details, and `getIncludedResponses` reads the ticked names back.
 */
package com.ralnoro.analytics.simulation.app.visual.designtable;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.Response;
import com.ralnoro.analytics.simulation.designexperiment.ResponseType;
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
 * Column 0 of the table holds a Boolean inclusion flag and column 1 holds the response object
 * itself, which the selection listener casts to Response.
 */
public class ResponseInclusionDialog extends SimDialog {

    private JTable _responseList;

    private JTextField _name;

    private JTextField _label;

    private JLabel _goalType;

    private JList _goalValues;

    private JButton _includeAllBtn;

    private JButton _excludeAllBtn;

    /**
     * Passed untyped to DOEService.getResponseMap to obtain the responses listed in the table.
     */
    private Object _project;

    /**
     * Cast to Experiment in init to read the currently included response names from its design
     * matrix.
     */
    private Object _experiment;

    public ResponseInclusionDialog(Object project, Object experiment, Frame owner, String title, boolean modal) {

        super(owner, title, modal);
        // Both fields are assigned before init because init reads them.
        this._project = project;
        this._experiment = experiment;
        init();
    }

    @Override
    protected void installMainPanel(JPanel mainPanel) {
        // The response table fills the centre and the details form sits to its right.
        mainPanel.setLayout(new BorderLayout(6, 2));
        JPanel respopnsePanel = buildResponsePanel();
        mainPanel.add(respopnsePanel, BorderLayout.CENTER);
        JPanel responseDetailsPanel = buildResponseDetailsPanel();
        mainPanel.add(responseDetailsPanel, BorderLayout.EAST);
    }

    protected JPanel buildResponsePanel() {

        JPanel responsePanel = new JPanel(new BorderLayout());
        TitledBorder title = BorderFactory.createTitledBorder(SimulationAppProperties.RESPONSES_GROUPBOX_TITLE);
        title.setTitleJustification(TitledBorder.CENTER);
        responsePanel.setBorder(title);
        // create the response table
        _responseList = new JTable() {

            @Override
            public Class getColumnClass(int colIdx) {
                return colIdx == 0 ? Boolean.class : super.getColumnClass(colIdx);
            }

            @Override
            public boolean isCellSelected(int rowIdx, int colIdx) {
                return colIdx == 0 ? false : super.isCellSelected(rowIdx, colIdx);
            }

            @Override
            public boolean isCellEditable(int rowIdx, int colIdx) {
                return colIdx == 1 ? false : super.isCellEditable(rowIdx, colIdx);
            }
        };
        _responseList.getAccessibleContext().setAccessibleName(SimulationAppProperties.RESPONSES_GROUPBOX_TITLE);
        DefaultTableModel tm = (DefaultTableModel) _responseList.getModel();
        tm.addColumn(SimulationAppProperties.INCLUDED_HAEADER_TITLE);
        tm.addColumn(SimulationAppProperties.NAME_HEADER_TITLE);
        _responseList.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        _responseList.setShowGrid(false);
        _responseList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _responseList.getTableHeader().setReorderingAllowed(false);
        // Binds the space key to flip the checkbox in the selected row, but only when the selected
        // column is 0. setValueAt fires the same update event as a mouse click.
        String actionKey = "SPACE";
        _responseList.getInputMap().put(KeyStroke.getKeyStroke(actionKey), actionKey);
        _responseList.getActionMap().put(actionKey, new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                int col = _responseList.getSelectedColumn();
                int row = _responseList.getSelectedRow();
                if (col == 0 && row >= 0) {
                    Object value = _responseList.getValueAt(row, col);
                    if (value instanceof Boolean) {
                        boolean checked = ((Boolean) value).booleanValue();
                        Boolean toCheck = checked ? Boolean.FALSE : Boolean.TRUE;
                        _responseList.setValueAt(toCheck, row, col);
                    }
                }
            }
        });

        // Caps the checkbox column at its preferred width so the name column takes the remaining
        // space.
        TableColumn column = _responseList.getColumnModel().getColumn(0);
        column.setMaxWidth(column.getPreferredWidth());
        Object r = _responseList.getDefaultRenderer(Boolean.class);
        // turn off focus border
        if (r instanceof JCheckBox) {
            JCheckBox c = (JCheckBox) r;
            c.setFocusPainted(false);
        }
        responsePanel.add(new JScrollPane(_responseList));
        JPanel btnPanel = new JPanel();
        responsePanel.add(btnPanel, BorderLayout.SOUTH);
        // The variable is rebound to a one-row grid nested inside the outer panel, so both buttons
        // get equal widths and stay centred together.
        btnPanel.add(btnPanel = new JPanel(new GridLayout(1, 0, 5, 5)));
        btnPanel.add(_includeAllBtn = new JButton(SimulationAppProperties.INCLUDE_ALL_ACTION_LABEL));
        btnPanel.add(_excludeAllBtn = new JButton(SimulationAppProperties.EXCLUDE_ALL_ACTION_LABEL));

        // Both buttons stay disabled until init finds at least one row.
        _includeAllBtn.setEnabled(false);
        _excludeAllBtn.setEnabled(false);

        // Ignores inserts, so rows added by init neither mark the dialog modified nor touch the
        // buttons. Only checkbox edits in column 0 count. The scan stops once both flags are
        // false; for example, with rows ticked, unticked, row 0 clears allExcluded and row 1
        // clears allIncluded, so both buttons are enabled.
        TableModelListener tml = new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                // Only catch updates
                if (e.getType() != TableModelEvent.UPDATE) {
                    return;
                }
                int row = e.getFirstRow();
                int column = e.getColumn();

                if (row < 0 || column != 0) {
                    return;
                }
                setModified(true); // Changes noted
                // Now disable the appropriate buttons as necessary.
                boolean allIncluded = true;
                boolean allExcluded = true;
                for (int i = 0; (allIncluded || allExcluded) && i < _responseList.getRowCount(); i++) {
                    if (allIncluded) {
                        allIncluded = Boolean.TRUE.equals(_responseList.getValueAt(i, 0));
                    }
                    if (allExcluded) {
                        allExcluded = Boolean.FALSE.equals(_responseList.getValueAt(i, 0));
                    }
                }
                _includeAllBtn.setEnabled(!allIncluded);
                _excludeAllBtn.setEnabled(!allExcluded);
            }
        };
        _responseList.getModel().addTableModelListener(tml);

        // Reacts only to the final selection event and fills the details panel from the Response
        // in column 1. An empty selection leaves the last details shown.
        ListSelectionListener lsl = new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {

                if (e.getValueIsAdjusting()) {
                    return;
                }
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                int row = lsm.getMinSelectionIndex();
                if (row < 0) {
                    return;
                }
                Response response = (Response) _responseList.getValueAt(row, 1);
                if (response == null) {
                    return;
                }
                changeResponse(response);
            }
        };
        _responseList.getSelectionModel().addListSelectionListener(lsl);

        // Ticks each unticked row. Each setValueAt fires the model listener, which marks the
        // dialog modified and updates the buttons. The first row that changed is then selected so
        // its details appear.
        _includeAllBtn.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (_responseList.getRowCount() == 0) {
                    return;
                }
                int first = -1;
                for (int row = 0; row < _responseList.getRowCount(); row++) {
                    if (_responseList.getValueAt(row, 0) != Boolean.TRUE) {
                        _responseList.setValueAt(Boolean.TRUE, row, 0);
                        if (first < 0) {
                            first = row;
                        }
                    }
                }
                _responseList.getSelectionModel().setSelectionInterval(first, first);
            }
        });

        // Unticks every ticked row through the same listener path, then clears the selection. The
        // details panel keeps the last response shown because the selection listener returns on an
        // empty selection.
        _excludeAllBtn.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (_responseList.getRowCount() == 0) {
                    return;
                }
                for (int row = 0; row < _responseList.getRowCount(); row++) {
                    if (_responseList.getValueAt(row, 0) != Boolean.FALSE) {
                        _responseList.setValueAt(Boolean.FALSE, row, 0);
                    }
                }
                _responseList.clearSelection();
            }
        });
        return responsePanel;
    }

    private JPanel buildResponseDetailsPanel() {
        // The BorderLayout is replaced at once by SpringLayout, which makeCompactGrid arranges.
        JPanel detailsPanel = new JPanel(new BorderLayout(4, 4));
        detailsPanel.setLayout(new SpringLayout());
        TitledBorder title = BorderFactory.createTitledBorder(SimulationAppProperties.DETAILS_GROUPBOX_TITLE);
        title.setTitleJustification(TitledBorder.CENTER);
        detailsPanel.setBorder(title);
        // LHS, RHS components
        JLabel[] labels = { new JLabel(SimulationAppProperties.NAME_CONTROL_LABEL), new JLabel(SimulationAppProperties.LABEL_CONTROL_LABEL),
                new JLabel(SimulationAppProperties.GOAL_TYPE_CONTROL_LABEL), new JLabel(SimulationAppProperties.VALUES_CONTROL_LABEL) };
        // Labels and fields pair up by index into four label/field rows. The goal type text and
        // the value list are overwritten by changeResponse when a row is selected.
        JComponent[] fields = { _name = new JTextField(20), _label = new JTextField(20), _goalType = new JLabel("Maximize"),
                new JScrollPane(_goalValues = new JList()) };
        _name.setEditable(false);
        _label.setEditable(false);
        // Made focusable so keyboard and accessibility users can reach it. Its accessible name
        // carries the current goal text and is refreshed in changeResponse.
        _goalType.setFocusable(true);
        _goalType.getAccessibleContext().setAccessibleName(SimulationAppProperties.GOAL_TYPE_CONTROL_LABEL + " " + _goalType.getText());
        _goalValues.getAccessibleContext().setAccessibleName(SimulationAppProperties.VALUES_CONTROL_LABEL);
        for (int i = 0; i < labels.length; i++) {
            detailsPanel.add(labels[i]);
            detailsPanel.add(fields[i]);
        }
        // Use SpringLayout to create "responsive" layout.
        GUIUtilities.makeCompactGrid(detailsPanel, labels.length, 2, 4, //initX,
                0, //initY,
                3, //xPad,
                2);//yPad);

        return detailsPanel;
    }

    /**
     * Builds one row per project response, ticked when its toString matches a name in the design
     * matrix. Each matched name is nulled so it is consumed only once, and any names left over
     * have no matching project response. For example, included {"A","X"} with responses A and B
     * gives A ticked and B unticked, and the leftover "X" marks the dialog modified.
     */
    private void init() {
        String[] includedResponses = ((Experiment) _experiment).getDesignMatrix().getResponses();
        Map<String, Object> responseMap = DOEService.getResponseMap(_project);
        // With no project responses the table stays empty and both buttons stay disabled. The
        // dialog is still marked modified when the experiment lists responses, because those names
        // cannot be shown or kept.
        if (responseMap == null || responseMap.isEmpty()) {
            // If there are no documented responses, but there
            // are included responses, mark dialog as modified.
            if (includedResponses != null && includedResponses.length > 0)
                setModified(true);
            return;
        }
        // If there are responses, check response values in included repsonses.
        if (includedResponses == null) {
            // A null list is treated as empty, so every row starts unticked.
            includedResponses = new String[0];
        }
        Object[] responses = responseMap.values().toArray();
        DefaultTableModel tm = (DefaultTableModel) _responseList.getModel();

        boolean allIncluded = true;
        boolean allExcluded = true;
        for (Object r : responses) {
            boolean isIncluded = false;
            String name = r.toString();
            for (int i = 0; !isIncluded && i < includedResponses.length; i++) {
                if ((includedResponses[i] != null) && includedResponses[i].equals(name)) {
                    isIncluded = true;
                    includedResponses[i] = null;
                }
            }
            tm.addRow(new Object[] { isIncluded ? Boolean.TRUE : Boolean.FALSE, r });
            if (allIncluded) {
                allIncluded = isIncluded;
            }
            if (allExcluded) {
                allExcluded = !isIncluded;
            }
        }
        // Sets the buttons directly because the insert events from addRow are ignored by the model
        // listener.
        if (_responseList.getRowCount() > 0) {
            _includeAllBtn.setEnabled(!allIncluded);
            _excludeAllBtn.setEnabled(!allExcluded);
        }
        // A leftover name would be dropped by getIncludedResponses, so the dialog is marked
        // modified; one leftover name is enough.
        for (int i = 0; i < includedResponses.length; i++) {
            // If any included responses remain, then they are
            // not being saved, so mark that dialog is no longer
            // is same state as the data model
            if (includedResponses[i] != null) {
                setModified(true);
                break;
            }
        }
    }

    /**
     * Fills the read-only detail fields from the response and its type. Each target value is boxed
     * into a Double so the JList can display it.
     */
    private void changeResponse(Response newResponse) {
        _name.setText(newResponse.getName());
        ResponseType rt = newResponse.getType();
        _label.setText(rt.getLabel());
        _goalType.setText(rt.getGoalType().toString());
        _goalType.getAccessibleContext().setAccessibleName(SimulationAppProperties.GOAL_TYPE_CONTROL_LABEL + " " + _goalType.getText());
        double[] goalValues = rt.getTargetValues();
        Object[] listData = new Object[goalValues.length];
        for (int i = 0; i < goalValues.length; i++) {
            listData[i] = new Double(goalValues[i]);
        }
        _goalValues.setListData(listData);
    }

    /**
     * Returns the column 1 toString of each ticked row in table order, the same string init
     * matched against the design matrix names.
     */
    public ArrayList<String> getIncludedResponses() {
        ArrayList<String> result = new ArrayList<String>();

        for (int i = 0; i < _responseList.getRowCount(); i++) {
            if (_responseList.getValueAt(i, 0) == Boolean.TRUE) {
                result.add(_responseList.getValueAt(i, 1).toString());
            }
        }
        return result;
    }
}
