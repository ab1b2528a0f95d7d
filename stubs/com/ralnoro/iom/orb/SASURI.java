// Stand-in for the analytics server's client API (com.ralnoro.iom.orb.SASURI): the URI of a
// workspace server session.
package com.ralnoro.iom.orb;

public class SASURI {
    private final java.net.URI uri;

    private SASURI(java.net.URI uri) { this.uri = uri; }

    public static SASURI create(String uri) { return new SASURI(java.net.URI.create(uri)); }

    public String toString() { return uri.toString(); }
}
