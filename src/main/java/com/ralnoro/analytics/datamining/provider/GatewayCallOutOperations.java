/*
 * Declares two shared string constants that name the preUpdate and postRead operations.
 */
package com.ralnoro.analytics.datamining.provider;

public interface GatewayCallOutOperations {
	public static final String PRE_UPDATE = "preUpdate";
	public static final String POST_READ = "postRead";
}
