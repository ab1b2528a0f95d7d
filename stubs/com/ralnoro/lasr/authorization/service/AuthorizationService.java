package com.ralnoro.lasr.authorization.service;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: AuthorizationService.
 * Only the members that the suite calls; no server is reached here.
 */
public class AuthorizationService {

    public byte[] grantAccess(com.ralnoro.services.information.metadata.PhysicalTableInterface p0, com.ralnoro.lasr.Tasks p1, java.lang.String p2) {
        return null;
    }
}
