package com.ralnoro.analytics.mo.server;

/**
 * JUST FOR TEST. TO BE REMOVED.
 *
 */
public class MetadataServerTest {
    /**
     * JUST FOR TEST.
     * TO BE REMOVED.
     */
    private String name="";
    
    /**
     * JUST FOR TEST.
     * TO BE REMOVED.
     * @param name - to be removed
     */
    public MetadataServerTest(String name) {
        super();
        // The empty-string initializer is always replaced here, so name is whatever the caller
        // passed, null included.
        this.name = name;
    }
    /**
     * JUST FOR TEST.
     * TO BE REMOVED.
     * @return name.
     */
    public String getName() {
        return name;
    }

}
