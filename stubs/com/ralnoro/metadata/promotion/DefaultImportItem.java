package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): DefaultImportItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class DefaultImportItem {

    public java.lang.String getID() {
        return null;
    }

    public java.lang.Object getImportOperation() {
        return null;
    }
}
