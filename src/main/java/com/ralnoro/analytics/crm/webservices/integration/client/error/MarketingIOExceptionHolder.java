/*
 * IOException that can also carry a schema ExceptionWithMessage for the service layer; the
 * message-bearing constructors fill that payload from the message text.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.error;

import com.ralnoro.analytics.crm.webservices.integration.client.domain.ExceptionWithMessage;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ObjectFactory;

import java.io.IOException;

public class MarketingIOExceptionHolder extends IOException {
	private static final long serialVersionUID = 1L;
	private ExceptionWithMessage exceptionWithMessage;

	/**
	 * Leaves exceptionWithMessage null, as the Throwable-only constructor does too.
	 */
	public MarketingIOExceptionHolder() {
		super();
	}
	public MarketingIOExceptionHolder(Throwable t) {
		super(t);
	}
	public MarketingIOExceptionHolder(String s) {
		this(s, null);
	}
	public MarketingIOExceptionHolder(String s, Throwable t) {
		super(s, t);
		// The payload is built through ObjectFactory with the same text as getMessage(), e.g. "bad
		// id" gives an ExceptionWithMessage whose message is "bad id".
		ObjectFactory of = new ObjectFactory();
		ExceptionWithMessage ewm = of.createExceptionWithMessage();
		ewm.setExceptionMessage(s);
		this.exceptionWithMessage = ewm;
	}

	public ExceptionWithMessage getExceptionWithMessage() {
		return this.exceptionWithMessage;
	}

	public void setExceptionWithMessage(ExceptionWithMessage exceptionWithMessage) {
		this.exceptionWithMessage = exceptionWithMessage;
	}
}
