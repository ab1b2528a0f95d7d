/*
 * Marker type with no methods; it lets Parameter hold any serializable constraint.
 */
package com.ralnoro.analytics.mfg.warranty.queue.storedproc;

import java.io.Serializable;

public interface ParameterConstraint extends Serializable {
}
