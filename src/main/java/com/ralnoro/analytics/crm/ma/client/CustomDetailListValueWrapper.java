package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * A value of a custom detail's list of values, used as a map key: two wrappers are equal when
 * their values are.
 */
public class CustomDetailListValueWrapper extends BaseDO {

    private static final long serialVersionUID = 1L;

    private final Object _object;

    public CustomDetailListValueWrapper(Object object) {
        _object = object;
    }

    public Object getObject() {
        return _object;
    }

    public boolean equals(Object o) {
        if (!(o instanceof CustomDetailListValueWrapper)) {
            return false;
        }
        Object other = ((CustomDetailListValueWrapper) o)._object;
        return (_object == null) ? other == null : _object.equals(other);
    }

    public int hashCode() {
        return (_object == null) ? 0 : _object.hashCode();
    }
}
