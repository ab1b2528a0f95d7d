/*
 * Stand-in for the platform desktop-application framework's process flow diagram connection
 * (com.ralnoro.analytics.avp.swing.pfd.Connection). Only the members that the model-management client calls: the panel
 * on which connections are drawn.
 */
package com.ralnoro.analytics.avp.swing.pfd;

public class Connection
{
    /** The panel of the diagram that connections belong to. */
    public static BasePFDPanel basePanel;
}
