package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * Being a data pattern, a table set can be cloned and used wherever a MADataPatternBaseInterface
 * is expected. Here setSubjectId declares no exception, unlike the one in MAQueryInterface.
 */
public interface MATableSetInterface extends MADataPatternBaseInterface {

    /**
     * setSubjectId() - Set the subject id on which this table set is operating
     * @param subjectId
     */
    public abstract void setSubjectId(String subjectId);

    /**
     * getSubjectId() - get the subjectId on which this table set is operating.
     */
    public abstract String getSubjectId();

    /**
     * setTableName() - set the table that will be queried.
     * @param newName table name.
     */
    public abstract void setTableName(String newName);

    /**
     * getTableName() - get the name of the table on which the current object is
     * defined.
     * @return tableName the name of the table on which the object is defined.
     */
    public abstract String getTableName();

    /**
     * The upload table name is held apart from the table name set by setTableName, so setting one
     * does not change the other.
     */
    public abstract void setUploadTableName(String uploadTableName);

    public abstract String getUploadTableName();

    /**
     * Set a flag which negates the sense of the table set. Instead of fetching
     * subjects from this table set, remove them from the original list.
     */
    public abstract void setIsNotIn(boolean isNot);

    /**
     * retrieve the flag in the table set which negates the sense of the
     * table set. When true, the table set is operative on an AND NOT condition
     * within the query, otherwise it is operating on an IN EXISTS condition.
     */
    public abstract boolean isNotIn();

    /**
     * Untyped and throwing nothing here, unlike the MAQueryInterface pair of the same name.
     * Callers must cast the result.
     */
    public abstract Object getInterface();

    public abstract void setInterface(Object inter);

    /**
     * setVariableIdList() - set the IDs that return their varName for query processing.
     * @param varIds
     */
    public abstract void setVariableIdList(java.util.List varIds);

    /**
     * getVariableIdList() - get set of IDs that return their varName for query processing.
     * @return java.util.List
     */
    public abstract java.util.List getVariableIdList();

    /**
     * setSubjectIdForQuery() - set the subject ID used for querying (typically in rendering
     * a query joining subjects).  
     * @param subject
     */
    public abstract void setSubjectIdForQuery(String subject) throws ApplicationException;

    /**
     * getSubjectIdForQuery() - get the subject ID used for querying (typically in rendering
     * a query joining two lists)
     * @return String
     */
    public abstract String getSubjectIdForQuery() throws ApplicationException;

    /**
     * This interface offers no getter, so callers cannot read back whether join optimization was
     * forbidden.
     */
    public abstract void setForbidJoinOptimizer(boolean forbid);

    /** @return true if the table set's tables are uploaded */
    public abstract boolean isUploadTS();

    /** @return the name of the member (the table set's member table) */
    public abstract String getMemberName();
}
