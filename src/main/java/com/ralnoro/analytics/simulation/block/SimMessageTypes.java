/*
 * String constants for message and reply types, compared with equals; DefaultOutPort uses PUSH,
 * PULL and REJECT this way.
 */
package com.ralnoro.analytics.simulation.block;

public interface SimMessageTypes
{
	public static final String WANT_TO_PUSH = "want_to_push";
	public static final String NEED_TO_PULL = "need_to_pull";
	public static final String NEED_TO_PEEK = "need_to_peek";
	public static final String NEED_ADDENDUM = "need_addendum";
	public static final String REJECT = "reject";
	public static final String NOTIFY = "notify";
	public static final String TAKEN = "taken";
	public static final String BLOCKED = "blocked";
	
	public static final String INIT = "init";
	
	public static final String PUSH = "push";
	public static final String PULL = "pull";
}
