/*
 * Builds a search for Group objects that reference a custom association whose name is
 * "ContextDefinitions_" directly followed by the business context id.
 */
package com.ralnoro.analytics.crm.persistence.filters;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.util.XMLUtil;

/**
 * Filter that selects the definition groups assigned to a business context: the groups that the
 * business context's "ContextDefinitions_" association references.
 */
public class PopulatedBusinessContextFilter extends Filter implements FilterInterface {

    private static final long serialVersionUID = 1L;

    private static final int BUFFER_INIT = 128;

    private final String _businessContextId;

    public PopulatedBusinessContextFilter(String businessContextId) {
        _businessContextId = businessContextId;
    }

    public String getOMRType() {
        // Group limits the results to groups, and the predicate then tests what each group
        // references, not the group's own name.
        return "Group";
    }

    public String getXMLSelectString() {
        StringBuffer buffer = new StringBuffer(BUFFER_INIT);
        // The id is appended inside the same quoted name with no separator, so id "bc1" gives
        // @Name='ContextDefinitions_bc1'.
        buffer.append("<XMLSelect Search=\"*[ReferencedObjects/CustomAssociation[@Name='ContextDefinitions_");
        buffer.append(XMLUtil.normalize(_businessContextId));
        buffer.append("']]\"/>\n");
        return buffer.toString();
    }
}
