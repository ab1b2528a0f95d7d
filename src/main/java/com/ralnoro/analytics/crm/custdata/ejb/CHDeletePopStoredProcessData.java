/*
 * Collects the four inputs of the ChDeletePop stored process (campaign ID, communication ID, input
 * table and contact history table) and passes them through the superclass argument map. getArgsMap
 * first runs validate, which throws CodingException for the first input still null, so all four
 * setters must be called before the map is built. The process has no output table: getMember
 * returns null and setOutputTableName always throws. Its result object is a MACHPopResultData
 * created on first request.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Map;

/**
 * Represents inputs to the ChDeletePop stored process. Default setter
 * 		prevents manipulation of output table as ChDeletePop does
 * 		not yield such an object.
 */
public class CHDeletePopStoredProcessData extends StoredProcessData {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed to setName by the constructor as the stored process name.
	 */
	private static String MYNAME = "ChDeletePop";
	private String _campaignID = null;
	private String _communicationID = null;
	private String _chTable = null;
	
	
	public CHDeletePopStoredProcessData( SID sid) {
		super( sid );
		setName( MYNAME );
	}
	
	
	@Override
	public MAResultData getResultInstance() {
		// Created once and kept in the inherited _resultData, so later calls return the same
		// object.
		if (_resultData == null) {
			_resultData = new MACHPopResultData( _sid );
		}
		return _resultData;
	}

	
	@Override
	public Map getArgsMap() throws CodingException {
		
		Map args = null;
		
		// Validation precedes fetching the superclass map, so a missing input fails before any
		// argument is added.
		validate();
		
	      args = super.getArgsMap();

	      args.put( "inputTable", getInputTable() );
	      args.put( "campaignKey", getCampaignID() );
	      args.put( "communicationKey", getCommunicationID() );
	      args.put( "chTable", getCHTable() );
	        
	        
	      return args;
	      
	}
	
	/**
	 * @throws CodingException
	 */
	private void validate() throws CodingException {
		
		// Ensure all key inputs are sent
		if ( getCampaignID() == null ) {
			// Checks run in this order and stop at the first failure, so with several inputs
			// missing only the campaign ID message appears.
			throw new CodingException("No Campaign ID specified for deleting contact history population.");
		}
		if ( getCommunicationID() == null ) {
			throw new CodingException("No Communication ID specified for deleting contact history population.");
		}
		if ( getInputTable() == null ) {
			throw new CodingException("No Input Table specified for deleting contact history population.");
		}
		if ( getCHTable() == null ) {
			throw new CodingException("No contact history table specified for deleting population");
		}
		
	}

	@Override
	public String getMember() {
		return null;
	}
	
	/**
	 * Prevents trying to set output table name, as it doesn't exist
	 * for the sp.
	 * 
	 */
	@Override
	public void setOutputTableName( String tableName ) throws ApplicationException {
		// Throws for any argument, null included, so no output table name can be stored.
		throw new CodingException("Update Contact History Status SP does not produce an output table");
	}
	
	public String getCampaignID() {
		return _campaignID;
	}


	public void setCampaignID( String campID ) {
		this._campaignID = campID;
	}


	public String getCommunicationID() {
		return _communicationID;
	}


	public void setCommunicationID( String communicationID ) {
		this._communicationID = communicationID;
	}


	public String getCHTable() {
		return _chTable;
	}


	public void setCHTable( String table ) {
		_chTable = table;
	}

	/**
	 * The stored process is executable in the workspace by default.
	 */
	@Override
	protected boolean isDefaultExecutableInWorkspace() {
	  	return true;
	}
}
