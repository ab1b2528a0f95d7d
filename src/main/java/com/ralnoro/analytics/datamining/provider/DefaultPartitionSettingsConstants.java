/*
 * Supplies the default partition settings: partitioning on, the stratify method, and train,
 * validation and test values of 60, 30 and 10, which sum to 100.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupPartitionMethod;

public class DefaultPartitionSettingsConstants
{
    public static final boolean DEFAULT_PARTITION_IS_ENABLED_FLAG = true;
	public static final EnumerationGroupPartitionMethod DEFAULT_PARTITION_METHOD_VALUE = EnumerationGroupPartitionMethod.STRATIFY;
	public static final Integer DEFAULT_TRAIN_VALUE = 60;
	public static final Integer DEFAULT_VALID_VALUE = 30;
	public static final Integer DEFAULT_TEST_VALUE = 10;
}
