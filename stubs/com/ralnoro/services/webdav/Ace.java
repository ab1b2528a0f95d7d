// Stand-in for the platform's WebDAV client (com.ralnoro.services.webdav.Ace): an access control entry,
// granting privileges to a principal.
package com.ralnoro.services.webdav;

public class Ace {
    private final Principal principal;
    private final Privilege[] privileges;

    public Ace(Principal principal, Privilege[] privileges) {
        this.principal = principal;
        this.privileges = privileges;
    }

    public Principal getPrincipal() { return principal; }

    public Privilege[] getPrivileges() { return privileges; }
}
