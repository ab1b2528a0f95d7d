/*
 * Holds the settings for the "response" stored process and turns them into its argument map.
 * Callers set the library statement, response table, campaign, communication and response IDs, the
 * subject columns and the output table, then call getArgsMap. getArgsMap checks that each setting
 * is non-null before adding them to the base map from StoredProcessData. The subject ID is not
 * stored as given: setInSubjectID resolves it through the data pattern manager into a
 * space-separated list of SAS column names. getResultInstance supplies the matching
 * MAResponseResultData, created once and then reused.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResponseStoredProcessData extends StoredProcessData {

    /**
     * Default serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The stored process name of the Response program.
     */
    private static final String STOREDPROCESSNAME = "response";

    private String _campaignID;
    private String _communicationID;
    private String _responseID;
    private String _inSubjectID;

    /**
     * The output table name to store.
     */
    private String _outputTableName;
    private String _libstmt;
    private String _responseTable;

    /**
     * Constructor for ResponseStoredProcessData.
     *
     * @param sid
     */
    public ResponseStoredProcessData(SID sid) {
        super(sid);
        // Registers "response" as the stored process name, so every instance targets that program.
        setName(STOREDPROCESSNAME);
    }


    /**
     * <code>getResultInstance</code> returns an MAResponseResultData object.
     */
    public MAResultData getResultInstance() {
        // Created on the first call and cached in the inherited _resultData, so later calls return
        // the same object.
        if (_resultData == null) {
            _resultData = new MAResponseResultData(super._sid);
        }
        return _resultData;
    }

    /**
     * <code>getArgsMap</code> returns a map of arguments as expected by the
     * arguments to the sas code of the stored process.
     *
     * @return Map
     */
    public Map getArgsMap() throws CodingException {
        Map args = null;
        // Validation runs before the base map is built, so a missing setting throws
        // CodingException and no partial map is returned.
        validate();
        args = super.getArgsMap();
        // libstmt and ResponseTable are both required by validate, so neither can be null by this
        // point.
        args.put( "libstmt", getLibstmt() );
        args.put( "ResponseTable", getResponseTable() );
        args.put( "InTable", getInputTable() );
        // OutTable comes from getMember, which holds the name given to setOutputTableName.
        args.put( "OutTable", getMember() );
        args.put( "Campaign", getCampaignID() );
        args.put( "Communication", getCommunicationID() );
        args.put( "Response", getResponseID() );
        // InSubjectID is the column list built by setInSubjectID, not the raw subject ID.
        args.put( "InSubjectID", getInSubjectID() );

        getLog().debug( "Response Stored Process has requested args, getting: " + args.toString() );
        return args;
    }

    /**
     * The output table name doubles as the member, and validate rejects a null value.
     */
    public String getMember() {
        return _outputTableName;
    }

    /**
     * <code>setOutputTableName</code> sets the output table name in the input
     * parameters.
     *
     * @param tableName
     */
    public void setOutputTableName(String tableName) {
        _outputTableName = tableName;
    }

    public String getCampaignID() {
        return _campaignID;
    }

    public void setCampaignID(String campID) {
        _campaignID = campID;
    }

    public String getCommunicationID() {
        return _communicationID;
    }

    public void setCommunicationID(String communicationID) {
        _communicationID = communicationID;
    }

    public String getResponseID() {
        return _responseID;
    }

    public void setResponseID(String responseID) {
        _responseID = responseID;
    }

    public String getInSubjectID() {
        return _inSubjectID;
    }

    /**
     * Stores the space-separated SAS column names of the given subject.
     *
     * @param sid
     * @param inSubjectID
     * @throws ApplicationException
     */
    public void setInSubjectID(SID sid, String inSubjectID) throws ApplicationException {
        // Resolve the subject ID to its list of SAS column names
        DataPatternManagerLocal dpMgr = DataPatternManagerLocalFactory.getDataPatternManager();
        // The sid argument is used only for this lookup; each list entry is then cast to VarInfoDO
        // and only its SAS name is kept.
        List subjectVariableList = dpMgr.getSubjectVariableList(sid, inSubjectID);

        StringBuffer subjCols = new StringBuffer();
        Iterator i = subjectVariableList.iterator();
        while (i.hasNext()) {
            VarInfoDO vido = (VarInfoDO)i.next();
            String sasVarName = vido.getSasName();
            // Every name gets a trailing space: columns AGE and INCOME give "AGE INCOME ". An
            // empty list gives an empty string, which is non-null and so passes validate.
            subjCols.append(sasVarName).append(" ");
        }
        // Replaces any column list stored by an earlier call.
        _inSubjectID = subjCols.toString();
    }

    /**
     * <code>validate</code> checks that all required settings are present.
     *
     * @throws CodingException
     */
    private void validate() throws CodingException {

        // Checks run in a fixed order and stop at the first null, so only one missing setting is
        // reported per call, logged as an error before the exception. Empty strings are accepted.
        if (this.getLibstmt() == null) {
            getLog().error("No Libname specified for updating counts on response node.");
            throw new CodingException("No Libname specified for updating counts on response node.");
        }
        else if (this.getResponseTable() == null) {
            getLog().error("Name of response table not specified for updating counts on response node.");
            throw new CodingException("Name of response table not specified for updating counts on response node.");
        }
        else if (this.getCampaignID() == null) {
            getLog().error("No Campaign ID specified for updating counts on response node.");
            throw new CodingException("No Campaign ID specified for updating counts on response node.");
        } else if (this.getCommunicationID() == null) {
            getLog().error("No Communication ID specified for updating counts on response node.");
            throw new CodingException("No Communication ID specified for updating counts on response node.");
        } else if (this.getResponseID() == null) {
            getLog().error("No Response ID specified for updating counts on response node.");
            throw new CodingException("No Response ID specified for updating counts on response node.");
        } else if (this.getInSubjectID() == null) {
            getLog().error("No Subject ID specified for updating counts on response node.");
            throw new CodingException("No Subject ID specified for updating counts on response node.");
        } else if (this.getMember() == null) {
            getLog().error("No output table name specified for updating counts on response node.");
            throw new CodingException("No output table name specified for updating counts on response node.");
        }
    }

    /**
     * @param libstmt
     */
    public void setLibstmt(String libstmt) {
        this._libstmt = libstmt;
    }

    /**
     * @return _libstmt
     */
    public String getLibstmt() {
        return _libstmt;
    }

    /**
     * @param responseTable
     */
    public void setResponseTable(String responseTable) {
        this._responseTable = responseTable;
    }

    public String getResponseTable() {
        return _responseTable;
    }

}
