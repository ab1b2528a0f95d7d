/*
 * Stand-in for the platform desktop-application framework's process flow diagram panel
 * (com.ralnoro.analytics.avp.swing.pfd.BasePFDPanel): a small working replacement on Swing, a panel that shows its
 * root node. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.pfd;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public class BasePFDPanel extends JPanel
{
    private PFDNodeInterface rootNode;

    public BasePFDPanel() { super(new FlowLayout(FlowLayout.LEFT, 20, 20)); }

    /** The diagram's first node, shown in the panel in place of the one before. */
    public void setRootNode(PFDNodeInterface node)
    {
        if (rootNode instanceof Component) remove((Component) rootNode);
        rootNode = node;
        if (node instanceof Component) add((Component) node, 0);
        revalidate();
        repaint();
    }
}
