/*
 * Set only through the constructor, since there are no setters. The maps are stored and returned
 * as the same objects, so changes made through them show in this summary.
 */
package com.ralnoro.analytics.modelmanager.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The counts that the repository summary holds for one folder and all below it: tracks, models, reports,
 * scoring tasks, the models in each MAD bucket, and the input and target variables with their use counts.
 */
public class SummaryDetail implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Short counts hold at most 32767, so a caller narrowing a larger count wraps it: (short)
     * 40000 gives -25536.
     */
    private short trackCnt;
    private short modelCnt;
    private short reportCnt;
    private short scoringTaskCnt;
    private short madExcluded;
    private short madBucket1;
    private short madBucket2;
    private short madBucket3;
    private short madBucket4;
    private short madBucket5;
    private short madBucket6;
    /**
     * The variable counts are ints and are kept as given, not computed from the sizes of the maps
     * below.
     */
    private int inputVarCnt;
    private int targetVarCnt;
    /**
     * These start as empty maps so that an object from the no-argument constructor returns
     * non-null maps; the full constructor replaces them with its arguments, null included.
     */
    private Map inputVars = new HashMap();
    private Map targetVars = new HashMap();

    /**
     * Leaves every count at zero and both maps empty.
     */
    public SummaryDetail() { }

    /**
     * Many arguments share a type, so swapped arguments still compile; their order follows the
     * field order above.
     */
    public SummaryDetail(short trackCnt, short modelCnt, short reportCnt, short scoringTaskCnt, short madExcluded,
                         short madBucket1, short madBucket2, short madBucket3, short madBucket4, short madBucket5,
                         short madBucket6, int inputVarCnt, int targetVarCnt, Map inputVars, Map targetVars)
    {
        this.trackCnt = trackCnt;
        this.modelCnt = modelCnt;
        this.reportCnt = reportCnt;
        this.scoringTaskCnt = scoringTaskCnt;
        this.madExcluded = madExcluded;
        this.madBucket1 = madBucket1;
        this.madBucket2 = madBucket2;
        this.madBucket3 = madBucket3;
        this.madBucket4 = madBucket4;
        this.madBucket5 = madBucket5;
        this.madBucket6 = madBucket6;
        this.inputVarCnt = inputVarCnt;
        this.targetVarCnt = targetVarCnt;
        this.inputVars = inputVars;
        this.targetVars = targetVars;
    }

    public short getTrackCnt() { return trackCnt; }
    public short getModelCnt() { return modelCnt; }
    public short getReportCnt() { return reportCnt; }
    public short getScoringTaskCnt() { return scoringTaskCnt; }
    public short getMadExcluded() { return madExcluded; }
    public short getMadBucket1() { return madBucket1; }
    public short getMadBucket2() { return madBucket2; }
    public short getMadBucket3() { return madBucket3; }
    public short getMadBucket4() { return madBucket4; }
    public short getMadBucket5() { return madBucket5; }
    public short getMadBucket6() { return madBucket6; }
    public int getInputVarCnt() { return inputVarCnt; }
    public int getTargetVarCnt() { return targetVarCnt; }
    public Map getInputVars() { return inputVars; }
    public Map getTargetVars() { return targetVars; }
}
