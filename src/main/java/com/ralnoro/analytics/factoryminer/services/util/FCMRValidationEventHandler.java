/*
 * Handles JAXB validation events by logging, at debug level, the failure message, its line and
 * column, and the node if there is one. It then tells JAXB to stop the operation.
 */
package com.ralnoro.analytics.factoryminer.services.util;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;

import org.apache.log4j.Logger;

/**
 * Validation event handling class.
 *
 */
public class FCMRValidationEventHandler implements ValidationEventHandler	{

	/**
	 * Logging
	 */
	private static Logger logger = Logger.getLogger(FCMRValidationEventHandler.class);

	/* (non-Javadoc)
	 * @see javax.xml.bind.ValidationEventHandler#handleEvent(javax.xml.bind.ValidationEvent)
	 */
	@Override
	public boolean handleEvent(final ValidationEvent event) {
		// Prefers the linked exception's message when present, because it usually carries the
		// underlying parser detail.
		logger.debug(event.getLinkedException() != null ? event.getLinkedException().getMessage() : event.getMessage());

		logger.debug("Failure at Line " + event.getLocator().getLineNumber() + " Column " + event.getLocator().getColumnNumber());

		// The locator gives a DOM node only when validating a node tree.
		if(event.getLocator().getNode()!=null) {
			logger.debug("Failure at Node " + event.getLocator().getNode().getNodeName() + " Illegal Value: " + event.getLocator().getNode().getNodeValue());
		}
		// Under the ValidationEventHandler contract, false ends the current unmarshal or validate
		// call on the first event.
		return false;
	}
}
