package com.ralnoro.analytics.crm.persistence.filters;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.util.XMLUtil;

/**
 * Filter that selects metadata objects of one metadata type, either by the MA id that names
 * their extension or by their own name.
 */
public class MAAnyObjectTypeFilter extends Filter implements FilterInterface {

    private static final long serialVersionUID = 1L;

    private static final int BUFFER_INIT = 128;

    private final String _value;
    private final String _metadataType;
    private final boolean _byId;

    /**
     * @param value the MA id of the objects, or their name
     * @param metadataType the metadata type searched
     * @param byId true when value is the MA id (the name of the object's extension), false when it is the object's name
     */
    public MAAnyObjectTypeFilter(String value, String metadataType, boolean byId) {
        _value = value;
        _metadataType = metadataType;
        _byId = byId;
    }

    public String getOMRType() {
        return _metadataType;
    }

    public String getXMLSelectString() {
        // The result looks like <XMLSelect Search="*[Extensions/Extension[@Name='id']]"/> for an id
        // and <XMLSelect Search="*[@Name='name']"/> for a name.
        StringBuffer buffer = new StringBuffer(BUFFER_INIT);
        buffer.append("<XMLSelect Search=\"*");
        if (_byId) {
            buffer.append("[Extensions/Extension[@Name='").append(XMLUtil.normalize(_value)).append("']]");
        } else {
            buffer.append("[@Name='").append(XMLUtil.normalize(_value)).append("']");
        }
        buffer.append("\"/>\n");
        return buffer.toString();
    }
}
