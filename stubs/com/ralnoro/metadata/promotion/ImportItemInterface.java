package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): ImportItemInterface.
 * Only the members that the suite calls; no server is reached here.
 */
public interface ImportItemInterface {

    public int getImportState();

    public java.lang.String getName();

    public java.lang.String[] getTargetPath();
}
