/*
 * Gathers settings for a stored-process run that builds rule-variable metadata into one shared
 * MetaRulesStoredProcessData and a trace buffer. createTable must be called first; it creates the
 * process data with the input table, metadata library, output table and a total count of 250000.
 * Each addVariableMetadata call resolves a variable's data item and builds an SQL view over that
 * item plus the subject id items. It then sets the SQL, column name and id on the shared data, so
 * a later call overwrites the earlier variable's values. mergeTable adds the database libname,
 * logs the trace and runs the process.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.ejb.MetaRulesStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.iquery.metadata.business.DataItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RuleMetadataTable extends MetadataTable {

	/**
	 * Model id used to create the data selection for each variable.
	 */
	protected static final String _modelId = "MAModel_RuleVarMetadata";
		
	/**
	 * Taken from the first variable whose data item resolves, then reused for every later
	 * variable.
	 */
	private String _dbLibname = null;
	private MetaRulesStoredProcessData _ruleData = null;
	/**
	 * Every step appends to this buffer, and mergeTable logs it in one piece; it is never cleared.
	 */
	private StringBuffer _buf = new StringBuffer();
	
	public RuleMetadataTable(MASessionInterface session, String tableName, String libname, MAInformationMap maInfoMap){
		super(session, tableName, libname, maInfoMap);
	}
	
	private MetaRulesStoredProcessData getRuleData(){
		return _ruleData;
	}
	
	private void setRuleData(MetaRulesStoredProcessData ruleData) {
		_ruleData = ruleData;
	}
	
	public void createTable() throws ApplicationException{		

		MetaRulesStoredProcessData ruleData = new MetaRulesStoredProcessData(getSessionId());

		String inputTable = "view1";		
		
		ruleData.setInputTableName(inputTable);				
		ruleData.setMAMetaLibname(getLibname());
		ruleData.setOutputTableName(getTableName());
		ruleData.setTotalCount(250000);		

		setRuleData(ruleData);

		//Trace the log		
		_buf.append("\n");
		_buf.append("\ninputTable = " + inputTable);
		_buf.append("\nmaMetaLibname = " + getLibname());
		_buf.append("\noutputTable = " + getTableName());		
		_buf.append("\ntotalCount = " + 250000);
	}	
	
	public void addVariableMetadata(DataPatternVar var) throws ApplicationException{		
		
		MetaRulesStoredProcessData ruleData = getRuleData();						
		MADataSelection maDS = createMADataSelection(_modelId);				
		try {
		MAInformationMap maInfoMap = getMAInformationMap();
		DataItem dataItem = null;
								
		MADataSelection.DataItemDescriptor descr = maDS.initializeFilterItem(maInfoMap, getSubjectId(), var);
		
		if( null == descr ) {
			dataItem = maInfoMap.getDataItemById( var.getId() );
		}
		else {
			dataItem = descr.getDataItem();			
		}
		
		// An unresolved variable is skipped without logging and leaves the process data unchanged.
		if( dataItem == null ) {
			return;
		}										
				
		if( _dbLibname == null ) {
			_dbLibname = MADataItem.getLibnameStatement(dataItem);
		}
		
		String varName = MAInformationMap.getColumnNameByDataItem(dataItem);
		String dataitemId = var.getId();
		
		List idVarList = new ArrayList();
		// Column names of the subject id items, used in the trace and as the subject ids setting.
		Iterator iter = getIdList().iterator();
		while (iter.hasNext()) {
			String id = (String) iter.next();
			DataItem idDataItem = maInfoMap.getDataItemById(id);		
			String idVarName = MAInformationMap.getColumnNameByDataItem(idDataItem);							
			idVarList.add(idVarName);
		}
						
		// The view covers the variable's item first, followed by each subject id item in getIdList
		// order.
		List dataItemList = new ArrayList();
		dataItemList.add(dataItem);
		
		//Subject IDs
		Iterator iter1 = getIdList().iterator();
		while (iter1.hasNext()) {
			String id = (String) iter1.next();
			DataItem idDataItem = maInfoMap.getDataItemById(id);		
			dataItemList.add(idDataItem);
		}
		
		// The second argument is true when the variable does not come from the same subject table.
		String sqlViewStmt = maDS.getSqlViewStatement(dataItemList, isSameSubjectTable(var) == false, maInfoMap.isFullQueryProcSummary(), false);
											
		//Trace the log		
		_buf.append("\nvarName = " + varName);
		_buf.append("\ndataitemId = " + dataitemId);
		_buf.append("\nidVarList = " + idVarList);
		_buf.append("\nsqlViewStmt = " + sqlViewStmt);																						

		ruleData.setSQL(sqlViewStmt);
		// Only the first id column name is passed, so getIdList must hold at least one id.
		ruleData.setSubjectIDs( (String)idVarList.get(0) );
		ruleData.setSASVariable(varName);
		ruleData.setDataItem(dataitemId);			
		
		} finally {
			// The data selection is released even when the variable is skipped or an exception is
			// thrown.
			maDS.removeDS();
		}
	}

	public void mergeTable() throws ApplicationException{
		
		//Update rule StoredProcess data
		getRuleData().setDbLibname(_dbLibname);

		//Trace the log
		_buf.append("\ndbLibname = " + _dbLibname);
		getLog().info(_buf.toString() );

		run( getRuleData() );		
	}
	
}
