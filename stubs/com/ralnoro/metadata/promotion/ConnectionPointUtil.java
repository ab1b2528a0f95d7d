package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): ConnectionPointUtil.
 * Only the members that the suite calls; no server is reached here.
 */
public class ConnectionPointUtil {

    public static com.ralnoro.metadata.promotion.ConnectionPointInterface createExportConnectionPoint(com.ralnoro.metadata.promotion.ExportOperationInterface p0, com.ralnoro.metadata.promotion.DefaultExportItem p1, com.ralnoro.services.information.metadata.PathUrl p2) throws com.ralnoro.metadata.promotion.MetadataPromotionException {
        return null;
    }
}
