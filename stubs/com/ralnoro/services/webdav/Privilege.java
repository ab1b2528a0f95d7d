// Stand-in for the platform's WebDAV client (com.ralnoro.services.webdav.Privilege): a privilege that an
// access control entry grants, by its DAV element name.
package com.ralnoro.services.webdav;

public class Privilege {
    public static final Privilege PRIV_READ = new Privilege("read");
    public static final Privilege PRIV_SCS_WRITE = new Privilege("write");

    private final String name;

    public Privilege(String name) { this.name = name; }

    public String getName() { return name; }
}
