package com.ralnoro.rtdm.smartobj.serializable;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The kinds of smart object that a decision repository holds. An object's type is stored in the
 * repository as the type's text (its name); fromString reads it back.
 */
public enum RDMSmartType
{
    FLOW,
    ACTIVITY,
    EVENT,
    VARIABLE,
    RESOURCE;

    /**
     * The type whose text is the given one (in any case), or null when none is.
     */
    public static RDMSmartType fromString(String text)
    {
        if (null == text) {
            return null;
        }
        for (RDMSmartType curType : values()) {
            if (curType.toString().equalsIgnoreCase(text)) {
                return curType;
            }
        }
        return null;
    }

    /**
     * The types of the objects that can hold an object of the given type among their child
     * items: a flow holds activities, events, variables, resources and other flows (its
     * subflows); an activity holds the resources it uses.
     */
    public static Set<RDMSmartType> getParentTypes(RDMSmartType type)
    {
        if (null == type) {
            return Collections.emptySet();
        }
        switch (type) {
        case RESOURCE:
            return EnumSet.of(FLOW, ACTIVITY);
        default:
            return EnumSet.of(FLOW);
        }
    }
}
