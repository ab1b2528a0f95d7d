package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): DefaultImportItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class DefaultImportItem extends DefaultPromotionItem {

    public DefaultImportItem() {
    }

    public DefaultImportItem(String path, String id, com.ralnoro.metadata.logical.TransportableTypeInterface type) {
        super(path, id, type);
    }

    private int importState = 1;

    /** 0: not imported; 1: imported as a new object; 2: replaces the object at the target. */
    public int getImportState() {
        return importState;
    }

    public void setImportState(int importState) {
        this.importState = importState;
    }

    public ImportOperationInterface getImportOperation() {
        return null;
    }
}
