// Stand-in for the platform's logical object framework of its metadata tools
// (com.ralnoro.metadata.logical.visuals.BIPTreeElementGeneralPropertyTab, outside code that cannot be had here): the
// general tab of an object's properties (its name and description), on Swing.
package com.ralnoro.metadata.logical.visuals;

import com.ralnoro.metadata.logical.LogicalObjectInterface;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;

import java.awt.GridLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BIPTreeElementGeneralPropertyTab extends JPanel
{
    private final JTextField name = new JTextField();
    private final JTextField description = new JTextField();

    public BIPTreeElementGeneralPropertyTab(Root object, Tree tree, int mode, LogicalObjectInterface logicalObject, Config config)
    {
        super(new GridLayout(2, 2));
        add(new JLabel("Name"));
        add(name);
        add(new JLabel("Description"));
        add(description);
        if (config != null) {
            Object n = config.getInitValue(ConfigGeneralPanel.NAME);
            Object d = config.getInitValue(ConfigGeneralPanel.DESCRIPTION);
            name.setText(n == null ? "" : n.toString());
            description.setText(d == null ? "" : d.toString());
            name.setEditable(config.isUserControlled(ConfigGeneralPanel.NAME));
            description.setEditable(config.isUserControlled(ConfigGeneralPanel.DESCRIPTION));
        }
    }
}
