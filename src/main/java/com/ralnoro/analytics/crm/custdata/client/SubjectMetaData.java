/*
 * Carries a subject's metadata between callers as a plain serializable bean: every field is a
 * string or a raw list with a matching getter and setter, except the subject id, which only the
 * constructor sets. Nothing is validated or derived, so each getter returns exactly what was last
 * stored, and unset fields read as null.
 */
package com.ralnoro.analytics.crm.custdata.client;

/**
 * The metadata of a subject: its table, and where its contact history, responses and presented
 * treatments are kept (connect statement, schema, table, libname, libref and var info id of each).
 */
public class SubjectMetaData implements java.io.Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The contact history, presented treatments and responses stores each use the same six fields
     * (connect statement, schema, table, libname, libref and var info id), and each field is set
     * separately, so a caller that fills one store leaves the other two null.
     */
    private String _contactHistoryConnectStatement;
    private String _contactHistorySchema;
    private String _contactHistoryTable;
    private String _contactHistoryTableLibname;
    private String _contactHistoryTableLibref;
    private String _contactHistoryVarInfoId;
    private String _presentedTreatmentsConnectStatement;
    private String _presentedTreatmentsSchema;
    private String _presentedTreatmentsTable;
    private String _presentedTreatmentsTableLibname;
    private String _presentedTreatmentsTableLibref;
    private String _presentedTreatmentsVarInfoId;
    private String _responsesConnectStatement;
    private String _responsesSchema;
    private String _responsesTable;
    private String _responsesTableLibname;
    private String _responsesTableLibref;
    private String _responsesVarInfoId;
    /**
     * The subject's own table name, kept apart from the three stores above.
     */
    private String _tableName;
    /**
     * A raw list, so its element type is not checked; it is stored and returned by reference, and
     * changes made through the returned list show here.
     */
    private java.util.List _clusterVarList;

    /**
     * Leaves the subject id null, and since the class has no setter for it, it stays null for the
     * life of the object.
     */
    public SubjectMetaData() {
    }

    /**
     * The only place the subject id is assigned; the field is declared further down, which Java
     * allows for instance fields.
     */
    public SubjectMetaData(String subjectId) {
        _subjectId = subjectId;
    }

    /**
     * Returns the same list object last passed to setClusterVarList, or null if none was set.
     */
    public java.util.List getClusterVarList() { return _clusterVarList; }
    public void setClusterVarList(java.util.List value) { _clusterVarList = value; }
    public String getContactHistoryConnectStatement() { return _contactHistoryConnectStatement; }
    public void setContactHistoryConnectStatement(String value) { _contactHistoryConnectStatement = value; }
    public String getContactHistorySchema() { return _contactHistorySchema; }
    public void setContactHistorySchema(String value) { _contactHistorySchema = value; }
    public String getContactHistoryTable() { return _contactHistoryTable; }
    public void setContactHistoryTable(String value) { _contactHistoryTable = value; }
    public String getContactHistoryTableLibname() { return _contactHistoryTableLibname; }
    public void setContactHistoryTableLibname(String value) { _contactHistoryTableLibname = value; }
    public String getContactHistoryTableLibref() { return _contactHistoryTableLibref; }
    public void setContactHistoryTableLibref(String value) { _contactHistoryTableLibref = value; }
    public String getContactHistoryVarInfoId() { return _contactHistoryVarInfoId; }
    public void setContactHistoryVarInfoId(String value) { _contactHistoryVarInfoId = value; }
    public String getPresentedTreatmentsConnectStatement() { return _presentedTreatmentsConnectStatement; }
    public void setPresentedTreatmentsConnectStatement(String value) { _presentedTreatmentsConnectStatement = value; }
    public String getPresentedTreatmentsSchema() { return _presentedTreatmentsSchema; }
    public void setPresentedTreatmentsSchema(String value) { _presentedTreatmentsSchema = value; }
    public String getPresentedTreatmentsTable() { return _presentedTreatmentsTable; }
    public void setPresentedTreatmentsTable(String value) { _presentedTreatmentsTable = value; }
    public String getPresentedTreatmentsTableLibname() { return _presentedTreatmentsTableLibname; }
    public void setPresentedTreatmentsTableLibname(String value) { _presentedTreatmentsTableLibname = value; }
    public String getPresentedTreatmentsTableLibref() { return _presentedTreatmentsTableLibref; }
    public void setPresentedTreatmentsTableLibref(String value) { _presentedTreatmentsTableLibref = value; }
    public String getPresentedTreatmentsVarInfoId() { return _presentedTreatmentsVarInfoId; }
    public void setPresentedTreatmentsVarInfoId(String value) { _presentedTreatmentsVarInfoId = value; }
    public String getResponsesConnectStatement() { return _responsesConnectStatement; }
    public void setResponsesConnectStatement(String value) { _responsesConnectStatement = value; }
    public String getResponsesSchema() { return _responsesSchema; }
    public void setResponsesSchema(String value) { _responsesSchema = value; }
    public String getResponsesTable() { return _responsesTable; }
    public void setResponsesTable(String value) { _responsesTable = value; }
    public String getResponsesTableLibname() { return _responsesTableLibname; }
    public void setResponsesTableLibname(String value) { _responsesTableLibname = value; }
    public String getResponsesTableLibref() { return _responsesTableLibref; }
    public void setResponsesTableLibref(String value) { _responsesTableLibref = value; }
    public String getResponsesVarInfoId() { return _responsesVarInfoId; }
    public void setResponsesVarInfoId(String value) { _responsesVarInfoId = value; }
    public String getTableName() { return _tableName; }
    public void setTableName(String value) { _tableName = value; }

    /**
     * The two engine strings are stored independently; setting one never changes the other.
     */
    private String _engine;
    private String _chEngine;
    /**
     * Like the cluster list, a raw list kept by reference, with no copy on set or get.
     */
    private java.util.List _optimizationVarList;
    private String _subjectId;

    public String getEngine() {
        return _engine;
    }

    public void setEngine(String engine) {
        _engine = engine;
    }

    public String getChEngine() {
        return _chEngine;
    }

    public void setChEngine(String chEngine) {
        _chEngine = chEngine;
    }

    public java.util.List getOptimizationVarList() {
        return _optimizationVarList;
    }

    public void setOptimizationVarList(java.util.List optimizationVarList) {
        _optimizationVarList = optimizationVarList;
    }

    /**
     * Read-only: the value fixed by the constructor, or null after the no-argument one.
     */
    public String getSubjectId() {
        return _subjectId;
    }
}
