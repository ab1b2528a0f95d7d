package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): ConnectionPointInterface.
 * Only the members that the suite calls; no server is reached here.
 */
public interface ConnectionPointInterface {

    public void addAssociatedObject(com.ralnoro.metadata.promotion.DefaultExportItem p0) throws com.ralnoro.metadata.promotion.MetadataPromotionException;

    public void addAssociatedObject(com.ralnoro.metadata.promotion.ExportItemInterface p0) throws com.ralnoro.metadata.promotion.MetadataPromotionException;

    public void addUserDefinedProperty(java.lang.String p0, java.lang.String p1);

    public java.lang.String getPublicType();

    public java.lang.String getSourcePath();

    public java.lang.String getTargetPath();

    public java.lang.Object getUserDefinedProperty(java.lang.String p0);

    public void setPublicType(java.lang.String p0) throws com.ralnoro.metadata.promotion.MetadataPromotionException;

    public void setSourcePath(java.lang.String p0) throws com.ralnoro.metadata.promotion.MetadataPromotionException;
}
