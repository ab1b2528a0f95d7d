package com.ralnoro.analytics.mfg.warranty.metadata;

import java.io.Serializable;

/**
 * Pairs a Smart Object type name with the name of the tree it is stored in.
 */
public class SmartObjectTypeTreeAssoc
    implements Serializable
{
    private static final long serialVersionUID = 0x4040;

    private String _typeName;
    private String _treeName;

    /**
     * The values are not validated here.
     *
     * @param typeName
     *      the Smart Object type name
     * @param treeName
     *      the name of the tree for objects of that type
     */
    public SmartObjectTypeTreeAssoc(final String typeName,
                                    final String treeName)
    {
        // Nulls are stored as given. A null type name makes getTreeNameForType throw
        // NullPointerException when that entry is scanned.
        _typeName = typeName;
        _treeName = treeName;
    }

    /**
     * Accessor for type name
     *
     * @return Smart Object type
     */
    public String getTypeName()
    {
        return _typeName;
    }

    /**
     * Accessor for tree name
     *
     * @return tree name for the Smart Object type
     */
    public String getTreeName()
    {
        return _treeName;
    }

}
