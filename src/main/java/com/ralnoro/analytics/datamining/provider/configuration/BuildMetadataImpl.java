/*
 * Decides whether project metadata is built. Outside the test profile the answer is always true,
 * while under the test profile a provider-specific property on the request can turn it off. The
 * request is checked for null through the shared argument validator before any profile lookup.
 */
package com.ralnoro.analytics.datamining.provider.configuration;

import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class BuildMetadataImpl implements BuildMetadata {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private Environment environment;

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;

    private static final String TEST_PROFILE = "test";

    @Override
    public boolean buildProjectMetadata(AnalyticsProject projectRequest)
            throws ServerErrorException {

        methodArgumentValidator.checkParameterForNull(ServerErrorException.class,
                logger,
                "projectRequest",
                projectRequest);

        boolean buildMetadata;

        String[] activeProfiles = environment.getActiveProfiles();

        // Profile names match case-insensitively, so "Test" or "TEST" also count, and a null array
        // counts as no test profile.
        boolean isTestProfile = activeProfiles != null &&
                Arrays.stream(activeProfiles).filter(profile -> TEST_PROFILE.equalsIgnoreCase(profile)).count() > 0;

        if (isTestProfile) {

            // Since this is the test profile, check for a provider-specific value
            String buildMetadataProperty = projectRequest.getProviderSpecificProperties().get("buildProjectMetadata");

            // An absent property means true; otherwise Boolean.valueOf yields true only for "true"
            // in any case, so "false", "no" or "1" all give false.
            buildMetadata = buildMetadataProperty == null ? Boolean.TRUE : Boolean.valueOf(buildMetadataProperty);
        } else {
            // Otherwise, always build this metadata.
            buildMetadata = true;
        }
        return buildMetadata;
    }
}
