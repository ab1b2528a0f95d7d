/*
 * Typed ResourceCollection of compute Context items. The constructor presets start 0, version 1
 * and the compute-context JSON accept type, and getItems delegates to the superclass with the
 * element type fixed to Context.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.compute.representations.Context;

import io.swagger.annotations.ApiModel;

import java.util.List;

@ApiModel(value = "contextCollection",
          description = "NOTE - This is not visible externally."
)
public class ContextCollection extends ResourceCollection<Context> {

    public ContextCollection() {
        setStart(0L);
        setVersion(1);
        setAccept("application/vnd.sas.compute.context+json");
    }

    @Override
    public List<Context> getItems() {
        return super.getItems();
    }
}
