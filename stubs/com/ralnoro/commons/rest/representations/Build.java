/* Stand-in for the platform's com.ralnoro.commons.rest.representations (outside code, not available): called members only. */
package com.ralnoro.commons.rest.representations;

import lombok.Data;

/** The build that a service runs. */
@Data
public class Build {
    private String buildVersion;
    private String applicationName;
}
