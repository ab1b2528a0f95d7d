/*
 * Holds one process-wide default time zone for INTNX, set from an ID string. Null, "UTC" and
 * unknown IDs all store null, and per the log message null means UTC. Unknown IDs are also logged.
 */
package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.common.util.SASDSTimeZoneCache;

import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * This class is not thread safe.
 */
public class SASDSParserConfig {
	private static final Logger _logger = Logger.getLogger(SASDSParserConfig.class);

	/**
	 * A static field, so every instance and every caller share the same value.
	 */
	private static TimeZone _INTNXDefaultTimeZone;
	
	@SuppressWarnings("unused")
	private SASDSParserConfig(String INTNXDefaultTimeZoneID) {
		setINTNXDefaultTimeZone(INTNXDefaultTimeZoneID);
	}
	
	public static void setINTNXDefaultTimeZone(String value) {
		TimeZone tz = null;
		// "UTC" skips the lookup and stores null directly.
		if (null != value && !value.equals("UTC")) {
			tz = SASDSTimeZoneCache.lookup(value);
			if (tz == null) {
				_logger.error("Unable to parse time zone ID as default for function INTNX: " + value + ". Using UTC.");
			}
		}
		
		_INTNXDefaultTimeZone = tz;
	}
	
	public static TimeZone getINTNXDefaultTimeZone() {
		return _INTNXDefaultTimeZone;
	}
}
