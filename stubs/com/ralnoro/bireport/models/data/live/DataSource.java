package com.ralnoro.bireport.models.data.live;

import com.ralnoro.bireport.models.ReportElement;

/**
 * Stand-in for the platform's report model (the report elements that the report object model
 * beans are made from and written back to): DataSource.
 * Only the members that the suite calls; the conversions between the model and its ROM beans
 * and the XML writer are the platform's and refuse here.
 */
public class DataSource extends ReportElement {

    private BusinessItemFolder businessItemFolder;

    public BusinessItemFolder getBusinessItemFolder() {
        return businessItemFolder;
    }

    public void setBusinessItemFolder(BusinessItemFolder businessItemFolder) {
        this.businessItemFolder = businessItemFolder;
    }

    private InMemoryResource inMemoryResource;

    public InMemoryResource getInMemoryResource() {
        return inMemoryResource;
    }

    public void setInMemoryResource(InMemoryResource inMemoryResource) {
        this.inMemoryResource = inMemoryResource;
    }

    /** The in-memory table that the data source reads. */
    public static class InMemoryResource {

        private String resourceName;

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }
}
}
