/*
 * Builds a metadata search over objects of type Root for those whose PublicType equals the given
 * type and that hold an extension named by the given id.
 */
package com.ralnoro.analytics.crm.persistence.filters;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.util.XMLUtil;

/**
 * Filter that selects the object of a public type that the MA id names (the name of the
 * object's extension).
 */
public class CIPublicTypeFilter extends Filter implements FilterInterface {

    private static final long serialVersionUID = 1L;

    private static final int BUFFER_INIT = 128;

    private final String _publicType;
    private final String _id;

    public CIPublicTypeFilter(String publicType, String id) {
        _publicType = publicType;
        _id = id;
    }

    public String getOMRType() {
        return "Root";
    }

    public String getXMLSelectString() {
        StringBuffer buffer = new StringBuffer(BUFFER_INIT);
        buffer.append("<XMLSelect Search=\"*[@PublicType='").append(XMLUtil.normalize(_publicType)).append("']");
        // Both predicates sit in one path, so both must hold: type "T" and id "abc" give
        // *[@PublicType='T'][Extensions/Extension[@Name='abc']].
        buffer.append("[Extensions/Extension[@Name='").append(XMLUtil.normalize(_id)).append("']]\"/>\n");
        return buffer.toString();
    }
}
