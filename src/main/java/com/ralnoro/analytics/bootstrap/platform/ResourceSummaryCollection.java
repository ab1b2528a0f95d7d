/*
 * Resource collection of summaries, set up like the rule collection but with the summary media
 * type as its accept value.
 */
package com.ralnoro.analytics.bootstrap.platform;

import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.commons.rest.representations.ResourceSummary;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Collection of resource summaries.
 */
@ApiModel
public class ResourceSummaryCollection extends ResourceCollection<ResourceSummary> {
    public ResourceSummaryCollection() {
        super();
        setStart(0L);
        setVersion(1);
        setAccept("application/vnd.sas.summary");
    }

    /**
     * Overrides only to attach the Swagger property description; the parent collection's items
     * come back unchanged.
     */
    @Override
    @ApiModelProperty("The list of resource summaries")
    public List<ResourceSummary> getItems() {
        return super.getItems();
    }
}
