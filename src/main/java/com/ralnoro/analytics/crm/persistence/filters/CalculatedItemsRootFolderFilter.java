package com.ralnoro.analytics.crm.persistence.filters;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.util.XMLUtil;

/**
 * Filter that selects the root folder of a business context's calculated items: the tree named
 * "Calculated Items-" and the business context, of tree type CICategory.
 */
public class CalculatedItemsRootFolderFilter extends Filter implements FilterInterface {

    private static final long serialVersionUID = 1L;

    private static final int BUFFER_INIT = 128;

    private final String _businessContext;

    public CalculatedItemsRootFolderFilter(String businessContext) {
        _businessContext = businessContext;
    }

    public String getOMRType() {
        return "Tree";
    }

    public String getXMLSelectString() {
        StringBuffer buffer = new StringBuffer(BUFFER_INIT);
        buffer.append("<XMLSelect Search=\"*[@Name='");
        buffer.append(XMLUtil.normalize("Calculated Items-" + _businessContext));
        buffer.append("'][@TreeType='CICategory']\"/>\n");
        return buffer.toString();
    }
}
