// Stand-in for the platform's first remote file selector (swing.visuals.remotefileselector.ifileservice): shows a file's engine.
package com.ralnoro.swing.visuals.remotefileselector.ifileservice;

import javax.swing.table.DefaultTableCellRenderer;

public class IFileServiceEngineCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    public static final IFileServiceEngineCellRenderer defaultInstance = new IFileServiceEngineCellRenderer();

    protected void setValue(Object value) {
        setText(value == null ? "" : String.valueOf(value));
    }
}
