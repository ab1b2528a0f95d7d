/*
 * Stand-in for the platform desktop-application framework's com.ralnoro.analytics.avp.swing.table.editor.AbstractSasFolderPanel
 * (outside code that cannot be had here): the panel of a table cell that picks a folder or a table, edited through the
 * cell's editor. Only the members that the model-management client's panels have in common.
 */
package com.ralnoro.analytics.avp.swing.table.editor;

import javax.swing.CellEditor;
import javax.swing.JPanel;

public abstract class AbstractSasFolderPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** The editor of the cell the panel is shown in. */
    public abstract void setEditor(CellEditor editor);

    /** The text of the panel's field. */
    public abstract String getText();

    public abstract void setText(String txt);
}
