/*
 * Holds the inputs for the mamo_batch_execute stored process, which uses no streams. Callers add
 * input tables and set named arguments through setArg. getArgsMap then checks that a subject is
 * set, fills in the two fixed priority arguments, and merges every stored argument into the base
 * class map under its enum constant name. An export definition and user-defined fields are carried
 * alongside for other code to read.
 */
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

public class MOMABatchExecutionStoredProcessData extends StoredProcessData 
{
	private static final long serialVersionUID = 2L;
	private static final String STOREDPROCESSNAME = "mamo_batch_execute";

	/**
	 * Constant names become the argument keys in getArgsMap; for example PRIORITY_VAR is sent
	 * under the key PRIORITY_VAR.
	 */
	public enum ARGS	
	{
		MAX_CONTACTS_VALUE,
		PRIORITY_ELIGIBILITY_VAR,
		PRIORITY_VAR,
		MOMALIBREF,
		MOMALIBSTMT
	};

	private Log _log = null;
	private ExportDefinitionDO _exportDefinition;
	private Map<String, FieldInfoDO> _userDefinedFields = null;
	/**
	 * Values stored here are put into the map last, so they win over any base class argument with
	 * the same key.
	 */
	private Map<ARGS, String> _argsMap;


	public MOMABatchExecutionStoredProcessData( SID sid ) 
	{
		super(sid);		
		_argsMap = new HashMap<ARGS, String>();
		setName(STOREDPROCESSNAME);

		// Created here so that addInputTable works before setInputTableList is called;
		// setInputTableList replaces the list by assignment rather than copying it.
		_inputTableList = new ArrayList<String>();
	}

	
	public void addInputTable( String inputTableName )
	{
		_inputTableList.add( inputTableName );
	}

	@Override
	public List getInputTableList() 
	{
		return _inputTableList;
	}


	@Override
	public void setInputTableList(List inputTables) 
	{
		_inputTableList =inputTables;
	}

	/**
	 *  Returns the arguments to be passed to the stored process, keyed by argument name.
	 */
	@Override
	public Map getArgsMap() throws CodingException 
	{
		// Fails before any argument is built when no subject is set, and the failure is also
		// logged.
		validate();

		// Runs on every call, so values set earlier through setArg for these two keys are
		// overwritten with customer_rank and priority.
		populateConstantArguments();
		
		Map args = super.getArgsMap();

		for( Map.Entry<ARGS,String> e : _argsMap.entrySet() )
			args.put(e.getKey().name(),  e.getValue() );

		getLog().debug( "Argument Map:" + args.toString() );

		return args;
	}

	
	public void setArg( ARGS arg, String value )
	{
		_argsMap.put(arg, value);
	}


	public String getArg( ARGS arg )
	{
		return _argsMap.get(arg);
	}

	@Override
	public MAResultData getResultInstance() 
	{
		// Created on the first call and cached, so later calls return the same result object.
		if ( _resultData == null )
		{
			_resultData = new MOMABatchExecutionResultData(super._sid);
		}
		return _resultData;
	}


	private void validate() throws CodingException
	{
		if ( null == getSubject() )
			throw validationFailure( "No subject ID set for MOMA Batch Execution stored process data." );		
	}

	/**
	 * Returns the exception rather than throwing it, so the caller can write throw
	 * validationFailure(...) and the compiler sees the branch end.
	 */
	private CodingException validationFailure(String message) 
	{
		getLog().error(message);
		return new CodingException(message);
	}



	public ExportDefinitionDO getExportDefinition() 
	{
		return _exportDefinition;
	}

	
	public Map<String, FieldInfoDO> getUserDefinedFields() 
	{
		return _userDefinedFields;
	}

	public void setExportDefinition(ExportDefinitionDO definition) 
	{
		_exportDefinition = definition;
	}

	public void setUserDefinedFields(Map<String, FieldInfoDO> userDefinedFields)
	{
		_userDefinedFields = userDefinedFields;
	}

	@Override
	public boolean hasStreams() 
	{
		return false;		
	}

	@Override
	public String getMember() 
	{
		return null;
	}


	private void populateConstantArguments()
	{
		setArg(ARGS.PRIORITY_ELIGIBILITY_VAR, "customer_rank" );
		setArg(ARGS.PRIORITY_VAR, "priority" );
	}

	@Override
	protected boolean isDefaultExecutableInWorkspace() { return true; }

}
