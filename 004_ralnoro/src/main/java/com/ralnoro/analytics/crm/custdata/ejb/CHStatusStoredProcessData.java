/*
 * Collects the values needed to update contact history status through the stored process named
 * ChUpdateStatus, and turns them into that process's argument map. Callers build it with a SID and
 * fill identifiers, codes and flags through the setters. They then call getArgsMap, which runs
 * validate first, so a missing required value raises CodingException before any argument is put.
 * The process produces no output table: getMember returns null and setOutputTableName always
 * throws. Results come back through a lazily created MACHPopResultData.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Map;

public class CHStatusStoredProcessData extends StoredProcessData
{
    private static final long serialVersionUID = 1L;

    /**
     * Registered as this object's process name by the constructor through setName.
     */
    private static String STOREDPROCESSNAME = "ChUpdateStatus";
    private String _campaignID = null;
    private String _communicationID = null;
    private String _occurrenceID = null;
    private String _occurrenceStatus = null;
    private String _updateCode = null;
    private String _updateUserID = null;
    private String _chTable = null;
    private String _campaignCode = null;
    private String _communicationCode = null;

    /**
     * Both flags default to false, and getArgsMap adds their arguments only when they are true.
     */
    private boolean _deployed = false;
    private boolean _exported = false;

    private String _plannedStartDate = null;
    /**
     * Value sent for the justDeployed and justExported arguments; a false flag leaves its key out
     * rather than sending another value.
     */
    private static String YESFLAG = "y";



	public CHStatusStoredProcessData(SID sid)
    {
        super(sid);
        // The name must be set here, since getName is not overridden in this class and the
        // inherited machinery needs to know which process to run.
        setName(STOREDPROCESSNAME);
    }

    @Override
    public MAResultData getResultInstance()
    {
        // The result object is created on first use and cached in the inherited _resultData, so
        // later calls return the same instance.
        if (_resultData  == null)
            _resultData = new MACHPopResultData(super._sid);
        return _resultData;
    }

    @Override
    public Map getArgsMap() throws CodingException
    {
        Map args = null;

        // Validation runs before the inherited map is fetched, so on failure nothing is built and
        // CodingException reaches the caller.
        validate();

        args = super.getArgsMap();

        args.put("inputTable", getInputTable());
        // getMember always returns null here, so OutTable is put with a null value.
        args.put("OutTable", getMember());
        args.put("campaignKey", getCampaignID());
        args.put("communicationKey", getCommunicationID());
        args.put("occurId", getOccurrenceID());
        args.put("occurStatus", getOccurrenceStatus());
        args.put("updateCd", getUpdateCode());
        args.put("updateBy", getUpdateUserID());
        args.put("chTable", getCHTable());
        // Optional arguments are added only when set. communicationCd is in practice always
        // present, because validate already rejects a null communication code.
        if (getCampaignCode()!=null){
        	args.put("campaignCd", getCampaignCode());
        }
        if (getCommunicationCode()!=null){
            args.put("communicationCd", getCommunicationCode());
        }
        if (getPlannedStartDate()!=null) {
        	args.put("plannedStartDt", getPlannedStartDate());
        }
        // With deployed true and exported false, the map gains justDeployed = "y" and has no
        // justExported key.
        if (getDeployed()){
        	args.put("justDeployed", YESFLAG);
        }
        if (getExported()) {
        	args.put("justExported", YESFLAG);
        }
        return args;
    }

    /**
     * Each required value is checked in turn, and the first null one ends the call with its own
     * message. Campaign code, planned start date and the two flags are not checked.
     */
    private void validate() throws CodingException
    {
        if (getCampaignID() == null)
            throw new CodingException("No Campaign ID specified for updating contact history status.");

        if (getCommunicationID() == null)
            throw new CodingException("No Communication ID specified for updating contact history status.");

        if (getCommunicationCode() == null)
            throw new CodingException("No Communication Code specified for updating contact history status.");

        if (getOccurrenceID() == null)
            throw new CodingException("No Occurrence ID specified for updating contact history status.");

        if (getOccurrenceStatus() == null)
            throw new CodingException("No Occurrence Status specified for updating contact history status.");

        if (getUpdateCode() == null)
            throw new CodingException("No UpdateCode specified for updating contact history status.");

        if (getUpdateUserID() == null)
            throw new CodingException("No Update UserID specified for updating contact history status.");

        if (getCHTable() == null)
            throw new CodingException("No contact history table name supplied for updating contact history status");
    }

    @Override
    public String getMember() {
        // The process has no member or output table, so null is returned.
        return null;
    }

    @Override
    public void setOutputTableName(String tableName) throws ApplicationException {
         // Any attempt to name an output table fails, whatever the argument.
         throw new CodingException("Update Contact History Status SP does not produce an output table");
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

    public String getCampaignCode() {
        return _campaignCode;
    }
    public String getCommunicationCode() {
        return _communicationCode;
    }

    public boolean getDeployed() {
    	return _deployed;
    }

    public boolean getExported() {
    	return _exported;
    }

    public String getOccurrenceID() {
        return _occurrenceID;
    }
    public String getOccurrenceStatus() {
        return _occurrenceStatus;
    }
    public String getPlannedStartDate() {
    	return _plannedStartDate;
    }

    public String getUpdateCode() {
        return _updateCode;
    }
    public String getUpdateUserID() {
        return _updateUserID;
    }

    public void setCampaignCode(String campaignCode) {
        _campaignCode = campaignCode;
    }
    public void setCommunicationCode(String communicationCode) {
        _communicationCode = communicationCode;
    }

    public void setDeployed(boolean deployed) {
    	_deployed = deployed;
    }

    public void setExported(boolean exported) {
    	_exported = exported;
    }

    public void setOccurrenceID(String occurrenceID) {
        _occurrenceID = occurrenceID;
    }
    public void setOccurrenceStatus(String occurrenceStatus) {
        _occurrenceStatus = occurrenceStatus;
    }

    public void setPlannedStartDate(String plannedStartDate) {
        _plannedStartDate = plannedStartDate;
    }

    public void setUpdateCode(String updateCode) {
        _updateCode = updateCode;
    }
    public void setUpdateUserID(String updateUserID) {
        _updateUserID = updateUserID;
    }
    public String getCHTable() {
        return _chTable;
    }
    public void setCHTable(String chTable) {
        _chTable = chTable;
    }

    @Override
    protected boolean isDefaultExecutableInWorkspace() {
        return true;
    }
}
