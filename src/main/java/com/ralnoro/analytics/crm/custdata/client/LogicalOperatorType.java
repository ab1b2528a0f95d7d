package com.ralnoro.analytics.crm.custdata.client;

/**
 * The logical operator that joins the filters of a data pattern filter or the inputs of a logic
 * node.
 */
public enum LogicalOperatorType {
	AND,
	AND_UNSPECIFIED,
	OR,
	OR_UNSPECIFIED,
	INTERSECT,
	UNION
}
