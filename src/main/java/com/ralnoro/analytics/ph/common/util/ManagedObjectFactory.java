package com.ralnoro.analytics.ph.common.util;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.util.Locale;

/**
 * Relates the decision objects to the kinds of smart object that the repository keeps them as.
 */
public final class ManagedObjectFactory
{
    private ManagedObjectFactory()
    {
    }

    /**
     * The smart type of the object: flow, event, activity, (global) variable or resource.
     *
     * @throws IllegalArgumentException for another kind of object
     */
    public static RDMSmartType managedObjectToSmartType(ManagedObjectType mo)
    {
        if (mo instanceof FlowDefinition)
        {
            return RDMSmartType.FLOW;
        }
        if (mo instanceof EventDefinition)
        {
            return RDMSmartType.EVENT;
        }
        if (mo instanceof ActivityDefinition)
        {
            return RDMSmartType.ACTIVITY;
        }
        if (mo instanceof GlobalVariableDefinition)
        {
            return RDMSmartType.VARIABLE;
        }
        if (mo instanceof SystemResourceDefinitionType)
        {
            return RDMSmartType.RESOURCE;
        }
        throw new IllegalArgumentException("No smart type for " + (mo == null ? "null" : mo.getClass().getName()));
    }

    /**
     * The data type of a type name as a declaration writes it, in any case (int, float, string,
     * boolean, datetime, table).
     */
    public static DataTypes stringToDataTypes(String typeName)
    {
        return DataTypes.fromValue(typeName.toUpperCase(Locale.ENGLISH));
    }
}
