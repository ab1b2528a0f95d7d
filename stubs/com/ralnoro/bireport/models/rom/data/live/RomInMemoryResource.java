package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomInMemoryResource,
 * the in-memory table that a data source of a report reads. Only the members that the suite calls; no server is reached here.
 */
public class RomInMemoryResource {

    private String resourceName;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }
}
