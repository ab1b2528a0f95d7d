package com.ralnoro.analytics.crm.app;

import com.ralnoro.net.ClassResourceLocator;

/**
 * Accesses properties in package.
 */
public class ResourceLocator extends ClassResourceLocator {
    /**
     * The only instance, since the constructor is private.
     */
    public static final ResourceLocator INSTANCE = new ResourceLocator();

    /** Private constructor for singleton instance */
    private ResourceLocator() {
        // Resources are found relative to this class.
        super(ResourceLocator.class);
    }
}
