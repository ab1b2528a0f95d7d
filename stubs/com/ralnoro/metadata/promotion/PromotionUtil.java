package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): PromotionUtil.
 * Only the members that the suite calls; no server is reached here.
 */
public class PromotionUtil {

    public static com.ralnoro.services.information.metadata.MetadataInterface getSmartObject(com.ralnoro.metadata.promotion.PromotionInterface p0, java.lang.String p1, java.lang.String p2) {
        return null;
    }

    public static java.lang.Object getSmartObject(com.ralnoro.services.information.MetadataServerInterface p0, java.lang.String p1, java.lang.String p2) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        return null;
    }

    // ---- members used by the CRM core's logical objects: no server is reached, so no object is found
    /** The metadata object at the path on the server. */
    public static com.ralnoro.services.information.metadata.MetadataInterface getObjectFromPath(com.ralnoro.services.information.ServerInterface server, java.lang.String path) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        return null;
    }

    /** The metadata object at the path on the session's server. */
    public static com.ralnoro.services.information.metadata.MetadataInterface getObjectFromPath(com.ralnoro.services.session.SessionContextInterface session, java.lang.String path) {
        return null;
    }
}
