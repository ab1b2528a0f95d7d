/* Stand-in for the platform's com.ralnoro.jobexecution.representations (outside code, not available): called members only. */
package com.ralnoro.jobexecution.representations;

import com.ralnoro.commons.rest.representations.ResourceCollection;

/** A collection of jobs. */
public class JobCollection extends ResourceCollection<Job> {
}
