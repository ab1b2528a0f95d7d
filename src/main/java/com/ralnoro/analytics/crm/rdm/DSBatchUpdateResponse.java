package com.ralnoro.analytics.crm.rdm;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The answer of the decision services administration REST service to a batch update: one result
 * for each update sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DSBatchUpdateResponse {

    private List<DSUpdateResult> results;

    public List<DSUpdateResult> getResults() {
        return results;
    }

    public void setResults(List<DSUpdateResult> results) {
        this.results = results;
    }
}
