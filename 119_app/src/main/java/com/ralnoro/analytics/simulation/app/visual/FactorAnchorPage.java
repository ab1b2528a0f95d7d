/*
 * Shows and edits the factor anchors of a simulation model as a three-column table of factor name,
 * owning block and candidate name. init takes an Object array holding the model and project,
 * empties the table and fills it from DOEService.getFactorMap. The New, Edit and Remove buttons
 * change rows through FactorAnchorBuilderDialog or by direct removal and mark the page modified.
 * onApply clears the same factor map and rebuilds it from the rows, so the table is a working copy
 * whose edits reach the model only when onApply runs.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.FactorAnchor;
import com.ralnoro.analytics.simulation.designexperiment.FactorCandidate;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class FactorAnchorPage extends SimTabbedPage
{
    private static final String TABLE_NAME = "Factor Anchors";
    /**
     * Set by init from the array passed in and handed to every FactorAnchorBuilderDialog the
     * buttons open, so they hold null until init has run.
     */
    private Object _project;
    private Object _simModel;
    private JTable _anchorList;
    private JButton _editBtn;
    private JButton _removeBtn;

    public FactorAnchorPage()
    {
        this(null);
    }

    public FactorAnchorPage(ChangeListener listener)
    {
        super(listener);
        setLayout(new BorderLayout());
        buildAnchorList();
        add(new JScrollPane(_anchorList), BorderLayout.CENTER);
        add(buildButtonPanel(), BorderLayout.EAST);
    }

    private JTable buildAnchorList()
    {
        // The model starts with ten empty rows and no cell is editable in place; init removes all
        // rows before loading, and rows otherwise change only through the button actions.
        _anchorList = new JTable(new DefaultTableModel(new Object[]{
            SimulationAppProperties.FACTOR_HEADER_TITLE, 
            SimulationAppProperties.ANCHOR_OWNER_HEADER_TITLE, 
            SimulationAppProperties.CANDIDATE_HEADER_TITLE
        }, 10)
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        });
        _anchorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _anchorList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                // Intermediate selection events are skipped; Edit and Remove are enabled exactly
                // while a row is selected.
                if (e.getValueIsAdjusting())
                    return;
                _editBtn.setEnabled(_anchorList.getSelectedRowCount() > 0);
                _removeBtn.setEnabled(_anchorList.getSelectedRowCount() > 0);
            }
        });
        _anchorList.getAccessibleContext().setAccessibleName(TABLE_NAME);
        return _anchorList;
    }

    private JPanel buildButtonPanel()
    {
        JButton newBtn = new JButton(SimulationAppProperties.ANCHOR_NEW_ACTION_LABEL);
        _editBtn = new JButton(SimulationAppProperties.ANCHOR_EDIT_ACTION_LABEL);
        _removeBtn = new JButton(SimulationAppProperties.REMOVE_ACTION_LABEL);
        JPanel btnGrid = new JPanel(new GridLayout(0, 1, 4, 4));
        btnGrid.add(newBtn);
        btnGrid.add(_editBtn);
        btnGrid.add(_removeBtn);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(btnGrid, BorderLayout.NORTH);
        panel.setBorder(new EmptyBorder(8, 10, 4, 4));
        ActionListener al;
        al = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                FactorAnchorBuilderDialog dlg = new FactorAnchorBuilderDialog(_project, _simModel, null, SimulationAppProperties.ANCHOR_NEW_WINDOW_TITLE, true)
                {
                    protected void applyPressed()
                    {
                        super.applyPressed();
                        DefaultTableModel tm = ((DefaultTableModel) _anchorList.getModel());
                        String name = getCurrentFactor().getName();
                        boolean isDuplicated = false;
                        for (int i = 0; !isDuplicated && i < tm.getRowCount(); i++)
                        {
                            // A row counts as a duplicate when factor name and candidate name are
                            // equal and column 1 holds the very same block object, compared by
                            // identity rather than equals.
                            if (name.equals(tm.getValueAt(i, 0)) && getCurrentBlock() == tm.getValueAt(i, 1) && getCurrentCandidate().getName().equals(tm.getValueAt(i, 2)))
                                isDuplicated = true;
                        }
                        if (isDuplicated)
                            JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), SimulationAppProperties.DUPLICATED_FACTOR_ANCHOR_ERROR_MESSAGE);
                        else

                        {
                            // Only a non-duplicate anchor is appended, and only that case marks
                            // the page modified.
                            tm.addRow(new Object[]{getCurrentFactor().getName(), getCurrentBlock(), getCurrentCandidate().getName()});
                            FactorAnchorPage.this.setModified(true);
                        }
                    }
                };
                dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                dlg.setVisible(true);
            }
        };
        newBtn.addActionListener(al);
        al = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int selectedRow = _anchorList.getSelectedRow();
                if (selectedRow < 0)
                    return;
                FactorAnchorBuilderDialog dlg = new FactorAnchorBuilderDialog(_project, _simModel, null, SimulationAppProperties.ANCHOR_EDIT_WINDOW_TITLE, true)
                {
                    protected void applyPressed()
                    {
                        super.applyPressed();
                        // The selection is read again when Apply is pressed, so the row updated is
                        // the one selected at that moment, not necessarily the one used to fill
                        // the dialog.
                        int selectedRow = _anchorList.getSelectedRow();
                        if (selectedRow < 0)
                            return;
                        DefaultTableModel tm = ((DefaultTableModel) _anchorList.getModel());
                        tm.setValueAt(getCurrentFactor().getName(), selectedRow, 0);
                        tm.setValueAt(getCurrentBlock(), selectedRow, 1);
                        tm.setValueAt(getCurrentCandidate().getName(), selectedRow, 2);
                        FactorAnchorPage.this.setModified(true);
                    }
                    @Override
                    protected void okPressed()
                    {
                        // OK applies the edits to the row first and then lets the base class
                        // finish, so pressing OK alone updates the table.
                        applyPressed();
                        super.okPressed();
                    }
                };
                // The dialog is filled from the selected row: factor name as text, the block
                // object itself, and candidate name as text.
                dlg.init(_anchorList.getValueAt(selectedRow, 0).toString(), _anchorList.getValueAt(selectedRow, 1), _anchorList.getValueAt(selectedRow, 2).toString());
                dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                dlg.setVisible(true);
            }
        };
        _editBtn.addActionListener(al);
        al = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Relies on the Remove button being enabled only while a row is selected, as set
                // by the selection listener.
                int selectedRow = _anchorList.getSelectedRow();
                ((DefaultTableModel) _anchorList.getModel()).removeRow(selectedRow);
                setModified(true);
            }
        };
        _removeBtn.addActionListener(al);
        return panel;
    }

    public void init(Object simModelAndProject)
    {
        // A null argument fails the instanceof test and gets this first exception; the array must
        // hold the simulation model at index 0 and the project at index 1.
        if (!(simModelAndProject instanceof Object[]))
            throw new IllegalArgumentException("not an Object array");
        Object[] args = (Object[]) simModelAndProject;
        if (args == null)
            throw new IllegalArgumentException("null Object array");
        setInitializing(true);
        _simModel = args[0];
        _project = args[1];
        DefaultTableModel tm = (DefaultTableModel) _anchorList.getModel();
        // Rows are removed from the last index down so each removal leaves the remaining lower
        // indices unchanged.
        for (int i = tm.getRowCount() - 1; i >= 0; i--)
            tm.removeRow(i);
        Map<String, Object> factorMap = DOEService.getFactorMap(_simModel);
        // With no factor map the table stays empty and both row buttons are disabled.
        if (factorMap == null)
        {
            _editBtn.setEnabled(false);
            _removeBtn.setEnabled(false);
            setInitializing(false);
            return;
        }
        // Each map value is treated as a FactorAnchor; its setter's FactorDescription annotation
        // supplies the candidate name shown in column 2.
        Object[] anchors = factorMap.values().toArray();
        for (int i = 0; i < anchors.length; i++)
        {
            FactorAnchor fa = (FactorAnchor) anchors[i];
            FactorDescription fd;
            try
            {
                fd = fa.getSetter().getAnnotation(FactorDescription.class);
            }
            catch (Exception ex)
            {
                // Any failure reading the annotation is rethrown as a SimException whose message
                // names the factor.
                String errMsg = GUIUtilities.formatString(SimulationAppProperties.FACTOR_SETTER_NOT_FOUND_ERROR_MESSAGE_FMT, new Object[]{fa.getName()});
                throw new SimException(errMsg, ex);
            }
            tm.addRow(new Object[]{fa.getName(), fa.getOwner(), fd.name()});
        }
        _editBtn.setEnabled(false);
        _removeBtn.setEnabled(false);
        setInitializing(false);
    }

    public void onApply()
    {
        // When the model has no factor map nothing is rebuilt and the base class's onApply is not
        // called.
        Map<String, Object> factorMap = DOEService.getFactorMap(_simModel);
        if (factorMap == null)
            return;
        // The map is cleared and refilled from every table row, so removed rows disappear from the
        // model, and because entries are keyed by anchor.getName(), a later row with the same key
        // replaces an earlier one.
        factorMap.clear();
        for (int i = 0; i < _anchorList.getRowCount(); i++)
        {
            Object block = _anchorList.getValueAt(i, 1);
            // The candidate is looked up from the block's runtime class and the candidate-name
            // text in column 2, and its setter becomes the new anchor's setter.
            FactorCandidate candidate = Block.getFactorCandidate(block.getClass(), _anchorList.getValueAt(i, 2).toString());
            FactorAnchor anchor = new FactorAnchor(_anchorList.getValueAt(i, 0).toString(), block, candidate.getSetter());
            factorMap.put(anchor.getName(), anchor);
        }
        super.onApply();
    }
}
