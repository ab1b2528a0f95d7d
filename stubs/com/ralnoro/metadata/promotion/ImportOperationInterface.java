package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): ImportOperationInterface.
 * Only the members that the suite calls; no server is reached here.
 */
public interface ImportOperationInterface extends PromotionInterface {

    public void addObjectToCache(java.lang.String p0, java.lang.Object p1);

    public com.ralnoro.metadata.promotion.ConnectionManagerInterface getConnectionManager();

    public com.ralnoro.metadata.promotion.ContentHandlerInterface getContentHandler();

    public java.lang.Object getExportedDependentObjects();

    public com.ralnoro.metadata.promotion.Log getLogger();

    public java.lang.Object getObjectFromCache(java.lang.String p0);

    public com.ralnoro.metadata.promotion.ImportItemInterface getPromotionItem(java.lang.String p0);

    public java.util.List getPromotionItems(java.lang.String p0);

    public int getPromotionType();

    public com.ralnoro.metadata.promotion.PromotionPropertiesFile getPropertiesFile();

    public com.ralnoro.metadata.promotion.PropertiesManager getPropertiesManager();

    public com.ralnoro.services.information.ServerInterface getServer();

    public com.ralnoro.services.user.UserContextInterface getUserContext() throws com.ralnoro.metadata.promotion.MetadataPromotionException;

    public boolean isBatchProcess();

    public boolean isSecurityMetadataIncluded();
}
