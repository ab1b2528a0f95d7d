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
}
