package com.ralnoro.lasr.authorization.cache;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: CacheManager.
 * Only the members that the suite calls; no server is reached here.
 */
public class CacheManager {

    public static void RemoveSecurityKeyFromCache(java.lang.Object p0, java.lang.Object p1) {
    }

    public static java.lang.Object removeUserFromCache(java.lang.String p0) throws java.io.IOException, com.ralnoro.services.ServiceException {
        return null;
    }
}
