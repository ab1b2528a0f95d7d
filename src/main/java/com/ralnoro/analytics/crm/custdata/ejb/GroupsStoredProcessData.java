package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Map;

/**
 * Argument holder for the "makeGroups" stored process. getArgsMap refuses to build arguments until
 * the input table, technique, group count and SAS variable are all set.
 */
public class GroupsStoredProcessData extends StoredProcessData {
    
	public GroupsStoredProcessData(SID sid) {
		super(sid);
        // Field initializers have already run here, so _storedProcessName is "makeGroups".
        setName(_storedProcessName);
	}    
    /**
     * This method is used to construct a stored process for groups stored process
     * @param sid The session id
     * @param name The stored process name
     */
    public GroupsStoredProcessData(SID sid,String name) {
        super(sid, name);        
        // Field initializers run after super(sid, name) and reset this to "makeGroups", so the
        // given name has to be stored again.
        _storedProcessName  = name;
    }
    private static final long serialVersionUID = 1L;
    private String _storedProcessName = "makeGroups";

    public static final String EQUAL_SIZE_TECHNIQUE = "equalsize";
    public static final String NATURAL_TECHNIQUE    = "natural";

    private String _technique;
    private String _var;
    private String _sasVar;
    private int _requestedGroups;

    //These fields start out empty so the caller is required to set them before the stored process runs.
    {
        _technique=null;
        _var=null;
        _sasVar = null;
        _requestedGroups=0;
    }

    /**
     * When the stored process is run, then
     * this method is the method that should be called to
     * return an object which will contain the result of
     * the stored process when executed.
     *
     * @return the MAGroupsResultData instance for this stored process
     */
    public MAResultData getResultInstance() {
        // Created on the first call; later calls return the same result object.
        if (_resultData==null)
            _resultData = new MAGroupsResultData(super._sid);
                    
        return _resultData;
    }

    public String getTechnique() {
        return _technique;
    }

    public void setTechnique(String technique) {
        _technique = technique;
    }

    public int getRequestedGroups() {
        return _requestedGroups;
    }

    public void setRequestedGroups(int groups) {
        _requestedGroups = groups;
    }

    public String getVar() {
        return _var;
    }

    /**
     * The display name goes to _var, but only the SAS name is sent to the stored process, as
     * bandVar. A null varInfo fails here.
     */
    public void setVarDO(VarInfoDO varInfo) throws ApplicationException {
        
        _var = varInfo.getName();
        setSasVar(varInfo.getSasName());
    }

    private String getSasVar() {
        return _sasVar;
    }

    public void setSasVar(String sasVar) {
        _sasVar = sasVar;
    }
    /**
     *
     * @return null
     * member is not implemented for GroupsStoredProcessData
     */
    public String getMember() {
        return null;
    }

    public Map getArgsMap() throws CodingException {
        // Validation runs first, so an incomplete object never yields a partial argument map.
        validate();
        Map args = super.getArgsMap();
        args.put("inTable",getInputTable());
        args.put("technique",getTechnique());
        args.put("bandVar",getSasVar());
        // Sent as text; for example, 5 groups becomes "5".
        args.put("nBands",Integer.toString(getRequestedGroups()));

        getLog().debug("Argument Map for GroupStoredProcess:" + args.toString());
        return args;
    }

    /**
     * Validates that we have all the required fields for group stored process
     * @throws com.ralnoro.analytics.crm.error.client.CodingException
     */
    private void validate() throws CodingException {
		if (getInputTable()==null)
			throw new CodingException("No input table specified for groups stored process data.");
        // Only null is rejected; the technique string is passed through as given.
        if (getTechnique()==null)
			throw new CodingException("No technique specified for groups stored process data.");
		// Zero, the initial value, is rejected, and so are negative counts. setRequestedGroups
		// must be called with a positive number.
		if (getRequestedGroups()<=0)
			throw new CodingException("Requested groups not specified for groups stored process data.");
        if (getSasVar()==null)
            throw new CodingException("Variable not specified for groups stored process data.");
	}

    protected boolean isDefaultExecutableInWorkspace() {
        return true;
    }    
}
