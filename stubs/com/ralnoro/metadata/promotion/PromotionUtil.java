package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): PromotionUtil.
 * Only the members that the suite calls; no server is reached here.
 */
public class PromotionUtil {

    public static com.ralnoro.services.information.metadata.MetadataInterface getSmartObject(com.ralnoro.metadata.promotion.PromotionInterface p0, java.lang.String p1, java.lang.String p2) {
        return null;
    }

    public static java.lang.Object getSmartObject(com.ralnoro.services.information.MetadataServerInterface p0, java.lang.String p1, java.lang.String p2) {
        return null;
    }
}
