// Stand-in for the platform's WebDAV client (com.ralnoro.services.webdav.PropertyName): the name
// of a WebDAV property.
package com.ralnoro.services.webdav;

public class PropertyName {
    private final String name;

    public PropertyName(String name) { this.name = name; }

    public String getName() { return name; }
}
