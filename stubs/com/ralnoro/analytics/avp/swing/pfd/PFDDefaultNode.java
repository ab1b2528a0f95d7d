/*
 * Stand-in for the platform desktop-application framework's default process flow diagram node
 * (com.ralnoro.analytics.avp.swing.pfd.PFDDefaultNode): a small working replacement on Swing, a label with the node's
 * large icon above its title. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.pfd;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class PFDDefaultNode extends JLabel implements PFDNodeInterface
{
    public PFDDefaultNode()
    {
        setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.BOTTOM);
    }

    /** A new node without title or icon. */
    public static PFDNodeInterface createNode() { return new PFDDefaultNode(); }

    public void setTitle(String title) { setText(title); }

    public void setLargeIcon(Icon icon) { setIcon(icon); }
}
