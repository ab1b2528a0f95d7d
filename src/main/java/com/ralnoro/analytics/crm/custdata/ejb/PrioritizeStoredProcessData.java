/*
 * Supplies the prioritize stored process with its arguments: the output table list, optionally
 * extended by a remainder table, one sort clause per cell, and the cell limits and limit types.
 * The member is the input table, and results are handled by a cached MAPrioritizeResultData. The
 * only advertised stream, inpmeta, is filled by the base class.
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
    
    /**
     * Instance field rather than static; the constructor sets it as the process name.
     */
    private String STOREDPROCESSNAME = "prioritize";
    
    protected Map _cellSortVarList = null;
    
    private List _cellLimits = null;
    
    private List _cellLimitsBy = null;
    
    /** Optional extra table appended to the output table list. */
    private MemberTableDO _dummyRemainderTable = null;

    public PrioritizeStoredProcessData(SID sid) {
        super(sid);
        setName(STOREDPROCESSNAME);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getMember()
     */
    public String getMember() {
        return getInputTable();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getResultInstance()
     */
    public MAResultData getResultInstance() {
        if (_resultData == null) {
            _resultData = new MAPrioritizeResultData(_sid);
        }
        return _resultData;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getArgsMap()
     */
    public Map getArgsMap() throws CodingException {
        Map args = super.getArgsMap();

        List outputTables = getOutputTableList();
        // A new list is built so the list returned by getOutputTableList is left unchanged, and
        // the remainder table's name goes last. For example, outputs A and B with remainder R give
        // A, B, R.
        if (null != _dummyRemainderTable) {
            outputTables = new ArrayList(outputTables.size() + 1);
            outputTables.addAll(getOutputTableList());
            outputTables.add(_dummyRemainderTable.getTableName());
        }

        args.put("outputTableList", getParameterString(outputTables));

        // cell sort criteria
        try {
            Map cellSortVarList = getCellSortVarList();
            if (cellSortVarList != null) {
                // Keys are read as cellSort0 up to cellSort(n-1), where n is the map size, and are
                // passed on one higher. A two-entry map therefore yields the arguments cellSort1
                // and cellSort2 from the keys cellSort0 and cellSort1.
                for (int i = 0; i < cellSortVarList.size(); i++) {
                    List cellSort = (List) cellSortVarList.get("cellSort" + (i));
                    String cellSortClause = getSortSeparatedList(cellSort);
                    // numbers for parameter name are 1-based, so add one to the index
                    args.put("cellSort" + (i + 1), cellSortClause);
                }
            }
        } catch (ApplicationException e) {
            // An ApplicationException from building sort clauses is rethrown as CodingException,
            // the only checked type getArgsMap declares.
            throw new CodingException("Error getting cell sort variables.", e);
        }

        // Both lists are passed to getParameterString as they stand, whether or not their setters
        // were called.
        args.put("cellLimits", getParameterString(getCellLimits()));
        args.put("cellLimitsBy", getParameterString(getCellLimitTypes()));

        return args;
    }

    public void setCellLimits(List limits) {
        this._cellLimits = limits;
    }

    public List getCellLimits() {
        return _cellLimits;
    }

    public void setCellSortVarList(Map cellSortVars) {
        this._cellSortVarList = cellSortVars;

    }

    public Map getCellSortVarList() {
        return _cellSortVarList;
    }

    public void setCellLimitsBy(List limitsBy) {
        this._cellLimitsBy = limitsBy;
    }

    public List getCellLimitTypes() {
        return _cellLimitsBy;
    }

    public boolean hasStreams() {
        getLog().debug("hasStreams called, returning TRUE");
        return true;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getAvailableStreams()
     */
    public List getAvailableStreams() {
        getLog().debug("getAvailableStreams called, returning inpmeta");
        List streams = new ArrayList();
        // Lower-case stream name; handling it is left to the base class's fillStream.
        streams.add("inpmeta");
        return streams;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#fillStream(java.lang.String, java.io.OutputStream)
     */
    public void fillStream(String streamName, OutputStream stream)
        throws ProcessRunnerException
    {
        super.fillStream(streamName, stream);
    }
    
    protected boolean isDefaultExecutableInWorkspace() {
        return true;
    }
    
    /**
     * Passing null removes the extra table from the output list again.
     */
    public void setDummyRemainderTable(MemberTableDO table) {
        _dummyRemainderTable = table;
    }
}
