/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package com.ralnoro.ci.services.common.debug;

public interface CIDebugComponent {
}
