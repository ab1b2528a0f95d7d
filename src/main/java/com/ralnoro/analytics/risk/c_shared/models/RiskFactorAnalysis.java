/*
 * A risk factor analysis holding a list of RFVector entries and an evaluation date, which can be
 * set either as a Date or as a double.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.util.Date;
import java.util.List;

public interface RiskFactorAnalysis extends Analysis
{
    List<RFVector> getRiskFactors();   
    void setRiskFactors(List<RFVector> rfList);
    /**
     * Sits next to setRiskFactors, which replaces the whole list, while this one takes a list to
     * add.
     */
    void addRiskFactors(List<RFVector> rfList);

    Date getEvalDate();
    void setEvalDate(Date evalDate);
    /**
     * A double overload of setEvalDate; this interface does not define how the double maps to a
     * date.
     */
    void setEvalDate(double doubleEvalDate);

}
