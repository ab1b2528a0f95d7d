package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * Links a from subject held in one object to a to subject held in another. The subject rule
 * decides which of the mapped objects are kept when execute runs.
 */
public interface MAMapInterface {

    /**
     * These are the only values meant for setSubjectRule, and the interface itself does not check
     * them. They start at 1, so an int left at its default of 0 matches no rule. Renumbering them
     * changes the meaning of any rule value already stored or passed elsewhere.
     */
    public static final int MAMAP_ANY = 1;
    public static final int MAMAP_MORETHANONE = 2;
    public static final int MAMAP_ONE = 3;
    public static final int MAMAP_NONE = 4;
    public static final int MAMAP_ALL = 5;

    /**
     * setFromSubjectId()
     * @param subjectId the subjectid to map from.
     */
    public abstract void setFromSubjectId(String subjectId);

    /**
     * getFromSubjectId()
     * @return subjectId in the form of a string to be used for the mapping.
     */
    public abstract String getFromSubjectId();

    /**
     * setFromObject() - set the Object which the subject to map is
     * contained within.
     * @param fromObject A Datapattern object, like MAFilter or MAFunction, or a MAQuery.
     * @throws ApplicationException
     */
    public abstract void setFromObject(Object fromObject) throws ApplicationException;

    /**
     * getFromObject() - get the Object which the subject to map is
     * contained within.
     * @return object. A DataPattern object, like MAFilter or MAFunction.
     */
    public abstract Object getFromObject();

    /**
     * setSubjectRule() - The subjectRule is used to specify which of the
     * to objects that are mapped from, are to be kept in the operation.
     * @param subjectRule one of the MAMAP_ constants
     */
    public abstract void setSubjectRule(int subjectRule);

    /**
     * getSubjectRule() - get the subjectRule to specify which of
     * the to objects that are mapped from, are to be kept in the operation.
     * @return one of the MAMAP_ constants
     */
    public abstract int getSubjectRule();

    /**
     * setToSubjectId()
     * @param subjectId The subjectId to map to.
     */
    public abstract void setToSubjectId(String subjectId);

    /**
     * getToSubjectId()
     * @return subjectId to map to.
     */
    public abstract String getToSubjectId();

    /**
     * setToObject() - set the object which the subject to map to is
     * contained within.
     * @param toObject A Datapattern object, like MAFilter or MAFunction, or a MAQuery.
     * @throws ApplicationException
     */
    public abstract void setToObject(Object toObject) throws ApplicationException;

    /**
     * getToObject() - get the object which the subject to map to is
     * contained within.
     * @return object. A DataPattern object, like MAFilter or MAFunction.
     */
    public abstract Object getToObject();

    /**
     * setFromSubjectVarList() - specify a list of variables (MAField Objects)
     * that will be returned from mapping operations, for example MAConnect.
     * @param fromSubjectVarList  - An List of Fields, for example MAIDField, MAQueryOutputField,. The variables in the usage pipeline must match
     * those in ToSubjectVarList, in type and order.
     * 
     * @throws ApplicationException
     */
    public abstract void setFromSubjectVarList(java.util.List fromSubjectVarList) throws ApplicationException;

    /**
     * getFromSubjectVarList() - get the specified set of variables (MAField Objects)
     * that will be returned from mapping operations, for example MAConnect.
     * @return An List of fields, e.g. MAIDField, MAQueryOutputField,  etc.) to be returned from a MAConnect operation.
     * 
     */
    public abstract java.util.List getFromSubjectVarList();

    /**
     * Execute the operation.
     * @param messageOnIssues
     * @throws ApplicationException
     */
    public abstract void execute(boolean messageOnIssues) throws ApplicationException;

    /**
     * isCountStar() - indicate whether the mapping is doing an infrastructure
     * query for row count or other summary info. If so, the task will return
     * zero rows and just wants the summary information and has no interest in
     * fully populated result sets. When an application execution engine that
     * computes summary information executes the task, it may make a decision
     * not to store result tables for mappings flagged as countStar (or stat().)
     * A flag indicating whether the task providing the results is interested in
     * the result sets, and not just the planning/stat() section. 
     * Applies to result tasks only.
     * @return Boolean - true if result receiving tasks are only inquiring about infrastructure,
     * and want no data returned.
     * @throws ApplicationException
     */
    public abstract boolean isCountStar() throws ApplicationException;

    /**
     * Pairs with isCountStar. True means result tasks want only summary information and no rows,
     * so the engine may skip storing result tables for this mapping.
     */
    public abstract void setCountStar(boolean isCountStar) throws ApplicationException;

    /**
     * setInputTableName() - during execution, this info is provided with the URI
     * of the input stream that the operand should process. The execution engine
     * contains the code which processes infoMapURIs and uses this fact to create 
     * unique GUIDs that are used for naming input/output tables for each task.  
     * It may happen that the table used by infoMapOutputParseTask will have a 
     * different table name from that used by an operator that wishes to use it 
     * for input processing. This property is used to communicate the unique name 
     * created in infoMapOutput<infoMapTaskNode> and look up the name used in 
     * the result set by inputTableName<FROM SUBJECT inputTableName>
     *  
     * @param inputTableName See notes
     */
    public abstract void setInputTableName(String inputTableName);

}
