/*
 * Defines three fixed constants for cancel outcomes and keeps a registry of instances.
 * registerInstance adds each instance to two static collections in turn: the ALL_DEFINED array and
 * the allDefined list. The static enumeration and enumerateSiblings read only the list. Each
 * constant gets its visual key from its type string.
 */
package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.iquery.metadata.business.impl.AbstractEnumerationObject;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;

import java.util.Enumeration;
import java.util.concurrent.CopyOnWriteArrayList;

public class QueryConnectorReturnCodeType extends AbstractEnumerationObject
{

    /**
     * Static fields initialize in textual order, so this array exists before the constants below
     * are created.
     */
    private static AbstractEnumerationObject ALL_DEFINED[] = new AbstractEnumerationObject[0];

    private QueryConnectorReturnCodeType(String type)
    {
        // The visual key is built from the type, e.g. "CANCEL_NO_OP" gives
        // "BusinessQueryTotalLocationType.CANCEL_NO_OP.txt".
        this("BusinessQueryTotalLocationType." + type + ".txt", type);
    }

    private QueryConnectorReturnCodeType(String visualKey, String type)
    {
        super(visualKey, type, type);
    }

    /**
     * Static fields initialize in textual order, so this list already exists before the three
     * constants below are constructed.
     */
    private static final CopyOnWriteArrayList<QueryConnectorReturnCodeType> allDefined = new CopyOnWriteArrayList<QueryConnectorReturnCodeType>();
    public static final QueryConnectorReturnCodeType CANCEL_NO_OP = new QueryConnectorReturnCodeType("CANCEL_NO_OP");
    public static final QueryConnectorReturnCodeType CANCEL_SUCCESS = new QueryConnectorReturnCodeType("CANCEL_SUCESS");
    public static final QueryConnectorReturnCodeType CANCEL_FAILURE = new QueryConnectorReturnCodeType("CANCEL_FAILURE");

    public static QueryConnectorReturnCodeType consumeValue(AttributesProvider attrsHolder, String attrName,
            QueryConnectorReturnCodeType defaultValue)
    {
        return consumeValue(attrsHolder, attrName, defaultValue);
    }

    public static QueryConnectorReturnCodeType fromPersistentFormV2(String attrName, String persistentForm)
    {
        return fromPersistentFormV2(attrName, persistentForm);
    }

    @Override
    protected void registerInstance()
    {
        // The new array is one slot longer than the old one. For example, with two instances
        // already registered, target has length 3 and this instance goes at index 2.
        AbstractEnumerationObject[] target = new AbstractEnumerationObject[ALL_DEFINED.length + 1];
        System.arraycopy(ALL_DEFINED, 0, target, 0, ALL_DEFINED.length);
        target[ALL_DEFINED.length] = this;
        allDefined.add(this);
        // Each call replaces the array with a copy one element longer, keeping instances in the
        // order they registered.
        ALL_DEFINED = target;
    }

    public static Enumeration<QueryConnectorReturnCodeType> enumeration()
    {
        // Enumerates the allDefined list that registerInstance fills, not the ALL_DEFINED array.
        return new AbstractEnumerationObject.AEOEnumerator<QueryConnectorReturnCodeType>(allDefined);
    }

    @Override
    public Enumeration enumerateSiblings()
    {
        // Returns the same enumeration whichever instance is asked, because it delegates to the
        // static method.
        return enumeration();
    }
}
