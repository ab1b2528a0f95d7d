/*
 * Read-only summary of counts, each returned as a short, for models, reports, tracks and scoring
 * tasks. It also gives maps of target and input variables and a series of MAD counts split by the
 * ranges in their names.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import java.util.Map;

public interface SummaryDetailsReport
{
    public short getModelCount();

    public short getReportCount();

    public short getTrackCount();

    public short getScoringTaskCount();

    public Map getTargetVariables();

    public Map getInputVariables();

    public short getMADExcluded();

    public short getMAD1_90();

    public short getMAD91_180();

    public short getMAD181_270();

    public short getMAD271_365();

    public short getMAD366_760();

    public short getMAD760();

}
