/*
 * Groups the media types as constants, each built with a UTF-8 charset parameter, so callers can
 * name a resource's content type without repeating the type and subtype strings.
 */
package com.ralnoro.analytics.riskhp.api;

import java.nio.charset.StandardCharsets;

import org.springframework.http.MediaType;

/** The media types of the risk mid tier's REST resources, each in UTF-8. */
public final class HPRiskRestAPI {

    /**
     * Only the constants are used, so no instance is needed.
     */
    private HPRiskRestAPI() {
    }

    /**
     * Spring's three-argument constructor adds the charset as a parameter, so this prints as
     * application/json;charset=UTF-8.
     */
    public static final MediaType APPLICATION_JSON_UTF8 = new MediaType("application", "json", StandardCharsets.UTF_8);
    public static final MediaType COLLECTION_JSON_UTF8 = new MediaType("application", "vnd.sas.collection+json", StandardCharsets.UTF_8);
    /**
     * All the vendor subtypes below end in +json, so each body is JSON under a type that names its
     * own resource.
     */
    public static final MediaType COMPUTED_VARIABLE_MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.computed.variable+json", StandardCharsets.UTF_8);
    public static final MediaType CUBE_MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.cube+json", StandardCharsets.UTF_8);
    public static final MediaType CUBE_SUMMARY_MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.cube.summary+json", StandardCharsets.UTF_8);
    public static final MediaType EXPLORATION_MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.exploration+json", StandardCharsets.UTF_8);
    public static final MediaType EXPLORATION_SUMMARY_MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.exploration.summary+json", StandardCharsets.UTF_8);
    public static final MediaType HISTORY_MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.history+json", StandardCharsets.UTF_8);
    public static final MediaType QUERY_MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.query+json", StandardCharsets.UTF_8);
    public static final MediaType VALUES_MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.values+json", StandardCharsets.UTF_8);
    public static final MediaType VARIABLE_TREE_MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.variable.tree+json", StandardCharsets.UTF_8);
    /**
     * Differs from VARIABLE_TREE_MEDIA_TYPE only by the missing .tree part of the subtype.
     */
    public static final MediaType VARIABLE_MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.variable+json", StandardCharsets.UTF_8);
}
