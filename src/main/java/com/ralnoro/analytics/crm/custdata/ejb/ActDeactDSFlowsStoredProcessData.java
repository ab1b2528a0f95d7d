package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;
import java.util.Map;

/**
 * A class used to invoke a stored process to activate or deactivate data simulation flows.
 *
 */
public class ActDeactDSFlowsStoredProcessData extends StoredProcessData {
        
	/**
	 * The class comment describes inputs for the MA_Activate_Flows stored process; the flag, flow
	 * list, credentials and metadata server location are added to the base arguments.
	 */
	private static final long serialVersionUID = 1L;
	
	// The stored process name that gets called to activate/deactivate execution of 
	// data simulation flows
	public static final String STOREDPROCESSNAME = "MA_Activate_Flows";
	
	// Flag used by stored process - If activate is 0, then it Deactivates the specified flows,
	// otherwise it activates them.
	public static final int DEACTIVATE = 0; 
	/**
	 * Only DEACTIVATE and ACTIVATE are defined. Per the comment above, any value other than 0
	 * activates.
	 */
	public static final int ACTIVATE = 1; 
		
	/**
	 * This is created on the first getResultInstance call and reused afterwards.
	 */
	private MAResultDataActDeactDSFlows _resultInstance = null;
	int 	 _actOrDeactFlag;
	List <String> _flowNames;
	String        _userName;
	String        _password;
	String        _domain;
	String        _metadataServerHostname;
	int           _metadataServerPort;
	
	/**
	 * Create and set parameters for a stored process to activate or deactivate data simulation flows. Note that these
	 * attributes are part of the stored process, they are not among the standard set defined by every StoredProcessData object.
	 * @param sid session ID
	 * @param actOrDeactFlag send in either DEACTIVATE or ACTIVATE
	 * @param flowNames A list of the name of the flow(s) to activate or deactivate
	 * @param userName credentials to be used to login to SAS
	 * @param password
	 * @param domain
	 * @param metadataServerHostname
	 * @param metadataServerPort
	 */
    public ActDeactDSFlowsStoredProcessData(SID sid, int actOrDeactFlag, List <String> flowNames,
                                                    String userName, String password, 
                                                    String domain, String metadataServerHostname, int metadataServerPort) {
    	super(sid);
    	setName(STOREDPROCESSNAME);
		// getResultInstance builds its result object from _sid.
		_sid           = sid;
		_actOrDeactFlag = actOrDeactFlag;
		_flowNames     = flowNames;
		_userName      = userName;
		_password      = password;
		_domain        = domain;
		_metadataServerHostname = metadataServerHostname;
		_metadataServerPort     = metadataServerPort;
    }
    
    /**
     * Override of the base class to set the parameters.
     * @throws CodingException
     */
    @Override
    public Map getArgsMap() throws CodingException { 
        // The base arguments are taken first. Any key put below that also exists in the base map
        // replaces the base value.
        Map args = super.getArgsMap();
        args.put("activate",  _actOrDeactFlag);
        // debug is always sent as 0.
        args.put("debug",     0);
        // The flow names go in as the List object itself, not joined into one string.
        args.put("flows",     _flowNames);
        args.put("user",      _userName);
        args.put("user_PASSWORD", _password);
        args.put("domain",    _domain);
        args.put("metahost",  _metadataServerHostname);
        args.put("metaport",  _metadataServerPort);        
    	return args;
    }
    
    @Override
    public String getMember() { return null; }

    @Override
    public MAResultData getResultInstance() {
        if ( null == _resultInstance ) {
        	_resultInstance = new MAResultDataActDeactDSFlows (_sid);
        }
        return _resultInstance;
    }
}
