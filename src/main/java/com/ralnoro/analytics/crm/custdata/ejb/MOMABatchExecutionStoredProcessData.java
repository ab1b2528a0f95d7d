package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored process data for the MOMA batch execution.
 * 
 * 
 */
public class MOMABatchExecutionStoredProcessData extends StoredProcessData {
	
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 2L;
	/**
	 * The name used for this stored process.
	 */
	private static final String STOREDPROCESSNAME = "mamo_batch_execute";
	
	/**
	 * All of the arguments this stored process expects on input.
	 * 
	 *
	 */
	public enum ARGS {
		
		/**
		 * Each constant's name() becomes the argument key sent to the stored process.
		 */
		MAX_CONTACTS_VALUE,
		PRIORITY_ELIGIBILITY_VAR,
		PRIORITY_VAR,
		MOMALIBREF,		
		MOMALIBSTMT;		
	}
	private Log _log = null;
		
	/**
	 * The export definition which holds and input map for the stored process
	 */
	private ExportDefinitionDO _exportDefinition;
	
	private Map<String, FieldInfoDO> _userDefinedFields = null;
	private Map<ARGS, String> _argsMap = new HashMap<ARGS, String>();
	
	/**
	 * Constructor Method for the MOMABatchExecutionStoredProcessData class.
	 * 
	 * 
	 * @param sid the requestor's security ID.
	 */
	public MOMABatchExecutionStoredProcessData(SID sid){
		super(sid);
		setName(STOREDPROCESSNAME);
		// Starts with an empty list so addInputTable works before setInputTableList is called.
		_inputTableList = new ArrayList<String>();
	}
	
	public void addInputTable(String table) {
		_inputTableList.add(table);
	}
	@Override
	public List getInputTableList() {
		return _inputTableList;
	}
	@Override
	public void setInputTableList(List inputTableList) {
		// Replaces the list; later addInputTable calls add to the list passed in here.
		_inputTableList = inputTableList;
	}	

	/**
	 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getArgsMap()
	 */
	@Override
	public Map getArgsMap() throws CodingException {
		
		// Make sure we have valid input arguments
		validate();
		
		// Define the args we ignore from user view
		populateConstantArguments();		
		
		// Grab the general default args
		Map args = super.getArgsMap();
		
		// Fill in the args based on our argument map...
		for ( Map.Entry<ARGS, String> e : _argsMap.entrySet() ) {
			// Runs after validate and populateConstantArguments. The fixed priority values
			// therefore overwrite anything given through setArg, and every entry replaces a
			// superclass default with the same name.
			args.put(e.getKey().name(), e.getValue());
		}
		
		getLog().debug("Argument Map:" + args.toString());
		
		return args;
	}
	
	public void setArg(ARGS arg,  String value) {
		_argsMap.put(arg,  value);
	}
	
	public String getArg(ARGS arg) {
		return _argsMap.get(arg);
	}


	@Override
	public MAResultData getResultInstance() {
		if (_resultData == null) {
			_resultData = new MOMABatchExecutionResultData(_sid);
		}
		return _resultData;
	}
	
	/**
	 * Validate the runnable contents: verify that a subject is set.
	 * 
	 * @throws CodingException
	 */
	private void validate() throws CodingException {
		// Only the subject is required; an argument that was never set is simply not added.
		if (null == getSubject()) {
			throw validationFailure("No subject ID set for MOMA Batch Execution stored process data.");
		}
	}
	
	/**
	 * Log the message and create an exception for it.
	 * 
	 * @param message the message with which to throw an exception
	 * @return a new CodingException 
	 * 
	 */
	private CodingException validationFailure(String message) {
		getLog().error(message);
		// Returned rather than thrown, so the caller's throw statement shows where control leaves.
		return new CodingException(message);		
	}
	
	

		
	/** 
	 * Return the definition of output fields
	 * @return the export definition
	 */
	public ExportDefinitionDO getExportDefinition() {
		return _exportDefinition;
	}
	
	/**
	 * @return Map of user defined fields
	 */
	public Map<String, FieldInfoDO> getUserDefinedFields() {
		return _userDefinedFields;
	}
	
	/**
	 * Sets the definition of output fields
	 * @param definition
	 */
	public void setExportDefinition(ExportDefinitionDO definition) {
		_exportDefinition = definition;
	}

	/**
	 * Sets the user defined fields
	 * @param userDefinedFields
	 */
	public void setUserDefinedFields(Map<String, FieldInfoDO> userDefinedFields) {
		_userDefinedFields = userDefinedFields;
	}
	
	@Override
	public boolean hasStreams() {
		// This process sends no input streams.
		return false;
	}
	
	/** 
	 * This Object implements an abstract method.
	 * This stored process does not execute against a member.
	 * @return null, no member for this stored process.
	 */
	@Override
	public String getMember() {
		return null;
	}
	
	
	private void populateConstantArguments() {
		// Default the priority info
		setArg(ARGS.PRIORITY_ELIGIBILITY_VAR, "customer_rank");
		// These fixed names are set on every getArgsMap call.
		setArg(ARGS.PRIORITY_VAR, "priority");
	}


	@Override
	protected boolean isDefaultExecutableInWorkspace() {
		return true;
	}
	

}
