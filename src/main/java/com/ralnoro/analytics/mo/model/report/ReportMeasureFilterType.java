package com.ralnoro.analytics.mo.model.report;

import java.io.Serializable;

/**
 * A measure that a report's measure filter offers: the offers, the objective, the return on
 * investment or the secondary objective (codes 0 to 3, as the client labels them).
 */
public class ReportMeasureFilterType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int OFFERS_CODE = 0;
    public static final int OBJECTIVE_CODE = 1;
    public static final int ROI_CODE = 2;
    public static final int SECONDARY_OBJECTIVE_CODE = 3;

    public static final ReportMeasureFilterType OFFERS = new ReportMeasureFilterType(OFFERS_CODE);
    public static final ReportMeasureFilterType OBJECTIVE = new ReportMeasureFilterType(OBJECTIVE_CODE);
    public static final ReportMeasureFilterType ROI = new ReportMeasureFilterType(ROI_CODE);
    public static final ReportMeasureFilterType SECONDARY_OBJECTIVE = new ReportMeasureFilterType(SECONDARY_OBJECTIVE_CODE);

    private static final ReportMeasureFilterType[] ALL = { OFFERS, OBJECTIVE, ROI, SECONDARY_OBJECTIVE };

    private final int code;

    private ReportMeasureFilterType (int code)
    {
        this.code = code;
    }

    public int getCode ()
    {
        return code;
    }

    /** Read back as the same constant. */
    private Object readResolve ()
    {
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].code == code) {
                return ALL[i];
            }
        }
        return this;
    }
}
