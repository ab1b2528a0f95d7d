/* Stand-in for the platform's connection services to its workspace server (not available here; no server is reached). */
package com.ralnoro.services.connection;

public class SecurityPackageCredential implements Credential {
    public String getDomain() { return null; }

    /** The credential of the user signed in to this machine. */
    public static SecurityPackageCredential getInstance() { return new SecurityPackageCredential(); }
}
