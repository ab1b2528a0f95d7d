/*
 * Asks for a new name in a dialog with a label above a text field and OK and Cancel buttons. The
 * widgets are built in layoutWidgets, and pressing Enter in the field runs onOK. Callers set the
 * initial text and label, show the dialog, then read getText.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class RenameDialog extends EMDialog {

//////////////////////////////////////////////////////////////////////////////
//                                 Instance Data
//////////////////////////////////////////////////////////////////////////////
    private JLabel label;
    private JTextField txtInput;

//////////////////////////////////////////////////////////////////////////////
//                             Accessor Methods
//////////////////////////////////////////////////////////////////////////////
    public String getText() {
        // Valid only after layoutWidgets has created the field.
        return txtInput.getText();
    }

//////////////////////////////////////////////////////////////////////////////
//                              Mutator Methods
//////////////////////////////////////////////////////////////////////////////
    public void setLabelText(String labelText) {
        // Null is ignored, leaving the default label from layoutWidgets.
        if (labelText != null) {
            VisualUtilities.setup(label, labelText);
        }
    }

    public void setText(String text) {
        if (text != null) {
            txtInput.setText(text);
            // Selecting the whole text makes typing replace it.
            txtInput.selectAll();
        }
    }

//////////////////////////////////////////////////////////////////////////////
//                             Non-Public Methods
//////////////////////////////////////////////////////////////////////////////
    protected void layoutWidgets() {
        // The base layout runs first, and mainPanel is used right after it.
        super.layoutWidgets();

        setTitle(RB.getString("titles.rename.txt"));

        label = new JLabel();
        txtInput = new JTextField();

        mainPanel.setLayout(new GridBagLayout());

        label.setLabelFor(txtInput);
        // Default label text; setLabelText can replace it later.
        VisualUtilities.setup(label, RB.getString("labels.rename.txt"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Row 0 holds the label, aligned to the left.
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 20, 10, 20);
        mainPanel.add(label, gridBagConstraints);

        txtInput.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtInputActionPerformed(evt);
            }
        });

        // Row 1 holds the field, which stretches across the width and takes all extra horizontal
        // space.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 20, 0, 20);
        mainPanel.add(txtInput, gridBagConstraints);

        // Sets the field's preferred width to 20 columns.
        txtInput.setColumns(20);
    }

    protected List getButtons() {
        // Buttons in order: OK, then Cancel.
        List list = new ArrayList();
        list.add(btnOk);
        list.add(btnCancel);
        return list;
    }

    private void txtInputActionPerformed(ActionEvent evt) {
        onOK();
    }

//////////////////////////////////////////////////////////////////////////////
//                              Test Methods
//////////////////////////////////////////////////////////////////////////////
    public static void main(String[] args) {
        RenameDialog dlg = new RenameDialog();
        dlg.setText("or");
        dlg.pack();
        EMDialog.showDialog(dlg);
        // The test returns without printing when the status is -1.
        if (dlg.getStatus() == -1) {
            return;
        }
        System.out.println("new text = " + dlg.getText());
    }
}
