package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

/**
 * Implemented by components that can supply a key for looking up their help.
 */
public interface HelpAware {
	/** return a key that can be used to get the help */
	public String getHelpKey();
}
