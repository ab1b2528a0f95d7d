/*
 * Typed ResourceCollection of PublishRep items describing published models. The constructor sets
 * start 0, version 1 and the publishing accept type. getItems delegates to the superclass and is
 * re-declared so its list carries its own API model description.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.modelmanager.publish.reps.PublishRep;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "publishRepCollection",
          description = "This class represents information about published models."
)
public class PublishRepCollection extends ResourceCollection<PublishRep> {

    public PublishRepCollection() {
        setStart(0L);
        setVersion(1);
        setAccept("application/vnd.sas.models.publishing.publish");
    }

    @Override
    @ApiModelProperty("The list of PublishRep representations.")
    public List<PublishRep> getItems() {
        return super.getItems();
    }
}
