package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * Transfer form of StatisticalCalculatorDO: the calculator's settings and the table statistics
 * that a size estimate starts from.
 */
public class StatisticalCalculatorVO extends BaseVO
{
    private static final long serialVersionUID = 1L;

    /** An index into StatisticalConst.NOMINAL_POWER_LEVELS. */
    public Integer nominalPowerLevel;
    public Double alpha;
    public Double nullProportionDifference;
    public String method;
    public Boolean override;

    public long numberOfSubjects;
    public int numberOfGroups;
    public double refProportion;
    public double propDifference;
    public int sides;
}
