/*
 * Resource collection of analytics tables whose constructor presets the paging start, the
 * representation version and the accepted media type of its items.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import com.ralnoro.analytics.commons.representations.table.Table;
import com.ralnoro.commons.rest.representations.ResourceCollection;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * The AnalyticsTableCollection is a subclass of ResourceCollection that only
 * holds items of the type Table.
 */
@ApiModel(value = "analyticsTableCollection", description = "A collection of Table representations.")
public class AnalyticsTableCollection extends ResourceCollection<Table> {

    public AnalyticsTableCollection() {
        // The cast makes the argument a long; version 1 and the table media type are also set, so
        // every new collection starts with them.
        setStart((long) 0);
        setVersion(1);
        this.setAccept("application/vnd.sas.analytics.table+json");
    }

    /**
     * Overridden only so the annotation documents the items; it returns the inherited list
     * unchanged.
     */
    @ApiModelProperty(value = "A list of Table representations.")
    @Override
    public List<Table> getItems() {
        return super.getItems();
    }

}
