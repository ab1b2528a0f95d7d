package com.ralnoro.analytics.modelmanager.core;

public class SummaryDetail
{
    public SummaryDetail() { }
    public SummaryDetail(short a0, short a1, short a2, short a3, short a4, short a5, short a6, short a7, short a8, short a9, short a10, int a11, int a12, java.util.Map a13, java.util.Map a14) { }
    private java.lang.Object trackCnt;
    private java.lang.Object targetVars;
    private java.lang.Object targetVarCnt;
    private java.lang.Object scoringTaskCnt;
    private java.lang.Object reportCnt;
    private java.lang.Object modelCnt;
    private java.lang.Object madExcluded;
    private java.lang.Object madBucket6;
    private java.lang.Object madBucket5;
    private java.lang.Object madBucket4;
    private java.lang.Object madBucket3;
    private java.lang.Object madBucket2;
    private java.lang.Object madBucket1;
    private java.lang.Object inputVars;
    private java.lang.Object inputVarCnt;
    public <T> T getInputVarCnt()
    {
        return (T) inputVarCnt;
    }
    public <T> T getInputVars()
    {
        return (T) inputVars;
    }
    public <T> T getMadBucket1()
    {
        return (T) madBucket1;
    }
    public <T> T getMadBucket2()
    {
        return (T) madBucket2;
    }
    public <T> T getMadBucket3()
    {
        return (T) madBucket3;
    }
    public <T> T getMadBucket4()
    {
        return (T) madBucket4;
    }
    public <T> T getMadBucket5()
    {
        return (T) madBucket5;
    }
    public <T> T getMadBucket6()
    {
        return (T) madBucket6;
    }
    public <T> T getMadExcluded()
    {
        return (T) madExcluded;
    }
    public <T> T getModelCnt()
    {
        return (T) modelCnt;
    }
    public <T> T getReportCnt()
    {
        return (T) reportCnt;
    }
    public <T> T getScoringTaskCnt()
    {
        return (T) scoringTaskCnt;
    }
    public <T> T getTargetVarCnt()
    {
        return (T) targetVarCnt;
    }
    public <T> T getTargetVars()
    {
        return (T) targetVars;
    }
    public <T> T getTrackCnt()
    {
        return (T) trackCnt;
    }
}
