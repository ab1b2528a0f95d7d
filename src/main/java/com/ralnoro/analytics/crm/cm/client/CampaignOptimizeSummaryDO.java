/*
 * Holds one campaign's optimization settings and results: budget, offer and contact limits, its
 * communication summaries (each with cells and treatments), folder, owner, schedule and run state.
 * Lookups such as getCell and getCommOptimizeSummaryDO walk the communication list by id, while
 * clearOptimization, transformScores and getAllCellSummaryDOs pass work down to the cell
 * summaries. toCampaignOptimizationSettingsVO flattens the tree into settings objects for the
 * client. updateFromVO writes the edited limits back into the existing tree by id, so the tree
 * must already hold the communications and cells being edited. The schedule members treat
 * _scheduleInfo as either a full ScheduleDO or a ScheduleOffsetDO relative to the group's
 * schedule.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.flow.client.CampaignExecutionHistoryDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleActionRecordDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;

/**
 * Data Object used to store results of the Optimization.
 */
public class CampaignOptimizeSummaryDO
				extends BaseDO
				implements Comparable
{
	private static final long serialVersionUID = 2;

	private String _campaignId;
	private String _campaignName;
	private String _campaignCode;

	/**
	 * The offer and budget limits start at -1 until a setter gives them a value; isEqual compares
	 * them exactly, so a summary still at -1 differs from one set to 0.
	 */
	private int _minNumOffers = -1;
	private int _maxNumOffers = -1;

	private double _minBudget = -1;
	private double _maxBudget = -1;

	/**
	 * Starts empty rather than null, so addCommunication works on a new object;
	 * setCommunicationList installs the caller's list itself, and later adds go into that same
	 * list.
	 */
	private List<CommOptimizeSummaryDO> _communicationList = new ArrayList<CommOptimizeSummaryDO>();
	private FolderDO _folder;
	private String _owner = "";
	private String _flowType = "";
	private Date _dateMergedToGroup;
	private String _scheduleFlowId = null;
   private ScheduleInfoInterface _scheduleInfo;
   private Date _scheduleInfoModifiedDate;
   /**
    * Default method name; isEqual calls equals on the other summary's method, so two summaries
    * match only when their method strings match.
    */
   private String _optimizationMethod = "priority_optimization_without_scenario";

	public String getCampaignId()
	{
		return _campaignId;
	}

	public void setCampaignId(String campaignID)
	{
		_campaignId = campaignID;
	}

	public String getCampaignName()
	{
		return _campaignName;
	}

	public void setCampaignName(String campaignName)
	{
		this._campaignName = campaignName;
	}

	public String getCampaignCode()
	{
		return _campaignCode;
	}

	public void setCampaignCode(String campaignCode)
	{
		_campaignCode = campaignCode;
	}

	public double getMinBudget()
	{
		return _minBudget;
	}

	public void setMinBudget(double minBudget)
	{
		_minBudget = minBudget;
	}

	public double getMaxBudget()
	{
		return _maxBudget;
	}

	public void setMaxBudget(double maxBudget)
	{
		_maxBudget = maxBudget;
	}

	public int getMinNumOffers()
	{
		return _minNumOffers;
	}

	public void setMinNumOffers(int minNumOffers)
	{
		_minNumOffers = minNumOffers;
	}

	public int getMaxNumOffers()
	{
		return _maxNumOffers;
	}

	public void setMaxNumOffers(int maxNumOffers)
	{
		_maxNumOffers = maxNumOffers;
	}

	/**
	 * Returns the live list, so changes made by the caller change this summary.
	 */
	public List<CommOptimizeSummaryDO> getCommunicationList()
	{
		return _communicationList;
	}

	/**
	 * Only the communication summaries are cleared here; the campaign's own limits and schedule
	 * state stay as they are.
	 */
	public void clearOptimization()
	{
		for (CommOptimizeSummaryDO commOptSumDO : getCommunicationList())
		{
			commOptSumDO.clearOptimization();
		}
	}

	/**
	 * Finds a cell by communication id and cell id; commID and cellID must not be null, since
	 * equals is called on them. The break leaves only the cell loop, so a later communication with
	 * the same id is still searched, and a match there replaces an earlier one. Returns null when
	 * nothing matches or the list is null.
	 */
	public CellOptimizeSummaryDO getCell(String commID, String cellID)
	{
		CellOptimizeSummaryDO result = null;
		List<CommOptimizeSummaryDO> commOptSumDOs = getCommunicationList();
		if (commOptSumDOs == null)
		{
			return result;
		}
		for (CommOptimizeSummaryDO commOptSumDO : commOptSumDOs)
		{
			if (commID.equals(commOptSumDO.getCommunicationId()))
			{
				List<CellOptimizeSummaryDO> cellOptSumDOs = commOptSumDO.getCellList();
				if (cellOptSumDOs == null)
				{
					continue;
				}
				for (CellOptimizeSummaryDO cellOptSumDO : cellOptSumDOs)
				{
					if (cellID.equals(cellOptSumDO.getCellId()))
					{
						result = cellOptSumDO;
						break;
					}
				}
			}
		}
		return result;
	}
	/**
	 * The first communication with the id wins; null when none matches. commID must not be null.
	 */
	public CommOptimizeSummaryDO getCommOptimizeSummaryDO(String commID)
	{
		CommOptimizeSummaryDO result = null;
		List<CommOptimizeSummaryDO> commOptSumDOs = getCommunicationList();
		if (commOptSumDOs == null)
		{
			return result;
		}
		for (CommOptimizeSummaryDO commOptSumDO : commOptSumDOs)
		{
			if (commID.equals(commOptSumDO.getCommunicationId()))
			{
				result = commOptSumDO;
				break;
			}
		}
		return result;
	}

	public void setCommunicationList(List<CommOptimizeSummaryDO> list)
	{
		_communicationList = list;
	}

	public void addCommunication(CommOptimizeSummaryDO commSum)
	{
		_communicationList.add(commSum);
	}

	/**
	 * Orders by campaign name through BaseDO's compareStrings; obj must be a
	 * CampaignOptimizeSummaryDO or the cast throws ClassCastException.
	 */
	public int compareTo(Object obj)
	{
		return compareStrings(getCampaignName(), ((CampaignOptimizeSummaryDO)obj).getCampaignName());
	}

	public FolderDO getFolder()
	{
		return _folder;
	}

	public void setFolder(FolderDO folder)
	{
		this._folder = folder;
	}

	public String getOwner()
	{
		return _owner;
	}

	public void setOwner(String owner)
	{
		this._owner = owner;
	}

	public String getFlowType()
	{
		return _flowType;
	}

	public void setFlowType(String flowType)
	{
		this._flowType = flowType;
	}

	public Date getDateMergedToGroup()
	{
		return _dateMergedToGroup;
	}

	public void setDateMergedToGroup(Date mergeDate)
	{
		this._dateMergedToGroup = mergeDate;
	}

	public String getScheduleFlowId()
	{
		return _scheduleFlowId;
	}

	public void setScheduleFlowId(String scheduleFlowId)
	{
		_scheduleFlowId = scheduleFlowId;
	}

	/** Sets the scheduler flow and records the action (such as flowSubmitted) in the schedule's history. */
	public void setScheduleFlowId(String scheduleFlowId, String user, String action, Date date) {
		// The id is set first, so the recorded action carries the new flow id; when _scheduleInfo
		// is neither kind of schedule, the id is still set but no action is recorded.
		setScheduleFlowId(scheduleFlowId);
		addScheduleAction(new ScheduleActionRecordDO(user, action, date, scheduleFlowId));
	}

   public ScheduleInfoInterface getScheduleInfo()
   {
      return _scheduleInfo;
   }
   public void setScheduleInfo(ScheduleInfoInterface schedInterface)
   {
      _scheduleInfo = schedInterface;
   }
   public Date getScheduleInfoModifiedDate()
   {
      return _scheduleInfoModifiedDate;
   }
   public void setScheduleInfoModifiedDate(Date date)
   {
      _scheduleInfoModifiedDate = date;
   }

	public String getOptimizationMethod()
	{
		return _optimizationMethod;
	}

	public void setOptimizationMethod(String method)
	{
		_optimizationMethod = method;
	}

	/**
	 * Compares settings, not results: the budget, offer and contact limits exactly, then the
	 * method name, then the communications pairwise in list order through
	 * CommOptimizeSummaryDO.isEqual. The same communications in a different order do not match.
	 * Two empty lists match once the sizes and limits agree.
	 */
	public boolean isEqual(CampaignOptimizeSummaryDO campOptSummary)
	{
		if (campOptSummary == null) return false;
		if (campOptSummary.getMinBudget() == _minBudget &&
			 campOptSummary.getMinNumOffers() == _minNumOffers &&
			 campOptSummary.getMaxBudget() == _maxBudget &&
			 campOptSummary.getMaxNumOffers() == _maxNumOffers &&
			 campOptSummary.getMaxNumContacts() == _maxNumContacts)
		{
			if (!campOptSummary.getOptimizationMethod().equals(getOptimizationMethod())) return false;
			if (campOptSummary.getCommunicationList() == null) return false;
			if (campOptSummary.getCommunicationList().size() != _communicationList.size()) return false;
			Iterator it = campOptSummary.getCommunicationList().iterator();
			Iterator jt = _communicationList.iterator();
			boolean done = false;
			CommOptimizeSummaryDO commsummary1 = null;
			CommOptimizeSummaryDO commsummary2 = null;
			if (_communicationList.size() == 0)
			{
				return true;
			}
			// The sizes were checked equal above, so testing only it.hasNext() keeps both
			// iterators in step.
			while (!done)
			{
				commsummary1 = (CommOptimizeSummaryDO)it.next();
				commsummary2 = (CommOptimizeSummaryDO)jt.next();
				if (!commsummary1.isEqual(commsummary2))
				{
					return false;
				}
				done = !it.hasNext();
			}

			return true;
		}
		else
		{
			return false;
		}
	}

	// members the session cycle's callers read and write
	private Date _lastOptimizationDate;
	private ScheduleDO _currentScheduleManagerScheduleDO;
	private ScheduleDO _submittedScheduleManagerScheduleDO;
	private String _scheduleUUID;
	private String _tempScheduleMD5Sum;
	private String _currentOptimizationStatus;
	private NotificationDO _optimizeNowNotification;

	public Date getLastOptimizationDate()
	{
		return _lastOptimizationDate;
	}

	public void setLastOptimizationDate(Date value)
	{
		_lastOptimizationDate = value;
	}

	public ScheduleDO getCurrentScheduleManagerScheduleDO()
	{
		return _currentScheduleManagerScheduleDO;
	}

	public void setCurrentScheduleManagerScheduleDO(ScheduleDO value)
	{
		_currentScheduleManagerScheduleDO = value;
	}

	public ScheduleDO getSubmittedScheduleManagerScheduleDO()
	{
		return _submittedScheduleManagerScheduleDO;
	}

	public void setSubmittedScheduleManagerScheduleDO(ScheduleDO value)
	{
		_submittedScheduleManagerScheduleDO = value;
	}

	public String getScheduleUUID()
	{
		return _scheduleUUID;
	}

	public void setScheduleUUID(String value)
	{
		_scheduleUUID = value;
	}

	public String getTempScheduleMD5Sum()
	{
		return _tempScheduleMD5Sum;
	}

	public void setTempScheduleMD5Sum(String value)
	{
		_tempScheduleMD5Sum = value;
	}

	public String getCurrentOptimizationStatus()
	{
		return _currentOptimizationStatus;
	}

	public void setCurrentOptimizationStatus(String value)
	{
		_currentOptimizationStatus = value;
	}

	public NotificationDO getOptimizeNowNotification()
	{
		return _optimizeNowNotification;
	}

	public void setOptimizeNowNotification(NotificationDO value)
	{
		_optimizeNowNotification = value;
	}

   /**
    * Holds the recorded run that getExecutionHistoryList turns into a chart marker.
    */
   private CampaignExecutionHistoryDO _campExeHistoryDO;
   /**
    * Starts at -1 like the other limits; isEqual compares it with the other summary's value.
    */
   private int _maxNumContacts = -1;
   private String _currentCampaignStatus;

   /**
    * The campaign's own schedule: its schedule where it is independent of the group, the group's
    * schedule moved by its offset where it is an offset to the group, else the group's schedule.
    */
   public ScheduleDO getScheduleDO(ScheduleDO groupSchedule)
   {
      // A full schedule set on the campaign wins, and the group schedule is then ignored.
      if (_scheduleInfo instanceof ScheduleDO) {
         return (ScheduleDO) _scheduleInfo;
      }
      // An offset with no group schedule falls through and returns the null group schedule.
      if (_scheduleInfo instanceof ScheduleOffsetDO && groupSchedule != null) {
         return new ScheduleDO(groupSchedule, (ScheduleOffsetDO) _scheduleInfo);
      }
      return groupSchedule;
   }

   /** Records an action on the campaign's schedule (nothing happens while it has none). */
   public void addScheduleAction(ScheduleActionRecordDO action)
   {
      // ScheduleDO and ScheduleOffsetDO each keep their own history, so the action goes to
      // whichever kind _scheduleInfo holds.
      if (_scheduleInfo instanceof ScheduleDO) {
         ((ScheduleDO) _scheduleInfo).addScheduleAction(action);
      } else if (_scheduleInfo instanceof ScheduleOffsetDO) {
         ((ScheduleOffsetDO) _scheduleInfo).addScheduleAction(action);
      }
   }

   /**
    * A chart marker for the campaign's recorded run when it ran between the dates (a null date
    * leaves that end open); maxNum is the most markers wanted (null for no limit).
    */
   public List<ExecuteOccurrenceVO> getExecutionHistoryList(Date startDate, Date endDate, Integer maxNum)
   {
      // The list holds at most one marker, since only the single execution record is read.
      List<ExecuteOccurrenceVO> history = new ArrayList<ExecuteOccurrenceVO>();
      OccurenceDO record = (_campExeHistoryDO == null) ? null : _campExeHistoryDO.getExecutionRecord();
      // The execution date is used when present, else the start date; with neither, no marker is
      // made.
      Date ran = (record == null) ? null : (record.getExecutionDate() != null ? record.getExecutionDate() : record.getStartDate());
      // Both bounds are inclusive, so a run exactly on startDate or endDate is kept. A maxNum of 0
      // or less yields an empty list, and any positive value allows the one marker.
      if (ran != null && (startDate == null || !ran.before(startDate)) && (endDate == null || !ran.after(endDate))
            && (maxNum == null || maxNum.intValue() > 0)) {
         ExecuteOccurrenceVO vo = new ExecuteOccurrenceVO();
         vo.occurrenceNumber = record.getSequenceNumber();
         // A null count becomes -1 on the marker.
         vo.count = record.getCount() != null ? record.getCount().longValue() : -1L;
         vo.scheduledDate = record.getStartDate();
         vo.executionDate = ran;
         vo.status = record.getStatusId();
         vo.type = "executed";
         history.add(vo);
      }
      return history;
   }

   public CampaignExecutionHistoryDO getCampExeHistoryDO()
   {
      return _campExeHistoryDO;
   }

   public void setCampExeHistoryDO(CampaignExecutionHistoryDO history)
   {
      _campExeHistoryDO = history;
   }

   public int getMaxNumContacts()
   {
      return _maxNumContacts;
   }

   public void setMaxNumContacts(int maxNumContacts)
   {
      _maxNumContacts = maxNumContacts;
   }

   /** The id of the campaign's status when the summary was taken. */
   public String getCurrentCampaignStatus()
   {
      return _currentCampaignStatus;
   }

   public void setCurrentCampaignStatus(String status)
   {
      _currentCampaignStatus = status;
   }

   /** Reorders the scores of every cell to new score columns (see CellOptimizeSummaryDO.transformScores). */
   public void transformScores(List<Integer> transform)
   {
      // Goes through getAllCellSummaryDOs, so communications whose cell list is null add no cells.
      for (CellOptimizeSummaryDO cell : getAllCellSummaryDOs()) {
         cell.transformScores(transform);
      }
   }

   /** The summaries of the cells of all the campaign's communications. */
   public List<CellOptimizeSummaryDO> getAllCellSummaryDOs()
   {
      // A new list is built on each call; adding to it or removing from it leaves the
      // communications unchanged, though the cell objects themselves are shared.
      List<CellOptimizeSummaryDO> cells = new ArrayList<CellOptimizeSummaryDO>();
      for (CommOptimizeSummaryDO comm : getCommunicationList()) {
         if (comm.getCellList() != null) {
            cells.addAll(comm.getCellList());
         }
      }
      return cells;
   }

   /** The subjects of the campaign's communications, each once. */
   public List<String> getCommSubjectIds()
   {
      List<String> ids = new ArrayList<String>();
      for (CommOptimizeSummaryDO comm : getCommunicationList()) {
         // Null subjects are left out, and the order follows the first communication with each
         // subject; contains makes each check linear in the ids found so far.
         if (comm.getSubjectId() != null && !ids.contains(comm.getSubjectId())) {
            ids.add(comm.getSubjectId());
         }
      }
      return ids;
   }

	/**
	 * the campaign's optimization settings as the client edits them: the campaign (its
	 * description from the map, by campaign id), its communications with their channels (found by
	 * code among the channels given), cells and treatments.
	 */
	public CampaignOptimizationSettingsVO toCampaignOptimizationSettingsVO(List<ChannelDefinitionDO> allChannels,
			java.util.Map<String, String> campDescriptionMap)
	{
		CampaignOptimizationSettingsVO vo = new CampaignOptimizationSettingsVO();
		vo.id = getCampaignId();
		vo.name = getCampaignName();
		vo.code = getCampaignCode();
		// The description comes only from the map, keyed by campaign id; a null map or a missing
		// key leaves it null.
		vo.description = campDescriptionMap == null ? null : campDescriptionMap.get(getCampaignId());
		vo.minBudget = getMinBudget();
		vo.maxBudget = getMaxBudget();
		vo.minNumOffers = getMinNumOffers();
		vo.maxNumOffers = getMaxNumOffers();
		vo.maxNumContacts = getMaxNumContacts();
		vo.communications = new ArrayList<CommOptimizationSettingsVO>();
		for (CommOptimizeSummaryDO comm : getCommunicationList()) {
			CommOptimizationSettingsVO commVO = new CommOptimizationSettingsVO();
			commVO.id = comm.getCommunicationId();
			commVO.name = comm.getCommunicationName();
			commVO.code = comm.getCommunicationCode();
			commVO.description = comm.getCommunicationDescription();
			// The channel is looked up by the communication's channel code; a null channel list or
			// a null lookup result leaves the channel null.
			ChannelDefinitionDO channel = allChannels == null ? null
					: com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper.getChannelDefWithCode(allChannels, comm.getChannelCode());
			commVO.channel = channel == null ? null : channel.toChannelDefinitionVO();
			commVO.minBudget = comm.getMinBudget();
			commVO.maxBudget = comm.getMaxBudget();
			commVO.minNumOffers = comm.getMinNumOffers();
			commVO.maxNumOffers = comm.getMaxNumOffers();
			commVO.maxNumContacts = comm.getMaxNumContacts();
			commVO.unitCost = comm.getUnitCost();
			commVO.unitUsage = comm.getUnitUsage();
			// The cell and treatment lists on the settings objects are always created, empty when
			// the summary has none, so the client gets no null lists here.
			commVO.cells = new ArrayList<CellOptimizationSettingsVO>();
			if (comm.getCellList() != null) {
				for (CellOptimizeSummaryDO cell : comm.getCellList()) {
					CellOptimizationSettingsVO cellVO = new CellOptimizationSettingsVO();
					cellVO.id = cell.getCellId();
					cellVO.name = cell.getCellName();
					cellVO.code = cell.getCellCode();
					cellVO.description = cell.getCellDescription();
					cellVO.optimizeBy = cell.getOptimizeBy();
					cellVO.mandatoryForOptimization = cell.getMandatoryForOptimization();
					cellVO.optimizationPriority = cell.getOptimizationPriority();
					cellVO.maxNumContacts = cell.getMaxNumContacts();
					cellVO.treatments = new ArrayList<TreatmentOptimizationSettingsVO>();
					if (cell.getTreatmentList() != null) {
						for (TreatmentOptimizeSummaryDO treatment : cell.getTreatmentList()) {
							TreatmentOptimizationSettingsVO treatmentVO = new TreatmentOptimizationSettingsVO();
							treatmentVO.treatmentId = treatment.getTreatmentId();
							treatmentVO.copyNumber = treatment.getCopyNumber();
							treatmentVO.code = treatment.getTreatmentCode();
							treatmentVO.name = treatment.getTreatmentName();
							treatmentVO.description = treatment.getTreatmentDescription();
							treatmentVO.mandatoryForOptimization = treatment.getMandatoryForOptimization();
							treatmentVO.minBudget = treatment.getMinBudget();
							treatmentVO.maxBudget = treatment.getMaxBudget();
							treatmentVO.minNumOffers = treatment.getMinNumOffers();
							treatmentVO.maxNumOffers = treatment.getMaxNumOffers();
							treatmentVO.unitCost = treatment.getUnitCost();
							treatmentVO.unitUsage = treatment.getUnitUsage();
							cellVO.treatments.add(treatmentVO);
						}
					}
					commVO.cells.add(cellVO);
				}
			}
			vo.communications.add(commVO);
		}
		return vo;
	}

	/**
	 * takes back the settings that the client edits (see toCampaignOptimizationSettingsVO):
	 * the limits of the campaign, of its communications (by id) and of their cells' treatments (by
	 * cell id, treatment id and copy number), the cells' optimization choices.
	 */
	public void updateFromVO(CampaignOptimizationSettingsVO vo)
	{
		// vo must not be null. The campaign limits are written before any check, so they are taken
		// even when vo.communications is null.
		setMinBudget(vo.minBudget);
		setMaxBudget(vo.maxBudget);
		setMinNumOffers(vo.minNumOffers);
		setMaxNumOffers(vo.maxNumOffers);
		setMaxNumContacts(vo.maxNumContacts);
		if (vo.communications == null) {
			return;
		}
		for (CommOptimizationSettingsVO commVO : vo.communications) {
			// Communications are found by id; ids with no summary here are skipped and nothing new
			// is added. Names, codes, descriptions and channels from the settings are not taken
			// back.
			CommOptimizeSummaryDO comm = getCommOptimizeSummaryDO(commVO.id);
			if (comm == null) {
				continue;
			}
			comm.setMinBudget(commVO.minBudget);
			comm.setMaxBudget(commVO.maxBudget);
			comm.setMinNumOffers(commVO.minNumOffers);
			comm.setMaxNumOffers(commVO.maxNumOffers);
			comm.setMaxNumContacts(commVO.maxNumContacts);
			comm.setUnitCost(commVO.unitCost);
			comm.setUnitUsage(commVO.unitUsage);
			if (commVO.cells == null) {
				continue;
			}
			for (CellOptimizationSettingsVO cellVO : commVO.cells) {
				// Cells are found through getCell with the communication id and the cell id.
				CellOptimizeSummaryDO cell = getCell(commVO.id, cellVO.id);
				if (cell == null) {
					continue;
				}
				cell.setOptimizeBy(cellVO.optimizeBy);
				cell.setMandatoryForOptimization(cellVO.mandatoryForOptimization);
				cell.setOptimizationPriority(cellVO.optimizationPriority);
				cell.setMaxNumContacts(cellVO.maxNumContacts);
				// Cell settings are written before this check, so they are kept even when the
				// treatments are skipped.
				if (cellVO.treatments == null || cell.getTreatmentList() == null) {
					continue;
				}
				for (TreatmentOptimizationSettingsVO treatmentVO : cellVO.treatments) {
					for (TreatmentOptimizeSummaryDO treatment : cell.getTreatmentList()) {
						// A treatment matches on id and copy number together. The inner loop does
						// not stop at a match, so every treatment with that pair gets the
						// settings. Treatments with a null id never match.
						if (treatment.getTreatmentId() != null && treatment.getTreatmentId().equals(treatmentVO.treatmentId)
								&& treatment.getCopyNumber() == treatmentVO.copyNumber) {
							treatment.setMandatoryForOptimization(treatmentVO.mandatoryForOptimization);
							treatment.setMinBudget(treatmentVO.minBudget);
							treatment.setMaxBudget(treatmentVO.maxBudget);
							treatment.setMinNumOffers(treatmentVO.minNumOffers);
							treatment.setMaxNumOffers(treatmentVO.maxNumOffers);
							treatment.setUnitCost(treatmentVO.unitCost);
							treatment.setUnitUsage(treatmentVO.unitUsage);
						}
					}
				}
			}
		}
	}
}
