/*
 * String constants shared by the REST layer: the root path, start, limit and name keys, and the
 * self, create and execute link relation names used when building links.
 */
package com.ralnoro.tap.integration;

public abstract class RESTConstants {

	public static final String ROOT = "/";
	public static final String START = "start";
	public static final String LIMIT = "limit";
	
	public static final String NAME = "name";
	
	public static final String SELF = "self";
	public static final String CREATE = "create";
	public static final String EXECUTE = "execute";
}
