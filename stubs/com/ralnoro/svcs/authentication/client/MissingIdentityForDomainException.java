// Stand-in for the platform's authentication client: no stored identity for a domain (com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException).
package com.ralnoro.svcs.authentication.client;

public class MissingIdentityForDomainException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public MissingIdentityForDomainException() {
    }

    public MissingIdentityForDomainException(String message) {
        super(message);
    }
}
