/*
 * Wraps a list of localization context summaries as a collection resource stamped with the context
 * API version and the summary base media type as its accept value.
 */
package com.ralnoro.analytics.localization.representations;

import com.ralnoro.commons.rest.representations.ResourceCollection;

import io.swagger.annotations.ApiModel;

import java.util.List;

@ApiModel(value = "localizationContextSummaryCollection", description = "a collection of localization context summaries")
public class LocalizationContextSummaryCollection extends ResourceCollection<LocalizationContextSummary> {
    public LocalizationContextSummaryCollection() {
        super();
        this.setVersion(LocalizationContext.API_VERSION);
        this.setAccept(LocalizationContextSummary.MEDIA_TYPE_BASE_VALUE);

    }

    public LocalizationContextSummaryCollection(List<LocalizationContextSummary> summaries) {
        // Runs the no-argument constructor first so version and accept are always set; items are
        // assigned only when the list is non-null.
        this();

        // insure that the model is present
        if (null != summaries) {
            this.setItems(summaries);
        }
    }
}
