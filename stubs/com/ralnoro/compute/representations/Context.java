/* Stand-in for the platform's com.ralnoro.compute.representations (outside code, not available): called members only. */
package com.ralnoro.compute.representations;

import lombok.Data;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

/** A compute context. */
@Data
@lombok.EqualsAndHashCode(callSuper = true)
public class Context extends TrackedResource {
}
