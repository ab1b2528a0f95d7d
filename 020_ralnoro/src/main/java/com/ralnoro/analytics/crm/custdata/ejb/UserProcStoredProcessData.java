package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.MACodeNode;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.prompts.PromptValuesInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is an extension of the CodeStoredProcessData class
 * with support for the output cell tables and the _promptValues elements.
 */
public class UserProcStoredProcessData extends CodeStoredProcessData {

	private static final long serialVersionUID = 2L;
	
	private List<MemberTableDO> _outputCellsTableList; // output tables passed to the stored process

	
	/** Sets the tables in which the output cells information resides. May be null if there are none. */
	public void setOutputCellsTableList(List<MemberTableDO> cellsTableList) {
		this._outputCellsTableList = cellsTableList;
	}
	
	private PromptValuesInterface _promptValues =null;

	/**
	 * Class constructor.
	 * 
	 * @param sid The session data.
	 * @param codeNode The structure containing the source code of the code node.
	 */
	public UserProcStoredProcessData(SID sid, @NonNull MACodeNode codeNode) {
		super(sid, codeNode);
	}

	/**
	 * Class constructor.
	 * 
	 * @param sid Session information that we need to pass via the request to perform the authentication.
	 * @param procName The name of the stored process.
	 * @param codeNode The code node in the diagram that we're representing.
	 */
	public UserProcStoredProcessData(SID sid, String procName, @NonNull MACodeNode codeNode) {
		super(sid, procName, codeNode);
	}


	/** {@inheritDoc}
	 * @see com.ralnoro.analytics.crm.custdata.ejb.CodeStoredProcessData#getMember() */
	@Override
    public String getMember() {
		// The input table doubles as the member.
		return getInputTable();
	}

	/** {@inheritDoc}
	 * @see com.ralnoro.analytics.crm.custdata.ejb.CodeStoredProcessData#getResultInstance() */
	@Override
    public MAResultData getResultInstance() {
		if (_resultData == null) {
			// Built once, with errors suppressed and status checking on.
			MAUserProcResultData result = new MAUserProcResultData(_sid, getName());
			result.setSuppressErrors(true);
			_resultData = result;
			_resultData.setStatusCheckRequired(true);
		}
		((MAUserProcResultData)_resultData).setCheckOutputTableExists(isCheckOutputTableExists());
		return _resultData;
	}


	/** {@inheritDoc}
	 * @see com.ralnoro.analytics.crm.custdata.ejb.CodeStoredProcessData#getArgsMap() */
	@Override
    public Map getArgsMap() throws CodingException {
		Map args = super.getArgsMap();
		List<String> outputTableNames = null;
		

		if(_outputCellsTableList!=null){
			outputTableNames = new ArrayList<String>();
		    Iterator<MemberTableDO> i = _outputCellsTableList.iterator();
		    int counter = 0;
			while(i.hasNext()){
				MemberTableDO memberTableDO = i.next(); 
				// Null entries are skipped without taking a number: for [A, null, B], OutTable1 is
				// A and OutTable2 is B.
				if (memberTableDO != null){
					outputTableNames.add(memberTableDO.getTableName());
					args.put("OutTable"+ ++counter,memberTableDO.getTableName());
				}
			}		
		}
		
		
		if (_outputCellsTableList != null && _outputCellsTableList.size() > 0){
			// OutTable0 is the number of non-null entries, so that example gives 2. An empty
			// or null list sets neither key.
			args.put("OutTable0",""+ outputTableNames.size());
			args.put("OutTable",""+ getParameterString(outputTableNames));
		}
        
		getLog().debug("Arguments passed from UserProcStoredProcessData are :: "+ args);
	
		return args;
	}

	/**  {@inheritDoc}
	 * @see com.ralnoro.analytics.crm.custdata.ejb.CodeStoredProcessData#getFilterKeywords() */
	@Override
	public List getFilterKeywords() {
		List<String> rv = new ArrayList<String>(1);
		rv.add("MAUser");
		return rv;
	}
	

	/** {@inheritDoc}
	 * @see com.ralnoro.analytics.crm.custdata.ejb.CodeStoredProcessData#fetchNeighborData() */
	@Override
    protected void fetchNeighborData() throws ApplicationException {
		// Input nodes always pass true. Nodes for which createNodeData returns null are not added.
		for (String id : MAUtil.nonNullList(codeNode.getInputNodeIDList())) {
			NodeData nd = createNodeData(id, true);
			if (null == nd) continue;
			addInputNodeData(nd);
		}
		for (String id : MAUtil.nonNullList(codeNode.getOutputNodeIDList())) {
			// Output nodes pass true only when output cell tables exist.
			boolean outputsGenerated = !MAUtil.nonNullList(_outputCellsTableList).isEmpty();
			NodeData nd = createNodeData(id, outputsGenerated);
			if (null == nd) continue;
			addOutputNodeData(nd);
		}
	}
	
	public void setPromptValues(PromptValuesInterface pvi) {
		this._promptValues = PromptHelper.clonePromptValues(pvi);
	}

	/** {@inheritDoc}
	 * @see AbstractStoredProcessData#getPromptValues() */
	@Override
    public PromptValuesInterface getPromptValues() throws ProcessRunnerException {
		return _promptValues;
	}
}
