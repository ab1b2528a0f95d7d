package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRMDSummaryInfo.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRMDSummaryInfo extends ResponseMessage {

    private com.ralnoro.lasr.messages.LASRVarInfo[] pVarInfo;
    private int pActualResponseCount;

    public LASRMDSummaryInfo() {
    }

    public com.ralnoro.lasr.messages.LASRVarInfo[] getVarInfo() {
        return pVarInfo;
    }

    public void setActualResponseCount(int p0) {
        this.pActualResponseCount = p0;
    }

    public void setGroupByVarNames(java.lang.Object p0) {
    }

    public void setVarInfo(com.ralnoro.lasr.messages.LASRVarInfo[] p0) {
        this.pVarInfo = p0;
    }
}
