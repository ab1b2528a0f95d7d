package com.ralnoro.analytics.crm.app.commdetails;

import com.ralnoro.analytics.crm.app.AppResources;

/**
 * The <code>ResponseType</code> is an immutable class used to represent a
 * response type.
 *
 */
public class ResponseType {
    /**
     * These are the choices in the response type editor. Each type string here must also be
     * handled in toString, or displaying it throws.
     */
    public static final Object[] RESPONSE_TYPES = {
        new ResponseType("None"),
        new ResponseType("Converted"),
        new ResponseType("Responded")
    };

    private String _type;


    /**
     * Constructs a <code>ResponseType</code> corresponding to the type
     * specified.
     *
     * @param type the response type
     */
    public ResponseType(String type) {
        _type = type;
    }

    /**
     * Returns the type value.
     *
     * @return a response type value
     */
    public String getType() {
        return _type;
    }

    /**
     * Compares this response type with another for equality based on their
     * type values.
     *
     * @param obj another response type
     * @return <code>true</code> if the two are equal; <code>false</code>
     * otherwise
     */
    public boolean equals(Object obj) {
        if (obj instanceof ResponseType) {
            // Equality depends only on the type string; a null _type would raise a
            // NullPointerException here.
            return _type.equals(((ResponseType)obj).getType());
        }
        return false;
    }

    /**
     * Returns a hash code based on the type value, consistent with equals.
     *
     * @return a hash code for this response type
     */
    public int hashCode() {
        return _type == null ? 0 : _type.hashCode();
    }

    /**
     * Gets a textual representation of this object.
     *
     * @return a textual representation of this object
     */
    public String toString() {
        String key;
        if (_type.equals("None")) {
            key = "ResponseType.none.txt";
        }
        else if (_type.equals("Converted")) {
            key = "ResponseType.converted.txt";
        }
        else if (_type.equals("Responded")) {
            key = "ResponseType.responded.txt";
        }
        else {
            // Any type string other than the three above throws. A response that carries another
            // type therefore fails when its cell is drawn.
            throw new IllegalStateException("Unknown response type.");
        }

        return AppResources.getResource(key);
    }

}
