/*
 * Collection of Link items with its own media type constants and a version fixed at 1. The
 * constructor names the collection and sets start 0 and version 1 on the superclass, but sets no
 * accept type. ACCEPT_TYPES is simply the JSON media type.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceCollection;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "resourceLinkCollection",
          description = "A list of links to project job logs."
)
public class ResourceLinkCollection
        extends ResourceCollection<Link> {

    /**
     * The Constant MEDIA_TYPE_BASE_VALUE.
     */
    public static final String MEDIA_TYPE_BASE_VALUE =
            "application/vnd.sas.analytics.data.mining.resource.link.collection";

    /**
     * The Constant MEDIA_TYPE_JSON_VALUE.
     */
    public static final String MEDIA_TYPE_JSON_VALUE =
            "application/vnd.sas.analytics.data.mining.resource.link.collection+json";

    /**
     * List of media types associated with this representation.
     */
    public static final String ACCEPT_TYPES =
            ResourceLinkCollection.MEDIA_TYPE_JSON_VALUE;

    /**
     * Kept at 1 to match the setVersion(1) call in the constructor; getVersion returns this field.
     */
    @ApiModelProperty("Version of the resource.  This is version 1.")
    private final int version = 1;

    public ResourceLinkCollection() {
        super();
        setName("resourceLinkCollection");
        setStart(0L);
        setVersion(1);
    }

    /**
     * Re-declared only to attach the log-link API description to the items list.
     */
    @Override
    @ApiModelProperty("The list of log file links for the project.")
    public List<Link> getItems() {
        return super.getItems();
    }

    /**
     * @return the version
     */
    public int getVersion() {
        return version;
    }
}
