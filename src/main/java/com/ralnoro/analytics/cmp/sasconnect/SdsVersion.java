package com.ralnoro.analytics.cmp.sasconnect;

/*
 * Version string passed with the "-t" option to sdssas.
 */
public interface SdsVersion {
	
	/**
	 * Appended as "-t" plus this value to the sdssas options when no "-t" or "-T" is present.
	 */
	String SDSVERSION="dev/mva-v940";

}
