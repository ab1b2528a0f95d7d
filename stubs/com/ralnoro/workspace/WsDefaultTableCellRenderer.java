/*
 * Stand-in for the platform workspace's table cell renderer (com.ralnoro.workspace.WsDefaultTableCellRenderer):
 * Swing's default renderer.
 */
package com.ralnoro.workspace;

import javax.swing.table.DefaultTableCellRenderer;

public class WsDefaultTableCellRenderer extends DefaultTableCellRenderer
{
    public WsDefaultTableCellRenderer() { super(); }
}
