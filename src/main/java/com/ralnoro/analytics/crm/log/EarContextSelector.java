/*
 * Keeps a separate log4j logger hierarchy whose root logger starts at WARN.
 */
package com.ralnoro.analytics.crm.log;

import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.spi.RootLogger;

public class EarContextSelector {
	
	/**
	 * Loggers in this hierarchy inherit WARN unless given their own level.
	 */
	private static final Hierarchy remoteLog = new Hierarchy(new RootLogger(Level.WARN));
	
}
