/*
 * An empty interface that declares no methods or constants at all.
 */
package com.ralnoro.ci.services.common.plugins;

public interface Operation {
}
