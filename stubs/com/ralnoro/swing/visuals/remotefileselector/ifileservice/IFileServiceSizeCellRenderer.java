// Stand-in for the platform's first remote file selector (swing.visuals.remotefileselector.ifileservice): shows a file's size, right-aligned.
package com.ralnoro.swing.visuals.remotefileselector.ifileservice;

import javax.swing.table.DefaultTableCellRenderer;

public class IFileServiceSizeCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    public static final IFileServiceSizeCellRenderer defaultInstance = new IFileServiceSizeCellRenderer();

    protected void setValue(Object value) {
        setHorizontalAlignment(RIGHT);
        setText(value == null ? "" : String.valueOf(value));
    }
}
