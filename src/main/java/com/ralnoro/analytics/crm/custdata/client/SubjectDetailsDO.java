/*
 * Combines a SubjectDO, its SubjectMetaData and a key list into one object with no setters of its
 * own. Id, name, prefix and code come from the SubjectDO; contact history, responses, presented
 * treatment and table name details come from the metadata; keys come back as stored. References
 * are kept, not copied, so later changes to those objects show through.
 */
package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.List;

public class SubjectDetailsDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private SubjectDO _sdo;

    private SubjectMetaData _metadata;

    private List _keyList;

    /**
     * Constructor takes set of related objects
     */
    public SubjectDetailsDO(SubjectDO sdo, SubjectMetaData meta, List keys) {
        // A null subject or metadata is accepted here but makes every getter that delegates to it
        // throw NullPointerException.
        _sdo = sdo;
        _metadata = meta;
        _keyList = keys;
    }

    public String getContactHistoryConnectStatement() {
        // Contact history values are read from the metadata on every call, and nothing is cached
        // here.
        return _metadata.getContactHistoryConnectStatement();
    }

    public String getContactHistorySchema() {
        return _metadata.getContactHistorySchema();
    }

    public String getContactHistoryTable() {
        return _metadata.getContactHistoryTable();
    }

    public String getContactHistoryTableLibname() {
        return _metadata.getContactHistoryTableLibname();
    }

    public String getContactHistoryTableLibref() {
        return _metadata.getContactHistoryTableLibref();
    }

    public String getContactHistoryVarInfoId() {
        return _metadata.getContactHistoryVarInfoId();
    }

    public String getResponsesConnectStatement() {
        return _metadata.getResponsesConnectStatement();
    }

    public String getResponsesSchema() {
        return _metadata.getResponsesSchema();
    }

    public String getResponsesTable() {
        return _metadata.getResponsesTable();
    }

    public String getResponsesTableLibname() {
        return _metadata.getResponsesTableLibname();
    }

    public String getResponsesTableLibref() {
        return _metadata.getResponsesTableLibref();
    }

    public String getResponsesVarInfoId() {
        return _metadata.getResponsesVarInfoId();
    }

    public String getTableName() {
        return _metadata.getTableName();
    }

    public String getId() {
        return _sdo.getId();
    }

    public String getMetadataTablePrefix() {
        return _sdo.getMetadataTablePrefix();
    }

    public String getName() {
        return _sdo.getName();
    }

    public List getKeys() {
        // Returns the very list passed to the constructor, so a caller that changes it changes
        // this object's keys.
        return _keyList;
    }

    /**
     * @return the code for the Subject
     */
    public int getCode() {
        // Gives -1 when the subject has no code assigned, otherwise a value from 0 to 99, as
        // SubjectDO.setCode enforces.
        return _sdo.getCode();
    }

    public String getPresentedTreatmentsConnectStatement() {
        // Like the other metadata getters, this reflects the metadata object's state at call time.
        return _metadata.getPresentedTreatmentsConnectStatement();
    }

    public String getPresentedTreatmentsSchema() {
        return _metadata.getPresentedTreatmentsSchema();
    }

    public String getPresentedTreatmentsTable() {
        return _metadata.getPresentedTreatmentsTable();
    }

    public String getPresentedTreatmentsTableLibname() {
        return _metadata.getPresentedTreatmentsTableLibname();
    }

    public String getPresentedTreatmentsTableLibref() {
        return _metadata.getPresentedTreatmentsTableLibref();
    }

    public String getPresentedTreatmentsVarInfoId() {
        return _metadata.getPresentedTreatmentsVarInfoId();
    }

}
