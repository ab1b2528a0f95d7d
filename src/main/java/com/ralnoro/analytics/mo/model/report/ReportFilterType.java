/*
 * Typesafe constants for the three things a report filter can select on, each identified by a
 * private int code and tested by identity in the isX methods. readResolve restores the shared
 * constant after deserialization so those identity tests keep working.
 */
package com.ralnoro.analytics.mo.model.report;

import java.io.Serializable;

/**
 * What a report filter selects on: a measure, a communication or a constraint.
 */
public class ReportFilterType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int MEASURE_CODE = 1;
    public static final int COMMUNICATION_CODE = 2;
    public static final int CONSTRAINT_CODE = 3;

    public static final ReportFilterType MEASURE = new ReportFilterType(MEASURE_CODE);
    public static final ReportFilterType COMMUNICATION = new ReportFilterType(COMMUNICATION_CODE);
    public static final ReportFilterType CONSTRAINT = new ReportFilterType(CONSTRAINT_CODE);

    /**
     * This must stay below the three constants, because static fields initialize in textual order
     * and an earlier position would fill the array with nulls.
     */
    private static final ReportFilterType[] ALL = { MEASURE, COMMUNICATION, CONSTRAINT };

    private final int code;

    private ReportFilterType (int code)
    {
        this.code = code;
    }

    public int getCode ()
    {
        return code;
    }

    public boolean isMeasure ()
    {
        return this == MEASURE;
    }

    public boolean isCommunication ()
    {
        return this == COMMUNICATION;
    }

    /** The filter of the communications (offers); the same as isCommunication. */
    public boolean isOffer ()
    {
        return isCommunication();
    }

    public boolean isConstraint ()
    {
        return this == CONSTRAINT;
    }

    /** Read back as the same constant. */
    private Object readResolve ()
    {
        // Matching on code means a deserialized COMMUNICATION (code 2) comes back as the shared
        // constant, so isCommunication and isOffer both still return true.
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].code == code) {
                return ALL[i];
            }
        }
        // An unmatched code returns the copy itself, for which every isX test is false.
        return this;
    }
}
