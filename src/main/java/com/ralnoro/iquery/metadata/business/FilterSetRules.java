package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.PropertyChangeListenee;

import java.util.Map;

/**
 * The rule items of a filter set, by the member (data source) they filter.
 */
public interface FilterSetRules extends Map<FilterSetMember, FilterSetRuleItems>, ModelItem, PropertyChangeListenee, Cloneable {

    Object clone() throws CloneNotSupportedException;
}
