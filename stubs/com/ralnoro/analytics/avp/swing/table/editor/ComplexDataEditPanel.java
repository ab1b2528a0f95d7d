/*
 * Stand-in for the platform desktop-application framework's cell editor panel of a ComplexData value
 * (com.ralnoro.analytics.avp.swing.table.editor.ComplexDataEditPanel): shows the value's text and a button that opens
 * its editor. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table.editor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.ralnoro.analytics.avp.swing.table.model.ComplexData;

public class ComplexDataEditPanel extends JPanel
{
    private final JLabel text = new JLabel();
    private ComplexData value;

    public ComplexDataEditPanel()
    {
        super(new BorderLayout());
        JButton edit = new JButton("...");
        edit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { if (value != null) value.showEditor(ComplexDataEditPanel.this); }
        });
        add(text, BorderLayout.CENTER);
        add(edit, BorderLayout.EAST);
    }

    public ComplexData getValue() { return value; }

    public void setValue(ComplexData value)
    {
        this.value = value;
        text.setText(value == null ? "" : value.toString());
    }
}
