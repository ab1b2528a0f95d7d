package com.ralnoro.analytics.crm.rdm;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The result of one update of a batch: the id of the object updated, the status ("success" or
 * "failure") and the error reported for a failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DSUpdateResult {

    private String id;

    private String status;

    private Object error;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }
}
