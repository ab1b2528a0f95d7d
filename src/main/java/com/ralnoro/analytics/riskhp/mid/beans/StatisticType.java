package com.ralnoro.analytics.riskhp.mid.beans;

/**
 * Enum for the type of statistic being used: row (between row statistic like a
 * sum), value (row to row comparison like percent change), SYSTEM ($ operators
 * like $MDX or $sum) and USER (MDX user defined function).
 */
public enum StatisticType {
	ROW, VALUE, SYSTEM, USER
}
