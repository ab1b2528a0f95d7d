package com.ralnoro.ci.services.common.log;

import org.apache.log4j.Level;

public enum Trace {
	MEDIUM, OFF, HIGH;
}
