/* Stand-in for the platform's com.ralnoro.jobexecution.representations (outside code, not available): called members only. */
package com.ralnoro.jobexecution.representations;

import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** A job of the job execution service. */
@Data
@EqualsAndHashCode(callSuper = true)
public class Job extends TrackedResource {
    public enum State { pending, running, canceled, completed, failed }

    private String state;
    private JobRequest jobRequest;
    private Map<String, String> results = new HashMap<>();
    private String logLocation;
    private Object error;

    // ---- members used by the forecasting parts
    public <T> T getCreationTimeStamp() { return null; }
    public <T> T getError() { return null; }
    public <T> T getEtag() { return null; }
    public <T> T getId() { return null; }
    public <T> T getJobRequest() { return null; }
    public <T> T getLinks() { return null; }
    public <T> T getResults() { return null; }
    public <T> T getState() { return null; }
    public <T> T setError(com.ralnoro.commons.rest.representations.ErrorResponse a0) { return null; }
    public <T> T setLogLocation(java.lang.String a0) { return null; }
    public <T> T setResults(java.util.Map a0) { return null; }
    public <T> T setState(java.lang.String a0) { return null; }
}
