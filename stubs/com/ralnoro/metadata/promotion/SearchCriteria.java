package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): SearchCriteria.
 * Only the members that the suite calls; no server is reached here.
 */
public class SearchCriteria {

    private java.lang.String pSearchString;
    private java.lang.String pMetadataType;

    public SearchCriteria() {
    }

    public SearchCriteria(com.ralnoro.metadata.promotion.SourceConnectionInterface p0) {
    }

    // ---- member used by the CRM core's logical objects: the criteria of a source connection, with the
    // search's scope
    public SearchCriteria(com.ralnoro.metadata.promotion.SourceConnectionInterface p0, int scope) {
    }

    public void setMetadataType(java.lang.String p0) {
        this.pMetadataType = p0;
    }

    public void setSearchString(java.lang.String p0) {
        this.pSearchString = p0;
    }
}
