// Stand-in for the platform's WebDAV client (com.ralnoro.services.webdav.Principal): the principal of an
// access control entry, by its kind and its reference (such as "group/NAME").
package com.ralnoro.services.webdav;

public class Principal {
    private final int type;
    private final String reference;

    public Principal(int type, String reference) {
        this.type = type;
        this.reference = reference;
    }

    public int getType() { return type; }

    public String getReference() { return reference; }
}
