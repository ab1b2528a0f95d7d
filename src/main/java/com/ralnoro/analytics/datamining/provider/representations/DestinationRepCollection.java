/*
 * Typed ResourceCollection of DestinationRep items. Every new instance starts at offset 0 with
 * version 1 and the publishing-destination accept type, and getItems returns the superclass list
 * typed as DestinationRep.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.modelmanager.publish.reps.DestinationRep;

import io.swagger.annotations.ApiModel;

import java.util.List;

@ApiModel(value = "destinationRepCollection",
          description = "NOTE - This is not visible externally."
)
public class DestinationRepCollection extends ResourceCollection<DestinationRep> {

    public DestinationRepCollection() {
        setStart(0L);
        setVersion(1);
        setAccept("application/vnd.sas.models.publishing.destination");
    }

    @Override
    public List<DestinationRep> getItems() {
        return super.getItems();
    }
}
