// Stand-in for the platform's first remote file selector (swing.visuals.remotefileselector): shows a file's name.
package com.ralnoro.swing.visuals.remotefileselector;

import javax.swing.table.DefaultTableCellRenderer;

public class RemoteFileMetadataNameCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    public static final RemoteFileMetadataNameCellRenderer defaultInstance = new RemoteFileMetadataNameCellRenderer();

    protected void setValue(Object value) {
        setText(value == null ? "" : String.valueOf(value));
    }
}
