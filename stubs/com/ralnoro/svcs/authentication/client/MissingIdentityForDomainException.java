package com.ralnoro.svcs.authentication.client;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform class MissingIdentityForDomainException: the user has no stored identity for the authentication domains of a server. */
public class MissingIdentityForDomainException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /** The domains that lack an identity. */
    public static class MissingIdentityForDomainInfo {
        private final List<String> domains = new ArrayList<String>();

        public List<String> getDomains() {
            return domains;
        }
    }

    private final MissingIdentityForDomainInfo info = new MissingIdentityForDomainInfo();

    public MissingIdentityForDomainException() {
    }

    public MissingIdentityForDomainException(String message) {
        super(message);
    }

    public MissingIdentityForDomainInfo getMissingIdentityForDomainInfo() {
        return info;
    }

    // ---- members used by the forecasting parts
}
