/*
 * Stand-in for the platform desktop-application framework's process flow diagram node type
 * (com.ralnoro.analytics.avp.swing.pfd.PFDNodeInterface). Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.pfd;

import javax.swing.Icon;

public interface PFDNodeInterface
{
    void setTitle(String title);

    void setLargeIcon(Icon icon);
}
