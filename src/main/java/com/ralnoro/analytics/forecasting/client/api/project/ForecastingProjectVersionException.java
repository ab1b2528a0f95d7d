package com.ralnoro.analytics.forecasting.client.api.project;

import java.util.HashMap;

/**
 * Indicates that a project of an older version must be updated.
 * The exception code depends on the original version of the project.
 */
public class ForecastingProjectVersionException extends ForecastingProjectException {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Code for any original version not listed in CUSTOM_CODES, including unrecognised strings.
	 */
	private static int DEFAULT_CODE = 208;
	private static HashMap<String,Integer> CUSTOM_CODES = 
		new HashMap<String,Integer>();
		
	static
    {
		// 1.3 and 1.4 share code 210, so the code alone cannot tell them apart; getOriginalVersion
		// can.
		CUSTOM_CODES.put("1.2",209);
		CUSTOM_CODES.put("1.3",210);
		CUSTOM_CODES.put("1.4",210);
	}
	
	public static ForecastingProjectVersionException createInstance(final String originalVersion) {
		// Trimmed before lookup, so " 1.2 " still maps to 209. A null version throws
		// NullPointerException here.
		final String ov = originalVersion.trim();
		final Integer code = CUSTOM_CODES.get(ov);
		return new ForecastingProjectVersionException(code == null ? DEFAULT_CODE : code, ov);	
	}
	
	private String originalVersion;
	
	private ForecastingProjectVersionException(int code, final String originalVersion)
    {
		super("Old version of project needs to be updated.", code);
		this.originalVersion = originalVersion;
	}
	
	/**
	 * @return the original version of the project, trimmed
	 */
	public String getOriginalVersion() {
        return originalVersion;
	}
}
