/* Stand-in for the platform's com.ralnoro.data.plans.representations (outside code, not available): called members only. */
package com.ralnoro.data.plans.representations;

import lombok.Data;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

/** A data plan. */
@Data
@lombok.EqualsAndHashCode(callSuper = true)
public class Plan extends TrackedResource {
}
