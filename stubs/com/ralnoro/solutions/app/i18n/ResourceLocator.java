// Stand-in for the platform application framework's resource locator (com.ralnoro.solutions.app.i18n.ResourceLocator):
// the framework's own images, beside this class (none are shipped here).
package com.ralnoro.solutions.app.i18n;

import com.ralnoro.net.ClassResourceLocator;

public class ResourceLocator extends ClassResourceLocator {
    public static final ResourceLocator INSTANCE = new ResourceLocator();

    private ResourceLocator() {
        super(ResourceLocator.class);
    }
}
