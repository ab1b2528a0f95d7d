/*
 * Builds the argument map for the stored process named by MYNAME, which deletes a contact history
 * population. Callers set the campaign, communication, input table and contact history table;
 * getArgsMap checks all four before adding them to the base arguments. The process writes no
 * output table, and its results are read through a MACHPopResultData.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Map;

public class CHDeletePopStoredProcessData extends StoredProcessData {
    private static final long serialVersionUID = 1L;
    private static String MYNAME = "ChDeletePop";
    private String _campaignID = null;
    private String _communicationID = null;
    private String _chTable = null;

    public CHDeletePopStoredProcessData(SID sid)
    {
        super(sid);
        setName(MYNAME);
    }
    
    @Override
    public MAResultData getResultInstance ()
    { 
    	// The result object is created on the first call and the same instance is returned
    	// afterwards.
    	if (_resultData == null)
    	{
            _resultData = new MACHPopResultData(super._sid);
    	}
    		
        return _resultData;
    }

	@Override
	public Map getArgsMap() throws CodingException 
	{
		Map args = null;
		// Validation runs before the base map is fetched, so a missing value throws
		// CodingException and no map is returned.
		validate();
		args = super.getArgsMap();
		args.put("inputTable",getInputTable());
		args.put("campaignKey",getCampaignID());
		args.put("communicationKey",getCommunicationID());
		args.put("chTable", getCHTable());
		
		return args;
	}

	private void validate() throws CodingException 
	{
		// The checks run in a fixed order, and only the first missing value is reported.
		if (getCampaignID() == null)
			throw new CodingException("No Campaign ID specified for deleting contact history population.");
		if (getCommunicationID() == null)
			throw new CodingException("No Communication ID specified for deleting contact history population.");
		if (getInputTable() == null)
			throw new CodingException("No Input Table specified for deleting contact history population.");
		if (getCHTable() == null)
			throw new CodingException("No contact history table specified for deleting population");
	}

	@Override
	public String getMember() 
	{
		// Returns null because this process has no output member.
		return null;
	}

	@Override
	public void setOutputTableName(String tableName) throws ApplicationException
	{
		// Always throws, so callers must not try to set an output table for this process.
		throw new CodingException("Update Contact History Status SP does not produce an output table");
	}
	
	public String getCampaignID() {
		return this._campaignID;
	}

	public void setCampaignID(String campID) {
		this._campaignID = campID;
	}

	public String getCommunicationID() {
		return this._communicationID;
	}

	public void setCommunicationID(String communicationID) {
		this._communicationID = communicationID;
	}

	public String getCHTable() {
		return _chTable;
	}

	public void setCHTable(String table) {
		_chTable = table;
	}

	@Override
    protected boolean isDefaultExecutableInWorkspace()
    {
    	return true;
    }
}
