/*
 * Holds the settings for the stored process named "limit" and turns them into its argument map.
 * Callers set the limit-by column, limit type and limit list; getArgsMap then adds these, with the
 * input and output tables, to the map the superclass builds. Results go into a MALimitResultData
 * that is created on first use. The process is offered one input stream, "inpmeta", whose content
 * is written by the superclass fillStream.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LimitStoredProcessData extends StoredProcessData {

    private static final long serialVersionUID = 2L;
    private String _limitBy;
    private String _limitType;
    private List _limits;
    private static final String STOREDPROCESSNAME = "limit";

    public LimitStoredProcessData(SID sid) {
        super(sid);

        // The name is fixed in the constructor, so every instance of this class targets the
        // "limit" process.
        setName(STOREDPROCESSNAME);
    }
    
    public void setLimitBy(String limitBy) {
        this._limitBy = limitBy;
    }

    public String getLimitBy() {
        return _limitBy;
    }
    
    public void setLimitType(String limitType) {
        this._limitType = limitType;
    }

    public String getLimitType() {
        return _limitType;
    }

    /**
     * The member is the input table, so code keyed by the member sees the same name that is sent
     * as "inTable".
     */
    public String getMember() {
        return getInputTable();
    }
    
    public MAResultData getResultInstance() {
        // The result object is created on the first call and kept in the inherited _resultData
        // field. Every later call returns that same object, so result state collected during a run
        // stays in one place.
        if (_resultData == null) {
            _resultData = new MALimitResultData(super._sid);
        }
        return _resultData;
    }
    
    public void setLimits(List limits) {
        this._limits = limits;
    }
    
    public List getLimits() {
        return _limits;
    }
    
    public Map getArgsMap() throws CodingException {
        Map args = super.getArgsMap();
        
        args.put("inTable", getInputTable());
        args.put("LimitBy", getLimitBy());
        // "ListAs" is sent the same limit-by value as "LimitBy".
        args.put("ListAs", getLimitBy());
        args.put("LimitType", getLimitType());
        // The limit list is flattened into a single argument string by the inherited
        // getParameterString.
        args.put("Limits", getParameterString(getLimits()));
        args.put("outTable", getOutputTable());
             
        return args;
    }
    
    public boolean hasStreams() {
        getLog().debug("hasStreams called, returning TRUE");
        return true;
    }

    public List getAvailableStreams() {
        getLog().debug( "getAvailableStreams called, returning inpmeta");
        List streams = new ArrayList();
        // The name listed here is the one that fillStream is later asked to write.
        streams.add("inpmeta");
        return streams;
    }
    
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
        super.fillStream(streamName, stream);
    }
    
    protected boolean isDefaultExecutableInWorkspace() {
        // Write the default executable into the workspace.
        return true;
    }
    
}
