package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.util.client.UppercaseTreeMap;

/**
 * Clone is redeclared public so a pattern can be copied through this interface. Implementations
 * may still refuse by throwing CloneNotSupportedException, and callers must handle it.
 */
public interface MADataPatternBaseInterface extends Cloneable {
    /**
     * getVariableId() - get the variable on which this dataPattern operates.
     * 
     * @return java.lang.String the variable id containing the data.
     */
    public abstract String getVariableId();

    /**
     * Returns the subject ID that applies to this data pattern. Not all data
     * patterns have a subject ID in which case null should be returned
     * 
     * @return String
     */
    public abstract String getSubjectId();

    public abstract void setVariableId(String variableId) throws ApplicationException;

    /**
     * Get the list of tables required for _all_ operations on this data pattern
     * to complete in the fastest possible manner.
     * 
     * @return A java.util.List of MAQualifiedTableNameDO objects which, if
     *         known, indicate what base table is held where, including join
     *         information
     * 
     * @exception ApplicationException
     */
    public abstract java.util.List getTablesForFastPathQuery() throws ApplicationException;

    public abstract void setUploadTS(boolean isUpload) throws ApplicationException;

    /**
     * Takes the map of upload tables already known. MAQueryInterface has a method of the same name
     * that takes a String; the two are unrelated because that interface does not extend this one.
     */
    public abstract void generateUniqueUploadTableNames(UppercaseTreeMap uploadTables) throws ApplicationException;
    
    /**
     * Gives the upload manager that names the tables this uploads, and the object that asks (the query service).
     */
    public abstract void setUploadInformation(MATableUploadManager uploadManager, Object ref) throws ApplicationException;

    public Object clone() throws CloneNotSupportedException;
}
