package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): PromotionPropertiesFile.
 * Only the members that the suite calls; no server is reached here.
 */
public class PromotionPropertiesFile {

    private final java.util.Map<java.lang.String, java.lang.String> properties = new java.util.LinkedHashMap<>();

    public void addProperty(java.lang.String p0, java.lang.String p1) {
        properties.put(p0, p1);
    }

    public boolean containsKey(java.lang.String p0) {
        return properties.containsKey(p0);
    }

    public java.lang.String getProperty(java.lang.String p0) {
        return properties.get(p0);
    }
}
