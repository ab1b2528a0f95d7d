/* Stand-in for the platform's connection services (com.ralnoro.services.connection.TrustedPeerCredential): the credential of a trusted peer process. */
package com.ralnoro.services.connection;

public class TrustedPeerCredential implements Credential {
    public String getDomain() { return null; }

    public static TrustedPeerCredential getInstance() { return new TrustedPeerCredential(); }
}
