package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): DefaultPromotionItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class DefaultPromotionItem {

    public java.lang.Object getTypeInterface() {
        return null;
    }
}
