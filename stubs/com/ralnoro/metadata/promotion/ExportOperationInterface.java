package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): ExportOperationInterface.
 * Only the members that the suite calls; no server is reached here.
 */
public interface ExportOperationInterface extends PromotionInterface {

    public com.ralnoro.metadata.promotion.ConnectionManagerInterface getConnectionManager();

    public com.ralnoro.metadata.promotion.ContentHandlerInterface getContentHandler();

    public com.ralnoro.metadata.promotion.Log getLogger();

    public int getPromotionType();

    public com.ralnoro.metadata.promotion.PromotionPropertiesFile getPropertiesFile();

    public com.ralnoro.services.information.ServerInterface getServer();
}
