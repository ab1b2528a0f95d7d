package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): PromotionPropertiesFile.
 * Only the members that the suite calls; no server is reached here.
 */
public class PromotionPropertiesFile {

    public void addProperty(java.lang.String p0, java.lang.String p1) {
    }

    public boolean containsKey(java.lang.String p0) {
        return false;
    }

    public java.util.Map<java.lang.String, java.lang.Object> getProperty(java.lang.String p0) {
        return null;
    }
}
