/*
 * Declares a delta-normal analysis with an input data set name, an interval, and conditional and
 * marginal factor lists. Its save and delete methods may throw RiskException.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Specifies a delta-normal analysis.
 */
public interface DeltaNormalAnalysis extends Analysis {

    public String getInputDS();

    public void setInputDS(String inputDS);

    public String getInterval();

    public void setInterval(String interval);

    public String[] getConditionalFactors();

    public MappedList getConditionalFactorsList();

    public String[] getMarginalFactors();

    public MappedList getMarginalFactorsList();

    /**
     * Factors can be set either as a String array or as a MappedList, and the getters also offer
     * both forms.
     */
    public void setConditionalFactors(String[] ds);

    public void setMarginalFactors(String[] ds);

    public void setConditionalFactors(MappedList ds);

    public void setMarginalFactors(MappedList ds);

    public String getObjectType();

    public void save() throws RiskException;

    public void delete() throws RiskException;

    public String toString();

}
