package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRClientInterface.
 * Only the members that the suite calls; no server is reached here.
 */
public interface LASRClientInterface {

    public com.ralnoro.lasr.messages.LASRSchemaDefinitionInfo defineSchema(java.lang.String p0, com.ralnoro.lasr.LASRSchemaDefinitionOptions p1) throws com.ralnoro.lasr.LASRException;

    public void directLASR(java.lang.String p0, com.ralnoro.lasr.LASRDirectOptions p1);

    public com.ralnoro.lasr.messages.LASRFetchResultSet fetchResultSet(java.lang.String p0, com.ralnoro.lasr.LASRFetchOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException;

    public com.ralnoro.lasr.messages.LASRFetchInfo fetchRows(java.lang.String p0, com.ralnoro.lasr.LASRFetchOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException;

    public java.lang.Object getAttribute(java.lang.String p0, java.lang.String p1);

    public com.ralnoro.lasr.messages.LASRColInfo[] getColumnInfo(java.lang.String p0, com.ralnoro.lasr.LASRActionOptions p1) throws com.ralnoro.lasr.LASRException;

    public java.util.List<com.ralnoro.lasr.messages.LASRColInfo> getColumnInfoAsList(java.lang.String p0);

    public java.util.List<com.ralnoro.lasr.messages.LASRClassInfo> getFrequencyAsList(java.lang.String p0, com.ralnoro.lasr.LASRFrequencyOptions p1);

    public long getNumRows(java.lang.String p0) throws com.ralnoro.lasr.LASRException;

    public long getNumRows(java.lang.String p0, com.ralnoro.lasr.LASRActionOptions p1) throws com.ralnoro.lasr.LASRException;

    public com.ralnoro.lasr.messages.LASRServerInfo getServerInfo() throws com.ralnoro.lasr.LASRException;

    public com.ralnoro.lasr.messages.LASRVarInfo[] getSummary(java.lang.String p0, com.ralnoro.lasr.LASRSummaryOptions p1) throws com.ralnoro.lasr.LASRException;

    public com.ralnoro.lasr.messages.LASRTableInfo getTableInfo(java.lang.String p0) throws com.ralnoro.lasr.LASRException;

    public java.util.List<com.ralnoro.lasr.messages.LASRTableInfo> getTableInfoAsList();

    default com.ralnoro.lasr.messages.LASRPartitionTableInfo partitionTable(java.lang.String p0, com.ralnoro.lasr.LASRPartitionOptions p1) throws com.ralnoro.lasr.LASRException {
        return null;
    }

    default void promoteTempTable(java.lang.String p0, com.ralnoro.lasr.LASRPromoteTempTableOptions p1) throws com.ralnoro.lasr.LASRException {
    }

    default void removeTable(java.lang.String p0) throws com.ralnoro.lasr.LASRException {
    }

    public com.ralnoro.lasr.messages.LASRScoringInfo score(java.lang.String p0, com.ralnoro.lasr.LASRScoringOptions p1) throws com.ralnoro.lasr.LASRException;
}
