package com.ralnoro.analytics.dtree.visuals.dialog;

import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.visuals.avp.BaseDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;

/** 
 *  Modal dialog that lists the given variables by name and label and lets
 *  the user pick one of them.
 */
public class SplitVariablesListDialog extends BaseDialog {
    private JButton cancelButton;
    private JButton okButton;
    private JTable variablesTable;
    private Variable[] inputVariables;
    private DefaultTableModel tableModel;
    /**
     * Stays false unless Cancel was pressed.
     */
    private boolean canceled;
    private Variable selectedVariable;

    /**
     * Constructor
     * @param parent parent dialog
     * @param inVars Variables array
     */
    public SplitVariablesListDialog(Dialog parent, Variable[] inVars) {
        // The caller reads getCanceled and getSelectedVariable once OK or Cancel has hidden the
        // dialog.
        super(parent, true);
        inputVariables = inVars;
        initComponents();
        updateData();
        // Overrides the size that pack computed in initComponents.
        this.setSize(340, 400);
        this.center();
    } /* end constuctor (Dialog, Variable[]) */

    /*===========================================================
                    private void initComponents()
===========================================================*/
    private void initComponents() {
        JScrollPane variablesScrollPane = new javax.swing.JScrollPane();

        variablesTable = new javax.swing.JTable();

        setTitle(RB.getString("SplitVariablesListDialog-title.txt"));
        variablesScrollPane.setViewportView(variablesTable);

        Border etchedBorder = BorderFactory.createEtchedBorder();
        // A matte border in the scroll pane's background colour adds 10 pixels of padding around
        // the etched line.
        Border mattedBorder = BorderFactory.createMatteBorder(10, 10, 10, 10,
                    variablesScrollPane.getBackground());
        Border compound = BorderFactory.createCompoundBorder(mattedBorder, etchedBorder);

        variablesScrollPane.setBorder(compound);

        getContentPane().add(variablesScrollPane, java.awt.BorderLayout.CENTER);
        getContentPane().add(getButtonPanel(), java.awt.BorderLayout.SOUTH);

        pack();
    } /*  end initComponents() */

    /*===========================================================
                    private JPanel getButtonPanel()
===========================================================*/
    private JPanel getButtonPanel() {
        JPanel buttonPanel = new JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        okButton.setText(RB.getString("SplitVariablesListDialog-ok.txt"));
        // A fixed preferred size keeps both buttons the same size whatever the length of the
        // localized labels.
        okButton.setPreferredSize(new Dimension(80, 23));
        okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    okButtonActionPerformed(evt);
                }
            });

        buttonPanel.add(okButton);

        cancelButton.setText(RB.getString("SplitVariablesListDialog-cancel.txt"));
        cancelButton.setPreferredSize(new Dimension(80, 23));
        cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    cancelButtonActionPerformed(evt);
                }
            });

        buttonPanel.add(cancelButton);

        return buttonPanel;
    } /*  end getButtonPanel */

    /*===========================================================
                    private void updateData()
===========================================================*/
    private void updateData() {
        // setup table model for the table
        tableModel = new DefaultTableModel() {
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };
        // add column names for name and label
        tableModel.addColumn(RB.getString("SplitVariablesListDialog-variableName.txt"));
        tableModel.addColumn(RB.getString("SplitVariablesListDialog-variableLabel.txt"));

        // Sorts the caller's array in place, so the caller sees the new order. The elements must
        // be mutually comparable, or the sort throws ClassCastException.
        Arrays.sort(inputVariables);

        // add variables one by one, each with its label
        for (int i = 0; i < inputVariables.length; i++) {
            Vector v = new Vector();
            // The Variable object itself goes in column 0. The table displays it through its
            // toString, and okButtonActionPerformed casts it back.
            v.add(inputVariables[i]);
            v.add(inputVariables[i].getLabel());
            tableModel.addRow(v);
        } /* end for */
        // set the table model
        variablesTable.setModel(tableModel);
        // set the selection mode to be single selection
        variablesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    } /* end updateData() */

    /*===========================================================
            public boolean getCanceled()
    Returns true if the user canceled the dialog.
===========================================================*/
    public boolean getCanceled() {
        return canceled;
    } /* end getCanceled() */

    /*===========================================================
            public Variable getSelectedVariable()
    Returns the Variable object that was selected in the list.
===========================================================*/
    public Variable getSelectedVariable() {
        return selectedVariable;
    } /* end getSelectedVariable() */

    /*===========================================================
            private void okButtonActionPerformed(ActionEvent evt)
===========================================================*/
    private void okButtonActionPerformed(ActionEvent evt) {
        // Pressing OK with no row selected reports not canceled and a null variable, so callers
        // must check both. The selected view row is used directly as the model row, which holds
        // because no sorter is set on the table.
        canceled = false;
        // get selected index
        if (variablesTable.getSelectedRow() == -1) {
            selectedVariable = null;
        } else {
            // get column zero (names) of the table model in the indexed row
            selectedVariable =
                    (Variable)tableModel.getValueAt(variablesTable.getSelectedRow(),
                         0);
        }
        // set the dialog invisible
        setVisible(false);
    } /* end okButtonActionPerformed() */

    /*===========================================================
            private void cancelButtonActionPerformed
===========================================================*/
    private void cancelButtonActionPerformed(ActionEvent evt) {
        canceled = true;
        selectedVariable = null;
        setVisible(false);
    } /* end cancelButtonActionPerformed() */

} /* end class SplitVariablesListDialog */
