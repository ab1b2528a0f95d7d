package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): PromotionInterface.
 * Only the members that the suite calls; no server is reached here.
 */
public interface PromotionInterface {

    public com.ralnoro.metadata.promotion.Log getLogger();

    public java.lang.Object getObjectFromCache(java.lang.String p0);

    public com.ralnoro.metadata.promotion.PromotionPropertiesFile getPropertiesFile();
}
