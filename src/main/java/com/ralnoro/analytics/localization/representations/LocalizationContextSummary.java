/*
 * Declares a summary of a localization context built from only an id and a name. Jackson uses the
 * annotated constructor to map those two JSON properties when reading one.
 */
package com.ralnoro.analytics.localization.representations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ralnoro.commons.rest.representations.ResourceSummary;

import io.swagger.annotations.ApiModel;

@ApiModel(value = "localizationContextSummary", description = "a summarized version of a localization context")
public class LocalizationContextSummary extends ResourceSummary {
    //Media type
    public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.localization.context.summary";
    /**
     * The JSON variant of the summary base media type, formed by appending +json.
     */
    public static final String MEDIA_TYPE_JSON_VALUE = MEDIA_TYPE_BASE_VALUE + "+json";

    @JsonCreator
    public LocalizationContextSummary(@JsonProperty("id") String id, @JsonProperty("name") String name) {
        super(id, name, LocalizationContext.MEDIA_TYPE_BASE_VALUE);
    }
}
