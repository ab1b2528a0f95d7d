/*
 * Stand-in for the platform console's Delete action (com.ralnoro.console.visuals.DeleteAction): deletes the elements
 * selected in the console's tree (each selected node that is a console element is asked to delete itself).
 */
package com.ralnoro.console.visuals;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

import com.ralnoro.console.plugins.ElementInterface;

public class DeleteAction extends AbstractAction
{
    private final MainConsole console;

    public DeleteAction(MainConsole console) {
        super("Delete");
        this.console = console;
    }

    public void actionPerformed(ActionEvent e) {
        TreePath[] paths = console == null ? null : console.getTree().getSelectionPaths();
        for (int i = 0; paths != null && i < paths.length; i++) {
            Object node = paths[i].getLastPathComponent();
            if (node instanceof ElementInterface)
                ((ElementInterface) node).delete();
        }
    }
}
