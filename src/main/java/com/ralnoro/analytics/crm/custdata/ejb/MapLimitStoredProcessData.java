package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Invoke this stored process when you want to invoke the maplimit stored process.
 * <P>
 * The parameters for this stored process are:
 * <UL>
 * <LI>inTable : The name of the input data set.
 * <LI>outTable : The name of the output data set.
 * <LI>limit : The maximum number of records you are expecting to get out as a result.
 * <LI>FromSubjectKeys : Comma separated list of subject keys.
 * </UL>
 * <P>
 * Not every parameter is required for the caller to supply. If the caller needs to figure out parameter values for some
 * reason and the value is not known, the caller should set say 'None' in that case as opposed to leaving the
 * parameter's value as null.
 */
public class MapLimitStoredProcessData extends StoredProcessData {
    
    private static final long serialVersionUID = 2L;
    private String STOREDPROCESSNAME = "maplimit";
    
    /**
     * Sent as the "limit" argument; it stays 0 until setLimit is called, and no range check is
     * made.
     */
    private int _recordLimit;
    private String _fromSubjectId;
    
    /**
     * Constructs a new instance of this handle without any additional parameters specified. Utilizes every inherited
     * constructor requirement not supplied.
     * 
     * @param sid The security identifier handle of the user running this stored process.
     */
    public MapLimitStoredProcessData(SID sid) {
        super(sid);
        // The registered stored process name is "maplimit"; getArgsMap adds the arguments it
        // expects.
        setName(STOREDPROCESSNAME);
    }
    
    public void setLimit(int limit) {
        _recordLimit = limit;
    }
    
    public int getLimit() {
        return _recordLimit;
    }
    
    /**
     * Returns the output table name.
     */
    public String getMember() {
        return getOutputTable();
    }
    
    /**
     * A MAResultData instance for handling the data this stored process creates.
     * 
     * @return A MAResultData instance that can handle the data this stored process produces.
     */
    public MAResultData getResultInstance() {
        // Created on the first call and cached in the inherited field, so every later call returns
        // the same result handler.
        if (_resultData == null) {
            _resultData = new MAMapLimitResultData(_sid);
        }
        return _resultData;
    }
    
    /**
     * Composes the parameters for invoking the maplimit stored process.
     * <P>
     * 
     * @return Map The parameters and their values needed to invoke the maplimit stored process.
     * @throws CodingException Thrown when the subject keys cannot be obtained.
     */
    public Map getArgsMap() throws CodingException {
        Map args = super.getArgsMap();
        
        // Table names go in as given; a null input or output table is put in the map as is, since
        // this class does no validation.
        args.put("inTable", getInputTable());
        args.put("outTable", getOutputTable());
        // The limit travels as decimal text, e.g. 500 becomes "500".
        args.put("limit", Integer.toString(getLimit()));
        try {
            // A failure resolving the keys of the from subject surfaces as a CodingException, the
            // only exception this method declares.
            args.put("FromSubjectKeys", getSubjectKeys(getFromSubject()));
        } catch (ApplicationException e) {
            throw new CodingException("Error getting sort variables.", e);
        }
        
        return args;
    }
    
    public String getFromSubject() {
        return _fromSubjectId;
    }
    
    public void setFromSubject(String subjectId) {
        _fromSubjectId = subjectId;
    }

    /**
     * Always reports that streams are available.
     */
    public boolean hasStreams() {
        // Streams are reported regardless of state; callers then ask for the "inpmeta" stream
        // listed by getAvailableStreams.
        getLog().debug("hasStreams called, returning TRUE");
        return true; 
    }

    /**
     * Returns the single available stream, inpmeta.
     */
    public List getAvailableStreams() {
        getLog().debug("getAvailableStreams called, returning inpmeta");
        // A new list is built on each call, so callers may change it without affecting later
        // calls.
        List streams = new ArrayList();
        streams.add("inpmeta");
        return streams;
    }

    /**
     * Filling the stream requested with data meant for this stored process.
     */
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
        // Filling is left entirely to the inherited implementation.
        super.fillStream(streamName, stream);
    }
    
    /**
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#isDefaultExecutableInWorkspace()
     */
    protected boolean isDefaultExecutableInWorkspace() {
        return true;
    }
}
