package com.ralnoro.bicommon.shared.logging;

import org.apache.log4j.Logger;

/** The log of a class: the log4j logger named by the class of the object given, or by the name given. */
public class LogImpl {

	private final Logger logger;

	public LogImpl(String name) {
		logger = Logger.getLogger(name);
	}

	public LogImpl(Object owner) {
		this(owner instanceof Class ? ((Class<?>) owner).getName() : owner.getClass().getName());
	}

	public Logger getLogger() {
		return logger;
	}
}
