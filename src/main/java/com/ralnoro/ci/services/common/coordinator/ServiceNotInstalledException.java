/*
 * An unchecked exception with only the default constructor and a serial version id.
 */
package com.ralnoro.ci.services.common.coordinator;

public class ServiceNotInstalledException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
