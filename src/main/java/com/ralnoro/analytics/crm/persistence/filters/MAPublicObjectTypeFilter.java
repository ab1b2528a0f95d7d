package com.ralnoro.analytics.crm.persistence.filters;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.util.XMLUtil;

/**
 * Filter that selects metadata objects of one metadata type by their public type and, when a
 * name is given, by their name. The public type is compared with the public type operator ("="
 * unless set otherwise).
 */
public class MAPublicObjectTypeFilter extends Filter implements FilterInterface {

    private static final long serialVersionUID = 1L;

    private static final int BUFFER_INIT = 128;

    private final String _name;
    private final String _metadataType;
    private final String _publicType;
    private String _publicTypeOperator = "=";

    /**
     * @param name the name of the objects, or null for any name
     * @param metadataType the metadata type searched
     * @param publicType the public type compared with the objects' public type
     */
    public MAPublicObjectTypeFilter(String name, String metadataType, String publicType) {
        _name = name;
        _metadataType = metadataType;
        _publicType = publicType;
    }

    public void setPublicTypeOperator(String operator) {
        _publicTypeOperator = operator;
    }

    public String getOMRType() {
        return _metadataType;
    }

    public String getXMLSelectString() {
        // The result looks like <XMLSelect Search="*[@PublicType='type'][@Name='name']"/>.
        StringBuffer buffer = new StringBuffer(BUFFER_INIT);
        buffer.append("<XMLSelect Search=\"*[@PublicType");
        buffer.append(_publicTypeOperator);
        buffer.append('\'').append(XMLUtil.normalize(_publicType)).append("']");
        if (_name != null) {
            buffer.append("[@Name='").append(XMLUtil.normalize(_name)).append("']");
        }
        buffer.append("\"/>\n");
        return buffer.toString();
    }
}
