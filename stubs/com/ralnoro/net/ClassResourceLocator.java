// Stand-in for the platform's class resource locator (com.ralnoro.net.ClassResourceLocator): finds resources
// beside a class.
package com.ralnoro.net;

import java.net.URL;

public class ClassResourceLocator implements ResourceLocatorInterface {
    private final Class base;

    public ClassResourceLocator(Class base) {
        this.base = base;
    }

    public URL getResource(String name) {
        return base.getResource(name);
    }
}
