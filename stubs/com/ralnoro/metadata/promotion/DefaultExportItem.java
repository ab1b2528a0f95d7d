package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): DefaultExportItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class DefaultExportItem {

    public java.lang.Object getExportOperation() {
        return null;
    }

    public java.lang.String getID() {
        return null;
    }
}
