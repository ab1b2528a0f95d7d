package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): DefaultExportItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class DefaultExportItem extends DefaultPromotionItem {

    public DefaultExportItem() {
    }

    public DefaultExportItem(String path, String id, com.ralnoro.metadata.logical.TransportableTypeInterface type) {
        super(path, id, type);
    }

    public ExportOperationInterface getExportOperation() {
        return null;
    }
}
