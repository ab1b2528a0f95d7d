/*
 * Wraps a list of localization contexts as a collection resource stamped with the context API
 * version and the context base media type as its accept value.
 */
package com.ralnoro.analytics.localization.representations;

import com.ralnoro.commons.rest.representations.ResourceCollection;

import io.swagger.annotations.ApiModel;

import java.util.List;

@ApiModel(value = "localizationContextCollection", description = "a collection of localization contexts")
public class LocalizationContextCollection extends ResourceCollection<LocalizationContext> {

    public LocalizationContextCollection() {
        super();
        this.setVersion(LocalizationContext.API_VERSION);
        this.setAccept(LocalizationContext.MEDIA_TYPE_BASE_VALUE);
    }

    public LocalizationContextCollection(List<LocalizationContext> localizationContexts) {
        // Chains to the no-argument constructor so version and accept are set first; a null list
        // means setItems is never called.
        this();

        // insure that the model is present
        if (null != localizationContexts) {
            this.setItems(localizationContexts);
        }
    }
}
