// Stand-in for the platform's first remote file selector (swing.visuals.remotefileselector.ifileservice): shows a file's time of change.
package com.ralnoro.swing.visuals.remotefileselector.ifileservice;

import javax.swing.table.DefaultTableCellRenderer;

public class IFileServiceDateCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    public static final IFileServiceDateCellRenderer defaultInstance = new IFileServiceDateCellRenderer();

    protected void setValue(Object value) {
        setText(value instanceof java.util.Date ? java.text.DateFormat.getDateTimeInstance().format((java.util.Date) value) : "");
    }
}
