package com.ralnoro.framework.commons.resolvers;

/** Finds a preference of the user that the current request serves. */
public interface PreferenceResolverInterface {

	/** The preference's value, or null where the user has none. */
	String getStringPreference(String name);
}
