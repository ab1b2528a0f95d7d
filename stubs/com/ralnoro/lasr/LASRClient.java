/*
 * Client that connects to nothing: each call that would run a server action throws LASRException,
 * the setters for host, port and the like only store values, and the attribute and event-handler
 * calls do nothing.
 */
package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRClient.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRClient implements com.ralnoro.lasr.LASRClientInterface {

    private java.lang.String pLASRFileName;
    private java.lang.String pLASRKeyCommand;
    private java.lang.String pHost;
    private int pPort;
    private int pSocketTimeout;
    private int pSocketRetries;
    private java.lang.String pUsername;

    public LASRClient() {
    }

    /**
     * The copy constructor copies nothing, so the new client starts with empty fields rather than
     * those of the argument.
     */
    public LASRClient(com.ralnoro.lasr.LASRClient p0) {
    }

    public void addActionEventHandler(java.lang.Object p0) {
    }

    public void cancel() throws java.io.IOException {
    }

    public com.ralnoro.lasr.messages.LASRSchemaDefinitionInfo defineSchema(java.lang.String p0, com.ralnoro.lasr.LASRSchemaDefinitionOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public void directLASR(java.lang.String p0, com.ralnoro.lasr.LASRDirectOptions p1) {
    }

    public com.ralnoro.lasr.messages.LASRFetchResultSet fetchResultSet(java.lang.String p0, com.ralnoro.lasr.LASRFetchOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public com.ralnoro.lasr.messages.LASRFetchInfo fetchRows(java.lang.String p0, com.ralnoro.lasr.LASRFetchOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public java.lang.Object getAttribute(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public com.ralnoro.lasr.messages.LASRColInfo[] getColumnInfo(java.lang.String p0) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public com.ralnoro.lasr.messages.LASRColInfo[] getColumnInfo(java.lang.String p0, com.ralnoro.lasr.LASRActionOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    /**
     * Returns null whatever table is named, so a caller that iterates the result needs a null
     * check here.
     */
    public java.util.List<com.ralnoro.lasr.messages.LASRColInfo> getColumnInfoAsList(java.lang.String p0) {
        return null;
    }

    public com.ralnoro.lasr.messages.LASRDistinctCountInfo[] getDistinctCount(java.lang.String p0, com.ralnoro.lasr.LASRDistinctCountOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public java.util.List<com.ralnoro.lasr.messages.LASRClassInfo> getFrequencyAsList(java.lang.String p0, com.ralnoro.lasr.LASRFrequencyOptions p1) {
        return null;
    }

    public java.lang.String getHost() throws java.io.IOException {
        return pHost;
    }

    public java.lang.String getLASRFileName() {
        return pLASRFileName;
    }

    public com.ralnoro.lasr.messages.LASRMDSummaryInfo[] getMDSummary(java.lang.String p0, com.ralnoro.lasr.LASRMDSummaryOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public long getNumRows(java.lang.String p0) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public long getNumRows(java.lang.String p0, com.ralnoro.lasr.LASRActionOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public long getNumRows(java.lang.String p0, com.ralnoro.lasr.LASRFetchOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public int getPort() throws java.io.IOException {
        return pPort;
    }

    public com.ralnoro.lasr.messages.LASRServerInfo getServerInfo() throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public com.ralnoro.lasr.messages.LASRVarInfo[] getSummary(java.lang.String p0, com.ralnoro.lasr.LASRSummaryOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public com.ralnoro.lasr.messages.LASRTableInfo[] getTableInfo() throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public com.ralnoro.lasr.messages.LASRTableInfo[] getTableInfo(com.ralnoro.lasr.LASRActionOptions p0) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public com.ralnoro.lasr.messages.LASRTableInfo getTableInfo(java.lang.String p0) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public com.ralnoro.lasr.messages.LASRTableInfo getTableInfo(java.lang.String p0, com.ralnoro.lasr.LASRActionOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    private java.util.List<com.ralnoro.lasr.messages.LASRTableInfo> lTableInfoAsList;

    /**
     * Unlike the getTableInfo overloads, which throw, this creates an empty list on first call and
     * then keeps returning that same list, so anything a caller adds to it is still there on later
     * calls.
     */
    public java.util.List<com.ralnoro.lasr.messages.LASRTableInfo> getTableInfoAsList() {
        if (lTableInfoAsList == null) {
            lTableInfoAsList = new java.util.ArrayList<com.ralnoro.lasr.messages.LASRTableInfo>();
        }
        return lTableInfoAsList;
    }

    public com.ralnoro.lasr.messages.LASRTopKInfo[] getTopK(java.lang.String p0, com.ralnoro.lasr.LASRTopKOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public com.ralnoro.lasr.messages.LASRGroupByInfo groupBy(java.lang.String p0, com.ralnoro.lasr.LASRGroupByOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public com.ralnoro.lasr.messages.LASRPartitionTableInfo partitionTable(java.lang.String p0, com.ralnoro.lasr.LASRPartitionOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public void promoteTempTable(java.lang.String p0, com.ralnoro.lasr.LASRPromoteTempTableOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public void removeTable(java.lang.String p0) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public void removeTable(java.lang.String p0, com.ralnoro.lasr.LASRActionOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public com.ralnoro.lasr.messages.LASRScoringInfo score(java.lang.String p0, com.ralnoro.lasr.LASRScoringOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public void setAttribute(java.lang.String p0, java.lang.String p1, com.ralnoro.lasr.authorization.service.AuthorizationService p2) {
    }

    public void setAttribute(java.lang.String p0, java.lang.String p1, com.ralnoro.services.information.metadata.PhysicalTableInterface p2) {
    }

    public void setAttribute(java.lang.String p0, java.lang.String p1, java.util.Map<java.lang.String,java.lang.String> p2) {
    }

    public void setHost(java.lang.String p0) {
        this.pHost = p0;
    }

    public void setLASRFileName(java.lang.String p0) {
        this.pLASRFileName = p0;
    }

    public void setLASRKeyCommand(java.lang.String p0) {
        this.pLASRKeyCommand = p0;
    }

    public void setPort(int p0) {
        this.pPort = p0;
    }

    /**
     * Throws LASRException instead of storing the count, while setSocketTimeout just below stores
     * its value.
     */
    public void setSocketRetries(int p0) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public void setSocketTimeout(int p0) {
        this.pSocketTimeout = p0;
    }

    public void setTableLifetime(java.lang.String p0, com.ralnoro.lasr.LASRActionOptions p1) throws com.ralnoro.lasr.LASRException, java.io.IOException {
        throw new LASRException("No LASR server is reachable from this client");
    }

    public void setUsername(java.lang.String p0) {
        this.pUsername = p0;
    }
}
