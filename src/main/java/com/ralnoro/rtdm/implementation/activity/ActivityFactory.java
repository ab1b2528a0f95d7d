package com.ralnoro.rtdm.implementation.activity;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;

/**
 * Makes the activities that the cache holds from their metadata: the executable form that the
 * engine calls and the design-time form that the design tools ask.
 */
public interface ActivityFactory
{
    /**
     * The kinds of activity, told from the executable class that an activity's metadata names:
     * SAS (DS2 package) activities, code activities, the general table I/O activity, and the other
     * (Java) activities.
     */
    enum Type
    {
        SAS, Code, GeneralIO, Java;

        public static Type fromExecutableName(String javaClassName)
        {
            String name = javaClassName == null ? "" : javaClassName.substring(javaClassName.lastIndexOf('.') + 1);
            if (name.equals("SASActivity") || name.equals("DS2Activity") || name.equals("SASScoringExecution"))
            {
                return SAS;
            }
            if (name.equals("CodeActivity"))
            {
                return Code;
            }
            if (name.equals("GeneralIOExec"))
            {
                return GeneralIO;
            }
            return Java;
        }

        public static Type getType(ActivityDefinition metadata)
        {
            return fromExecutableName(metadata.getJavaClassName());
        }
    }

    ExecutableActivity createExecutableActivity(ActivityDefinition metadata) throws RTDMException;

    DesigntimeActivity createDesigntimeActivity(ActivityDefinition metadata) throws RTDMException;
}
