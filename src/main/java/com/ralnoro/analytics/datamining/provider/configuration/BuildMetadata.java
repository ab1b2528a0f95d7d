/*
 * Decides, for an analytics project request, whether project metadata should be built;
 * implementations may throw ServerErrorException.
 */
package com.ralnoro.analytics.datamining.provider.configuration;

import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

public interface BuildMetadata {
    boolean buildProjectMetadata(AnalyticsProject projectRequest) throws ServerErrorException;
}
