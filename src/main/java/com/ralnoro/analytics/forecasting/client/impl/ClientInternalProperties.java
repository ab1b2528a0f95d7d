/*
 * String constants naming forecasting client property keys, each prefixed "forecasting.", with no
 * logic or state of their own.
 */
package com.ralnoro.analytics.forecasting.client.impl;

public class ClientInternalProperties {

	public static final String KEY_TEST_UNSORTED_BY_GROUP_ORDER =  "forecasting.testunsortedbygrouporder";

	public static final String KEY_SIMULATE_RECONCILIATION_FAILURES =  "forecasting.simulaterecfail";	

	public static final String KEY_USE_MIDTIER_OVERRIDE_CACHING =  "forecasting.usemidtieroverridecaching";
	
	public static final String KEY_ARCHIVE_CLIENT_LOGS = "forecasting.archiveClientLogs";

	/**
	 * Key spellings mix dots, underscores and camel case, so a lookup must use these constants or
	 * match the text exactly.
	 */
	public static final String KEY_INTERVAL_SAMPLE_SIZE = "forecasting.interval_sample";

	public static final String KEY_BY_VALIDATION_SAMPLE_SIZE = "forecasting.by_validation_sample";
	
	public static final String KEY_VERSION_CHECK = "forecasting.version.check";
	
	public static final String KEY_MIDTIER_RESOLVER_CLASS = "forecasting.midtier.resolver.class";
	
	public static final String KEY_USER_RESOLVER_CLASS = "forecasting.user.resolver.class";
}
