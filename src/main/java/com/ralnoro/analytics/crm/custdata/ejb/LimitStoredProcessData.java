package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Limit SAS Stored Process data specific helper class.
 *
 */
public class LimitStoredProcessData extends StoredProcessData
{
    private final static long serialVersionUID = 2L;

    private final static String STOREDPROCESSNAME = "limit";
  

    private String _limitBy, _limitType;

    private List _limits;

    /**
     * Class constructor.
     */
    public LimitStoredProcessData(SID sid)
    {
        super(sid);
        // Every instance runs the stored process named limit.
        setName(STOREDPROCESSNAME);
    }

    public void setLimitBy(String limitBy)
    {
        _limitBy = limitBy;
    }

    public String getLimitBy()
    {
        return _limitBy;
    }

    public void setLimitType(String limitType)
    {
        _limitType = limitType;
    }

    public String getLimitType()
    {
        return _limitType;
    }

    public String getMember()
    {
        // The member is the input table, the same value passed as inTable.
        return getInputTable();
    }

    /**
     * Creates a new result data instance of type MALimitResultData.
     *
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getResultInstance()
     */
    public MAResultData getResultInstance()
    {
        // Created once and cached in the inherited field; later calls return the same
        // MALimitResultData.
        if (_resultData == null)
        {
            _resultData = new MALimitResultData(_sid);
        }
        return _resultData;
    }

    /**
     * Sets the list of limits for this stored process.
     * 
     * @param limits
     *                The list of limits.
     */
    public void setLimits(List limits)
    {
        _limits = limits;
    }

    /**
     * Returns the list of limits for this stored process.
     * 
     * @return The list of limits.
     */
    public List getLimits()
    {
        return _limits;
    }

    /**
     * Override to provide the additional limit-specific arguments.<BR>
     * <BR>
     * This is method getArgsMap overrides a method from StoredProcessData.<BR>
     * <BR>
     *
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getArgsMap()
     * @return the arguments for the stored process
     * @throws CodingException
     */
    public Map getArgsMap() throws CodingException
    {
        Map args = super.getArgsMap();

        args.put("inTable", getInputTable());
        args.put("LimitBy", getLimitBy());
        // The same limitBy value is sent under both LimitBy and ListAs.
        args.put("ListAs", getLimitBy());
        args.put("LimitType", getLimitType());
        // The limits list is turned into a single parameter string by the inherited
        // getParameterString.
        args.put("Limits", getParameterString(getLimits()));
        args.put("outTable", getOutputTable());

        return args;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#hasStreams()
     */
    public boolean hasStreams()
    {
        getLog().debug(
                        "hasStreams called, returning TRUE");
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getAvailableStreams()
     */
    public List getAvailableStreams()
    {
        getLog().debug(
                        "getAvailableStreams called, returning inpmeta");
        List streams = new ArrayList();
        // The only stream offered is inpmeta; its content comes from the inherited fillStream.
        streams.add("inpmeta");
        return streams;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#fillStream(java.lang.String, java.io.OutputStream)
     */
    public void fillStream(String streamName,
                    OutputStream stream) throws ProcessRunnerException
    {
        // No limit-specific stream content; the superclass decides what is written for inpmeta.
        super.fillStream(streamName, stream);
    }

    /**
     * Returns true to indicate that the default accessor SAS program can be used with ProcessRunner.
     * 
     * @return true
     */
    protected boolean isDefaultExecutableInWorkspace()
    {
        return true;
    }
}
