/*
 * Records one use of a shared definition; its fields are set through the constructors or plain
 * setters, which do no checks.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Date;

/**
 * One use of a shared definition: the business context (and subject) that it is shared in, who
 * shared it and when.
 */
public class SharedDefinitionUseDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _businessContextId;
    private String _subjectId;
    private String _sharedBy;
    private Date _dateShared;

    /**
     * Leaves every field null, for callers that fill it through the setters.
     */
    public SharedDefinitionUseDO() {
    }

    /**
     * Stamps the share time with the current clock; the sharing user stays null until setSharedBy
     * is called.
     */
    public SharedDefinitionUseDO(String businessContextId, String subjectId) {
        _businessContextId = businessContextId;
        _subjectId = subjectId;
        _dateShared = new Date();
    }

    public String getBusinessContextId() { return _businessContextId; }
    public void setBusinessContextId(String id) { _businessContextId = id; }

    public String getSubjectId() { return _subjectId; }
    public void setSubjectId(String id) { _subjectId = id; }

    public String getSharedBy() { return _sharedBy; }
    public void setSharedBy(String user) { _sharedBy = user; }

    public Date getDateShared() { return _dateShared; }
    public void setDateShared(Date date) { _dateShared = date; }

    /**
     * Joins the two ids with a slash, e.g. context "bc1" and subject "s2" give "bc1/s2"; a null id
     * prints as "null".
     */
    public String toString() {
        return _businessContextId + "/" + _subjectId;
    }
}
