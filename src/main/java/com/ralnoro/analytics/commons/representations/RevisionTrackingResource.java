package com.ralnoro.analytics.commons.representations;

import lombok.Data;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

/** A tracked resource that counts its revisions. */
@Data
@lombok.EqualsAndHashCode(callSuper = true)
@lombok.ToString(callSuper = true)
public class RevisionTrackingResource extends TrackedResource {
    private int revision;
}
