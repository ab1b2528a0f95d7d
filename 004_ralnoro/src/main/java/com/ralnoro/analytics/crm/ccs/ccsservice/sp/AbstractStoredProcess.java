/*
 * Base class for a stored-process request that offers one named input stream and a fixed set of
 * macro arguments. The constructor checks only the process and stream names. getArgsMap() runs
 * validate() and then builds the argument map, so a null action, or trickle mode without data,
 * surfaces there as a CICommonException. For building the stream XML, getOutputStreamWriter()
 * opens a UTF-8 writer with the XML declaration already written, and addTag() appends single
 * element tags.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.sp;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessStreamInput;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class has the capability of holding stored process details for the CH,PSTT,RH and
 * DT updates.
 */
public abstract class AbstractStoredProcess implements StoredProcessStreamInput
{
    private static Logger log = Logger.getLogger(AbstractStoredProcess.class);

    public static final String CH_SP_NAME = "MACHUpdate";
    public static final String RH_SP_NAME = "MARHUpdate";
    public static final String PT_SP_NAME = "MAPTUpdate";
    public static final String DT_SP_NAME = "MADTUpdate";

    public static final String CH_SP_STREAM_NAME = "CHStream";
    public static final String RH_SP_STREAM_NAME = "RHStream";
    public static final String PSTT_SP_STREAM_NAME = "PTStream";
    public static final String DT_SP_STREAM_NAME = "DTStream";
    public static final String DT_SP_BC_META_STREAM_NAME = "BCMeta";

    public static final String KEY_MACRO_VAR_ACTION = "action";
    public static final String VALUE_MACRO_VAR_ACTION_USTA = "USTADTTM";
    public static final String VALUE_MACRO_VAR_ACTION_UPOP = "UPOPDTTM";

    public static final String KEY_MACRO_VAR_XMLFLAG = "XMLFLAG";
    public static final String VALUE_MACRO_VAR_XMLFLAG_YES = "Y";

    public static final String KEY_MACRO_VAR_UPDATE_MODE = "UpdateMode";
    public static final String VALUE_MACRO_VAR_UPDATE_MODE_TRICKLING = "T";
    public static final String VALUE_MACRO_VAR_UPDATE_MODE_BULK = "B";

    public static final String KEY_MACRO_VAR_XMLDATA_LOCATION = "Bulkdatalibref";
    public static final String KEY_MACRO_VAR_XMLMAP_LOCATION = "Bulkdatamap";

    public static final String KEY_MACRO_VAR_RETRY_MAXIMUM = "retrials";
    public static final String KEY_MACRO_VAR_RETRY_DURATION = "retryinterval";

    public static final String KEY_MACRO_VAR_DATA_LIB_REF = "BulkDataLibRef";
    public static final String KEY_MACRO_VAR_INPUT_TABLE = "InputTable";
    public static final String KEY_MACRO_VAR_DELETE_FLG = "DeleteFlg";
    public static final String KEY_MACRO_VAR_IS_DB_INPUT = "IsDBInput";

    protected String storedProcessName;
    protected String streamName;
    protected String updateMode;
    protected String action;
    protected List xmlData;
    protected Map bcMetadataXMLData ;
    private final String bcXML;

    /**
     * bcXML is stored before any check. Only the two names are checked here: each must be non-null
     * and not blank after trimming, so "  " fails as empty. action and xmlData are judged later by
     * validate().
     */
    public AbstractStoredProcess(String storedProcessName, String streamName, String updateMode, String action, List xmlData, String bcXML) throws CICommonException
    {
    	//Set the BC XML.
    	this.bcXML = bcXML;
        if(storedProcessName == null)
        {
            throw new CICommonException(new NullPointerException("Stored process Name cannot be null"));
        }
        if("".equals(storedProcessName.trim()))
        {
            throw new CICommonException(new IllegalArgumentException("Stored process Name cannot be an empty string"));
        }
        if(streamName == null)
        {
            throw new CICommonException(new NullPointerException("Stream Name cannot be null"));
        }
        if("".equals(streamName.trim()))
        {
            throw new CICommonException(new IllegalArgumentException("Stream Name cannot be an empty string"));
        }
        this.storedProcessName = storedProcessName;
        this.streamName = streamName;
        this.action = action;
        this.updateMode = updateMode;
        this.xmlData = xmlData;
    }

    public boolean hasStreams()
    {
        return true;
    }

    /**
     * Throws CICommonException unless validate() passes. On success it returns a new map of
     * XMLFLAG=Y, action, UpdateMode and MADEBUG, the last taken from the shared
     * CICommonEnvironment.
     */
    public Map<String, String> getArgsMap() throws CICommonException
    {

        if(validate())
        {
            Map<String, String> map = new HashMap<String, String>();
            map.put(KEY_MACRO_VAR_XMLFLAG, VALUE_MACRO_VAR_XMLFLAG_YES);
            map.put(KEY_MACRO_VAR_ACTION, action);
            // Appending "" makes the mode a String; a null mode never gets here, because
            // validate() would already have thrown when calling equals on it.
            map.put(KEY_MACRO_VAR_UPDATE_MODE, this.updateMode +"");
            map.put("MADEBUG", CICommonEnvironment.getCICommonEnvironment().getMadebugFlag());
            return map;
        }
        throw new CICommonException("Invalid Stored Process Parameters passed");
    }

    /**
     * Fails when action is null, or when the mode is trickle ("T") and xmlData is null or empty;
     * bulk ("B") or any other mode accepts missing data. updateMode must be non-null. Example:
     * mode "T" with an empty list returns false, so getArgsMap throws.
     */
    public boolean validate()
    {
        boolean retValue = true;
        if(action == null)
        {
            retValue = false;
        }
        if((updateMode.equals(VALUE_MACRO_VAR_UPDATE_MODE_TRICKLING)) && (xmlData == null || xmlData.isEmpty()))
        {
            retValue = false;
        }
        return retValue;
    }

    public String getStoredProcessName()
    {
        return storedProcessName;
    }

    /**
     * Returns a fresh one-element list holding the stream name on every call.
     */
    public List<String> getAvailableStreams()
    {
        List<String> list = new ArrayList<String>();
        list.add(streamName);
        return list;
    }

    public String getBCMetadataXML() throws CICommonException
    {
        return bcXML;
    }

    /**
     * Appends one tag with no attributes or escaping: ("Row", true, false) appends "</Row>", while
     * ("Row", false, true) appends "<Row>" and then the line separator.
     */
    protected void addTag(StringBuilder buffer, String name, boolean closingTag, boolean addNewLine)
    {
        if(closingTag)
        {
            buffer.append("</");
        }
        else
        {
            buffer.append("<");
        }
        buffer.append(name);
        buffer.append(">");
        if(addNewLine)
        {
            buffer.append(Constants.LINESEPARATOR);
        }

    }

    public abstract boolean reportToJMS();

    /**
     * Opens a UTF-8 writer, or one in the platform default encoding if UTF-8 is refused. It writes
     * the XML declaration and a line separator before returning, so callers must not write another
     * declaration. Flushing and closing are left to the caller.
     */
    protected OutputStreamWriter getOutputStreamWriter(OutputStream ostream) throws IOException
    {
        OutputStreamWriter out;
        try
        {
            out = new OutputStreamWriter(ostream, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            out = new OutputStreamWriter(ostream);
            getLog().error("Could not create an OSWriter with UTF-8 encoding", e);
        }

        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        out.write(Constants.LINESEPARATOR);
        return out;
    }

    protected Logger getLog()
    {
        return log;
    }

}
