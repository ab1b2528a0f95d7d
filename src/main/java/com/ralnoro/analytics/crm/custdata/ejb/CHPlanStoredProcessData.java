package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Map;

/**
 * Arguments for the "MaChPlan" stored process, which updates a contact history population.
 * Required values are checked by validate(), and optional codes, the date and the flags are sent
 * only when set.
 */
public class CHPlanStoredProcessData extends StoredProcessData {
	private static final long serialVersionUID = 1L;
	private static String _storedProcessName = "MaChPlan";
	private String _campaignID = null;
	private String _communicationID = null;
	private String _occurrenceID = null;
	private String _inSubjectID = null;
	private String _outputTableName = null;
	private String _occurrenceStatus = null;
	private String _updateCode = null;
	private String _updateUserID = null;
	private String _campaignCode = null;
	private String _communicationCode = null;
	private boolean _newPopulation = false;
	private String _dropCode = null;
	private boolean _prioritizedInternally = false;
	private boolean _deployed = false;
	private boolean _executed = false;
	private boolean _exported = false;
	private String _plannedStartDate = null;
	private String _chTable = null;
	private String _idColName = null;
	private String _libname = null;
	/**
	 * The value sent for each flag that is true. A false flag is left out of the map rather than
	 * sent as another value.
	 */
	private static String YESFLAG = "y";

	public CHPlanStoredProcessData(SID sid) {
		super(sid);
		setName(_storedProcessName);
	}

	@Override
	public MAResultData getResultInstance() {
		// The result object is created on first use and reused afterwards.
		if (_resultData == null) {
			_resultData = new MACHPopResultData(super._sid);
		}

		return _resultData;
	}

	@Override
    public Map getArgsMap() throws CodingException {
		Map args = null;
		// validate() runs first, so a missing required value fails with CodingException before any
		// argument is added.
		this.validate();
		args = super.getArgsMap();
		args.put("inputTable", getInputTable());
		// The libname is passed under the "libstmt" key.
		args.put("libstmt", getLibname());
		args.put("campaignKey", this.getCampaignID());
		args.put("communicationKey", this.getCommunicationID());
		// The same subject ID value is sent under two keys, "InSubjectID" and "subjectIdCol".
		args.put("InSubjectID", getInSubjectID());
		args.put("subjectIdCol", getInSubjectID());
		// validate() does not check the occurrence ID or status, so they are passed even when
		// null.
		args.put("occurId", this.getOccurrenceID());
		args.put("occurStatus", this.getOccurrenceStatus());
		args.put("updateCd", this.getUpdateCode());
		args.put("updateBy", this.getUpdateUserID());
		args.put("chTable", this.getCHTable());
		// This is the separate idColName value, not the subject ID sent above.
		args.put("ChSubjectIdCol", this.getIDColName());
		// Optional strings are added only when non-null, so the stored process sees them as absent
		// rather than as null entries.
		if (getCampaignCode() != null)
			args.put("campaignCd", this.getCampaignCode());
		if (getCommunicationCode() != null)
			args.put("communicationCd", this.getCommunicationCode());
		if (getDropCode() != null)
			args.put("dropCd", this.getDropCode());
		if (getPlannedStartDate() != null)
			args.put("plannedStartDt", this.getPlannedStartDate());
		// Flags are added only when true, and always with YESFLAG.
		if (getNewPopulation())
			args.put("newPop", YESFLAG);
		if (getPrioritizedInternally())
			args.put("justInternPrior", YESFLAG);
		if (getDeployed())
			args.put("justDeployed", YESFLAG);
		if (getExecuted())
			args.put("justExecuted", YESFLAG);
		if (getExported())
			args.put("justExported", YESFLAG);
		return args;
	}

	/**
	 * Validate the input parameters to the Stored Process
	 * 
	 * @throws CodingException if a required parameter is missing
	 */
	private void validate() throws CodingException {
		// Checks run in this order, so when several values are missing the first one found decides
		// the message. The occurrence values, subject ID, codes, date and flags are not required.
		if (getInputTable() == null)
			throw new CodingException(
					"No input table specified for contact history population update.");
		if (getCampaignID() == null)
			throw new CodingException(
					"No Campaign ID specified for contact history population update.");
		if (getCommunicationID() == null)
			throw new CodingException(
					"No Communication ID specified for contact history population update.");
		if (getUpdateCode() == null)
			throw new CodingException(
					"No UpdateCode specified for contact history population update.");
		if (getUpdateUserID() == null)
			throw new CodingException(
					"No Update UserID specified for contact history population update.");
		if (getCHTable() == null)
			throw new CodingException(
					"No contact history table name specified for contact history population update.");
		if (getIDColName() == null)
			throw new CodingException(
					"No ID column name specified for updating contact history");
		if (getLibname() == null)
			throw new CodingException(
					"No libname specified for updating contact history");
	}

	/**
	 * Returns whatever setOutputTableName stored, which is null until it is called.
	 */
	@Override
	public String getMember() {
		return _outputTableName;
	}

	@Override
	public void setOutputTableName(String tableName) {
		_outputTableName = tableName;
	}

	/**
	 * @return the _campaignID
	 */
	public String getCampaignID() {
		return this._campaignID;
	}

	/**
	 * @param campID
	 *            the _campaignID to set
	 */
	public void setCampaignID(String campID) {
		this._campaignID = campID;
	}

	/**
	 * @return the _communicationID
	 */
	public String getCommunicationID() {
		return this._communicationID;
	}

	/**
	 * @param communicationID
	 *            the _communicationID to set
	 */
	public void setCommunicationID(String communicationID) {
		this._communicationID = communicationID;
	}

	/**
	 * @return the _inSubjectID
	 */
	public String getInSubjectID() {
		return this._inSubjectID;
	}

	/**
	 * @param inSubjectID
	 *            the _inSubjectID to set
	 */
	public void setInSubjectID(String inSubjectID) {
		this._inSubjectID = inSubjectID;
	}

	/**
	 * @return the _campaignCode
	 */
	public String getCampaignCode() {
		return _campaignCode;
	}

	/**
	 * @return the _communicationCode
	 */
	public String getCommunicationCode() {
		return _communicationCode;
	}

	/**
	 * @return the _deployed
	 */
	public boolean getDeployed() {
		return _deployed;
	}

	/**
	 * @return the _dropCode
	 */
	public String getDropCode() {
		return _dropCode;
	}

	/**
	 * @return the _executed
	 */
	public boolean getExecuted() {
		return _executed;
	}

	/**
	 * @return the _exported
	 */
	public boolean getExported() {
		return _exported;
	}

	/**
	 * @return the _newPopulation
	 */
	public boolean getNewPopulation() {
		return _newPopulation;
	}

	/**
	 * @return the _occurrenceID
	 */
	public String getOccurrenceID() {
		return _occurrenceID;
	}

	/**
	 * @return the _occurrenceStatus
	 */
	public String getOccurrenceStatus() {
		return _occurrenceStatus;
	}

	/**
	 * @return the _plannedStartDate
	 */
	public String getPlannedStartDate() {
		return _plannedStartDate;
	}

	/**
	 * @return the _prioritizedInternally
	 */
	public boolean getPrioritizedInternally() {
		return _prioritizedInternally;
	}

	/**
	 * @return the _updateCode
	 */
	public String getUpdateCode() {
		return _updateCode;
	}

	/**
	 * @return the _updateUserID
	 */
	public String getUpdateUserID() {
		return _updateUserID;
	}

	/**
	 * @param campaignCode
	 *            the _campaignCode to set
	 */
	public void setCampaignCode(String campaignCode) {
		_campaignCode = campaignCode;
	}

	/**
	 * @param communicationCode
	 *            the _communicationCode to set
	 */
	public void setCommunicationCode(String communicationCode) {
		_communicationCode = communicationCode;
	}

	/**
	 * @param deployed
	 *            the _deployed to set
	 */
	public void setDeployed(boolean deployed) {
		_deployed = deployed;
	}

	/**
	 * @param dropCode
	 *            the _dropCode to set
	 */
	public void setDropCode(String dropCode) {
		_dropCode = dropCode;
	}

	/**
	 * @param executed
	 *            the _executed to set
	 */
	public void setExecuted(boolean executed) {
		_executed = executed;
	}

	/**
	 * @param exported
	 *            the _exported to set
	 */
	public void setExported(boolean exported) {
		_exported = exported;
	}

	/**
	 * @param newPopulation
	 *            the _newPopulation to set
	 */
	public void setNewPopulation(boolean newPopulation) {
		_newPopulation = newPopulation;
	}

	/**
	 * @param occurrenceID
	 *            the _occurrenceID to set
	 */
	public void setOccurrenceID(String occurrenceID) {
		_occurrenceID = occurrenceID;
	}

	/**
	 * @param occurrenceStatus
	 *            the _occurrenceStatus to set
	 */
	public void setOccurrenceStatus(String occurrenceStatus) {
		_occurrenceStatus = occurrenceStatus;
	}

	/**
	 * @param plannedStartDate
	 *            the _plannedStartDate to set
	 */
	public void setPlannedStartDate(String plannedStartDate) {
		_plannedStartDate = plannedStartDate;
	}

	/**
	 * @param prioritizedInternally
	 *            the _prioritizedInternally to set
	 */
	public void setPrioritizedInternally(boolean prioritizedInternally) {
		_prioritizedInternally = prioritizedInternally;
	}

	/**
	 * @param updateCode
	 *            the _updateCode to set
	 */
	public void setUpdateCode(String updateCode) {
		_updateCode = updateCode;
	}

	/**
	 * @param updateUserID
	 *            the _updateUserID to set
	 */
	public void setUpdateUserID(String updateUserID) {
		_updateUserID = updateUserID;
	}

	/**
	 * @return the _chTable
	 */
	public String getCHTable() {
		return _chTable;
	}

	/**
	 * @param chTable
	 *            the _chTable to set
	 */
	public void setCHTable(String chTable) {
		_chTable = chTable;
	}

	/**
	 * @return the _idColName
	 */
	public String getIDColName() {
		return _idColName;
	}

	/**
	 * @param idColName
	 *            the _idColName to set
	 */
	public void setIDColName(String idColName) {
		_idColName = idColName;
	}

	/**
	 * @param libname
	 *            the _libname to set
	 */
	public void setLibname(String libname) {
		_libname = libname;
	}

	/**
	 * @return the _libname
	 */
	public String getLibname() {
		return _libname;
	}

	@Override
    protected boolean isDefaultExecutableInWorkspace() {
		return true;
	}
}
