package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Map;

/**
 * Invoke this stored process when you want to merge the control group table into the input table.
 * <p>
 * The parameters for this stored process are:
 * <UL>
 * <LI>intable : The name of the input data set.
 * <LI>outTable : The name of the output data set.
 * <LI>cgtable : The name of the control group data set.
 * </UL>
 * <P> 
 * Not every parameter is required for the caller to supply. If the caller needs to figure out parameter values for some
 * reason and the value is not known, the caller should set say 'None' in that case as opposed to leaving the parameter's value as null. 
 */
public class MergeHoldOutStoredProcessData extends StoredProcessData {

    private static final long serialVersionUID = 1L;
    private static final String STOREDPROCESSNAME = "MergeHoldOut";
    
    /**
     * Result handler, created on the first request by getResultInstance.
     */
    private MAResultData _result = null;
    private String _cgMemberTable = null;

    public MergeHoldOutStoredProcessData(SID sid) {
        super(sid);
        setName(STOREDPROCESSNAME);
    }

    /**
     * Return the predeclared member table: <code>null</code>.
     */
    public String getMember() {
        return null;
    }

    /**
     * Returns the MAResultData instance that is capable of processing the results of this stored process.
     * 
     * @return The instance of MAResultData that can process the results of this stored process.
     */
    public MAResultData getResultInstance() {
        // Built once and named after the stored process; later calls return the same handler.
        if (null == _result) {
            _result = new MACellResultData(getSid());
            _result.setName(STOREDPROCESSNAME);
        }
        return _result;
    }

    /**
     * Sets the name of the control group's member table for this stored process instance.
     * <p>
     * 
     * @param name The name of the control group's member table.
     */
    public void setControlGroupMemberTableName(String name) {
        _cgMemberTable = name;
    }
    
    public String getControlGroupTableName(){
        return _cgMemberTable;
    }

    /**
     * Composes the parameters for invoking the MergeHoldOut stored process.
     */
    public Map<String, String> getArgsMap() throws CodingException {
        // Validation runs first, so a missing table throws before any argument map is built.
        isValid();

        Map<String, String> parms = super.getArgsMap();
        
        parms.put("intable", getInputTable());
        parms.put("outTable", getOutputTable());
        // The keys "intable" and "cgtable" are lower case here, unlike "outTable".
        parms.put("cgtable", getControlGroupTableName());

        return parms;
    }

   
    /**
     * Checks the input, output and control group tables in that order; only the first missing one
     * is reported, and empty strings pass.
     */
    private void isValid() throws CodingException {

        if (getInputTable() == null) {
            throw new CodingException("No Input table specified");
        } else if (getOutputTable() == null) {
            throw new CodingException("No Output table specified");
        } else if (getControlGroupTableName() == null) {
            throw new CodingException("No Control Group table specified");
        }
    }
    
    protected boolean isDefaultExecutableInWorkspace() {
        return true;
    }
}
