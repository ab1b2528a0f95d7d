/*
 * Application exception signalling that an artefact is in use; it carries only a message.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.error;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

public class ArtefactInUseException extends ApplicationException {
	private static final long serialVersionUID = 1L;
	public ArtefactInUseException(String msg) {
		super(msg);
	}
}
