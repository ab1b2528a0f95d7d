package com.ralnoro.iquery.metadata.business;

import java.util.List;

/**
 * The filters that a filter set applies to one of its members.
 */
public interface FilterSetRuleItems extends List<FilterItem> {
}
