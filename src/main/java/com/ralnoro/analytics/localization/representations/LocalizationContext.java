/*
 * Defines the REST representation of a localization context: a revision-tracked resource holding a
 * list of LocaleDetail entries, each mapping base names to their translations for one locale.
 * Lombok generates the accessors, equals, hashCode and toString, and the inherited revision fields
 * are included in equality and text output. The constants give the media types, root path,
 * collection path and link relation names used with this representation.
 */
package com.ralnoro.analytics.localization.representations;

import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.Singular;
import lombok.ToString;

@ApiModel(value = "localizationContext", description = "A set of localized baseNames across several locales.")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class LocalizationContext extends RevisionTrackingResource {
    public static final int API_VERSION = 1;

    public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.localization.context";

    /**
     * Appends the JSON structured-syntax suffix, so the value is the base type followed by +json.
     */
    public static final String MEDIA_TYPE_JSON_VALUE = MEDIA_TYPE_BASE_VALUE + "+json";
    public static final String DEFAULT_ROOT = "/analyticsLocalization";

    public static final String PATH_COLLECTION = "/contexts";

    public static final String REL_CREATE = "createContexts";
    public static final String REL_COLLECTION = "contexts";

    @ApiModelProperty(value = "The set of translations in all available locales.")
    private List<LocaleDetail> localeDetails;

    /**
     * Starts at API_VERSION on each new instance unless setVersion replaces it.
     */
    private int version = API_VERSION;

    public LocalizationContext() {
        super();
    }

    /**
     * Nested class describing the locale specific details for this context
     */
    @ApiModel(value = "localeDetail", description = "A set of translations for a single locale in this context")
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class LocaleDetail {
        @ApiModelProperty(value = "A tag for identifying the language of the set of translations (See IETF BCP 47 \"Tags for Identifying Languages\")")
        private String localeName;

        @ApiModelProperty(value = "A set of name/value pairs for a baseName and its localized translation.")
        @Singular
        private Map<String, String> baseNameValues;
    }
}
