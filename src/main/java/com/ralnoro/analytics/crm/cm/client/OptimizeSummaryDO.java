/*
 * Holds a campaign group's optimization summary: status, offer, budget and contact limits, channel
 * constraints, method, a tree of campaign, communication, cell and treatment summaries, run
 * history, and settings for input generation, agents and custom details. Most tree walks go
 * through getCampaignList, which sorts the stored list in place on every call, so reads reorder
 * the shared list. isEqual checks the scalar settings, channel constraints and selected UDFs, then
 * pairs the campaigns in that sorted order. The VO methods copy state out for the client, and the
 * two update methods take back only the editable parts.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.ma.client.LibraryConciseDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.MACampaignID;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.client.AgentTableDO;
import com.ralnoro.analytics.crm.ma.client.ColumnConciseDO;
import com.ralnoro.analytics.crm.schedule.client.HorizonDO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class OptimizeSummaryDO extends BaseDO {

	private static final long serialVersionUID = 3L;

	/**
	 * isEqual calls equals on the argument's status, so a null status on the argument throws.
	 */
	private String _optimizeStatus = "optimizeNotReady";
	private String _subjectId;

	private String _campaignGroupName;
	private String _scenarioName;

	private List<Date> _optRunDateHistory = new ArrayList<Date>();

	private List<CampaignOptimizeSummaryDO> _campaignList = new ArrayList<CampaignOptimizeSummaryDO>();

	private int _minNumOffers = -1;
	private int _maxNumOffers = -1;
	private double _minBudget = -1.0;
	private double _maxBudget = -1.0;
	/**
	 * -1 means no limit here: hasContactPolicy treats only values above -1 as a limit.
	 */
	private int _maxNumContacts = -1;
	/**
	 * Null until set; getUsedChannelConstraintsList then returns an empty list and
	 * getChannelConstraintByCode returns null.
	 */
	private List<ChannelConstraintsDO> _channelConstraintsList;

	private String _optimizationMethod = null;

	private List<MACampaignID> _optimizedCampaignList;

	// Latest settings used by MO
	private String _latestOptimizationMethodUsedByMO = null;
	/**
	 * Null until set; isEqual calls size() on this object's list, so it must be set before
	 * comparing.
	 */
	private List<FieldInfoDO> _selectedCommUdfsForMO = null;
	private List<String> _udfsWithTypeMismatch = new ArrayList<String>();


	private HorizonDO _horizon;

	public String getOptimizeStatus() {
		return _optimizeStatus;
	}

	public void setOptimizeStatus(String optimizeStatus) {
		_optimizeStatus = optimizeStatus;
	}

	public String getSubjectId() {
		return _subjectId;
	}

	public void setSubjectId(String subjectId) {
		this._subjectId = subjectId;
	}

	/**
	 * This method collects together the defined subjectIds of the communications
	 * in all campaigns.
	 * 
	 * @return List of all the Subject IDs are included in the communications
	 */
	@SuppressWarnings("unchecked")
	public List<String> getAllSubjectIdList() {
		// The set removes duplicates across communications; the returned list follows HashSet
		// order, not campaign order.
		Set<String> subjectIdSet = new HashSet<String>();

		for (CampaignOptimizeSummaryDO camp : getCampaignList()) {
			for (CommOptimizeSummaryDO comm : camp.getCommunicationList()) {
				String subjectId = comm.getSubjectId();
				// Null ids and the placeholder "sAsSubjectNotDefined" are both left out.
				if (subjectId != null && !subjectId.equals("sAsSubjectNotDefined")) {
					subjectIdSet.add(subjectId);
				}
			}
		}

		return new ArrayList(subjectIdSet);
	}

	@SuppressWarnings("unchecked")
	public List<VarRefDO> getAllScores() {
		// Duplicates across cells collapse through VarRefDO's equals and hashCode; the result
		// order is unspecified.
		Set<VarRefDO> varRefSet = new HashSet<VarRefDO>();

		for (CampaignOptimizeSummaryDO camp : getCampaignList()) {
			for (CommOptimizeSummaryDO comm : camp.getCommunicationList()) {
				for (CellOptimizeSummaryDO cell : comm
						.getCellList()) {
					varRefSet.addAll(cell.getScores());
				}
			}
		}

		return new ArrayList(varRefSet);
	}

	/** As getAllScores, for the scores of the cells' treatments (treatment optimization). */
	@SuppressWarnings("unchecked")
	public List<VarRefDO> getAllTreatmentScores() {
		Set<VarRefDO> varRefSet = new HashSet<VarRefDO>();

		for (CampaignOptimizeSummaryDO camp : getCampaignList()) {
			for (CommOptimizeSummaryDO comm : camp.getCommunicationList()) {
				for (CellOptimizeSummaryDO cell : comm.getCellList()) {
					// Cells without a treatment list and treatments without scores are skipped
					// rather than failing.
					if (cell.getTreatmentList() == null) {
						continue;
					}
					for (TreatmentOptimizeSummaryDO treatment : cell.getTreatmentList()) {
						if (treatment.getScores() != null) {
							varRefSet.addAll(treatment.getScores());
						}
					}
				}
			}
		}

		return new ArrayList(varRefSet);
	}

	public String getCampaignGroupName() {
		return _campaignGroupName;
	}

	public void setCampaignGroupName(String groupName) {
		_campaignGroupName = groupName;
	}

	public String getScenarioName() {
		return _scenarioName;
	}

	public void setScenarioName(String name) {
		_scenarioName = name;
	}

	public List<Date> getOptRunDateHistory() {
		return _optRunDateHistory;
	}

	public void setOptRunDateHistory(List<Date> runDateHistory) {
		_optRunDateHistory = runDateHistory;
	}

	public Date getLastRunDate() {
		// Empty history gives -1 and so null; with three dates the index is 2, the last one
		// appended.
		int lastIdx = _optRunDateHistory.size() - 1;
		if (lastIdx < 0) {
			return null;
		}

		return _optRunDateHistory.get(lastIdx);
	}

	public void setLastRunDate(Date lastRunDate) {
		// Appends rather than replaces, so each call adds a run to the history that getLastRunDate
		// then reports.
		_optRunDateHistory.add(lastRunDate);
	}

	public List<CampaignOptimizeSummaryDO> getCampaignList() {
		List<CampaignOptimizeSummaryDO> ret = _campaignList;
		// A null stored list yields a fresh empty list that is not stored back.
		if (ret == null) {
			ret = new ArrayList<CampaignOptimizeSummaryDO>(0);
		}

		// Sorts the stored list itself (the elements' natural order), and returns that same list,
		// so callers that add to it change this object.
		Collections.sort(ret);

		return ret;
	}

	@SuppressWarnings("unchecked")
	public List<CampaignOptimizeSummaryDO> getCampaignList(List campIds) {
		// campIds is matched with contains, so ids must equal the campaign id strings; a null
		// campIds throws.
		List<CampaignOptimizeSummaryDO> ret = new ArrayList<CampaignOptimizeSummaryDO>();
		Iterator<CampaignOptimizeSummaryDO> i;

		for (i = getCampaignList().iterator(); i.hasNext();) {
			CampaignOptimizeSummaryDO campOptDO = i.next();

			String curCampId = campOptDO.getCampaignId();
			if (campIds.contains(curCampId)) {
				ret.add(campOptDO);
			}
		}

		Collections.sort(ret);

		return ret;
	}

	public CampaignOptimizeSummaryDO getCampaignSummaryDO(String campId) {
		Iterator<CampaignOptimizeSummaryDO> i;

		// Returns the first campaign with the id in sorted order; campId must be non-null since
		// equals is called on it.
		for (i = getCampaignList().iterator(); i.hasNext();) {
			CampaignOptimizeSummaryDO campOptDO = i.next();
			String curCampId = campOptDO.getCampaignId();
			if (campId.equals(curCampId)) {
				return campOptDO;
			}
		}

		return null;
	}

	public void setCampaignList(List<CampaignOptimizeSummaryDO> campaigns) {
		_campaignList = campaigns;
	}

	public void addCampaign(CampaignOptimizeSummaryDO campSum) {
		// Appends to the stored list; the next getCampaignList sorts it into place.
		_campaignList.add(campSum);
	}

	public double getMinBudget() {
		return _minBudget;
	}

	public void setMinBudget(double minBudget) {
		_minBudget = minBudget;
	}

	public double getMaxBudget() {
		return _maxBudget;
	}

	public void setMaxBudget(double maxBudget) {
		_maxBudget = maxBudget;
	}

	public int getMinNumOffers() {
		return _minNumOffers;
	}

	public void setMinNumOffers(int minNumOffers) {
		_minNumOffers = minNumOffers;
	}

	public int getMaxNumOffers() {
		return _maxNumOffers;
	}

	public void setMaxNumOffers(int maxNumOffers) {
		_maxNumOffers = maxNumOffers;
	}

	public int getMaxNumContacts() {
		return _maxNumContacts;
	}

	public void setMaxNumContacts(int maxContacts) {
		_maxNumContacts = maxContacts;
	}

	/**
	 * Whether a contact limit is set (above -1) for the group or for any of the given campaigns,
	 * their communications or their cells.
	 */
	public boolean hasContactPolicy(List<CampaignOptimizeSummaryDO> campOptSumDOs) {
		// The group limit is checked first and the walk stops at the first limit found: group -1
		// with one cell at 100 returns true.
		if (_maxNumContacts > -1) return true;
		if (campOptSumDOs == null) return false;
		for (CampaignOptimizeSummaryDO campOptSumDO : campOptSumDOs) {
			if (campOptSumDO.getMaxNumContacts() > -1) return true;
			for (CommOptimizeSummaryDO commOptSumDO : campOptSumDO.getCommunicationList()) {
				if (commOptSumDO.getMaxNumContacts() > -1) return true;
				for (CellOptimizeSummaryDO cellOptSumDO : commOptSumDO.getCellList()) {
					if (cellOptSumDO.getMaxNumContacts() > -1) return true;
				}
			}
		}
		return false;
	}

	public String getOptimizationMethod() {
		return _optimizationMethod;
	}

	public void setOptimizationMethod(String method) {
		_optimizationMethod = method;
	}

	public boolean isPriorityOptimization() {
		return isPriorityOptimizationValue(_optimizationMethod);
	}

	public static boolean isPriorityOptimizationValue(String optMethod) {
		// Only these two method values count as priority optimization; null or any other string
		// gives false.
		return "priority_optimization_with_scenario".equals(optMethod)
				|| "priority_optimization_without_scenario".equals(optMethod);
	}

	public String getLatestOptimizationMethodUsedByMO() {
		return _latestOptimizationMethodUsedByMO;
	}

	public void setLatestOptimizationMethodUsedByMO(String method) {
		_latestOptimizationMethodUsedByMO = method;
	}

	public boolean isLatestMOMethodPriorityOptimization() {
		return isPriorityOptimizationValue(_latestOptimizationMethodUsedByMO);
	}
	
	public List<FieldInfoDO> getSelectedCommUdfsForMO() {
		return _selectedCommUdfsForMO;
	}

	public void setSelectedCommUdfsForMO(List<FieldInfoDO> udfs) {
		_selectedCommUdfsForMO = udfs;
	}
	
	
	public List<String> getUdfsWithTypeMismatch() {
		return _udfsWithTypeMismatch;
	}

	public void setUdfsWithTypeMismatch(List<String> udfNames) {
		_udfsWithTypeMismatch = udfNames;
	}

	public HorizonDO getHorizon() {
		return _horizon;
	}

	public int getHorizonDays() {
		// -1 stands for no horizon set.
		if (_horizon == null) {
			return -1;
		}

		return _horizon.getDays();
	}

	public void setHorizon(HorizonDO horizon) {
		_horizon = horizon;
	}

	public List<ChannelConstraintsDO> getChannelConstraintsList() {
		return _channelConstraintsList;
	}

	public void setChannelConstraintsList(List<ChannelConstraintsDO> channelConstraints) {
		_channelConstraintsList = channelConstraints;
	}

	public ChannelConstraintsDO getChannelConstraintByName(String channelName) {
		if (channelName == null) {
			return null;
		}

		ChannelConstraintsDO constraintsDO = null;
		// Returns the first constraint whose name matches, or null when none does.
		for (ChannelConstraintsDO channelConstraint : getChannelConstraintsList()) {
			String curChannelName = channelConstraint.getChannelName();
			if (channelName.equals(curChannelName)) {
				constraintsDO = channelConstraint;
				break;
			}
		}

		return constraintsDO;
	}

	public List<ChannelConstraintsDO> getUsedChannelConstraintsList() {
		// First pass gathers the channel names the communications use; the second keeps the
		// constraints with those names, in constraint-list order.
		Set<String> usedChannelNames = new HashSet<String>();
		for (CampaignOptimizeSummaryDO camp : getCampaignList()) {
			for (CommOptimizeSummaryDO comm : camp.getCommunicationList()) {
				String channelName = comm.getChannelName();
				if (channelName != null) {
					usedChannelNames.add(channelName);
				}
			}
		}

		List<ChannelConstraintsDO> usedChannelConstrs = new ArrayList<ChannelConstraintsDO>();
		if (getChannelConstraintsList() == null) {
			return usedChannelConstrs;
		}
		for (ChannelConstraintsDO channelConstraint : getChannelConstraintsList()) {
			String curChannelName = channelConstraint.getChannelName();
			if (usedChannelNames.contains(curChannelName)) {
				usedChannelConstrs.add(channelConstraint);
			}
		}

		return usedChannelConstrs;
	}

	public void clearOptimization() {
		CampaignOptimizeSummaryDO campOptSumDO = null;
		Iterator<CampaignOptimizeSummaryDO> i;
		// Delegates to every campaign; the group-level fields are left unchanged.
		for (i = getCampaignList().iterator(); i.hasNext();) {
			campOptSumDO = i.next();
			campOptSumDO.clearOptimization();
		}
	}

	public List<Date> getCampaignExportedDates(String campId) {
		CampaignOptimizeSummaryDO campOptDO = null;
		String curCampId = null;
		List<Date> exportDates = new ArrayList<Date>();
		Iterator<CampaignOptimizeSummaryDO> i;
		Iterator<CommOptimizeSummaryDO> j;

		for (i = getCampaignList().iterator(); i.hasNext();) {
			campOptDO = i.next();
			curCampId = campOptDO.getCampaignId();

			// Only the first campaign with the id is read; its communications' export dates are
			// concatenated, and an unmatched id gives an empty list.
			if (campId.equals(curCampId)) {
				List<CommOptimizeSummaryDO> commOptDoList = campOptDO.getCommunicationList();

				for (j = commOptDoList.iterator(); j.hasNext();) {
					CommOptimizeSummaryDO commOptDO = j.next();
					List<Date> commExpDates = commOptDO.getExportDates();
					exportDates.addAll(commExpDates);
				}

				break;
			}
		}

		return exportDates;
	}

	public void setCommExportedDates(String campId, String commId, List expDates) {
		CampaignOptimizeSummaryDO campOptDO = null;
		CommOptimizeSummaryDO commOptDO = null;
		String curCampId = null;
		Iterator<CampaignOptimizeSummaryDO> i;
		Iterator<CommOptimizeSummaryDO> j;

		for (i = getCampaignList().iterator(); i.hasNext();) {
			campOptDO = i.next();
			curCampId = campOptDO.getCampaignId();

			// Every campaign with the id is visited, and in each only the first communication with
			// commId gets the list, stored as given.
			if (campId.equals(curCampId)) {
				List<CommOptimizeSummaryDO> commOptDoList = campOptDO.getCommunicationList();

				for (j = commOptDoList.iterator(); j.hasNext();) {
					commOptDO = j.next();
					if (commId.equals(commOptDO.getCommunicationId())) {
						commOptDO.setExportDates(expDates);
						break;
					}
				}
			}
		}
	}

	public Date getScheduleOffsetModifiedDate(String campId) {
		CampaignOptimizeSummaryDO campOptDO = null;
		String curCampId = null;
		Iterator<CampaignOptimizeSummaryDO> i;

		for (i = getCampaignList().iterator(); i.hasNext();) {
			campOptDO = i.next();
			curCampId = campOptDO.getCampaignId();

			if (campId.equals(curCampId)) {
				// Null when no campaign has the id.
				return campOptDO.getScheduleInfoModifiedDate();
			}
		}

		return null;
	}

	public boolean isEqual(OptimizeSummaryDO optSummary) {

		if (optSummary == null) {
			return false;
		}

		// The argument's status must be non-null, or this throws
		// NullPointerException.
		if (!optSummary.getOptimizeStatus().equals(_optimizeStatus)) {
			return false;
		}
		// Doubles are compared exactly, so budgets that differ only by rounding count as
		// different.
		if (optSummary.getMinBudget() != _minBudget) {
			return false;
		}
		if (optSummary.getMinNumOffers() != _minNumOffers) {
			return false;
		}
		if (optSummary.getMaxBudget() != _maxBudget) {
			return false;
		}
		if (optSummary.getMaxNumOffers() != _maxNumOffers) {
			return false;
		}
		if (optSummary.getMaxNumContacts() != _maxNumContacts) {
			return false;
		}

		// Null-safe comparison: both null is equal, one null is not.
		if (optSummary.getOptimizationMethod() == null ? getOptimizationMethod() != null
				: !optSummary.getOptimizationMethod().equals(getOptimizationMethod())) {
			return false;
		}

		List<ChannelConstraintsDO> newChanConstraints = optSummary.getChannelConstraintsList();
		List<ChannelConstraintsDO> oldChanConstraints = getChannelConstraintsList();
		// A null list on the argument gives false even when this object's list is null as well;
		// this object's list must be non-null for size().
		if (newChanConstraints == null) {
			return false;
		}
		if (newChanConstraints.size() != oldChanConstraints.size()) {
			return false;
		}
		// Constraints are paired by position, so the same constraints in another order compare
		// unequal.
		for (int i = 0; i < newChanConstraints.size(); i++) {
			ChannelConstraintsDO newChanConstraint = newChanConstraints.get(i);
			ChannelConstraintsDO oldChanConstraint = oldChanConstraints.get(i);
			if (!newChanConstraint.isEqual(oldChanConstraint)) {
				return false;
			}
		}

		List<FieldInfoDO> newSelUdfs = optSummary.getSelectedCommUdfsForMO();
		List<FieldInfoDO> oldSelUdfs = getSelectedCommUdfsForMO();
		if (newSelUdfs == null) {
			return false;
		}
		// As with constraints, a null argument list is unequal and this object's list must be
		// non-null.
		if (newSelUdfs.size() != oldSelUdfs.size()) {
			return false;
		}

		// Selected UDFs are compared by display label and by whether the data type is 0
		for (int i = 0; i < newSelUdfs.size(); i++) {
			FieldInfoDO newSelUdf = newSelUdfs.get(i);
			FieldInfoDO oldSelUdf = oldSelUdfs.get(i);
			if (!newSelUdf.getDisplayLabel().equals(oldSelUdf.getDisplayLabel())) {
				return false;
			}
			// Together with the next check this needs both types zero or both non-zero: 0 against
			// 2 is unequal, while 1 against 2 passes.
			if (0 == newSelUdf.getDataType()
					&& 0 != oldSelUdf.getDataType()) {
				return false;
			}
			if (0 != newSelUdf.getDataType()
					&& 0 == oldSelUdf.getDataType()) {
				return false;
			}
		}

		Iterator i;
		Iterator j;
		if (optSummary.getCampaignList() == null) {
			return false;
		}
		// The size is checked against the raw field, while the iterators below come from the
		// sorted getter.
		if (optSummary.getCampaignList().size() != _campaignList.size()) {
			return false;
		}
		// The argument's campaigns come through getCampaignList, which sorts them. They are paired
		// by position with this object's list, sorted the same way.
		i = optSummary.getCampaignList().iterator();
		j = getCampaignList().iterator();
		boolean done = false;
		// With equal sizes of zero there is nothing left to pair, so the summaries are equal.
		if (_campaignList.size() == 0) {
			return true;
		}

		// The loop runs while the argument has campaigns left; the equal sizes keep j in step with
		// i.
		while (!done) {
			CampaignOptimizeSummaryDO campsummary1 =
				(CampaignOptimizeSummaryDO) i.next();

			CampaignOptimizeSummaryDO campsummary2 =
				(CampaignOptimizeSummaryDO) j.next();

			if (!campsummary1.isEqual(campsummary2)) {
				return false;
			}
			done = !i.hasNext();
		}
		return true;
	}

	public List<MACampaignID> getOptimizedCampaignList() {
		return _optimizedCampaignList;
	}

	public void setOptimizedCampaignList(List<MACampaignID> optimizedCampaignList) {
		this._optimizedCampaignList = optimizedCampaignList;
	}

	// members the session cycle's callers read and write
	private boolean _agentsSupported;
	private int _contactHistoryNumDays;
	private boolean _includeAgentTable;
	private boolean _includeContactHistory;
	private boolean _includeHorizon;
	private List<String> _inputGenerationCampaignList;
	private Date _inputGenerationDate;
	private String _moSolutionTable;
	private boolean _needsMOMigration;
	private boolean _optimizationDataExists;
	private boolean _outOfSync;
	private List<String> _scoreColumnNames;
	private List<VarRefDO> _selectedCustomerAttributes;

	public boolean isAgentsSupported()
	{
		return _agentsSupported;
	}

	public void setAgentsSupported(boolean value)
	{
		_agentsSupported = value;
	}

	public int getContactHistoryNumDays()
	{
		return _contactHistoryNumDays;
	}

	public void setContactHistoryNumDays(int value)
	{
		_contactHistoryNumDays = value;
	}

	/**
	 * The get and is forms return the same field, as do the other pairs below.
	 */
	public boolean getIncludeAgentTable()
	{
		return _includeAgentTable;
	}

	public boolean isIncludeAgentTable()
	{
		return _includeAgentTable;
	}

	public void setIncludeAgentTable(boolean value)
	{
		_includeAgentTable = value;
	}

	public boolean getIncludeContactHistory()
	{
		return _includeContactHistory;
	}

	public boolean isIncludeContactHistory()
	{
		return _includeContactHistory;
	}

	public void setIncludeContactHistory(boolean value)
	{
		_includeContactHistory = value;
	}

	public boolean getIncludeHorizon()
	{
		return _includeHorizon;
	}

	public boolean isIncludeHorizon()
	{
		return _includeHorizon;
	}

	public void setIncludeHorizon(boolean value)
	{
		_includeHorizon = value;
	}

	public List<String> getInputGenerationCampaignList()
	{
		return _inputGenerationCampaignList;
	}

	public void setInputGenerationCampaignList(List<String> value)
	{
		_inputGenerationCampaignList = value;
	}

	public Date getInputGenerationDate()
	{
		return _inputGenerationDate;
	}

	public void setInputGenerationDate(Date value)
	{
		_inputGenerationDate = value;
	}

	public String getMoSolutionTable()
	{
		return _moSolutionTable;
	}

	public void setMoSolutionTable(String value)
	{
		_moSolutionTable = value;
	}

	public boolean getNeedsMOMigration()
	{
		return _needsMOMigration;
	}

	public void setNeedsMOMigration(boolean value)
	{
		_needsMOMigration = value;
	}

	public boolean getOptimizationDataExists()
	{
		return _optimizationDataExists;
	}

	public boolean isOptimizationDataExists()
	{
		return _optimizationDataExists;
	}

	public void setOptimizationDataExists(boolean value)
	{
		_optimizationDataExists = value;
	}

	public boolean getOutOfSync()
	{
		return _outOfSync;
	}

	public boolean isOutOfSync()
	{
		return _outOfSync;
	}

	public void setOutOfSync(boolean value)
	{
		_outOfSync = value;
	}

	public List<String> getScoreColumnNames()
	{
		return _scoreColumnNames;
	}

	public void setScoreColumnNames(List<String> value)
	{
		_scoreColumnNames = value;
	}

	public List<VarRefDO> getSelectedCustomerAttributes()
	{
		return _selectedCustomerAttributes;
	}

	public void setSelectedCustomerAttributes(List<VarRefDO> value)
	{
		_selectedCustomerAttributes = value;
	}

    /** The table of agents that the optimization assigns to, and its column that identifies the agent. */
    private AgentTableDO _selectedAgentTable;

    private ColumnConciseDO _selectedAgentIDColumn;

    public AgentTableDO getSelectedAgentTable() {
        return _selectedAgentTable;
    }

    public void setSelectedAgentTable(AgentTableDO selectedAgentTable) {
        _selectedAgentTable = selectedAgentTable;
    }

    public ColumnConciseDO getSelectedAgentIDColumn() {
        return _selectedAgentIDColumn;
    }

    public void setSelectedAgentIDColumn(ColumnConciseDO selectedAgentIDColumn) {
        _selectedAgentIDColumn = selectedAgentIDColumn;
    }

	// the custom details that are sent to optimization, and where the optimization runs
	private List<OptimizationCustomDetailDO> _selectedCustomDetailsForMO;
	private List<OptimizationCustomDetailTagDO> _selectedCustomDetailTagsForMO;
	private OptimizationCustomDetailData _customDetailData;
	private List _optimizationDataHistory;
	private LibraryConciseDO _momaLibrary;

	public List<OptimizationCustomDetailDO> getSelectedCustomDetailsForMO() {
		return _selectedCustomDetailsForMO;
	}

	public void setSelectedCustomDetailsForMO(List<OptimizationCustomDetailDO> details) {
		_selectedCustomDetailsForMO = details;
	}

	public List<OptimizationCustomDetailTagDO> getSelectedCustomDetailTagsForMO() {
		return _selectedCustomDetailTagsForMO;
	}

	public void setSelectedCustomDetailTagsForMO(List<OptimizationCustomDetailTagDO> tags) {
		_selectedCustomDetailTagsForMO = tags;
	}

	public OptimizationCustomDetailData getCustomDetailData() {
		return _customDetailData;
	}

	public void setCustomDetailData(OptimizationCustomDetailData data) {
		_customDetailData = data;
	}

	/** The data of earlier optimizations of the group, oldest first. */
	public List getOptimizationDataHistory() {
		return _optimizationDataHistory;
	}

	public void setOptimizationDataHistory(List history) {
		_optimizationDataHistory = history;
	}

	/** The library that holds the optimization's input and output tables. */
	public LibraryConciseDO getMomaLibrary() {
		return _momaLibrary;
	}

	public void setMomaLibrary(LibraryConciseDO library) {
		_momaLibrary = library;
	}

	public void setHorizonDays(int days) {
		// Replaces the horizon with a new object on each call, so a horizon set with setHorizon is
		// discarded.
		_horizon = new HorizonDO(days);
	}

	/**
	 * Whether the optimization works on a scenario: every method but priority optimization
	 * without a scenario does.
	 */
	public boolean isScenarioBasedOptimization() {
		// A null method gives false; any non-null method other than priority without scenario
		// gives true.
		return _optimizationMethod != null && !"priority_optimization_without_scenario".equals(_optimizationMethod);
	}

	/** The summaries of the campaigns that were optimized, in the order of the campaign list. */
	public List<CampaignOptimizeSummaryDO> getOptimizedCampaignSummaryList() {
		List<CampaignOptimizeSummaryDO> list = new ArrayList<CampaignOptimizeSummaryDO>();
		for (CampaignOptimizeSummaryDO camp : getCampaignList()) {
			// Each campaign id is wrapped in an MACampaignID and looked up in the optimized list
			// through listContains.
			if (MACampaignID.listContains(_optimizedCampaignList, new MACampaignID(camp.getCampaignId()))) {
				list.add(camp);
			}
		}
		return list;
	}

	/** The constraints of the channel with the code, or null. */
	public ChannelConstraintsDO getChannelConstraintByCode(String channelCode) {
		// Null code or no constraint list gives null; otherwise the first constraint with a
		// matching code is returned.
		if (channelCode == null || getChannelConstraintsList() == null) {
			return null;
		}
		for (ChannelConstraintsDO channelConstraint : getChannelConstraintsList()) {
			if (channelCode.equals(channelConstraint.getChannelCode())) {
				return channelConstraint;
			}
		}
		return null;
	}

	/** The summaries of all cells of all communications of all campaigns. */
	public List<CellOptimizeSummaryDO> getCellSummaryDOs() {
		List<CellOptimizeSummaryDO> cells = new ArrayList<CellOptimizeSummaryDO>();
		for (CampaignOptimizeSummaryDO camp : getCampaignList()) {
			for (CommOptimizeSummaryDO comm : camp.getCommunicationList()) {
				// Communications without a cell list are skipped; the cells are not deduplicated.
				if (comm.getCellList() != null) {
					cells.addAll(comm.getCellList());
				}
			}
		}
		return cells;
	}

	/** The ids of the customer attributes selected for the optimization. */
	public List<String> getSelectedCustomerAttributeIds() {
		List<String> ids = new ArrayList<String>();
		if (_selectedCustomerAttributes != null) {
			for (VarRefDO attribute : _selectedCustomerAttributes) {
				ids.add(attribute.getVarInfoId());
			}
		}
		return ids;
	}

	/**
	 * For each of the new score columns, its position among the old ones (-1 for a column that is
	 * new).
	 */
	public static List<Integer> computeScoreTransformVector(List<String> newScoreCols, List<String> oldScoreCols) {
		// For new [a, b, c] and old [b, a] the result is [1, 0, -1]; a null old list makes every
		// entry -1, and a null new list gives an empty result.
		List<Integer> transform = new ArrayList<Integer>();
		if (newScoreCols != null) {
			for (String col : newScoreCols) {
				transform.add(Integer.valueOf(oldScoreCols == null ? -1 : oldScoreCols.indexOf(col)));
			}
		}
		return transform;
	}

	/**
	 * The group's optimization settings as the client shows them: method, subject, score columns and
	 * the channels; the method may be changed where optimization is installed.
	 */
	public OptimizationSettingsVO toOptimizationSettingsVO(CampaignGroupDO groupDO, List<ChannelDefinitionDO> allChannels,
			java.util.Map<String, String> campDescriptionMap, List<com.ralnoro.analytics.crm.custdata.client.DataPatternDO> dataPatterns,
			boolean moInstalled) {
		OptimizationSettingsVO vo = new OptimizationSettingsVO();
		// The score names and channels lists are shared with the VO, not copied; the change flag
		// follows moInstalled.
		vo.optimizationMethod = _optimizationMethod;
		vo.subjectId = _subjectId;
		vo.scoreNames = _scoreColumnNames;
		vo.channels = ChannelDefinitionDO.getVOs(allChannels);
		vo.allowOptimizationMethodChange = moInstalled;
		return vo;
	}

	/** Takes the optimization method that the client set (see toOptimizationSettingsVO). */
	public void updateFromVO(OptimizationSettingsVO settings) {
		// Only the method is taken back; the other VO fields leave this object unchanged.
		setOptimizationMethod(settings.optimizationMethod);
	}

	/**
	 * The group's optimization data as the client shows it: the summary's settings and history, the
	 * attributes, agent tables and optimization tables given, and the next optimization of a
	 * schedule that is not manual.
	 */
	public OptimizationGroupDataVO toOptimizationGroupDataVO(List<com.ralnoro.analytics.crm.custdata.client.VarInfoDO> attributes,
			List<AgentTableDO> agentTables, List<com.ralnoro.analytics.crm.ma.client.TableConciseDO> optTables, String scheduleType,
			com.ralnoro.analytics.crm.schedule.client.ScheduleDO schedule, boolean scheduleSubmitted) {
		OptimizationGroupDataVO vo = new OptimizationGroupDataVO();
		vo.optimizationMethod = _optimizationMethod;
		vo.optimizationDataExists = _optimizationDataExists;
		vo.lastGeneratedDate = _inputGenerationDate;
		vo.lastOptimizationDate = getLastRunDate();
		// The next date is set only for a schedule that is given and whose type is neither of the
		// two manual types; otherwise the VO keeps its default.
		if (schedule != null && !com.ralnoro.analytics.crm.schedule.client.ScheduleDO.SCHEDULE_TYPE_MANUAL.equals(scheduleType)
				&& !com.ralnoro.analytics.crm.schedule.client.ScheduleDO.SCHEDULE_TYPE_GROUP_MANUAL.equals(scheduleType)) {
			vo.nextOptimizationDate = schedule.getExecutionDate();
		}
		vo.isCampaignGroupScheduleSent = scheduleSubmitted;
		vo.includeHorizon = _includeHorizon;
		// -1 when no horizon is set.
		vo.horizonNumDays = getHorizonDays();
		vo.includeContactHistory = _includeContactHistory;
		vo.contactHistoryNumDays = _contactHistoryNumDays;
		vo.availableCustomerAttributes = new ArrayList<com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO>();
		if (attributes != null) {
			for (com.ralnoro.analytics.crm.custdata.client.VarInfoDO attribute : attributes) {
				vo.availableCustomerAttributes.add(attribute.toVarInfoBriefVO());
			}
		}
		vo.selectedCustomerAttributes = new ArrayList<com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO>();
		if (_selectedCustomerAttributes != null) {
			for (VarRefDO attribute : _selectedCustomerAttributes) {
				vo.selectedCustomerAttributes.add(attribute.toVarInfoBriefVO());
			}
		}
		vo.agentsSupported = _agentsSupported;
		vo.includeAgentTable = _includeAgentTable;
		vo.availableAgentTables = new ArrayList<AgentTableVO>();
		if (agentTables != null) {
			for (AgentTableDO agentTable : agentTables) {
				vo.availableAgentTables.add(agentTable.toAgentTableVO());
			}
		}
		vo.selectedAgentTable = _selectedAgentTable == null ? null : _selectedAgentTable.toAgentTableVO();
		vo.selectedAgentIDColumn = _selectedAgentIDColumn == null ? null : _selectedAgentIDColumn.toColumnConciseVO();
		vo.generationHistory = new ArrayList<OptimizationDataHistoryVO>();
		if (_optimizationDataHistory != null) {
			for (Object history : _optimizationDataHistory) {
				// Each history entry must be an OptimizationDataHistoryDO, or the cast throws.
				vo.generationHistory.add(((com.ralnoro.analytics.crm.ma.client.OptimizationDataHistoryDO) history).toVO());
			}
		}
		vo.optimizationTables = new ArrayList<com.ralnoro.analytics.crm.ma.client.TableConciseVO>();
		if (optTables != null) {
			for (com.ralnoro.analytics.crm.ma.client.TableConciseDO table : optTables) {
				vo.optimizationTables.add(table.toTableConciseVO());
			}
		}
		return vo;
	}

	/**
	 * Takes what the client may set of the group's optimization data (see toOptimizationGroupDataVO):
	 * horizon, contact history, customer attributes and the agent table with its ID column.
	 */
	public void updateFromOptimizationGroupDataVO(OptimizationGroupDataVO data) {
		setIncludeHorizon(data.includeHorizon);
		// A new horizon is built even when includeHorizon is false, replacing any earlier one.
		setHorizonDays(data.horizonNumDays);
		setIncludeContactHistory(data.includeContactHistory);
		setContactHistoryNumDays(data.contactHistoryNumDays);
		// A null attribute list in the VO stores null rather than an empty list.
		List<VarRefDO> attributes = null;
		if (data.selectedCustomerAttributes != null) {
			attributes = new ArrayList<VarRefDO>();
			for (com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO attribute : data.selectedCustomerAttributes) {
				attributes.add(new VarRefDO(attribute));
			}
		}
		setSelectedCustomerAttributes(attributes);
		setIncludeAgentTable(data.includeAgentTable);
		AgentTableVO table = data.selectedAgentTable;
		// The agent table is rebuilt from the VO's fields, with its columns converted one by one;
		// a null table clears the selection.
		setSelectedAgentTable(table == null ? null : new AgentTableDO(table.libName, table.tableName, table.name, table.description,
				toColumnConciseDOs(table.availableColumns)));
		setSelectedAgentIDColumn(toColumnConciseDO(data.selectedAgentIDColumn));
	}

	private static List<ColumnConciseDO> toColumnConciseDOs(List<com.ralnoro.analytics.crm.ma.client.ColumnConciseVO> columns) {
		// A null column list stays null, and each null column becomes a null element.
		if (columns == null) {
			return null;
		}
		List<ColumnConciseDO> dos = new ArrayList<ColumnConciseDO>();
		for (com.ralnoro.analytics.crm.ma.client.ColumnConciseVO column : columns) {
			dos.add(toColumnConciseDO(column));
		}
		return dos;
	}

	private static ColumnConciseDO toColumnConciseDO(com.ralnoro.analytics.crm.ma.client.ColumnConciseVO column) {
		if (column == null) {
			return null;
		}
		// Only name, description, type and length are carried over from the VO.
		ColumnConciseDO columnDO = new ColumnConciseDO();
		columnDO.setName(column.name);
		columnDO.setDescription(column.description);
		columnDO.setType(column.type);
		columnDO.setLength(column.length);
		return columnDO;
	}
}
