/*
 * Stand-in for the platform desktop-application framework's cell value shown as an icon with a tool tip
 * (com.ralnoro.analytics.avp.swing.table.model.IconToolTip). Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table.model;

import javax.swing.Icon;

public class IconToolTip
{
    private final Icon icon;
    private final String toolTip;

    public IconToolTip(Icon icon, String toolTip)
    {
        this.icon = icon;
        this.toolTip = toolTip;
    }

    public Icon getIcon() { return icon; }

    public String getToolTip() { return toolTip; }

    public String toString() { return toolTip; }
}
