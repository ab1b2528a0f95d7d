package com.ralnoro.iquery.metadata.business;

/**
 * A data source that a filter set can filter: the filter set keeps the rule items of each of its members.
 */
public interface FilterSetMember extends ModelItemWithIdentity {
}
