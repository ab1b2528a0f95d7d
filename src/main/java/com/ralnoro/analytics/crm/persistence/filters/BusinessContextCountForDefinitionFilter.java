package com.ralnoro.analytics.crm.persistence.filters;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.util.XMLUtil;

/**
 * Filter that selects the business contexts' "ContextDefinitions_" associations that hold one
 * definition (a group named by its MA id), one for each business context it is assigned to.
 */
public class BusinessContextCountForDefinitionFilter extends Filter implements FilterInterface {

    private static final long serialVersionUID = 1L;

    private static final int BUFFER_INIT = 128;

    private final String _definitionId;

    public BusinessContextCountForDefinitionFilter(String definitionId) {
        _definitionId = definitionId;
    }

    public String getOMRType() {
        return "CustomAssociation";
    }

    public String getXMLSelectString() {
        StringBuffer buffer = new StringBuffer(BUFFER_INIT);
        buffer.append("<XMLSelect Search=\"CustomAssociation[@Name=:'ContextDefinitions_']");
        buffer.append("[AssociatedObjects/Group/Extensions/Extension[@Name='");
        buffer.append(XMLUtil.normalize(_definitionId));
        buffer.append("']]\"/>\n");
        return buffer.toString();
    }
}
