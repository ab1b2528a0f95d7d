/* Stand-in for the platform's com.ralnoro.jobs.representations (outside code, not available): called members only. */
package com.ralnoro.jobs.representations;

import com.ralnoro.commons.rest.representations.ResourceCollection;

/** A collection of job definitions. */
public class JobDefinitionCollection extends ResourceCollection<JobDefinition> {

    // ---- members used by the forecasting parts
}
