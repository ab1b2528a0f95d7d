/*
 * Supplies arguments, one input stream and a result holder for the stored process named
 * prioritize, which works on the input table returned as its member. getArgsMap extends the
 * inherited map with the output table list, numbered cell sort clauses and the cell limit lists.
 * When a dummy remainder table is set, its name is added after the other output tables. The input
 * stream content comes from the superclass. The setters must be called before getArgsMap for their
 * values to reach the map.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrioritizeStoredProcessData extends StoredProcessData {
	
	private static final long serialVersionUID = 3L;
	private String STOREDPROCESSNAME = "prioritize";
	
	protected Map _cellSortVarList = null;
	private List _cellLimits = null;
	private List _cellLimitsBy = null;
	private MemberTableDO _dummyRemainderTable = null;

	public PrioritizeStoredProcessData(SID sid) {
		super(sid);
		setName(STOREDPROCESSNAME);
	}
	
	@Override
	public String getMember() {
		return getInputTable();
	}

	@Override
	public MAResultData getResultInstance() {
		if (_resultData == null) {
			_resultData = new MAPrioritizeResultData(super._sid);
		}
		return _resultData;
	}
	
	@Override
	public Map getArgsMap() throws CodingException {
		
		Map args = super.getArgsMap();
		List outputTables = getOutputTableList();
		// When a remainder table is set, its name is appended to a new list, so the list from
		// getOutputTableList is not modified. For example, outputs A and B with remainder R send
		// A, B, R.
		if (null != (_dummyRemainderTable)) {
			outputTables = new ArrayList(outputTables.size()+1);
			outputTables.addAll(getOutputTableList());
			outputTables.add(_dummyRemainderTable.getTableName());		
		}
		args.put("outputTableList",getParameterString(outputTables));

		try {
			// Get the cell sort variables.
			Map cellSortVarList = this.getCellSortVarList();
			if (cellSortVarList != null) {

				// Keys are read from cellSort0 up to cellSort(size-1) and sent under a number one
				// higher. A map holding cellSort0 and cellSort1 therefore yields arguments
				// cellSort1 and cellSort2. The keys must be numbered from zero without gaps.
				for (int i=0; i < cellSortVarList.size(); i++) {

					List cellSort = (List)cellSortVarList.get("cellSort"+i);
					
					String cellSortClause = getSortSeparatedList(cellSort);

					args.put("cellSort"+(i+1), cellSortClause);
				}
			}

		} catch (ApplicationException e) {
			throw new CodingException("Error getting cell sort variables.", e);
		}
			
		args.put("cellLimits",getParameterString(getCellLimits()));
		args.put("cellLimitsBy",getParameterString(getCellLimitTypes()));
		return args;
	}	
	
	public void setCellLimits (List limits) {
		this._cellLimits=limits;
	}

	public List getCellLimits () {
		return this._cellLimits;
	}
	
	public void setCellSortVarList (Map cellSortVars) {
		this._cellSortVarList = cellSortVars;
	}
	
	public Map getCellSortVarList() {
		return _cellSortVarList;
	}
	
	public void setCellLimitsBy (List limitsBy) {
		this._cellLimitsBy=limitsBy;
	}

	public List getCellLimitTypes () {
		return this._cellLimitsBy;
	}

	@Override
	public boolean hasStreams() {
		getLog().debug("hasStreams called, returning TRUE");
		return true;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List getAvailableStreams() {
		getLog().debug("getAvailableStreams called, returning inpmeta");
		List streams = new ArrayList();
		streams.add("inpmeta");
		return streams;
	}

	@Override
	public void fillStream(String streamName, OutputStream stream)
			throws ProcessRunnerException {

		super.fillStream(streamName, stream);
	}

	
	public void setDummyRemainderTable(MemberTableDO table)
	{
		_dummyRemainderTable = table;
	}	
	
	
	@Override
	protected boolean isDefaultExecutableInWorkspace()
	{
		return true;
	}
	
	
}
