// Stand-in for the platform workspace's general properties panel (com.ralnoro.workspace.visuals.WAGeneralPanel):
// the name and description of an object, each in a labelled field.
package com.ralnoro.workspace.visuals;

import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

public class WAGeneralPanel extends JPanel {
    private final WATextField name = new WATextField();
    private final WATextArea description = new WATextArea();

    public WAGeneralPanel(String nameText, String descriptionText) {
        super(new BorderLayout(5, 5));
        name.setText(nameText);
        description.setText(descriptionText);
        JPanel labels = new JPanel(new GridLayout(2, 1, 5, 5));
        labels.add(new JLabel("Name:"));
        labels.add(new JLabel("Description:"));
        JPanel fields = new JPanel(new BorderLayout(5, 5));
        fields.add(name, BorderLayout.NORTH);
        fields.add(new JScrollPane(description), BorderLayout.CENTER);
        add(labels, BorderLayout.WEST);
        add(fields, BorderLayout.CENTER);
    }

    public JTextComponent getNameComponent() {
        return name;
    }

    public Component getDescriptionComponent() {
        return description;
    }
}
