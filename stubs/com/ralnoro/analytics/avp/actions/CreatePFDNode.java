/*
 * Stand-in for the platform desktop-application framework's action that creates process flow diagram nodes
 * (com.ralnoro.analytics.avp.actions.CreatePFDNode). Only the members that the model-management client calls: the
 * panel on which it creates them.
 */
package com.ralnoro.analytics.avp.actions;

import com.ralnoro.analytics.avp.swing.pfd.BasePFDPanel;

public class CreatePFDNode
{
    private static BasePFDPanel panel;

    /** The diagram panel on which the action creates its nodes. */
    public static void setPFDPanel(BasePFDPanel pfd) { panel = pfd; }
}
