/*
 * Stand-in for the platform query engine's filter made of other filters (com.ralnoro.iquery.metadata.business.CompoundFilter), a type that
 * 020's business model names; its two filters, how they are joined, and whether it is negated.
 */
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.expr.ConditionalRelationType;

public interface CompoundFilter extends FilterItem {
    void setRelationType(ConditionalRelationType relation);

    void setLeftFilter(FilterItem filter);

    void setRightFilter(FilterItem filter);

    FilterItem getRightFilter();

    void setIsNegated(boolean negated);

    // ---- members used by the cycle's callers
    void setIsHidden(boolean isHidden);
}
