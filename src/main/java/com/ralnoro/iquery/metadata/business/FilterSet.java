package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

/**
 * A business rule that filters data sources before a query reads them: the rule items of each member it
 * filters.
 */
public interface FilterSet extends BusinessRule, BusinessModelObject {

    void setIntraModelID(String id) throws MetadataException;

    FilterSetRules getFilterSetRules() throws MetadataException;

    /** The member's rule items, or null. */
    FilterSetRuleItems getFilterSetRuleItems(FilterSetMember member) throws MetadataException;

    /** Sets the member's rule items (null or empty removes the member). */
    void setFilterSetRuleItems(FilterSetMember member, FilterSetRuleItems ruleItems) throws MetadataException;
}
